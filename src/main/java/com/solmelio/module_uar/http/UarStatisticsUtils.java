/*
 * Builds user-info and behaviour reports and sends each as a JSON POST to the configured base URL
 * plus a path. Each behaviour method fills a UserBehaviorInfo through newBehavior, which stamps
 * the platform, app and current user ids, and ends in post. Page events go through postBrowse,
 * which wraps a BrowseActionBean in a browse behaviour. post turns the body into JSON on the
 * caller's thread and queues the request on one worker thread, so reports go out one at a time in
 * call order and request errors only reach the log.
 */
package com.solmelio.module_uar.http;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.solmelio.module_uar.bean.UarConstants;
import com.solmelio.module_uar.bean.param.BrowseActionBean;
import com.solmelio.module_uar.bean.param.DevInfoBean;
import com.solmelio.module_uar.bean.param.GcBean;
import com.solmelio.module_uar.bean.param.LoginBehavior;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.bean.param.UpdateUserInfo;
import com.solmelio.module_uar.bean.param.UserBehaviorInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 *     desc   : 用户感知统计上报: 用户信息 -> BASE_URL + USERINFO_URL,
 *              用户行为 (UserBehaviorInfo) -> BASE_URL + BEHAVIORINFO_URL, JSON POST.
 *     Requests run on a single background thread, so callers on the main thread are fine.
 *     Nothing is sent while BASE_URL or the path is unset.
 * </pre>
 */
public class UarStatisticsUtils {

    private static final String TAG = "UarStatisticsUtils";

    /**
     * With a single worker thread, requests queue up and run in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Gson GSON = new Gson();

    /**
     * Sets the shared user id that newBehavior stamps into every later report; reports already
     * built keep the old id.
     */
    public static void setUserId(String userId) {
        UarConstants.USER_ID = userId;
    }

    /**
     * 上报用户信息
     */
    public static void stasticUserInfo(UpdateUserInfo updateUserInfo) {
        post(UarConstants.USERINFO_URL, updateUserInfo);
    }

    /**
     * 登录 (打开应用): 用户id, 位置, 设备信息
     */
    public static void statisticsLogin(String userId, double longitude, double latitude, String address) {
        // The userId argument replaces the stored id for this login report only; the stored id
        // itself does not change.
        UserBehaviorInfo info = newBehavior(UserBehaviorInfo.ActType.login);
        info.setUserId(userId);
        GcBean gc = new GcBean();
        gc.setLongitude(longitude);
        gc.setLatitude(latitude);
        LoginBehavior context = new LoginBehavior();
        // Formatted in the device's default time zone; the locale only fixes the format symbols.
        context.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        context.setGc(gc);
        context.setStreetName(address);
        DevInfoBean devInfo = new DevInfoBean();
        devInfo.setOsName("Android");
        devInfo.setOsVersion(Build.VERSION.RELEASE);
        devInfo.setPhoneVendor(Build.MANUFACTURER);
        // This system property can be null, and Gson's default settings leave null fields out of
        // the JSON.
        devInfo.setUserAgent(System.getProperty("http.agent"));
        context.setDevInfo(devInfo);
        info.setContext(context);
        post(UarConstants.BEHAVIORINFO_URL, info);
    }

    /**
     * 退出登录 (退出应用)
     */
    public static void statisticsLogout() {
        // Carries only the common ids and the act type.
        post(UarConstants.BEHAVIORINFO_URL, newBehavior(UserBehaviorInfo.ActType.logout));
    }

    /**
     * 搜索
     */
    public static void statisticsSearch(String key) {
        UserBehaviorInfo info = newBehavior(UserBehaviorInfo.ActType.search);
        info.setSearchWord(key);
        post(UarConstants.BEHAVIORINFO_URL, info);
    }

    /**
     * 关注 / 取消关注
     */
    public static void statisticsFocus(boolean isFocus, int focusType, String focusContent) {
        // One method covers both directions: true sends focus, false sends disFocus.
        UserBehaviorInfo info = newBehavior(isFocus ? UserBehaviorInfo.ActType.focus : UserBehaviorInfo.ActType.disFocus);
        info.setFocusType(focusType);
        info.setFocusContent(focusContent);
        post(UarConstants.BEHAVIORINFO_URL, info);
    }

    /**
     * 打开页面; fromPageInfo: 来源页面, 可为null
     */
    public static void statisticsBrowseOpen(PageInfoBean pageInfo, PageInfoBean fromPageInfo) {
        BrowseActionBean action = newBrowseAction(BrowseActionBean.BrowseActType.open);
        // A null source page is allowed; the default Gson leaves that field out of the JSON.
        action.setFromPageInfo(fromPageInfo);
        postBrowse(pageInfo, action);
    }

    /**
     * 关闭页面: 阅读比例, 停留时长(秒)
     */
    public static void statisticsBrowseClose(PageInfoBean pageInfo, double scrollProp, double stayTime) {
        BrowseActionBean action = newBrowseAction(BrowseActionBean.BrowseActType.close);
        // Both values are sent as given, without any range check.
        action.setScrollProp(scrollProp);
        action.setStayTime(stayTime);
        postBrowse(pageInfo, action);
    }

    public static void statisticsBrowseComment(PageInfoBean pageInfo) {
        postBrowse(pageInfo, newBrowseAction(BrowseActionBean.BrowseActType.comment));
    }

    /**
     * 点赞 / 点踩
     */
    public static void statisticsBrowseLike(boolean isLike, PageInfoBean pageInfo) {
        postBrowse(pageInfo, newBrowseAction(isLike ? BrowseActionBean.BrowseActType.like : BrowseActionBean.BrowseActType.dislike));
    }

    public static void statisticsBrowseShare(PageInfoBean pageInfo) {
        postBrowse(pageInfo, newBrowseAction(BrowseActionBean.BrowseActType.share));
    }

    /**
     * actType.name() sends the enum constant's exact spelling, so renaming a constant changes the
     * reported value.
     */
    private static UserBehaviorInfo newBehavior(UserBehaviorInfo.ActType actType) {
        UserBehaviorInfo info = new UserBehaviorInfo();
        info.setPlatformId(UarConstants.PLATFORM_ID);
        info.setAppId(UarConstants.APP_ID);
        info.setUserId(UarConstants.USER_ID);
        info.setActType(actType.name());
        return info;
    }

    /**
     * The action type follows the same rule as newBehavior: the enum constant's name is the value
     * sent.
     */
    private static BrowseActionBean newBrowseAction(BrowseActionBean.BrowseActType actType) {
        BrowseActionBean action = new BrowseActionBean();
        action.setActType(actType.name());
        return action;
    }

    /**
     * Every page event is sent as one browse behaviour, and the specific action travels inside
     * browseAction.
     */
    private static void postBrowse(PageInfoBean pageInfo, BrowseActionBean action) {
        UserBehaviorInfo info = newBehavior(UserBehaviorInfo.ActType.browse);
        info.setPageInfo(pageInfo);
        info.setBrowseAction(action);
        post(UarConstants.BEHAVIORINFO_URL, info);
    }

    private static void post(final String path, Object body) {
        final String baseUrl = UarConstants.BASE_URL;
        // Checked at call time, so reports made before BASE_URL is set are dropped rather than
        // queued.
        if (baseUrl == null || path == null) {
            Log.w(TAG, "uar url not set, skip " + path);
            return;
        }
        // Serialised before queuing, so later changes to the body object do not affect what is
        // sent.
        final String json = GSON.toJson(body);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Base and path are joined as they are, with no separator added between them.
                    connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Both connecting and reading give up after 10000 ms, that is 10 seconds.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Codes of 400 and above are read from the error stream; either body is closed
                    // without being read, and only the code is logged.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        in.close();
                    }
                    Log.d(TAG, path + " -> " + code);
                } catch (Exception e) {
                    // A failure is logged and the worker moves on to the next queued report; the
                    // failed report is not retried.
                    Log.e(TAG, "post " + path + " failed", e);
                } finally {
                    // Runs on every path once a connection object exists, including after a
                    // failure.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
