package com.fenralia.app.newsmodule.adaptor.adv;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/**
 * Binds ad items (type 1001011) of a news list to their row holder.
 */
public class AdvItemStyleAdapter {
    protected Context mContext;

    public AdvItemStyleAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemAdvData(ArticleItem item, AdvStyleCollectionHolder holder) {
        holder.setItemAdvData(item);
    }
}
