package com.fenralia.datacollect.collect;

import android.app.Application;

import java.util.Map;

/**
 * Public entry of the data collection SDK. appInit must succeed first; until then, or while
 * collection is disabled in DataCollectConfig, every event is dropped. Events are posted from the
 * SDK's own thread.
 */
public class DataCollectRequest {

    public static void appInit(Application application, String versionCode, String versionName, String appName, String tenantId, String userId) {
        DataCollectManager.getDataCollectManager().appInit(application, versionCode, versionName, appName, tenantId, userId);
    }

    public static void onButtonClick(String buttonName, Map<String, String> vData) {
        DataCollectManager.getDataCollectManager().onButtonClick(buttonName, vData);
    }

    public static void onRegistEvent(Map<String, String> registData) {
        DataCollectManager.getDataCollectManager().onRegistEvent(registData);
    }

    public static void onPageStartEvent(String currentPage, Map<String, String> data) {
        DataCollectManager.getDataCollectManager().onPageStartEvent(currentPage, data);
    }

    public static void onPageCloseEvent(String currentPage, Map<String, String> data) {
        DataCollectManager.getDataCollectManager().onPageCloseEvent(currentPage, data);
    }

    public static void registerPageBeat(IPageBeatDataProvider provider) {
        DataCollectManager.getDataCollectManager().registerPageBeat(provider);
    }

    public static void unRegisterPageBeat(IPageBeatDataProvider provider) {
        DataCollectManager.getDataCollectManager().unregisterPageBeat(provider);
    }

}
