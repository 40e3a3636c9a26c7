/*
 * Handler callback for the client's bind timeout: it cancels the timeout, sets bindState to 0, and
 * then either retries or fails the pending callbacks with 11.
 */
package com.huawei.hms.support.api.game.buoy;

import android.os.Handler;
import android.os.Message;

import com.huawei.hms.support.log.Logger;

/**
 * bind超时处理：按配置通过中转页面重试，否则返回错误
 */
final class BindTimeoutCallback implements Handler.Callback {

    private static final String TAG = "BindTimeoutCallback";

    // 与BuoyServiceClient.BIND_TIMEOUT_MSG一致
    private static final int BIND_TIMEOUT_MSG = 2;

    // bind超时错误码
    private static final int BIND_TIMEOUT_CODE = 11;

    final BuoyServiceClient client;

    BindTimeoutCallback(BuoyServiceClient client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler handle any other message itself.
        if (msg == null || msg.what != BIND_TIMEOUT_MSG) {
            return false;
        }
        Logger.warn(TAG, "bind service timeout");
        client.cancelBindTimeout();
        // 0 is also the state that onServiceDisconnected leaves.
        client.bindState = 0;
        if (client.useTransferActivity) {
            client.retryAidl();
        } else {
            client.failPendingCallbacks(BIND_TIMEOUT_CODE);
        }
        // true marks the message as consumed.
        return true;
    }
}
