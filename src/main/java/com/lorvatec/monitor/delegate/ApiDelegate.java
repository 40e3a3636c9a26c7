/*
 * Exposes static entry points that check their input and whether the SDK is enabled, then hand the
 * work to a shared core singleton, an event recorder, a database, preferences and a thread pool.
 * Initialization stores the app key and channel in static constants and shared preferences, queues
 * start-up tasks, and on API 14 and above registers activity lifecycle callbacks. onPageStart and
 * onPageEnd share the core's params map and pageStartTime, so an end record carries the fields
 * written by the preceding start. onEvent keeps the last event id and call time on the core to
 * drop rapid repeats. Most methods wrap their body in a catch of Throwable, so failures in the
 * SDK's own work are swallowed rather than passed to the caller.
 */
package com.lorvatec.monitor.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorvatec.monitor.Constants;
import com.lorvatec.monitor.DebugConfig;
import com.lorvatec.monitor.LorvatecCore;
import com.lorvatec.monitor.debug.DebugReporter;
import com.lorvatec.monitor.imp.ActivityInfo;
import com.lorvatec.monitor.imp.CustomEventInfo;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PropertyInfo;
import com.lorvatec.monitor.manager.DefaultValues;
import com.lorvatec.monitor.manager.EventRecorder;
import com.lorvatec.monitor.manager.ProfileSignOffTask;
import com.lorvatec.monitor.manager.PushInfoManager;
import com.lorvatec.monitor.policy.JsBridge;
import com.lorvatec.monitor.policy.JsParser;
import com.lorvatec.monitor.cache.NetworkState;
import com.lorvatec.monitor.cache.UserCache;
import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.thread.ThreadPool;
import com.lorvatec.monitor.util.DeviceUtils;
import com.lorvatec.monitor.util.SharedPrefs;
import com.lorvatec.monitor.util.UserIdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有API接口调用的总代理类
 */
public final class ApiDelegate {


    /**
     * @param context 应用的上下文
     * @param appKey  应用的key
     * @param channel 应用渠道
     */
    public static void initLorvatec(Context context, String appKey, String channel) {
        // A null context ends the call silently, before any key or channel is stored.
        if (context == null) {
            return;
        }
        try {
            // A null or empty key returns before the core is touched, so every later call still
            // sees an uninitialized core.
            if (TextUtils.isEmpty(appKey)) {
                return;
            }
            // The key must be exactly 17 characters long; any other length ends initialization
            // with no state changed.
            if (appKey.length() != 17) {
                return;
            }
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            // The enabled check uses the caller's context because core.context is only assigned on
            // the next line.
            if (!LorvatecCore.isEnabled(context)) {
                return;
            }
            // Storing the application context keeps the core from holding an Activity that was
            // passed in; onPageStart, onEvent and onLoadResource later read core.context.
            core.context = context.getApplicationContext();
            Constants.appKey = appKey;

            SharedPrefs.getInstance(context).setAppKey(appKey);

            /**
             * 如果用户设置了渠道，且没有宣传渠道，则使用用户设置的渠道，否则使用空字符串
             */
            String promotionChannel = DeviceUtils.getPromotionChannel(context);
            // A non-empty promotion channel always wins; otherwise the caller's channel is used,
            // with null or empty stored as "". Example: promotion "" and channel "store" stores
            // "store", while promotion "p1" stores "p1" whatever channel was passed.
            if (TextUtils.isEmpty(promotionChannel)) {
                if (TextUtils.isEmpty(channel)) {
                    Constants.channel = "";
                    SharedPrefs.getInstance(context).setChannel("");
                } else {
                    Constants.channel = channel;
                    SharedPrefs.getInstance(context).setChannel(channel);
                }
            } else {
                /**
                 * 忽略用户自定义渠道
                 */
                Constants.channel = promotionChannel;
                SharedPrefs.getInstance(context).setChannel(promotionChannel);
            }

            /**
             * 获取当前联网方式
             */
            NetworkState.SingletonHolder.getInstance().updateNetworkType(context);

            /**
             * 判断分享清单内是否有本SDK服务的进程存在
             */
            boolean flag = DeviceUtils.hasSharedService(context, "com.lorvatec.monitor.fangzhou.service.MonitorService");
            // The stored value is read before the tasks start; a value of "1" stops the service
            // task below from being queued.
            String diuStr = SharedPrefs.getInstance(context).getDiu();
            /**
             * 启动初始化线程
             */
            ThreadPool.run(core.new StartTask(context));

            /**
             * 分享清单中没有使用此SDK的应用时开启此服务
             */
            if (!flag && DeviceUtils.isServiceAvailable("com.lorvatec.monitor.fangzhou.service.MonitorService")) {
                // The service task is queued only when no app in the shared list already declares
                // the service, the service class is available, and the stored value is not "1".
                if (!diuStr.equals("1")) {
                    ThreadPool.run(core.new ServiceStartTask(context));
                }
            }

            /**
             * SDK版本为4.0以上时激活Activity生命周期监听
             */
            if (Build.VERSION.SDK_INT >= 14) {
                ((Application) (context.getApplicationContext())).registerActivityLifecycleCallbacks(core.new ActivityLifecycle());
            }
        } catch (Throwable e) {
            // Reporting happens only when the debug flag is set; the nested catch rethrows
            // anything raised while reporting, the one path by which an exception can leave this
            // method.
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> initLorvatecDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 用户手动调用的每一个Activity应该用此方法来记录页面访问
     *
     * @param context 应用上下文
     * @param pageId  页面ID
     */
    public static void onPageStart(Context context, String pageId) {
        if (context == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(pageId)) {

            }
            // pageStartTime is set before the enabled check, so it changes even when the SDK is
            // disabled; onPageEnd compares against it.
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            core.pageStartTime = System.currentTimeMillis();
            if (context == null) {
                return;
            }

            try {
                // This check uses core.context, which only initLorvatec assigns, while the outer
                // null check tested the caller's context.
                if (!LorvatecCore.isEnabled(core.context)) {
                    return;
                }
                // params is shared with onPageEnd; clearing drops the previous page's fields so
                // the end record holds this page's start fields plus its own end fields.
                core.params.clear();
                String cn = context.getClass().getCanonicalName();
                UserIdManager userIdManager = UserIdManager.getInstance(context);
                // A result of 1 sets PFA to "1" and marks the class name through markActivity; any
                // other result gives "0".
                int isFirstActivityEver = userIdManager.checkFirstActivity(cn);
                core.params.put("SSD", DefaultValues.getSsd());
                core.params.put("PST", String.valueOf(core.pageStartTime));
                core.params.put("CN", cn);
                // End-side fields start blank and are filled by onPageEnd. TYPE is "0" here,
                // whereas pages reported from web content in onLoadResource use "1".
                core.params.put("PET", "");
                core.params.put("PID", pageId);
                core.params.put("NT", "");
                core.params.put("PF", "");
                core.params.put("PT", "");
                core.params.put("URL", "");
                core.params.put("TYPE", "0");
                core.params.put("PFA", isFirstActivityEver == 1 ? "1" : "0");
                if (isFirstActivityEver == 1) {
                    userIdManager = UserIdManager.getInstance(context);
                    userIdManager.markActivity(cn);
                }
                // Mode 0 records a page start; onPageEnd passes 1 for the end record.
                EventRecorder.getInstance(core.context).recordPage(core.params, 0);
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("pageInfoResumed2:").append(e.toString());
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onPageStartDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 用户手动调用的每一个Activity应该用此方法来记录页面离开以及访问时长
     *
     * @param context 应用上下文
     * @param pageId  页面ID
     * @param pageUrl 页面URL地址
     * @param pd      页面数据
     */
    public static void onPageEnd(Context context, String pageId, String pageUrl, Map<String, Object> pd) {
        if (context == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(pageId)) {

            }
            if (!TextUtils.isEmpty(pageUrl)) {

            }

            LorvatecCore core = LorvatecCore.Holder.getInstance();
            if (!LorvatecCore.isEnabled(context)) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Nothing is recorded when no start has set pageStartTime or when the page lasted 1000
            // ms or less. Example: start at 10000 and end at 10800 gives 800, so it is skipped;
            // end at 11500 gives 1500 and is recorded. pageStartTime is not reset here, so a
            // second end for the same start is also measured from it.
            if (core.pageStartTime == 0 || currentTime - core.pageStartTime <= 1000) {
                return;
            }
            try {
                // These puts write into the map filled by onPageStart; PID is replaced by this
                // call's pageId even if it differs from the start's.
                core.params.put("PET", String.valueOf(currentTime));
                core.params.put("PID", pageId);
                core.params.put("URL", pageUrl == null ? "" : pageUrl);
                // A null map is stored as "" so the PPD key is present in every end record.
                core.params.put("PPD", pd == null ? "" : pd);

                EventRecorder.getInstance(context).recordPage(core.params, 1);
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("pageInfoPaused:").append(e.toString());

                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onPageStartDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 该方法用来监测用户自定义事件，在用户需要监控的地方调用
     *
     * @param context 应用上下文
     * @param ei      事件id
     * @param ed      事件属性
     */
    public static void onEvent(Context context, String ei, Map<String, Object> ed) {
        if (context == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(ei)) {

            }
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            if (!LorvatecCore.isEnabled(core.context)) {
                return;
            }
            // currentTime holds the time of the previous call, recorded or dropped, not the
            // current time.
            long currentTime = core.lastEventTime;
            // A call is recorded only if it is the first call, the previous event had a different
            // non-empty id, or the previous call was more than 1000 ms ago. For example, the same id
            // at t=0 and again at t=500 ms is dropped, because 500 is not more than 1000.
            if (currentTime == 0
                    || !TextUtils.isEmpty(core.lastEventName) && !core.lastEventName.equals(ei)
                    || currentTime != 0 && System.currentTimeMillis() - currentTime > 1000) {
                core.lastEventName = ei;
                try {
                    // Each event gets a fresh map, so no fields carry over from earlier events;
                    // NT, IP and GL are sent blank.
                    Map<String, Object> ehi = new HashMap<String, Object>();
                    ehi.put("EI", ei);
                    ehi.put("EHT", String.valueOf(System.currentTimeMillis()));
                    ehi.put("NT", "");
                    ehi.put("SSD", DefaultValues.getSsd());
                    ehi.put("IP", "");
                    ehi.put("GL", "");
                    ehi.put("EPD", ed == null ? "" : ed);
                    EventRecorder.getInstance(context).recordEvent(ehi);
                } catch (Throwable e) {
                    if (DebugConfig.debug) {
                        new StringBuilder("eventInfo:").append(e.toString());
                    }
                }
            }
            // Updated on every call, dropped or not. Example: the same id at 0, 600 and 1200 ms
            // records only the first, because each later gap is 600 ms, not more than 1000.
            core.lastEventTime = System.currentTimeMillis();
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> eventInfoDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }

    }



    /**
     * 添加推送信息，clickToken为true时注册监听
     *
     * @param context      应用的上下文
     * @param explain      Json串类型，用户自定义的数据
     * @param clickToken   true是要监听，false是不监听
     * @param pushListener 推送监听
     */
    public static void addPush(Context context, String explain, boolean clickToken, PushInfoManager.PushListener pushListener) {
        if (context == null) {
            return;
        }
        try {
            // An empty string returns before anything is parsed or saved.
            if (TextUtils.isEmpty(explain)) {
                return;
            }

            LorvatecCore.Holder.getInstance();
            try {
                if (!LorvatecCore.isEnabled(context)) {
                    return;
                }
                // A string that is not a JSON object throws here and is caught by the inner block,
                // so nothing is saved. When EGPUSH_CINFO is present, its value replaces explain
                // for both the record and the listener registration.
                JSONObject object = new JSONObject(explain);
                if (object.has("EGPUSH_CINFO")) {
                    explain = object.optString("EGPUSH_CINFO");
                }
                ActivityInfo mPush = ActivityInfo.create(explain, clickToken);
                mPush.ssd = DefaultValues.getSsd();

                // The listener is keyed by the unwrapped explain string.
                if (clickToken) {
                    /**
                     * 传入的hasListener值为true时设置监听，否则不设置监听
                     */
                    PushInfoManager.getInstance(context).register(explain, pushListener);
                }
                // The record is saved whether or not a listener was registered.
                LorvatecDatabase.getInstance(PushInfoManager.getInstance(context).context).saveCampaign(mPush);
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("addCampaign:").append(e.toString());
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> addPushId: ").append(e.toString());
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * @param context 上下文(Activity或Service)
     * @param status  debug调试状态是否开启
     */
    private static void setDebugMode(Context context, boolean status) {
        if (context == null) {
            return;
        }
        try {
            LorvatecCore.Holder.getInstance();
            if (!LorvatecCore.isEnabled(context)) {
                return;
            }
            /**
             *     开启debug调试状态
             */
            Constants.setDebugMode(status);
            SharedPrefs.getInstance(context).setDebugMode(status);
            UserIdManager.getInstance(context).setDebugMode(status);
            Constants.debugMode = status;
            // DebugReporter.init runs in both branches, before either start or stop.
            if (status) {
                DebugReporter.init(context);
                DebugReporter.startDebug();
            }
            else {
                DebugReporter.init(context);
                DebugReporter.stopDebug();
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> setDebugModeDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }
    /**
     * 解析WebView加载的资源URL，分发页面开始、页面结束、自定义事件及用户信息
     */
    private static void onLoadResource(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            if (!LorvatecCore.isEnabled(core.context)) {
                return;
            }
            JsBridge mJsBridge = JsBridge.getInstance(core.context);
            // The parsed type is stored on the shared bridge instance, then compared with four
            // names; any other type, null included, falls through with no action.
            mJsBridge.eventType = JsParser.parseEventType(url);
            if ("EGPageStart".equals(mJsBridge.eventType)) {
                String startParams = JsParser.parseParams(url);
                Map<String, Object> p = PageInfo.create(startParams, webView);
                // Both page start and page end build their map from the URL parameters and the
                // WebView and tag it with TYPE "1".
                p.put("TYPE", "1");
                LorvatecCore.Holder.getInstance().pageStart(p);
            } else if ("EGPageEnd".equals(mJsBridge.eventType)) {
                String endParams = JsParser.parseParams(url);
                Map<String, Object> p = PageInfo.create(endParams, webView);
                p.put("TYPE", "1");
                LorvatecCore.Holder.getInstance().pageEnd(p);

            } else if ("EGEvent".equals(mJsBridge.eventType)) {
                String eventParams = JsParser.parseParams(url);
                Map<String, Object> e = CustomEventInfo.create(eventParams);
                LorvatecCore.Holder.getInstance().event(e);

            } else if ("EGUInfo".equals(mJsBridge.eventType)) {
                String userParams = JsParser.parseParams(url);
                // The action and the user are both parsed from the same parameter string.
                String action = JsBridge.getAction(userParams);
                EGUser p = EGUser.parse(userParams);
                // Action "0" goes to signOn and "1" to signOnCompat; any other action is ignored.
                if (action.equals("0")) {
                    LorvatecCore.Holder.getInstance().signOn(mJsBridge.context, p);
                } else if (action.equals("1")) {
                    LorvatecCore.Holder.getInstance().signOnCompat(mJsBridge.context, p);

                }

            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onLoadResourceDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 登录接口实施代理
     *
     * @param context 应用上下文
     * @param eguser  由用户传入的User实例
     */
    private static void onProfileSignOn(Context context, EGUser eguser) {
        if (context == null) {
            return;
        }
        try {
            // The user id must be 1 to 64 characters with no whitespace. Example: "user 1" fails
            // because of the space, and a 65-character id fails on length. A null user or id
            // throws and is swallowed by the catch.
            if (!eguser.userId.matches("^\\S{1,64}$")) {
                return;
            }
            LorvatecCore.Holder.getInstance().signOn(context, eguser);
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onProfileSignOnDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 登录接口兼容方法
     *
     * @param context 应用的上下文
     * @param eGUser  EGUser信息实例
     */
    private static void onProfileSignOnCompat(Context context, EGUser eGUser) {
        if (context == null) {
            return;
        }
        try {
            // Same 1 to 64 non-whitespace rule as onProfileSignOn.
            if (!eGUser.userId.matches("^\\S{1,64}$")) {
                return;
            }
            LorvatecCore.Holder.getInstance().signOnCompat(context, eGUser);
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onProfileSignOnDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 登出接口实施代理
     *
     * @param context 应用上下文
     */
    private static void onProfileSignOff(Context context) {
        if (context == null) {
            return;
        }
        try {
            LorvatecCore.Holder.getInstance();
            /**
             * 启动登出操作处理线程任务
             */
            try {
                if (!LorvatecCore.isEnabled(context)) {
                    return;
                }
                // UserCache is cleared on the caller's thread before ProfileSignOffTask is queued,
                // so the clear has already happened when the task runs.
                UserCache.clear();
                ThreadPool.run(new ProfileSignOffTask(context));
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("onProfileSignOff:").append(e.toString());
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onProfileSignOffDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * 进程被杀前调用，记录应用结束时间并最多等待1秒
     *
     * @param context 应用上下文
     */
    private static void onKillProcess(Context context) {
        if (context == null) {
            return;
        }
        try {
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            if (!LorvatecCore.isEnabled(context)) {
                return;
            }
            DefaultValues hProfile = DefaultValues.getInstance(context);
            // The end time is kept in a static field and also put into the profile's params under
            // AET.
            DefaultValues.appEndTime = System.currentTimeMillis();
            hProfile.params.put("AET", DefaultValues.appEndTime);
            // The pending end runnable is removed and the kill runnable posted with no delay, so
            // the kill path replaces the normal end path.
            hProfile.handler.removeCallbacks(hProfile.endRunnable);
            hProfile.handler.postDelayed(hProfile.killRunnable, 0L);
            // The caller's thread then blocks on coreLock for at most 1000 ms, returning sooner
            // only if coreLock is notified; an interrupt is printed and the method returns.
            synchronized (core.coreLock) {
                try {
                    core.coreLock.wait(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onKillProcessDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * 保存指定推送引擎的推送ID
     *
     * @param context 应用的上下文
     * @param cidKey  推送引擎标识
     * @param cID     推送ID
     */
    private static void enablePush(Context context, String cidKey, String cID) {
        if (context == null) {
            return;
        }
        try {
            // Both the provider key and the id must be non-empty; one PropertyInfo holding both is
            // saved.
            if (TextUtils.isEmpty(cidKey)) {
                return;
            }

            if (TextUtils.isEmpty(cID)) {
                return;
            }
            LorvatecCore.Holder.getInstance();
            try {
                if (!LorvatecCore.isEnabled(context)) {
                    return;
                } else {
                    PushInfoManager mPm = PushInfoManager.getInstance(context);
                    PropertyInfo pushId = new PropertyInfo();
                    pushId.provider = cidKey;
                    pushId.pushId = cID;
                    LorvatecDatabase.getInstance(mPm.context).savePushId(pushId);
                }
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("enablePush:").append(e.toString());
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> addPushId: ").append(e.toString());
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * 删除指定推送引擎的推送ID
     *
     * @param context 上下文
     * @param cidKey  控制的开关（需和开启时的key是一致的）
     */
    private static void disablePush(Context context, String cidKey) {
        if (context == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(cidKey)) {
                return;
            }
            LorvatecCore.Holder.getInstance();
            try {
                if (!LorvatecCore.isEnabled(context)) {
                    return;
                } else {
                    PushInfoManager mPm = PushInfoManager.getInstance(context);
                    // Removes every stored id for this provider, so cidKey must equal the key
                    // passed to enablePush.
                    LorvatecDatabase.getInstance(mPm.context).deletePushIdsByProvider(cidKey);
                }
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("disablePush:").append(e.toString());
                }
            }

        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> addPushId: ").append(e.toString());
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * Activity创建时处理推送打开、应用拉起及h5sdk链接
     *
     * @param activity 当前Activity
     * @param listener 推送监听
     */
    private static void onActivityCreate(Activity activity, PushInfoManager.PushListener listener) {

        if (activity == null) {
            return;
        }
        try {
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            if (LorvatecCore.isEnabled(core.context)) {
                // Three independent cases are handled in order: a wrapped push-open intent, a
                // wrapped app-pull intent, and a data URI. More than one can apply to the same
                // intent.
                Intent eIntent = activity.getIntent();
                Intent intent = activity.getIntent();
                Intent openApp = intent.getParcelableExtra("intent_key");
                // The wrapped intent is started only if canStart accepts it, and the push-open
                // task is then submitted with the notification id.
                if (openApp != null && canStart(activity, openApp)) {
                    String noId = intent.getStringExtra("notification_id");
                    activity.startActivity(openApp);
                    LorvatecCore.PushOpenTask task = core.new PushOpenTask(noId, activity);
                    ThreadPool.Holder.executor.submit(task);
                }

                // This block has its own catch, so a failure here still lets the data-URI check
                // below run.
                try {
                    Intent activityIntent = activity.getIntent();
                    Intent pullIntent = activityIntent.getParcelableExtra("appPullIntentKey");
                    if (pullIntent != null && canStart(activity, pullIntent)) {
                        activity.startActivity(pullIntent);
                        String deepLink = activityIntent.getStringExtra("deepLink");
                        // The "packageName" extra is passed to the task as connectType.
                        String connectType = activityIntent.getStringExtra("packageName");
                        LorvatecCore.AppPullTask pullTask = core.new AppPullTask(activity, connectType, deepLink);
                        ThreadPool.Holder.executor.submit(pullTask);
                    }
                } catch (Throwable e) {
                }

                if (eIntent.getData() != null) {
                    Uri uri = Uri.parse(eIntent.getDataString());
                    if (uri != null) {
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        // Only "h5sdk" links to host "com.lorvatec.cn" are handled. Other deep links
                        // are left to the app.
                        if ("h5sdk".equals(scheme) && "com.lorvatec.cn".equals(host)) {
                            // The listener and URI are stored on the profile singleton; removing
                            // the tick runnable before posting it leaves at most one pending tick.
                            DefaultValues vProfile = DefaultValues.getInstance(core.context);
                            vProfile.listener = listener;
                            vProfile.uri = uri;
                            vProfile.handler.removeCallbacks(vProfile.tickRunnable);
                            vProfile.handler.postDelayed(vProfile.tickRunnable, 0L);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onCreateDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }


    /**
     * 判断传入的Intent能否启动：本应用内未导出的Activity不启动，并去除URI授权标志
     *
     * @param activity 当前Activity
     * @param target   待启动的Intent
     */
    private static boolean canStart(Activity activity, Intent target) {
        // Resolves the intent with no flags to find the activity it would start.
        android.content.pm.ActivityInfo info = target.resolveActivityInfo(activity.getPackageManager(), 0);
        // An intent that resolves to no activity is refused.
        if (info == null) {
            return false;
        }
        // A non-exported activity in this app's own package is refused; exported ones and
        // activities of other packages pass. Example: own package with exported false returns
        // false.
        if (activity.getPackageName().equals(info.packageName) && !info.exported) {
            return false;
        }
        // The URI grant flags are cleared on the target itself before it is started, so the
        // launched activity receives no URI permissions through these flags.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return true;
    }


    /**
     * Activity执行onResume 时调用的方法
     *
     * @param context 应用上下文
     */
    public static void onResumeDelegate(Context context) {
        if (context == null) {
            return;
        }
        try {
            LorvatecCore.Holder.getInstance();
            if (LorvatecCore.isEnabled(context)) {
                // Only runs below API 14, where no lifecycle callbacks were registered in
                // initLorvatec.
                if (Build.VERSION.SDK_INT < 14) {
                    // On API 14 and above this call does nothing, because the lifecycle callbacks
                    // from initLorvatec already handle resume.
                    DefaultValues hProfile = DefaultValues.getInstance(context);
                    hProfile.onResume();
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onResumeDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * Activity执行onPause 时调用的方法
     *
     * @param context 应用上下文
     */
    public static void onPauseDelegate(Context context) {
        if (context == null) {
            return;
        }
        try {
            LorvatecCore.Holder.getInstance();
            if (LorvatecCore.isEnabled(context)) {
                // Mirrors onResumeDelegate: the pause is forwarded only below API 14, where
                // initLorvatec registered no lifecycle callbacks.
                if (Build.VERSION.SDK_INT < 14) {
                    DefaultValues hProfile = DefaultValues.getInstance(context);
                    hProfile.onPause();
                }
            }
        } catch (Throwable e) {
            try {
                if (DebugConfig.debug) {
                    String tag = Constants.TAG;
                    new StringBuilder("APICheck -> onPauseDelegate: ").append(e.toString());
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

}
