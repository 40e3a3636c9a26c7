package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * Opens the login screen named by ModuleReferenceConfig.LoginActivity (and, when logged in, the
 * user profile). VideoPlayer calls invokeLogin(Context) by reflection.
 */
public class LoginUtils {
    static final String PROFILE_ACTIVITY = "com.fenralia.app.appfactory.activity.sign.UserProfileActivity";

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
     * Opens the login screen with the extras of intent; from an Activity for result requestCode.
     */
    public static void invokeLogin(Context context, Intent intent, int requestCode) {
        if (context == null) return;
        if (intent == null) intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The user's profile when logged in, else the login screen for result requestCode.
     */
    public static void intoProfile(Activity activity, int requestCode) {
        if (activity == null) return;
        if (UserInfo.getUserInfo(activity).isLogin()) {
            Intent intent = new Intent();
            intent.setClassName(activity, PROFILE_ACTIVITY);
            activity.startActivity(intent);
        } else {
            invokeLogin(activity, new Intent(), requestCode);
        }
    }

    /**
     * Whether some activity answers intent.
     */
    public static boolean queryIntentActivities(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
