package com.fenralia.app.model;

/**
 * The "data" object of a list reply whose items are under "meta".
 */
public class DataModel<T> {
    private T meta;

    public T getMeta() {
        return meta;
    }

    public void setMeta(T meta) {
        this.meta = meta;
    }
}
