/*
 * A FrameLayout that shows a player held by the MultiVideoMannager singleton on its own
 * TextureView and layers a black background, a paused-frame image, a control layout, a loading
 * view and a centre play/pause icon above it. initView builds these children, and it runs again
 * after removeAllViews each time the view moves into a floating window, out of one, or into full
 * screen. When the new surface arrives, the flags isWindow, isoutWindow, isFullScreen and
 * isNewView decide whether the view reattaches to playback that is already running or starts the
 * URL. A Handler on this view runs a one-second progress refresh and a three-second auto-hide of
 * the controls. While attached, the view binds DLNAPlayService so that the TV button can pass the
 * current data source to a cast screen, and a nested listener pauses local playback once the TV
 * plays.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.dlna.callback.ActionCallback;
import com.fenralia.dlna.controller.play.IDLNAPlayerActionEventListener;
import com.fenralia.dlna.controller.play.IDLNAPlayerController;
import com.fenralia.dlna.manager.IDLNAManager;
import com.fenralia.dlna.service.DLNAPlayService;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The view registers itself as the shared player's listener for every event it handles and as the
 * Callback of its own Handler, so the media events and the timed UI messages all run through this
 * class.
 */
public class MultiVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener,
        View.OnClickListener, Handler.Callback {
    /**
     * Base id for the TextureView. Each initView call adds a random 0 to 1079 to it, and onClick
     * compares view ids against the current value.
     */
    private int WINDOW_VIEW_ID = 0x8810086;
    /**
     * Message code for the progress loop: handleMessage refreshes the seek bar and posts the code
     * again one second later.
     */
    public final int UPDATE_PROCESS_BAR = 0x10026;
    /**
     * Message code that hides the controls; it is always posted with a 3000 ms delay.
     */
    private final int SET_CONTOL_VISIBLE = 0x7586;

    /**
     * Video size in pixels, read from the player in setTextroSize. While it is zero,
     * updateTextureViewSizeCenter leaves the transform alone.
     */
    int mVideoWidth;
    /**
     * The view's own record of whether playback is running. It sets the icons and gates the tap
     * toggle, and it is resynced from the manager when a surface is reattached.
     */
    public boolean isPlay = false;
    int mVideoHeight;
    /**
     * Handler(Callback) takes the looper of the thread that builds the view, so the delayed
     * messages run there.
     */
    public Handler mHandler = new Handler(this);
    boolean isFullScreen = false;
    ImageView full_screen_btn, VideofullScreen, VideoClose, mBg;
    public TextureView mVideoTexture;
    public boolean isDestroy = true;
    /**
     * Wraps the current SurfaceTexture. It is released and replaced on each
     * onSurfaceTextureAvailable.
     */
    Surface mSurface;
    /**
     * Parent the view had before a portrait full screen. When it is non-null, outFullScreen takes
     * the path that moves the view back to it.
     */
    private ViewGroup originParent;
    boolean isNews = true;//是否是新闻视频  用于判断应该清空spf缓存
    /**
     * Set by setIsNewView so that the next surface callback reattaches to running playback instead
     * of calling PlayUrl.
     */
    boolean isNewView = false;
    private boolean isLive = false;

    /**
     * Prepares this view to take over playback that already exists in the manager. It copies the
     * manager's playing state, so isPause is true whenever the shared player is not playing.
     */
    public void setIsNewView() {
        isNewView = true;
        isPlay = MultiVideoMannager.getInstace().isPlaying();
        isPause = !isPlay;
    }

    /**
     * The shared player fetched from the manager in initListner. It stays null until then, and
     * setTextroSize returns early while it is null.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * True once the cast has started playing on the TV, and false again after the TV overlay is
     * closed.
     */
    private boolean isInTvScreen;
    private View tvScreen;
    private View viewTvScreen;
    private IDLNAManager mDlnaManager;
    public int PLAYER_ID = 0x335965;
    private IDLNAPlayerController mDLNAPlayerController;
    MultiVideoPlayer mMultiVideoPlayer;
    String url = "";

    /**
     * Sets whether the source is live. For a live source the time labels and seek bar are hidden,
     * and sendUpMsg and removeUpMsg do nothing, so there is no progress loop. initView applies the
     * flag again to the widgets it builds.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            if (player_play_timelabel != null && player_totoal_timelabel != null && seekbar != null) {
                player_play_timelabel.setVisibility(INVISIBLE);
                player_totoal_timelabel.setVisibility(INVISIBLE);
                seekbar.setVisibility(INVISIBLE);
            }
        }
    }

    public void setMultiVideoPlayer(MultiVideoPlayer multiVideoPlayer) {
        mMultiVideoPlayer = multiVideoPlayer;
    }

    /**
     * The binder is cast directly to IDLNAManager, so the bound service has to return a binder of
     * that type. A disconnect only logs, and both references stay set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mDlnaManager = (IDLNAManager) iBinder;
            mDLNAPlayerController = mDlnaManager.getDLNAPlayerController();
            Log.d(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };
    ImageView toggleButton;
    TextView player_play_timelabel, player_totoal_timelabel;
    SeekBar seekbar;
    View progress;
    TextView tx_error_info;
    View mControl;
    ImageView mISplays;
    String mTitle = "";
    public boolean isWindow = false, isoutWindow = false;
    LinearLayout player_top_control, player_bottom_control, player_top_control_bar;
    TextView tx_title;
    OnPlayStausListner mOnPlayStausListner;
    OnViewChangeListner mOnViewChangeListner;
    OnWindowCloseListner mOnWindowCloseListner;

    String TAG = "MulyVideoPlayer:";

    /**
     * Every constructor calls initView, so the child views and the listeners always exist once
     * construction finishes.
     */
    public MultiVideoPlayer(Context context) {
        super(context);
        initView();
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Keeps the URL and hands it to the manager. The manager's PlayUrl starts it on the
     * fresh-surface path of onSurfaceTextureAvailable.
     */
    public void setUrl(String url) {
        this.url = url;
        MultiVideoMannager.getInstace().setUrl(url);
    }

    /**
     * Builds the children in drawing order: background, texture, pause-frame image, controls,
     * loading view, centre icon. It reassigns every widget field, so references taken before a
     * rebuild point at views that have been removed.
     */
    private void initView() {
        setContentDescription(MultiVideoPlayer.class.getSimpleName());
        // 移除 TextureView（如果存在）
        if (mVideoTexture != null && mVideoTexture.getParent() != null) {
            ((ViewGroup) mVideoTexture.getParent()).removeView(mVideoTexture);
            mVideoTexture = null;
        }

        RelativeLayout.LayoutParams BGLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BGLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        View BG = new View(getContext());
        BG.setBackgroundColor(getContext().getResources().getColor(R.color.black));
        addView(BG, BGLayoutParams);


        // The compound assignment truncates the random double, so the id grows by 0 to 1079 with
        // every rebuild.
        WINDOW_VIEW_ID += ((Math.random() * 1080));
        setClickable(true);
        // 创建 TextureView
        mVideoTexture = new TextureView(getContext());
        mVideoTexture.setContentDescription("TextureView");
        // 设置布局参数
        RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mVideoTexture.setSurfaceTextureListener(this);
        mVideoTexture.setId(WINDOW_VIEW_ID);
        // The manager gets this view's context again on every rebuild.
        MultiVideoMannager.getInstace().setContext(getContext());
        addView(mVideoTexture, textureLayoutParams);

        // Covers the texture with the saved pause frame when a paused player is reattached.
        // onStart hides it.
        mBg = new ImageView(getContext());
        addView(mBg, BGLayoutParams);

        //初始化进度条
        progress = LayoutInflater.from(getContext()).inflate(R.layout.activity_multi_infos, null);

        if (MultiVideoMannager.getInstace().isPlaying() || isPause) {
            progress.setVisibility(GONE);
        }
        progress.setVisibility(GONE);


        //最外层控制ui
        View controlvView = LayoutInflater.from(getContext()).inflate(R.layout.activity_multi_play, null);


        player_top_control = controlvView.findViewById(R.id.player_top_control);

        player_bottom_control = controlvView.findViewById(R.id.player_bottom_control);
        player_top_control_bar = controlvView.findViewById(R.id.player_top_control_bar);

        // Casting needs both the binder and its controller, which arrive only after the service
        // connects. The URL is read back from the player, so mediaPlayer has to be set by then.
        tvScreen = controlvView.findViewById(R.id.image_tv_screen);
        tvScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDLNAPlayerController != null && mDlnaManager != null) {
                    mDLNAPlayerController.setDlnaPlayerEventListener(new DLNAPlayerActionEventListener());
                    Intent intent = new Intent();
                    intent.setPackage(getContext().getPackageName());
                    intent.setAction("package.dlna.screen");
                    String playUrl = mediaPlayer.getDataSource();
                    intent.putExtra("playUrl", playUrl);
                    getContext().startActivity(intent);
                } else {
                    Log.e(TAG, "mDLNAPlayerController is null please check");
                }

            }
        });
        tx_title = controlvView.findViewById(R.id.tx_title);
        // The title is copied in at build time and again when a surface becomes available, so
        // setTitle shows only after one of these.
        tx_title.setText(mTitle);
        VideoClose = controlvView.findViewById(R.id.VideoClose);
        VideofullScreen = controlvView.findViewById(R.id.VideofullScreen);

        full_screen_btn = controlvView.findViewById(R.id.full_screen_btn);
        toggleButton = controlvView.findViewById(R.id.toggleButton);
        player_play_timelabel = controlvView.findViewById(R.id.player_play_timelabel);
        player_totoal_timelabel = controlvView.findViewById(R.id.player_totoal_timelabel);

        seekbar = controlvView.findViewById(R.id.seekbar);

        VideoClose.setOnClickListener(this);
        VideofullScreen.setOnClickListener(this);
        full_screen_btn.setOnClickListener(this);
        // The controls start hidden. A tap or resltBar shows them.
        mControl = controlvView;
        mControl.setVisibility(View.GONE);
        addView(controlvView);
        addView(progress);


        View puaseview = LayoutInflater.from(getContext()).inflate(R.layout.activity_multi_playorpause, null);
        mISplays = puaseview.findViewById(R.id.is_play_or_pause);
        mISplays.setVisibility(View.GONE);
        mISplays.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPauseOrPlay();
            }
        });

        // The flag is applied again because the seek bar and labels are fresh widgets after a
        // rebuild.
        if (isLive) {
            player_play_timelabel.setVisibility(INVISIBLE);
            player_totoal_timelabel.setVisibility(INVISIBLE);
            seekbar.setVisibility(INVISIBLE);
        }

        addView(puaseview);

        // Brings the fresh widgets in line with the flags that survive a rebuild, such as
        // isWindow, isFullScreen and isPlay.
        setUiStaus();
        setPlayStatus();
    }

    /**
     * The service is started before it is bound, so it can outlive the binding. Moving the view
     * between parents detaches and reattaches it, which unbinds and binds again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Intent intent = new Intent(getContext(), DLNAPlayService.class);
        getContext().startService(intent);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // unbindService throws when the connection is not bound, so the call is guarded.
        try {
            getContext().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Waits for the next layout pass before sizing. The listener removes itself after one call, so
     * each setWHParam sizes only once.
     */
    public void setWHParam() {
        mVideoTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setTextroSize();
                mVideoTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }


    /**
     * A null title is ignored and the last title is kept.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTitle = title;
        }
    }

    /**
     * A small floating window shows only the top control, while inline and full-screen modes show
     * the bottom bar and the top bar. The controls themselves start hidden in every mode. The tap
     * listener set below replaces the null one, so taps toggle the controls in every mode.
     */
    public void setUiStaus() {

        if (isWindow && !isFullScreen) {
            mControl.setVisibility(View.GONE);
            player_top_control.setVisibility(View.VISIBLE);
            player_bottom_control.setVisibility(View.GONE);
            player_top_control_bar.setVisibility(View.GONE);

            mVideoTexture.setOnClickListener(null);
        } else {
            mControl.setVisibility(View.GONE);
            player_top_control.setVisibility(View.GONE);
            player_bottom_control.setVisibility(View.VISIBLE);
            player_top_control_bar.setVisibility(View.VISIBLE);
        }

        // Each tap cancels any pending hide first, so repeated taps restart the 3 s timer. Taps
        // toggle the controls only while the view is playing or paused, and the centre icon is
        // hidden unless playback is paused.
        mVideoTexture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeMessages(SET_CONTOL_VISIBLE);
                if (isPlay || isPause) {
                    if (!isPause && mISplays.isShown()) {
                        mISplays.setVisibility(GONE);
                    }

                    if (mControl.isShown()) {
                        if (isPlay) {
                            mISplays.setVisibility(GONE);
                        }

                        mControl.setVisibility(View.GONE);
                        mHandler.removeMessages(SET_CONTOL_VISIBLE);
                    } else {

                        mControl.setVisibility(View.VISIBLE);
                    }

                }
                mHandler.sendEmptyMessageDelayed(SET_CONTOL_VISIBLE, 3000);
            }
        });
    }


    /**
     * Runs only while the view is playing or paused. It enables seeking for non-live sources,
     * shows the controls outside the small window, and schedules their auto-hide.
     */
    private void resltBar() {

        if (isPlay || isPause) {
            if (!isLive) {
                setSeekListner();
            }
            // The small window keeps its controls hidden.
            if (isWindow && !isFullScreen) {

            } else {
                mControl.setVisibility(View.VISIBLE);

            }
            mHandler.sendEmptyMessageDelayed(SET_CONTOL_VISIBLE, 3000);
        }

    }


    /**
     * Resets the view to inline mode and rebuilds it. initView replaces progress, so the second
     * setVisibility is the one that shows on screen.
     */
    public void playNews() {
        mHandler.removeMessages(SET_CONTOL_VISIBLE);
        isoutWindow = false;
        progress.setVisibility(View.VISIBLE);
        isWindow = false;
        removeAllViews();
        initView();
        progress.setVisibility(View.VISIBLE);


    }

    /**
     * Cancels the progress loop before stopping, so updateSeekBar never runs against a stopped
     * player.
     */
    public void stopPlay() {
        removeUpMsg();
        isPause = false;
        isPlay = false;

        MultiVideoMannager.getInstace().stopPlay();
    }

    /**
     * Fits the video inside the texture with its aspect ratio kept, centred. The TextureView
     * stretches frames to its own size, so preScale first maps them back to native size,
     * preTranslate centres that size, and postScale shrinks it around the centre. For example, a
     * 1920x1080 video in a 1080x1920 texture gives sx 0.5625 and sy about 1.78, so it is scaled by
     * 0.5625 to 1080x607.5.
     */
    private void updateTextureViewSizeCenter() {
        // A zero size means the texture has not been laid out yet, so sizing is retried once
        // layout finishes.
        if (mVideoTexture.getWidth() == 0 || mVideoTexture.getHeight() == 0) {
            setWHParam();
            return;
        }

        // The video size is not known yet. onVideoSizeChanged calls back here once it is.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }

        float sx = (float) mVideoTexture.getWidth() / (float) mVideoWidth;
        float sy = (float) mVideoTexture.getHeight() / (float) mVideoHeight;
        Matrix matrix = new Matrix();


        // The x offset uses the frame's width while everything else uses the texture's, so the
        // centring assumes the texture fills the frame. Integer division drops half pixels.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (mVideoTexture.getHeight() - mVideoHeight) / 2);

        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) mVideoTexture.getHeight());

        // The smaller factor is used so that the whole video fits and the other axis is
        // letterboxed.
        if (sx >= sy) {
            matrix.postScale(sy, sy, mVideoTexture.getWidth() / 2, mVideoTexture.getHeight() / 2);

        } else {
            matrix.postScale(sx, sx, mVideoTexture.getWidth() / 2, mVideoTexture.getHeight() / 2);

        }


        mVideoTexture.setTransform(matrix);
        mVideoTexture.postInvalidate();

    }


    /**
     * Asks the manager rather than reading isPlay, so it reports the shared player's real state.
     */
    public boolean isPlaying() {
        return MultiVideoMannager.getInstace().isPlaying();
    }

    /**
     * Does nothing until initListner has fetched the player.
     */
    public void setTextroSize() {
        if (mediaPlayer == null) return;
        mVideoWidth = mediaPlayer.getVideoWidth();
        mVideoHeight = mediaPlayer.getVideoHeight();
        Log.d(TAG, "setTextroSize   " + "width : " + mVideoWidth + "   height :" + mVideoHeight);
        updateTextureViewSizeCenter();
    }


    /**
     * Points every event of the shared player at this view. Each setter replaces the previous
     * listener, so the view that called this last receives the callbacks.
     */
    private void initListner() {
        mediaPlayer = MultiVideoMannager.getInstace().getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                    /**
                     * i,i1是视频的宽高，i2,i3可忽略
                     */
                    Log.d(TAG, "width : " + i + "   height :" + i1);
                    setTextroSize();
                }
            });
        }

    }


    /**
     * Chooses between reattaching and starting playback. A view that is in a window, leaving one,
     * in full screen or new joins the manager's running player; otherwise PlayUrl starts the
     * stored URL. In both cases the new surface is handed to the manager at the end.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.i("test", "onSurfaceTextureAvailable");
        mHandler.removeMessages(SET_CONTOL_VISIBLE);
        if (mSurface != null) {
            // The player is detached from the old surface before that surface is released.
            MultiVideoMannager.getInstace().setSurface(null);
            mSurface.release();
        }

        mSurface = new Surface(surfaceTexture);//更新当前的画面
        tx_title.setText(mTitle);
        // isoutWindow set by outWindow means this is the rebuilt inline view, so both window flags
        // are cleared. Full screen sets isoutWindow again, so the next surface clears it.
        if (isWindow || isoutWindow || isFullScreen || isNewView) {
            if (isoutWindow) {
                isoutWindow = false;
                isWindow = false;
            }
            // The value is captured before it is cleared, so that the check below can still show
            // controls for a view that has taken over playback.
            boolean wasNewView = isNewView;
            isNewView = false;
            if (isFullScreen) {
                isoutWindow = true;
            }

            Log.i("test", "onSurfaceTextureAvailable:changemSurface");
            initListner();


            // Playback may have gone on while the view was rebuilt, so the flag is taken from the
            // manager.
            isPlay = MultiVideoMannager.getInstace().isPlaying();


            if (isNews) {
                isNews = false;
            }

            if (isPlay) {
                removeUpMsg();

                sendUpMsg();

                setPlayStatus();
            }
            // A paused player produces no new frames, so the bitmap saved in onPause covers the
            // texture until onStart hides it.
            if (isPause) {
                setPlayStatus();
                if (MultiVideoMannager.getInstace().pauseFram != null) {
                    mBg.setVisibility(View.VISIBLE);
                    mBg.setImageBitmap(MultiVideoMannager.getInstace().pauseFram);
                }

            }


            // Because full screen set isoutWindow just above, this shows the controls on every
            // full-screen surface and for a view that took over playback.
            if ((isFullScreen && isoutWindow) || wasNewView) {
                resltBar();

            }
        } else {


            // Fresh start: the manager plays the stored URL, and onPrepared later hides the
            // loading view and starts the progress loop.
            Log.i("test", "onSurfaceTextureAvailable:PlayUrl");
            isNews = false;
            MultiVideoMannager.getInstace().PlayUrl();
            initListner();

        }
        setTextroSize();

        MultiVideoMannager.getInstace().setSurface(mSurface);


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        setTextroSize();
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself. The Surface
     * wrapping it is released on the next available callback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.i("test", "player:onSurfaceTextureDestroyed");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("test", "player:onInfo");
        return false;
    }


    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        // The seek bar pauses before each seekTo, so playback resumes here once the seek lands,
        // unless the user had paused.
        if (!isPause) {
            iMediaPlayer.start();
        }

    }

    /**
     * Removing the seek listener stops drags from seeking a finished player. The icon falls back
     * to play before the listener is told.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

        isPlay = false;
        removeUpMsg();

        removeSeekListner();
        setPlayStatus();
        if (mOnPlayStausListner != null) {
            mOnPlayStausListner.onCompletion(this);
        }

    }

    /**
     * The listener is told first, then the same cleanup as completion runs: the loop stops,
     * seeking is disabled and the play icon shows.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (mOnPlayStausListner != null) {
            mOnPlayStausListner.ononError(this);
        }
        Log.i("test", "player:onError");
        removeUpMsg();
        removeSeekListner();
        isPlay = false;
        setPlayStatus();
        return false;
    }

    /**
     * Hides the loading view, hands the surface over again, and starts the progress loop and
     * seeking for non-live sources. If the user paused before preparation ended, isPause makes the
     * player pause at once and restores the paused state.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.i("test", "player:onPrepared");
        progress.setVisibility(View.GONE);
        MultiVideoMannager.getInstace().setSurface(mSurface);
        if (!isLive) {
            sendUpMsg();
            setSeekListner();
        }
        isPlay = true;
        setPlayStatus();
        resltBar();
        if (isPause) {

            iMediaPlayer.pause();
            isPlay = false;
            removeUpMsg();
            setPlayStatus();
        }

    }

    /**
     * Rebuilds the view with isoutWindow set, so the next surface callback reattaches and clears
     * the window flags.
     */
    public void outWindow() {
        isoutWindow = true;
        removeAllViews();
        initView();
    }

    /**
     * The stop drawable shows while playing and the play drawable otherwise. The toggle listener
     * is set again on every call because the toggle may be a fresh widget after a rebuild.
     */
    private void setPlayStatus() {
        if (isPlay) {
            toggleButton.setImageResource(R.drawable.player_stop_btn);
            mISplays.setImageResource(R.drawable.player_stop_btn);

        } else {
            mISplays.setImageResource(R.drawable.play_center);
            toggleButton.setImageResource(R.drawable.player_play_btn);
        }
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPauseOrPlay();
            }
        });

    }

    /**
     * Chooses by the player's real state, not isPlay, and records in the manager whether this was
     * a manual pause. With no player it falls through to onStart, which does nothing, and only the
     * icons update.
     */
    public void setPauseOrPlay() {


        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            MultiVideoMannager.getInstace().isHandPause = true;

            onPause();
        } else {
            MultiVideoMannager.getInstace().isHandPause = false;

            onStart();
            mISplays.setVisibility(GONE);


        }

        mHandler.sendEmptyMessageDelayed(SET_CONTOL_VISIBLE, 3000);
        setPlayStatus();
    }

    /**
     * Pause requested by the user or by casting. It survives rebuilds, makes onPrepared pause at
     * once, and keeps the centre icon visible when controls auto-hide.
     */
    public boolean isPause = false;

    /**
     * Pauses the player and stores a snapshot of the current frame in the manager, so a rebuilt
     * view can show it while no new frames arrive.
     */
    public void onPause() {

        Log.w("XXX", "mediaPlayer.isPlaying():" + mediaPlayer.isPlaying() + " isPlay:" + isPlay);
        try {
            mediaPlayer.pause();
            isPlay = false;
            isPause = true;

            MultiVideoMannager.getInstace().pauseFram = mVideoTexture.getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the pause frame and starts only when the player reports it can play. Otherwise the
     * flags stay unchanged.
     */
    public void onStart() {
        mBg.setVisibility(View.GONE);
        try {
            if (mediaPlayer != null && mediaPlayer.isPlayable()) {
                mediaPlayer.start();

                isPlay = true;
                isPause = false;
                // Removing before sending leaves exactly one pending refresh, so the loop never
                // runs twice a second.
                removeUpMsg();
                sendUpMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendUpMsg() {
        if (isLive) return;
        mHandler.sendEmptyMessageDelayed(UPDATE_PROCESS_BAR, 1000);

    }

    private void removeUpMsg() {
        if (isLive) return;
        mHandler.removeMessages(UPDATE_PROCESS_BAR);
    }


    /**
     * Adds the given player to the activity's content view as a floating box in the bottom end
     * corner: 180x101 dp, with a 9 dp end margin and a 50 dp bottom margin. It detaches the player
     * from its old parent first. The flag and the rebuild apply to this view, not to the argument.
     */
    public void startWindow(MultiVideoPlayer activity) {
        isWindow = true;

        ViewGroup decorView = (ViewGroup) MultiUtils.scanForActivity(getContext()).findViewById(android.R.id.content);

        LayoutParams layoutParams = new LayoutParams(this.dip2px(getContext(), 180), this.dip2px(getContext(), 101));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        layoutParams.setMargins(0, 0, this.dip2px(getContext(), 9), this.dip2px(getContext(), 50));


        if (activity.getParent() != null) {
            ((ViewGroup) activity.getParent()).removeView(activity);
        }
        decorView.addView(activity, layoutParams);
        removeAllViews();
        initView();


    }


    /**
     * Converts dp to pixels, rounding half up. For example, 101 dp at density 2.625 gives 265.125
     * + 0.5, which truncates to 265.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Only clears the flag, with no layout change. The close button calls outWindow right after it
     * to rebuild.
     */
    public void outtWindow() {
        isWindow = false;
    }

    /**
     * The seek bar's max is the duration in ms, so position is a time in ms. Each user change
     * pauses and seeks, and onSeekComplete resumes. The progress loop stops while the thumb is
     * held, so refreshes do not pull it back.
     */
    public void setSeekListner() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                if (fromUser && MultiVideoPlayer.this.mediaPlayer != null) {
                    MultiVideoPlayer.this.mediaPlayer.pause();
                    MultiVideoPlayer.this.mediaPlayer.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeUpMsg();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendUpMsg();
            }
        });
    }

    public void removeSeekListner() {
        seekbar.setOnSeekBarChangeListener(null);
    }


    public void setOnPlayStausListner(OnPlayStausListner onPlayStausListner) {
        mOnPlayStausListner = onPlayStausListner;
    }

    /**
     * Called from onCompletion and onError with this view.
     */
    public interface OnPlayStausListner {
        void onCompletion(MultiVideoPlayer multiVideoPlayer);

        void ononError(MultiVideoPlayer multiVideoPlayer);
    }

    /**
     * onRemove is called before an inline landscape player moves to full screen, and onChange is
     * called when full screen is left. Without a listener, inline landscape full screen does
     * nothing.
     */
    public interface OnViewChangeListner {
        void onChange();

        void onRemove();
    }

    /**
     * Required by the close button: without it a toast is shown and the view stays.
     */
    public interface OnWindowCloseListner {
        void onClose();
    }

    public void setOnViewChangeListner(OnViewChangeListner onViewChangeListner) {
        mOnViewChangeListner = onViewChangeListner;
    }

    public void setOnWindowCloseListner(OnWindowCloseListner WindowCloseListner) {
        mOnWindowCloseListner = WindowCloseListner;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Compares against the id as it stands after the latest rebuild, and toggles the controls
        // only while playing.
        if (id == WINDOW_VIEW_ID && isPlay) {

            if (mControl.isShown()) {
                mControl.setVisibility(View.GONE);
                mHandler.removeMessages(SET_CONTOL_VISIBLE);
            } else {
                mControl.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(SET_CONTOL_VISIBLE, 3000);
            }
        } else if (id == R.id.full_screen_btn || id == R.id.VideofullScreen) {
            if (isFullScreen) {
                Log.i("test", "plyer:outs");
                outFullScreen();
            } else {
                setFullScreen();
            }
        } else if (id == R.id.VideoClose) {

            // Order on close: clear the window flag, rebuild inline, detach from the parent, stop
            // the loop and playback, then notify the listener.
            if (mOnWindowCloseListner != null) {

                outtWindow();
                outWindow();

                ((ViewGroup) getParent()).removeView(this);

                removeUpMsg();
                MultiVideoMannager.getInstace().stopPlay();
                mOnWindowCloseListner.onClose();

            } else {

                Toast.makeText(getContext(), "Can't set OnWindowCloseListner.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    public boolean isExchangeToFull;

    /**
     * The path is chosen by aspect. Width at least height, which includes an unknown 0x0 size,
     * rotates the activity to landscape. A 720x1280 video keeps the orientation and moves the view
     * into the content view.
     */
    private void setFullScreen() {
        if (mVideoWidth >= mVideoHeight) {
            if (!isWindow && mOnViewChangeListner == null) {
                return;
            }
            isExchangeToFull = true;

            //强制为横屏
            MultiUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            MultiUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The two broadcast actions at the end of the class tell receivers that full screen is
            // being entered or left.
            Intent intent = new Intent(CHANGER_BAR_COLOR_trans);
            MultiUtils.scanForActivity(getContext()).sendBroadcast(intent);
            if (isWindow) {


                ViewGroup mViewGroup = (ViewGroup) MultiUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
                // The floating box was added with FrameLayout params in startWindow, so its own
                // params are stretched in place without moving it.
                LayoutParams layoutParams2 = (LayoutParams) getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                layoutParams2.height = LayoutParams.MATCH_PARENT;
                layoutParams2.width = LayoutParams.MATCH_PARENT;
                layoutParams2.gravity = Gravity.CENTER;

                setLayoutParams(layoutParams2);
                mViewGroup.invalidate();

            } else {
                // Without a change listener there is no way to restore the inline player. Full
                // screen is not entered: the check above returns before the orientation changes,
                // and isFullScreen stays false.
                if (mOnViewChangeListner == null) {


                    return;
                }
                // addView below fails if the view still has a parent, so onRemove has to detach
                // it.
                mOnViewChangeListner.onRemove();
                ViewGroup mViewGroup = (ViewGroup) MultiUtils.scanForActivity(getContext()).findViewById(android.R.id.content);

                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(0, 0, 0, 0);
                mViewGroup.addView(this, layoutParams);

                removeAllViews();
                initView();

            }
            isFullScreen = true;
            MultiUtils.isFull = true;
            full_screen_btn.setImageResource(R.drawable.full_screen_cancel);
            setUiStaus();
            // The window path has no rebuild or surface callback, so the controls are shown here.
            // The inline path shows them from onSurfaceTextureAvailable.
            if (isWindow) {
                resltBar();
            }
        } else {
            isExchangeToFull = true;
            // Storing the parent is what later sends outFullScreen down the restore path.
            // getContext is cast to Activity, so the view must be built with an Activity context.
            originParent = (ViewGroup) getParent();

            originParent.removeView(this);

            ViewGroup viewGroup2 = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            viewGroup2 = (ViewGroup) (viewGroup2.findViewById(android.R.id.content));

            viewGroup2.addView(this);
            isFullScreen = true;
            MultiUtils.isFull = true;
            full_screen_btn.setImageResource(R.drawable.full_screen_cancel);
            setUiStaus();
            MultiUtils.isFull = isFullScreen;

        }


    }


    /**
     * A stored parent means portrait full screen: the view moves back and no orientation change
     * happens. Otherwise the view returns to portrait and either shrinks back to the floating box
     * or lets onChange restore the inline player.
     */
    public void outFullScreen() {
        isExchangeToFull = false;
        if (originParent != null) {
            isFullScreen = false;

            ViewGroup viewGroup = ((ViewGroup) getParent());
            viewGroup.removeView(this);

            originParent.addView(this);
            // Clearing it means the next exit takes the landscape path unless a portrait entry
            // sets it again.
            originParent = null;

            full_screen_btn.setImageResource(R.drawable.full_screen);
            setUiStaus();

            // A paused player hands control back through onChange and resets its flags, so the
            // next surface is treated as idle.
            if (isPause) {
                if (mOnViewChangeListner != null) {
                    mOnViewChangeListner.onChange();
                }
                isPause = false;
                isPlay = false;
                isWindow = false;
            }
            MultiUtils.isFull = isFullScreen;


            return;
        }


        Intent intent = new Intent(CHANGER_BAR_COLOR);

        MultiUtils.scanForActivity(getContext()).sendBroadcast(intent);


        //强制为竖屏
        MultiUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MultiUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isWindow) {

            ViewGroup mViewGroup = (ViewGroup) MultiUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
            LayoutParams layoutParams2 = (LayoutParams) getLayoutParams();
            // The restored box is 180x101 dp, with a 9 dp end margin and a 19 dp bottom margin.
            layoutParams2.setMargins(0, 0, this.dip2px(getContext(), 9), this.dip2px(getContext(), 19));
            layoutParams2.height = this.dip2px(getContext(), 101);
            layoutParams2.width = this.dip2px(getContext(), 180);
            layoutParams2.gravity = Gravity.END | Gravity.BOTTOM;

            setLayoutParams(layoutParams2);
            mViewGroup.invalidate();

            isFullScreen = false;

            full_screen_btn.setImageResource(R.drawable.full_screen);
            setUiStaus();

            if (isPause) {
                mOnViewChangeListner.onChange();
                isPause = false;
                isPlay = false;
                isWindow = false;
                MultiUtils.isFull = isFullScreen;
                return;
            }


        } else {
            mOnViewChangeListner.onChange();
            isFullScreen = false;


            full_screen_btn.setImageResource(R.drawable.full_screen);

        }
        MultiUtils.isFull = isFullScreen;

    }


    public String dateToStrHHMM(long dateDate) {
        // The pattern is minutes and seconds, with hours added from one hour on, for example
        // 3725000 ms shows as 01:02:05. The value is formatted in UTC as a duration.
        SimpleDateFormat formatter = new SimpleDateFormat(dateDate >= 3600000 ? "HH:mm:ss" : "mm:ss", Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(dateDate);
    }


    /**
     * Both values are in ms. For example, position 65000 of 3725000 shows 01:05 against a total of
     * 01:02:05. setMax comes first so the new progress is not clamped to an older, smaller max.
     */
    private void updateSeekBar() {

        seekbar.setMax((int) mediaPlayer.getDuration());
        seekbar.setProgress((int) mediaPlayer.getCurrentPosition());


        String totalTime = dateToStrHHMM(mediaPlayer.getDuration());
        Log.i("test", "total:" + totalTime);
        String curTime = dateToStrHHMM(mediaPlayer.getCurrentPosition());
        player_play_timelabel.setText(curTime);
        player_totoal_timelabel.setText(totalTime);
    }

    /**
     * UPDATE_PROCESS_BAR sends itself again, so the refresh repeats every second until
     * removeUpMsg. The hide message keeps the centre icon visible while paused.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case UPDATE_PROCESS_BAR:
                updateSeekBar();
                sendUpMsg();
                break;
            case SET_CONTOL_VISIBLE:
                mControl.setVisibility(View.GONE);
                if (isPlay) {
                    mISplays.setVisibility(GONE);
                }
                break;
        }
        return false;
    }

    /**
     * Any old overlay is removed first, so only one overlay exists. Added last, the overlay sits
     * on top, and its empty click listener consumes taps so they do not reach the texture. Close
     * stops TV playback.
     */
    private void showTvScreenView() {
        hideTvScreenView();
        viewTvScreen = LayoutInflater.from(getContext()).inflate(R.layout.video_player_in_tv_screen, this, false);
        viewTvScreen.findViewById(R.id.image_close_tv_screen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDLNAPlayerController != null) {
                    mDLNAPlayerController.stop();
                }
                isInTvScreen = false;
                hideTvScreenView();
            }
        });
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


    /**
     * Handles the cast controller's results. Each reaction that touches views or the controller is
     * posted to this view's thread. Setting the URL successfully leads to play, and a successful
     * play switches local playback off.
     */
    class DLNAPlayerActionEventListener implements IDLNAPlayerActionEventListener {

        @Override
        public void onSetPlayUrlSuccess(ActionCallback callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    mDLNAPlayerController.play();
                }
            });
        }

        @Override
        public void onSetPlayUrlFailed(ActionCallback callback) {
            Log.d(TAG, "onSetPlayUrlFailed");
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "投屏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPlaySuccess(ActionCallback callback) {
            Log.d(TAG, "onPlaySuccess");
            post(new Runnable() {
                @Override
                public void run() {
                    showTvScreenView();
                    // The local player is paused and its state and icons are updated, so only
                    // the TV plays, with the TV overlay on top.
                    mediaPlayer.pause();
                    onPause();
                    setPlayStatus();
                    isInTvScreen = true;
                }
            });
        }

        @Override
        public void onPlayFailed(ActionCallback callback) {
            Log.d(TAG, "onPlayFailed");
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "投屏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * The remaining pause, stop, position, seek, volume and mute results are only logged or
         * ignored.
         */
        @Override
        public void onPauseSuccess(ActionCallback callback) {
            Log.d(TAG, "onPauseSuccess");
        }

        @Override
        public void onPauseFailed(ActionCallback callback) {
            Log.d(TAG, "onPauseFailed");
        }

        @Override
        public void onStopFailed(ActionCallback callback) {
            Log.d(TAG, "onStopFailed");
        }

        @Override
        public void onStopSuccess(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoSuccess(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoFailed(ActionCallback callback) {

        }

        @Override
        public void onGetPositionInfoReceived(ActionCallback callback) {

        }

        @Override
        public void onSeekSuccess(ActionCallback callback) {

        }

        @Override
        public void onSeekFailed(ActionCallback callback) {

        }

        @Override
        public void onSetVolumeSuccess(ActionCallback callback) {

        }

        @Override
        public void onSetVolumeFailed(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeSuccess(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeFailed(ActionCallback callback) {

        }

        @Override
        public void onGetVolumeReceived(ActionCallback callback) {

        }

        @Override
        public void onSetMuteSuccess(ActionCallback callback) {

        }

        @Override
        public void onSetMuteFailed(ActionCallback callback) {

        }
    }

    /**
     * Broadcast actions: this one is sent when full screen is left, and the trans one when it is
     * entered.
     */
    String CHANGER_BAR_COLOR = "com.fenralia.app.app.fac.change_bar_color";
    String CHANGER_BAR_COLOR_trans = "com.fenralia.app.app.fac.change_bar_color.trans";

}
