package com.fenralia.app.interactsdk.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The interaction behind an ambush: an activity with a name, a picture and the page it opens.
 * JSON: {"id":"","act_name":"","act_img":"","act_url":""}.
 */
public class AmbushDetail implements Serializable {
    private String id;
    private String act_name;
    private String act_img;
    private String act_url;

    public static AmbushDetail parse(JSONObject json) {
        AmbushDetail detail = new AmbushDetail();
        detail.id = json.optString("id");
        detail.act_name = json.optString("act_name");
        detail.act_img = json.optString("act_img");
        detail.act_url = json.optString("act_url");
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getAct_img() {
        return act_img;
    }

    public String getAct_url() {
        return act_url;
    }
}
