/*
 * Base for event collectors: it holds the application, AppInfo and DeviceInfo built by appInit,
 * and checkInit blocks event methods until that has happened. Subclasses read the package-visible
 * mAppInfo, mDeviceInfo and mApplication to fill event bodies. After init, updateConfig changes
 * only the user id on the existing AppInfo, and onAppInitEvent rebuilds DeviceInfo.
 */
package com.fenralia.datacollect.collect;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.datacollect.collect.config.IConfig;
import com.fenralia.datacollect.datamodel.AppInfo;
import com.fenralia.datacollect.datamodel.DeviceInfo;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.net.INetCallback;

public abstract class DataCollect<T> implements IDataCollect<T> {
    AppInfo mAppInfo;
    DeviceInfo mDeviceInfo;
    Application mApplication;
    private String versionCode;
    private String versionName;
    private String appName;
    private String tenantId;
    private String userId;

    /**
     * Set to true only as the last step of appInit; once it is true, later appInit calls are
     * ignored, so the first values stay in place.
     */
    private boolean init = false;
    private String TAG = getClass().getSimpleName();
    DataCollect() {}
    /**
     * Subclasses call this before reading mAppInfo or mDeviceInfo, which are null until appInit
     * has run.
     */
    void checkInit(){
        if (!init)
            throw new RuntimeException("before use data collect must be init");
    }
    public boolean isInit(){
        return init;
    }
    @Override
    public void appInit(Application application, String versionCode, String versionName, String appName, String tenantId, String userId) {
        // A repeat call logs and returns without replacing the application, ids or info objects.
        if (init){
            Log.d("DataCollect","has init");
            return;
        }
        Log.d(TAG, "call data collect init ");
        this.mApplication = application;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.appName = appName;
        this.tenantId = tenantId;
        this.userId = userId;
        // mAppInfo can already be set here only if updateConfig ran before appInit; it is logged
        // and then replaced below.
        if (this.mAppInfo != null){
            Log.e("DataCollect", "it impossible init by updateConfig");
        }
        this.mAppInfo = new AppInfo(mApplication, this.versionCode, this.versionName, this.appName, this.tenantId, this.userId);
        this.mDeviceInfo = new DeviceInfo(mApplication);
        init = true;
    }

    @Override
    public void onAppInitEvent(INetCallback<EventParams> netCallBack) {
        Log.d(TAG, "call data collect onAppInitEvent ");
        checkInit();
        // Rebuilds DeviceInfo from the stored application, so each app-init event reads current
        // device details.
        this.mDeviceInfo = new DeviceInfo(mApplication);
    }

    @Override
    public void updateConfig(IConfig iConfig) {
        // If this runs before appInit, AppInfo is built from fields that still hold their
        // defaults.
        if (mAppInfo == null){
            Log.e("DataCollect", "mAppInfo is null please check");
            this.mAppInfo = new AppInfo(mApplication, this.versionCode, this.versionName, this.appName, this.tenantId, this.userId);
            this.mDeviceInfo = new DeviceInfo(this.mApplication);
        }
        // A null config or an empty user id sets the user id to "" instead of null.
        if (iConfig == null) {
            this.mAppInfo.setUserId("");
        }else {
            this.mAppInfo.setUserId(TextUtils.isEmpty(iConfig.getUserId()) ? "" : iConfig.getUserId());
        }
    }
}
