package com.fenralia.app.model.utils;

import com.fenralia.app.model.BaseDataReciverHandler;

/**
 * Base of the request classes of a page: subclasses set dataReciver to the handler that passes
 * results on to the page. destory() is called when the page goes away, so late replies are
 * dropped.
 */
public class BaseDataInvoker<T> {
    protected BaseDataReciverHandler<T> dataReciver;
    private boolean disposed = false;

    public BaseDataReciverHandler<T> getDataReciver() {
        return dataReciver;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void destory() {
        disposed = true;
        if (dataReciver != null) {
            dataReciver.dispose();
        }
    }
}
