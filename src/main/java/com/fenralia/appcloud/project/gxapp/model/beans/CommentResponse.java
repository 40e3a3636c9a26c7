/*
 * Pairs a list of comments with a count. total is read as given and is not derived from the size
 * of data.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/**
 * Answer of the app-factory api/comment/{id}: {"data":[comments], "total":n}.
 */
public class CommentResponse {
    private List<CommentBean> data;
    /**
     * total is a primitive int, so an answer without it leaves 0 here.
     */
    private int total;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
