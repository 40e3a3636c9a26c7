/*
 * Hosts a video player view that stacks a TextureView under control, ad, loading, error, tip and
 * pay overlays, and drives an ISBPlayer through two state fields, mCurrentState and mTargetState.
 * Playback runs over a list of MediaVideoObj entries, each holding alternative lines. checkPlay
 * plays any start ads through AdVideoView first; playobj and play then pick a line, build its
 * address and prepare the player asynchronously. EventHandle callbacks advance the state, switch
 * to another line after an error and play end ads on completion. MediaHandle runs timed work on
 * the main looper, while a bound DLNA service takes over start, pause and isPlaying during
 * casting.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.auth.IAuthWay;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.Msg;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.VideoMedia;
import com.fenralia.app.cloud.ijkplayersdk.obj.Videoobj;
import com.fenralia.app.cloud.ijkplayersdk.untils.AdImageListener;
import com.fenralia.app.cloud.ijkplayersdk.untils.AdImagePauseListener;
import com.fenralia.app.cloud.ijkplayersdk.untils.AdVideoPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.untils.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.untils.HttpRequestUtil;
import com.fenralia.app.cloud.ijkplayersdk.untils.JiNanTenant;
import com.fenralia.app.cloud.ijkplayersdk.untils.MediaPlayerFactory;
import com.fenralia.app.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.fenralia.app.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.fenralia.app.cloud.ijkplayersdk.video.control.TouchSeekTipsViewControl;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.DanmuClick;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.fenralia.app.cloud.ijkplayersdk.video.view.NoProgramView;
import com.fenralia.app.cloud.ijkplayersdk.video.view.VideoAdControl;
import com.fenralia.app.cloud.ijkplayersdk.video.view.VideoAdvancedImageView;
import com.fenralia.app.sb.sbplayer.ijkplayer.impl.ISBIjkPlayerListener;
import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayer;
import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayerListener;
import com.fenralia.app.sb.sbplayer.sbdanghong.DangHongEventHandle;
import com.fenralia.app.sb.sbplayer.utils.PlayerTools;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.dlna.callback.ActionCallback;
import com.fenralia.dlna.controller.play.IDLNAPlayerActionEventListener;
import com.fenralia.dlna.controller.play.IDLNAPlayerController;
import com.fenralia.dlna.manager.IDLNAManager;
import com.fenralia.dlna.service.DLNAPlayService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Listens to its own TextureView's surface and relays ad completion to an outside listener. The
 * constructor builds every overlay and control helper, so the delegating setters below work as
 * soon as it returns.
 */
public class VideoPlayer extends RelativeLayout implements VideoPlayerInterface, TextureView.SurfaceTextureListener, AdPlayListener {

    private static String TAG = VideoPlayer.class.getSimpleName();
    /**
     * Shared by every instance: when set and needLogin() is true, both the play click and
     * setAutoPlay require a logged-in user.
     */
    public static PlayLoginCondition playLoginCondition;
    public ControlBarViewControl controlBarViewControl;
    public TextureView mVideoSurfaceView;
    public ISBPlayer mediaPlayer;
    /**
     * Frame size from the last onVideoSizeChanged, which fitSize uses to letterbox the surface;
     * both stay 0 until the first report.
     */
    public int originalVideoWidth, originalVideoHeight;
    public ImageView centerBigPlay;
    /**
     * Kept after the TextureView is destroyed so a new view can be given the same texture;
     * mSurface wraps it and is handed to the player in play and playPassKeyUrl.
     */
    public SurfaceTexture mSurfaceTexture;
    public Surface mSurface;
    public VideoAdvancedImageView mAdvertiseView;
    public AdItem adpauseImageItem;
    /**
     * configDuration is the entry's own duration in seconds, with -1 meaning none; positions and
     * videoDuration are also seconds; ChangeQuality is a position in seconds that CHANGE_QUALITY
     * seeks to after the next prepare when it is above 0.
     */
    public int configDuration = -1, currentPlayPosition = 0, videoDuration = 0, ChangeQuality = 0;
    /**
     * isErrorLine is raised by onError so the following onCompletion treats the end as a line
     * failure; errorLines collects failed line indexes, which getNextLineIndex skips.
     */
    public boolean isErrorLine = false;
    public List<Integer> errorLines = new ArrayList<Integer>();
    /**
     * While true, the next checkWifiAndPlay or continue-playing tap goes through checkPlay so
     * start ads play; once cleared, those calls only resume with start().
     */
    public boolean begin = true;
    /**
     * Line index picked by the error failover in onCompletion; -1 until the first failover.
     */
    public int playLineIndex = -1;
    public int currentMediaIndex = 0;
    public boolean isPrepared = false;
    public boolean isHandeModeComplete = false, isHandSeek = false, isSeekAction = false, isPlay = false, isComplete = false;
    protected boolean touchUp = false;
    /**
     * mCurrentState is what the player has reached and mTargetState what was last requested;
     * calling start() while still preparing, for example, only sets the target to PLAYING.
     */
    public int mCurrentState = STATE_IDLE;
    public int mTargetState = STATE_IDLE;
    public ViewGroup orginParent;
    /**
     * Raised while a start, end or pause ad is on screen; taps, scrolls and pause read them to
     * send input to the ad instead of the video.
     */
    public boolean isAdstartplay = false;
    public boolean isAdeendplay = false, isAdpuaseplay = false, isHandModePause = false;
    PlayerTools.PlayerType playerType = PlayerTools.PlayerType.IJK;
    public boolean isLive = false, isLiveReplay = false;
    public boolean isAutoPlay = true;
    /**
     * When false, playobj and the buffering-start case of onInfo leave the loading view hidden.
     */
    public boolean flag = true;
    public AdVideoView adVideoView;
    /**
     * When true, the cast pause path returns without pausing the remote device.
     */
    public boolean pagePause = false;
    public boolean allowHardDecode = false;
    public boolean startBuffer = false;
    /**
     * Video size and sample aspect ratio from onVideoSizeChanged; setVideoLayout multiplies the
     * size ratio by sarNum/sarDen to get the display ratio.
     */
    public int noFullScreenFlag, mVideoSarNum, mVideoSarDen, mVideoHeight, mVideoWidth;
    int heightPixels, widthPixels;
    public Object data;
    View.OnClickListener playClick;
    PhoneStateListener mPhoneStateListener;
    protected int mNetType;
    /**
     * Half the screen width, taken once in setView; vertical drags to its right change volume and
     * to its left brightness.
     */
    private int viewWidthHalf = 0;
    private RelativeLayout layout_NonWifiTips, layout_TrafficTips;
    protected boolean allowNotice;
    private boolean isInTvScreen;
    private TextView continuePlaying;
    /**
     * Chooses fitSize (true) or fullSize (false) in setVideoFit_Full; each of those sets it again,
     * so the last one used sticks. initWithTenantId makes it false only for the
     * tenant_qingdao_lanjing tenant.
     */
    private boolean _100 = true;
    private View backBtn;
    private View viewTvScreen;
    private boolean isHideBackBtn = false;
    protected GestureDetector mGestureDetector;
    /**
     * Width-to-height ratio from the sizePercent attribute; 0 leaves onMeasure to the default
     * measuring.
     */
    private float mAspectRatio = 0;
    private RelativeLayout mNoProgramLayout;
    private ImageView payAmountPoster;
    private IAuthWay authWay;
    private IDLNAManager mDlnaManager;
    private TextView tvPayTips;
    private DanmuClick danmuClick;
    private PlayerActionProxyHandler mPlayerActionProxyHandler = new PlayerActionProxyHandler();
    private IDLNAPlayerController mDLNAPlayerController;
    /**
     * Last key GetFinger fetched; CheckFinger compares a fresh fetch with it to decide between a
     * plain resume and rekeying.
     */
    private long timeKeyTemp;
    public int getOriginalVideoWidth()
    {
        return originalVideoWidth;
    }
    public int getOriginalVideoHeight()
    {
        return originalVideoHeight;
    }

    private NoProgramView noProgramView;
    private TextView payAmount;
    private TextView vipPayAmount;
    private View payAmountLayout;
    AdPlayListener adPlayListener;

    public AdPlayListener getAdPlayListener() {
        return adPlayListener;
    }

    public void setAdPlayListener(AdPlayListener adPlayListener) {
        this.adPlayListener = adPlayListener;
    }

    /**
     * Forwards ad completion to the listener from setAdPlayListener; without one the event is
     * dropped.
     */
    @Override
    public void adComplete(boolean haveAd, AdPlayListener.ADType adType) {
        if(adPlayListener!=null)
        {
            adPlayListener.adComplete(haveAd, adType);
        }
    }

    AdCliclkListenter adCliclkListenter;

    /**
     * videoAdControl is created in the constructor, so the listener reaches the ad controls at
     * once as well as the tap handling below.
     */
    public void setAdCliclkListenter(AdCliclkListenter adCliclkListenter) {
        this.adCliclkListenter = adCliclkListenter;
        videoAdControl.setVideoAdOnClick(adCliclkListenter);

    }
    public  AdCliclkListenter getAdCliclkListenter()
    {
        return adCliclkListenter;
    }

    // 广告列表
    public List<AdItem> adstartList = new ArrayList<AdItem>();
    //广告结束项，依此播放
    public List<AdItem> adendList = new ArrayList<AdItem>();

    // 广告列表--开始
    public void addAdstartItem(List<? extends AdItem> list) {
        // Replaces the start ads rather than appending: the list and adTotalTime are cleared
        // first, and a null list leaves no start ads.
        clearAdStartItem();
        if (list != null) {
            adstartList.addAll(list);
        }
    }

    public void addAdstartItem(AdItem list) {
        // Appends without clearing, unlike the list overload.
        adstartList.add(list);
    }

    public void setAdStartTotalTime() {
        // Sums the countDown of every start ad and shows 0 of that total on the ad control;
        // countdowns 5 and 10 give a label of 0 of 15. An empty list leaves the total 0 and the
        // label untouched.
        adTotalTime = 0;
        if (adstartList.size() > 0) {
            for (AdItem item : adstartList) {
                adTotalTime += item.getCountDown();
            }
            videoAdControl.updateVideoTimeLabel(0, adTotalTime);
        }
    }

    public void setAdEndTotalTime() {
        // Same sum for the end ads, without touching the label; onCompletion calls it just before
        // the end ads play.
        adTotalTime = 0;
        if (adendList.size() > 0) {
            for (AdItem item : adendList) {
                adTotalTime += item.getCountDown();
            }
        }
    }

    public void clearAdStartItem() {
        // adTotalTime is shared by start and end ads, so clearing the start ads zeroes it too.
        adTotalTime = 0;
        adstartList.clear();
    }

    // 广告列表--结束
    public void addAdEndItem(List<? extends AdItem> list) {
        // Replaces the end ads the same way; a null list leaves none.
        clearAdEndItem();
        if (list != null) {
            adendList.addAll(list);
        }
    }

    public void addAdEndItem(AdItem list) {
        adendList.add(list);
    }

    public void clearAdEndItem() {
        adendList.clear();
    }

    // 节目单
    private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();

    public void addProgramListItem(ArrayList<HashMap<String, List<? extends MediaProgramItem>>> list) {
        // list must be non-null, because it goes straight to addAll after the old programme list
        // is cleared.
        ClearProgramListItem();
        ProgramListItem.addAll(list);
    }

    @Override
    public void ClearProgramListItem() {
        ProgramListItem.clear();
    }

    public ArrayList<HashMap<String, List<? extends MediaProgramItem>>> getProgramListItem() {
        return ProgramListItem;
    }

    public void setOnProgramClickListener(ProgramClickListener listener) {
        controlBarViewControl.setOnProgramClickListener(listener);
    }

/**
 * Receives the DLNA service binder once onAttachedToWindow binds it; the binder is cast to
 * IDLNAManager, and the controller taken from it enables the cast button and the cast routing in
 * PlayerActionProxyHandler. A disconnect only logs and keeps both fields.
 */
private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mDlnaManager = (IDLNAManager) service;
        mDLNAPlayerController = mDlnaManager.getDLNAPlayerController();
        Log.d(TAG, "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected");
    }
};

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: playerType picks the event handler class, setView creates every child view
     * and sets mContext, initWithTenantId then uses backBtn and controlBarViewControl, and
     * initNetStatusBroad registers its receiver through mContext.
     */
    public VideoPlayer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A use_danghong value of "1" selects the DangHong player; any other value selects IJK.
        playerType = "1".equals(context.getResources().getString(R.string.use_danghong)) ? PlayerTools.PlayerType.DangHong : PlayerTools.PlayerType.IJK;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IJKVideoPlayer);
        if (typedArray != null) {
            // sizePercent is a width/height ratio: 1.78 makes a 1080-pixel-wide view 606 pixels
            // tall in onMeasure.
            mAspectRatio = typedArray.getFloat(R.styleable.IJKVideoPlayer_sizePercent, 0);
            typedArray.recycle();
        }

        adVideoView = new AdVideoView(context);
        // Refits the surface whenever the view's size differs from what fitSize or fullSize last
        // recorded, so rotations resize the picture; because those methods record the size, an
        // unchanged layout does not refit again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (playerHeight != getHeight() || playerWidth != getWidth()){
                    setVideoFit_Full();
                }
            }
        });

        if (playerType == PlayerTools.PlayerType.IJK) {
            playEventHandle = new EventHandle();
        } else if (playerType == PlayerTools.PlayerType.DangHong) {
            playEventHandle = new DangHongEventHandle(this);
        }
        setView(context);
        initWithTenantId();
        initNetStatusBroad();
    }

    public void setDamuEnable(boolean enable) {
        controlBarViewControl.setDamuEnable(enable);
    }

    public boolean getDanmuEnable() {
        return controlBarViewControl.getDanmuEnable();
    }

    // 视频显示比例
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    /**
     * Modes for setVideoLayout: ORIGIN keeps the native size when it fits, SCALE fits inside the
     * view, STRETCH fills it ignoring the ratio and ZOOM fills it while keeping the ratio,
     * overflowing one axis.
     */
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    protected View controlView;
    protected View adcontrolview;
    protected View loadingView;
    protected View fullscreenAdvertiseView;
    protected View touchTipsView;
    protected View errorView;
    protected VideoAdControl videoAdControl;
    public LoadingViewControl loadingViewControl;
    private TouchSeekTipsViewControl touchSeekTipsViewControl;
    // 播放方式
    public static enum PlayCode {
        DEFAULT_PLAY, ORDER_PLAY, LOOP_PLAY
    }
    private PlayCode playCode = PlayCode.DEFAULT_PLAY;
    private boolean toggleFullScreenEnable = true;
    // 监听handle
    public List<VideoPlayerListener> listhandle = new ArrayList<VideoPlayerListener>();
    public MediaHandle mediaHandle = new MediaHandle();


    public static final int STATE_ERROR              = -1;
    public static final int STATE_IDLE               = 0;
    public static final int STATE_PREPARING          = 1;
    public static final int STATE_PREPARED           = 2;
    public static final int STATE_PLAYING            = 3;
    public static final int STATE_PAUSED             = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_SUSPEND            = 6;
    public static final int STATE_RESUME             = 7;
    public static final int STATE_SUSPEND_UNSUPPORTED = 8;

    public boolean isShowInWebView = false;
    public boolean statusShowFlag = true;
    public boolean fullScreenAdd2WindowContentLayer = false;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    /**
     * videobj is the playlist; videoline holds the alternative lines of the entry at
     * currentMediaIndex and is refilled whenever the entry changes; mediaVideoItem is the line
     * being played.
     */
    private List<MediaVideoItem> videoline = new ArrayList<MediaVideoItem>();
    private List<MediaVideoObj> videobj = new ArrayList<MediaVideoObj>();
    private MediaVideoItem mediaVideoItem;
    private String backgroundcolor = "#FF000000";
    public boolean mSeekable = false;
    public AdVideoPlayListener adVideoPlayListener;
    boolean unRegister = false;

    // 当前广告项
    private AdItem adItem;
    /**
     * Address for the tenant_jiangxi path: play stores the raw address here, GetFinger appends the
     * passkey and playPassKeyUrl prepares the player from it.
     */
    String pathUrl = "";
    /**
     * Player position taken on pause for tenant_jiangxi; playPassKeyUrl divides it by 1000 to seek
     * back in seconds after rekeying.
     */
    private long mRecordPosition;
    /**
     * adTotalTime is the summed countdown of the current ad list, and adImageTime counts
     * one-second Ad_SHOW_IMG ticks of an image ad.
     */
    public int adTotalTime = 0;
    private int adImageTime = 0;
    protected final String M3U8 = "m3u8";
    protected boolean isHLSMode = false;
    private AdImageListener adImageListener;
    private AdImagePauseListener adImagePauseListener;
    /**
     * orgUrl becomes non-null once a tenant_jiangxi play has begun, which makes resume rekey
     * through CheckFinger; publicKey is the last fetched key that setPassKey hashes.
     */
    String orgUrl;
    String publicKeyUrl = "http://stream.example/ess/gettimekey";
    long publicKey = 1001, mServiceTimeDuration = 0;
    /**
     * Lets onVideoSizeChanged refit the surface only on the first size report.
     */
    public boolean isFIrst = true;
    /**
     * Player position saved when a network change stopped playback; onPrepared seeks to it once
     * and then clears it.
     */
    public long netChangePosition = 0;

    /**
     * Gives a text view a rounded outline and text in the same colour; used for the
     * continue-playing button and by setNonWifiTipsMainColor.
     */
    protected void setGrndentrawable(TextView view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(40);
        drawable.setStroke(3, color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(drawable);
        view.setTextColor(color);
    }

    /**
     * Children are added in z-order: the TextureView at index 0 beneath everything, then controls,
     * full-screen ad, ad controls, loading, touch tips, no-programme, error, non-wifi tips,
     * traffic tips, back button, the small play button and finally the pay layout on top.
     */
    private void setView(Context context) {
        mContext = context;
        // A player_hardware_decode value of "1" enables hardware decoding for every player this
        // view creates.
        allowHardDecode = "1".equals(context.getResources().getString(R.string.player_hardware_decode));
        setBackgroundColor(Color.BLACK);
        initVideoSurfaceView(context);
        initAdVideoView();

        controlView = LayoutInflater.from(context).inflate(R.layout.layout_player_control, null);
        RelativeLayout.LayoutParams controlViewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        controlViewLayoutParam.addRule(CENTER_IN_PARENT);
        controlView.setLayoutParams(controlViewLayoutParam);
        controlBarViewControl = new ControlBarViewControl(context, this, controlView, null);
        // Casting needs the service bound: the controller gets a fresh event listener and an
        // activity for the "package.dlna.screen" action in this package is started with the
        // address from getPlayUrl. Without a bound service the tap only logs.
        controlBarViewControl.setTvScreenClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDLNAPlayerController != null && mDlnaManager != null) {
                    mDLNAPlayerController.setDlnaPlayerEventListener(new DLNAPlayerActionEventListener());
                    // 跳转至DLNAScreen页面
                    Intent intent = new Intent();
                    intent.setPackage(getContext().getPackageName());
                    intent.setAction("package.dlna.screen");
                    intent.putExtra("playUrl",getPlayUrl());
                    getContext().startActivity(intent);
                } else {
                    Log.e(TAG, "mDLNAPlayerController is null please check");
                }
            }
        });
        addView(controlView);

        fullscreenAdvertiseView = LayoutInflater.from(context).inflate(R.layout.layout_fullscreen_advertisement, null);
        LayoutParams advertiseViewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(fullscreenAdvertiseView, advertiseViewLayoutParam);
        fullscreenAdvertiseView.setVisibility(GONE);
        mAdvertiseView = new VideoAdvancedImageView(context, fullscreenAdvertiseView);
        mAdvertiseView.player = this;
        adcontrolview = LayoutInflater.from(context).inflate(R.layout.layout_video_ad, null);
        LayoutParams adViewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adViewLayoutParam.addRule(CENTER_IN_PARENT);
        adcontrolview.setLayoutParams(adViewLayoutParam);
        videoAdControl = new VideoAdControl(context, adcontrolview, this);
        addView(adcontrolview);
        adcontrolview.setVisibility(GONE);

        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        LayoutParams loadingViewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingViewLayoutParam.addRule(CENTER_IN_PARENT);

        loadingView.setLayoutParams(loadingViewLayoutParam);
        loadingViewControl = new LoadingViewControl(context, loadingView);
        addView(loadingView);

        touchTipsView = LayoutInflater.from(context).inflate(R.layout.touch_seek_tips, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        touchTipsView.setLayoutParams(layoutParams);
        touchSeekTipsViewControl = new TouchSeekTipsViewControl(context, this, touchTipsView);

        addView(touchTipsView);
        touchTipsView.setVisibility(GONE);

        mNoProgramLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_no_program, null);
        LayoutParams noprogramParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mNoProgramLayout, noprogramParams);
        mNoProgramLayout.setVisibility(GONE);
        noProgramView = new NoProgramView(context, this, mNoProgramLayout);

        errorView = LayoutInflater.from(context).inflate(R.layout.layout_error, null);
        LayoutParams errorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorLayoutParams.addRule(CENTER_IN_PARENT);
        errorView.setLayoutParams(errorLayoutParams);
        addView(errorView);
        errorView.setVisibility(GONE);

        layout_NonWifiTips = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ijkplayer_not_wifi, null);
        LayoutParams wifiTipsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout_NonWifiTips.setVisibility(GONE);
        continuePlaying = (TextView) layout_NonWifiTips.findViewById(R.id.playGoOn_Button);
        setGrndentrawable(continuePlaying, Color.WHITE);
        // Same begin logic as checkWifiAndPlay: the first tap goes through checkPlay so start ads
        // run, later taps only resume; the poster and tip are hidden either way.
        continuePlaying.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (begin) {
                    begin = false;
                    checkPlay(currentMediaIndex);
                } else {
                    start();
                }
                controlBarViewControl.hidePoster();
                layout_NonWifiTips.setVisibility(GONE);
            }
        });
        addView(layout_NonWifiTips, wifiTipsLayoutParams);

        layout_TrafficTips = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_toast_layout, null);
        LayoutParams wifiToastLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout_TrafficTips.setVisibility(GONE);
        addView(layout_TrafficTips, wifiToastLayoutParams);

        backBtn = LayoutInflater.from(context).inflate(R.layout.back_img, null);
        LayoutParams backButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backButtonLayoutParams.addRule(ALIGN_PARENT_START);
        addView(backBtn, backButtonLayoutParams);

        setListener();
        // Measured from the screen width rather than this view's width.
        viewWidthHalf = getResources().getDisplayMetrics().widthPixels / 2;
        this.setAdView();

        centerBigPlay = new ImageView(context) {
        };
        int mheight = context.getResources().getDimensionPixelSize(R.dimen.dimen36);
        LayoutParams imgLayoutParams = new LayoutParams(mheight, mheight);
        imgLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen10);
        imgLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen10);
        imgLayoutParams.alignWithParent = true;
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        centerBigPlay.setImageResource(R.drawable.ppllaayyiiccoonn);
        addView(centerBigPlay, imgLayoutParams);

        // Shared by the small play button and the poster. When login is required and the user is
        // not logged in, the login screen is opened through reflection on a class loaded by name;
        // a missing class or method is only printed and nothing plays.
        playClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needLoginAuth = playLoginCondition != null && playLoginCondition.needLogin();
                if (needLoginAuth && !UserInfo.isLogin(mContext)) {
                    try {
                        Class<?> loginAuthUtilsClazz = VideoPlayer.class.getClassLoader().loadClass("com.fenralia.app.newsmodule.utils.LoginUtils");
                        Method invokeLoginMethod = loginAuthUtilsClazz.getDeclaredMethod("invokeLogin", Context.class);
                        // invokeLogin is static, so the receiver given to invoke is ignored.
                        invokeLoginMethod.invoke(loginAuthUtilsClazz, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    centerBigPlayClick();
                }
            }
        };

        // 付费内容查看
        payAmountLayout = LayoutInflater.from(mContext).inflate(R.layout.pay_amount_notice_layout, null);
        LayoutParams payAmountLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        payAmount = (TextView) payAmountLayout.findViewById(R.id.pay_how_much);
        vipPayAmount = (TextView) payAmountLayout.findViewById(R.id.tv_vip_pay_how_much);
        tvPayTips = (TextView) payAmountLayout.findViewById(R.id.tv_pay_tips);
        payAmountPoster = payAmountLayout.findViewById(R.id.poster);
        centerBigPlay.setOnClickListener(playClick);
        controlBarViewControl.setPosterClickListener(playClick);

        payAmountLayout.setVisibility(View.GONE);
        payAmountLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(payAmountLayout, payAmountLayoutParam);
    }

    public void resetSurface() {
        // Dropping the kept texture makes the next onSurfaceTextureDestroyed return true so the
        // TextureView releases it, and makes the next onSurfaceTextureAvailable wrap a new texture
        // in a new Surface.
        Log.d(TAG, "resetSurface");
        mSurfaceTexture = null;
    }

    private void initVideoSurfaceView(Context context) {
        // Detaches any earlier TextureView and its listener before adding a fresh one at index 0,
        // beneath every overlay.
        if (mVideoSurfaceView != null) {
            removeView(mVideoSurfaceView);
            mVideoSurfaceView.setSurfaceTextureListener(null);
            mVideoSurfaceView = null;
        }
        mVideoSurfaceView = new TextureView(context);
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(mVideoSurfaceView, 0, surfaceParams);
        initVideoView(context);
    }

    public void setPayAmountClickListener(OnClickListener onClickListener) {
        payAmount.setOnClickListener(onClickListener);
    }

    public void setVipPayAmountClickListener(OnClickListener onClickListener) {
        vipPayAmount.setOnClickListener(onClickListener);
    }

    public void showPayAmountLayout(boolean visible, String price, String payInfo) {
        // Single-price form: the VIP price and the play button are hidden; payInfo replaces the
        // tip only when non-empty, otherwise the previous tip text stays.
        if (visible) {
            if (!TextUtils.isEmpty(payInfo)) {
                tvPayTips.setText(payInfo);
            }
            payAmount.setText(String.format(mContext.getResources().getString(R.string.pay_watch), price));
            vipPayAmount.setVisibility(View.GONE);
            payAmountLayout.setVisibility(View.VISIBLE);
            centerBigPlay.setVisibility(View.GONE);
        } else {
            payAmountLayout.setVisibility(View.GONE);
        }
    }

    public void showPayAmountLayout(boolean visible, String price, String vipPrice, String payInfo) {
        if (visible) {
            payAmount.setText(String.format(mContext.getResources().getString(R.string.pay_watch), price));
            vipPayAmount.setText(String.format(mContext.getResources().getString(R.string.vip_pay_watch), vipPrice));
            if (!TextUtils.isEmpty(payInfo)) {
                tvPayTips.setText(payInfo);
            }
            vipPayAmount.setVisibility(View.VISIBLE);
            payAmountLayout.setVisibility(View.VISIBLE);
            centerBigPlay.setVisibility(View.GONE);
        } else {
            payAmountLayout.setVisibility(View.GONE);
        }
    }

    public void centerBigPlayClick() {
        //点击播放按钮  隐藏大图
        centerBigPlay.setVisibility(GONE);
        //此处应该触发一次播放
        controlBarViewControl.togglePlayHandle();
    }

    private void setAdView() {
        adVideoView.setloadingViewControl(loadingViewControl);
        adVideoView.setVideoAdControl(videoAdControl);
        adVideoView.setVideoPlayer(this);
    }

    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        controlBarViewControl.setShareOnItemClick(shareOnItemClick);
    }

    private void initAdVideoView() {
        adVideoView.setControlBarViewControl(controlBarViewControl);
        adVideoView.hide();
        adVideoPlayListener = new AdVideoPlayListener(this);
    }



    private int playerHeight, playerWidth;


    /**
     * With a positive mAspectRatio outside full screen, height is derived from width: 1080 wide at
     * ratio 1.5 gives 720. The overlay views are then sized to getWidth and getHeight, which
     * during measuring still hold the size from the previous layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (!isFullScreen()) {
                int height1 = (int) (width / mAspectRatio);
                //设置宽高
                Log.e(TAG, "width=" + width + "=height=" + height1);


                // Children are measured again with the derived exact height before this view's own
                // size is fixed to it.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height1, MeasureSpec.EXACTLY));
                setMeasuredDimension(width, height1);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            LayoutParams layoutParams1 = (LayoutParams) controlView.getLayoutParams();
            layoutParams1.width = getWidth();
            layoutParams1.height = getHeight();
            layoutParams1.setMargins(0, 0, 0, 0);
            controlView.setLayoutParams(layoutParams1);
            controlView.invalidate();

            layoutParams1 = (LayoutParams) this.adcontrolview.getLayoutParams();
            layoutParams1.width = getWidth();
            layoutParams1.height = getHeight();
            layoutParams1.setMargins(0, 0, 0, 0);
            this.adcontrolview.setLayoutParams(layoutParams1);
            this.adcontrolview.invalidate();

            layoutParams1 = (LayoutParams) loadingView.getLayoutParams();
            layoutParams1.width = getWidth();
            layoutParams1.height = getHeight();
            layoutParams1.setMargins(0, 0, 0, 0);
            this.loadingView.setLayoutParams(layoutParams1);
            this.loadingView.invalidate();

            layoutParams1 = (LayoutParams) fullscreenAdvertiseView.getLayoutParams();
            layoutParams1.width = getWidth();
            layoutParams1.height = getHeight();
            layoutParams1.setMargins(0, 0, 0, 0);
            this.fullscreenAdvertiseView.setLayoutParams(layoutParams1);
            this.fullscreenAdvertiseView.invalidate();
            layoutParams1 = (LayoutParams) touchTipsView.getLayoutParams();
            layoutParams1.width = getWidth();
            layoutParams1.height = getHeight();
            layoutParams1.setMargins(0, 0, 0, 0);
            this.touchTipsView.setLayoutParams(layoutParams1);
            this.touchTipsView.invalidate();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public int minHeight = 0;

    /**
     * The first attach records the layout height in minHeight, which onConfigurationChanged
     * restores when leaving full screen. The DLNA service is started and bound on every attach and
     * unbound on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        if (minHeight == 0) {
            minHeight = getLayoutParams().height;
        }
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow:" + minHeight);
        Intent intent = new Intent(getContext(), DLNAPlayService.class);
        getContext().startService(intent);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unbindService throws when the connection is not bound; that is caught and printed.
            getContext().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full screen takes the new screen height, otherwise the height recorded at first attach; the
     * layout width is left as it is.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (controlBarViewControl.isFullScreen()) {
            layoutParams.height = heightPixels;
        } else {
            layoutParams.height = minHeight;
        }
        setLayoutParams(layoutParams);
        Log.e(TAG, "onConfigurationChanged w:" + widthPixels + "h:" + heightPixels);
    }

    private void initVideoView(Context context) {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        // This view receives the texture callbacks, and both state fields start at IDLE.
        mVideoSurfaceView.setSurfaceTextureListener(this);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        // Hardware volume keys then change the music stream that the player plays on.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void setShareItemData(List<ShareItem> list) {
        controlBarViewControl.setShareItemData(list);
    }

    @Override
    public void setonCollectionListener(CollectionListener collectionListener) {
        controlBarViewControl.setonCollectionListener(collectionListener);
    }

    @Override
    public void setControlProgramme(String text) {
        controlBarViewControl.setControlProgramme(text);
    }

    @Override
    public void setControlanthology(String text) {
        controlBarViewControl.setControlanthology(text);
    }

    @Override
    public void setControlanthologyEnable(boolean enable) {
        controlBarViewControl.setControlanthologyEnable(enable);
    }

    @Override
    public void setControlProgrammeEnable(boolean enable) {
        controlBarViewControl.setControlProgrammeEnable(enable);
    }

    public void setControlProgrammeAlarmEnable(boolean enable) {
        controlBarViewControl.setAlarmEnable(enable);
    }

    public void setShareBtnVisible(boolean visible) {
        controlBarViewControl.setShareBtnVisible(visible);
    }

    public void setCollectionBtnVisible(boolean visible) {
        controlBarViewControl.setCollectionBtnVisible(visible);
    }

    public void resume_button_playstatus() {
        controlBarViewControl.resume_button_playstatus();
    }

    /**
     * 判断立即播放浮层是否隐藏
     */
    private boolean IshideAdvertiseView() {
        // True when the full-screen ad overlay is not visible, so start() only hides it when it is
        // showing.
        if (fullscreenAdvertiseView.getVisibility() == VISIBLE)
            return false;
        return true;
    }

    /**
     * @param item
     * @param isstart 播放前显示广告
     */
    public void showVideoAdItem(AdItem item, boolean isstart) {
        // Only records the item and raises the start or end ad flag; nothing is shown here.
        this.adItem = item;
        if (isstart) {
            isAdstartplay = true;
        } else
            isAdeendplay = true;
    }

    /**
     * @param item
     * @param isstart 播放前显示广告
     */
    public void showAdImagevertiseView(AdItem item, boolean isstart, boolean islast) {
        // Shows an image ad: the AdImageListener is created on first use and told whether the ad
        // is a start ad and the last of its list, the tick counter restarts at 0 and
        // mAdvertiseView loads the image. A null item does nothing.
        if (item != null) {
            if (adImageListener == null)
                adImageListener = new AdImageListener(this);
            showVideoAdItem(item, isstart);
            adImageListener.setIsAdStart(isstart);
            adImageListener.setIsLast(islast);
            if (adcontrolview.getVisibility() != VISIBLE) {
                adcontrolview.setVisibility(VISIBLE);
            }
            adImageTime = 0;
            videoAdControl.setIsVideoAd(false);
            videoAdControl.setAdItem(item);
            videoAdControl.setLinkUrl(item.getLinkUrl());
            mAdvertiseView.setAdImageUrl(item, adImageListener, adCliclkListenter, true);
        }

    }

    public LoadingViewControl getLoadingViewControl() {
        return loadingViewControl;
    }

    public void showAdcontrolview() {
        if (adcontrolview.getVisibility() != VISIBLE) {
            adcontrolview.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends every ad mode: both flags clear, the ad controls hide, the video surface becomes
     * visible again and the ad view disposes its texture.
     */
    public void hideAdcontrolview() {
        isAdstartplay = false;
        isAdeendplay = false;
        if (adcontrolview.getVisibility() != GONE) {
            adcontrolview.setVisibility(GONE);
        }
        mVideoSurfaceView.setVisibility(VISIBLE);
        adVideoView.disposeAdVideoTexture();
    }

    public void removeAdImageMsg() {
        mediaHandle.removeMessages(Msg.Ad_SHOW_IMG);
    }

    public void hideView() {
        controlBarViewControl.hideView();
    }

    public void showView() {
        controlBarViewControl.showView();
    }

    /**
     * Starts the image-ad countdown: loading and control views are hidden and the first
     * Ad_SHOW_IMG tick is sent; each tick queues the next one a second later until the ad's
     * countDown is reached.
     */
    public void sendAdImageMsg() {
        if (loadingView.getVisibility() == VISIBLE)
            loadingViewControl.hideLoadingView();
        if (controlView.getVisibility() == VISIBLE)
            controlView.setVisibility(View.GONE);
        Log.w("APPTAG", "sendAdImageMsg: Ad_SHOW_IMG");
        mediaHandle.sendEmptyMessage(Msg.Ad_SHOW_IMG);
    }

    /**
     * @param item 暂停时显示的广告
     */
    public void showAdPausevertiseView(AdItem item) {
        // Pause ads share the full-screen ad view with image ads but use their own listener;
        // isAdpuaseplay stays set until start() or hideAdvertiseView clears it.
        if (adImagePauseListener == null)
            adImagePauseListener = new AdImagePauseListener(this);
        if (item != null) {
            this.adpauseImageItem = item;
            if (mAdvertiseView != null) {
                isAdpuaseplay = true;
                mAdvertiseView.setAdImageUrl(item, adImagePauseListener, adCliclkListenter, false);
            }

        }
    }

    public void hideAdvertiseView() {
        isAdpuaseplay = false;
        if (mAdvertiseView != null) {
            mAdvertiseView.hideAdvertiseView();
        }
    }

    private Context mContext;

    /**
     * Writes a static field of MediaPlayerFactory, so the user agent applies to players created
     * later by any instance.
     */
    public void setUserAgent(String userAgent) {
        MediaPlayerFactory.mUserAgent = userAgent;
    }

    /**
     * Every touch on this view goes to the gesture detector; the phone listener is also created
     * here.
     */
    private void setListener() {
        mGestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        initPhoneListener();
    }

    private void initPhoneListener() {
        // Acts only while something is playing, local or cast: ringing or an answered call pauses.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (!VideoPlayer.this.isPlaying()) {
                    return;
                }
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:// 电话铃响
                    case TelephonyManager.CALL_STATE_OFFHOOK:// 接电话
                        pause();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:// 电话闲置
                        start();
                        break;
                }
            }
        };
    }

    /**
     * Stops and releases the player and returns both states to IDLE while keeping playlist, ads
     * and overlays; without a player nothing happens.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Release the media player in any state
     */
    private void release(boolean cleartargetstate) {
        // Resets before releasing; passing false keeps mTargetState, so a requested PLAYING
        // survives play() creating a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public int getVolume() {
        return controlBarViewControl.getVolume();
    }

    @Override
    public List<MediaVideoObj> getMediaObjs() {
        return videobj;
    }

    @Override
    public void addMediaObjs(List<MediaVideoObj> medios) {
        videobj.addAll(medios);
    }

    /**
     * postion must lie between 0 and the list size, as List.addAll requires; currentMediaIndex is
     * not shifted.
     */
    @Override
    public void addMediaObjs(int postion, List<MediaVideoObj> medios) {
        videobj.addAll(postion, medios);
    }

    @Override
    public void addMediaObjs(MediaVideoObj medio) {
        videobj.add(medio);
    }

    @Override
    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    @Override
    public void setCurrentMediaIndex(int index) {
        currentMediaIndex = index;
    }

    @Override
    public void setConfigDuration(int duration) {
        configDuration = duration;
    }

    @Override
    public MediaVideoItem getMediaItem() {
        return mediaVideoItem;
    }

    public List<MediaVideoItem> getMediaItemList() {
        return videoline;
    }

    /**
     * Keeps currentMediaIndex on the same entry: with three entries at index 1, deleting 0 moves
     * the index to 0, deleting 2 leaves it, and deleting 1 stops and moves on. Positions outside
     * the list are ignored.
     */
    @Override
    public void deletedItemMediaVideo(int postion) {
        if (postion >= 0 && postion < videobj.size()) {
            if (postion < currentMediaIndex) {
                videobj.remove(postion);
                currentMediaIndex = currentMediaIndex - 1;
            } else if (postion > currentMediaIndex) {
                videobj.remove(postion);
            } else if (postion == currentMediaIndex) {
                videobj.remove(postion);
                stop(false);
                currentPlayPosition = 0;
                // next plays the item now at currentMediaIndex and wraps it to 0 past the end.
                // When the list becomes empty, next only stops.
                next();
            }
        }
    }

    @Override
    public void deleteMediaItem() {

    }

    @Override
    public void deleteMediaString() {

    }


    /**
     * A full stop, so the playlist and timing state are cleared too.
     */
    @Override
    public void deletedMediaMusicItemList() {
        stop();
    }

    @Override
    public void setOnPlayerListener(VideoPlayerListener listener) {
        listhandle.add(listener);
    }

    /**
     * Fresh play of entry index: with start ads queued, the play button hides, the ad total is
     * summed and AdVideoView plays the ads from the first, without starting the entry here;
     * otherwise playobj starts it. An index at or past the list end does nothing.
     */
    public void checkPlay(int index) {
        if (index < videobj.size()) {
            currentMediaIndex = index;
            controlBarViewControl.hideView();
            if (adstartList.size() > 0) {
                centerBigPlay.setVisibility(GONE);
                adVideoView.show();
                adTotalTime = 0;
                setAdStartTotalTime();
                isAdstartplay = true;
                adVideoView.addAdVideoItem(adstartList, true);
                adVideoView.setVideoAdListenter(adVideoPlayListener);
                adVideoView.PlayAdVideo(0);
            } else {
                playobj(index);
            }
        }

    }

    /**
     * Loads entry index like playobj, but plays only when isAutoPlay is set, through
     * checkWifiAndPlay; otherwise progress updates stop and the paused controls show. An index
     * outside the list still reaches the autoplay branch with the previous entry.
     */
    @Override
    public void playVideobj(int index) {

        setErrorViewVisible(GONE);
        if (videobj != null && videobj.size() > 0) {
            if (index >= 0 && index < videobj.size()) {
                videoline.clear();
                videoline.addAll(videobj.get(index).getMediaItem());
                currentMediaIndex = index;

                if (videoline.size() > 0) {
                    setErrorViewVisible(GONE);
                    this.mediaVideoItem = videoline.get(0);
                    // The entry's duration becomes configDuration, which getDuration and
                    // onCompletion use alongside the player's own duration.
                    setConfigDuration(videobj.get(index).getDuration());
                } else {
                    setErrorViewVisible(VISIBLE);
                }
                currentPlayPosition = 0;
                ChangeQuality = 0;
                controlBarViewControl.refreshLineList();
            }
        }
        if (isAutoPlay) {
            checkWifiAndPlay();
        } else {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            loadingViewControl.hideLoadingView();
            controlView.setVisibility(View.VISIBLE);
            controlBarViewControl.showPauseStatus();
        }

    }

    public void showPauseStatus() {
        controlBarViewControl.showPauseStatus();
    }

    /**
     * Loads entry index, resets the position and pending quality seek, selects the first line and
     * plays it; an entry without lines shows the error view instead.
     */
    public void playobj(int index) {
        if (videobj != null && videobj.size() > 0) {
            if (index >= 0 && index < videobj.size()) {
                videoline.clear();
                videoline.addAll(videobj.get(index).getMediaItem());
                currentMediaIndex = index;
                currentPlayPosition = 0;
                ChangeQuality = 0;
                if (videoline.size() > 0) {
                    setErrorViewVisible(GONE);
                    this.mediaVideoItem = videoline.get(0);
                    setConfigDuration(videobj.get(index).getDuration());
                    if (flag)
                        showLoadingView();
                    play();
                } else {
                    setErrorViewVisible(VISIBLE);
                }

            }
        }
    }

    /**
     * The index moves first and next() wraps it: at index 2 of a three-entry list, playback moves
     * to entry 0.
     */
    @Override
    public void playnext() {
        currentMediaIndex = currentMediaIndex + 1;
        next();
    }

    /**
     * Stops the player but keeps the playlist, reloads the lines of currentMediaIndex and clears
     * mediaVideoItem so play() selects the first line. An empty playlist only stops.
     */
    private void next() {

        if (videobj.size() > 0) {
            seek(0);
            pause();
            stop(false);

            if (currentMediaIndex > videobj.size() - 1) {
                Log.e(TAG, "currentMediaIndex" + currentMediaIndex);
                currentMediaIndex = 0;
            }
            videoline.clear();
            videoline.addAll(videobj.get(currentMediaIndex).getMediaItem());
            mediaVideoItem = null;
            play();
        } else {
            stop(false);
        }
    }

    /**
     * Needs at least two entries; stepping back from 0 wraps to the last, so with four entries
     * index 0 becomes 3.
     */
    @Override
    public void playpre() {
        if (videobj.size() > 1) {
            seek(0);
            pause();
            stop(false);
            currentMediaIndex = currentMediaIndex - 1;
            if (currentMediaIndex < 0) {
                currentMediaIndex = videobj.size() - 1;
            }
            videoline.clear();
            videoline.addAll(videobj.get(currentMediaIndex).getMediaItem());
            mediaVideoItem = null;
            play();

        }
    }


    public int getMaxVolume() {
        return controlBarViewControl.getMaxVolume();
    }

    public int getMaxLight() {
        return controlBarViewControl.getMAXLight();
    }

    /**
     * Resets playlist and timing state; configDuration returns to -1, meaning no configured
     * duration, and the label shows 0 of 0. The player itself is left alone.
     */
    @Override
    public void clearData() {
        currentMediaIndex = 0;
        isPlay = false;
        lastLeftTime = 0;
        if (videoline != null)
            videoline.clear();
        if (videobj != null)
            videobj.clear();
        if (mediaVideoItem != null) {
            mediaVideoItem = null;
        }
        videoDuration = 0;
        currentPlayPosition = 0;
        configDuration = -1;
        controlBarViewControl.updateVideoTimeLabel(0, 0);
    }

    /**
     * Sends every player callback to playEventHandle; play and playPassKeyUrl call it after
     * creating a player.
     */
    private void setVideoListener() {
        mediaPlayer.setOnBufferingUpdateListener(playEventHandle);
        mediaPlayer.setOnCompletionListener(playEventHandle);
        mediaPlayer.setOnErrorListener(playEventHandle);
        mediaPlayer.setOnInfoListener(playEventHandle);
        mediaPlayer.setOnPreparedListener(playEventHandle);
        mediaPlayer.setOnSeekCompleteListener(playEventHandle);
        mediaPlayer.setOnVideoSizeChangedListener(playEventHandle);
    }

    private ISBPlayerListener playEventHandle;


    // 增加播放器状态更新handle
    public class EventHandle implements ISBIjkPlayerListener {

        /**
         * A partial buffering update queues DEAD_LOADING_CHECK this long ahead, and every update
         * removes the pending one first.
         */
        private static final long DEAD_LOAD_CHECK_TIME = 30 * 1000;

        /**
         * Moves to PREPARED with PLAYING as the target, returns to a position saved by a network
         * change, starts the progress loop, queues the quality-change seek and track info, then
         * refits the surface.
         */
        @Override
        public void onPrepared(IMediaPlayer arg0) {
            controlBarViewControl.hidePoster();
            isComplete = false;
            isPrepared = true;
            isPlay = true;
            if (netChangePosition != 0) {
                // seek takes seconds, so the saved player position is divided by 1000, as
                // getcurrentPlayPosition does.
                seek((int) (netChangePosition / 1000));
                netChangePosition = 0;
            }

            loadingViewControl.hideLoadingView();

            mCurrentState = STATE_PREPARED;
            mTargetState = STATE_PLAYING;
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
            for (VideoPlayerListener listener : listhandle) {
                listener.onPrepared(currentMediaIndex);
            }
            mediaHandle.sendEmptyMessage(Msg.CHANGE_QUALITY);
            mediaHandle.sendEmptyMessage(Msg.SHOW_TRACK_INFO);

            setVideoFit_Full();

        }

        /**
         * A full buffer ends any seek and hides the loading view. A partial one shows the
         * percentage only between BUFFERING_START and BUFFERING_END, and queues a check two
         * seconds later that hides the loading view if playback has moved past the position
         * recorded now.
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer arg0, int percent) {
            mediaHandle.removeMessages(Msg.DEAD_LOADING_CHECK);
            mediaHandle.removeMessages(Msg.DELAY_HIDE_BUFFER_LOADING);
            for (VideoPlayerListener listener : listhandle) {
                listener.onPlayingBufferCache(currentMediaIndex, percent);
            }

            if (percent == 100) {
                isHandSeek = false;
                isSeekAction = false;
                loadingViewControl.hideLoadingView();
                mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
            } else {
                if (startBuffer) {
                    loadingViewControl.showBufferPercent(percent);
                } else {
                    loadingViewControl.hideLoadingView();
                }
                Message message = mediaHandle.obtainMessage();
                message.arg1 = currentPlayPosition;
                message.what = Msg.DELAY_HIDE_BUFFER_LOADING;
                mediaHandle.sendMessageDelayed(message, 1000 * 2);
                Message m = mediaHandle.obtainMessage();
                m.arg1 = currentPlayPosition;
                m.what = Msg.DEAD_LOADING_CHECK;
                mediaHandle.sendMessageDelayed(m, DEAD_LOAD_CHECK_TIME);
            }
        }

        /**
         * Separates a real end, a line failure and an early end. After an error the failed line is
         * recorded and the next untried line becomes current, or the error view shows when none
         * remain. The video counts as finished within one second of videoDuration or
         * configDuration: with videoDuration 120, position 119 ends playback while 60 calls play()
         * again. With no known duration play() is always called again.
         */
        @Override
        public void onCompletion(IMediaPlayer arg0) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            Log.e(TAG, "onCompletion");
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            isComplete = true;
            isPlay = false;
            // With isHandeModeComplete set, only the state changes above take effect.
            if (isHandeModeComplete) {
                return;
            }
            if (isErrorLine) {
                isErrorLine = false;
                errorLines.add(playLineIndex);
                int nextLineIndex = getNextLineIndex();
                if (nextLineIndex == -1) {
                    setErrorViewVisible(VISIBLE);
                    Log.e(TAG, "播放线路 全部出错");
                    return;
                }
                playLineIndex = nextLineIndex;
                mediaVideoItem = videoline.get(playLineIndex);
                controlBarViewControl.selectedIndex = playLineIndex;
                setErrorViewVisible(GONE);
                controlBarViewControl.refreshLineList();
                Log.e(TAG, "找到新的播放线路:" + playLineIndex);
            }
            if (videoDuration > 0 || configDuration > 0) {
                Log.e(TAG, "videoDuration=" + videoDuration + "=currentPlayPosition=" + currentPlayPosition + "=configDuration=" + configDuration);
                if ((videoDuration > 0 && currentPlayPosition + 1 >= videoDuration) || (configDuration > 0 && currentPlayPosition + 1 >= configDuration)) {
                    currentPlayPosition = 0;

                    controlBarViewControl.showPoster();
                    controlBarViewControl.showReplayBtn();
                    isComplete = true;
                    controlBarViewControl.updateVideoTimeLabel(0, (int) getDuration());
                    playEnd();
                    // Clearing the start ads means a replay through checkPlay skips them.
                    clearAdStartItem();
                    //判断是否有广告片尾
                    if (adendList.size() > 0) {
                        // The finished player gives up the surface, and AdVideoView gets fresh
                        // data and plays the end ads from the first item.
                        if (mediaPlayer != null)
                            mediaPlayer.setSurface(null);
                        controlBarViewControl.hideView();
                        adVideoView.clearData();
                        adVideoView.show();
                        adTotalTime = 0;
                        setAdEndTotalTime();
                        isAdeendplay = true;
                        adVideoView.addAdVideoItem(adendList, false);
                        adVideoView.setVideoAdListenter(adVideoPlayListener);
                        adVideoView.PlayAdVideo(0);
                        hideVideoSurfaceView();
                    } else
                        controlBarViewControl.showControlerView();
                    for (VideoPlayerListener listener : listhandle) {
                        listener.oncomplete(currentMediaIndex);
                    }
                } else {
                    showLoadingView();
                    Log.e(TAG, "点播 的 paly-->");
                    play();
                }
            } else {
                showLoadingView();
                currentPlayPosition = 0;
                Log.e(TAG, "直播的 paly-->");
                play();
            }

        }

        /**
         * If isBeforeChangeQualitPause is set, the player is paused again and the controls shown,
         * so a quality switch made while paused stays paused; seek flags then clear and the
         * progress loop resumes.
         */
        @Override
        public void onSeekComplete(IMediaPlayer arg0) {
            Log.d(TAG, "onSeekCompletes");
            if (isBeforeChangeQualitPause) {
                pause();
                showControlerView();
            }
            for (VideoPlayerListener listener : listhandle) {
                listener.onSeekComplete(currentMediaIndex);
            }
            isHandSeek = false;
            isSeekAction = false;
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
            loadingViewControl.hideLoadingView();
        }

        /**
         * Marks both states ERROR and flags the line as failed so that a later onCompletion treats
         * the end as a line failure; progress updates stop and listeners receive both error codes.
         */
        @Override
        public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            isErrorLine = true;
            if (arg1 == IMediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                isErrorLine = true;
            }
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            Log.d(TAG, "onError arg0:" + arg0 + " arg1:" + arg1);
            for (VideoPlayerListener listener : listhandle) {
                listener.onError(currentMediaIndex, arg1, arg2);
            }
            isPlay = false;
            return false;
        }

        /**
         * BUFFERING_START sets startBuffer, which onBufferingUpdate reads to decide whether to
         * show a percentage, and restarts the progress loop after 200 ms; BUFFERING_END clears it.
         * Every case returns false.
         */
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    startBuffer = true;
                    mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                    mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 200);
                    if (flag)
                        loadingViewControl.showLoadingView();
                    for (VideoPlayerListener listener : listhandle) {
                        listener.onstartBuffer(currentMediaIndex);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    startBuffer = false;
                    loadingViewControl.hideLoadingView();
                    mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
                    for (VideoPlayerListener listener : listhandle) {
                        listener.onEndBuffer(currentMediaIndex);
                    }
                    break;

                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: {
                    Log.w("APPTAG", "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                }
            }
            return false;
        }

        /**
         * mVideoWidth and mVideoHeight come from the player while the original sizes take the
         * callback arguments; only the first report refits the surface.
         */
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = sarNum;
            mVideoSarDen = sarDen;
            originalVideoWidth = width;
            originalVideoHeight = height;
            Log.e("", "==setVideoSize==" + width + "  " + height + " " + sarNum + "  " + sarDen);
            if (isFIrst) {
                isFIrst = false;
                setVideoFit_Full();
            }
        }
    }

    /**
     * Sizes this view's own layout params from the display ratio, width over height times
     * sarNum/sarDen. With a 1080x608 view and a 1280x720 video, SCALE keeps width 1080 and gives
     * height 607, while ZOOM gives 1080 by 608. Without a known video size only mVideoLayout
     * changes.
     */
    public void setVideoLayout(int layout) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float viewRatio = viewWidth / (float) viewHeight;

        if (mVideoHeight > 0 && mVideoWidth > 0) {
            float videoRatio = (float) mVideoWidth / mVideoHeight;
            if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                videoRatio = videoRatio * mVideoSarNum / mVideoSarDen;
            }
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            // ORIGIN applies only when the video is smaller than the view on both axes; otherwise
            // it falls through to the scale branch.
            if (VIDEO_LAYOUT_ORIGIN == layout && mSurfaceWidth < viewWidth && mSurfaceHeight < viewHeight) {
                lp.width = (int) (mSurfaceHeight * videoRatio);
                lp.height = mSurfaceHeight;
            } else if (layout == VIDEO_LAYOUT_ZOOM) {
                lp.width = viewRatio > videoRatio ? viewWidth : (int) (viewHeight * videoRatio);
                lp.height = viewRatio < videoRatio ? viewHeight : (int) (viewWidth / videoRatio);
            } else {
                boolean full = layout == VIDEO_LAYOUT_STRETCH;
                lp.width = (full || viewRatio < videoRatio) ? viewWidth : (int) (viewHeight * videoRatio);
                lp.height = (full || viewRatio > videoRatio) ? viewHeight : (int) (viewWidth / videoRatio);
            }
            setLayoutParams(lp);
        }
        mVideoLayout = layout;
    }

    /**
     * Builds the address the same way as play() but without preparing the player; the jiangxi
     * tenant's keyed address is the one play() built. Any failure gives an empty string.
     */
    private String getPlayUrl() {
        try {
            if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                // play() prepared the local player from pathUrl once its key fetch had appended
                // the passkey, so the same keyed address is cast.
                return pathUrl;
            } else {
                if (authWay != null) {
                    String playUrl = mediaVideoItem.getAddress();
                    if (TextUtils.isEmpty(playUrl)) {
                        playUrl = "";
                    }
                    doAuthAction(playUrl);
                    return playUrl;
                } else {
                    Map<String, String> headers = new HashMap<String, String>();
                    if ("1".equals(mContext.getResources().getString(R.string.open_video_refere)))
                        headers.put("Referer", mContext.getResources().getString(R.string.video_referer_key));

                    String url = mediaVideoItem.getAddress();
                    Log.e("encoded video: src ", url);
                    MediaVideoObj obj = videobj.get(currentMediaIndex);
                    // URLAuth receives the line's CDN encryption flag, the entry's key and IV, and
                    // the live and replay flags.
                    url = URLAuth.encode(URLAuth.EncrptMode(mediaVideoItem.cdnEncypt(), obj.getCDN_KEY(), obj.getCDN_IV()), url, isLive, isLiveReplay);
                    Log.e("encoded video: dst ", url);
                    return url;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Restarts the current line on a fresh player. Casting ends first, the first line is chosen
     * when none is selected, and HLS mode is set when the address contains m3u8 in any letter
     * case. For tenant_jiangxi the method returns once the key fetch starts, and GetFinger
     * prepares later. Otherwise the address is encoded and prepared asynchronously, with PREPARING
     * held until onPrepared. Any exception sets ERROR and reports code 1 to the listeners.
     */
    @Override
    public void play() {
        // release(false) drops any previous player but keeps the target state.
        release(false);

        if (videoline.size() > 0) {

            // 投屏
            if (mDLNAPlayerController != null && isInTvScreen) {
                isInTvScreen = false;
                mPlayerActionProxyHandler.isPlaying.set(false);
                hideTvScreenView();
            }

            setErrorViewVisible(GONE);
            adVideoView.stop();
            if (mediaVideoItem == null) {
                mediaVideoItem = videoline.get(0);
                controlBarViewControl.setSelectedIndex(0);
            }
            if (mediaVideoItem != null && !TextUtils.isEmpty(mediaVideoItem.getAddress())) {
                isHLSMode = mediaVideoItem.getAddress().toLowerCase().contains(M3U8);
                if (mediaPlayer == null) {
                    mediaPlayer = PlayerTools.createPlayer(mContext, playerType, allowHardDecode);
                }
                setVideoListener();
                try {
                    // The player is not prepared on this path; orgUrl also marks that resume must
                    // rekey through CheckFinger.
                    if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                        String url = mediaVideoItem.getAddress();
                        if (TextUtils.isEmpty(url)) {
                            url = "";
                        }
                        orgUrl = url;
                        pathUrl = url;
                        getPublicKey();
                        return;
                    }
                    if (authWay != null) {
                        String url = mediaVideoItem.getAddress();
                        if (TextUtils.isEmpty(url)) {
                            url = "";
                        }
                        doAuthAction(url);
                    } else {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The Referer header goes with the data source only when open_video_refere
                        // is "1".
                        if ("1".equals(mContext.getResources().getString(R.string.open_video_refere)))
                            headers.put("Referer", mContext.getResources().getString(R.string.video_referer_key));

                        String url = mediaVideoItem.getAddress();
                        Log.e("encoded video: src ", url);
                        MediaVideoObj obj = videobj.get(currentMediaIndex);
                        url = URLAuth.encode(URLAuth.EncrptMode(mediaVideoItem.cdnEncypt(), obj.getCDN_KEY(), obj.getCDN_IV()), url, isLive, isLiveReplay);
                        Log.e("encoded video: dst ", url);

                        mediaPlayer.setDataSource(url, headers);
                    }

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // mSurface is null until the TextureView's texture exists;
                    // onSurfaceTextureAvailable then attaches it.
                    mediaPlayer.setSurface(mSurface);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.prepareAsync();
                    mCurrentState = STATE_PREPARING;
                    controlBarViewControl.refreshLineList();
                    isPlay = true;
                    centerBigPlay.setVisibility(GONE);
                    mediaHandle.sendEmptyMessage(Msg.KEEP_SCREEN_ON);
                    mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
                    resume_button_playstatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (VideoPlayerListener listener : listhandle) {
                        listener.onError(currentMediaIndex, 1, 0);
                    }
                    mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                }
            } else {
                setErrorViewVisible(VISIBLE);
            }
        } else {
            setErrorViewVisible(VISIBLE);
        }
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    /**
     * While casting, the proxy plays the remote device and the local player is left alone.
     * Otherwise the player starts only in a playback state, hiding any pause ad; the target
     * becomes PLAYING in every case and the progress label updates.
     */
    public void start() {
        if(mPlayerActionProxyHandler.start()){
            return;
        }
        if (isInPlaybackState()) {
            controlBarViewControl.showPlayButtonView();
            //如果显示广告，需要隐藏广告
            if (!IshideAdvertiseView()) {
                mAdvertiseView.hideAdvertiseView();
                isAdpuaseplay = false;
            }
            mediaPlayer.start();
            adVideoView.stop();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;

        mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
        centerBigPlay.setVisibility(GONE);
    }

    /**
     * ERROR, IDLE and PREPARING are the states in which the player must not be started, paused or
     * asked for its position or duration.
     */
    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Switches to line index of the current entry and replays through checkWifiAndPlay; indexes
     * outside the lines are ignored.
     */
    @Override
    public void play(int index) {
        if (videoline.size() > 0 && index >= 0 && index < videoline.size()) {
            mediaVideoItem = videoline.get(index);
            checkWifiAndPlay();
        }
    }

    /**
     * Wraps a bare address in a one-line Videoobj appended to the playlist and makes it the
     * current line; currentMediaIndex is not moved to the new entry.
     */
    @Override
    public void play(String video) {
        if (video != null && TextUtils.isEmpty(video) == false) {
            VideoMedia videoItem = new VideoMedia();
            videoItem.address = video;
            List<MediaVideoItem> lines = new ArrayList<MediaVideoItem>();
            lines.add(videoItem);
            Videoobj videoObj = new Videoobj();
            videoObj.list = lines;
            videobj.add(videoObj);
            videoline.clear();

            mediaVideoItem = videoItem;
            videoline.add(videoItem);
            checkWifiAndPlay();
        }
    }


    /**
     * pos is in seconds. Nothing moves while the duration is unknown or when pos equals the
     * current position; after completion only the label moves and the play button shows, otherwise
     * the player seeks in milliseconds. isSeekAction then stays set until onSeekComplete or a full
     * buffer clears it, holding back progress updates.
     */
    @Override
    public void seek(long pos) {
        mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
        isSeekAction = true;
        boolean canseek = videoDuration != 0 && pos != currentPlayPosition;
        if (canseek) {
            currentPlayPosition = (int) pos;
            if (this.configDuration > 0) {
                controlBarViewControl.updateVideoTimeLabel((int) pos, this.configDuration);
            } else {
                controlBarViewControl.updateVideoTimeLabel((int) pos, videoDuration);
            }
            if (isComplete) {
                controlBarViewControl.showPlayButtonView();
            } else {
                isHandSeek = true;
                mediaPlayer.seekToX(pos * 1000);
            }
        } else {
            isSeekAction = false;
        }
    }

    /**
     * Shows the volume tip and restarts the progress updates 500 ms later; setBrightness does the
     * same for brightness.
     */
    @Override
    public void setVolume(int volume) {
        controlBarViewControl.setVolume(volume);
        touchSeekTipsViewControl.showSoundVolume(volume);
        isSeekAction = false;
        mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);

    }

    public void setBrightness(int brightness) {
        controlBarViewControl.setBrightness(brightness);
        touchSeekTipsViewControl.showLightTips(brightness);
        isSeekAction = false;
        mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);
    }

    /**
     * The cast proxy pauses the remote device first, yet the local path still runs. Ad video
     * pauses and image-ad ticks stop. The player pauses only if it is playing, keeping its
     * position for tenant_jiangxi rekeying; the target becomes PAUSED in every case.
     */
    @Override
    public void pause() {
        mPlayerActionProxyHandler.pause();
        if (adVideoView != null && adVideoView.isPlay()) {
            adVideoView.pause();
        }
        if (isAdstartplay || isAdeendplay) {
            mediaHandle.removeMessages(Msg.Ad_SHOW_IMG);
        }

        if (isInPlaybackState() && mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                    mRecordPosition = mediaPlayer.getCurrentPositionX();
                }
                controlBarViewControl.showPauseButtonView();
                mediaPlayer.pause();
                controlBarViewControl.pause();
                mCurrentState = STATE_PAUSED;
                mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                centerBigPlay.setVisibility(GONE);
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Unlike pause(), any existing player is paused without checking the playback state or whether
     * it is playing.
     */
    public void pauseWithNoState() {

        mPlayerActionProxyHandler.pause();
        adVideoView.pause();
        if (isAdstartplay || isAdeendplay) {
            mediaHandle.removeMessages(Msg.Ad_SHOW_IMG);
        }

        if (mediaPlayer != null) {
            if ( getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                    mRecordPosition = mediaPlayer.getCurrentPositionX();
            }
            controlBarViewControl.showPauseButtonView();
            mediaPlayer.pause();
            controlBarViewControl.pause();
            mCurrentState = STATE_PAUSED;
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            centerBigPlay.setVisibility(GONE);
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Full stop: clears playlist and timing, hides ad and control overlays and, if a player
     * exists, stops it, notifies onstop and releases it. begin returns to true so the next play
     * passes checkPlay again.
     */
    @Override
    public void stop() {
        clearData();
        begin = true;
        mediaHandle.removeMessages(Msg.Ad_SHOW_IMG);
        videoAdControl.hide();
        hideAdvertiseView();
        hideControlBarView();
        adVideoView.stop();
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            mediaPlayer.stop();
            for (VideoPlayerListener listener : listhandle) {
                listener.onstop(currentMediaIndex);
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * With false the playlist survives, which next() and deletedItemMediaVideo rely on to move to
     * another entry.
     */
    public final void stop(boolean cleardata) {
        if (cleardata) {
            clearData();
        }
        begin = true;
        mediaHandle.removeMessages(Msg.Ad_SHOW_IMG);
        videoAdControl.hide();
        hideAdvertiseView();
        hideControlBarView();
        adVideoView.stop();
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            mediaPlayer.stop();
            for (VideoPlayerListener listener : listhandle) {
                listener.onstop(currentMediaIndex);
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (adVideoView != null) {
                adVideoView.stop();
            }
        }
    }

    /**
     * Releases the player and drops the keep-screen-on flag, leaving playlist and overlays as they
     * are.
     */
    public final void stopWithChangeQuality() {
        stopPlayback();
        mediaHandle.sendEmptyMessage(Msg.KEEP_SCREEN_OFF);
    }

    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * While casting, reports the remote playing flag kept by the DLNA callbacks and the proxy;
     * otherwise the local player must be in a playback state and playing.
     */
    @Override
    public boolean isPlaying() {

        if (mPlayerActionProxyHandler.isInTvScreen()) {
            return mPlayerActionProxyHandler.isPlaying();
        }

        if (isInPlaybackState() && mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns seconds. The configured duration wins when the player's differs from it by more than
     * 60 percent of it: with configDuration 100, a player duration of 30 gives 100, while 120
     * gives 120. Outside playback states the result is 0.
     */
    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            if (this.configDuration > 0) {
                double v = mediaPlayer.getDurationX() / 1000.0;
                if (Math.abs(v - this.configDuration) > this.configDuration * 0.6) {
                    return this.configDuration;
                }
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getDurationX() / 1000;
            }
        }
        return 0;
    }

    public void setServiceTime(String serviceTime) {
        // The parsed time has no day set, so getTime counts milliseconds from the epoch day,
        // shifted by the default time zone.
        SimpleDateFormat timerFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = timerFormat.parse(serviceTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mServiceTimeDuration = date.getTime();
        System.out.println(mServiceTimeDuration);
    }

    /**
     * Converts the player position to whole seconds and stores it in currentPlayPosition; outside
     * playback states it returns 0 and leaves the field alone.
     */
    @Override
    public long getcurrentPlayPosition() {
        if (isInPlaybackState()) {
            currentPlayPosition = (int) (mediaPlayer.getCurrentPositionX() / 1000);
            return currentPlayPosition;
        }
        return 0;
    }

    @Override
    public void toggleFullScreenEnable(boolean enable) {
        toggleFullScreenEnable = enable;
    }

    @Override
    public boolean isToggleFullScreenEnable() {
        return toggleFullScreenEnable;
    }

    @Override
    public void setSeekBarEnable(boolean enable) {
        controlBarViewControl.setSeeBarEnable(enable);
    }

    /**
     * For tenant_jiangxi after a play has begun, resuming first checks the key through
     * CheckFinger, which either resumes or rekeys and replays. Otherwise a suspended player gets
     * RESUME as target, and a paused one starts and the controls resume.
     */
    public void resume() {
        if (isShowInWebView) {
            controlBarViewControl.setFullSysUiV();
        }
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
            if (orgUrl != null){
                new CheckFinger().execute("");
            } else {
                if (mCurrentState == STATE_SUSPEND) {
                    mTargetState = STATE_RESUME;
                } else if (mCurrentState == STATE_PAUSED) {
                    start();
                    controlBarViewControl.resume();
                }
                isHandModePause = false;
            }
        } else {
            if (mCurrentState == STATE_SUSPEND) {
                mTargetState = STATE_RESUME;
            } else if (mCurrentState == STATE_PAUSED) {
                start();
                controlBarViewControl.resume();
            }
            isHandModePause = false;
        }

    }

    /**
     * Lowest line index not in errorLines, or -1 when every line has failed; with three lines and
     * a failure at 0 it returns 1.
     */
    public int getNextLineIndex() {
        for (int i = 0; i < getMediaItemList().size(); i++) {
            if (errorLines.indexOf(i) == -1) {
                return i;
            }
        }
        return -1;
    }

    public void showLoadingView() {
        loadingViewControl.showLoadingView();
    }

    public void hideLoadingView() {
        loadingViewControl.hideLoadingView();
    }

    public void hideErrorView() {
        errorView.setVisibility(GONE);
    }

    public void canShowLoadingView(boolean canShow) {
        loadingViewControl.canShowLoadingView(canShow);
    }

    public void showLoadingView(boolean isBuffer) {
        loadingViewControl.showLoadingView(isBuffer);
    }

    private void hideView4Ad() {
        controlBarViewControl.hideBottomView();
        controlBarViewControl.hideVideoTitle();
    }

    private void showView4Ad() {
        controlBarViewControl.showBottomView();
        controlBarViewControl.showVideoTitle();
    }

    public void showVideoTitle() {
        controlBarViewControl.showVideoTitle();
    }

    public void hideVideoTitle() {
        controlBarViewControl.hideVideoTitle();
    }

    public void setTopControlViewVisible(int visible) {
        controlBarViewControl.setTopControlViewVisible(visible);
    }

    public void showAdTime() {
        hideView4Ad();
    }

    public void hideAdTime() {
        showView4Ad();
    }

    public void hideControlBarView() {
        controlView.setVisibility(GONE);
    }

    public void showControlBarView() {
        controlView.setVisibility(VISIBLE);
    }

    /**
     * currentMediaIndex must be a valid index into videobj.
     */
    public void refreshLineList() {
        videoline.clear();
        videoline.addAll(videobj.get(currentMediaIndex).getMediaItem());
        controlBarViewControl.refreshLineList();
    }

    //全屏/退出全屏
    public void toggleFullScreen() {
        controlBarViewControl.toggleFullScreen();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adVideoView.fitSize();
                } catch (Exception e) {

                }
            }
        }, 500);

    }


    public void hideControlerDelay() {
        controlBarViewControl.hideControlerDelay();
    }

    public void hideControlerView() {
        controlBarViewControl.hideControlerView();
        controlBarViewControl.hideAllMenu();
    }

    public void showControlerView() {
        controlBarViewControl.showControlerView();
    }

    public void setCollectionchecked(boolean checked) {
        controlBarViewControl.setCollectionchecked(checked);
    }

    public void showVideoTitleInfo(String text) {
        controlBarViewControl.showVideoTitleInfo(text);
    }

    public void showBufferTextImage(String path, String text) {
        loadingViewControl.showBufferTextImage(path, text);
    }

    public void showBufferTextImage(int id, String text) {
        loadingViewControl.showBufferTextImage(id, text);
    }

    public void removeEventHandle(VideoPlayerListener listener) {
        if (listhandle.contains(listener)) {
            listhandle.remove(listener);
        }
    }

    public void showNoProgramView(String text) {
        noProgramView.showNoProgramView(text);
    }

    public void hideNoPorgramView() {
        noProgramView.hideNoProgramView();
    }

    // 改变错误信息显示
    public void setErrorViewVisible(int visible) {
        // The play button hides at once, but the error view's visibility is applied by MediaHandle
        // on the main thread after messages already queued.
        centerBigPlay.setVisibility(GONE);
        Message message = mediaHandle.obtainMessage();
        message.arg1 = visible;
        message.what = Msg.SET_ERROR_VIEW_VISIBLE;
        mediaHandle.sendMessage(message);
    }


    @Override
    public boolean isFullScreen() {
        return controlBarViewControl.isFullScreen();
    }

    public void setFullScreenBtnVisible(int visible) {
        controlBarViewControl.setFullScreenBtnVisible(visible);
        videoAdControl.setFullScreenBtnVisible(visible);
    }

    public void changeView() {
        videoAdControl.changeView();
    }

    /**
     * Called by the control bar after a toggle: the ad controls adapt and every listener hears the
     * new mode.
     */
    public void toggleFullScreen(boolean isFullScreen) {
        changeView();
        for (VideoPlayerListener listener : listhandle) {
            listener.ontoggleFullScreen(currentMediaIndex, isFullScreen);
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void playEnd() {
        if (playCode == PlayCode.DEFAULT_PLAY) {
            //TODO 不再循环播放
        }

    }

    public void hideprogrammeList() {
        controlBarViewControl.hideprogrammeList();
    }

    private void showVideoAd() {
        controlView.setVisibility(View.GONE);
    }

    public void setPosterClickListener(OnClickListener onClickListener) {
        controlBarViewControl.setPosterClickListener(onClickListener);
    }

    public Surface getSurface() {
        return mSurface;
    }


    /**
     * During a start or end image ad the countdown ticks restart; otherwise a prepared ad video
     * resumes.
     */
    public void adResume() {
        if (isAdstartplay || isAdeendplay) {
            if (adItem != null && !adItem.getIsVideo()) {
                Log.w("APPTAG", "adResume sendEmptyMessage: Ad_SHOW_IMG");
                mediaHandle.sendEmptyMessage(Msg.Ad_SHOW_IMG);
                return;
            }
        }
        if (adVideoView.isPrePared()) {
            adVideoView.resume();
        }

    }

    private void canvasSurfaceViewbg(int backgroundcolor) {
        if (mVideoSurfaceView != null) {
            Canvas canvas = mVideoSurfaceView.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(backgroundcolor);
            }
            mVideoSurfaceView.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * The first texture is kept and wrapped in a Surface, creating a player if none exists so the
     * surface is attached at once. When a texture is already kept, the new TextureView is given it
     * instead, so the picture continues on the same surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            mSurface = new Surface(mSurfaceTexture);
            if (mediaPlayer == null) {
                mediaPlayer = PlayerTools.createPlayer(mContext, playerType, allowHardDecode);
            }
            if (mediaPlayer != null) {
                if (mSurface.isValid()) {
                    mediaPlayer.setSurface(mSurface);
                }
            }
        } else {
            mVideoSurfaceView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    /**
     * Returning false while a texture is kept tells the TextureView not to release it so it can be
     * reattached; after resetSurface it returns true and the TextureView releases it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    synchronized public void setVideoFit_Full() {
        if (_100)
            fitSize();
        else
            fullSize();
    }

    /**
     * Letterboxes the surface by comparing cross products of the two ratios in integer arithmetic.
     * With a 1080x608 view and a 1920x1080 video, 1920*608 exceeds 1080*1080, so the height
     * becomes 1080*1080/1920 = 607. While both video sizes are 0 neither branch runs and the
     * surface fills the view.
     */
    public void fitSize() {

        int mHeight = getHeight();
        int mWidth = getWidth();
        playerHeight = mHeight;
        playerWidth = mWidth;
        int height = mHeight;
        int width = mWidth;

        if (originalVideoWidth * height < width * originalVideoHeight) {
            width = originalVideoWidth * height / originalVideoHeight;
        } else if (originalVideoWidth * height > width * originalVideoHeight) {
            height = originalVideoHeight * width / originalVideoWidth;

        }

        LayoutParams lp = new LayoutParams(width, height);
        lp.addRule(CENTER_IN_PARENT);
        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.setLayoutParams(lp);
        }

        _100 = true;
    }
    /**
     * Fills the whole view regardless of the video's ratio and records the size for the layout
     * listener.
     */
    public void fullSize() {
        int mHeight = getHeight();
        int mWidth = getWidth();
        int height = mHeight;
        int width = mWidth;
        LayoutParams lp = new LayoutParams(width, height);
        lp.addRule(CENTER_IN_PARENT);
        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.setLayoutParams(lp);
        }
        _100 = false;
        playerHeight = height;
        playerWidth = width;
    }

    /**
     * Connectivity changes re-run checkWifiAndPlay only after a play has been attempted, because
     * allowNotice is set there.
     */
    protected class VideoPlayNetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (allowNotice)
                checkWifiAndPlay();
        }
    }

    /**
     * Nothing happens without an available network. With one, the first call after begin was reset
     * goes through checkPlay so start ads run, and later calls resume with start().
     */
    public void checkWifiAndPlay() {
        allowNotice = true;
        if (checkNetType()) {
            // 网络类型固定按wifi处理
            mNetType = 1;
            boolean isWifi = mNetType == 1;
            if (!isWifi) {
                layout_NonWifiTips.setVisibility(VISIBLE);
                centerBigPlay.setVisibility(GONE);
                if (isPlaying()) {
                    netChangePosition = mediaPlayer.getCurrentPositionX();
                    stop(false);
                    begin = true;
                }


            } else {
                if (begin) {
                    checkPlay(currentMediaIndex);
                    begin = false;
                } else {
                    start();
                }
                layout_NonWifiTips.setVisibility(GONE);
                boolean oldIsWifi = mNetType == 1;
                if (!oldIsWifi) {
                    noWifiPlayNotice(layout_TrafficTips);
                }
            }
        }
    }

    /**
     * Stores the active network's type in mNetType and reports whether a network is available;
     * ConnectivityManager.TYPE_WIFI is 1.
     */
    private boolean checkNetType() {
        ConnectivityManager conmanager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conmanager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            mNetType = info.getType();
            return true;
        }
        return false;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    /**
     * 设置视频播放是否自动播放
     *
     * @param isAutoPlay
     */
    public void setAutoPlay(boolean isAutoPlay) {
        // Also resets begin so the next play goes through checkPlay. When login is required,
        // autoplay stays on only for a logged-in user; the control bar then refreshes its autoplay
        // display.
        this.isAutoPlay = isAutoPlay;
        //重置begin值
        begin = true;
        if (isAutoPlay) {
            boolean needLoginAuth = playLoginCondition != null && playLoginCondition.needLogin();
            if (needLoginAuth) {
                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                this.isAutoPlay = userInfo.isLogin();
            }
        }
        controlBarViewControl.setAutoStaus();
    }

    /**
     * Turns autoplay on only over Wi-Fi, type 1; other networks leave the setting untouched.
     */
    public void setWifiAutoPlay() {
        if (checkNetType()) {
            if (mNetType == 1) {
                setAutoPlay(true);
            }
        }
    }

    /**
     * onUnregisterReceiver undoes this registration once, guarded by unRegister.
     */
    protected void initNetStatusBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new VideoPlayNetChangeReceiver();
        unRegister = false;
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Fades the view from opaque to clear over 2.5 seconds, making it visible at the start and
     * gone at the end.
     */
    protected void noWifiPlayNotice(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(2500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(VISIBLE);
            }
        });
        objectAnimator.start();
    }

    protected VideoPlayNetChangeReceiver receiver;

    public void setNonWifiTipsMainColor(int color) {
        setGrndentrawable(continuePlaying, color);
    }

    /**
     * fitSize is the default except for tenant_qingdao_lanjing, which uses fullSize. Under
     * JiNanTenant.isJiNanAll the back button is always hidden; otherwise it shows at first and in
     * full screen, hides outside it, stays hidden after hideButtonBack, and finishes the hosting
     * Activity when tapped.
     */
    protected void initWithTenantId() {
        _100 = !mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_qingdao_lanjing));
        if (JiNanTenant.isJiNanAll(mContext)) {
            backBtn.setVisibility(GONE);
        } else {
            if (!isHideBackBtn) backBtn.setVisibility(VISIBLE);
            MyOnScreenChangeListener fullscreenListener = new MyOnScreenChangeListener();
            controlBarViewControl.setOnScreenChangeListener(fullscreenListener);
            backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
        }
    }

    public interface OnScreenChangeListener {
        void onChange();
    }

    class MyOnScreenChangeListener implements OnScreenChangeListener {
        @Override
        public void onChange() {
            if (isFullScreen()) {
                if (!isHideBackBtn) backBtn.setVisibility(VISIBLE);
            } else backBtn.setVisibility(GONE);
        }
    }

    public void hideButtonBack() {
        isHideBackBtn = true;
        backBtn.setVisibility(GONE);
    }

    public void showButtonBack() {
        isHideBackBtn = false;
        backBtn.setVisibility(VISIBLE);
    }

    /**
     * Repeat calls do nothing once unRegister is set; an unregister failure is printed and the
     * receiver reference is kept.
     */
    public void onUnregisterReceiver() {
        if (receiver != null && !unRegister) {
            unRegister = true;
            try {
                mContext.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by resume for tenant_jiangxi: the key is fetched off the main thread, and a reply
     * without timekey or one that fails to parse returns timeKeyTemp, which onPostExecute reads as
     * an unchanged key.
     */
    class CheckFinger extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... params) {
            String str = HttpRequestUtil.httpRequest(publicKeyUrl);
            try {
                if (str.contains("timekey")){
                    // Takes the text between the tags; "<timekey>" is nine characters, so
                    // "<timekey>42</timekey>" yields 42. A missing closing tag makes substring
                    // throw, and a null reply makes contains throw; both are caught below.
                    str = str.substring(str.indexOf("<timekey>") + 9, str.indexOf("</timekey>"));
                    long timeKeyEnd = Long.parseLong(str);
                    return timeKeyEnd;
                } else {
                    return timeKeyTemp;
                }
            } catch (RuntimeException e) {
                // A malformed key reply counts as a failed fetch.
                e.printStackTrace();
                return timeKeyTemp;
            }
        }

        /**
         * An unchanged key resumes as the plain resume path does. A new key rebuilds pathUrl from
         * the current line's raw address and fetches again through GetFinger, which appends the
         * passkey and replays from mRecordPosition.
         */
        @Override
        protected void onPostExecute(Long result) {
            if (result == timeKeyTemp){
                if (mCurrentState == STATE_SUSPEND) {
                    mTargetState = STATE_RESUME;
                } else if (mCurrentState == STATE_PAUSED) {
                    start();
                }
                isHandModePause = false;
            } else {
                if (orgUrl != null){
                    String path = mediaVideoItem.getAddress();
                    orgUrl = path;
                    pathUrl = path;
                    getPublicKey();
                }
            }
            super.onPostExecute(result);
        }
    }

    private void getPublicKey() {
        new GetFinger().execute("");
    }

    /**
     * Fetches the key for tenant_jiangxi playback; a parsed key is stored in timeKeyTemp and
     * returned, while a reply without timekey, or one that fails to parse, returns the sentinel
     * 10086, which onPostExecute takes as no key.
     */
    public class GetFinger extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... params) {
            String str = HttpRequestUtil.httpRequest(publicKeyUrl);
            try {
                if (str.contains("timekey")) {
                    str = str.substring(str.indexOf("<timekey>") + 9, str.indexOf("</timekey>"));
                    long timeKeyEnd = Long.parseLong(str);
                    if (timeKeyEnd != timeKeyTemp){
                        timeKeyTemp = timeKeyEnd;
                    }
                    return timeKeyEnd;
                } else {
                    return (long)10086;
                }
            } catch (RuntimeException e) {
                // A malformed key reply plays the address without a passkey.
                e.printStackTrace();
                return (long)10086;
            }
        }

        /**
         * With a key, the passkey from setPassKey is appended with & when the address already has
         * a query and with ? otherwise, so an address ending in ?a=1 gains &passkey= and the
         * number. Without a key the address plays unchanged; playPassKeyUrl prepares the player
         * either way.
         */
        @Override
        protected void onPostExecute(Long result) {
            if (result != (long)10086) {
                publicKey = result;
                long passkey = setPassKey();
                if (pathUrl.contains("?")) {
                    pathUrl += "&passkey=" + passkey;
                } else {
                    pathUrl += "?passkey=" + passkey;
                }
            }
            playPassKeyUrl();
            super.onPostExecute(result);
        }
    }

    /**
     * CRC32 of the key's low four bytes, least significant first, followed by the bytes of the tag
     * string; key 258 starts the buffer with 2, 1, 0, 0.
     */
    private long setPassKey() {
        byte[] publicKeyBtyeb = new byte[4];
        publicKeyBtyeb[0] = (byte) (publicKey & 0xff);
        publicKeyBtyeb[1] = (byte) ((publicKey >> 8) & 0xff);
        publicKeyBtyeb[2] = (byte) ((publicKey >> (8 * 2)) & 0xff);
        publicKeyBtyeb[3] = (byte) (publicKey >>> (8 * 3));
        byte[] tag = "SbtStreamingServer".getBytes();
        byte[] buf = new byte["SbtStreamingServer".getBytes().length + 4];
        int i = 0, j = 0;
        for (i = 0; i < 4; i++) {
            buf[i] = publicKeyBtyeb[i];
        }
        for (j = 0; j < tag.length; j++) {
            buf[j + 4] = tag[j];
        }
        CRC32 crc = new CRC32();
        // The buffer holds 4 + 18 = 22 bytes, and rounding down to a multiple of four makes the
        // checksum cover the first 20.
        int length = buf.length / 4 * 4;
        crc.update(buf, 0, length);
        return crc.getValue();
    }

    /**
     * Prepares a new player from pathUrl without headers or URL encoding; argument and I/O
     * failures set ERROR and report code 1 to listeners, while security and state exceptions are
     * only printed.
     */
    protected void playPassKeyUrl() {
        try {
            release(false);
            if (mediaPlayer == null) {
                mediaPlayer = PlayerTools.createPlayer(mContext, playerType, allowHardDecode);
                setVideoListener();
            }
            mediaPlayer.setDataSource(pathUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            controlBarViewControl.refreshLineList();
            isPlay = true;
            // The position kept by pause is restored in seconds; seek() skips it while
            // videoDuration is still 0.
            if (mRecordPosition > 0 && videoDuration != 0) {
                seek(mRecordPosition / 1000);
            }
            mediaHandle.sendEmptyMessage(Msg.KEEP_SCREEN_ON);
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            for (VideoPlayerListener listener : listhandle) {
                listener.onError(currentMediaIndex, 1, 0);
            }
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            for (VideoPlayerListener listener : listhandle) {
                listener.onError(currentMediaIndex, 1, 0);
            }
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);

        }
    }

    public void setProgressSeekBarStyle(int style) {
        controlBarViewControl.playProgressBar.setProgressDrawable(mContext.getResources().getDrawable(style));
    }

    public void setProgressSeekBarThumb(int thumb) {
        controlBarViewControl.playProgressBar.setThumb(mContext.getResources().getDrawable(thumb));
    }


    /**
     * The same poster goes to the pay layout and to the control bar.
     */
    public void setPoster(String url) {
        GlideUtils.loadUrl(url, payAmountPoster, null);
        controlBarViewControl.setPoster(url);
    }

    public void showPlayCenterButton(boolean visible) {
        controlBarViewControl.showPlayCenterButton(visible);
    }

    public void setShareAndMoreButtonGone() {
        controlBarViewControl.setShareAndMoreButtonGone();
    }


    public void setTimeLabelShowHour(boolean b) {
        if (controlBarViewControl != null) {
            controlBarViewControl.timeLableShowHour = b;
        }
    }

    public boolean getTimeLabelShowHour() {
        if (controlBarViewControl != null) {
            return controlBarViewControl.timeLableShowHour;
        }
        return false;
    }

    public void setTitleMargin(int left, int top, int right, int bottom) {
        if (controlBarViewControl != null) {
            controlBarViewControl.setTitleMargin(left, top, right, bottom);
        }
    }

    // IDLNA
    private class PlayerActionProxyHandler {
        /**
         * Casting counts as active only when isInTvScreen is set and a controller exists. The DLNA
         * callbacks write isPlaying directly, outside the runnables they post to the UI thread.
         */
        AtomicBoolean isPlaying = new AtomicBoolean(false);
        private boolean isPlaying() {
            return isPlaying.get();
        }
        private boolean isInTvScreen() {
            return isInTvScreen && mDLNAPlayerController != null;
        }
        /**
         * Returns true when it handled the call, so VideoPlayer.start leaves the local player
         * alone.
         */
        private boolean start() {
            boolean result = isInTvScreen();
            if (result) {
                controlBarViewControl.showPlayButtonView();
                //如果显示广告，需要隐藏广告
                if (!IshideAdvertiseView()) {
                    mAdvertiseView.hideAdvertiseView();
                    isAdpuaseplay = false;
                }
                adVideoView.stop();
                mDLNAPlayerController.play();
                centerBigPlay.setVisibility(GONE);
                isPlaying.set(true);
            }
            return result;
        }
        /**
         * Returns whether casting is active, but pause and pauseWithNoState ignore the result and
         * pause locally as well; with pagePause set the remote device is not paused.
         */
        private boolean pause() {
            boolean result = isInTvScreen();
            if (result) {
                if (pagePause) {
                    return false;
                }
                controlBarViewControl.showPauseButtonView();
                controlBarViewControl.pause();
                mDLNAPlayerController.pause();
                isPlaying.set(false);
            }
            return result;
        }
    }

    /**
     * Callbacks from the DLNA controller, with UI work posted to this view's thread. A successful
     * URL set leads straight to play, and a successful play raises isInTvScreen and shows the cast
     * overlay, after which start, pause and isPlaying target the remote device. Both failures only
     * show a toast.
     */
    class DLNAPlayerActionEventListener implements IDLNAPlayerActionEventListener {
        @Override
        public void onSetPlayUrlFailed(ActionCallback actionCallback) {
            Log.d(TAG, "onSetPlayUrlFailed");
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "投屏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSetPlayUrlSuccess(ActionCallback actionCallback) {
            post(new Runnable() {
                @Override
                public void run() {
                    mDLNAPlayerController.play();
                }
            });
        }

        @Override
        public void onPlaySuccess(ActionCallback actionCallback) {
            Log.d(TAG, "onPlaySuccess");
            mPlayerActionProxyHandler.isPlaying.set(true);
            post(new Runnable() {
                @Override
                public void run() {
                    showTvScreenView();
                    isInTvScreen = true;
                    if (listhandle != null && listhandle.size() != 0) {
                        for (VideoPlayerListener listener : listhandle) {
                            listener.onResume(currentMediaIndex);
                        }
                    }
                }
            });
        }

        @Override
        public void onPlayFailed(ActionCallback actionCallback) {
            Log.d(TAG, "onPlayFailed");
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "投屏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPauseSuccess(ActionCallback actionCallback) {
            Log.d(TAG, "onPauseSuccess");
            mPlayerActionProxyHandler.isPlaying.set(false);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listhandle != null && listhandle.size() != 0) {
                        for (VideoPlayerListener listener : listhandle) {
                            listener.onpause(currentMediaIndex);
                        }
                    }
                }
            });
        }

        @Override
        public void onPauseFailed(ActionCallback actionCallback) {
            Log.d(TAG, "onPauseFailed");
        }

        @Override
        public void onStopSuccess(ActionCallback actionCallback) {
            mPlayerActionProxyHandler.isPlaying.set(false);
            Log.d(TAG, "onStopSuccess");
        }

        @Override
        public void onStopFailed(ActionCallback actionCallback) {
            Log.d(TAG, "onStopFailed");
        }

        @Override
        public void onGetPositionInfoSuccess(ActionCallback actionCallback) {

        }

        @Override
        public void onGetPositionInfoFailed(ActionCallback actionCallback) {

        }

        @Override
        public void onSetVolumeSuccess(ActionCallback actionCallback) {

        }

        @Override
        public void onSetVolumeFailed(ActionCallback actionCallback) {

        }

        @Override
        public void onGetVolumeSuccess(ActionCallback actionCallback) {

        }

        @Override
        public void onGetVolumeFailed(ActionCallback actionCallback) {

        }

        @Override
        public void onSetMuteSuccess(ActionCallback actionCallback) {

        }

        @Override
        public void onSetMuteFailed(ActionCallback actionCallback) {

        }

        @Override
        public void onSeekSuccess(ActionCallback actionCallback) {

        }

        @Override
        public void onSeekFailed(ActionCallback actionCallback) {

        }

        @Override
        public void onGetVolumeReceived(ActionCallback actionCallback) {

        }

        @Override
        public void onGetPositionInfoReceived(ActionCallback actionCallback) {

        }
    }

    /**
     * Replaces any existing cast overlay; its close button stops the remote device and returns
     * control to the local player.
     */
    private void showTvScreenView() {
        hideTvScreenView();
        viewTvScreen = LayoutInflater.from(getContext()).inflate(R.layout.video_player_in_tv_screen, this, false);
        View imageView = viewTvScreen.findViewById(R.id.image_close_tv_screen);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDLNAPlayerController != null) {
                    mDLNAPlayerController.stop();
                }
                isInTvScreen = false;
                hideTvScreenView();
            }
        });
        // An empty click listener makes the overlay clickable, so taps on it do not reach the
        // views beneath.
        viewTvScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addView(viewTvScreen);
    }

    private void hideTvScreenView() {
        if (viewTvScreen != null) {
            removeView(viewTvScreen);
            viewTvScreen = null;
        }
    }

    private void doAuthAction(String originalUrl){
    }

    // 手势：单击显示/隐藏控制栏，双击全屏，横向滑动拖动进度，右侧纵向调音量，左侧纵向调亮度
    protected class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * These values are captured in onDown as the baseline for the whole drag.
         */
        protected int startX = 0;
        protected int startY = 0;
        protected long maxVideoDuration = 0;
        protected long currentVideoDuration = 0;
        protected int maxVolume = 0;
        protected int startVolume = 0;
        protected int delayMillis = 200;
        protected long seekTime = 0;
        protected int startLight = 0;
        protected int maxLight = 0;
        /**
         * Sets touchUp 200 ms after each horizontal drag step; SEEK_VIDEO only seeks when touchUp
         * is set, so the seek lands once the finger has paused.
         */
        protected TouchScroll2Seek touchRunnable = new TouchScroll2Seek();
        // -1 横向滑动，1 纵向滑动
        protected int scrollDirect = 0;

        /**
         * Toggles full screen 200 ms later, only when toggling is enabled, no start ads are queued
         * and the video is playing.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (toggleFullScreenEnable && adstartList.size() == 0 && isPlaying()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleFullScreen();
                    }
                }, 200);
            }
            return true;
        }

        /**
         * During a start ad a tap goes to the ad click listener when one is set, and falls through
         * to the control toggle without one; during an end ad the tap is always consumed.
         * Otherwise a tap hides visible controls while playing, or shows hidden ones and schedules
         * their hiding while playing.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isAdstartplay) {
                if (adCliclkListenter != null) {
                    adItem = adVideoView.getAdItem();
                    if (adItem != null && adCliclkListenter != null) {
                        adCliclkListenter.OnAdCliclkListenter(adItem.getLinkUrl(), adItem.getIsVideo(), adItem);
                    }
                    return true;
                }
            } else if (isAdeendplay) {
                adItem = adVideoView.getAdItem();
                if (adItem != null && adCliclkListenter != null) {
                    adCliclkListenter.OnAdCliclkListenter(adItem.getLinkUrl(), adItem.getIsVideo(), adItem);
                }
                return true;
            } else if (isAdpuaseplay) {
                adItem = adVideoView.getAdItem();
            }
            if (controlBarViewControl.isShowControlView()) {
                if (isPlaying()) {
                    hideControlerView();
                }
            } else {
                showControlerView();
                if (isPlaying()) {
                    hideControlerDelay();
                }
            }
            return true;
        }

        /**
         * Records the start point, volume, brightness, duration and position that onScroll
         * measures against, and resets the axis choice.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            startX = (int) e.getX();
            startY = (int) e.getY();
            maxVolume = controlBarViewControl.getMaxVolume();
            startVolume = controlBarViewControl.getVolume();
            maxLight = controlBarViewControl.getMAXLight();
            startLight = controlBarViewControl.getLight();
            maxVideoDuration = getDuration();
            currentVideoDuration = currentPlayPosition;
            touchUp = false;
            scrollDirect = 0;
            return true;
        }

        /**
         * Deltas run from the onDown point, not the previous event. The first move picks the axis,
         * and the other axis is ignored until the next onDown. A horizontal drag maps the screen's
         * long side in full screen, or the view width otherwise, to 60 seconds: 540 px right on a
         * 1920 px screen targets 16 s past the start position. Pause ads and playing ad videos
         * block dragging.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isAdpuaseplay) {
                return true;
            }
            int x = (int) e2.getX();
            int y = (int) e2.getY();
            int deltaX = startX - x;
            int absDeltaX = Math.abs(deltaX);
            int deltaY = startY - y;
            int absDeltaY = Math.abs(deltaY);
            touchUp = false;
            if (absDeltaX > absDeltaY && scrollDirect <= 0) {
                scrollDirect = -1;
                if (adVideoView.isPlay()) {
                    return true;
                }
                if (videoline.size() > 0) {
                    long duration = getDuration();
                    if (duration > 0) {
                        if (deltaX < 0) {
                            // 向右滑动 快进
                            long targetTime;
                            if (controlBarViewControl.isFullScreen()) {
                                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                                int screenLong = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
                                targetTime = (long) (currentVideoDuration + absDeltaX * 60.0f / screenLong);
                            } else {
                                targetTime = (int) (currentVideoDuration + absDeltaX * 60.0f / getWidth());
                            }
                            if (controlBarViewControl.seekbarEnable()) {
                                isSeekAction = true;
                                // Clamped to the duration captured in onDown; the backward case
                                // below clamps at 0.
                                seekTime = targetTime > maxVideoDuration ? maxVideoDuration : targetTime;
                                new Handler().postDelayed(touchRunnable, delayMillis);
                                mediaHandle.removeMessages(Msg.SEEK_VIDEO);
                                Message message = mediaHandle.obtainMessage();
                                message.what = Msg.SEEK_VIDEO;
                                message.arg1 = (int) seekTime;
                                // The seek waits 250 ms, and each new drag step replaces the
                                // pending one, so only the last target is applied.
                                mediaHandle.sendMessageDelayed(message, delayMillis + 50);
                                touchSeekTipsViewControl.showNextTimeTips((int) seekTime, (int) getDuration());
                            }
                            return true;
                        }
                        // 向左滑动 快退
                        long targetTime;
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                            int screenLong = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
                            targetTime = (long) (currentVideoDuration - absDeltaX * 60.0f / screenLong);
                        } else {
                            targetTime = (long) (currentVideoDuration - absDeltaX * 60.0f / getWidth());
                        }
                        if (controlBarViewControl.seekbarEnable()) {
                            isSeekAction = true;
                            seekTime = targetTime >= 0 ? targetTime : 0;
                            new Handler().postDelayed(touchRunnable, delayMillis);
                            mediaHandle.removeMessages(Msg.SEEK_VIDEO);
                            Message message = mediaHandle.obtainMessage();
                            message.what = Msg.SEEK_VIDEO;
                            message.arg1 = (int) seekTime;
                            mediaHandle.sendMessageDelayed(message, delayMillis + 50);
                            touchSeekTipsViewControl.showPrevTimeTips((int) seekTime, (int) getDuration());
                        }
                    }
                }
                return true;
            }
            if (scrollDirect >= 0) {
                scrollDirect = 1;
                mediaHandle.removeMessages(Msg.HIDE_TOUCH_TIPS);
                // Right of half the screen width the drag sets volume, left of it brightness;
                // moving up raises and moving down lowers.
                if (x > viewWidthHalf) {
                    // 右侧 调节音量
                    if (deltaY > 0) {
                        int volume;
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                            int screenShort = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
                            // The screen's short side in full screen, or the view height, maps to
                            // maxVolume steps: with maxVolume 15 and 1080 px, 300 px up adds 4.
                            volume = (int) ((float) absDeltaY * maxVolume / screenShort * 1.0f + startVolume);
                        } else {
                            volume = (int) ((float) absDeltaY * maxVolume / getHeight() * 1.0f + startVolume);
                        }
                        // A drag too short to reach a whole step still moves one step; the
                        // brightness branches do the same.
                        if (volume <= startVolume) {
                            volume++;
                        }
                        setVolume(volume > maxVolume ? maxVolume : volume);
                        mediaHandle.sendEmptyMessageDelayed(Msg.HIDE_TOUCH_TIPS, delayMillis);
                        return true;
                    }
                    int volume;
                    if (controlBarViewControl.isFullScreen()) {
                        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                        int screenShort = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
                        volume = (int) (startVolume - (float) absDeltaY * maxVolume / screenShort * 1.0f);
                    } else {
                        volume = (int) (startVolume - (float) absDeltaY * maxVolume / getHeight() * 1.0f);
                    }
                    if (volume >= startVolume) {
                        volume--;
                    }
                    setVolume(volume >= 0 ? volume : 0);
                    mediaHandle.sendEmptyMessageDelayed(Msg.HIDE_TOUCH_TIPS, delayMillis);
                    return true;
                }
                // 左侧 调节亮度
                if (deltaY > 0) {
                    int light;
                    if (controlBarViewControl.isFullScreen()) {
                        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                        int screenShort = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
                        light = (int) ((float) absDeltaY * maxLight / screenShort * 1.0f + startLight);
                    } else {
                        light = (int) ((float) absDeltaY * maxLight / getHeight() * 1.0f + startLight);
                    }
                    if (light <= startLight) {
                        light++;
                    }
                    setBrightness(light > maxLight ? maxLight : light);
                    mediaHandle.sendEmptyMessageDelayed(Msg.HIDE_TOUCH_TIPS, delayMillis);
                    return true;
                }
                int light;
                if (controlBarViewControl.isFullScreen()) {
                    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                    int screenShort = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
                    light = (int) (startLight - (float) absDeltaY * maxLight / screenShort * 1.0f);
                } else {
                    light = (int) (startLight - (float) absDeltaY * maxLight / getHeight() * 1.0f);
                }
                if (light >= startLight) {
                    light--;
                }
                setBrightness(light >= 0 ? light : 0);
                mediaHandle.sendEmptyMessageDelayed(Msg.HIDE_TOUCH_TIPS, delayMillis);
                return true;
            }
            return false;
        }

        public class TouchScroll2Seek implements Runnable {
            @Override
            public void run() {
                touchUp = true;
            }
        }
    }

    /**
     * Bound to the main looper, so every message runs on the UI thread whichever thread sent it.
     */
    public class MediaHandle extends Handler {
        public MediaHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case Msg.SET_ERROR_VIEW_VISIBLE: // 改变错误信息显示
                    errorView.setVisibility(msg.arg1);
                    break;
                case Msg.HIDE_REPLAY_BTN: // 隐藏重播
                    controlBarViewControl.hideReplayAction();
                    break;
                case Msg.KEEP_SCREEN_ON: // 保持屏幕常亮
                    if (!getKeepScreenOn()) {
                        setKeepScreenOn(true);
                    }
                    break;
                case Msg.KEEP_SCREEN_OFF: // 取消屏幕常亮
                    if (getKeepScreenOn()) {
                        setKeepScreenOn(false);
                    }
                    break;

                // arg1 holds the position when the message was queued; if playback has moved past
                // it, the loading view is hidden.
                case Msg.DELAY_HIDE_BUFFER_LOADING: // 缓冲检查
                    if (currentPlayPosition > msg.arg1) {
                        loadingViewControl.hideLoadingView();
                        Log.e(TAG, "直播 延时隐藏假缓冲区为空的缓冲图");
                    }
                    break;
                // Ticks once a second: the label shows elapsed of total, then the counter grows.
                // For an image ad with countDown 5, the tick that raises the counter to 5 stops
                // the ad view's updates and hides the ad a second later instead of ticking again.
                case Msg.Ad_SHOW_IMG: // 图片广告计时
                    Log.w("APPTAG", " player.adTotalTime:" + adTotalTime + " adImageTime:" + adImageTime);
                    videoAdControl.updateVideoTimeLabel(adImageTime, adTotalTime);
                    adImageTime = adImageTime + 1;
                    if (adItem.getIsVideo() == false) {
                        if (adItem.getCountDown() == adImageTime) {
                            adVideoView.stopUpate();
                            mediaHandle.sendEmptyMessageDelayed(Msg.Ad_HIDE_IMG, 1000);
                            break;
                        }
                    }
                    Log.w("APPTAG", "handle sendEmptyMessageDelayed: Ad_SHOW_IMG");
                    mediaHandle.sendEmptyMessageDelayed(Msg.Ad_SHOW_IMG, 1000);
                    break;
                // Repeats every 500 ms while isPlay is set and no seek is in progress; the first
                // positive duration is stored in videoDuration.
                case Msg.UPDATE_TIMELABEL: // 更新进度
                    if ("1".equals(mContext.getResources().getString(R.string.show_video_codec))) {
                        sendEmptyMessage(Msg.SHOW_TRACK_INFO);
                    }
                    if (getDuration() > 0 && videoDuration == 0) {
                        videoDuration = (int) getDuration();
                        Log.d(TAG, "videoDuration:" + videoDuration + " lastPostion:" + currentPlayPosition);
                    }
                    int pos = (int) getcurrentPlayPosition();
                    if (pos != 0) {
                        if (!isSeekAction) { // 拖动时不更新时间
                            if (!isHandSeek && pos > currentPlayPosition) {
                                currentPlayPosition = pos;
                            }
                            if (!isHandSeek && pos < currentPlayPosition) {
                                //如果是ijk播放hls视频  当前seek到最后的postion 会出现递减情况，需要做处理
                                if (isHLSMode)
                                    currentPlayPosition = pos;
                                else
                                    Log.e(TAG, "播放器bug  暂时不更新postion  currentPlayPosition:" + currentPlayPosition);
                            }
                        }
                    }

                    if (isPlay) {
                        centerBigPlay.setVisibility(GONE);
                    }
                    controlBarViewControl.updateVideoTimeLabel(currentPlayPosition, (int) getDuration());
                    if (isPlay && !isSeekAction) {
                        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);
                    }
                    break;
                case Msg.Ad_HIDE_IMG: // 图片广告结束
                    hideAdvertiseView();
                    removeAdImageMsg();
                    if (adImageListener != null)
                        adImageListener.onTimeEnd();
                    break;
                case Msg.HIDE_TOUCH_TIPS: // 隐藏拖动提示
                    touchSeekTipsViewControl.hideSeekTipsView();
                    break;
                // Seeks only once touchUp has been set by the gesture's delayed runnable, and
                // restarts the progress loop 500 ms later because seek removed it.
                case Msg.SEEK_VIDEO: // 拖动定位
                    int seek = msg.arg1;
                    if (touchUp) {
                        touchSeekTipsViewControl.hideSeekTipsView(); // 停止拖动时隐藏
                        seek(seek);
                        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);
                    }
                    break;

                // Shown only when show_video_codec is "1" and the player is an IjkMediaPlayer; the
                // second comma-separated field of the selected video track's inline info goes to
                // the label, and any failure is ignored. The return statements leave handleMessage
                // entirely.
                case Msg.SHOW_TRACK_INFO: { // 更新编码信息
                    if (!"1".equals(mContext.getResources().getString(R.string.show_video_codec))) {
                        return;
                    }
                    try {
                        if (!(mediaPlayer instanceof IjkMediaPlayer)) {
                            return;
                        }
                        int index = MediaPlayerCompat.getSelectedTrack((IMediaPlayer) mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                        ITrackInfo trackInfos[] = mediaPlayer.getTrackInfo();
                        if (index >= 0 && index < trackInfos.length) {
                            String info = trackInfos[index].getInfoInline();
                            info = info.split(",")[1];
                            controlBarViewControl.videoTracksInfo.setText(info);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }

                // Sent after each prepare; a positive ChangeQuality is a target in seconds, and
                // playobj and playVideobj reset it to 0.
                case Msg.CHANGE_QUALITY: { // 切换清晰度后定位
                    if (ChangeQuality > 0) {
                        seek(ChangeQuality);
                    }
                    break;
                }
            }
        }
    }

    private int mSurfaceHeight, mSurfaceWidth;
    /**
     * Read by onSeekComplete to pause again after the seek that follows a quality change.
     */
    public boolean isBeforeChangeQualitPause = false;
    long lastLeftTime = 0;

    public void setvideoQualityTitleViseble(Activity activity) {
        if (controlBarViewControl != null) {
            controlBarViewControl.setvideoQualityTitleViseble(activity);
        }
    }

    public void setvideoQualityTitleViseble(int visible) {
        if (controlBarViewControl != null)
            controlBarViewControl.setvideoQualityTitleViseble(visible);
    }

    @Override
    public void setAlarm(Class<?> clz, String url) {
        controlBarViewControl.setAlarm(clz, url);
    }

    public void hideDamuViewSend(){}

    public void showDamuViewSend(){}

    public void hideVideoSurfaceView(){}

    public void showVideoSurfaceView(){}
}
