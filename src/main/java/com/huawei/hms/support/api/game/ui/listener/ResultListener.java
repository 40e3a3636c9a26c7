/*
 * Receives a screen's result code together with its result Intent.
 */
package com.huawei.hms.support.api.game.ui.listener;

import android.content.Intent;

/**
 * 页面结果监听
 */
public interface ResultListener {

    void onResult(int resultCode, Intent data);
}
