/*
 * Keeps simple settings in one private preferences file: a string, int, long or boolean is stored
 * under a key, and each getter returns the given default when that key is absent.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple settings kept in the shared preferences file "configuration".
 */
public class ConfiguRation {
    public static final String NAME = "configuration";
    /**
     * Opened once in the constructor; every setter and getter goes through this same handle.
     */
    protected SharedPreferences preferences;

    public ConfiguRation(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void shardBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the getters see the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getShardBoolean(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return preferences.getBoolean(key, defValue);
    }

    public void shardString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getShardString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void shardInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getShardInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void shardLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getShardLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
