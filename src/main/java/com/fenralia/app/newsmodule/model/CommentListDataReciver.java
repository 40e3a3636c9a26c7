/*
 * Parses one comment page into a new list each call, so a second read replaces the list rather
 * than adding to it. data may be a top-level array, or an object whose meta holds the array.
 */
package com.fenralia.app.newsmodule.model;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of comments: {"state":true,"total":12,"more":true,"virtualIncrement":0,"data":[comment, ...]},
 * each comment with its first replies under "replays".
 */
public class CommentListDataReciver extends BaseMessageReciver {
    public ArrayList<NewsCommentItem> commentList;
    public long virtualIncrement;
    /** Shadows BaseMessageReciver.total: the comment fragments pass it on as an int. */
    public int total;

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        // The base fields are read first; total is then set on this class's own field.
        super.readFromJson(result);
        total = result.optInt("total", 0);
        virtualIncrement = result.optLong("virtualIncrement", 0);
        commentList = new ArrayList<>();
        JSONArray data = result.optJSONArray("data");
        // Nested shape: {"data":{"total":5,"meta":[...]}} gives the meta array and total 5.
        // Without a nested total, the top-level value is kept, which defaults to 0.
        if (data == null) {
            JSONObject dataObject = result.optJSONObject("data");
            if (dataObject != null) {
                data = dataObject.optJSONArray("meta");
                total = dataObject.optInt("total", total);
            }
        }
        if (data != null) {
            commentList.addAll(JSON.parseArray(data.toString(), NewsCommentItem.class));
        }
    }
}
