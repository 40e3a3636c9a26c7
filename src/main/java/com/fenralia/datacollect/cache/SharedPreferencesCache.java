package com.fenralia.datacollect.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent flags of the collector (also used by views to remember read items).
 */
public class SharedPreferencesCache {
    static final String NAME = "datacollect_cache";
    private final SharedPreferences preferences;

    public SharedPreferencesCache(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void cacheBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * false when never cached.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
