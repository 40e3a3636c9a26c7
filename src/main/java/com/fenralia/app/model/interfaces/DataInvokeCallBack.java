package com.fenralia.app.model.interfaces;

/**
 * Result of an asynchronous data request: success with the parsed receiver, or fault with the
 * error (a message, an exception or the failed receiver).
 */
public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object data);
}
