package com.fenralia.app.user.utils;

import android.util.Log;

/**
 * Warning-level logging of the user SDK.
 */
public class LogUtil {
    public static void logw(String tag, String msg) {
        Log.w(tag, "" + msg);
    }
}
