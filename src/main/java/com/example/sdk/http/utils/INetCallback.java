package com.example.sdk.http.utils;

/**
 * Callback of one request: doInBackground on the worker thread (may replace the data), then onSuc or onError,
 * then onEnd on the main thread.
 */
public interface INetCallback<T> {
    T doInBackground(T data);

    void onSuc(T data);

    void onError(Throwable throwable, String msg, int errorCode);

    void onEnd();

    void setRequestUrl(String url);
}
