// Stand-in for the SingSound (先声) speech-evaluation SDK's com.core.sp.PreferencesManager (vendor AAR, not served by
// any registry): SharedPreferences store of the endpoint lookup (the endpoint configuration JSON and the last usable
// address "domain_Sep_ip").
package com.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String PREFS_NAME = "ssound_http_dns";
    private static final String KEY_BASIC_URLS = "basic_urls_json";
    private static final String KEY_USABLE_IP = "usable_ip_json";

    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The framework caches the SharedPreferences, so a light wrapper per call shares one store. */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public String readBasicUrlsJson() {
        return mPreferences.getString(KEY_BASIC_URLS, "");
    }

    public void writeBasicUrlsJson(String json) {
        mPreferences.edit().putString(KEY_BASIC_URLS, json).apply();
    }

    public String readUsableIpJson() {
        return mPreferences.getString(KEY_USABLE_IP, "");
    }

    public void writeUsableIpJson(String usableIp) {
        mPreferences.edit().putString(KEY_USABLE_IP, usableIp).apply();
    }

    public void clearUsableIpJson() {
        mPreferences.edit().remove(KEY_USABLE_IP).apply();
    }
}
