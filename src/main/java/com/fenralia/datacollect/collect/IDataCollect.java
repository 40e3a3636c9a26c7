/*
 * Declares a collector: appInit and updateConfig set it up. Each event method takes that event's
 * data of type T plus an INetCallback typed to EventParams for the result.
 */
package com.fenralia.datacollect.collect;

import android.app.Application;

import com.fenralia.datacollect.collect.config.IConfig;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.net.INetCallback;

/**
 * The events a collector sends; T is the caller's data of one event.
 */
public interface IDataCollect<T> {
    void appInit(Application application, String versionCode, String versionName, String appName, String tenantId, String userId);

    void updateConfig(IConfig iConfig);

    /**
     * Carries no caller data, only the callback.
     */
    void onAppInitEvent(INetCallback<EventParams> netCallBack);

    void onAppBeatEvent(T appBeatData, INetCallback<EventParams> netCallBack);

    void onButtonClick(T data, INetCallback<EventParams> netCallBack);

    void onPageBeatEvent(T pageBeatData, INetCallback<EventParams> netCallBack);

    void onPageStartEvent(T pageStartData, INetCallback<EventParams> netCallBack);

    void onPageCloseEvent(T pageCloseData, INetCallback<EventParams> netCallBack);

    /**
     * Unlike the other events, takes a ready EventParams instead of T.
     */
    void onReportEvent(EventParams eventParams, INetCallback<EventParams> netCallBack);

    void onRegistEvent(T registData, INetCallback<EventParams> netCallBack);

    void onCustomEvent(T customData, INetCallback<EventParams> netCallBack);
}
