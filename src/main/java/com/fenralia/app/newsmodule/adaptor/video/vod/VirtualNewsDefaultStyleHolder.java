/*
 * Default video row that adds one change for type 9 articles: after the video binding, their type
 * label loses its text and gets the virtual video background, and the label style is then applied
 * again.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

public class VirtualNewsDefaultStyleHolder extends VideoNewsListDefaultStyleHolder {

    public VirtualNewsDefaultStyleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean isLeftImgMode, boolean isEssenceList) {
        super.setBaseNewsItemData(parent, item, isLeftImgMode, isEssenceList);
        if (item.getType() == 9) {
            newsTypeLabel.setText("");
            newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
        }
        setappfacStyleLabel(item);
    }

}
