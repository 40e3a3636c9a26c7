package com.example.circleandburst.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the circle module ("base_url", "upload_img", "upload_video", "groupId") kept in
 * SharedPreferences; a missing key reads as "".
 */
public class JHPreferencesUtils {

    private static final String NAME = "jh_circle_config";

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
