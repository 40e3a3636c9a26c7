/*
 * Describes one custom event. create turns JSON sent from WebView JavaScript into a parameter map,
 * and toJson maps a filled record onto short upload keys. EventRecorder.recordEvent reads the same
 * keys from such a map.
 */
package com.lorvatec.monitor.imp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义事件记录
 */
public final class CustomEventInfo {

    public String eventId;
    public String happenTime;
    public String networkType;
    public String networkIp;
    public String sessionId;
    public String geographyLocation;
    public String propertyDictionary;
    public String campaignId;

    /**
     * 把WebView中JS传来的事件参数(json：EI事件id，EPD事件属性)转为采集参数
     */
    public static Map<String, Object> create(String params) throws JSONException {
        JSONObject object = new JSONObject(params);
        Map<String, Object> map = new HashMap<String, Object>();
        // A missing EI becomes an empty string; NT, IP and GL are always set to empty strings, not
        // read from the input.
        map.put("EI", object.optString("EI"));
        map.put("NT", "");
        map.put("IP", "");
        map.put("GL", "");
        // EPD keeps its parsed type, so a nested JSON object stays a JSONObject here rather than
        // text.
        map.put("EPD", object.has("EPD") ? object.get("EPD") : "");
        return map;
    }

    public static JSONObject toJson(CustomEventInfo info) {
        JSONObject object = new JSONObject();
        try {
            object.put("EI", info.eventId);
            object.put("EHT", info.happenTime);
            object.put("NT", info.networkType);
            object.put("IP", info.networkIp);
            object.put("SSD", info.sessionId);
            object.put("GL", info.geographyLocation);
            object.put("EPD", info.propertyDictionary);
            object.put("CID", info.campaignId);
        } catch (JSONException e) {
        }
        return object;
    }
}
