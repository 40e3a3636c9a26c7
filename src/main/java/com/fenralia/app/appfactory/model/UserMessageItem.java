package com.fenralia.app.appfactory.model;

import java.io.Serializable;

/**
 * One message of the (legacy) message centre: title, time text and content; passed to
 * SystemMsgDetailActivity as the "data" extra.
 */
public class UserMessageItem implements Serializable {
    private String title;
    private String timestamp;
    private String content;

    public UserMessageItem(String title, String timestamp, String content) {
        this.title = title;
        this.timestamp = timestamp;
        this.content = content;
    }

    public String getTitle() { return title; }
    public String getTimestamp() { return timestamp; }
    public String getContent() { return content; }
}
