/*
 * Builds the app-side values an event envelope carries. The constructor keeps the given versions,
 * name and tenant, and draws a new random session id and salt. When an Application is given, it
 * also takes the package name as the app key and checks a SharedPreferencesCache flag to decide
 * whether this is the first start. Only userId can change afterwards, through setUserId; every
 * other value is read-only through getters.
 */
package com.fenralia.datacollect.datamodel;

import android.app.Application;

import com.fenralia.datacollect.cache.SharedPreferencesCache;

import java.util.UUID;

/**
 * The app side of every event: versions, name, tenant, user, the app key (package name), and a
 * session id and salt made anew for each start. newInstall is true on the first start after
 * installation only.
 */
public class AppInfo {
    public static final String PLATFORM = "android";
    public static final String SDK_VERSION = "1.0.0";
    /**
     * Preference key of the installed flag; this class only ever writes it as true and never
     * clears it.
     */
    static final String KEY_INSTALLED = "datacollect_installed";

    private final String versionCode;
    private final String versionName;
    private final String appName;
    private final String tenantId;
    private String userId;
    private final String appKey;
    private final String sessionId;
    private final String salt;
    private boolean newInstall;

    public AppInfo(Application application, String versionCode, String versionName, String appName, String tenantId, String userId) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.appName = appName;
        this.tenantId = tenantId;
        this.userId = userId;
        this.sessionId = UUID.randomUUID().toString();
        // A UUID with its dashes removed: the 36-character form becomes 32 hex digits.
        this.salt = UUID.randomUUID().toString().replace("-", "");
        if (application != null) {
            this.appKey = application.getPackageName();
            SharedPreferencesCache cache = new SharedPreferencesCache(application);
            // newInstall is the negation of the stored flag. The flag is written true right after,
            // so only an instance built while it is unset sees true.
            newInstall = !cache.getBoolean(KEY_INSTALLED);
            if (newInstall) {
                cache.cacheBoolean(KEY_INSTALLED, true);
            }
        } else {
            // Without an Application there is no package name and no preference store, so appKey
            // is null and newInstall stays false.
            this.appKey = null;
        }
    }

    public String getPlatform() {
        return PLATFORM;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSalt() {
        return salt;
    }

    public boolean getNewInstall() {
        return newInstall;
    }
}
