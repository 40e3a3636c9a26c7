/*
 * Binder callback that routes each remote result to the client's pendingCallbacks entry for the
 * same method name.
 */
package com.huawei.hms.support.api.game.buoy;

import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.hms.support.log.Logger;

/**
 * 远程服务请求回调：按方法名分发给请求时（或registerCallback）登记的回调
 */
final class BuoyRequestCallback extends ICallback.Stub {

    private static final String TAG = "BuoyRequestCallback";

    final BuoyServiceClient client;

    BuoyRequestCallback(BuoyServiceClient client) {
        this.client = client;
    }

    @Override
    public void onResult(String method, int retCode, String message) {
        Logger.info(TAG, "onResult method:" + method + " retCode:" + retCode);
        // The entry is only read here, not removed, so repeated results for one method all reach
        // it; with no entry, the result is logged and dropped.
        BuoyServiceClient.Callback callback = client.pendingCallbacks.get(method);
        if (callback == null) {
            Logger.warn(TAG, "no callback for method:" + method);
            return;
        }
        callback.onResult(retCode, message);
    }
}
