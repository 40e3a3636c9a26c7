package com.fenralia.app.newsmodule.pay;

/**
 * Told how a purchase ended. onBuySuccess returns whether the listener took care of what follows
 * (e.g. reloading the paid content).
 */
public interface BuyStatusListener {
    boolean onBuySuccess();

    void onBuyFail();
}
