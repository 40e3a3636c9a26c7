package com.fenralia.app.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The playable lines of a VMS media JSON: the Android lines ("ANDROID", or "android"), else the
 * PC lines ("PC"); null when there are none.
 */
public class VideoAddressGet {

    public static JSONArray getAddress(JSONObject media) {
        if (media == null) return null;
        JSONArray lines = media.optJSONArray("ANDROID");
        if (lines == null || lines.length() == 0) {
            JSONArray lower = media.optJSONArray("android");
            if (lower != null && lower.length() > 0) lines = lower;
        }
        if (lines == null || lines.length() == 0) {
            JSONArray pc = media.optJSONArray("PC");
            if (pc != null) lines = pc;
        }
        return lines;
    }
}
