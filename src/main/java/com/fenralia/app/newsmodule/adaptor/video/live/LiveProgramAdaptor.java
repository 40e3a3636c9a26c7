/*
 * ListView adapter for a program guide. Each row is inflated once and reused through the
 * ProgramHolder stored in its tag. It shows the program's start time as HH:mm, its name, a state
 * label in the app's tint color, and a background that marks the row at selectedIndex.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RectTextView;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;

import java.util.List;

public class LiveProgramAdaptor extends BaseAdaptor<ProgramListItem>  implements InterfaceLayout{
	/**
	 * -1 matches no position, so no row is marked until a caller sets it.
	 */
	public int selectedIndex = -1;
	int choosedColor = 0xfff9eede;
	int unchoosedColor = 0xfffffff6;

	/**
	 * Public string resource used as the label for past programs that are not selected.
	 */
	public int replayStrId = R.string.video_replay;
	
	public LiveProgramAdaptor(Context context)
	{
		super(context);
	}
	public LiveProgramAdaptor(Context context, List<ProgramListItem> data)
	{
		super(context,data);
	}

	public LiveProgramAdaptor()
	{

	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemprogram;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(getLayoutResID(),null);
			convertView.setTag(new ProgramHolder(convertView));
		}
		
		ProgramHolder holder=(ProgramHolder)convertView.getTag();
		String dateStr=DateParse.getDate(0,0,0,0, getItem(position).getStarttime(), null, "HH:mm");
		holder.time.setText(dateStr);
		holder.programName.setText(getItem(position).getName());
		
		int color = DefaultBgUtil.getTintColor(mContext);
		holder.replay.lineColor = color;
		holder.replay.setTextColor(color);

		// The label view is hidden or shown on every call, because the row may be recycled from
		// one with the other state.
		String label = getItemStateLabel(position);
		holder.replay.setText(label);
		if(TextUtils.isEmpty(label)){
			holder.replay.setVisibility(View.GONE);
		}else {
			holder.replay.setVisibility(View.VISIBLE);
		}

		// Called after the line color, text color, text and visibility have all been set.
		holder.replay.update();
		
		//选中时
		if(position==selectedIndex){
			convertView.setBackgroundColor(choosedColor);
		}else{
			convertView.setBackgroundColor(unchoosedColor);
		}
		return convertView;
	}

	/**
	 * Example: with selectedIndex 2, a past program at position 2 gets the fixed literal label and
	 * one at position 3 gets the replayStrId string. A coming-soon program gets an empty label and
	 * a live one the living string, whatever the selection. equals is called on the state, so
	 * getItemState must not return null.
	 */
	protected String getItemStateLabel(int position) {



		ProgramListItem.GuideItemState state = ProgramListItem.getItemState(getItem(position));
		if(state.equals(ProgramListItem.GuideItemState.COMING_SOON)){
			return "";
		}else if(state.equals(ProgramListItem.GuideItemState.LIVE)){
			return mContext.getResources().getString(R.string.program_living);
		}else {
			if(selectedIndex == position){

				return "播放中";
			}else {
				return mContext.getResources().getString(replayStrId);
			}
		}

	}


	class ProgramHolder{
		TextView time,programName;
		RectTextView replay;
    	
    	public ProgramHolder(View v){
    		time=(TextView)Utility.findViewById(v, R.id.time);
    		programName=(TextView)Utility.findViewById(v, R.id.programName);
    		replay=(RectTextView)Utility.findViewById(v, R.id.replay);
    	}
    	
    }
}
