/*
 * Static helpers for resource strings, the user's registration channel, this app's package details
 * and the active network's state.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Small string and device helpers.
 */
public class StringUtils {
    /**
     * Selectors for getAppInfo; APP_NAME and any unknown value both reach its default branch, the
     * app's label.
     */
    public static final int APP_PACKAGE = 0;
    public static final int APP_VERSION_NAME = 1;
    public static final int APP_VERSION_CODE = 2;
    public static final int APP_NAME = 3;

    public static String loadResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The channel a user registered through, from the login platform ("appfactory_qq" gives
     * "qq"); an account without a social platform registered by phone ("mobile").
     */
    public static String getRegisterChannel(String platform) {
        if (TextUtils.isEmpty(platform)) return "mobile";
        // The prefix is cut only at the start: "appfactory_WeChat" gives "wechat" after
        // lower-casing, and a bare "appfactory_" leaves nothing, which falls back to "mobile".
        String channel = platform.startsWith("appfactory_") ? platform.substring("appfactory_".length()) : platform;
        return TextUtils.isEmpty(channel) ? "mobile" : channel.toLowerCase();
    }

    /** Package name, version name, version code or app name (APP_* constants) of this app. */
    public static String getAppInfo(Context context, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            switch (type) {
                case APP_PACKAGE:
                    return info.packageName;
                case APP_VERSION_NAME:
                    return info.versionName;
                case APP_VERSION_CODE:
                    // versionCode is turned into text so every branch returns a String.
                    return String.valueOf(info.versionCode);
                default:
                    return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            }
        } catch (Exception e) {
            // Any lookup failure gives an empty string rather than null.
            return "";
        }
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Being connected is not enough: the active network must also be of Wi-Fi type, otherwise
        // the result is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing, which both callers read as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
