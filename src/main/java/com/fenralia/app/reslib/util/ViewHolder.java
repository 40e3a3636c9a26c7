package com.fenralia.app.reslib.util;

/**
 * Row tag that keeps a list row's holder and the adapter of its inner list.
 */
public class ViewHolder<H, A> {
    private H holder;
    private A adaptor;

    public H getHolder() {
        return holder;
    }

    public void setHolder(H holder) {
        this.holder = holder;
    }

    public A getAdaptor() {
        return adaptor;
    }

    public void setAdaptor(A adaptor) {
        this.adaptor = adaptor;
    }
}
