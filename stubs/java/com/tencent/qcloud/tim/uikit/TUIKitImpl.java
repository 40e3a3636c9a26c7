// Stand-in for Tencent TUIKit 4.x (source module of the TIMSDK repo, not served by any registry): the kit state: the app context, the settings and the
// registered IM event listeners. init only records them; the IM SDK itself is not started here.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

public class TUIKitImpl {
    public static final List<IMEventListener> sIMEventListeners = new ArrayList<>();
    private static Context sAppContext;
    private static int sdkAppId;
    private static TUIKitConfigs sConfigs;

    public static void init(Context context, int appId, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        sdkAppId = appId;
        sConfigs = configs;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = TUIKitConfigs.getConfigs();
        }
        return sConfigs;
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
