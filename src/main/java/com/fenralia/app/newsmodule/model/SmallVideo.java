package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/**
 * One video of the small video component: its cover (icon), play url and title; isChoce marks
 * the one playing.
 */
public class SmallVideo {
    public String icon;
    public String url;
    public String title;
    public boolean isChoce;

    public void resolJson(JSONObject json) {
        icon = json.optString("icon");
        url = json.optString("url");
        title = json.optString("title");
    }
}
