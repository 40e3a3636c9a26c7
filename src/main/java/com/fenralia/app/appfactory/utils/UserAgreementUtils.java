/*
 * Keeps user-agreement state in SharedPreferences: a saved agreement string, and a per-user
 * agreement time stored under the user id followed by "agree_time". The single instance subscribes
 * to EventBus when created. Each LoginEvent either stamps the current time for the logged-in user
 * or, on logout, wipes the whole preferences file. destroy unregisters and drops the instance, so
 * the next getInstance builds a fresh one; static helpers compare formatted date strings and track
 * a first-run flag in a separate preferences file.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.user.model.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserAgreementUtils {
    private static final String USER_AGREEMENT = "user_agreement";
    private static final String PRIVACY_POLICY = "privacy_policy";
    private static UserAgreementUtils userAgreementUtils;
    private static final String Agree_TIME = "agree_time";
    private static String DATE_STYLE = "yyyy-MM-dd HH:mm:ss";
    private Application application;

    /**
     * Double-checked creation; once an instance exists, the Application passed on later calls is
     * ignored.
     */
    public static UserAgreementUtils getInstance(Application application) {
        if (userAgreementUtils == null) {
            synchronized (UserAgreementUtils.class) {
                if (userAgreementUtils == null) {
                    userAgreementUtils = new UserAgreementUtils(application);
                }
            }
        }
        return userAgreementUtils;
    }

    private UserAgreementUtils(Application application) {
        // The check avoids registering the same object twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.application = application;
    }

    public void destroy() {
        unRegistered();
        application = null;
        userAgreementUtils = null;
    }

    private void unRegistered() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void saveData(String data) {
        SharedPreferences sp = application.getSharedPreferences(USER_AGREEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under the same name as the preferences file, and cleared along with everything
        // else on logout.
        editor.putString(USER_AGREEMENT, data);
        editor.apply();
    }


    public void saveAgreeTime(long time) {
        SharedPreferences sp = application.getSharedPreferences(USER_AGREEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        UserInfo userInfo = UserInfo.getUserInfo(application);
        // Without a logged-in user nothing is written, since the key needs the user id.
        if (userInfo.isLogin()) {
            editor.putLong(userInfo.getUserid() + Agree_TIME, time);
        }
        editor.apply();
    }

    public long getAgreeTime() {
        SharedPreferences sp = application.getSharedPreferences(USER_AGREEMENT, Context.MODE_PRIVATE);
        UserInfo userInfo = UserInfo.getUserInfo(application);
        // A logged-out user reads as 0, the same value as a user who never agreed.
        if (!userInfo.isLogin()) return 0;
        return sp.getLong(userInfo.getUserid() + Agree_TIME, 0L);
    }

    public String getAgreeTimeDataFormat() {
        SharedPreferences sp = application.getSharedPreferences(USER_AGREEMENT, Context.MODE_PRIVATE);
        UserInfo userInfo = UserInfo.getUserInfo(application);
        if (!userInfo.isLogin()) return "";
        // 同意时间以 long 保存
        long time = sp.getLong(userInfo.getUserid() + Agree_TIME, 0L);
        String resultStr = "";
        // Example: a stored 0 or a missing value gives "", while a positive millisecond time is
        // printed in the yyyy-MM-dd HH:mm:ss pattern in the default time zone.
        if (time > 0) {
            resultStr = new SimpleDateFormat(DATE_STYLE).format(new Date(time));
        }
        return resultStr;
    }

    /**
     * EventBus calls this for every LoginEvent: a login records the current time as the agreement
     * time, and a logout clears the file.
     */
    @Subscribe
    public void loginState(LoginEvent event) {
        if (UserInfo.isLogin(application)) {
            saveAgreeTime(System.currentTimeMillis());
        } else {
            clear();
        }
    }

    private void clear() {
        SharedPreferences sp = application.getSharedPreferences(USER_AGREEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including the agreement string and every user's time.
        editor.clear();
        editor.apply();
    }

    /**
     * 时间比较
     *
     * @return 0 :相等; 1 :前一个时间大于后一个时间;-1 :前一个小于后一个时间
     */
    public static int compareDate(String returnDate, String currentDate) {
        // Both strings must match DATE_STYLE.
        DateFormat dateFormat = new SimpleDateFormat(DATE_STYLE);
        try {
            Date dt1 = dateFormat.parse(returnDate);
            Date dt2 = dateFormat.parse(currentDate);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }
        // Also returned when either string fails to parse, so a parse error reads the same as
        // equal times.
        return 0;
    }

    public static boolean isFirstIn(Activity activity) {
        String name = "isFirstInAppFactory";
        // 首次执行应用：true；已执行过：false
        String key = "isFirstRun";
        SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key means the app has not run before, hence the default true.
        return preferences.getBoolean(key, true);
    }

    public static void saveFirst(Activity activity) {
        String name = "isFirstInAppFactory";
        // 首次执行应用：true；已执行过：false
        String key = "isFirstRun";
        SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.getBoolean(key, true);
        SharedPreferences.Editor editor = preferences.edit();
        // From now on isFirstIn returns false.
        editor.putBoolean(key, false);
        editor.apply();
    }

}
