/*
 * Keeps a single shared client that binds to a remote game buoy service through AIDL and passes
 * requests to it. init stores the context weakly, queues the caller's callback and starts a bind
 * unless one is already under way. bindBuoyService then either arms a three-second timeout on the
 * main looper or, when bindService returns false, starts a transfer activity and schedules a
 * rebind (if useTransferActivity is set) or fails every queued callback with code 10. request
 * saves the caller's callback in pendingCallbacks under the method name and hands the service the
 * shared ICallback built from this client. unbind cancels the timeout, unbinds and clears service
 * and bindState.
 */
package com.huawei.hms.support.api.game.buoy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.hms.support.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端与远程服务端通讯
 *
 */
public class BuoyServiceClient {

    private static final String TAG = "BuoyServiceApiClient";

    // bind超时时间
    private static final int BIND_TIMEOUT = 3 * 1000;

    // 接收超时消息
    private static final int BIND_TIMEOUT_MSG = 2;

    // 单例模式数据
    private static volatile BuoyServiceClient instance = new BuoyServiceClient();

    /**
     * Weak so this long-lived singleton does not hold the caller's context; every init that gets
     * past its null checks replaces it, and bindBuoyService, retryAidl and unbind read it.
     */
    WeakReference<Context> contextRef;
    /**
     * Created lazily on the main looper by scheduleBindTimeout and dropped by cancelBindTimeout,
     * so a non-null value means a timeout message may be pending.
     */
    private Handler handler = null;
    // 服务代理接口
    IGameBuoyService service = null;

    // 绑定失败时是否通过中转页面重试
    boolean useTransferActivity = false;

    // 绑定状态（0代表绑定中断，1代表绑定中，2代表绑定完成）
    int bindState = 0;

    // 请求回调映射集合
    Map<String, Callback> pendingCallbacks = new HashMap<>();

    // 等待绑定结果的回调
    private List<Callback> pendingHandlers = new ArrayList<>();

    // 远程服务请求回调
    private ICallback callback = new BuoyRequestCallback(this);

    // 服务连接状态监听器
    private ServiceConnection serviceConnection = new BuoyServiceConnection(this);

    // 单例模式实现
    private BuoyServiceClient() {
        // 保证单例不可实例化
    }

    /**
     * 单例模式
     *
     * @return BuoyServiceClient {@link BuoyServiceClient}
     */
    public static BuoyServiceClient getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context, boolean useTransferActivity, Callback handler) {
        Logger.info(TAG, "start to init the service:" + context);
        if (context == null) {
            Logger.warn(TAG, "param context is null");
            return;
        }

        if (handler == null) {
            Logger.warn(TAG, "param handler is null");
            return;
        }

        // The context is replaced even when the service is already bound, so a later unbind uses
        // the newest context.
        contextRef = new WeakReference<>(context);
        if (service != null) {
            // 已经绑定服务则调用回调
            Logger.info(TAG, "remote service is binded");
            // An already bound service answers this caller with 0 at once, and the callback is not
            // queued.
            handler.onResult(0, null);

            return;
        }

        // 添加请求回调
        pendingHandlers.add(handler);

        // 已经发起bind了
        if (bindState == 1) {
            // A second init while binding only adds its callback to pendingHandlers and keeps the
            // first caller's useTransferActivity choice.
            Logger.info(TAG, "the remote service is binding");
            return;
        }

        // 标记绑定状态为绑定中
        bindState = 1;
        this.useTransferActivity = useTransferActivity;
        Logger.info(TAG, "start to bind service.");
        bindBuoyService();
    }

    /**
     * AIDL接口服务请求
     *
     * @param requestInfo {@link RequestInfo}
     * @param callback    {@link Callback}
     */
    public void request(RequestInfo requestInfo, Callback callback) {
        // Without a bound service the call fails at once with code 2 and nothing is sent.
        if (service == null) {
            Logger.warn(TAG, "remote service is not binded");
            callback.onResult(2, null);
            return;
        }

        try {
            Logger.debug(TAG, "request:" + requestInfo.getMethod());
            Logger.info(TAG, "request info:" + requestInfo.toString());
            // Keyed by method name, so a second request for the same method before a reply
            // replaces the first callback.
            pendingCallbacks.put(requestInfo.getMethod(), callback);
            // The service gets the shared ICallback, not the caller's callback; the caller's one
            // is reached through pendingCallbacks.
            service.request(requestInfo, this.callback);
        } catch (RemoteException e) {
            Logger.error(TAG, "call remoteService.request exception", e);
            callback.onResult(2, null);
            // Dropping the proxy makes later requests fail with code 2 until service is set again;
            // bindState is left as it was.
            service = null;
        }
    }

    // 注册AIDL接口服务返回的回调函数
    public void registerCallback(String method, Callback callback) {
        pendingCallbacks.put(method, callback);
    }

    /**
     * Reports retCode to each queued init callback, skipping nulls, then clears the queue so no
     * callback is answered twice.
     */
    final void failPendingCallbacks(int retCode) {
        for (Callback pendingHandler : pendingHandlers) {
            if (pendingHandler != null) {
                pendingHandler.onResult(retCode, null);
            }
        }

        pendingHandlers.clear();
    }

    /**
     * 释放服务
     *
     */
    public void unbind() {
        if (contextRef == null) {
            Logger.warn(TAG, "mContext is null");
            return;
        }

        Context context = contextRef.get();
        Logger.info(TAG, "call unbind service:" + context);

        // The context was collected, so unbindService cannot be called and only the local state is
        // reset.
        if (context == null) {
            Logger.warn(TAG, "mContext is null, terminate failed");
            service = null;
            bindState = 0;
            return;
        }

        // 服务未绑定则结束绑定
        if (bindState == 0) {
            Logger.warn(TAG, "the service is not binded, terminate failed");
            service = null;
            bindState = 0;
            return;
        }

        // Cancelling first keeps a pending timeout message from firing after the unbind.
        cancelBindTimeout();
        if (serviceConnection == null) {
            Logger.warn(TAG, "serverConnection is null");
        }
        try {
            // The application context is used here because bindBuoyService binds through it, and the
            // unbind must match that bind.
            context.getApplicationContext().unbindService(serviceConnection);
        } catch (Exception e) {
            Logger.error(TAG, "unbind service exception", e);
        }
        // Reset even when unbindService threw, so a later init can start a fresh bind.
        service = null;
        bindState = 0;
    }

    // 通过bind方式连接服务
    final void bindBuoyService() {
        Logger.debug(TAG, "start to bind service");

        // 获取Context
        Context context = contextRef.get();

        if (context != null) {
            // Setting the package limits the action to that package's service.
            Intent intent = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE");
            intent.setPackage("com.huawei.gamebox");
            if (!context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                Logger.warn(TAG, "bindService result is false!");
                bindState = 0;

                // 绑定失败时按配置通过中转页面重试，否则返回错误
                if (useTransferActivity) {
                    retryAidl();
                } else {
                    // Code 10 tells every waiting init caller that bindService refused the bind.
                    failPendingCallbacks(10);
                }
            } else {
                // The timeout is armed only after bindService accepted the request.
                scheduleBindTimeout();
            }
        } else {
            // Only logs: bindState and pendingHandlers are left as they were.
            Logger.warn(TAG, "bindService fail for context is null!");
        }
    }

    private void scheduleBindTimeout() {
        // Removing an earlier timeout message keeps at most one pending; a handler created here
        // runs BindTimeoutCallback on the main thread.
        if (handler != null) {
            handler.removeMessages(BIND_TIMEOUT_MSG);
        } else {
            handler =
                    new Handler(Looper.getMainLooper(), new BindTimeoutCallback(this));
        }
        // Fires BIND_TIMEOUT_MSG after 3000 ms unless cancelBindTimeout or another schedule
        // removes it first.
        handler.sendEmptyMessageDelayed(BIND_TIMEOUT_MSG, BIND_TIMEOUT);
    }

    // 尝试拉起中转页面后重试
    final void retryAidl() {
        // Cleared first so a later refusal in bindBuoyService fails the queued callbacks rather
        // than reaching retryAidl again.
        useTransferActivity = false;

        Context context = contextRef.get();
        if (context != null) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage("com.huawei.gamebox");
                // A failure to start the activity is only logged; the rebind is scheduled either
                // way.
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(TAG, "start transfer activity exception", e);
            }

            final RetryBindTask retryTask =
                    new RetryBindTask(this);
            // A one-shot Timer runs RetryBindTask after 300 ms on the timer's own thread, and
            // cancel in finally ends that thread even if the task throws.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        retryTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 300);
        } else {
            Logger.warn(TAG, "retryAidl fail for context is null!");
        }
    }

    final void cancelBindTimeout() {
        if (handler != null) {
            // handler is nulled too, so the next scheduleBindTimeout builds a new one.
            handler.removeMessages(BIND_TIMEOUT_MSG);
            handler = null;
        }
    }

    /**
     * 请求回调
     */
    public interface Callback {
        /**
         * @param rst     0 for success 其它表示错误码
         * @param message 返回信息
         */
        void onResult(int rst, String message);
    }
}
