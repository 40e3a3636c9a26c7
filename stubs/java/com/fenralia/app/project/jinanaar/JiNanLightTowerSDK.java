// Stand-in for com.fenralia.app.project.jinanaar.JiNanLightTowerSDK, the Jinan party-building tenant's
// "LightTower" SDK module (a separate AAR that is not part of this tree; FragmentActivityBase reaches it by
// reflection). The SDK is absent here, so it claims no item and has nothing to hand results to.
package com.fenralia.app.project.jinanaar;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class JiNanLightTowerSDK {
    /** Whether a component item is to be opened by the LightTower SDK: never, as the SDK is not in this build. */
    public static boolean isJiNanSDKInvoke(JSONObject item) {
        return false;
    }

    /** Opens a component item in the LightTower SDK; without the SDK there is nothing to open. */
    public static void invokeJiNanSDK(Context context, JSONObject item) {
    }

    /** Activity results the SDK asked for (called by reflection from FragmentActivityBase); none without the SDK. */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
