/*
 * Contract for the broadcaster side: preview, camera and torch control, pushing, lifecycle pauses
 * and beauty level. IDispose adds dispose. FenraliaLivePublishWrapper implements it with
 * TXLivePusher.
 */
package com.fenralia.live.component.interfaces;

import android.os.Bundle;

import com.fenralia.live.sdk.interfaces.IDispose;
import com.fenralia.live.sdk.interfaces.ILivePushResultData;

public interface ILivePublishWrapper extends IDispose{

    //主播屏幕方向
    void setHomeOrientation(int orientation);

    //切换镜头
    void switchCamera();

    //开启手电筒
    void toggleCameraLight();

    //开始推流
    void startPush(ILivePushResultData resultData);
    //停止推流
    void stopPush();

    //开始预览
    void startPreview();

    //暂停
    void onPause();
    //继续
    void onResume();
    //停止
    void onStop();

    //设置网络回调
    void setOnNetStatusEvent(OnNetStatusEvent onNetStatusEvent);


    /**
     * In FenraliaLivePublishWrapper the progress given here is stored and then returned by
     * getBeautyValue.
     */
    void setBeautyFilter(int progress);

    int getBeautyValue();

    interface OnNetStatusEvent {
        void onNetStatus(Bundle bundle);
    }
}
