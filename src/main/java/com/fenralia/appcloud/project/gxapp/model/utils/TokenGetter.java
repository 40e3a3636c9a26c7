/*
 * Supplies request credentials: the stored user's CMS access token, or an empty string when nobody
 * is logged in, plus a fixed grant type.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;

import com.fenralia.app.user.model.UserInfo;

public class TokenGetter {
    public static String getAccessToken(Context context) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo.isLogin()) {
            return userInfo.getCmsAccessToken();
        } else {
            return "";
        }
    }

    public static String getGrant_type() {
        return "spider_member";
    }
}
