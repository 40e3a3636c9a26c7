package com.fenralia.app.newsmodule.model;

/**
 * Paging of the history list request (prePage is sent as perPage).
 */
public class HistoryListParamsBean {
    public int page = 1;
    public int prePage = 20;
}
