/*
 * Remembers which activity class names have been seen, with one boolean key per class in its own
 * preference file, reached through a single lazily created instance.
 */
package com.lorvatec.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录访问过的Activity，用于判断页面是否首次访问
 */
public final class UserIdManager {

    private static UserIdManager instance;
    private final SharedPreferences sp;

    private UserIdManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("lorvatec_pages", Context.MODE_PRIVATE);
    }

    public static synchronized UserIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserIdManager(context);
        }
        return instance;
    }

    /**
     * @return 1：该Activity从未被记录过；0：已访问过
     */
    public int checkFirstActivity(String className) {
        // An unknown key reads as false, so a page not yet passed to markActivity gives 1; after
        // it is marked, it gives 0.
        return sp.getBoolean("page_" + className, false) ? 0 : 1;
    }

    public void markActivity(String className) {
        // The key is page_ plus the class name, the same form checkFirstActivity reads.
        sp.edit().putBoolean("page_" + className, true).apply();
    }

    public void setDebugMode(boolean status) {
        sp.edit().putBoolean("debugMode", status).apply();
    }
}
