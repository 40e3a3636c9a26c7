package com.fenralia.app.newsmodule.pay;

/**
 * Listener type of the pay screens (imported by ImageTextDetailActivity; no members are called).
 */
public interface PayAmountListener {
}
