/*
 * Holds one page of the author-list answer: a state flag and a data object whose meta list holds
 * PoliticsAuthorItem entries. Both keep their Java defaults until set.
 */
package com.dralania.model.filter;

import com.dralania.model.DataWithComponent;

/**
 * Answer of /api/politics/media-author-list.
 */
public class AuthorListResult {
    private boolean state;
    private DataWithComponent<PoliticsAuthorItem> data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DataWithComponent<PoliticsAuthorItem> getData() {
        return data;
    }

    public void setData(DataWithComponent<PoliticsAuthorItem> data) {
        this.data = data;
    }
}
