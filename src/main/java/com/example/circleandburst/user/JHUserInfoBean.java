/*
 * Holds the logged-in user's profile and credentials as plain properties. JHUserInfoManger writes
 * this bean to SharedPreferences as JSON and reads it back. Properties are matched to JSON by
 * their getter and setter names, so renaming one changes its stored key, and JSON cached earlier
 * no longer fills it. A guest bean has userid "" and every other field unset.
 */
package com.example.circleandburst.user;

/**
 * Copy of the logged-in user kept by the circle module (JHUserInfoManger).
 */
public class JHUserInfoBean {
    private String avatar;
    private String cmsAccessToken;
    private String mobile;
    private String nickname;
    private String platform;
    /**
     * redites is an int, so cached JSON without it reads back as 0, not null.
     */
    private int redites;
    private String token;
    /**
     * userid is the field the circle screens compare with "" to tell a guest from a logged-in
     * user.
     */
    private String userid;
    private String username;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCmsAccessToken() { return cmsAccessToken; }
    public void setCmsAccessToken(String cmsAccessToken) { this.cmsAccessToken = cmsAccessToken; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public int getRedites() { return redites; }
    public void setRedites(int redites) { this.redites = redites; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}
