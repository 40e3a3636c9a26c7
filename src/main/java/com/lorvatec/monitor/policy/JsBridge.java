/*
 * Singleton holding the application context and the last event type parsed from a WebView call,
 * plus a helper that reads the action field from user-info JSON.
 */
package com.lorvatec.monitor.policy;

import android.content.Context;

import org.json.JSONObject;

/**
 * WebView与SDK的桥：保存最近一次调用的事件类型
 */
public final class JsBridge {

    private static JsBridge instance;

    public final Context context;

    /**
     * 最近一次解析出的事件类型
     */
    public String eventType;

    private JsBridge(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JsBridge getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridge(context);
        }
        return instance;
    }

    /**
     * 用户信息调用的动作："0"登录，"1"登录兼容方法
     */
    public static String getAction(String userParams) {
        try {
            // Returns "" when the action key is missing or the text is not valid JSON.
            return new JSONObject(userParams).optString("action");
        } catch (Throwable e) {
            return "";
        }
    }
}
