/*
 * Wraps a parsed hot article as a search result, so it shares SearchNewsItem's article and catalog
 * fields.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;

/**
 * A hot article of api/content/search-hot.
 */
public class SearchHotArticleItem extends SearchNewsItem {
    public SearchHotArticleItem(ArticleItem articleItem) {
        super(articleItem);
    }
}
