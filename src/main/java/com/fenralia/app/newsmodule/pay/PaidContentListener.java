package com.fenralia.app.newsmodule.pay;

/**
 * Receives the paid content of an article once it has been bought.
 */
public interface PaidContentListener {
    void onPaidContent(PaidMetas metas);
}
