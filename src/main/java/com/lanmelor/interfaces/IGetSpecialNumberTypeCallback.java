package com.lanmelor.interfaces;

/**
 * Paged result of an account list; request is the key of the request (tag id, search text or null).
 */
public interface IGetSpecialNumberTypeCallback<T> {
    void onRefreshSuccess(T result, Object request);

    void onRefreshFailed(Object request);

    void onLoadMoreSuccess(T result, Object request);

    void onLoadMoreFailed(Object request);
}
