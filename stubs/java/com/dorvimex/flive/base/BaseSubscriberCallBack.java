// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): turns an Rx answer into BaseCallBack calls (success code -> onSuccess, other codes -> tips, failure -> onError).
package com.dorvimex.flive.base;

import rx.Subscriber;

public class BaseSubscriberCallBack<T> extends Subscriber<T> {
    private final BaseCallBack<T> callBack;

    public BaseSubscriberCallBack(BaseCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(T t) {
        if (callBack == null) return;
        if (t instanceof BaseMain && ((BaseMain<?>) t).getCode() != BaseMain.SUCCESS) {
            callBack.tips(((BaseMain<?>) t).getCode(), ((BaseMain<?>) t).getMessage());
        } else {
            callBack.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) callBack.onError(e == null ? "" : String.valueOf(e.getMessage()));
    }

    @Override
    public void onCompleted() {
        if (callBack != null) callBack.onCompleted();
    }
}
