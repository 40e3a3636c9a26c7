/*
 * data and its meta and paging are private with getters and setters, while state and message are
 * public fields. haveMore compares the paging's current page with its last page. currentPage 1
 * with lastPage 2 gives true, and a null data or paging gives false, which ends paging.
 */
package com.torvarex.project.yunfu.model;

import com.fenralia.app.model.Paging;

import java.util.List;

/**
 * Reply of the organisation lists (org-list, my-org, org-crumbs) and of join-org / out-org:
 * {"state":true,"data":{"meta":[...],"paging":{"currentPage":1,"lastPage":2}}}.
 */
public class OrgResult {
    public boolean state;
    public String message;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.getCurrentPage() < data.paging.getLastPage();
    }

    public static class Data {
        private List<GroupBean> meta;
        private Paging paging;

        public List<GroupBean> getMeta() {
            return meta;
        }

        public void setMeta(List<GroupBean> meta) {
            this.meta = meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }
    }
}
