package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenralia.app.user.model.UserInfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.regex.Pattern;

/**
 * Small helpers of the GX screens: toasts, the signed-in user, sizes, keyboard, pull-to-refresh texts and input checks.
 */
public class MyUtils {
    /** Characters not allowed in codes/names typed by the user. */
    private static final Pattern EX_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    public static void mToast(Context context, String text) {
        if (context == null || text == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static UserInfo getUserInfo(Context context) {
        return UserInfo.getUserInfo(context);
    }

    /** The spider token of the signed-in user, as sent in the access_token/grant_type headers. */
    public static Token getToken(Context context) {
        return new Token(TokenGetter.getAccessToken(context), TokenGetter.getGrant_type());
    }

    /** The signed-in user's avatar URL ("" when not signed in). */
    public static String getHead(Context context) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo == null || !userInfo.isLogin() || userInfo.getAvatar() == null) return "";
        return userInfo.getAvatar();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Ends the refresh of a pull-to-refresh list. */
    public static void closeRefresh(PullToRefreshBase refreshView) {
        if (refreshView != null) refreshView.onRefreshComplete();
    }

    /** Sets the Chinese texts of the pull-down header and pull-up footer. */
    public static void setPullText(PullToRefreshBase refreshView) {
        ILoadingLayout start = refreshView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
        ILoadingLayout end = refreshView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setRefreshingLabel("正在加载...");
        end.setReleaseLabel("松开加载更多");
    }

    /** A read/like count for display: below 10000 as it is, else in 万 with one decimal (12345 -> "1.2万"). */
    public static String getCount(int count) {
        if (count < 10000) return String.valueOf(count);
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** true when the text holds a special character. */
    public static boolean compileExChar(Context context, String text) {
        return text != null && EX_CHAR.matcher(text).find();
    }

    /** Spider token headers. */
    public static class Token {
        private final String access_token;
        private final String grant_type;

        public Token(String access_token, String grant_type) {
            this.access_token = access_token;
            this.grant_type = grant_type;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getGrant_type() {
            return grant_type;
        }
    }
}
