package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/**
 * Local watch record kept in a read item's extendField as JSON: {"time":ms,"date":"yyyy-MM-dd HH:mm:ss"}.
 */
public class VideoPlayHistory {
    /** Play position in milliseconds. */
    public long time;
    /** Day of the last watch (DateParse default format). */
    public String date;

    /**
     * The record stored in json, or null when json is not one.
     */
    public static VideoPlayHistory parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            VideoPlayHistory history = new VideoPlayHistory();
            history.time = object.optLong("time", 0);
            history.date = object.optString("date", null);
            return history;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("time", time);
            object.put("date", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
