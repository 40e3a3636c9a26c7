/*
 * Binds an article into the default video list row. After the base binding it fills the duration
 * from prop4 and then lets the server's video list style code decide the title line count and
 * whether description and duration are visible. Codes "1" to "5" each have a branch; any other
 * code, or null, leaves those views as the base binding set them.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class VideoNewsListDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public VideoNewsListDefaultStyleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean isLeftImgMode, boolean isEssenceList) {
        super.setBaseNewsItemData(parent, item, isLeftImgMode, isEssenceList);
        videoPlayIcon.setVisibility(View.VISIBLE);
        setNewsTypeMarkAndBordColor(item, newsTypeLabel);
        if (!TextUtils.isEmpty(item.getProp4())) {
            videoDurationTxt.setText(item.getProp4());
        } else {
            // Placeholder when prop4 is empty; styles "3" and "4" hide the duration in that case,
            // so it can appear only under other codes.
            videoDurationTxt.setText("00:00");
        }
        // The style code is fetched again for each comparison. Style "2" gives a two-line title
        // with no description or duration; "1" gives one line with the description and no
        // duration.
        if ("2".equals(getNewsTypeListStyle(parent.getContext()))) {
            videoDurationTxt.setVisibility(View.GONE);
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else if ("1".equals(getNewsTypeListStyle(parent.getContext()))) {
            newsTitile.setMaxLines(1);
            newsDescription.setVisibility(View.VISIBLE);
            videoDurationTxt.setVisibility(View.GONE);
        } else if ("3".equals(getNewsTypeListStyle(parent.getContext()))) {
            newsTitile.setMaxLines(1);
            newsDescription.setVisibility(View.VISIBLE);
            videoDurationTxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
        } else if ("4".equals(getNewsTypeListStyle(parent.getContext()))) {
            newsTitile.setMaxLines(2);
            videoDurationTxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
            newsDescription.setVisibility(View.GONE);
        } else if ("5".equals(getNewsTypeListStyle(parent.getContext()))) {
            // Style "5" only limits the title; description and duration keep whatever visibility
            // the base binding gave them.
            newsTitile.setMaxLines(1);
        }
        setappfacStyleLabel(item);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        // The style code comes from the server config's video content list setting, so every row
        // in a list follows one setting.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_video();
    }
}
