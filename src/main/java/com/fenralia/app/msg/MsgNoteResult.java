package com.fenralia.app.msg;

import com.fenralia.app.model.Paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/{id}/msg, read by fastjson:
 * {"state":true,"data":{"meta":[...],"paging":{"currentPage":1,"lastPage":2}}}.
 */
public class MsgNoteResult {
    public boolean state;
    public String message;
    public Data data;

    /** More pages follow while the current page is below the last one. */
    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.getCurrentPage() < data.paging.getLastPage();
    }

    public static class Data {
        public List<MsgNoteItem> meta = new ArrayList<>();
        public Paging paging;

        public List<MsgNoteItem> getMeta() {
            return meta;
        }

        public void setMeta(List<MsgNoteItem> meta) {
            this.meta = meta;
        }
    }
}
