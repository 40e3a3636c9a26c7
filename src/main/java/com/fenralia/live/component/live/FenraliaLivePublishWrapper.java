/*
 * Drives camera preview and pushing through one TXLivePusher and one TXLivePushConfig, both
 * created in the constructor. setHomeOrientation writes the rotation into the shared config,
 * applies it and starts the preview, and startPush then sends to the push URL. onPause and onStop
 * pause the view and the pusher, onResume resumes both, and dispose tears everything down once.
 */
package com.fenralia.live.component.live;

import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.fenralia.live.component.interfaces.ILivePublishWrapper;
import com.fenralia.live.sdk.interfaces.ILivePushResultData;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.live.sdk.utils.TXLivePushEventDes;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FenraliaLivePublishWrapper implements ILivePublishWrapper, ITXLivePushListener {

    TXCloudVideoView mTxCloudVideoView;
    // 推流最新封装sdk
    TXLivePusher mLivePusher;
    /**
     * One config object is reused by every setConfig call, so settings accumulate. After
     * setHomeOrientation and then onStop, the applied config carries both the rotation and the
     * pause flag.
     */
    TXLivePushConfig mLivePushConfig;

    //true：闪光灯已点亮  ;  false：闪光灯已关闭
    boolean cameraLightOpened = false;
    //true：前置摄像头  ;  false：后置摄像头
    boolean isFrontCamera = true;
    /**
     * Makes dispose run once. stopPush does not set it, so a later dispose still stops the SDK
     * again and destroys the view.
     */
    boolean isDisposed = false;
    OnNetStatusEvent onNetStatusEvent;

    int beautyValue = 0;

    public FenraliaLivePublishWrapper(TXCloudVideoView txCloudVideoView) {
        this.mTxCloudVideoView = txCloudVideoView;
        initLivePublishSDK();
    }

    //初始化推流sdk
    void initLivePublishSDK() {
        mLivePusher = new TXLivePusher(mTxCloudVideoView.getContext());
        mLivePusher.stopPusher();
        mLivePusher.setPushListener(this);
        // This config is not applied until setHomeOrientation or onStop calls setConfig.
        mLivePushConfig = new TXLivePushConfig();
    }

    //开始预览
    @Override
    public void startPreview() {
        mLivePusher.startCameraPreview(mTxCloudVideoView);
    }

    @Override
    public void onPause() {
        // Pause and stop share one path, so both leave the same pause flag and paused pusher.
        onStop();
    }

    @Override
    public void onResume() {
        mTxCloudVideoView.onResume();
        mLivePusher.resumePusher(); // 恢复推流
    }

    @Override
    public void onStop() {
        // The pause flag goes into the shared config and is applied before pausePusher runs.
        mLivePushConfig.setPauseFlag(3);
        mLivePusher.setConfig(mLivePushConfig);
        mTxCloudVideoView.onPause(); // 暂停预览
        mLivePusher.pausePusher(); // 暂停推流
    }

    @Override
    public void dispose() {
        if (isDisposed)
            return;
        isDisposed = true;
        stopTXPushSDK();
        mTxCloudVideoView.onDestroy();
    }


    void stopTXPushSDK() {
        if (mLivePusher != null) {
            // Stops the preview and the pushing, then detaches the listener. stopPush uses this
            // same path, so after it no push events or network status reach this object.
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            mLivePusher.setPushListener(null);
        }
    }

    //设置方向
    @Override
    public void setHomeOrientation(int orientation) {

        int rotation;
        // ROTATION_90 gives 0 and ROTATION_270 gives 2. ROTATION_0, ROTATION_180 or any other
        // input gives 1.
        switch (orientation) {
            case Surface.ROTATION_90:
                rotation = 0;
                break;
            case Surface.ROTATION_270:
                rotation = 2;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                rotation = 1;
                break;
        }
        mLivePusher.setRenderRotation(0);
        mLivePushConfig.setHomeOrientation(rotation);
        mLivePushConfig.setTouchFocus(false);
        mLivePusher.setConfig(mLivePushConfig);
        startPreview();
    }

    //切换镜头
    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            isFrontCamera = !isFrontCamera;
            mLivePusher.switchCamera();
        }
    }

    //开启手电筒
    @Override
    public void toggleCameraLight() {
        if (mLivePusher != null) {
            // Flips the flag but forces it off on the front camera. On the front camera the result
            // is always false; on the rear camera, false becomes true and lights the torch.
            this.cameraLightOpened = !this.cameraLightOpened;
            if (isFrontCamera)
                cameraLightOpened = false;
            mLivePusher.turnOnFlashLight(cameraLightOpened);
        }
    }

    @Override
    public void startPush(ILivePushResultData resultData) {
        mLivePusher.startPusher(resultData.getPush_url());
    }

    @Override
    public void stopPush() {
        stopTXPushSDK();
    }


    @Override
    public void setOnNetStatusEvent(OnNetStatusEvent onNetStatusEvent) {
        this.onNetStatusEvent = onNetStatusEvent;
    }


    @Override
    public void setBeautyFilter(int progress) {
        beautyValue = progress;
        // Progress feeds all three level arguments, so 5 gives setBeautyFilter(0, 5, 5, 5).
        if (mLivePusher != null)
            mLivePusher.setBeautyFilter(0, beautyValue, beautyValue, beautyValue);
    }

    @Override
    public int getBeautyValue() {
        return beautyValue;
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        if (TXLivePushEventDes.TXLIVE_EVENT_DES.containsKey(event))
            Log.w(FenraliaLiveSDK.TAG, "live push" + TXLivePushEventDes.TXLIVE_EVENT_DES.get(event));
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        Log.w(FenraliaLiveSDK.TAG, "" + bundle.toString());
        if (onNetStatusEvent != null)
            onNetStatusEvent.onNetStatus(bundle);
    }
}
