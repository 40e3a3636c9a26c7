/*
 * Holds a list reply as rs, error and a PageData of page number, total and the list itself;
 * isNetOk is true only when rs is exactly 200.
 */
package com.example.sdk.http.bean;

import java.util.List;

/**
 * Envelope of list replies: data holds the list (and its page).
 */
public class NetResponseObjectArray<T> {
    private int rs;
    private String error;
    private PageData<T> data;

    public boolean isNetOk() {
        return rs == 200;
    }

    public int getRs() {
        return rs;
    }

    public String getError() {
        return error;
    }

    public PageData<T> getData() {
        return data;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void whenSucdoOthers(NetResponseObjectArray<T> response) {
    }

    /**
     * Only list has a setter in this class; page and total read 0 unless something else fills
     * those fields.
     */
    public static class PageData<T> {
        private int page;
        private int total;
        private List<T> list;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }
    }

    @Override
    public String toString() {
        // Leaves data out, so logging a reply never prints the whole list.
        return "NetResponseObjectArray{rs=" + rs + ", error=" + error + "}";
    }
}
