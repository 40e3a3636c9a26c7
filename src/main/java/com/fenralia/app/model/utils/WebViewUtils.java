package com.fenralia.app.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.reslib.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app's parameters out of web links: the query parameters, the share title / summary /
 * logo an H5 page asks for (app_share_title, app_share_summary, app_share_logo), the token tag
 * ("tag": 0 no login, 1 login first, 2 login when the page asks), the delayed-login request (the
 * R.string.noLogin parameter "true", plus R.string.refreshCurrentPage "true" to reload the current
 * page after login) and "target=_self" (open in the same window).
 */
public class WebViewUtils {
    public static final String ARG4 = "app_share_title";
    public static final String ARG5 = "app_share_summary";
    public static final String ARG6 = "app_share_logo";

    /** The query parameters of url, values as written (not decoded). */
    public static HashMap<String, String> getUrlParms(String url) {
        HashMap<String, String> map = new HashMap<>();
        putUrlParms(url, map);
        return map;
    }

    /** Like getUrlParms(url), keeping the parameters in the order they appear; the second argument is not used. */
    public static Map<String, String> getUrlParms(String url, int flag) {
        Map<String, String> map = new LinkedHashMap<>();
        putUrlParms(url, map);
        return map;
    }

    static void putUrlParms(String url, Map<String, String> map) {
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return;
        }
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /** "a?x=1?y=2" becomes "a?x=1&y=2": every "?" after the first one separates parameters. */
    public static String replaceDoubleQuesMark(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int first = url.indexOf('?');
        if (first < 0) {
            return url;
        }
        return url.substring(0, first + 1) + url.substring(first + 1).replace('?', '&');
    }

    /** The link's token tag ("tag"); 2 when it has none. */
    public static int getNeedTokenTag(String url) {
        String tag = getUrlParms(url).get("tag");
        try {
            return TextUtils.isEmpty(tag) ? 2 : Integer.parseInt(tag);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /** The page asks for the user to log in now (its token tag lets it). */
    public static boolean judgeDelayLoginParam(Context context, int tokenTag, Map<String, String> args) {
        return tokenTag != 0 && args != null && "true".equals(args.get(context.getString(R.string.noLogin)));
    }

    /** The page asks for login and for the current page to be reloaded afterwards. */
    public static boolean judgeDelayLoginParamAndRefresh(Context context, int tokenTag, Map<String, String> args) {
        return judgeDelayLoginParam(context, tokenTag, args)
                && "true".equals(args.get(context.getString(R.string.refreshCurrentPage)));
    }

    public static boolean isSelfWindow(Map<String, String> args) {
        return args != null && "_self".equals(args.get("target"));
    }

    public static String getAppShareTitle(String url) {
        return getUrlParms(url).get(ARG4);
    }

    public static boolean conatinARG4(String url) {
        return getUrlParms(url).containsKey(ARG4);
    }

    public static String getAppShareSummary(String url) {
        return getUrlParms(url).get(ARG5);
    }

    public static boolean conatinARG5(String url) {
        return getUrlParms(url).containsKey(ARG5);
    }

    public static String getAppShareLogo(String url) {
        return getUrlParms(url).get(ARG6);
    }

    public static boolean conatinARG6(String url) {
        return getUrlParms(url).containsKey(ARG6);
    }
}
