// Stand-in for the Huawei HMS SDK's com.huawei.hms.support.log.Logger (HMS 2.x, not served by any
// registry): the calls the app's HMSAgent game buoy code makes, written to android.util.Log.
package com.huawei.hms.support.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
