package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.news.ArticleItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The article fields a detail page sends with its page events (start, close, beat); an empty map
 * when the page has no article yet.
 */
public class HQYDataCollectUtils {

    public static Map<String, String> buildDataCollectParamsMap(ArticleItem articleItem) {
        Map<String, String> params = new HashMap<>();
        if (articleItem == null) {
            return params;
        }
        params.put("catalogId", String.valueOf(articleItem.getCatalogId()));
        params.put("articleId", String.valueOf(articleItem.getId()));
        params.put("articleTitle", articleItem.getTitle());
        params.put("url", articleItem.getUrl());
        params.put("type", String.valueOf(articleItem.getType()));
        return params;
    }
}
