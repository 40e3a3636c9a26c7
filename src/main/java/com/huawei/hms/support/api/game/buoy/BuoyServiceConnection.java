/*
 * Binding listener for the buoy service: on connect it stores the service proxy, sets bindState to
 * 2 and reports 0 to the pending callbacks; on disconnect it clears the proxy and the state.
 */
package com.huawei.hms.support.api.game.buoy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.hms.support.log.Logger;

/**
 * 服务连接状态监听：连接后保存服务代理并通知等待绑定结果的回调
 */
final class BuoyServiceConnection implements ServiceConnection {

    private static final String TAG = "BuoyServiceConnection";

    final BuoyServiceClient client;

    BuoyServiceConnection(BuoyServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.info(TAG, "onServiceConnected:" + name);
        // The timeout is cancelled before the state changes, as BindTimeoutCallback also does on
        // its path.
        client.cancelBindTimeout();
        client.service = IGameBuoyService.Stub.asInterface(binder);
        client.bindState = 2;
        // 绑定成功，通知所有等待的回调
        client.failPendingCallbacks(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info(TAG, "onServiceDisconnected:" + name);
        client.service = null;
        // Back to 0, the same state a timeout leaves.
        client.bindState = 0;
    }
}
