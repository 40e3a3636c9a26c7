/*
 * A singleton that holds the SDK's shared runtime state and provides Runnable tasks for startup,
 * starting the service, opened pushes, app-pull records and uploads. The WebView page and event
 * calls stamp the time and the current session from DefaultValues onto the caller's map and pass
 * it to EventRecorder. pageEnd copies the start time, session and class name from the map kept by
 * pageStart, so the start call must come first for the same page. StartTask sets up the user id,
 * then runs an UploadTask with no session, which only resends stored reports.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorvatec.monitor.cache.UserCache;
import com.lorvatec.monitor.crypto.KeyCipher;
import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.identity.UserIdManager;
import com.lorvatec.monitor.imp.AppJsonRecord;
import com.lorvatec.monitor.imp.AppPullRecord;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.manager.DefaultValues;
import com.lorvatec.monitor.manager.EventRecorder;
import com.lorvatec.monitor.manager.PushInfoManager;
import com.lorvatec.monitor.report.ReportBuilder;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK核心：保存运行状态，并提供初始化、生命周期、推送及上传任务
 */
public final class LorvatecCore {

    /**
     * Nothing in this class assigns it; the WebView methods pass it to EventRecorder.getInstance.
     */
    public Context context;

    /**
     * 当前页面的开始时间
     */
    public long pageStartTime;

    /**
     * 上一次自定义事件的调用时间及事件id
     */
    public long lastEventTime;
    public String lastEventName;

    /**
     * 当前页面的采集参数
     */
    public final Map<String, Object> params = new HashMap<String, Object>();

    /**
     * 进程结束时等待记录完成所用的锁
     */
    public final Object coreLock = new Object();

    /**
     * WebView中当前页面的采集参数
     */
    private Map<String, Object> webPageParams = new HashMap<String, Object>();

    /**
     * Only Holder creates the single instance.
     */
    private LorvatecCore() {
    }

    /**
     * The instance is created when Holder is first loaded, and the JVM makes class initialization
     * thread-safe.
     */
    public static final class Holder {
        private static final LorvatecCore INSTANCE = new LorvatecCore();

        public static LorvatecCore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 有可用的上下文时SDK才工作
     */
    public static boolean isEnabled(Context context) {
        // The only check is that the context is not null.
        return context != null;
    }

    /**
     * WebView页面开始
     */
    public void pageStart(Map<String, Object> p) {
        pageStartTime = System.currentTimeMillis();
        // Times are stored as strings of epoch milliseconds. An empty PET marks a page that has
        // not ended yet.
        p.put("PST", String.valueOf(pageStartTime));
        p.put("PET", "");
        p.put("SSD", DefaultValues.getSsd());
        // Keeps a reference to the caller's map rather than a copy, so later changes the caller
        // makes to it show up in pageEnd.
        webPageParams = p;
        // The second argument is 0 for a page start and 1 for a page end.
        EventRecorder.getInstance(context).recordPage(p, 0);
    }

    /**
     * WebView页面结束，沿用开始时的开始时间、会话及类名
     */
    public void pageEnd(Map<String, Object> p) {
        // Reusing the start map's values keeps the end record matched to its start, even if the
        // session has changed since then.
        p.put("PST", webPageParams.get("PST"));
        p.put("SSD", webPageParams.get("SSD"));
        p.put("CN", webPageParams.get("CN"));
        p.put("PET", String.valueOf(System.currentTimeMillis()));
        EventRecorder.getInstance(context).recordPage(p, 1);
    }

    /**
     * WebView自定义事件
     */
    public void event(Map<String, Object> e) {
        // Each event gets its own time and the session current at the moment of the call.
        e.put("EHT", String.valueOf(System.currentTimeMillis()));
        e.put("SSD", DefaultValues.getSsd());
        EventRecorder.getInstance(context).recordEvent(e);
    }

    /**
     * 用户登录：替换缓存及数据库中的用户
     */
    public void signOn(Context ctx, EGUser user) {
        // The user is replaced in the cache first, then saved to the database.
        UserCache.setUser(user);
        LorvatecDatabase.getInstance(ctx).saveUser(user);
    }

    /**
     * 用户登录兼容方法：与已保存的同一用户合并信息，否则按新用户登录
     */
    public void signOnCompat(Context ctx, EGUser user) {
        // The merge path runs only when a user is cached and mergeIfSameUser accepts the new one;
        // the merged cached user is then written back. Otherwise the user is signed on as new.
        if (UserCache.getUser() != null && UserCache.mergeIfSameUser(user)) {
            LorvatecDatabase.getInstance(ctx).updateUser(UserCache.getUser());
        } else {
            signOn(ctx, user);
        }
    }

    /**
     * 初始化线程：生成用户标识，并补传之前未上传成功的数据
     */
    public class StartTask implements Runnable {
        private final Context ctx;

        public StartTask(Context ctx) {
            // Holds the application context, so a queued task does not keep an Activity alive.
            this.ctx = ctx.getApplicationContext();
        }

        @Override
        public void run() {
            // The upload runs inline on the same thread, after the user id is set up.
            UserIdManager.init(ctx);
            // A null session means no new report is built; only stored reports are sent.
            new UploadTask(ctx, null).run();
        }
    }

    /**
     * 启动SDK的监测服务
     */
    public class ServiceStartTask implements Runnable {
        private final Context ctx;

        public ServiceStartTask(Context ctx) {
            this.ctx = ctx.getApplicationContext();
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent();
                // The service is started by its class name, and any Throwable from the start is
                // caught; it is printed only in runtime debug mode.
                intent.setClassName(ctx, "com.lorvatec.monitor.fangzhou.service.MonitorService");
                ctx.startService(intent);
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Activity生命周期监听：Activity的onResume/onPause交给会话处理
     */
    public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume and pause are forwarded to the session logic; the other callbacks do
            // nothing.
            DefaultValues.getInstance(activity).onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DefaultValues.getInstance(activity).onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 推送被打开：标记活动已点击并通知监听
     */
    public class PushOpenTask implements Runnable {
        private final String notificationId;
        private final Context ctx;

        public PushOpenTask(String notificationId, Activity activity) {
            this.notificationId = notificationId;
            this.ctx = activity.getApplicationContext();
        }

        @Override
        public void run() {
            PushInfoManager.getInstance(ctx).onOpen(notificationId);
        }
    }

    /**
     * 应用被其他应用拉起：保存拉起记录
     */
    public class AppPullTask implements Runnable {
        private final Context ctx;
        private final String packageName;
        private final String deepLink;

        public AppPullTask(Activity activity, String packageName, String deepLink) {
            this.ctx = activity.getApplicationContext();
            this.packageName = packageName;
            this.deepLink = deepLink;
        }

        @Override
        public void run() {
            AppPullRecord record = new AppPullRecord();
            record.packageName = packageName;
            record.deepLink = deepLink;
            // Happen time in epoch milliseconds, as a string.
            record.happenTime = String.valueOf(System.currentTimeMillis());
            try {
                PackageManager pm = ctx.getPackageManager();
                // The label lookup throws if the package is not installed; the catch then stores
                // an empty name and the record is still inserted.
                record.appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (Throwable e) {
                record.appName = "";
            }
            LorvatecDatabase.getInstance(ctx).insertAppPull(record);
        }
    }

    /**
     * 上传任务：把会话的数据组装成一条待上传记录并清除已组装的数据，
     * 然后依次压缩加密上传所有待上传记录，上传成功的记录被删除
     */
    public class UploadTask implements Runnable {
        private final Context ctx;
        private final String ssd;

        /**
         * @param ssd 要组装的会话开始时间，为null时只上传已有的待上传记录
         */
        public UploadTask(Context ctx, String ssd) {
            this.ctx = ctx.getApplicationContext();
            this.ssd = ssd;
        }

        @Override
        public void run() {
            try {
                LorvatecDatabase db = LorvatecDatabase.getInstance(ctx);
                // A report is built only for a given session; a null session skips straight to
                // sending stored reports.
                if (ssd != null) {
                    JSONObject report = new JSONObject();
                    // The page, event, wake and campaign sections are filtered by session; the
                    // other sections use everything stored.
                    report.put("DevInfo", ReportBuilder.getBaseInfo(ctx));
                    report.put("UserInfo", ReportBuilder.getUserInfo(ctx));
                    report.put("AppInfo", ReportBuilder.getAppOpenInfos(ctx));
                    report.put("PageInfo", ReportBuilder.getPageInfos(ctx, ssd));
                    report.put("EventInfo", ReportBuilder.getCustomEventInfos(ctx, ssd));
                    report.put("UgdInfo", ReportBuilder.getUgdInfo(ctx));
                    report.put("WakeInfo", ReportBuilder.getWakeInfo(ctx, ssd));
                    report.put("CampaignInfo", ReportBuilder.getActivityInfos(ctx, ssd));
                    report.put("ServicePullInfo", ReportBuilder.getNetworkAppInfos(ctx));
                    report.put("AppPullInfo", ReportBuilder.getDownloadInfos(ctx));
                    report.put("AccountInfo", ReportBuilder.getAccountInfos(ctx));
                    AppJsonRecord record = new AppJsonRecord();
                    record.json = report.toString();
                    // The report is stored before the source tables are cleared, and sending reads
                    // the stored copy, so a failed post leaves it for a later run.
                    db.insertAppJson(record);
                    db.clearApplicationInfo();
                    db.clearOldPages();
                    db.clearEvents();
                    db.clearWakeInfo();
                    db.clearServicePulls();
                    db.clearAppPulls();
                }
                AppJsonRecord pending = db.getAppJson();
                // Sends one stored report at a time, deleting it by id after a success. The loop
                // stops at the first failed post, leaving that report and the rest in place.
                while (pending != null && post(pending.json)) {
                    db.deleteAppJson(pending.id);
                    pending = db.getAppJson();
                }
            } catch (Throwable e) {
                if (DebugConfig.debug) {
                    new StringBuilder("upload:").append(e.toString());
                    e.printStackTrace();
                }
            }
        }

        /**
         * 压缩加密后POST到上传地址，返回200时为成功
         */
        private boolean post(String json) throws Exception {
            // Opens a new connection for each report, to the URL in Constants at that moment.
            HttpURLConnection conn = (HttpURLConnection) new URL(Constants.uploadUrl).openConnection();
            try {
                // Each of the connect and read steps gives up after 15 seconds.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The app key travels in the AK header, and the body is the cipher's hex text as
                // UTF-8 bytes.
                conn.setRequestProperty("AK", Constants.appKey);
                OutputStream out = conn.getOutputStream();
                out.write(KeyCipher.encryptToHex(json).getBytes("utf-8"));
                out.close();
                // Only HTTP 200 counts as success; any other status keeps the report stored.
                return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                // The connection is closed in every case, including when an exception is thrown.
                conn.disconnect();
            }
        }
    }
}
