/*
 * Tracks the app session from Activity callbacks and stores session and wake records. onResume
 * starts a session once and cancels any pending end; onPause stamps the end time and schedules
 * endRunnable on the main-thread handler 30 seconds later. When that fires, endSession writes an
 * AppOpenInfo row and clears params and ssd, and endRunnable queues an upload of that session on
 * the SDK thread. killRunnable ends the session without uploading and wakes threads waiting on the
 * core lock; tickRunnable records a wake from the stored uri.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorvatec.monitor.LorvatecCore;
import com.lorvatec.monitor.cache.NetworkState;
import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.identity.UserIdManager;
import com.lorvatec.monitor.imp.AppOpenInfo;
import com.lorvatec.monitor.imp.WakeInfo;
import com.lorvatec.monitor.thread.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用会话：Activity的onResume开始会话，最后一个onPause后30秒无新的onResume时结束会话，
 * 保存应用打开关闭记录并上传该会话的数据
 */
public final class DefaultValues {

    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_SESSION_ID = "";

    /**
     * 会话超时：应用退到后台超过此时长视为会话结束
     */
    private static final long SESSION_TIMEOUT = 30 * 1000L;

    /**
     * Millisecond time of the most recent onPause, shared across the process.
     */
    public static long appEndTime;

    /**
     * 当前会话开始时间
     */
    private static String ssd;

    private static DefaultValues instance;

    private final Context context;

    /**
     * 当前会话的参数：AST开始时间，AET结束时间
     */
    public final Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Runs the posted end callback on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PushInfoManager.PushListener listener;

    /**
     * 唤醒应用的h5sdk链接
     */
    public Uri uri;

    private DefaultValues(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DefaultValues getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultValues(context);
        }
        return instance;
    }

    /**
     * 当前会话开始时间，还没有会话时以当前时间开始新会话
     */
    public static synchronized String getSsd() {
        if (ssd == null) {
            // The first caller after a session ends opens a new one, whose id is the current
            // millisecond time as text.
            ssd = String.valueOf(System.currentTimeMillis());
        }
        return ssd;
    }

    public void onResume() {
        // Cancelling here keeps a quick switch between Activities, or a return within 30 seconds,
        // inside one session.
        handler.removeCallbacks(endRunnable);
        // AST is set only once per session, so later resumes do not move the start.
        if (!params.containsKey("AST")) {
            params.put("AST", String.valueOf(System.currentTimeMillis()));
            params.put("SSD", getSsd());
        }
    }

    public void onPause() {
        appEndTime = System.currentTimeMillis();
        // AET is stored as a Long, unlike AST which is text; endSession converts both with
        // String.valueOf.
        params.put("AET", appEndTime);
        handler.removeCallbacks(endRunnable);
        // Removing first leaves a single pending end, timed from the latest pause.
        handler.postDelayed(endRunnable, SESSION_TIMEOUT);
    }

    /**
     * 保存会话的应用打开关闭记录并结束会话
     *
     * @return 结束的会话开始时间，没有会话时为null
     */
    private String endSession() {
        if (!params.containsKey("AST")) {
            // Without AST no session is open, so nothing is written and a repeat call after the
            // session ended does nothing.
            return null;
        }
        String sessionId = String.valueOf(params.get("SSD"));
        AppOpenInfo info = new AppOpenInfo();
        info.startTime = String.valueOf(params.get("AST"));
        // AET is absent if the session ends before any onPause, for example through killRunnable.
        info.endTime = params.containsKey("AET") ? String.valueOf(params.get("AET")) : null;
        info.sessionId = sessionId;
        UserIdManager.init(context);
        // installedFirstStart is "1" only when UserIdManager reports user type "1".
        info.installedFirstStart = "1".equals(UserIdManager.getUserType()) ? "1" : "0";
        info.installedBackgroundStart = "0";
        info.networkType = NetworkState.SingletonHolder.getInstance().networkType;
        info.networkIp = "";
        info.geographyLocation = "";
        LorvatecDatabase.getInstance(context).insertApplicationRecord(info);
        // Clearing params and ssd together makes the next onResume or getSsd start a fresh
        // session.
        params.clear();
        synchronized (DefaultValues.class) {
            ssd = null;
        }
        return sessionId;
    }

    /**
     * 会话超时结束：保存记录后上传该会话的数据
     */
    public final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            String sessionId = endSession();
            // null means no session was open, so no upload is queued.
            if (sessionId != null) {
                LorvatecCore core = LorvatecCore.Holder.getInstance();
                ThreadPool.run(core.new UploadTask(context, sessionId));
            }
        }
    };

    /**
     * 进程结束：保存记录后唤醒等待中的onKillProcess
     */
    public final Runnable killRunnable = new Runnable() {
        @Override
        public void run() {
            endSession();
            LorvatecCore core = LorvatecCore.Holder.getInstance();
            // notifyAll runs after endSession returns, so a thread waiting on coreLock resumes
            // only once the record is written.
            synchronized (core.coreLock) {
                core.coreLock.notifyAll();
            }
        }
    };

    /**
     * 应用被h5sdk链接唤醒：保存唤醒记录并回调监听
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With no stored link nothing is recorded and the listener is not called.
            if (uri == null) {
                return;
            }
            UserIdManager.init(context);
            WakeInfo wakeInfo = new WakeInfo();
            wakeInfo.huid = UserIdManager.getHuid();
            wakeInfo.wf = uri.toString();
            wakeInfo.wt = String.valueOf(System.currentTimeMillis());
            // getSsd opens a new session id if none is open, so a wake record always carries one.
            wakeInfo.sessionId = getSsd();
            LorvatecDatabase.getInstance(context).insertWakeRecord(wakeInfo);
            if (listener != null) {
                listener.onPushClick(uri.toString());
            }
        }
    };
}
