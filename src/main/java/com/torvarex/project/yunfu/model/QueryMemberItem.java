package com.torvarex.project.yunfu.model;

/** A user found by api/member/get-member-list (AddMemberActivity). */
public class QueryMemberItem {
    public String id;
    public String nickname;
    public String avatar;
}
