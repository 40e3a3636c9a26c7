/*
 * Default row style inside a topic list. After the base binding, list style "2" hides the
 * description and allows a two-line title, while any other value shows the description with a
 * one-line title; the comment label and hitContainer are always hidden. The style comes from
 * cmsMappingStyle when it is non-empty, and otherwise from the server config's
 * content_list_special.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {

    public TopicNewsDefaultStyleHolderTag(View itemView) {
        super(itemView);
    }

    /**
     * Set by the list adaptor on each bind to "1", "2" or null; because holders are reused, a
     * stale value would keep overriding the server config.
     */
    public String cmsMappingStyle;

    @Override
    public void setBaseNewsItemData(ViewGroup view, ArticleItem newItem, boolean checkAutoLive, boolean showReadNum) {
        super.setBaseNewsItemData(view, newItem, checkAutoLive, showReadNum);
        String listStyle = getNewsTypeListStyle(view.getContext());
        if ("2".equals(listStyle)) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }

        //专题里面的评论不需要显示
        newsCommentLabel.setVisibility(View.GONE);
        setappfacStyleLabel(newItem);
        hitContainer.setVisibility(View.GONE);
    }


    @Override
    public String getNewsTypeListStyle(Context context) {
        if (TextUtils.isEmpty(cmsMappingStyle)) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_special();
        } else {
            return cmsMappingStyle;
        }

    }


}
