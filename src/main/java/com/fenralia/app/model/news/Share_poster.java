package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * The article's own poster-share settings ("share_poster" of the article JSON, read with
 * fastjson).
 */
public class Share_poster implements Serializable {
    /** "pic": value is a picture url drawn in the poster's content box; else value is text */
    public String type;
    public String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
