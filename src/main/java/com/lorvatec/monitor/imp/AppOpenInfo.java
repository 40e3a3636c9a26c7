/*
 * Holds one app session record, from start to end time, and maps its fields to the short JSON keys
 * used for upload, such as AST for start time and SSD for session id.
 */
package com.lorvatec.monitor.imp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用打开关闭（会话）记录
 */
public final class AppOpenInfo {

    public String installedFirstStart;
    public String installedBackgroundStart;
    public String startTime;
    public String endTime;
    public String sessionId;
    public String geographyLocation;
    public String networkIp;
    public String networkType;

    public static JSONObject toJson(AppOpenInfo info) {
        JSONObject object = new JSONObject();
        try {
            // Null fields are dropped by org.json's put, and the empty catch means a partial
            // object is still returned.
            object.put("AST", info.startTime);
            object.put("AET", info.endTime);
            object.put("IFS", info.installedFirstStart);
            object.put("IBS", info.installedBackgroundStart);
            object.put("SSD", info.sessionId);
            object.put("GL", info.geographyLocation);
            object.put("IP", info.networkIp);
            object.put("NT", info.networkType);
        } catch (JSONException e) {
        }
        return object;
    }
}
