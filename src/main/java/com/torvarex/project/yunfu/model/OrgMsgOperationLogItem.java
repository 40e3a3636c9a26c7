package com.torvarex.project.yunfu.model;

/**
 * One step of a join request (api/member/org-structure/message-log), newest first.
 * oprationType "1" approved, "2" refused, other values the application itself.
 */
public class OrgMsgOperationLogItem {
    public String oprationType;
    public String oprationTime;
    public String userName;
}
