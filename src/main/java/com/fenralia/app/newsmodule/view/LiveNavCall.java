package com.fenralia.app.newsmodule.view;

import com.fenralia.app.model.news.ArticleListData;

/**
 * Told by a column's list fragment when a page of the list has loaded or failed (the live
 * navigation ends its loading state on either).
 */
public interface LiveNavCall {
    void success(ArticleListData data);

    void fault();
}
