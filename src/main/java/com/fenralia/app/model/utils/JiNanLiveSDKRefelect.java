package com.fenralia.app.model.utils;

import android.app.Activity;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.user.model.UserInfo;

/**
 * Calls the JiNan tenant's live SDK by reflection, so the app builds and runs without it: when the
 * SDK class is not in the app every call does nothing (getPushRunnable gives null).
 */
public class JiNanLiveSDKRefelect {
    static final String SDK_CLASS = "com.fenralia.app.project.jinanaar.JiNanLiveSDK";

    static Class<?> sdkClass() {
        try {
            return JiNanLiveSDKRefelect.class.getClassLoader().loadClass(SDK_CLASS);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static Object invoke(String method, Object[] args, Class<?>... types) {
        Class<?> cls = sdkClass();
        if (cls == null) {
            return null;
        }
        return Utility.invokeStaticMethod(cls, method, args, types);
    }

    /** Starts the SDK on the home page. */
    public static void initActivity(Activity activity) {
        invoke("initActivity", new Object[]{activity}, Activity.class);
    }

    /** Keeps the SDK's list of open pages: a page that comes to the front. */
    public static void addActivity(Activity activity) {
        invoke("addActivity", new Object[]{activity}, Activity.class);
    }

    /** A page that closes. */
    public static void removeActivity(Activity activity) {
        invoke("removeActivity", new Object[]{activity}, Activity.class);
    }

    public static void signIn(UserInfo user) {
        invoke("signIn", new Object[]{user}, UserInfo.class);
    }

    public static void signOut() {
        invoke("signOut", new Object[0]);
    }

    /** The SDK's push connection task, null without the SDK. */
    public static Runnable getPushRunnable() {
        Object runnable = invoke("getPushRunnable", new Object[0]);
        return runnable instanceof Runnable ? (Runnable) runnable : null;
    }

    /** Runs the push connection task on its own thread. */
    public static void startPushRunnable() {
        Runnable runnable = getPushRunnable();
        if (runnable != null) {
            new Thread(runnable).start();
        }
    }

    public static void dispose() {
        invoke("dispose", new Object[0]);
    }
}
