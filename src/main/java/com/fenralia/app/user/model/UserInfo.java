package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user. The login replies' "meta" object is stored as JSON in SharedPreferences;
 * getUserInfo reads a fresh copy each time, so changing a returned object changes nothing until
 * it is saved again. A user counts as logged in while both userid and token are set.
 */
public class UserInfo implements IUserInfo, Serializable {
    static final String PREFS_NAME = "appfac_userinfo";
    static final String KEY_USER = "userinfo";
    private static final Gson GSON = new Gson();

    /** 用户id */
    public String userid;
    /** 登录凭证 */
    public String token;
    /** 手机号 */
    public String mobile;
    /** 昵称 */
    public String nickname;
    /** 头像地址 */
    public String avatar;
    /** 用户名 */
    public String username;
    /** 登录平台 */
    public String platform;
    /** 真实姓名 */
    public String realName;
    /** 性别，1为男 */
    public int sex;
    /** 生日 */
    public String birthday;
    /** 我的邀请码 */
    public String invitationCode;
    /** 积分 */
    public int redites;
    /** 本次登录是否为新注册 */
    public boolean isRegiste;
    /** 所属栏目id */
    public String zc_catid;
    /** IM聊天账号 */
    public String user_chat_id;
    /** 融云token */
    public String rongyunToken;
    /** 有赞/自媒体 access_token */
    public String access_token;
    /** 有赞cookie key */
    public String cookie_key;
    /** 有赞cookie value */
    public String cookie_value;
    /** 自媒体(spider)用户id */
    public String spider_userid;
    /** 自媒体认证状态：1未认证 2审核中 3未通过 4通过 */
    public int status;
    /** 直播认证状态，4为可开播 */
    public int liveStatus;
    /** 认证类型：1个人 2机构 */
    public int type;
    /** CMS(spider)接口 access_token */
    public String cmsAccessToken;
    /** 服务器返回的原始用户数据(JSON) */
    public String originData;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getRedites() {
        return redites;
    }

    public void setRedites(int redites) {
        this.redites = redites;
    }

    public boolean isRegiste() {
        return isRegiste;
    }

    public String getZc_catid() {
        return zc_catid;
    }

    public String getUser_chat_id() {
        return user_chat_id;
    }

    public void setUser_chat_id(String user_chat_id) {
        this.user_chat_id = user_chat_id;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public void setCookie_key(String cookie_key) {
        this.cookie_key = cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public void setCookie_value(String cookie_value) {
        this.cookie_value = cookie_value;
    }

    public String getSpider_userid() {
        return spider_userid;
    }

    public int getStatus() {
        return status;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token);
    }

    /**
     * Writes this user (all fields) as the logged-in user.
     */
    public void saveUserInfo(Context context) {
        saveUserInfo(toString(), context);
    }

    /**
     * The fields as JSON, the form in which the user is stored.
     */
    @Override
    public String toString() {
        return GSON.toJson(this);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored user, or an empty (logged-out) one. originData is the raw stored JSON unless the
     * stored user carries its own.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = getUserInfo(context, null);
        UserInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                info = JSON.parseObject(json, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info == null) {
            info = new UserInfo(); // logged out: the raw data is the stored "" (readers parse it as JSON)
        }
        if (TextUtils.isEmpty(info.originData)) {
            info.originData = json;
        }
        return info;
    }

    /**
     * The stored user JSON as it is saved ("" when nobody is logged in); the second argument only
     * selects this overload.
     */
    public static String getUserInfo(Context context, Object raw) {
        return prefs(context).getString(KEY_USER, "");
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    public static void saveUserInfo(JSONObject userJson, Context context) {
        if (userJson != null) {
            saveUserInfo(userJson.toString(), context);
        }
    }

    public static void saveUserInfo(String userJson, Context context) {
        prefs(context).edit().putString(KEY_USER, userJson).commit();
    }

    /**
     * Forgets the stored user.
     */
    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY_USER).commit();
    }

    /**
     * Copies the RongCloud token that a login reply carries in data.rongyun.token into the user
     * meta as "rongyunToken".
     */
    public static void putRongYunToken(JSONObject data, JSONObject meta) {
        if (data == null || meta == null) return;
        JSONObject rongyun = data.optJSONObject("rongyun");
        if (rongyun != null) {
            copy(rongyun, "token", meta, "rongyunToken");
        }
    }

    /**
     * Copies the Youzan shop login (data.youzan: access_token, cookie_key, cookie_value) into the
     * user meta.
     */
    public static void putYouZanToken(JSONObject data, JSONObject meta) {
        if (data == null || meta == null) return;
        JSONObject youzan = data.optJSONObject("youzan");
        if (youzan != null) {
            copy(youzan, "access_token", meta, "access_token");
            copy(youzan, "cookie_key", meta, "cookie_key");
            copy(youzan, "cookie_value", meta, "cookie_value");
        }
    }

    /**
     * Copies the self-media (spider) account of data.spider_auth (userid, status, liveStatus,
     * type) into the user meta as spider_userid, status, liveStatus and type.
     */
    public static void putSpider_Auth(JSONObject data, JSONObject meta) {
        if (data == null || meta == null) return;
        JSONObject spider = data.optJSONObject("spider_auth");
        if (spider != null) {
            copy(spider, "userid", meta, "spider_userid");
            copy(spider, "status", meta, "status");
            copy(spider, "liveStatus", meta, "liveStatus");
            copy(spider, "type", meta, "type");
        }
    }

    static void copy(JSONObject from, String fromKey, JSONObject to, String toKey) {
        if (!from.has(fromKey)) return;
        try {
            to.put(toKey, from.opt(fromKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
