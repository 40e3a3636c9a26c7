// Stand-in for JLog (com.jiongbull:jlog, served only by the closed jcenter): the static log calls the statistics
// SDK makes, written to android.util.Log.
package com.jiongbull.jlog;

import android.util.Log;

public class JLog {
    private static final String TAG = "JLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
