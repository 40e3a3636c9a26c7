package com.fenralia.app.newsmodule.pay;

/**
 * Told each time the paid content was asked for again (after a purchase), bought or not.
 */
public interface PayContentResultRefreshListener {
    void refreshNewPayResultContent(PaidMetas metas);
}
