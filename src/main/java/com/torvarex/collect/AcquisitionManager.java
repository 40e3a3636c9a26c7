package com.torvarex.collect;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * User behaviour acquisition: reading (enter/exit), click, like (favor), collect, share, comment and
 * video play of a content item. Each behaviour becomes one event of the data collection SDK
 * (DataCollectRequest), named by the behaviour, with the user and the content as event data; the SDK
 * drops events until it is initialised.
 */
public class AcquisitionManager {

    private static volatile AcquisitionManager instance;

    public static AcquisitionManager getInstance() {
        if (instance == null) {
            synchronized (AcquisitionManager.class) {
                if (instance == null) {
                    instance = new AcquisitionManager();
                }
            }
        }
        return instance;
    }

    private AcquisitionManager() {
    }

    public void readEnter(UserInfo userInfo, String contentId, String domain, String url, String title, String content) {
        send("readEnter", userInfo, contentId, domain, url, title, content, null, null);
    }

    public void readExit(UserInfo userInfo, String contentId, String domain, String url, String title, String content) {
        send("readExit", userInfo, contentId, domain, url, title, content, null, null);
    }

    public void click(UserInfo userInfo, String contentId, String domain, String url, String title, String content) {
        send("click", userInfo, contentId, domain, url, title, content, null, null);
    }

    public void favor(UserInfo userInfo, String contentId, String domain, String url, String title, String content) {
        send("favor", userInfo, contentId, domain, url, title, content, null, null);
    }

    /** Collect (bookmark); the item id is part of the url. */
    public void collect(UserInfo userInfo, String domain, String url, String title, String content) {
        send("collect", userInfo, null, domain, url, title, content, null, null);
    }

    /** label: the share platform. */
    public void share(UserInfo userInfo, String contentId, String domain, String url, String title, String content, String label) {
        send("share", userInfo, contentId, domain, url, title, content, "label", label);
    }

    public void comment(UserInfo userInfo, String contentId, String domain, String url, String title, String content, String comment) {
        send("comment", userInfo, contentId, domain, url, title, content, "comment", comment);
    }

    public void playVideo(UserInfo userInfo, String contentId, String domain, String url, String title, String content, String playUrl) {
        send("playVideo", userInfo, contentId, domain, url, title, content, "playUrl", playUrl);
    }

    /** The event data of one behaviour (null values left out). */
    Map<String, String> buildData(UserInfo userInfo, String contentId, String domain, String url, String title,
                                  String content, String extraKey, String extraValue) {
        Map<String, String> data = new HashMap<>();
        if (userInfo != null && userInfo.isLogin()) {
            put(data, "userId", userInfo.getUserid());
            put(data, "userName", userInfo.getUsername());
        }
        put(data, "contentId", contentId);
        put(data, "domain", domain);
        put(data, "url", url);
        put(data, "title", title);
        put(data, "content", content);
        if (extraKey != null) put(data, extraKey, extraValue);
        return data;
    }

    private void send(String action, UserInfo userInfo, String contentId, String domain, String url, String title,
                      String content, String extraKey, String extraValue) {
        DataCollectRequest.onButtonClick(action, buildData(userInfo, contentId, domain, url, title, content, extraKey, extraValue));
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) data.put(key, value);
    }
}
