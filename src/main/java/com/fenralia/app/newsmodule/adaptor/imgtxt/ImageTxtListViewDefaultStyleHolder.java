/*
 * Default-style holder for image-text rows. After the base binding, it uses the server's
 * content_list_img_text value to set the title lines and the description visibility, then sets the
 * style label.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 默认模式
 */

public class ImageTxtListViewDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public ImageTxtListViewDefaultStyleHolder(View itemView) {
        super(itemView);

    }


    @Override
    public void setBaseNewsItemData(ViewGroup parentView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {

        super.setBaseNewsItemData(parentView, item, showComment, isLeftImgMode);
        String listStyle = getNewsTypeListStyle(parentView.getContext());
        // Value "2" hides the description and allows two title lines. Any other value, null
        // included, shows the description and gives the title one line; "3", for example, gives
        // one line with the description.
        if ("2".equals(listStyle)) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }

        setappfacStyleLabel(item);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();
    }
}
