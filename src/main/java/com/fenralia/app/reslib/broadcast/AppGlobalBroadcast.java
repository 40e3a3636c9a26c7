/*
 * Forwards every received broadcast intent, unfiltered, to the assigned
 * GlobalBroadcastReciveHandle. The integer constants are declared here but are not read by this
 * class.
 */
package com.fenralia.app.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 全局广播接收者
 */
public class AppGlobalBroadcast extends BroadcastReceiver {

    public static final String AppGlobalBroadcast = "AppGlobalBroadcast";
    /**
     * 下载启动页广告图片
     */
    public static final int DownloadSplashImage = 1;
    /**
     * 分发数据
     */
    public static final int InvokeStatistic = 2;
    /**
     * 下载广告音频文件
     */
    public static final int DownloadAdvertAudio = 3;

    /**
     * 下载内置html文件
     */
    public static final int DownloadWebLoadImage = 4;
    /**
     * @see GlobalBroadcastReciveHandle#broadcastRecivehandle(Intent)
     */
    public GlobalBroadcastReciveHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no handler assigned, the intent is dropped without notice, so the handle must be
        // set before the receiver gets broadcasts; the Context argument is not passed on.
        if (handle != null) handle.broadcastRecivehandle(intent);

    }

    /**
     * 全局广播接收者事件处理
     */
    public interface GlobalBroadcastReciveHandle {
        void broadcastRecivehandle(Intent intent);
    }

}
