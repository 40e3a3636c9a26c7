package com.torvarex.project.yunfu.model;

/** Reply of api/member/org-structure/wait-message-num: data = number of unread messages. */
public class OrgUnReadMsgCountResult {
    public boolean state;
    public String message;
    public int data;
}
