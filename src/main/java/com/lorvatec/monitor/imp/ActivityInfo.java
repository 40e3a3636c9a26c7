/*
 * Represents a push campaign record built from a push's custom JSON, and converts it either into
 * database row values or into a short-keyed JSON object for upload. create parses the JSON once
 * and keeps the raw text as the property dictionary. toContentValues skips null fields, so a
 * partial record updates only the columns it sets.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动推广（推送）记录
 */
public final class ActivityInfo {

    public String campaignId;
    public String msgType;
    /**
     * "1"：已点击
     */
    public String click;
    public String propertyDictionary;
    /**
     * 会话开始时间
     */
    public String ssd;

    /**
     * 由推送的自定义数据(json：campaignId活动id，msgType消息类型)生成
     */
    public static ActivityInfo create(String explain, boolean clickToken) throws JSONException {
        // Throws JSONException if explain is not a JSON object; a missing campaignId or msgType
        // becomes an empty string, not null, through optString.
        JSONObject object = new JSONObject(explain);
        ActivityInfo info = new ActivityInfo();
        info.campaignId = object.optString("campaignId");
        info.msgType = object.optString("msgType");
        // clickToken true gives "1", false gives "0".
        info.click = clickToken ? "1" : "0";
        info.propertyDictionary = explain;
        return info;
    }

    /**
     * 为null的字段不写入，更新时保留原值
     */
    public static ContentValues toContentValues(ActivityInfo info) {
        ContentValues cv = new ContentValues();
        if (info.campaignId != null) {
            cv.put("campaignid", info.campaignId);
        }
        if (info.msgType != null) {
            cv.put("msgtype", info.msgType);
        }
        if (info.click != null) {
            cv.put("CampaignClick", info.click);
        }
        if (info.propertyDictionary != null) {
            cv.put("CampaignPropertyDictionary", info.propertyDictionary);
        }
        if (info.ssd != null) {
            cv.put("SessionID", info.ssd);
        }
        // InsertTime is written on every call, so even an update that sets only the click flag
        // refreshes it.
        cv.put("InsertTime", System.currentTimeMillis() + "");
        return cv;
    }

    public static JSONObject toJson(ActivityInfo info) {
        JSONObject object = new JSONObject();
        try {
            // Null fields are left out, since org.json's put removes a key whose value is null;
            // the empty catch still returns whatever was put.
            object.put("CID", info.campaignId);
            object.put("MT", info.msgType);
            object.put("CC", info.click);
            object.put("CPD", info.propertyDictionary);
        } catch (JSONException e) {
        }
        return object;
    }
}
