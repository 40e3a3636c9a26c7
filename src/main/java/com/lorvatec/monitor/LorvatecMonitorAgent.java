/*
 * A public entry singleton whose methods pass their arguments unchanged to the static ApiDelegate.
 * init also writes Constants.keySource before it delegates.
 */
package com.lorvatec.monitor;

import android.content.Context;

import com.lorvatec.monitor.delegate.ApiDelegate;

import java.util.Map;

/**
 * SDK对外接口，所有调用交由ApiDelegate处理
 */
public final class LorvatecMonitorAgent {

    private LorvatecMonitorAgent() {
    }

    /**
     * A lazy holder: the instance is created on the first getInstance call, and class loading
     * makes that thread-safe.
     */
    private static final class Holder {
        private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();
    }

    public static LorvatecMonitorAgent getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化SDK
     *
     * @param context 应用的上下文
     * @param appKey  应用的key（17位）
     * @param channel 应用渠道
     */
    public void init(Context context, String appKey, String channel) {
        // The Constants comment says KeyCipher reads this once when it is first loaded, so init
        // has to run before anything is encrypted.
        Constants.keySource = appKey;
        ApiDelegate.initLorvatec(context, appKey, channel);
    }

    /**
     * Activity执行onResume时调用
     */
    public void onResume(Context context) {
        ApiDelegate.onResumeDelegate(context);
    }

    /**
     * Activity执行onPause时调用
     */
    public void onPause(Context context) {
        ApiDelegate.onPauseDelegate(context);
    }

    /**
     * 记录页面访问
     */
    public void onPageStart(Context context, String pageId) {
        ApiDelegate.onPageStart(context, pageId);
    }

    /**
     * 记录页面离开
     */
    public void onPageEnd(Context context, String pageId, String pageUrl, Map<String, Object> pd) {
        ApiDelegate.onPageEnd(context, pageId, pageUrl, pd);
    }

    /**
     * 记录自定义事件
     */
    public void onEvent(Context context, String eventId, Map<String, Object> ed) {
        ApiDelegate.onEvent(context, eventId, ed);
    }
}
