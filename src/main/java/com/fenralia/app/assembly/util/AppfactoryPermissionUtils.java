package com.fenralia.app.assembly.util;

import android.Manifest;
import android.content.Context;

/**
 * The runtime permissions the app asks for.
 */
public class AppfactoryPermissionUtils {

    /** Asked at start; the app does not go on without them. */
    public static String[] getSplashMustPermissions(Context context) {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Asked at start; the app goes on without them. */
    public static String[] getSplashNormalPermissions(Context context) {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getLocationPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
