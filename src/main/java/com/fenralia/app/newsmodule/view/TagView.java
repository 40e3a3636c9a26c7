/*
 * Builds a small header bar for a list section. Each constructor inflates a layout holding a
 * colored marker view, a title text and a "more" text, tints the marker with the bar color from
 * the app server config, and adds the layout as the frame's child. After construction, callers set
 * the title, show or hide the "more" text, and attach a click listener to it.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class TagView extends FrameLayout {
	Context mContext;
	TextView titles ;
	TextView hasMore;
	View v_tag;
 	
	public TagView(@NonNull Context context) {
		super(context);
		initView();
		  
	}
	public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}
 	private void initView(){
		 mContext = getContext();
		 // The view sets wrap_content LinearLayout params on itself, so it sizes to its content
		 // unless a parent later replaces these params.
		 LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 setLayoutParams(lp);
		 // Inflating with a null root drops the layout root's own layout_ attributes; the later
		 // addView gives it default FrameLayout params.
		 View view = LayoutInflater.from(mContext).inflate(R.layout.tagview,null);
		 v_tag = view.findViewById(R.id.v_tag);
		 titles = view.findViewById(R.id.titles);
		 hasMore = view.findViewById(R.id.hasMore);
		 // The color is read from the global config each time a TagView is built, so later config
		 // changes affect only new instances.
		 v_tag.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getBar_color());
		 
		 addView(view);
	}
	
	public void onMoreClick(OnClickListener clickListener){
	    hasMore.setOnClickListener(clickListener);
	}
	
	public void  setMoreVisibility(int visable){
		hasMore.setVisibility(visable);
	}
	
	/**
	 * A null text leaves the previous title in place instead of clearing it.
	 */
	public void setTitles(String text){
		if(text != null){
			titles.setText(text);
		}
	}
}
