// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): one page of a list and the total count.
package com.dorvimex.flive.model;

public class ResponseList<T> {
    private String total;
    private T list;

    public ResponseList() {
    }

    public ResponseList(String total, T list) {
        this.total = total;
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public T getList() {
        return list;
    }
}
