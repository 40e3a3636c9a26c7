package com.example.circleandburst.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Keeps the logged-in user of the circle module in SharedPreferences; the host app caches it on
 * login and clears it on logout. When nothing is cached an empty bean with userid "" is returned
 * (the circle screens test "".equals(getUserid()) for "not logged in").
 */
public class JHUserInfoManger {
    private static final String PREFS = "jh_user_info";
    private static final String KEY = "user";

    public static void cacheUserInfo(Context context, JHUserInfoBean bean) {
        prefs(context).edit().putString(KEY, JSON.toJSONString(bean)).apply();
    }

    public static JHUserInfoBean getUserInfo(Context context) {
        String json = context == null ? null : prefs(context).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            JHUserInfoBean guest = new JHUserInfoBean();
            guest.setUserid("");
            return guest;
        }
        return JSON.parseObject(json, JHUserInfoBean.class);
    }

    public static void clearUserInfo(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
