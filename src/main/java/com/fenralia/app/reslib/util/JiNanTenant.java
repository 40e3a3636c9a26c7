package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/**
 * Which Jinan tenant the app is built for (R.string.tenantid).
 */
public class JiNanTenant {
    /**
     * The Jinan masses ("群成") app.
     */
    public static boolean isJiNanQunCheng(Context context) {
        return isTenant(context, R.string.tenant_jinan_quncheng);
    }

    /**
     * The Jinan party-building app (login through the LightTower SDK).
     */
    public static boolean isParty(Context context) {
        return isTenant(context, R.string.tenant_jinan_party);
    }

    public static boolean isJiNanAll(Context context) {
        return isJiNanQunCheng(context) || isParty(context);
    }

    static boolean isTenant(Context context, int tenantRes) {
        return context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(tenantRes));
    }
}
