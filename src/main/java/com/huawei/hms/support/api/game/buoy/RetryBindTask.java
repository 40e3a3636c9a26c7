/*
 * Timer task that marks the client as binding (state 1) and binds the buoy service again.
 */
package com.huawei.hms.support.api.game.buoy;

import java.util.TimerTask;

/**
 * 拉起中转页面后重新bind服务
 */
final class RetryBindTask extends TimerTask {

    final BuoyServiceClient client;

    RetryBindTask(BuoyServiceClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.bindState = 1;
        client.bindBuoyService();
    }
}
