/*
 * Plain data holder for a followed account's profile: id, nickname, images, fan count, description
 * and attribute list. It also serves as a list item whose id is the user id and whose integer
 * status is derived from the follow flag: 1 when attention is true, 0 otherwise. The status is
 * computed from attention on every call and has no field of its own.
 */
package com.fenralia.app.newsmodule.guanzhu;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

import java.util.List;

/**
 * Holds one followed account; attention doubles as the spider status exposed through
 * ILanmeLor2ListItemInfo, so both views always agree.
 */
public class PageRecords implements ILanmeLor2ListItemInfo {
    private String userId;
    private String userNickName;
    private String userImage;
    private String authorIconUrl;
    private int fansNumber;
    private String description;
    private List<String> attributes;
    private boolean attention;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return this.userImage;
    }

    public void setAuthorIconUrl(String authorIconUrl) {
        this.authorIconUrl = authorIconUrl;
    }

    public String getAuthorIconUrl() {
        return this.authorIconUrl;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public int getFansNumber() {
        return this.fansNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }

    public List<String> getAttributes() {
        return this.attributes;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public boolean getAttention() {
        return this.attention;
    }

    @Override
    public String getSpiderId() {
        // Returns null until setUserId has been called, since nothing else assigns userId.
        return userId;
    }

    @Override
    public void setSpiderStatus(int status) {
        // Only a status of exactly 1 sets the flag and any other value clears it, so
        // setSpiderStatus(2) followed by getSpiderStatus() yields 0, not 2.
        this.attention = status == 1 ? true : false;
    }

    @Override
    public int getSpiderStatus() {
        return this.attention ? 1 : 0;
    }
}
