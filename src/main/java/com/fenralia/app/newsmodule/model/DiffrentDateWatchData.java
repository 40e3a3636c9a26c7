package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;

import java.util.List;

/**
 * The videos watched on one day (date is the day's title).
 */
public class DiffrentDateWatchData {
    public String date;
    public List<ArticleItem> wacthData;
}
