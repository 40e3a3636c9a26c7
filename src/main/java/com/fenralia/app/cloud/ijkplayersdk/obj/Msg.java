/*
 * Integer message codes shared by the player's UI controllers: each is set as Message.what and
 * matched in a Handler switch, as LoadingViewControl does for its loading overlay. The codes run 1
 * to 31, 101 to 104 and 200 to 204, so every value here is distinct and one switch can tell them
 * all apart.
 */
package com.fenralia.app.cloud.ijkplayersdk.obj;

public class Msg {
    public static final int TOGGLE_FULL_SCREEN = 1;
    public static final int HIDE_CONTROL_BAR = 2;//隐藏左侧控制控件
    public static final int PLAY_VIDEO = 3;//播放
    public static final int PAUSE_VIDEO = 4;//暂停
    public static final int REPLAY_VIDEO = 5;//重播
    public static final int SEEK_VIDEO = 6;
    public static final int CHANGE_VOLUME = 7;
    public static final int CHANGE_LINE = 8;//线路切换
    public static final int SHOW_LOADING_VIEW = 9;//显示加载中示图
    public static final int HIDE_LOADING_VIEW = 10;//隐藏加载中示图
    /**
     * Handled by LoadingViewControl as a Bundle message that carries either a logo URL or a
     * drawable id, together with a tips string.
     */
    public static final int SHOW_BUFFER_TEXT_IMAGE = 11;//显示加载中示图,加载项
    public static final int SHOW_CONTROL_BAR = 12;//显示左侧控制控件
    public static final int SHOW_VIDEO_TITLE = 13;

    public static final int UPDATE_TIMELABEL = 14;
    /**
     * Handled by LoadingViewControl by showing the overlay with both tip images hidden, whereas
     * for SHOW_LOADING_VIEW a Boolean obj decides whether they show.
     */
    public static final int SHOW_LIADING_VIEW_WITHOUT_TIPS = 15;
    public static final int SHOW_REPLAY_BUTTON = 16;//显示重播按钮
    /**
     * Carries the percentage in Message.arg1, and LoadingViewControl shows it as text such as
     * "45%".
     */
    public static final int SHOW_BUFFER_PERCENT = 17;
    public static final int DELAY_HIDE_BUFFER_LOADING = 18;         // 延迟隐藏buffer view
    public static final int DEAD_LOADING_CHECK = 19;                // 检查是否出现死机缓冲

    public static final int HIDE_TOUCH_TIPS = 20;                   // 隐藏touch tips

    //控制显示全屏按钮
    public static final int SET_FULL_SCREENT_BTN_VISIBLE = 21;
    public static final int HIDE_REPLAY_BTN = 22;
    public static final int REFRESH_LINELIST = 23;

    public static final int SET_ERROR_VIEW_VISIBLE = 24;

    public static final int KEEP_SCREEN_ON = 25;
    public static final int KEEP_SCREEN_OFF = 26;
    public static final int HARDWARE_ACCELERATION_ERROR = 27;
    //设置分享按钮显示
    public static final int SET_SHARE_BTN_VISIBLE = 28;

    //收藏按钮显示
    public static final int SET_COLLECTION_BTN_VISIBLE = 29;

    //设置光
    public static final int CHANGE_LIGHT = 30;

    //设置播放状态
    public static final int RESUME_BUTTON_PLAYSTATUS = 31;

    public static final int CHANGE_QUALITY = 200;      // 切换画质

    public static final int Ad_SHOW = 201;

    public static final int Ad_SHOW_IMG = 202;

    public static final int Ad_HIDE_IMG = 203;

    public static final int SHOW_TRACK_INFO = 204;      // 显示音轨与字幕提示

    // 广告倒计时
    public final static int SHOW_AD_TIME = 101;
    // 隐藏整个广告布局
    public final static int HIDE_AD_TIME = 102;
    public final static int SHOW_AD_TIME_START = 103;
    public final static int SHOW_AD_TIME_END = 104;
}
