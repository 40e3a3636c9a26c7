package com.fenralia.app.newsmodule.pay;

/**
 * Outcome of asking the server for the paid content: whether it is bought, and the content.
 */
public interface PaidResult {
    void onResult(boolean result, PaidMetas metas);
}
