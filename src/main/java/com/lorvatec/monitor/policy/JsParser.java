/*
 * Splits an h5sdk URL into its host, used as the event type, and its params query value.
 */
package com.lorvatec.monitor.policy;

import android.net.Uri;

/**
 * 解析WebView中JS通过加载资源传来的调用：h5sdk://事件类型?params=参数json
 */
public final class JsParser {

    private JsParser() {
    }

    /**
     * @return 事件类型（EGPageStart、EGPageEnd、EGEvent、EGUInfo），不是h5sdk调用时为空字符串
     */
    public static String parseEventType(String url) {
        Uri uri = Uri.parse(url);
        if (!"h5sdk".equals(uri.getScheme()) || uri.getHost() == null) {
            return "";
        }
        return uri.getHost();
    }

    /**
     * @return 参数json，没有时为空字符串
     */
    public static String parseParams(String url) {
        // getQueryParameter decodes the value, so percent-encoded JSON comes back as plain text.
        String params = Uri.parse(url).getQueryParameter("params");
        return params == null ? "" : params;
    }
}
