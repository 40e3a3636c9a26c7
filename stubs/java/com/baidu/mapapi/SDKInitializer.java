// Stand-in for the Baidu Map SDK (BaiduLBS_Android.jar / com.baidu.lbsyun, not served by any registry): the SDK
// start-up call. Nothing to start here; it only remembers that it was called.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
