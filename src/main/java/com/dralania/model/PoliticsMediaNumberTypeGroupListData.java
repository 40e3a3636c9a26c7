/*
 * Holds the author-tag answer: a state flag and a data object whose meta list carries the tags.
 * Until the setters run, state is false and data is null.
 */
package com.dralania.model;

import com.dralania.model.filter.PoliticsMediaNumberTypeGroupItem;

/**
 * Answer of /api/politics/child_tag_by_interaction: the author tags.
 */
public class PoliticsMediaNumberTypeGroupListData {
    private boolean state;
    private DataWithComponent<PoliticsMediaNumberTypeGroupItem> data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DataWithComponent<PoliticsMediaNumberTypeGroupItem> getData() {
        return data;
    }

    public void setData(DataWithComponent<PoliticsMediaNumberTypeGroupItem> data) {
        this.data = data;
    }
}
