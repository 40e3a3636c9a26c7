package com.torvarex.project.yunfu.model;

import com.fenralia.app.model.Paging;

import java.util.List;

/**
 * Reply of api/member/org-structure/message-list: data.meta = messages, data.paging; data.dataType =
 * the kind of the listed messages (1: join requests to approve), given to each message as msgType.
 */
public class OrgMsgListResult {
    public boolean state;
    public String message;
    public Data data;

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.getCurrentPage() < data.paging.getLastPage();
    }

    public static class Data {
        public List<OrgMsgListItem> meta;
        public Paging paging;
        public Integer dataType;
    }
}
