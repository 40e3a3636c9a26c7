// Stand-in for the JPush SDK's JPushInterface (cn.jiguang.sdk jpush, not served by any registry): a plain stand-in
// with no push service; it only logs the page-statistics and notification-opened reports.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.d(TAG, "notification opened: " + msgId + " rom_type " + whichPushSDK);
    }
}
