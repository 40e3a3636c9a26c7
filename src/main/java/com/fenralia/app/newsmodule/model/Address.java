package com.fenralia.app.newsmodule.model;

/**
 * One play address of a video: the definition's title (e.g. "标清") and its url.
 */
public class Address {
    private String title;
    private String url;

    public Address(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
