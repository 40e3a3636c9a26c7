package com.lanmelor.interfaces;

/**
 * Row of the subscribe lists; the type (0..3) selects the row's view holder.
 */
public interface ISubscribeData<T> {
    int getType();

    void setType(int type);

    T getDate();
}
