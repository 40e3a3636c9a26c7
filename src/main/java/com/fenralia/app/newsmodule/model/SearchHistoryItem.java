package com.fenralia.app.newsmodule.model;

/**
 * A keyword of the local search history.
 */
public class SearchHistoryItem {
    private final String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
