package com.example.circleandburst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/**
 * Login gate of the circle / tip-off screens: opens the host app's login screen
 * (ModuleReferenceConfig.LoginActivity).
 */
public class LoginUtils {

    public static void invokeLogin(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether some activity answers intent.
     */
    public static boolean queryIntentActivities(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
