// Stand-in for the Umeng Share SDK (com.umeng.umsdk:share-core, not served by any registry): its logger, which writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, "" + msg);
    }
}
