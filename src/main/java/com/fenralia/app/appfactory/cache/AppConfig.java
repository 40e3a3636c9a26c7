/*
 * Keeps the app's settings in several Android SharedPreferences files and reads and writes them
 * through typed getters and setters. General switches (night mode, area display, location auto
 * mode) share the "app_config" file, which is the only file clear() empties. Autoplay values live
 * in their own "autoplay" file, and the day-first flag lives in its own file too. The lock,
 * fingerprint and password switches use file names that the constructor makes per user. Share
 * counts go into a new file for each calendar day. Every write uses commit(), so it is saved
 * synchronously before the setter returns.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.reslib.R;
import com.fenralia.app.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppConfig {
    static final String FONT_SIZE = "app_font_size";
    /**
     * Maps a font scale level index (0 to 3) to a size value; getDetailFontScaleLevel defaults to
     * level 1, which maps to 100 here.
     */
    public static Map<Integer, Integer> zoomSize = new HashMap<>();
    private static final String KEY_NIGHT_MODE_SWITCH = "night_mode_switch";
    private static final String KEY_video_autoplay = "autoplay_switch";
    private static final String HAVE_SET_PLAY_MODE = "autoplay_mode_set";
    private static final String SHOW_AREA = "showArea";

    static {
        zoomSize.put(0, 88);
        zoomSize.put(1, 100);
        zoomSize.put(2, 112);
        zoomSize.put(3, 128);
    }

    public static String BirdLanguageChoose = "BirdLanguageChoose";
    public static long albumItemId = -1;
    public static String albumCatalogId = "";

    Context mContext;
    private SharedPreferences innerConfig;
    protected SharedPreferences autoplay;

    /**
     * Needs UserInfo to resolve the current user, because the lock, finger and password preference
     * names are built from that user's id.
     */
    public AppConfig(Context context) {
        mContext = context;
        // Instance field initializers run before this constructor body, so each new AppConfig
        // starts from the base name and appends the id once. For example, "USE_SYS_LOCK" becomes
        // "USE_SYS_LOCK" plus the user id, and that string is used as both the file name and the
        // key.
        USE_SYS_LOCK = USE_SYS_LOCK + UserInfo.getUserInfo(context).getUserid();
        USER_FINGER = USER_FINGER + UserInfo.getUserInfo(context).getUserid();
        USER_PSW = USER_PSW + UserInfo.getUserInfo(context).getUserid();
        innerConfig = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        autoplay = context.getSharedPreferences("autoplay", Context.MODE_PRIVATE);
        isNewDay = context.getSharedPreferences(IS_TODAT_FIRST, Context.MODE_PRIVATE);
    }

    public boolean getNightModeSwitch() {
        return innerConfig.getBoolean(KEY_NIGHT_MODE_SWITCH, false);
    }

    public void setNightModeSwitch(boolean isOpen) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(KEY_NIGHT_MODE_SWITCH, isOpen);
        editor.commit();
    }

    static final String IS_TODAT_FIRST = "IS_TODAT_FIRST";
    static final String LBS_LOCATION_IS_AUTOMODE = "lbs_location_is_automode";
    /**
     * Points to the file named IS_TODAT_FIRST, where the last date seen is stored as a yyyyMMdd
     * string under the same key.
     */
    SharedPreferences isNewDay;

    /**
     * 判断今天是否为首次使用
     *
     * @return true:第一次使用，false:非第一次
     */
    public boolean isTodayFirst() {
        boolean bool = false;
        // The stored value is null on first install, so the equals check below fails and the call
        // returns true.
        String preTime = isNewDay.getString(IS_TODAT_FIRST, null);
        String todayTime = parseDate(System.currentTimeMillis());
        // Reading the flag also writes today's date. Only the first call on a given calendar day
        // returns true, and every later call that day returns false.
        if (!todayTime.equals(preTime)) {
            bool = true;
            SharedPreferences.Editor editor = isNewDay.edit();
            editor.putString(IS_TODAT_FIRST, todayTime);
            editor.commit();
        }
        return bool;
    }

    final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    String parseDate(long millis) {
        return simpleDateFormat.format(new Date(millis));
    }


    public boolean isAutoplay() {
        // The default is true only when the resource string is exactly "1"; any other value gives
        // false until setAutoplay is called.
        boolean defaultAutoPlay = "1".equals(mContext.getResources().getString(R.string.defaultAutoPlay));
        return autoplay.getBoolean(KEY_video_autoplay, defaultAutoPlay);
    }

    public boolean isShowArea() {
        return innerConfig.getBoolean(SHOW_AREA, true);
    }

    public boolean lbsIsAutoMode() {
        boolean defaultLBSAutoChoose = "1".equals(mContext.getResources().getString(R.string.defaultLBSAutoChoose));
        return innerConfig.getBoolean(LBS_LOCATION_IS_AUTOMODE, defaultLBSAutoChoose);
    }

    public void setLbsIsAutoMode(boolean auto) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(LBS_LOCATION_IS_AUTOMODE, auto);
        editor.commit();
    }

    public void saveShowAreaStatus(boolean isShow) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(SHOW_AREA, isShow);
        editor.commit();
    }

    public void setAutoplay(boolean state) {
        SharedPreferences.Editor editor = autoplay.edit();
        editor.putBoolean(KEY_video_autoplay, state);
        editor.commit();
    }

    /**
     * Records that a play mode has been chosen, so haveSetAutoPlay can tell an explicit choice
     * apart from the resource default that isAutoplay falls back to.
     */
    public void isSettedAutoPlay() {
        SharedPreferences.Editor editor = autoplay.edit();
        editor.putBoolean(HAVE_SET_PLAY_MODE, true);
        editor.commit();
    }

    public boolean haveSetAutoPlay() {
        return autoplay.getBoolean(HAVE_SET_PLAY_MODE, false);
    }

    /**
     * Empties only the "app_config" file. Autoplay, language, lock, finger, password, font and
     * share-count values all live in other files and are left as they are.
     */
    public void clear() {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.clear();
        editor.commit();
    }

    public String getAppLanguage() {
        // Returns null until setAppLanguage has been called.
        return mContext.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE).getString(BirdLanguageChoose, null);
    }

    public void setAppLanguage(String lang) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE).edit();
        editor.putString(BirdLanguageChoose, lang);
        editor.commit();
    }

    //系统锁配置参数
    public String USE_SYS_LOCK = "USE_SYS_LOCK";

    /**
     * The file name and key are the per-user string built in the constructor, so each user keeps a
     * separate switch.
     */
    public void setUseSysLock(boolean useSysLock) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(USE_SYS_LOCK, Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_SYS_LOCK, useSysLock);
        editor.commit();
    }

    public boolean getUseSysLock() {
        return mContext.getSharedPreferences(USE_SYS_LOCK, Context.MODE_PRIVATE).getBoolean(USE_SYS_LOCK, false);
    }

    //指纹配置参数
    public String USER_FINGER = "USER_FINGER";

    public void setUseFinger(boolean useSysLock) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(USER_FINGER, Context.MODE_PRIVATE).edit();
        editor.putBoolean(USER_FINGER, useSysLock);
        editor.commit();
    }

    public boolean getUseFinger() {
        return mContext.getSharedPreferences(USER_FINGER, Context.MODE_PRIVATE).getBoolean(USER_FINGER, false);
    }

    //密码配置参数
    public String USER_PSW = "USE_PSW";

    public void setUsePsw(boolean useSysLock) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(USER_PSW, Context.MODE_PRIVATE).edit();
        editor.putBoolean(USER_PSW, useSysLock);
        editor.commit();
    }

    public boolean getUsePsw() {
        return mContext.getSharedPreferences(USER_PSW, Context.MODE_PRIVATE).getBoolean(USER_PSW, false);
    }

    /**
     * The index should be a key of zoomSize (0 to 3); no range check is done here.
     */
    public void saveDetailFontScaleLevel(int index) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(FONT_SIZE, Context.MODE_PRIVATE).edit();
        editor.putInt(FONT_SIZE, index);
        editor.commit();
    }

    /**
     * Computed once when the class loads, so the date prefix stays fixed for the whole process; the
     * share-count methods build the current day's name on each call instead.
     */
    public static final String SHARE_COUNT = simpleDateFormat.format(new Date()) + "SHARE_COUNT";

    /**
     * The file name is today's yyyyMMdd string plus "SHARE_COUNT", and the key adds the source to
     * that name. When the date changes, a new file is used, so counts start again from 0.
     */
    public void updateEveryDayShareCount(int count, String source) {
        String shareCount = parseDate(System.currentTimeMillis()) + "SHARE_COUNT";
        SharedPreferences.Editor editor = mContext.getSharedPreferences(shareCount, Context.MODE_PRIVATE).edit();
        editor.putInt(shareCount + source, count);
        editor.commit();
    }

    public int getEveryDayShareCount(String source) {
        String shareCount = parseDate(System.currentTimeMillis()) + "SHARE_COUNT";
        return mContext.getSharedPreferences(shareCount, Context.MODE_PRIVATE).getInt(shareCount + source, 0);
    }

    public int getDetailFontScaleLevel() {
        // Falls back to level 1 when nothing has been saved.
        return mContext.getSharedPreferences(FONT_SIZE, Context.MODE_PRIVATE).getInt(FONT_SIZE, 1);
    }
}
