package com.fenralia.app.model;

/**
 * The "paging" object of a list reply: {"currentPage":1,"lastPage":3}. Read with fastjson.
 */
public class Paging {
    private int currentPage;
    private int lastPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }
}
