// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the answer of an SDK call.
package com.dorvimex.flive.base;

public interface BaseCallBack<T> {
    void onSuccess(T result);

    void onError(String errorMsg);

    void onCompleted();

    /** The service answered with a business code other than success: its code and message. */
    void tips(int code, String message);
}
