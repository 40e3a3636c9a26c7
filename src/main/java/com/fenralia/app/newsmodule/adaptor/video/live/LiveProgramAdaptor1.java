/*
 * Program guide adapter with its own row layout and holder. Besides the time and name, each row
 * has a status image, a type image and a plain text label, all set from the program's guide state
 * and selectedIndex. The holder is again cached in the row's tag, and the parent's label method
 * and RectTextView holder are not used.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;

import java.util.List;

public class LiveProgramAdaptor1 extends LiveProgramAdaptor {


	public LiveProgramAdaptor1()
	{

	}

	public LiveProgramAdaptor1(Context context, List<ProgramListItem> data)
	{
		super(context,data);
	}


	public LiveProgramAdaptor1(Context context)
	{
		super(context);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemprogram1;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(getLayoutResID(),null);
			convertView.setTag(new ProgramHolder(convertView));
		}
		
		// ProgramHolder here is this class's own inner holder, which shadows the parent's.
		ProgramHolder holder=(ProgramHolder)convertView.getTag();
		String dateStr=DateParse.getDate(0,0,0,0, getItem(position).getStarttime(), null, "HH:mm");
		holder.time.setText(dateStr);
		holder.programName.setText(getItem(position).getName());
		ProgramListItem.GuideItemState itemState = getGuideItemState(position);
		// Each branch sets the visibility of both images and the label, because a recycled row may
		// come from any other state; a null state throws, since a switch on an enum cannot take
		// null.
		switch (itemState) {
			case REPLAY: {
				// Example: with selectedIndex 4, a past program at position 4 shows the status
				// image and the fixed literal label at 14sp, while one at position 5 shows the
				// re_look icon and the huikan string at 10sp.
				if(position==selectedIndex){
					holder.imagePlayType.setVisibility(View.GONE);
					holder.imagePlayStatue.setVisibility(View.VISIBLE);
					holder.replay.setText("播放中");
					holder.replay.setTextSize(14);
					holder.replay.setTextColor(0xffea413c);
					holder.replay.setVisibility(View.VISIBLE);
				} else {
					holder.imagePlayStatue.setVisibility(View.GONE);
					Drawable drawable = ContextCompat.getDrawable(holder.imagePlayType.getContext(), R.drawable.re_look);
					holder.imagePlayType.setImageDrawable(drawable);
					holder.imagePlayType.setVisibility(View.VISIBLE);
					holder.replay.setVisibility(View.VISIBLE);
					holder.replay.setText(mContext.getResources().getString(R.string.huikan));
					holder.replay.setTextColor(0xff333333);
					holder.replay.setTextSize(10);
					holder.replay.setVisibility(View.VISIBLE);

				}
			}
			break;
			// A live row has the same images, text size and color as the selected replay row, but
			// its text comes from the_program_living.
			case LIVE: {
				holder.imagePlayStatue.setVisibility(View.VISIBLE);
				holder.imagePlayType.setVisibility(View.GONE);
				holder.replay.setText(mContext.getResources().getString(R.string.the_program_living));
				holder.replay.setTextSize(14);
				holder.replay.setTextColor(0xffea413c);
				holder.replay.setVisibility(View.VISIBLE);
				break;
			}
			// Only the gray icon shows; the label is hidden, so any text and size left from a
			// recycled row stay out of sight.
			case COMING_SOON: {
				holder.imagePlayStatue.setVisibility(View.GONE);
				Drawable drawable = ContextCompat.getDrawable(holder.imagePlayType.getContext(), R.drawable.re_look_gray);
				holder.imagePlayType.setImageDrawable(drawable);
				holder.imagePlayType.setVisibility(View.VISIBLE);
				holder.replay.setVisibility(View.GONE);
				break;

			}
		}

		return convertView;
	}

	/**
	 * Reads the state through the static ProgramListItem.getItemState, as the parent's label
	 * method does.
	 */
	private ProgramListItem.GuideItemState getGuideItemState(int position) {
		return ProgramListItem.getItemState(getItem(position));
	}


	class ProgramHolder{
		TextView time,programName;
		TextView replay;
    	ImageView imagePlayStatue,imagePlayType;

		public ProgramHolder(View v){
			time=(TextView)Utility.findViewById(v, R.id.time);
			imagePlayStatue = (ImageView)Utility.findViewById(v, R.id.image_play_statue);
			imagePlayType = (ImageView) Utility.findViewById(v, R.id.image_play_type);
			programName=(TextView)Utility.findViewById(v, R.id.programName);
			replay=(TextView)Utility.findViewById(v, R.id.replay);
    	}
    	
    }
	
}
