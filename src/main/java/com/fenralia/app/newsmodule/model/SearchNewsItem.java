package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * An article found by the search, with the catalog it is opened under.
 */
public class SearchNewsItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem = new CatalogItem();

    public SearchNewsItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }
}
