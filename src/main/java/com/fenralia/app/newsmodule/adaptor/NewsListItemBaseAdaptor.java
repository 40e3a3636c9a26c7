package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.CatalogItem;

/**
 * Base of the news list adapters: the list data plus the column (catalogItem) the rows belong to.
 */
public abstract class NewsListItemBaseAdaptor<T> extends BaseAdaptor<T> {
    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor() {
    }

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
