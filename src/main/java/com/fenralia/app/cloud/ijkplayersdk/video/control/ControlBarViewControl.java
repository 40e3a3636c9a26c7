/*
 * Drives the player's control layer: it finds the child views inside the supplied control view,
 * attaches click, seek and toggle listeners to them, and sends most UI changes through a
 * main-looper Handler keyed by Msg codes, so callers on any thread can request them. Boolean flags
 * track the open panel (quality, episode or programme list, share, sound/light), and opening one
 * first closes the one already open through hideShow. When a list's hide animation ends, it hides
 * the whole control layer. Full-screen toggling changes orientation and window flags and either
 * moves the VideoPlayer into the activity's content view or resizes it in place.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.barrage.tool.Setting;
import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayers.alarm.AlarmUtils;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.Msg;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.untils.ViewHold;
import com.fenralia.app.cloud.ijkplayersdk.video.Adapter.BaseProgramAdapter;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ShareOnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps only view references and panel-visibility flags of its own; playback state is read from
 * and written to public fields and methods of the VideoPlayer passed in.
 */
public class ControlBarViewControl {

    private static final String TAG = "ControlBarViewControl";
    /**
     * Auto-hide delay in milliseconds for HIDE_CONTROL_BAR, so the controls disappear 10 seconds
     * after the hide is scheduled.
     */
    private static final int HIDE_DELAY = 10000;
    private VideoPlayer player;
    private View playView;
    private Context context;
    private ClickListener listener;
    private TopClickListener topClickListener;
    private ImageView togglePlayBtn;
    private TextView currentTimeLabel;
    private TextView durationTimeLabel;
    public SeekBar playProgressBar;
    /**
     * Set by togglePlayHandle; when a quality switch happens while the player is not playing, it
     * is copied into player.isBeforeChangeQualitPause.
     */
    boolean isPause = false;
    public View shareIco;
    /**
     * Passed to Tools.convertTimeFormat for both the current-time and the duration labels on every
     * UPDATE_TIMELABEL.
     */
    public boolean timeLableShowHour = false;
    private boolean isFullScreen = false;
    /**
     * Set true by SHOW_CONTROL_BAR and false by the hide paths; isShowControlView() also treats a
     * visible playView as shown, so the two can disagree briefly.
     */
    public boolean isShowControlView = false;
    /**
     * Created at field initialisation, so it exists before the constructor body posts or reads
     * anything; it is bound to the main looper.
     */
    private MessageHandle handler = new MessageHandle();
    private ImageView fullScreenBtn;
    private TextView playVideoTitle;
    private Button videoQualityLabel;
    private ImageView repeat_center_btn;
    private LinearLayout bottomLayout;
    private LinearLayout layout_top_right;
    private LinearLayout titleLinearLayout;
    private RelativeLayout layout_share;
    private RelativeLayout layout_danmu_write;
    private ShareView shareView;
    private RelativeLayout layout_sound_light;
    private View layout_sound;
    private ListView streamLineList;
    private ImageButton btn_back;
    private ImageButton btn_Collection;
    private ToggleButton btn_damu;
    private ImageButton btn_more;
    private ImageButton btn_share;
    public ImageView poster;
    private RelativeLayout player_top_control;
    private VideoPlayer.OnScreenChangeListener screenChangeListener;
    private static final int ERROR_RETURN_CODE = -1;
    /**
     * Flipped by TopClickListener when the share button is pressed and cleared by hideShow;
     * HIDE_CONTROL_BAR reads it to choose which panel to close.
     */
    public boolean isShowShareView = false;
    public boolean isShowMoreView = false;

    private StreamLineAdaptor adaptor;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Checked together with player.isPlaying() in hideControlerDelay before a delayed hide is
     * scheduled.
     */
    private boolean mCanAutoHide = true;//是否可以自动隐藏
    private boolean isShowQualityList = false;
    /**
     * Remembered by setTopControlViewVisible and restored onto player_top_control when full screen
     * is left.
     */
    int topControlVisible = View.VISIBLE;//显示顶部按钮的状态
    /**
     * Index into player.getMediaItemList(); StreamLineAdaptor highlights this row and the quality
     * label shows its text.
     */
    public int selectedIndex = 0;
    private boolean seekbarEnable = true;//进度条状态
    private boolean programmeEnable = true;//节目单按钮
    private boolean anthologyEnable = true;//选集按钮
    private Button btn_videoanthology;//选集
    private Button btn_videoprogramme;//节目单
    private ListView listview_anthology;//选集列表
    private ExpandableListView listview_programme;//节目单列表
    private videoanthologyAdapter anthologyAdapter;
    private Animation showAnimationanthology;
    private Animation hideAnimationanthology;
    private videoprogrammeAdapter programmeAdapter;
    private Animation showAnimationprogramme;
    private Animation hideAnimationprogramme;
    private boolean isLock_screen = false;//锁屏状态
    private boolean isShowdanmu = false;//是否有弹幕
    private DamuWriteBView damuWriteBView;
    private boolean isShowanthologyList = false;//是否选集
    private boolean isShowprogrammeList = false;//是否是节目单
    private boolean isShowalarm = true;//节目单列表是否显示闹钟
    /**
     * Starts true and is kept equal to the checked state of the danmu toggle by its listener.
     */
    public boolean danmuischeck = true;
    private CollectionListener collectionListener;
    private ProgramClickListener programClickListener;
    private List<ShareItem> shareItem;
    /**
     * cls and action are handed to AlarmUtils when a programme alarm icon is tapped; both stay
     * null until setAlarm is called.
     */
    private Class<?> cls;
    private String action;
    private ScreenSLViewControl screenSLViewControl;
    public TextView videoTracksInfo;

    /**
     * The order of these steps matters: damuWriteBView is created before the listeners so the
     * danmu toggle can reach it, views are looked up before listeners are attached, and
     * screenSLViewControl and shareView are built last. The Handler cases and several public
     * methods use those two helpers, so they are only usable after construction finishes.
     */
    public ControlBarViewControl(Context context, VideoPlayer player, View playView, RelativeLayout layout_danmu_write) {
        this.context = context;
        this.player = player;
        this.playView = playView;
        this.layout_danmu_write = layout_danmu_write;
        if (layout_danmu_write != null) {
            damuWriteBView = new DamuWriteBView(layout_danmu_write);
        }
        initViewControl();
        addControlListener();
        // The control layer and the quality list both start hidden and are shown later through
        // SHOW_CONTROL_BAR or showQuatlityList.
        playView.setVisibility(View.GONE);
        streamLineList.setVisibility(View.GONE);
        initView();
    }

    public void setOnScreenChangeListener(VideoPlayer.OnScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    /**
     * Both helper controls receive this instance, so they can call back into it and share its
     * flags.
     */
    private void initView() {
        screenSLViewControl = new ScreenSLViewControl(context, this, layout_sound_light, player);
        shareView = new ShareView(context, layout_share, this);
    }

    public void setOnProgramClickListener(ProgramClickListener listener) {
        programClickListener = listener;
    }

    public void setAlarmEnable(boolean isShowalarm) {
        this.isShowalarm = isShowalarm;
    }

    public boolean isShowalarm() {
        return isShowalarm;
    }

    /**
     * Stored only; the values are used when a programme row's alarm icon starts or stops
     * AlarmUtils polling.
     */
    public void setAlarm(Class<?> cls, String action) {
        this.cls = cls;
        this.action = action;
    }

    /**
     * Stored here and passed to shareView each time the share panel opens, so a new list takes
     * effect on the next open.
     */
    public void setShareItemData(List<ShareItem> items) {
        shareItem = items;
    }

    /**
     * Forwards to shareView, which exists only after the constructor's initView has run.
     */
    public void setShareOnItemClick(ShareOnItemClick listener) {
        shareView.setShareOnItemClick(listener);
    }

    /**
     * Posts REFRESH_LINELIST, so the adapter refresh and label update run on the main thread
     * whichever thread calls this.
     */
    public void refreshLineList() {
        handler.sendEmptyMessage(Msg.REFRESH_LINELIST);
    }

    /**
     * tvScreen is assigned in initViewControl, so this must be called after construction.
     */
    public void setTvScreenClickListener(View.OnClickListener listener) {
        tvScreen.setOnClickListener(listener);
    }

    public View tvScreen;

    /**
     * Every lookup is scoped to playView through the private findViewById. Each list gets its own
     * show/hide Animation pair, loaded from the same resources, because each hide animation
     * carries a different end listener.
     */
    private void initViewControl() {
        togglePlayBtn = (ImageView) findViewById(R.id.toggleButton);
        tvScreen = findViewById(R.id.image_tv_screen);
        shareIco = findViewById(R.id.shareIco);
        currentTimeLabel = (TextView) findViewById(R.id.player_play_timelabel);
        durationTimeLabel = (TextView) findViewById(R.id.player_totoal_timelabel);
        playProgressBar = (SeekBar) findViewById(R.id.seekbar);
        fullScreenBtn = (ImageView) findViewById(R.id.full_screen_btn);
        playVideoTitle = (TextView) findViewById(R.id.playVideoTitle);
        videoQualityLabel = (Button) findViewById(R.id.videoQualityTitle);
        repeat_center_btn = (ImageView) findViewById(R.id.repeat_center_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.player_bottom_control);
        layout_top_right = (LinearLayout) findViewById(R.id.layout_top_right);
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        layout_sound_light = (RelativeLayout) findViewById(R.id.layout_sound_light);
        streamLineList = (ListView) findViewById(R.id.streamLine);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_Collection = (ImageButton) findViewById(R.id.btn_Collection);
        btn_damu = (ToggleButton) findViewById(R.id.btn_Barrage);
        btn_more = (ImageButton) findViewById(R.id.btn_more);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        poster = (ImageView) findViewById(R.id.poster);
        player_top_control = (RelativeLayout) findViewById(R.id.player_top_control);
        btn_videoanthology = (Button) findViewById(R.id.videoanthology);
        btn_videoprogramme = (Button) findViewById(R.id.videoprogramme);
        listview_anthology = (ListView) findViewById(R.id.listview_videoanthology);
        adaptor = new StreamLineAdaptor();
        streamLineList.setAdapter(adaptor);
        listview_programme = (ExpandableListView) findViewById(R.id.listview_videoprogramme);
        // Passing null removes the default expand/collapse arrow; the groups are kept expanded by
        // showprogrammeList and the group click handler.
        listview_programme.setGroupIndicator(null);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);
        showAnimationanthology = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimationanthology = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);
        showAnimationprogramme = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimationprogramme = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);
        // Shown again only on entering full screen, and only if setShareAndMoreButtonGone has not
        // been called.
        layout_top_right.setVisibility(View.GONE);//更多分享按钮不显示;
        videoTracksInfo = (TextView) findViewById(R.id.videoTracksInfo);
    }

    /**
     * Hides the quality, collection, share and full-screen buttons and makes back finish the given
     * activity instead of toggling full screen; nothing changes if the quality label view was not
     * found.
     */
    public void setvideoQualityTitleViseble(final Activity act) {
        if (videoQualityLabel != null) {
            videoQualityLabel.setVisibility(View.GONE);
            btn_Collection.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
            fullScreenBtn.setVisibility(View.GONE);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.finish();
                }
            });
        }
    }

    /**
     * Applies any View visibility constant to the quality label alone; it does nothing if the
     * label view was not found.
     */
    public void setvideoQualityTitleViseble(int visibility) {
        if (videoQualityLabel != null) {
            videoQualityLabel.setVisibility(visibility);
        }

    }

    /**
     * 设置播放与暂停的图标
     */
    public void setAutoStaus() {
        // Only switches the icon to "play" when autoplay is off; it never sets the playing icon.
        if (!player.isAutoPlay()) {
            togglePlayBtn.setImageResource(R.drawable.player_play_btn);
        }
    }

    /**
     * 显示中间播放按钮
     *
     * @param visible
     */
    public void showPlayCenterButton(boolean visible) {
        if (visible) {
            repeat_center_btn.setVisibility(View.VISIBLE);
        } else {
            repeat_center_btn.setVisibility(View.GONE);
        }
    }

    public void refreshVolume() {
        screenSLViewControl.refreshVolume();
    }

    /**
     * ClickListener handles playback and list buttons (and back), while TopClickListener handles
     * collection, more and share; both dispatch on the identity of the clicked view.
     */
    private void addControlListener() {
        listener = new ClickListener();
        topClickListener = new TopClickListener();
        togglePlayBtn.setOnClickListener(listener);
        fullScreenBtn.setOnClickListener(listener);
        videoQualityLabel.setOnClickListener(listener);
        repeat_center_btn.setOnClickListener(listener);
        btn_videoprogramme.setOnClickListener(listener);
        btn_videoanthology.setOnClickListener(listener);
        btn_Collection.setOnClickListener(topClickListener);
        btn_back.setOnClickListener(listener);
        btn_more.setOnClickListener(topClickListener);
        btn_share.setOnClickListener(topClickListener);
        //为切换画质列表项增加动画监听器
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                streamLineList.setVisibility(View.GONE);
                isShowQualityList = false;
                playView.setVisibility(View.GONE);
                isShowControlView = false;
            }
        });
        hideAnimationanthology.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listview_anthology.setVisibility(View.GONE);
                isShowanthologyList = false;
                playView.setVisibility(View.GONE);
                isShowControlView = false;
            }
        });
        hideAnimationprogramme.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listview_programme.setVisibility(View.GONE);
                isShowprogrammeList = false;
                playView.setVisibility(View.GONE);
                isShowControlView = false;
            }
        });
        //为切换画质列表增加点击事件
        streamLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position + 1 > header count is the same as position >= header count, so header
                // rows are skipped: with no headers every row passes, with one header row 0 is
                // ignored.
                if (position + 1 > streamLineList.getHeaderViewsCount()) {//列表不包含页头部或标题
                    // Tapping the quality already selected skips the restart but still closes the
                    // list below.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        refreshLineList();
                        videoQualityLabel.setText(adaptor.getItem(selectedIndex).getQuality());
                        // The current playback position is put in player.ChangeQuality before the
                        // stop call, and the old pause state is carried over only when the player
                        // is not playing.
                        player.ChangeQuality = (int) player.getcurrentPlayPosition();
                        player.stopWithChangeQuality();
                        if (!player.isPlaying()) {
                            player.isBeforeChangeQualitPause = isPause;
                        }
                        player.showLoadingView();
                        player.begin = true;
                        player.setAutoPlay(true);
                        // Plays with the new index into the media item list, with autoplay forced
                        // on.
                        player.play(selectedIndex);
                    }
                    hideQualityList();
                    showPlayButtonView();
                }
            }
        });
        // Restarts playback at the tapped episode position; the episode list stays open.
        listview_anthology.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                player.stopPlayback();
                player.playVideobj(position);
            }
        });
        // Returning true consumes group clicks, so the groups expanded in showprogrammeList cannot
        // be collapsed by tapping.
        listview_programme.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            // Seeks only when the finger is lifted, not on every progress change; the progress
            // uses the same units as the max set in UPDATE_TIMELABEL.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                player.seek(progress);
                Log.v(TAG, "seek to " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sets player.mSeekable when a drag starts; nothing in this listener resets it,
                // and onProgressChanged only logs while it is true.
                player.mSeekable = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player.mSeekable) {
                    Log.v(TAG, "progress: " + progress);
                }
            }
        };
        playProgressBar.setOnSeekBarChangeListener(seekBarListener);
        btn_damu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // danmuischeck always mirrors the toggle, and the write view, where the player
                // was given one, follows it.
                danmuischeck = isChecked;
                if (damuWriteBView == null) {
                    return;
                }
                if (isChecked) {
                    damuWriteBView.show();
                } else {
                    damuWriteBView.hide();
                }
            }
        });
    }

    /**
     * Runs on the main looper, so every view change posted through it happens on the UI thread.
     */
    private class MessageHandle extends Handler {
        public MessageHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The listener is told before the mode changes. isFullScreen is read after
                // changeScreenMode has flipped it, so the share panel is hidden when full screen
                // is left. If toggling is disabled, the flag is not flipped.
                case Msg.TOGGLE_FULL_SCREEN: {
                    if (screenChangeListener != null) {
                        screenChangeListener.onChange();
                    }
                    changeScreenMode();
                    if (!isFullScreen) {
                        shareView.hide();
                    }
                    break;
                }
                // Closes only the first open panel, in this order: quality, share, more, episode
                // list, programme list. When no panel is open it hides the layer at once; in the
                // panel branches playView is left to the panel's own hide path, such as the list
                // animations' end listeners.
                case Msg.HIDE_CONTROL_BAR: {

                    if (isShowQualityList) {
                        hideQualityList();
                    } else if (isShowShareView) {
                        shareView.hide();
                    } else if (isShowMoreView) {
                        screenSLViewControl.hide();
                    } else if (isShowanthologyList) {
                        hideanthologyList();
                    } else if (isShowprogrammeList) {
                        hideprogrammeList();
                    } else {
                        isShowControlView = false;
                        playView.setVisibility(View.GONE);
                        break;
                    }
                    isShowControlView = false;
                    break;
                }
                // Shows the "playing" icon, and when the player has completed it restarts playback
                // from position 0 with the loading view.
                case Msg.PLAY_VIDEO: {
                    togglePlayBtn.setImageResource(R.drawable.player_stop_btn);
                    if (player.isComplete()) {
                        player.showLoadingView();
                        player.ChangeQuality = 0;
                        player.play();
                    }
                    repeat_center_btn.setVisibility(View.GONE);
                    break;
                }
                case Msg.PAUSE_VIDEO: {
                    setBigPlayVisible(View.GONE);
                    togglePlayBtn.setImageResource(R.drawable.player_play_btn);
                    repeat_center_btn.setVisibility(View.GONE);
                    break;
                }
                // arg1 carries the volume level set by setVolume.
                case Msg.CHANGE_VOLUME: {
                    int volume = msg.arg1;
                    changeVolume(volume);
                    break;
                }
                // The label is set only when the list has items, because getItem maps any
                // out-of-range index to 0, and get(0) on an empty list would throw.
                case Msg.REFRESH_LINELIST: {
                    adaptor.notifyDataSetChanged();
                    if (adaptor.getCount() > 0)
                        videoQualityLabel.setText(adaptor.getItem(selectedIndex).getQuality());
                    repeat_center_btn.setVisibility(View.GONE);
                    break;
                }
                // arg1 above 0 shows the button; setCollectionBtnVisible encodes true as 1 and
                // false as 0.
                case Msg.SET_COLLECTION_BTN_VISIBLE: {
                    int visi = msg.arg1 > 0 ? View.VISIBLE : View.GONE;
                    btn_Collection.setVisibility(visi);
                    break;
                }

                case Msg.SET_SHARE_BTN_VISIBLE: {
                    int visi = msg.arg1 > 0 ? View.VISIBLE : View.GONE;
                    btn_share.setVisibility(visi);
                    break;
                }
                // arg1 carries the brightness set by setBrightness, passed to screenSLViewControl.
                case Msg.CHANGE_LIGHT: {//屏幕亮度
                    int brightness = msg.arg1;
                    changeBrightness(brightness);
                    break;
                }
                // Puts the controls in the playing state: "playing" icon, no replay button, no big
                // center play.
                case Msg.RESUME_BUTTON_PLAYSTATUS: {//设置播放状态
                    togglePlayBtn.setImageResource(R.drawable.player_stop_btn);
                    repeat_center_btn.setVisibility(View.GONE);
                    setBigPlayVisible(View.GONE);
                    break;
                }


                // Refreshes the volume display before the layer becomes visible.
                case Msg.SHOW_CONTROL_BAR: {
                    refreshVolume();
                    playView.setVisibility(View.VISIBLE);
                    isShowControlView = true;
                    break;
                }
                case Msg.SHOW_VIDEO_TITLE: {
                    // obj carries the title string sent by showVideoTitleInfo.
                    String title = (String) msg.obj;
                    playVideoTitle.setText(title);
                    playVideoTitle.setVisibility(View.VISIBLE);
                    break;
                }
                // The max is set before the progress, so the new position is not clamped against
                // an old duration. A negative current time is clamped to 0 for both the bar and
                // the label, while the duration is used as given.
                case Msg.UPDATE_TIMELABEL: {
                    int time = msg.arg1;
                    int totoalTime = msg.arg2;
                    playProgressBar.setMax(totoalTime);
                    if (time < 0) {
                        time = 0;
                    }
                    playProgressBar.setProgress(time);
                    currentTimeLabel.setText(Tools.convertTimeFormat(time, timeLableShowHour));
                    durationTimeLabel.setText(Tools.convertTimeFormat(totoalTime, timeLableShowHour));
                    break;
                }
                // arg1 is a raw View visibility constant, applied to both the full-screen and the
                // back button.
                case Msg.SET_FULL_SCREENT_BTN_VISIBLE: {
                    fullScreenBtn.setVisibility(msg.arg1);
                    btn_back.setVisibility(msg.arg1);
                    break;
                }
                case Msg.HIDE_REPLAY_BTN: {
                    repeat_center_btn.setVisibility(View.GONE);
                    setBigPlayVisible(View.GONE);
                    togglePlayBtn.setImageResource(R.drawable.player_stop_btn);
                    break;
                }
                // The small replay button stays hidden; the player's big center play and the
                // poster are shown instead.
                case Msg.SHOW_REPLAY_BUTTON: {
                    repeat_center_btn.setVisibility(View.GONE);
                    setBigPlayVisible(View.VISIBLE);
                    poster.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    public boolean getDanmuEnable() {
        return isShowdanmu;
    }

    public void showDamuWriteVisibility() {
    }

    /**
     * Shows the top control row again and asks the player to hide its danmu send view.
     */
    public void hideDamuWriteVisibility() {
        player_top_control.setVisibility(View.VISIBLE);
        player.hideDamuViewSend();
    }

    public void setDamuEnable(boolean isShowdanmu) {
    }

    /**
     * 设置顶部控制
     */

    public void setTopControlViewVisible(int vi) {
        // The value is also stored in topControlVisible, so leaving full screen restores it; the
        // title is made visible whatever vi is.
        player_top_control.setVisibility(vi);
        playVideoTitle.setVisibility(View.VISIBLE);
        topControlVisible = vi;

    }

    public void setVisibility(int visibility) {
        playView.setVisibility(visibility);
    }

    /**
     * Lookups are limited to playView's subtree, so ids outside the control layer resolve to null.
     */
    private View findViewById(int id) {
        return playView.findViewById(id);
    }

    public void hideBottomView() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void showBottomView() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void toggleCenterPlayShow() {
    }

    /**
     * For each toggle button the flag is flipped after the hide or show call; the other panel, if
     * any, is closed first through hideShow without animation.
     */
    private class ClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (v.equals(togglePlayBtn)) {
                togglePlayHandle();
            } else if (v.equals(fullScreenBtn)) {
                toggleFullScreen();
            } else if (v.equals(videoQualityLabel)) {
                // The new state is computed before any other open panel is hidden.
                boolean opppsite = isShowQualityList ? false : true;
                if (isShowQualityList) {
                    hideQualityList();
                } else {
                    // When opening, hideShow closes whichever other panel is open; the quality
                    // flag is still false at this point, so the quality branch of hideShow is
                    // skipped.
                    hideShow();
                    showQuatlityList();
                }
                isShowQualityList = opppsite;
            } else if (v.equals(btn_videoprogramme)) {
                if (isShowprogrammeList) {
                    hideprogrammeList();
                } else {
                    hideShow();
                    showprogrammeList();
                }
                isShowprogrammeList = !isShowprogrammeList;
            } else if (v.equals(btn_videoanthology)) {
                if (isShowanthologyList) {
                    hideanthologyList();
                } else {
                    hideShow();
                    showanthologyList();
                }
                isShowanthologyList = !isShowanthologyList;
            } else if (v.equals(btn_back)) {
                // Back also toggles full screen here unless setvideoQualityTitleViseble(Activity)
                // has replaced its listener.
                toggleFullScreen();
            } else if (v.equals(repeat_center_btn)) {
                // Replay plays the current media object again with autoplay on, resets the buttons
                // to the playing state and sends onResume to every player listener.
                player.isAutoPlay = true;
                player.playVideobj(player.currentMediaIndex);
                resume_button_playstatus();
                resume();
            }
        }
    }

    private class TopClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (v.equals(btn_Collection)) {
                if (collectionListener != null) {
                    // Passes both icon ids so the listener can choose which one the button should
                    // show.
                    collectionListener.onClick(v, R.drawable.collection_nor, R.drawable.collection_pre);
                }
            } else if (v.equals(btn_more)) {
                if (isShowMoreView) {
                    screenSLViewControl.hide();
                } else {
                    hideShow();
                    screenSLViewControl.show();
                }
                isShowMoreView = !isShowMoreView;
            } else if (v.equals(btn_share)) {
                if (isShowShareView) {
                    shareView.hide();
                } else {
                    hideShow();
                    // The latest items from setShareItemData are passed in on each open.
                    shareView.setShareItemData(shareItem);
                    shareView.show();
                }
                isShowShareView = !isShowShareView;
            }
        }
    }


    /**
     * Closes at most one panel, the first whose flag is set, with no animation and without hiding
     * playView. This is enough because every open path calls it first, so only one panel flag is
     * set at a time.
     */
    private void hideShow() {
        if (isShowQualityList) {
            streamLineList.setVisibility(View.GONE);
            isShowQualityList = false;
        } else if (isShowShareView) {
            layout_share.setVisibility(View.GONE);
            isShowShareView = false;
        } else if (isShowMoreView) {
            layout_sound_light.setVisibility(View.GONE);
            isShowMoreView = false;
        } else if (isShowanthologyList) {
            isShowanthologyList = !isShowanthologyList;
            listview_anthology.setVisibility(View.GONE);
        } else if (isShowprogrammeList) {
            isShowprogrammeList = !isShowprogrammeList;
            listview_programme.setVisibility(View.GONE);
        }
    }

    /**
     * 控制Lock_screen按钮显示与隐藏
     */
    private void Lock_screenMode() {
        // With isLock_screen true the bottom bar and sound view are shown; otherwise both are
        // hidden.
        if (isLock_screen) {
            showBottomView();
            showSoundView();

        } else {
            hideBottomView();
            hideSoundView();
        }

    }

    /**
     * 显示声音layout
     */
    public void showSoundView() {
        screenSLViewControl.show();

    }

    public void hideSoundView() {
        screenSLViewControl.hide();

    }

    /**
     * 隐藏顶部标题
     */
    public void hideVideoTitle() {
        playVideoTitle.setVisibility(View.GONE);
    }

    /**
     * 显示顶部标题
     */
    public void showVideoTitle() {
        playVideoTitle.setVisibility(View.VISIBLE);
    }

    public void setSeeBarEnable(boolean seekbarEnable) {
        // Only enables or disables the progress bar view itself; the seekbarEnable field is
        // separate from it.
        playProgressBar.setEnabled(seekbarEnable);
    }

    /**
     * 设置切换的选项
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        // Only stores the index; call refreshLineList afterwards to redraw the highlight and
        // update the quality label.
        this.selectedIndex = index;
    }

    /**
     * 设置节目单按钮文字
     *
     * @param text
     */
    public void setControlProgramme(String text) {
        btn_videoprogramme.setText(text);
    }

    /**
     * 控制显示隐藏节目单btn
     *
     * @param isProgrammeEnable
     */
    public void setControlProgrammeEnable(boolean isProgrammeEnable) {
        // Stores the flag and applies it to the button at once.
        this.programmeEnable = isProgrammeEnable;
        showhideProgramme();
    }

    /**
     * 控制显示隐藏选集btn
     *
     * @param isanthologyEnable
     */
    public void setControlanthologyEnable(boolean isanthologyEnable) {
        // Stores the flag and applies it to the episode button at once.
        this.anthologyEnable = isanthologyEnable;
        showhideeanthology();
    }

    /**
     * 显示节目单
     */
    public void showhideProgramme() {
        // Shows or hides the programme button according to the stored programmeEnable flag.
        if (programmeEnable) {
            btn_videoprogramme.setVisibility(View.VISIBLE);
        } else {
            btn_videoprogramme.setVisibility(View.GONE);
        }

    }

    public void hideProgramme() {
        btn_videoprogramme.setVisibility(View.GONE);
    }

    /**
     * 展现选集
     */
    public void showhideeanthology() {
        // Shows or hides the episode button according to the stored anthologyEnable flag.
        if (anthologyEnable) {
            btn_videoanthology.setVisibility(View.VISIBLE);
        } else {
            btn_videoanthology.setVisibility(View.GONE);
        }

    }

    public void hideeanthology() {
        btn_videoanthology.setVisibility(View.GONE);
    }

    /**
     * 设置选集按钮文字
     *
     * @param text
     */
    public void setControlanthology(String text) {
        btn_videoanthology.setText(text);
    }

    public void setonCollectionListener(CollectionListener listener) {
        this.collectionListener = listener;
    }

    public void setCollectionchecked(boolean isChecked) {
        // Swaps between the pressed and normal collection icons; the same ids are passed to the
        // collection listener.
        if (isChecked) {
            btn_Collection.setImageResource(R.drawable.collection_pre);
        } else {
            btn_Collection.setImageResource(R.drawable.collection_nor);
        }
    }

    /**
     * 切换换清晰度列表
     */
    private void showQuatlityList() {
        // Cancels any pending auto-hide, so the controls stay up while the list is open.
        streamLineList.setVisibility(View.VISIBLE);
        streamLineList.startAnimation(showAnimation);
        cancelHideControlerDelay();
    }

    protected String formatString(String title, int maxNum) {
        String result = null;
        // Strings longer than maxNum keep maxNum - 1 characters plus "...": "abcdefgh" with maxNum
        // 5 becomes "abcd...". A null title throws.
        if (title.length() > maxNum) {
            result = title.substring(0, maxNum - 1) + "...";
        } else {
            result = title;
        }
        return result;
    }

    /**
     * 切换播放
     */
    public void togglePlayHandle() {
        // On pause, listeners are told before player.pause. On play, the poster and ad are hidden,
        // checkWifiAndPlay starts playback, listeners get onResume, a hide is scheduled 10 s later
        // without the mCanAutoHide check, and the icon is updated through PLAY_VIDEO.
        if (player.isPlaying()) {
            pause();
            player.isHandModePause = true;
            player.begin = false;
            player.pause();
            // 暂停时
            isPause = true;
        } else {
            hidePoster();
            //开始播放了
            isPause = false;
            player.isBeforeChangeQualitPause = false;
            player.isHandModePause = false;
            player.hideAdvertiseView();
            player.checkWifiAndPlay();
            resume();
            handler.sendEmptyMessageDelayed(Msg.HIDE_CONTROL_BAR, HIDE_DELAY);
            showPlayButtonView();
        }
    }

    public void pause() {
        // Only notifies each registered VideoPlayerListener with the current media index; it does
        // not pause the player.
        for (VideoPlayerListener lis : player.listhandle) {
            lis.onpause(player.currentMediaIndex);
        }
    }

    public void resume() {
        // Only notifies each registered VideoPlayerListener with the current media index; it does
        // not start playback.
        for (VideoPlayerListener lis : player.listhandle) {
            lis.onResume(player.currentMediaIndex);
        }
    }

    public void showPlayButtonView() {
        // Posts PLAY_VIDEO, which sets the playing icon and also restarts a completed player.
        handler.sendEmptyMessage(Msg.PLAY_VIDEO);
    }

    public void showPauseButtonView() {
        // Posts PAUSE_VIDEO, which sets the play icon and hides the big center play.
        handler.sendEmptyMessage(Msg.PAUSE_VIDEO);
    }

    /**
     * 隐藏切换画质列表
     */
    private void hideQualityList() {
        // The show animation is cancelled and reset first, so it cannot keep running over the
        // hide. If the list is already hidden, no animation starts and its end listener, which
        // clears the flag and hides the layer, never runs.
        showAnimation.cancel();
        showAnimation.reset();
        if (streamLineList.getVisibility() == View.VISIBLE) {
            streamLineList.startAnimation(hideAnimation);
        }
    }

    /**
     * 隐藏选集列表
     */
    private void hideanthologyList() {
        // Same pattern as hideQualityList: stop the show animation, then animate out only if the
        // list is visible.
        showAnimationanthology.cancel();
        showAnimationanthology.reset();
        if (listview_anthology.getVisibility() == View.VISIBLE) {
            listview_anthology.startAnimation(hideAnimationanthology);
        }
    }

    /**
     * 切换选集列表
     */
    private void showanthologyList() {
        //加载选集列表
        anthologyAdapter = new videoanthologyAdapter();
        listview_anthology.setAdapter(anthologyAdapter);
        listview_anthology.setVisibility(View.VISIBLE);
        listview_anthology.startAnimation(showAnimationanthology);
        cancelHideControlerDelay();
    }

    /**
     * 隐藏节目单列表
     */
    public void hideprogrammeList() {
        // Same pattern as hideQualityList for the programme list; its end listener clears
        // isShowprogrammeList and hides the layer.
        showAnimationprogramme.cancel();
        showAnimationprogramme.reset();
        if (listview_programme.getVisibility() == View.VISIBLE) {
            listview_programme.startAnimation(hideAnimationprogramme);
        }
    }

    /**
     * 切换节目单列表
     */
    private void showprogrammeList() {
        // The adapter is built once, on first open, from player.getProgramListItem(); later opens
        // reuse it and do not expand the groups again.
        if (null == programmeAdapter) {
            programmeAdapter = new videoprogrammeAdapter(context, player.getProgramListItem());
            listview_programme.setAdapter(programmeAdapter);
            /*
             * 设置子列表项默认展开
             * 展开所有项，子列表均展示，不需要点击才出现，方便操作。但是当子项内容过多会导致父项布局划变小，
             * 下面的list即使调用了invalidate()进行刷新，也只能在父项布局以内进行展示。
             */
            int len = listview_programme.getCount();
            for (int i = 0; i < len; i++) {
                listview_programme.expandGroup(i);// 打开所有分组
            }

        }
        listview_programme.setVisibility(View.VISIBLE);
        listview_programme.startAnimation(showAnimationprogramme);
        cancelHideControlerDelay();
    }

    /**
     * 切换全屏
     */
    public void toggleFullScreen() {
        // Posted rather than run directly, so the orientation and layout changes happen on the
        // main thread.
        handler.sendEmptyMessage(Msg.TOGGLE_FULL_SCREEN);
    }

    public void setVolume(int volume) {
        // Sent through the handler so the volume change runs on the main thread.
        Message msg = handler.obtainMessage();
        msg.what = Msg.CHANGE_VOLUME;
        msg.arg1 = volume;
        handler.sendMessage(msg);
    }

    public void setBrightness(int light) {
        // Sent through the handler so the brightness change runs on the main thread.
        Message msg = handler.obtainMessage();
        msg.what = Msg.CHANGE_LIGHT;
        msg.arg1 = light;
        handler.sendMessage(msg);
    }

    /**
     * 隐藏控制层
     */
    public void hideControlerDelay() {
        // Schedules a hide only when auto-hide is allowed and the player is playing; a paused
        // player keeps the controls on screen.
        if (mCanAutoHide && player.isPlaying()) {
            handler.sendEmptyMessageDelayed(Msg.HIDE_CONTROL_BAR, HIDE_DELAY);
        }
    }

    public void cancelHideControlerDelay() {
        // Removes every pending HIDE_CONTROL_BAR, including the ones scheduled by
        // togglePlayHandle.
        handler.removeMessages(Msg.HIDE_CONTROL_BAR);
    }

    /**
     * @return 最大声音值
     */
    public int getMaxVolume() {
        return screenSLViewControl.getMaxVolume();
    }

    /**
     * @return 返回当前的音量
     */
    public int getVolume() {
        return screenSLViewControl.getVolume();
    }

    public int getLight() {
        return screenSLViewControl.getLight();
    }

    public int getMAXLight() {
        return screenSLViewControl.getMAXLight();
    }

    public void showPauseStatus() {
        // Changes views directly rather than through the handler, so it has to be called on the
        // main thread.
        togglePlayBtn.setImageResource(R.drawable.player_play_btn);
        repeat_center_btn.setVisibility(View.GONE);
        setBigPlayVisible(View.VISIBLE);
    }

    public void setBigPlayVisible(int visi) {
        // Controls the player's own centerBigPlay view, not a view in this control layer.
        player.centerBigPlay.setVisibility(visi);
    }

    private void changeVolume(int volume) {
        screenSLViewControl.changeVolume(volume);

    }

    private void changeBrightness(int brightness) {
        screenSLViewControl.changeBrightness(brightness);
    }

    /**
     * Reads player.getMediaItemList() on every call, so notifyDataSetChanged shows the current
     * quality list.
     */
    public class StreamLineAdaptor extends BaseAdapter {

        @Override
        public int getCount() {
            return player.getMediaItemList().size();
        }

        @Override
        public MediaVideoItem getItem(int position) {
            // Out-of-range positions fall back to item 0: with 3 items, position 5 returns item 0.
            // An empty list still throws on get(0).
            if (position > player.getMediaItemList().size() - 1) {
                position = 0;
            }
            return player.getMediaItemList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold holder = null;
            if (convertView == null) {
                // Rows are inflated without a parent, and a ViewHold in the tag is reused when the
                // list recycles a row.
                convertView = LayoutInflater.from(context).inflate(R.layout.quality_item, null, false);
                holder = new ViewHold();
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            holder.content.setText(getItem(position).getQuality());

            // The selected row gets yellow text on a yellow stroke. Other rows get white text on a
            // white-corner background, so recycled rows lose the highlight.
            if (selectedIndex == position) {
                holder.content.setTextColor(context.getResources().getColor(R.color.danmu_yellow));
                holder.content.setBackgroundResource(R.drawable.yellow_stroke);
            } else {
                holder.content.setBackgroundResource(R.drawable.white_corner);
                holder.content.setTextColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    //节目单适配器
    public class videoprogrammeAdapter extends BaseProgramAdapter {

        public videoprogrammeAdapter(Context context, ArrayList<HashMap<String, List<? extends MediaProgramItem>>> programList) {
            super(context, programList);
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHold holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.program_item, null, false);
                holder = new ViewHold();
                holder.content = (TextView) convertView.findViewById(R.id.tv_program);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.btn = (Button) convertView.findViewById(R.id.btn_back_see);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            final MediaProgramItem programItem = getChild(groupPosition, childPosition);
            // An item with no name, start time or end time is shown without a time and without
            // any actions, so a recycled convertView keeps nothing from the previous item.
            if (programItem.getName() == null || programItem.getStarttime() == null || programItem.getStarttime().equals("") || programItem.getEndtime() == null || programItem.getEndtime().equals("")) {
                holder.content.setText(programItem.getName());
                holder.tv_time.setText("");
                holder.layout.setOnClickListener(null);
                holder.btn.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                return convertView;
            }
            holder.content.setText(programItem.getName());
            // Only 19-character start times get a time label: characters 11 to 15 are shown, so a
            // value ending in " 08:30:00" shows "08:30". Other lengths show nothing.
            if (programItem.getStarttime().length() == 19) {
                String s = programItem.getStarttime();
                s = s.substring(s.length() - 8, s.length() - 3);
                holder.tv_time.setText(s);
            } else {
                holder.tv_time.setText("");
            }
            holder.content.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));

            // The row click fetches the item again from programmeAdapter by position and passes
            // it, with both positions, to the program click listener.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "groupPosition=" + groupPosition + "==" + childPosition);
                    if (programClickListener != null) {
                        programClickListener.onProgramClickListener(programmeAdapter.getChild(groupPosition, childPosition), groupPosition, childPosition);
                    }
                }
            });
            // A positive Tools.compareToDate result for the end time gives the row the back-see
            // button. Otherwise the row is treated as live or upcoming and may get the alarm icon.
            if (Tools.compareToDate(programItem.getEndtime()) > 0) {
                holder.btn.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (programClickListener != null) {
                            programClickListener.onProgramClickListener(programItem, groupPosition, childPosition);
                        }
                    }
                });
            } else {
                // 这里标识直播的状态

                holder.btn.setVisibility(View.GONE);
                // This visibility is only provisional; the live/upcoming check below sets it
                // again.
                if (isShowalarm()) {
                    holder.img.setVisibility(View.VISIBLE);
                } else {
                    holder.img.setVisibility(View.GONE);
                }
                final ViewHold finalHolder = holder;
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only one alarm is kept. Tapping the row that matches the stored start
                        // time stops polling and clears it; any other row overwrites the stored
                        // time and name (the item as JSON) and restarts polling.
                        if (Setting.getAlarmTime(context) != null) {
                            if (!Setting.getAlarmTime(context).equals(programItem.getStarttime())) {
                                Setting.setAlarmTime(context, programItem.getStarttime());
                                Setting.setAlarmName(context, JSON.toJSONString(programItem));
                                AlarmUtils.startPollingService(context, cls, action);
                                finalHolder.img.setImageResource(R.drawable.program_pre);
                            } else {
                                AlarmUtils.stopPollingService(context, cls, action);
                                Setting.setAlarmTime(context, "");
                                finalHolder.img.setImageResource(R.drawable.program_nor);
                            }
                        } else {
                            Setting.setAlarmTime(context, programItem.getStarttime());
                            Setting.setAlarmName(context, JSON.toJSONString(programItem));
                            AlarmUtils.startPollingService(context, cls, action);
                            finalHolder.img.setImageResource(R.drawable.program_pre);
                        }
                    }
                });
                // A positive result for the start time marks the programme as live: no alarm icon,
                // yellow text.
                if (Tools.compareToDate(programItem.getStarttime()) > 0) {
                    //直播中
                    holder.img.setVisibility(View.GONE);
                    holder.content.setTextColor(context.getResources().getColor(R.color.danmu_yellow));
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.danmu_yellow));
                } else {
                    // The icon is reset to normal before the stored alarm is checked, because
                    // recycled rows may carry the pressed icon.
                    holder.img.setImageResource(R.drawable.program_nor);
                    if (isShowalarm()) {
                        holder.img.setVisibility(View.VISIBLE);
                    } else {
                        holder.img.setVisibility(View.GONE);
                    }
                    if (Setting.getAlarmTime(context) != null && Setting.getAlarmTime(context).equals(programItem.getStarttime())) {
                        holder.img.setImageResource(R.drawable.program_pre);
                    }
                }
            }
            return convertView;
        }

    }


    private void changeScreenMode() {
        // When toggling is disabled nothing changes, isFullScreen included.
        if (!player.isToggleFullScreenEnable()) {
            return;
        }
        if (!isFullScreen) {
            // The system UI visibility is saved on the player only when entering full screen.
            player.noFullScreenFlag = searchTintContextHostActivity(context).getWindow().getDecorView().getSystemUiVisibility();
        }
        if (isFullScreen) {
            shareIco.setVisibility(View.VISIBLE);
            searchTintContextHostActivity(context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            videoTracksInfo.setVisibility(View.GONE);
            fullScreenBtn.setImageResource(R.drawable.full_screen);
            searchTintContextHostActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving full screen: portrait orientation, and the fullscreen window flag is
                    // cleared only when player.statusShowFlag is set.
                    searchTintContextHostActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (player.statusShowFlag) {
                        searchTintContextHostActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // If the player was moved into the content layer, it goes back to the parent
                    // it had before; otherwise its height is set back to player.minHeight.
                    if (player.fullScreenAdd2WindowContentLayer && player.orginParent != null) {
                        if (player.getParent() != null) {
                            if (player.orginParent != player.getParent()) {
                                ((ViewGroup) player.getParent()).removeView(player);
                            }

                        }
                        player.orginParent.addView(player);
                    } else {
                        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                        layoutParams.height = player.minHeight;
                        player.setLayoutParams(layoutParams);
                    }
                    player.postInvalidate();
                }
            });
            layout_top_right.setVisibility(View.GONE);//更多分享按钮不显示;
            btn_back.setVisibility(View.GONE);
            // Closing every menu on exit also starts the hide animations, whose end listeners hide
            // the control layer.
            hideAllMenu();
            player_top_control.setVisibility(topControlVisible);
        } else {
            shareIco.setVisibility(View.GONE);
            searchTintContextHostActivity(context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            fullScreenBtn.setImageResource(R.drawable.full_screen_cancel);
            searchTintContextHostActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Entering full screen: landscape when the video is wider than tall, portrait
                    // otherwise.
                    if (player.getOriginalVideoWidth() > player.getOriginalVideoHeight()) {
                        searchTintContextHostActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        searchTintContextHostActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    searchTintContextHostActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The current parent is remembered in player.orginParent before the player is
                    // moved into the activity's content view.
                    if (player.fullScreenAdd2WindowContentLayer) {
                        if (player.getParent() != null) {
                            player.orginParent = (ViewGroup) player.getParent();
                            ((ViewGroup) player.getParent()).removeView(player);
                        }
                        ((ViewGroup) ((Activity) player.getContext()).getWindow().getDecorView().findViewById(android.R.id.content)).addView(player);
                    } else {
                        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                        Point point = new Point();
                        Activity activity = (Activity) context;
                        activity.getWindowManager().getDefaultDisplay().getSize(point);
                        int srcH = context.getResources().getDisplayMetrics().heightPixels;
                        DisplayMetrics dm = new DisplayMetrics();
                        Activity activity1 = (Activity) context;
                        activity1.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                        int deviceheight = dm.heightPixels;
                        // Both cases of the condition give MATCH_PARENT, so the player fills its
                        // parent in place.
                        layoutParams.height = player.isShowInWebView ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.MATCH_PARENT;
                        player.setLayoutParams(layoutParams);
                    }
                    player.postInvalidate();
                }
            });
            // The codec info view appears only when the show_video_codec string resource is
            // exactly "1".
            if ("1".equals(context.getResources().getString(R.string.show_video_codec))) {
                videoTracksInfo.setVisibility(View.VISIBLE);
            } else {
                videoTracksInfo.setVisibility(View.GONE);
            }
            // The share/more row appears only if setShareAndMoreButtonGone has not been called.
            if (!isShareAndMoreButtonGone) {
                layout_top_right.setVisibility(View.VISIBLE);
            }
            btn_back.setVisibility(View.VISIBLE);
            playVideoTitle.setVisibility(View.VISIBLE);
            player_top_control.setVisibility(View.VISIBLE);

        }
        // The flag flips after the UI work, and the player is then told the new state.
        isFullScreen = !isFullScreen;
        player.toggleFullScreen(isFullScreen);

    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null if the chain ends first, and the callers in this class use the result without a
     * null check.
     */
    public static Activity searchTintContextHostActivity(Context context) {

        Activity activityHost = null;
        Context contextTmp = context;
        while ((contextTmp instanceof ContextWrapper)) {
            if (contextTmp instanceof Activity) {
                activityHost = (Activity) contextTmp;
                break;
            } else {
                contextTmp = ((ContextWrapper) contextTmp).getBaseContext();
            }
        }
        return activityHost;
    }

    public final void setFullSysUiV() {
        // Hides the navigation and status bars and lays content out behind them; immersive-sticky
        // is added only from API 19 (KITKAT).
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        searchTintContextHostActivity(context).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }


    public boolean isShowControlView() {
        // True if the flag says shown or playView is actually visible.
        return ((isShowControlView || playView.getVisibility() == View.VISIBLE) ? true : false);
    }

    public void hideControlerView() {
        // Hides only once the player is prepared or playing.
        if (player.isPrepared() || player.isPlaying()) {
            handler.sendEmptyMessage(Msg.HIDE_CONTROL_BAR);
        }
    }

    public void hideView() {
        playView.setVisibility(View.GONE);
        isShowControlView = false;
    }

    public void showView() {
        // Cancels a pending hide and shows the layer directly, without setting isShowControlView
        // or refreshing the volume.
        handler.removeMessages(Msg.HIDE_CONTROL_BAR);
        playView.setVisibility(View.VISIBLE);
    }

    public void showControlerView() {
        // Cancels a pending hide, then posts the show so refreshVolume and the visibility change
        // run on the main thread.
        handler.removeMessages(Msg.HIDE_CONTROL_BAR);
        handler.sendEmptyMessage(Msg.SHOW_CONTROL_BAR);
    }

    public int dpToPx(float valueInDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 10 dp at density 1.5 is 15.5, giving 15; 11 dp
        // gives 16.5, giving 16.
        return (int) (valueInDp * density + 0.5f);
    }

    public void showVideoTitleInfo(String title) {
        Message msg = handler.obtainMessage();
        msg.what = Msg.SHOW_VIDEO_TITLE;
        msg.obj = title;
        handler.sendMessage(msg);
    }

    public void updateVideoTimeLabel(int currentTime, int totoalTime) {
        // Listeners get the raw values at once, the labels are updated later through the handler,
        // and the visibility changes below run on the calling thread. A duration of 0 or less
        // makes the bar and both labels INVISIBLE, so they keep their layout space.
        for (VideoPlayerListener lis : player.listhandle) {
            lis.onVideoTimeUpdate(currentTime, totoalTime);
        }
        Message msg = handler.obtainMessage();
        msg.what = Msg.UPDATE_TIMELABEL;
        msg.arg1 = currentTime;
        msg.arg2 = totoalTime;
        handler.sendMessage(msg);
        if (totoalTime > 0) {
            playProgressBar.setVisibility(View.VISIBLE);
            currentTimeLabel.setVisibility(View.VISIBLE);
            durationTimeLabel.setVisibility(View.VISIBLE);
        } else {
            playProgressBar.setVisibility(View.INVISIBLE);
            currentTimeLabel.setVisibility(View.INVISIBLE);
            durationTimeLabel.setVisibility(View.INVISIBLE);
        }
        if (player.isPlay) {
            setBigPlayVisible(View.GONE);
        }

    }

    public void showReplayBtn() {
        // Posts SHOW_REPLAY_BUTTON, which shows the big center play and the poster.
        handler.sendEmptyMessage(Msg.SHOW_REPLAY_BUTTON);
    }

    public void hideAllMenu() {
        // The list hides are animated and clear their flags only when their animations end; a list
        // that is not visible is left alone.
        hideanthologyList();
        hideQualityList();
        hideprogrammeList();
        shareView.hide();
    }

    public void setFullScreenBtnVisible(int visibility) {
        Message msg = handler.obtainMessage();
        // arg1 carries the raw visibility constant for both the full-screen and the back button.
        msg.what = Msg.SET_FULL_SCREENT_BTN_VISIBLE;
        msg.arg1 = visibility;
        handler.sendMessage(msg);
    }

    public void setShareBtnVisible(boolean visible) {
        Message message = handler.obtainMessage();
        message.what = Msg.SET_SHARE_BTN_VISIBLE;
        // Encoded as 1 or 0 because the handler tests arg1 > 0.
        message.arg1 = visible ? 1 : 0;
        handler.sendMessage(message);
    }

    public void setCollectionBtnVisible(boolean visible) {
        Message message = handler.obtainMessage();
        message.what = Msg.SET_COLLECTION_BTN_VISIBLE;
        message.arg1 = visible ? 1 : 0;
        handler.sendMessage(message);
    }

    public void resume_button_playstatus() {
        Message message = handler.obtainMessage();
        // Posted so the play-state reset runs on the main thread.
        message.what = Msg.RESUME_BUTTON_PLAYSTATUS;
        handler.sendMessage(message);
    }

    public boolean seekbarEnable() {
        // Returns the stored field, which setSeeBarEnable does not change.
        return seekbarEnable;
    }

    public void seekbarEnable(boolean enable) {
    }


    /**
     * 设置选集列表适配器
     */
    public class videoanthologyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return player.getMediaObjs().size();
        }

        @Override
        public MediaVideoObj getItem(int position) {
            // Out-of-range positions fall back to 0, the same way as StreamLineAdaptor.
            if (position > player.getMediaObjs().size() - 1) {
                position = 0;
            }
            return player.getMediaObjs().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.anthology_item, null, false);
                holder = new ViewHold();
                holder.content = (TextView) convertView.findViewById(R.id.tv_anthology_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            // The title is set only when it is not null.
            if (getItem(position).getTitle() != null) {
                holder.content.setText(getItem(position).getTitle());
            }
            // The episode now playing is drawn in yellow; all others in black.
            if (player.currentMediaIndex == position) {
                holder.content.setTextColor(context.getResources().getColor(R.color.danmu_yellow));
            } else {
                holder.content.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }

    public void hideReplayAction() {
        // Posted so the replay button is hidden and the icon reset on the main thread.
        handler.sendEmptyMessage(Msg.HIDE_REPLAY_BTN);
    }

    public void setPoster(String url) {
        // The poster is shown before the load starts; the default_advertise_image drawable is
        // passed to GlideUtils as the last argument.
        poster.setVisibility(View.VISIBLE);
        GlideUtils.loadUrl(url, poster, null, ContextCompat.getDrawable(context, R.drawable.default_advertise_image));
    }

    public void hidePoster() {
        poster.setVisibility(View.GONE);
    }

    public void showPoster() {
        poster.setVisibility(View.VISIBLE);
    }

    public void setPosterClickListener(View.OnClickListener posterClickListener) {
        if (poster != null) {
            poster.setOnClickListener(posterClickListener);
        }
    }

    /**
     * Only setShareAndMoreButtonGone sets this; once true, entering full screen no longer shows
     * the share/more row.
     */
    boolean isShareAndMoreButtonGone;

    public void setShareAndMoreButtonGone() {
        this.isShareAndMoreButtonGone = true;
        layout_top_right.setVisibility(View.GONE);
    }

    public void setTitleMargin(int marginStart, int marginTop, int marginEnd, int marginBottom) {
        //设置标题的margin值
        ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams)playVideoTitle.getLayoutParams();
        if (marginTop > -1) {
            viewParams.topMargin = marginTop;
        }
        if (marginBottom > -1) {
            viewParams.bottomMargin = marginBottom;
        }
        if (marginStart > -1) {
            viewParams.setMarginStart(marginStart);
        }
        if (marginEnd > -1) {
            viewParams.setMarginEnd(marginEnd);
        }
        playVideoTitle.setLayoutParams(viewParams);
    }

    public void Danmuhide() {
    }
}
