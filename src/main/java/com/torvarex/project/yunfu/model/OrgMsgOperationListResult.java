package com.torvarex.project.yunfu.model;

import java.util.List;

/** Reply of api/member/org-structure/message-log: data.meta = the steps of one join request. */
public class OrgMsgOperationListResult {
    public boolean state;
    public String message;
    public Data data;

    public static class Data {
        public List<OrgMsgOperationLogItem> meta;
    }
}
