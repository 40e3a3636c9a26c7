// Stand-in for the yoake photo-manager module (com.yoake.photo.manager); no registry serves it.
package com.yoake.photo.manager.bean;

import java.util.List;

/** One page of the cloud material list: {state, data: {meta: [...], paging: {...}}}. */
public class NetMaterialResponse {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        private List<NetMediaMeta> meta;
        private Paging paging;

        public List<NetMediaMeta> getMeta() { return meta; }
        public Paging getPaging() { return paging; }
    }

    public static class Paging {
        private int currentPage;
        private int lastPage;
        private int total;

        public int getCurrentPage() { return currentPage; }
        public int getLastPage() { return lastPage; }
        public int getTotal() { return total; }
    }
}
