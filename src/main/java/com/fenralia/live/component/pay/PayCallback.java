package com.fenralia.live.component.pay;

/**
 * Outcome of a payment the live module asked the host app for.
 */
public interface PayCallback {
    void paySuccess(Object msg);

    void payFailed(Object msg);
}
