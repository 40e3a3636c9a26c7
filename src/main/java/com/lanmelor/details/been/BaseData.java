package com.lanmelor.details.been;

/**
 * "data" object of the self-media replies: {meta: T}.
 */
public class BaseData<T> {
    private T meta;

    public T getMeta() { return meta; }
    public void setMeta(T meta) { this.meta = meta; }
}
