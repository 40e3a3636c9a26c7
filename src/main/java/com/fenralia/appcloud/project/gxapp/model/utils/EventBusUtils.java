package com.fenralia.appcloud.project.gxapp.model.utils;

/**
 * An EventBus message: one value and a "what" code that tells the subscribers what happened
 * (e.g. 901 = the user left an organisation, so organisation lists reload).
 */
public class EventBusUtils<T> {

    private final T data;
    private final int what;

    public EventBusUtils(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
