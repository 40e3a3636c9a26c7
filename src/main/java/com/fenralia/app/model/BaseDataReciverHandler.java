package com.fenralia.app.model;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;

/**
 * Hands the result of a network request to the page's callback: a parsed reply goes to
 * success (the page checks its state), a failure or an unreadable reply to fault. After
 * {@link #dispose()} nothing is delivered any more.
 */
public class BaseDataReciverHandler<T> implements LoadNetworkBack<T> {
    private DataInvokeCallBack<T> callBack;

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * The page's callback, null once disposed.
     */
    public DataInvokeCallBack<T> getReference() {
        return callBack;
    }

    public void dispose() {
        callBack = null;
    }

    @Override
    public void Suceess(T data) {
        if (callBack != null) {
            callBack.success(data);
        }
    }

    @Override
    public void Failure(Object data) {
        if (callBack != null) {
            callBack.fault(data);
        }
    }

    @Override
    public void otherData(String data) {
        if (callBack != null) {
            callBack.fault(data);
        }
    }
}
