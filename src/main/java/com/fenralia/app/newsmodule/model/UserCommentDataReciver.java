/*
 * Reads a page of the user's comments from either of two shapes of data and keeps the total.
 * readFromJson empties commentList first, so each call replaces the previous page instead of
 * adding to it.
 */
package com.fenralia.app.newsmodule.model;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of a user's own comments: {"state":true,"total":3,"more":false,"data":[comment, ...]}
 * (or "data":{"meta":[...],"total":3}).
 */
public class UserCommentDataReciver extends BaseMessageReciver {
    public ArrayList<UserCommentitem> commentList = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        // The top-level total is read first, defaulting to 0. A data object's total overrides it;
        // otherwise the top-level value stays.
        total = result.optLong("total", 0);
        commentList.clear();
        JSONArray data = result.optJSONArray("data");
        if (data == null) {
            JSONObject dataObject = result.optJSONObject("data");
            if (dataObject != null) {
                data = dataObject.optJSONArray("meta");
                total = dataObject.optLong("total", total);
            }
        }
        if (data != null) {
            // fastjson maps each comment onto UserCommentitem through its setters.
            commentList.addAll(JSON.parseArray(data.toString(), UserCommentitem.class));
        }
    }

    /**
     * Narrows the long total to int; a value above Integer.MAX_VALUE wraps around.
     */
    public int getTotal() {
        return (int) total;
    }
}
