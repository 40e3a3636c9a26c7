package com.fenralia.live.component.pay;

import android.content.Context;

/**
 * Payment provided by the host app (injected): pays for item (e.g. a gift message that the coin balance
 * did not cover) and reports the outcome to payCallback.
 */
public interface PayInterface {
    void PayStart(Object item, Context context, PayCallback payCallback);
}
