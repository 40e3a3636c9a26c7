package com.fenralia.app.model.utils;

import android.util.Log;

/**
 * App log lines under the common "APPTAG" tag.
 */
public class LogUtil {
    public static final String TAG = "APPTAG";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
