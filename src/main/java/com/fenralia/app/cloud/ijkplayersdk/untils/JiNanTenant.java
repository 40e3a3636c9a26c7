package com.fenralia.app.cloud.ijkplayersdk.untils;

import android.content.Context;

/**
 * Whether the app is one of the Jinan tenants (R.string.tenantid), which hide the player's back button.
 */
public class JiNanTenant {
    public static boolean isJiNanAll(Context context) {
        return com.fenralia.app.reslib.util.JiNanTenant.isJiNanAll(context);
    }
}
