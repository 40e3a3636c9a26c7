package com.dralania.model;

import java.util.ArrayList;

/**
 * The "data" object of a list answer: {"meta": [...]}.
 */
public class DataWithComponent<T> {
    private ArrayList<T> meta;

    public ArrayList<T> getMeta() {
        return meta;
    }

    public void setMeta(ArrayList<T> meta) {
        this.meta = meta;
    }
}
