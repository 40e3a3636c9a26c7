package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/third_party_app/index, read by fastjson:
 * {"state":true,"message":"","data":{"meta":[...],"paging":{"currentPage":1,"lastPage":2}}}.
 */
public class SearchAppResult {
    public boolean state;
    public String message;
    public Data data;

    /** More pages follow while the current page is below the last one. */
    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }

    public static class Data {
        public List<SearchAppItem> meta = new ArrayList<>();
        public Paging paging;

        public List<SearchAppItem> getMeta() {
            return meta;
        }

        public void setMeta(List<SearchAppItem> meta) {
            this.meta = meta;
        }
    }

    public static class Paging {
        public int currentPage;
        public int lastPage;
    }
}
