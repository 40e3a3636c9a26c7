/*
 * A process-wide front end to the collector. Each event call is checked against the global config
 * and the init state, then posted to BeatThread's looper, so the collector's work runs off the
 * caller's thread in the order it was posted. App and page heartbeats are runnables that post
 * themselves again on that looper, fed by weakly held providers. Config changes reset the host and
 * forward the user id, and NetCallBack resends failed posts a set number of times. appInit must
 * succeed before any event is accepted, and onAppdestroy stops the looper.
 */
package com.fenralia.datacollect.collect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.net.DataCollectNetInvoker;
import com.fenralia.datacollect.net.INetCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Response;

/**
 * data collect manager
 */
class DataCollectManager implements DataCollectConfig.OnConfigChangedListener {
    private static final int MESSAGE_APP_BEAT = 0;
    private static final int MESSAGE_PAGE_BEAT = 1;
    private WeakReference<IAppBeatDataProvider> appBeatDataProviderWeakReference;
    private WeakReference<IPageBeatDataProvider> pageBeatDataProviderWeakReference;
    private String TAG = getClass().getSimpleName();
    private int appBeatCycleTime = 5000;
    private int pageBeatCycleTime = 5000;
    /**
     * Sends a beat with the provider's data, or with null once the provider is gone, then
     * schedules itself again. It reads the interval from the config each time, so a change takes
     * effect on the next cycle.
     */
    private Runnable appBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (appBeatDataProviderWeakReference != null && appBeatDataProviderWeakReference.get() != null) {
                IAppBeatDataProvider iAppBeatDataProvider = appBeatDataProviderWeakReference.get();
                dataCollect.onAppBeatEvent(iAppBeatDataProvider.getCustomAppBeatData(), new NetCallBack());
            } else {
                dataCollect.onAppBeatEvent(null, new NetCallBack());
            }
            beatThread.childHandler.postDelayed(this, dataCollectConfig.getAppBeatTime());
        }
    };
    private Runnable pageBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips postDelayed, so the page beat loop ends once the provider is
            // unregistered or collected.
            if (pageBeatDataProviderWeakReference == null || pageBeatDataProviderWeakReference.get() == null) {
                return;
            }
            IPageBeatDataProvider iPageBeatDataProvider = pageBeatDataProviderWeakReference.get();
            Map<String, String> pageBeatData = iPageBeatDataProvider.getPageBeatData();
            // pageName is added only when the provider returns a map; a null map sends only the
            // defaults, and an empty name throws on the beat thread.
            if (pageBeatData != null) {
                String pageName = iPageBeatDataProvider.getPageName();
                if (TextUtils.isEmpty(pageName)) {
                    throw new RuntimeException("IPageBeatDataProvider getPageName return null or empty is not allow");
                }
                pageBeatData.put("pageName", pageName);
            }

            dataCollect.onPageBeatEvent(pageBeatData, new NetCallBack());
            beatThread.childHandler.postDelayed(this, dataCollectConfig.getPageBeatTime());
        }
    };
    private DataCollect<Map<String, String>> dataCollect;
    private BeatThread beatThread;

    private DataCollectConfig dataCollectConfig;
    /**
     * Starts BeatThread and waits on its latch, so childHandler points at the beat looper before
     * anything is posted. An interrupt during the wait is recorded and restored afterwards instead
     * of ending the wait.
     */
    private DataCollectManager(){
        dataCollect = new DataCollectImpl();
        beatThread = new BeatThread("BeatThread");
        beatThread.start();
        boolean interrupted = false;
        while (true) {
            try {
                beatThread.ready.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // The invoker is initialized before its base host is reset from the config.
        DataCollectNetInvoker.init();
        this.dataCollectConfig = DataCollectConfig.getConfig();
        DataCollectConfig.registerOnConfigChangedListener(this);
        DataCollectNetInvoker.resetBaseUrlHost(dataCollectConfig.getHost());
    }
    /**
     * The holder class creates the instance once, through JVM class initialization, on the first
     * call.
     */
    static DataCollectManager getDataCollectManager(){
        return DataCollectManagerHolder.INSTANCE;
    }

    void appInit(Application application, String versionCode, String versionName, String appName, String tenantId, String userId) throws RuntimeException{
        // An empty tenantId throws before the collector is touched. A NullPointerException from
        // the collector's appInit is only printed, and init stays false, so cannotCollect then
        // skips every event.
        if (TextUtils.isEmpty(tenantId)){
            throw new RuntimeException("租户ID（tenantId）不能为空");
        }
        try {
            dataCollect.appInit(application, versionCode, versionName, appName, tenantId, userId);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * True, and the event is skipped, when collection is disabled or appInit has not
     * succeeded.
     */
    private boolean cannotCollect(){
        if (!dataCollectConfig.getEnableCollect()){
            Log.e(TAG, "enableCollect :: " + dataCollectConfig.getEnableCollect());
            return true;
        }
        if (!dataCollect.isInit()){
            Log.e(TAG, "  isInit  :: " + dataCollect.isInit());
            return true;
        }
        return false;
    }

    /**
     * Each event method checks cannotCollect on the caller's thread, then leaves the work to the
     * beat looper.
     */
    void onAppInitEvent(){
        if (cannotCollect()) return;
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onAppInitEvent(new NetCallBack());
            }
        });
    }

    /**
     * The button name is sent as pageName, and vData is stored as a JSON string so that it fits
     * the String map.
     */
    void onButtonClick(String buttonName, Map<String, String> vData){
        if (cannotCollect()) return;
        final HashMap<String, String> objHashMap = new HashMap<>();
        objHashMap.put("pageName", buttonName);
        if (vData != null && vData.size() != 0){
            objHashMap.put("vData", new Gson().toJson(vData));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onButtonClick(objHashMap, new NetCallBack());
            }
        });
    }

    /**
     * Registration data goes in as one JSON vData entry, whereas the page events merge their keys
     * directly.
     */
    void onRegistEvent(Map<String, String> onRegistData){
        if (cannotCollect()) return;
        final HashMap<String, String> objHashMap = new HashMap<>();
        if (onRegistData != null && onRegistData.size() != 0){
            objHashMap.put("vData", new Gson().toJson(onRegistData));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onRegistEvent(objHashMap, new NetCallBack());
            }
        });
    }

    void onCustomEvent(Map<String, String> customData){
        if (cannotCollect()) return;
        final HashMap<String, String> objHashMap = new HashMap<>();
        if (customData != null && customData.size() != 0){
            objHashMap.put("vData", new Gson().toJson(customData));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onCustomEvent(objHashMap, new NetCallBack());
            }
        });
    }

    void onPageStartEvent(String currentPage, Map<String, String> data) {
        if (cannotCollect()) return;
        // The caller's map is changed in place by adding pageName; null data sends only the
        // defaults and no page name.
        if (data != null)
            data.put("pageName", currentPage);
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onPageStartEvent(data, new NetCallBack());
            }
        });
    }

    void onPageCloseEvent(String currentPage, Map<String, String> data) {
        if (cannotCollect()) return;
        if (data != null)
            data.put("pageName", currentPage);

        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onPageCloseEvent(data, new NetCallBack());
            }
        });
    }

    /**
     * Removing the pending runnable first keeps one app beat loop running; this provider replaces
     * the previous one, and the first beat comes after one full interval.
     */
    void registerAppBeat(IAppBeatDataProvider iAppBeatDataProvider) {
        if (cannotCollect()) return;
        appBeatDataProviderWeakReference = new WeakReference<>(iAppBeatDataProvider);
        beatThread.childHandler.removeCallbacks(appBeatRunnable);
        beatThread.childHandler.postDelayed(appBeatRunnable, dataCollectConfig.getAppBeatTime());
    }

    void registerPageBeat(IPageBeatDataProvider iPageBeatDataProvider) {
        if (cannotCollect()) return;
        pageBeatDataProviderWeakReference = new WeakReference<>(iPageBeatDataProvider);
        beatThread.childHandler.removeCallbacks(pageBeatRunnable);
        beatThread.childHandler.postDelayed(pageBeatRunnable, dataCollectConfig.getPageBeatTime());
    }
    /**
     * The reference is cleared only when it holds this same provider, so a page that registers
     * later is not dropped by an earlier page's unregister.
     */
    void unregisterPageBeat(IPageBeatDataProvider iPageBeatDataProvider){
        if (pageBeatDataProviderWeakReference != null && pageBeatDataProviderWeakReference.get() == iPageBeatDataProvider){
            pageBeatDataProviderWeakReference.clear();
            pageBeatDataProviderWeakReference = null;
        }
    }
    /**
     * Drops all pending beats and events and quits the looper, which ends the thread; work posted
     * after this is not run.
     */
    void onAppdestroy() {
        beatThread.childHandler.removeCallbacksAndMessages(null);
        beatThread.myLooper.quit();
        DataCollectConfig.unRegisterOnConfigChangedListener(this);
    }

    @Override
    public void onConfigChange(final DataCollectConfig dataCollectConfig) {
        // The host is reset only when it is non-empty. The config is stored even when collection
        // is off, so the next cannotCollect sees it being turned back on.
        if (!TextUtils.isEmpty(dataCollectConfig.getHost())) {
            DataCollectNetInvoker.resetBaseUrlHost(dataCollectConfig.getHost());
        }
        this.dataCollectConfig = dataCollectConfig;

        if (cannotCollect()) return;
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.updateConfig(dataCollectConfig);
            }
        });

    }

    class NetCallBack implements INetCallback<EventParams> {
        /**
         * Read once when the callback is created. With a repeat count of 3, the first failure
         * leaves 2 and resends, the second leaves 1 and resends, and the third leaves 0 and stops,
         * so 3 posts in all.
         */
        private int mRetryCount = dataCollectConfig.getRepeatCount();
        private EventParams data;
        public NetCallBack(){
        }

        @Override
        public void setData(EventParams data) {
            // Holds the params that this callback logs and resends on failure.
            this.data = data;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            StringBuilder builder = new StringBuilder("data collection failed：");
            if (data != null && data.getBody() != null) {
                builder.append("EventType is : ");
                builder.append(data.getBody().getEventType());
                builder.append("  try again : ");
                builder.append(mRetryCount);
            }
            mRetryCount--;
            if (mRetryCount > 0){
                // The resend reuses this callback, so the retry count carries over, and it goes
                // through the beat looper like the first post.
                beatThread.childHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataCollect.onReportEvent(data, NetCallBack.this);
                    }
                });
            }
            Log.e("NetCallBack", builder.toString());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            StringBuilder builder = new StringBuilder("data collection success：");
            if (data != null && data.getBody() != null) {
                builder.append("EventType is : ");
                builder.append(data.getBody().getEventType().toString());
                builder.append("data is :: ");
                builder.append(new Gson().toJson(data));
            }
            Log.d("NetCallBack", builder.toString());

        }
    }

    /**
     * childHandler starts on the main looper and is swapped for this thread's looper only once run
     * executes. The manager waits for that swap before using the handler.
     */
    static class BeatThread extends Thread {
        private Looper myLooper;
        volatile Handler childHandler = new Handler(Looper.getMainLooper());
        private final CountDownLatch ready = new CountDownLatch(1);
        BeatThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            super.run();
            // The looper must be prepared before a Handler can bind to it. The latch is released
            // only after childHandler is replaced, so the waiting constructor sees the beat
            // handler.
            Looper.prepare();
            myLooper = Looper.myLooper();
            childHandler = new Handler(myLooper){
                @Override
                public void handleMessage(Message msg) {
                    // Both message codes do nothing; the work in this class reaches the looper as
                    // posted Runnables.
                    switch (msg.what){
                        case MESSAGE_APP_BEAT:
                            break;
                        case MESSAGE_PAGE_BEAT:
                            break;
                    }
                }
            };
            ready.countDown();

            // Blocks and runs posted work until onAppdestroy quits myLooper.
            Looper.loop();
        }
    }

    /**
     * JVM class loading defers creating the singleton until getDataCollectManager first touches
     * this holder.
     */
    private static class DataCollectManagerHolder{
        private static final DataCollectManager INSTANCE = new DataCollectManager();
    }
}
