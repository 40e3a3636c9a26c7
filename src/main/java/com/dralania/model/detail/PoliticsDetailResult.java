/*
 * Holds the detail answer: a state flag, the entry itself as a PoliticsListItem, and an integer
 * isSupport. Each keeps its Java default of false, null or 0 until its setter runs.
 */
package com.dralania.model.detail;

import com.dralania.model.list.PoliticsListItem;

/**
 * Answer of /api/politics/show/{id}.
 */
public class PoliticsDetailResult {
    private boolean state;
    private PoliticsListItem data;
    /**
     * isSupport is an int rather than a boolean and is passed on unchanged.
     */
    private int isSupport;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public PoliticsListItem getData() {
        return data;
    }

    public void setData(PoliticsListItem data) {
        this.data = data;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
