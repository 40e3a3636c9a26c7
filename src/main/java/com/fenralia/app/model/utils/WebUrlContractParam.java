package com.fenralia.app.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The parameters the app agrees on with its H5 pages: getContract adds the tenant id and signs the
 * link's parameters ("mfSign", the same signature the page gets from the mfsign JS bridge: the
 * parameters sorted by key, joined as "k=v&...", "&" + morefun secret, MD5 in upper case);
 * getContractUserInfoUrl first adds the signed-in user (userid, uid, token, userName, nickname,
 * avatar, mobile - the fields a shared link strips again).
 */
public class WebUrlContractParam {
    public static final String SIGN = "mfSign";

    public static String getContract(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = WebViewUtils.getUrlParms(url, 0);
        params.put("tenantid", context.getString(R.string.tenantid));
        return sign(url, params);
    }

    public static String getContractUserInfoUrl(UserInfo userInfo, String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = WebViewUtils.getUrlParms(url, 0);
        params.put("tenantid", context.getString(R.string.tenantid));
        if (userInfo != null && userInfo.isLogin()) {
            params.put("userid", encode(userInfo.getUserid()));
            params.put("uid", encode(userInfo.getUserid()));
            params.put("token", encode(userInfo.getToken()));
            params.put("userName", encode(userInfo.getUsername()));
            params.put("nickname", encode(userInfo.getNickname()));
            params.put("avatar", encode(userInfo.getAvatar()));
            params.put("mobile", encode(userInfo.getMobile()));
        }
        return sign(url, params);
    }

    /** The map as "k1=v1&k2=v2", in the map's order. */
    public static String parseMap2HTTPParam(Map<String, String> params) {
        return StringSort.getMapSortKeyValue(params);
    }

    static String sign(String url, Map<String, String> params) {
        params.remove(SIGN);
        String secret = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret;
        String signText = StringSort.getMapSortKeyAndValue(params) + "&" + (secret == null ? "" : secret);
        params.put(SIGN, StringSort.MD5Convert(signText).toUpperCase());
        String base = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return base + "?" + parseMap2HTTPParam(params);
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
