/*
 * Is itself a ResultListener, so it can receive results and also register others.
 */
package com.huawei.hms.support.api.game.ui.listener;

/**
 * 页面结果分发：登记监听，并把结果转给所有监听
 */
public interface ResultDispatcher extends ResultListener {

    void addListener(ResultListener listener);
}
