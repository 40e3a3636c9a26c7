/*
 * Parses one page of a reply-list response. page, pages and total are always read and default to
 * 0, while the data array becomes a list of ReplyCommentItem only when state is true. readFromJson
 * logs the raw response, then calls resolveJson and swallows any exception.
 */
package com.fenralia.app.newsmodule.model;

import android.util.Log;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListHelper implements IJsonParsable {

    public int page;
    public List<ReplyCommentItem> replyCommentItemList;
    public boolean state;
    public int total;
    public int pages;

    public void resolveJson(JSONObject responseJson) {

        page = responseJson.optInt("page");
        pages= responseJson.optInt("pages");
        total = responseJson.optInt("total",0);

        state = responseJson.optBoolean("state", false);
        // When state is false or missing, replyCommentItemList is not touched and keeps its
        // previous value, which is null on a fresh instance.
        if (state) {
            JSONArray dataArray = responseJson.optJSONArray("data");
            try {
                // If the response has no data array, dataArray is null and toString throws; the
                // catch prints it and leaves the list as it was.
                String strInfo = "" + dataArray.toString();
                replyCommentItemList = com.alibaba.fastjson.JSONArray.parseArray(strInfo, ReplyCommentItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void responseHeader(Header[] headerArr) {

    }

    @Override
    public void readFromJson(JSONObject response) {

        Log.i("test", "ReplyListHelper:" + response.toString());
        try {
            resolveJson(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
