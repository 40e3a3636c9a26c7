package com.torvarex.project.yunfu.model;

/**
 * One row of the organisation detail list (OrgListAdapter). A plain OrgBean is a section row
 * ("子组织" / "成员(n)"); GroupBean (a child organisation) and MemberBean (a member) extend it.
 */
public class OrgBean {
    /** Section text of a section row. */
    public String label;
    /** On the members section row: the viewer administers this organisation. */
    public boolean isAdmin;
    /** On the members section row: number of members. */
    public int total;
    /** On the members section row: the organisation the members belong to. */
    public String xxOrgId;
}
