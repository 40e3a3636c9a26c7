package com.example.sdk.http.utils;

import android.util.Log;

/**
 * Callback base: keeps the data class, passes the data through doInBackground unchanged and logs failures.
 */
public abstract class AbsNetCallBack<T> implements INetCallback<T> {
    protected final Class<T> clazz;
    protected String requestUrl;

    public AbsNetCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T doInBackground(T data) {
        return data;
    }

    @Override
    public void onError(Throwable throwable, String msg, int errorCode) {
        Log.w("AbsNetCallBack", clazz.getSimpleName() + " error " + errorCode + ": " + msg);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }
}
