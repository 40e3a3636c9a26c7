/*
 * Keeps the SDK's settings in a private preference file, reached through one process-wide instance
 * that is created on first use.
 */
package com.lorvatec.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的配置存储
 */
public final class SharedPrefs {

    /**
     * Created lazily under the class lock; because the application context is taken, the instance
     * does not hold on to the context passed in.
     */
    private static SharedPrefs instance;
    private final SharedPreferences sp;

    private SharedPrefs(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("lorvatec_monitor", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public void setAppKey(String appKey) {
        // apply writes asynchronously, so a read right after sees the new value in memory while
        // the disk copy may still lag.
        sp.edit().putString("appKey", appKey).apply();
    }

    public void setChannel(String channel) {
        sp.edit().putString("channel", channel).apply();
    }

    /**
     * 为"1"时不启动监测服务
     */
    public String getDiu() {
        // Gives an empty string when the key was never written.
        return sp.getString("diu", "");
    }

    public void setDebugMode(boolean status) {
        sp.edit().putBoolean("debugMode", status).apply();
    }
}
