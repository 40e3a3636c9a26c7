package com.fenralia.live.sdk.net;

import android.app.Application;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The live SDK's settings: the API host (ApiUrl, set by the app to its own API host), the live group
 * (GroupId, the app's tenant) and the HTTP client the controllers share. The app reaches it by class
 * name: init(application) and the static ApiUrl field.
 */
public class FenraliaLiveSDK {
    public static final String TAG = "FenraliaLiveSDK";
    /** Base address of the live API, ending with "/". */
    public static String ApiUrl;
    /** The live group (tenant) whose rooms the app shows. */
    public static String GroupId;
    public static Application application;

    static OkHttpClient httpClient;

    public static void init(Application app) {
        application = app;
        int id = app.getResources().getIdentifier("tenantid", "string", app.getPackageName());
        if (id != 0) {
            GroupId = app.getString(id);
        }
    }

    /** ApiUrl + path, with exactly one "/" between them. */
    public static String url(String path) {
        String base = TextUtils.isEmpty(ApiUrl) ? "" : ApiUrl;
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
}
