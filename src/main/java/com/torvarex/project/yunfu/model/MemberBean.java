package com.torvarex.project.yunfu.model;

/**
 * A member of an organisation (api/member/org-structure/member-list-by-orgid), read with fastjson.
 * isAdmin: 1 super administrator, 2 administrator, other values a plain member.
 */
public class MemberBean extends OrgBean {
    public int isAdmin;
    private String userId;
    private String userName;
    private String imgUrl;

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
