// Stand-in for the JPush SDK's JPluginPlatformInterface (vendor-channel plugin, e.g. Huawei HMS; not served by any
// registry): a plain stand-in; there is no vendor channel to connect, so the lifecycle calls do nothing.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {
    private final Context context;

    public JPluginPlatformInterface(Context context) {
        this.context = context;
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
