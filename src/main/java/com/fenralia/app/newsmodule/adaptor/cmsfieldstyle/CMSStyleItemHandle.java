package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import com.fenralia.app.model.news.ArticleItem;

/**
 * A CMS field style that can show one article row.
 */
public interface CMSStyleItemHandle {
    void setCMSStyleItemData(ArticleItem item);
}
