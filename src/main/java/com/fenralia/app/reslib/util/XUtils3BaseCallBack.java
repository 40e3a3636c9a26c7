package com.fenralia.app.reslib.util;

import org.xutils.common.Callback;

/**
 * xUtils3 callback that only needs onSuccess and onError; cancel and finish do nothing.
 */
public abstract class XUtils3BaseCallBack<T> implements Callback.CommonCallback<T> {
    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
