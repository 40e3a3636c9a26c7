/*
 * Keeps, per campaign id, the push's custom JSON and a listener. register fills both maps; onOpen
 * marks the campaign clicked in the database and then calls that campaign's listener with the
 * saved JSON. Both maps are read and written under the instance lock.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;

import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.imp.ActivityInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送活动的监听管理
 */
public final class PushInfoManager {

    /**
     * 推送被打开时回调，参数为推送的自定义数据
     */
    public interface PushListener {
        void onPushClick(String explain);
    }

    private static PushInfoManager instance;

    public final Context context;

    private final Map<String, String> explains = new HashMap<String, String>();
    private final Map<String, PushListener> listeners = new HashMap<String, PushListener>();

    private PushInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushInfoManager(context);
        }
        return instance;
    }

    /**
     * 按活动id注册监听
     */
    public synchronized void register(String explain, PushListener listener) throws Exception {
        // A missing campaignId becomes "", so such pushes share one slot; registering the same id
        // again replaces the earlier JSON and listener. Throws if explain is not JSON.
        String campaignId = new JSONObject(explain).optString("campaignId");
        explains.put(campaignId, explain);
        listeners.put(campaignId, listener);
    }

    /**
     * 推送被打开：活动标记为已点击，并回调注册的监听
     */
    public void onOpen(String campaignId) {
        if (campaignId == null) {
            return;
        }
        ActivityInfo info = new ActivityInfo();
        info.campaignId = campaignId;
        info.click = "1";
        // The click is saved before any listener runs, and even when none is registered.
        LorvatecDatabase.getInstance(context).saveCampaign(info);
        PushListener listener;
        String explain;
        // Only the map reads are locked; the callback runs outside the lock so a slow listener
        // does not block register on other threads.
        synchronized (this) {
            listener = listeners.get(campaignId);
            explain = explains.get(campaignId);
        }
        if (listener != null) {
            listener.onPushClick(explain);
        }
    }
}
