/*
 * An organisation that OrgListAdapter shows as a child-organisation row, with the name and the two
 * counts it binds. Each field is private and read and written only through its getter and setter.
 * An int that is never set stays 0, and a parentId of 0 reads as a top-level organisation.
 */
package com.torvarex.project.yunfu.model;

/**
 * An organisation (api/member/org-structure/org-list, my-org, org-crumbs), read with fastjson.
 * parentId 0 marks a top-level organisation.
 */
public class GroupBean extends OrgBean {
    private int id;
    private String orgName;
    private int parentId;
    private int allOrgNum;
    private int childStructureNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /** Members of the organisation and its children. */
    public int getAllOrgNum() {
        return allOrgNum;
    }

    public void setAllOrgNum(int allOrgNum) {
        this.allOrgNum = allOrgNum;
    }

    public int getChildStructureNum() {
        return childStructureNum;
    }

    public void setChildStructureNum(int childStructureNum) {
        this.childStructureNum = childStructureNum;
    }
}
