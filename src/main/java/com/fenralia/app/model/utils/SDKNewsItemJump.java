package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes items and links that belong to an SDK instead of the app's own pages: MoFun mini-program
 * links ("morefun://..." or items whose appCustomParams "sdkInfo"."sdkFlag" is "morefun") and the
 * Chinese word / sentence evaluation items ("cn_word", "cn_sent"). The MoFun SDK is not part of
 * this build; its links are handed to whatever the system has registered for them.
 */
public class SDKNewsItemJump {
    static final String TAG = "SDKNewsItemJump";
    public static final String MOREFUN = "morefun";
    public static final String MOREFUN_SCHEME = "morefun://";
    public static final String CN_WORD = "cn_word";
    public static final String CN_SENT = "cn_sent";

    /** Whether url is a MoFun link. */
    public static boolean isMoreFunSDK(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith(MOREFUN_SCHEME);
    }

    /** A MoFun link is opened here (true); any other link is left to the caller (false). */
    public static boolean isMoreFunSDK(Context context, String url) {
        if (isMoreFunSDK(url)) {
            jumpMoFunSDK(context, url);
            return true;
        }
        return false;
    }

    /** Whether a list/component item is a MoFun item. */
    public static boolean isMoreFunSDK(JSONObject item) {
        return MOREFUN.equals(getSdkFlag(item)) || isMoreFunSDK(item.optString("url"));
    }

    /** The MoFun link of an item: its sdkPara (a link, or JSON with "url"), else its own "url". */
    public static String parseMorefunUrl(JSONObject item) {
        JSONObject sdkInfo = getSdkInfo(item);
        if (sdkInfo != null) {
            Object model = SDKModelParse.parseSDKModel(MOREFUN, sdkInfo.optString("sdkPara"));
            String url = model instanceof JSONObject ? ((JSONObject) model).optString("url") : (String) model;
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return item.optString("url");
    }

    public static boolean isCnWordActivity(JSONObject item) {
        return CN_WORD.equals(getSdkFlag(item));
    }

    public static boolean isCnSentActivity(JSONObject item) {
        return CN_SENT.equals(getSdkFlag(item));
    }

    public static void jumpMoFunSDK(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no MoFun handler for " + url);
        }
    }

    /** Opens an SDK item (type 18) with the model SDKModelParse read from its sdkPara. */
    public static void jump(String sdkFlag, Context context, Object sdkModel, ArticleItem item, Intent intent) {
        if (MOREFUN.equals(sdkFlag)) {
            String url = sdkModel instanceof JSONObject ? ((JSONObject) sdkModel).optString("url") : String.valueOf(sdkModel);
            jumpMoFunSDK(context, url);
        } else {
            Log.w(TAG, "no SDK in this app for " + sdkFlag);
        }
    }

    static JSONObject getSdkInfo(JSONObject item) {
        if (item == null) {
            return null;
        }
        String params = item.optString("appCustomParams");
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            return new JSONObject(params).optJSONObject("sdkInfo");
        } catch (JSONException e) {
            return null;
        }
    }

    static String getSdkFlag(JSONObject item) {
        JSONObject sdkInfo = getSdkInfo(item);
        return sdkInfo == null ? "" : sdkInfo.optString("sdkFlag");
    }
}
