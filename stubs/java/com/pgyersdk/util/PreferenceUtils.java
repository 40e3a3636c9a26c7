// Stand-in for the Pgyer (蒲公英) SDK's com.pgyersdk.util.PreferenceUtils (not served by any
// registry): save(key, value) into the SDK's SharedPreferences.
package com.pgyersdk.util;

import android.content.Context;

import com.pgyersdk.PgyerProvider;

public class PreferenceUtils {

    private static final String NAME = "pgyersdk";

    public static void save(String key, String value) {
        PgyerProvider.context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
