/*
 * Maps a page of collections: the inherited state and message, data with its meta list, and a
 * paging block that sits at the top level beside data. data and paging are null when absent, so
 * readers must check them before calling getMeta or getPage.
 */
package com.fenralia.app.newsmodule.model.collection;

import java.util.List;

/**
 * One page of a user's collections: data.meta the items, paging the page numbers.
 */
public class CollectionListMode extends BaseMode {
    private Data data;
    private Paging paging;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public static class Data {
        private List<CollectionMeta> meta;

        public List<CollectionMeta> getMeta() {
            return meta;
        }

        public void setMeta(List<CollectionMeta> meta) {
            this.meta = meta;
        }
    }

    /**
     * Holds page and lastPage as ints; both are 0 when the reply omits them.
     */
    public static class Paging {
        private int page;
        private int lastPage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getLastPage() {
            return lastPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }
    }
}
