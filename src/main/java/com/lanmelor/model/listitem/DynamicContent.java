package com.lanmelor.model.listitem;

/**
 * dynamicContent JSON of a feed item without a "type" key (a plain post).
 */
public class DynamicContent {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
