/*
 * Models one page visit and maps it onto short upload keys. create copies every key of the
 * JavaScript JSON into a map, then adds the hosting class name and a fallback URL. toJson prefers
 * the neighbour page names filled in at upload over the recorded from and to pages.
 */
package com.lorvatec.monitor.imp;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面访问记录
 */
public final class PageInfo {

    public String pageId;
    public String className;
    public String pageStartTime;
    public String pageEndTime;
    public int pageFirstAccess;
    public String sessionId;
    public String networkType;
    public String pageFrom;
    public String pageTo;
    public String pageUrl;
    public String pagePropertyDictionary;
    /**
     * "0"原生页面，"1"WebView页面
     */
    public String pageType;
    public String campaignId;

    /**
     * 上传时按前后记录补充的来源页及去向页
     */
    public String prevPageName;
    public String nextPageName;

    /**
     * 把WebView中JS传来的页面参数(json)转为采集参数，类名取WebView所在的页面，URL缺省时取WebView当前地址
     */
    public static Map<String, Object> create(String params, WebView webView) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject object = new JSONObject(params);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values keep their parsed type, so a nested object stays a JSONObject.
            map.put(key, object.get(key));
        }
        // CN always overwrites any CN sent by the page and names the class of the WebView's
        // Context, usually its Activity.
        map.put("CN", webView.getContext().getClass().getCanonicalName());
        // The cast throws ClassCastException if the page sent URL as a non-string, such as a
        // number.
        if (TextUtils.isEmpty((String) map.get("URL"))) {
            // A missing or empty URL falls back to the WebView's current address, or "" if none is
            // loaded.
            map.put("URL", webView.getUrl() == null ? "" : webView.getUrl());
        }
        return map;
    }

    public static JSONObject toJson(PageInfo info) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("PID", info.pageId);
        object.put("CN", info.className);
        object.put("PST", info.pageStartTime);
        object.put("PET", info.pageEndTime);
        // pageFirstAccess is written as the text "1" or "0".
        object.put("PFA", String.valueOf(info.pageFirstAccess));
        object.put("SSD", info.sessionId);
        object.put("NT", info.networkType);
        // Example: prevPageName "Home" with pageFrom "Login" gives PF "Home"; with prevPageName
        // null, PF is "Login".
        object.put("PF", info.prevPageName != null ? info.prevPageName : info.pageFrom);
        object.put("PT", info.nextPageName != null ? info.nextPageName : info.pageTo);
        object.put("URL", info.pageUrl);
        object.put("PPD", info.pagePropertyDictionary);
        object.put("TYPE", info.pageType);
        object.put("CID", info.campaignId);
        return object;
    }
}
