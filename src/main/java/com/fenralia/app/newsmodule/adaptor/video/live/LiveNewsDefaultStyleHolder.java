/*
 * Binds the default-style row of a live item: after the base binding it sets the type mark, always
 * shows the play icon, and sizes the title and description from a list-style value read from the
 * app server config.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LiveNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder {
	public LiveNewsDefaultStyleHolder(View itemView) {
		super(itemView);
	}

	public boolean isAudioLiveAlbum;

	@Override
	public void setBaseNewsItemData(ViewGroup extraStyleLayout, ArticleItem news,boolean isInGroup, boolean isBigImagePlay) {
		super.setBaseNewsItemData(extraStyleLayout, news,isInGroup, isBigImagePlay);
		setNewsTypeMarkAndBordColor(news,newsTypeLabel);
		videoPlayIcon.setVisibility(View.VISIBLE);
		String catalogStyle = getNewsTypeListStyle(extraStyleLayout.getContext());
		// type 10 items use the radio list style instead of the live one
		if("2".equals(news.getType()== 10?AppFactoryGlobalConfig.getAppServerConfigInfo(extraStyleLayout.getContext()).getContent_list_radio():catalogStyle)){
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
		}else{
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}
		setappfacStyleLabel(news);

	}

	/**
	 * The value returned here is compared with "2" above for every item type except 10.
	 */
	@Override
	public String getNewsTypeListStyle(Context context){
		return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_live();
	}



}
