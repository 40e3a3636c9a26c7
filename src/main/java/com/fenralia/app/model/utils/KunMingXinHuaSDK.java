package com.fenralia.app.model.utils;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Hooks of the Kunming Xinhua tenant's SDK: its start-up on the home page and its part in the web
 * pages. The SDK is loaded by class name, like JiNanLiveSDKRefelect, so the app builds and runs
 * without it; then both getters give null and the callers skip the hooks.
 */
public enum KunMingXinHuaSDK {
    SingleInstance;

    static final String APPLICATION_CLASS = "com.fenralia.app.project.kunmingaar.KunMingXinHuaSheSDKApplicationImpl";
    static final String DETAIL_CLASS = "com.fenralia.app.project.kunmingaar.KunMingXinHuaSheSDKDetailImpl";

    public interface KunMingXinHuaSheSDKApplication {
        void init(Application application);
    }

    public interface KunMingXinHuaSheSDKDetail {
        void init(WebView webView);

        void onPageFinished(WebView webView);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onPause();
    }

    private KunMingXinHuaSheSDKApplication application;
    private KunMingXinHuaSheSDKDetail detail;

    KunMingXinHuaSDK() {
        application = (KunMingXinHuaSheSDKApplication) create(APPLICATION_CLASS, KunMingXinHuaSheSDKApplication.class);
        detail = (KunMingXinHuaSheSDKDetail) create(DETAIL_CLASS, KunMingXinHuaSheSDKDetail.class);
    }

    static Object create(String className, Class<?> type) {
        try {
            Class<?> cls = KunMingXinHuaSDK.class.getClassLoader().loadClass(className);
            Object instance = cls.newInstance();
            return type.isInstance(instance) ? instance : null;
        } catch (Exception e) {
            return null;
        }
    }

    public KunMingXinHuaSheSDKApplication getKunMingXinHuaSheSDKApplication() {
        return application;
    }

    public KunMingXinHuaSheSDKDetail getKunMingXinHuaSheSDKDetail() {
        return detail;
    }
}
