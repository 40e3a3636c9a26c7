/*
 * Holds one ranking row as four text fields that Gson fills from the reply's JSON, so the JSON
 * keys must match the field names.
 */
package com.nortanix.mod;

/**
 * One row of the points ranking (api/integral/ranking): user, points and organisation.
 */
public class RankModel {
    private String avatar;
    private String nickName;
    /**
     * Points arrive as a String, so any sorting or arithmetic on them needs parsing first.
     */
    private String studyintegral;
    private String groupname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStudyintegral() {
        return studyintegral;
    }

    public void setStudyintegral(String studyintegral) {
        this.studyintegral = studyintegral;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
