/*
 * Singleton that drives a live push stream: it configures a FlyClient SDK instance, asks a backend
 * through LiveApi to prepare, start, stop and keep alive a room, and forwards SDK and request
 * results to one FLLivePushCallBack. Camera setup goes through setLiveConfig and prepare, and
 * startLive takes the PrepareLive room data that prepareLive's callback delivers. A successful
 * start writes the RTMP address into the config, starts streaming and starts HeartService plus a
 * broadcast receiver whose broadcasts trigger heartbeat requests; stopLive undoes both. Every
 * request Subscription goes into one CompositeSubscription so unSubscribe can cancel them
 * together. currentLive and liveStarted are the state that start, stop and heartbeat share.
 */
package com.dorvimex.flive.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorvimex.flive.api.LiveApi;
import com.dorvimex.flive.api.SchedulerUtils;
import com.dorvimex.flive.filter.FilterFactory;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.base.BaseSubscriberCallBack;
import com.dorvimex.flive.config.LiveFilter;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.StartLive;
import com.dorvimex.flive.service.HeartService;

import flylive.stream.client.FlyClient;
import flylive.stream.core.listener.ConnectionListener;
import flylive.stream.core.listener.VideoChangeListener;
import flylive.stream.model.FlyLiveConfig;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播类:单例模式
 */
public class FLLivePushManager {

    /**
     * Application context captured by the first getInstance call and never replaced afterwards;
     * the constructor reads it, so it must be set before InstanceHolder is first touched.
     */
    private static Context appContext;

    public enum LiveStatus {
        Failed, Successed
    }

    public interface FLLivePushCallBack {

        void startLiveStatus(LiveStatus status);

        void endLiveStatus(LiveStatus status);

        void onOpenConnectionResult(int result);

        void onWriteError(int error);

        void onCloseConnectionResult(int result);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Built in the constructor with the no-argument Handler, so it is bound to the Looper of
     * whichever thread first calls getInstance.
     */
    Handler handler = null;
    private FLLivePushCallBack callBack; //直播回调
    /**
     * Guards stopHeartService so the receiver is unregistered and the service stopped only after
     * startHeartService has run.
     */
    private boolean receiverRegistered = false;
    /**
     * Room passed to the latest startLive, null until then or when startLive got null; stopLive
     * and heartBeat both return early while it is null.
     */
    private PrepareLive currentLive = null; //当前直播间

    private FlyClient flyClient; //直播SDK
    private FlyLiveConfig liveConfig;
    private LiveFilter liveFilter = LiveFilter.ORIGINAL; //预览滤镜
    private boolean pushVideo = true;
    private CompositeSubscription subscriptions;
    private LiveApi liveApi;
    /**
     * Set only once startStreamingLive has actually started the SDK stream; stopLive tears the
     * stream down only when it is true.
     */
    private boolean liveStarted = false;
    /**
     * The heartbeat request currently held in subscriptions, kept so the next heartBeat can remove
     * it.
     */
    private Subscription heartBeatSubscription;

    private FLLivePushManager() {
        flyClient = new FlyClient(); //创建直播SDK实例
        liveConfig = FlyLiveConfig.obtain();//取得 config实例
        liveApi = LiveApi.getInstance(appContext);
        handler = new Handler();
    }


    /**
     * Holder idiom: the instance is created on first access to this class, which happens inside
     * getInstance after appContext has been set.
     */
    private static class InstanceHolder {
        private final static FLLivePushManager instance = new FLLivePushManager();
    }

    /**
     * Returns the single shared manager; the context argument is used only while appContext is
     * still null.
     */
    public static FLLivePushManager getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return InstanceHolder.instance;
    }

    /**
     * 准备直播
     */
    public void prepare() {
        // Picks the front and back camera direction modes from the configured orientation before
        // handing the config to the SDK; call it again after setLiveConfig so the SDK gets the new
        // config.
        if (liveConfig.getRoatation() == FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE) {
            liveConfig.setBackCameraDirectionMode(16);
            liveConfig.setFrontCameraDirectionMode(17);
        } else {
            liveConfig.setFrontCameraDirectionMode(33);
            liveConfig.setBackCameraDirectionMode(32);
        }
        flyClient.prepare(liveConfig);
    }

    /**
     * 设置预览效果
     */
    public void setLiveFilter(LiveFilter filter) {
        this.liveFilter = filter;
        // Remembers the choice for getLiveFilter and applies a freshly built filter to the SDK.
        flyClient.setHardVideoFilter(FilterFactory.createFilter(filter));
    }

    /**
     * 设置直播参数
     */
    public void setLiveConfig(FlyLiveConfig config) {
        // Only replaces the stored config; the SDK sees it at the next prepare or configureRtmp.
        this.liveConfig = config;
    }

    /**
     * 获取直播标识,如果等不到回调那么应该不让主播去直播
     */
    public void prepareLive(String exam_id, BaseCallBack<BaseMain<PrepareLive>> callBack) {
        // The result reaches the caller's callback on the schedulers chosen by SchedulerUtils, and
        // the subscription joins the composite so unSubscribe can cancel it.
        Subscription subscription = liveApi.prepareLive(exam_id)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new BaseSubscriberCallBack<>(callBack));
        addSubscrebe(subscription);
    }

    /**
     * 开始直播
     */
    public void startLive(PrepareLive live) {
        // Reset first so a flag from an earlier session cannot survive a failed start; currentLive
        // is stored even when null, which makes a later stopLive report Failed.
        liveStarted = false;
        this.currentLive = live;
        if (live == null) {
            if (callBack != null)
                callBack.startLiveStatus(LiveStatus.Failed);
            return;
        }
        startStreamingLive(live);

    }


    private void startStreamingLive(PrepareLive live) {
        // Room and channel ids are turned into strings by concatenating them with an empty string.
        Subscription subscribe = liveApi.startLive(live.getRoom_id() + "", live.getChannel_id() + "")
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<StartLive>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(BaseMain<StartLive> main) {
                        // The address is written to the config even when empty, but the SDK is
                        // configured and started only for a non-empty one.
                        liveConfig.setRtmpAddr(main.getParams().getInput());
                        if (!TextUtils.isEmpty(main.getParams().getInput())) {
                            flyClient.configureRtmp(liveConfig);
                            // Each forwarding listener reads callBack when the event fires, so a
                            // callback set after the start still receives connection and size
                            // events.
                            flyClient.setConnectionListener(new ConnectionListener() {
                                @Override
                                public void onOpenConnectionResult(int result) {
                                    if (callBack != null)
                                        callBack.onOpenConnectionResult(result);
                                }

                                @Override
                                public void onWriteError(int error) {
                                    if (callBack != null)
                                        callBack.onWriteError(error);
                                }

                                @Override
                                public void onCloseConnectionResult(int result) {
                                    if (callBack != null)
                                        callBack.onCloseConnectionResult(result);
                                }


                            });
                            flyClient.setVideoChangeListener(new VideoChangeListener() {
                                @Override
                                public void onVideoSizeChanged(int width, int height) {
                                    if (callBack != null)
                                        callBack.onVideoSizeChanged(width, height);
                                }
                            });
                            flyClient.startStreaming();
                            // liveStarted and the heartbeat are set up before Successed is
                            // reported, so a stopLive issued from that callback sees a started
                            // session.
                            liveStarted = true;
                            startHeartService();
                            if (callBack != null)
                                callBack.startLiveStatus(LiveStatus.Successed);
                        } else {
                            liveStarted = false;
                            if (callBack != null)
                                callBack.startLiveStatus(LiveStatus.Failed);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed start request leaves the SDK untouched and only reports Failed.
                        liveStarted = false;
                        if (callBack != null)
                            callBack.startLiveStatus(LiveStatus.Failed);
                    }

                    @Override
                    public void tips(int errorCode, String tip) {

                    }
                }));
        addSubscrebe(subscribe);
    }


    /**
     * Every request method in this class passes its Subscription through here.
     */
    public void addSubscrebe(Subscription subscription) {
        // Created lazily and kept after unSubscribe, which only clears it, so later requests can
        // still be added.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 结束直播
     */
    public void stopLive() {
        if (currentLive == null) {
            if (callBack != null)
                callBack.endLiveStatus(LiveStatus.Failed);
            return;
        }
        // The server is told to stop first; the local stream is torn down only after that request
        // succeeds.
        Subscription subscribe = liveApi.stopLive(currentLive.getRoom_id() + "", currentLive.getChannel_id() + "")
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<StartLive>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(BaseMain<StartLive> main) {
                        if (liveStarted) {
                            // stopStreaming, stopHeartService and endLiveStatus all run on this
                            // new thread, so in this path the callback is invoked off the main
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    flyClient.stopStreaming();
                                    stopHeartService();
                                    if (callBack != null)
                                        callBack.endLiveStatus(LiveStatus.Successed);
                                }
                            }).start();

                        } else if (callBack != null)
                            callBack.endLiveStatus(LiveStatus.Failed);
                    }

                    @Override
                    public void onError(String msg) {
                        if (callBack != null)
                            callBack.endLiveStatus(LiveStatus.Failed);
                    }

                    // A tips result here counts as a failed stop, unlike in startStreamingLive
                    // where it reports nothing.
                    @Override
                    public void tips(int errorCode, String tip) {
                        if (callBack != null)
                            callBack.endLiveStatus(LiveStatus.Failed);
                    }
                }));
        addSubscrebe(subscribe);

    }

    /**
     * Listens for the same action string that startHeartService registers; each matching broadcast
     * issues one heartbeat request. Registered without a Handler, so onReceive runs on the main
     * thread.
     */
    protected BroadcastReceiver heartBeatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvimex.imservice.broadcast")) {
                //发送心跳包
                Log.e("", "sendHeartBeatPacket========222===" + Thread.currentThread().getId());
                sendHeartBeatPacket();
            }
        }
    };

    /**
     * 启动心跳连接服务
     */
    protected void startHeartService() {
        // Registers the receiver, then starts HeartService with type 0; stopHeartService passes
        // type 1 when stopping it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvimex.imservice.broadcast");
        appContext.registerReceiver(heartBeatReceiver, filter);
        Intent intent = new Intent(appContext, HeartService.class);
        intent.putExtra("type", 0);
        appContext.startService(intent);
        receiverRegistered = true;
    }

    /**
     * 终止心跳连接服务
     */
    protected void stopHeartService() {
        // A second call, or a call before any start, does nothing because the flag is cleared
        // here.
        if (receiverRegistered) {
            appContext.unregisterReceiver(heartBeatReceiver);
            receiverRegistered = false;
            Intent intent = new Intent(appContext, HeartService.class);
            intent.putExtra("type", 1);
            appContext.stopService(intent);
        }
    }


    /**
     * Results are ignored; each call replaces the previous heartbeat subscription in the composite.
     */
    public void heartBeat() {
        if (currentLive == null)
            return;
        // CompositeSubscription.remove also unsubscribes, so an unfinished previous beat is
        // cancelled and the composite does not gain one entry per beat.
        if (heartBeatSubscription != null && subscriptions != null) {
            subscriptions.remove(heartBeatSubscription);
        }
        Subscription subscribe = liveApi.heartBeat(currentLive.getRoom_id() + "", currentLive.getChannel_id() + "")
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(BaseMain<String> main) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void tips(int errorCode, String tip) {

                    }
                }));
        heartBeatSubscription = subscribe;
        addSubscrebe(subscribe);
    }

    /**
     * 心跳
     */
    public void sendHeartBeatPacket() {
        heartBeat();
    }

    public void setCallBack(FLLivePushCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Releases the SDK client; the singleton and its other fields stay in place.
     */
    public void destroy() {
        if (flyClient != null) {
            flyClient.destroy();
        }
    }

    /**
     * 是否推视频流
     */
    public boolean getPushVideo() {
        // Reads the SDK's current state and caches it in pushVideo before returning it.
        pushVideo = flyClient.isPushVideo();
        return pushVideo;

    }

    /**
     * 设置是否推视频流
     */
    public void setPushVideo(boolean pushVideo) {
        this.pushVideo = pushVideo;
        flyClient.setPushVideo(pushVideo);
    }

    /**
     * 切换摄像头
     */
    public boolean toggleCamera() {
        return flyClient.swapCamera();
    }

    /**
     * 切换闪光灯
     */
    public boolean toggleFlashLight() {
        return flyClient.toggleFlashLight();
    }

    /**
     * 是否开启闪光灯
     */
    public boolean getFlashLight() {
        return flyClient.getFlashLight();
    }

    /**
     * 获取直播配置
     */
    public FlyLiveConfig getLiveConfig() {
        return liveConfig;
    }

    /**
     * 取消订阅，取消http请求
     */
    public void unSubscribe() {
        // clear cancels every pending request at once, including the current heartbeat and any
        // stop request still in flight.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * 获取预览滤镜效果
     */
    public LiveFilter getLiveFilter() {
        return liveFilter;
    }

    /**
     * 开始预览
     */
    public void startPreview(SurfaceTexture surfaceTexture, int displayWidth, int displayHeight) {
        if (flyClient != null)
            flyClient.startPreview(surfaceTexture, displayWidth, displayHeight);
    }

    public void updatePreview(int displayWidth, int displayHeight) {
        if (flyClient != null)
            flyClient.updatePreview(displayWidth, displayHeight);
    }

    /**
     * 停止预览
     */
    public void stopPreview(boolean cleartarget) {
        if (flyClient != null)
            flyClient.stopPreview(cleartarget);
    }

    public boolean isMute(Context context) {
        // Reports the system microphone mute state from AudioManager, not a flag kept by this
        // manager.
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return aManager.isMicrophoneMute();
    }

    public void switchmute(Context context, boolean ismute) {
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mute is applied while the mode is MODE_IN_COMMUNICATION, and the previous mode is
        // then restored so the caller's audio mode is unchanged.
        int oldmodel = aManager.getMode();
        aManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        aManager.setMicrophoneMute(ismute);
        aManager.setMode(oldmodel);

    }
}
