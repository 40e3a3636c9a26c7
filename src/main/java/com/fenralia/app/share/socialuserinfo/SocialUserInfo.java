package com.fenralia.app.share.socialuserinfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * A third-party account as the social SDK reports it. platform is the app's name for it
 * ("QQ", "WX", "Sina", ...), used as "appfactory_" + platform on the server.
 */
public class SocialUserInfo {
    /**
     * Sex texts; SocialShareControl.initAppKey loads them from resources.
     */
    public static String MALE = "男";
    public static String FEFAMLE = "女";

    public String uid;
    public String nickName;
    public String headURL;
    public String sex;
    public String platform;

    /**
     * Reads the SDK's profile map (uid or openid, name, iconurl, gender).
     */
    public static SocialUserInfo getSocialUserInfo(Map<String, String> data, SHARE_MEDIA media) {
        SocialUserInfo info = new SocialUserInfo();
        info.uid = data.get("uid");
        if (info.uid == null || info.uid.length() == 0) {
            info.uid = data.get("openid");
        }
        info.nickName = data.get("name");
        info.headURL = data.get("iconurl");
        String gender = data.get("gender");
        if (gender != null && gender.length() > 0) {
            info.sex = ("男".equals(gender) || "m".equalsIgnoreCase(gender) || "1".equals(gender)) ? MALE : FEFAMLE;
        }
        info.platform = platformName(media);
        return info;
    }

    static String platformName(SHARE_MEDIA media) {
        if (media == null) return null;
        switch (media) {
            case QQ:
                return "QQ";
            case WEIXIN:
                return "WX";
            case SINA:
                return "Sina";
            default:
                return media.name();
        }
    }

    public String getUID() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getSex() {
        return sex;
    }

    public String getPlatform() {
        return platform;
    }
}
