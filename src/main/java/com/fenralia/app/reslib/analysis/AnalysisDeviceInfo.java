/*
 * Collects the device and app identity once per process in a lazily created singleton. os,
 * os_version, brand and model come from Build when the object is constructed; the package name,
 * device id and version name are read through a Context on the first call.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device an analytics event comes from; one instance per process.
 */
public class AnalysisDeviceInfo {
    private static AnalysisDeviceInfo instance;

    public String os = "android";
    public String os_version = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String device_id;
    public String app_version;
    public String package_name;

    /**
     * Synchronized, so two first calls cannot build two instances. The Context passed on any later
     * call is ignored.
     */
    public static synchronized AnalysisDeviceInfo getInstance(Context context) {
        if (instance == null) {
            AnalysisDeviceInfo info = new AnalysisDeviceInfo();
            // Prefers the application context and falls back to the given one when that is null.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            info.package_name = app.getPackageName();
            info.device_id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                info.app_version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (Exception e) {
                info.app_version = "";
            }
            instance = info;
        }
        return instance;
    }
}
