/*
 * Runs the shared part of an article's audio player page. It picks a full-screen or half-screen
 * layout, fills the views from the article and the server config, and wires the collect, like,
 * share, comment, pay and network-warning features, while subclasses do the actual playback.
 * onCreate fixes the call order: audioStyle and chatRoomOpen are set before super.onCreate,
 * getArgs fills articleItem before initView and setArgs read it, and the EventBus registration
 * lets togglePlayStatus mirror play state into isPlay and the toggle icon. finish and onDestroy
 * release the bus, the network receiver, the invokers and the service binding. finish also writes
 * the current audio id to the "Audio" preferences, which the next page's getArgs compares to set
 * continuePlay.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.assembly.widget.SeekBarX;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.pay.NormalPayUtil;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.service.AbsAudioPlayService;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.AudioMngHelper;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.BitmapUtils;
import com.fenralia.app.newsmodule.utils.BlurTransformation;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.TopicListDataInvoker;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.zly.widget.CollapsedTextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply playback through bindAudioService, startPlay, togglePauseAudio,
 * showStreamLine, openProgramList and onPaidAudio. They may override netChangePlay,
 * netChangeStopPlay and getPaidViews to react to network changes or add paid-only views.
 */
public abstract class BaseAudioActivity extends HandleDataCollectActivity implements View.OnClickListener, CollectionController.CollectStatusListener, ILikesNumUpdate {

    /**
     * Comes from the intent's "catalog" extra, or is built from the deep link's cname parameter in
     * getArgs. It is handed to the collection controller, the pay helper and the share click
     * handler.
     */
    protected CatalogItem catalogItem;
    protected final String REPLAY_MARK_FLAG = "REPLAY_MARK_FLAG";
    protected ImageButtonX vodRelevant;
    protected ImageButtonX prev_audioBtn, next_audioBtn, programBtn, loopModeBtn;
    protected ImageButtonX togglePauseBtn;
    protected TextView currentPlayPosition, totoalLength;
    protected SeekBarX seekbar;
    protected ImageView mBgImage;
    protected TextView payAmount, tvVipPayHowmuch;
    /**
     * Together with isAutoPlay, decides what the first tap on the toggle button does. When isFirst
     * is true and autoplay is off, onClick starts playback through startPlay instead of toggling,
     * then clears this flag.
     */
    protected boolean isFirst = true;
    /**
     * Overwritten in onCreate from AppConfig.isAutoplay, so the initial true only holds until
     * onCreate runs.
     */
    protected boolean isAutoPlay = true;
    /**
     * Updated only by togglePlayStatus from bus events. It picks the toggle icon, decides whether
     * finish keeps the saved audio id, and is forwarded as "isPlay" to the chat-room program list.
     */
    protected boolean isPlay = false;
    protected boolean isComplete = false;
    /**
     * Dialog kinds for showNoticeDialog; dialogType remembers the kind last shown, with -1 meaning
     * none yet.
     */
    protected final int TYPE_NO_NETWORK = 0;
    protected final int TYPE_NOT_WIFI = 1;
    protected Dialog dialog;
    protected int dialogType = -1;
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    protected ImageButtonX collectionBtn;
    View mBottom_shareBtn;
    /**
     * Audio names the private preferences file and AudioID the key under which the last audio's
     * article id is stored.
     */
    public final String AudioID = "Audio_ID";
    public final String Audio = "Audio";
    /**
     * Written under AudioID by finish when the page closes while playing or on a pad; this class
     * only reads it there.
     */
    protected long AudioIDs;
    protected ProgressBar fullVoiceSeekBar;
    /**
     * Paging values passed unchanged to both topic-list requests in getComponentData.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    protected View progressLayoutView, fullTopMaskView;
    protected boolean fromAudioWinUtils = false;
    /**
     * An article id of 0 never counts as a match, so a fresh or unparsed article always starts a
     * new playback.
     */
    protected boolean continuePlay = false;//当前文章与上次保存的音频id相同时为true
    /**
     * Makes setArgs load the half-screen header and toggle images at most once per activity
     * instance, even if setArgs runs again.
     */
    boolean loadedImg;
    protected TextView streamLineBtn;
    /**
     * Set by audioServiceConnect when the bound service connects; null before that and after a
     * disconnect.
     */
    protected AbsAudioPlayService.AudioPlayBinder serviceBinder;
    private CollectionController collectionController;
    protected RelativeLayout playPanelLayout, letmeSayLayout;
    protected TextView tvInfoTitle;
    protected CollapsedTextView collapsedTextView;
    protected TextView audioDesTitle;
    protected ViewGroup componentLinear;
    protected View letmeSay;
    protected LikeBadgeView likeBadgeView;
    protected RelativeLayout fullRelativeSwitch, fullRelativeInfo;
    protected ImageView fullImageGuide, fullImageBottomBg;
    protected TextView fullTvGuideInfo;
    protected NormalPayUtil normalPayUtil;
    public boolean isGetDeatils = false;
    public BadgeView commentsBadgeView;
    /**
     * Computed in initView from the article's tag flag and the server's support setting; it
     * mirrors whether the like badge is visible.
     */
    protected boolean openLikeBtn;
    /**
     * Built from the cover bitmap in full screen, or from the blurred header in chat-room mode.
     * getPaletteColor falls back to red while this is null.
     */
    protected Palette palette;
    protected AudioMngHelper audioMngHelper;
    protected View playBtnContainer;
    protected View mLoadingView;
    protected View dotContainer, logoDot, desDot;
    ReadStatusInvoker readStatusInvoker;
    protected TopicListDataInvoker topicListDataInvoker;
    NewsLikePresenter newsLikePresenter;
    /**
     * Keeps finish and onDestroy from unregistering the network receiver twice; both check it and
     * clear it after unregistering.
     */
    boolean isRegistNet = false;
    /**
     * With cdnEncrypt, handed to startPlay when the first tap on the toggle starts playback
     * manually.
     */
    protected String url;
    protected String cdnEncrypt;
    protected boolean getDeatils = false;
    protected NetChangeReceiver receiver;
    /**
     * Forwarded as START_LONG and END_LONG to the chat-room program list; this class only reads
     * them.
     */
    long startLong = 0;
    long endLong = 0;

    /**
     * 0 is full screen and 1 is half screen. getLayoutResID resets any other value to full screen.
     */
    protected int audioStyle;
    public boolean chatRoomOpen;//直播打开
    public final static int AUDIO_STYLE_FULL_SCREEN = 0;
    public final static int AUDIO_STYLE_HALF_SCREEN = 1;
    private BitmapDrawable newTitleBitmapDrawable;
    private ImageView newTitleBgImage;
    private ImageView imageToggleBg;
    private TextView tv_audio_title;
    /**
     * Tracks whether the full-screen info panel is shown; each of the three tap handlers flips it
     * through showFullRelativeInfo.
     */
    private boolean relativeInfoShow;

    /**
     * The order of steps matters here. audioStyle must be decided before super.onCreate because
     * getLayoutResID and getFitSystemWindow branch on it. getArgs must run before initView, whose
     * like-button check reads articleItem, and initView must run before setArgs, which writes into
     * the looked-up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen metrics are only logged; nothing below depends on them.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度px
        int width = dm.widthPixels;
        //高度px
        int height = dm.heightPixels;
        //屏幕密度
        float density = dm.density;

        // Opening from a chat room forces the half-screen style and ignores the server's
        // audio_style setting.
        if (this.getIntent().getBooleanExtra("ChatRoomOpen", false)) {
            audioStyle = AUDIO_STYLE_HALF_SCREEN;
            chatRoomOpen = true;
        } else {
            //0全屏   1半屏
            audioStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudio_style();
        }

        Log.d(TAG, "onCreate  onCreate  density: " + density + "  widthPixels :"
                + width + "  heightPixels :" + height + "   " + audioStyle);
        super.onCreate(savedInstanceState);

        newsLikePresenter = new NewsLikePresenter(this, this);

        // chatRoomOpen is already set at this point, which getArgs needs when it stamps the flag
        // onto the article.
        getArgs();

        initView();

        setArgs();

        setNewsTitle();

        initNetStatusBroad();

        intPayViews();

        collectionController = new CollectionController(this, catalogItem, articleItem, this);

        // Read statistics are requested only when an article exists.
        if (articleItem != null)
            readStatus();

        initShare();

        setListener();

        sendHideFloaWinMsg();

        // Read after setListener has attached the toggle handler, but before any user tap can
        // reach onClick.
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        // Registered here and unregistered in finish or onDestroy; togglePlayStatus receives the
        // play-state events.
        EventBus.getDefault().register(this);

        AppfacBuyEnableUtils.refresh(this, false);

        likeBadgeView.setArticleItem(articleItem);
        likeBadgeView.setLikeNum(articleItem);

        // Binding happens last. The subclass is expected to bind with audioServiceConnect, because
        // onDestroy unbinds that connection unconditionally.
        showPageTransition();
        bindAudioService();

        // In chat-room mode, the program list button opens ChatLiveProgressListActivity. It passes
        // the article, the current palette color, the play state and the start and end values so
        // that screen can match this one.
        if (chatRoomOpen) {
            TextView tv = mRootView.findViewById(R.id.programListButton);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseAudioActivity.this, ChatLiveProgressListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", articleItem);
                    bundle.putInt("COLOR", getPaletteColor());
                    bundle.putBoolean("fullScreen", true);
                    bundle.putBoolean("isPlay", isPlay);
                    bundle.putLong("START_LONG", startLong);
                    bundle.putLong("END_LONG", endLong);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The current count is read back from the badge text, so a non-numeric badge throws and the
     * catch leaves the UI unchanged. With state true, collectLike gets the inverse of the current
     * selection before the selection flips. For example, badge "5", unselected, state true and
     * cancelSupport 1 gives collectLike(true), count 6 and a selected badge. With cancelSupport 0
     * the count still becomes 6 but the badge stays unselected with isSupport 0. With state false,
     * the fault toast shows and nothing changes.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            int selectCount = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());

            if (reciver.state) {
                collectLike(!likeBadgeView.isSelected(), articleItem.getCatalogId() + "", articleItem.getId() + "");
            }

            if (!likeBadgeView.isSelected()) {

                if (!reciver.state) {
                    updateLikesFault(null);
                    return;
                }

                selectCount = (selectCount + 1);
                likeBadgeView.setBadgeText(String.valueOf(selectCount));

                ToastUtil.show(this, R.string.dianzan_true);

                int cancel_support = AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport;

                if (cancel_support == 0) {
                    likeBadgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                }else {
                    likeBadgeView.setSelected(true);
                    articleItem.setIsSupport(1);
                }


            } else {

                if (!reciver.state) {
                    updateLikesFault(null);
                    return;
                }

                selectCount = (selectCount - 1);
                likeBadgeView.setBadgeText(String.valueOf(selectCount));

                ToastUtil.show(this, R.string.dianzan_fase);
                likeBadgeView.setSelected(false);
                articleItem.setIsSupport(0);
            }


            // A count of zero or less hides the number instead of showing "0" or a negative value.
            if (selectCount <= 0) {
                likeBadgeView.showBadgeText(false);
            } else {
                likeBadgeView.showBadgeText(true);
            }

            // The article and presenter are updated last, so a later like request starts from the
            // state just shown.
            articleItem.setSupportCount(selectCount);
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current selection tells which action failed: a selected badge means a cancel attempt
     * failed, otherwise a like attempt failed.
     */
    @Override
    public void updateLikesFault(Object errorMsg) {

        if (likeBadgeView.isSelected())
            ToastUtil.show(this, R.string.cancel_dianzan_fase);
        else
            ToastUtil.show(this, R.string.dianzan_fail);

    }

    /**
     * Collection and like state are re-queried on every resume, so the page reflects changes made
     * while it was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (articleItem != null) {
            collectionController.checkCollection();

            LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
        }
    }

    /**
     * Clicks in the popup go to ShareGirdItemListener. The Comment and Collection entries are
     * removed from the base grid right after it is built.
     */
    protected void initShare() {

        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);


    }

    /**
     * Looks up the views both styles share, then calls the half-screen and full-screen
     * initializers. Each returns at once when the other style is active, so only one of them runs.
     */
    protected void initView() {
        progressLayoutView = Utility.findViewById(mRootView, R.id.progress_layout);
        mBgImage = (ImageView) Utility.findViewById(mRootView, R.id.bgImage);
        seekbar = (SeekBarX) Utility.findViewById(mRootView, R.id.seekbar);
        playBtnContainer = Utility.findViewById(mRootView, R.id.playBtnContainer);
        letmeSayLayout = (RelativeLayout) Utility.findViewById(mRootView, R.id.letmeSayLayout);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        currentPlayPosition = (TextView) Utility.findViewById(mRootView, R.id.currentPlayPosition);
        totoalLength = (TextView) Utility.findViewById(mRootView, R.id.totoalLength);
        dotContainer = Utility.findViewById(mRootView, R.id.dotContainer);
        logoDot = Utility.findViewById(mRootView, R.id.logoDot);
        desDot = Utility.findViewById(mRootView, R.id.desDot);
        audioDesTitle = (TextView) Utility.findViewById(mRootView, R.id.audioDesTitle);
        programBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.programBtn);
        vodRelevant = (ImageButtonX) Utility.findViewById(mRootView, R.id.vodRelevant);
        loopModeBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.loopModeBtn);
        streamLineBtn = (TextView) Utility.findViewById(mRootView, R.id.streamLineBtn);
        likeBadgeView = (LikeBadgeView) Utility.findViewById(mRootView, R.id.like_badge_view);
        likeBadgeView.setNeedNewIcon(false);
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();

        mTitlebar_More.updateEffDrawable();

        collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionBtn);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        // Only the half-screen layout gets the fixed hint color; full screen keeps the layout's
        // own.
        if (!isFullScreen())
            ((TextView) letmeSay).setHintTextColor(0xFF999999);

        // The comment badge opens the full comment page in both styles.
        commentsBadgeView = findViewById(R.id.badgeView_comments);
        commentsBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), 0xffFF0000);
        commentsBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
        commentsBadgeView.setVisibility(View.VISIBLE);
        commentsBadgeView.showBadgeText(true);

        togglePauseBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.togglePauseBtn);


        prev_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.prev_audioBtn);
        next_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.next_audioBtn);

        if (isFullScreen()) {
            mTitileBar.setBackgroundColor(Color.TRANSPARENT);
        }

        // The like button is shown only when an article exists, its tag flag is 1, the server
        // sends an otherFunction block and that block's support value is above 0. Any other case
        // hides both the badge number and the view.
        boolean open = articleItem != null && articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;

        this.openLikeBtn = open;

        if (open) {
            likeBadgeView.setVisibility(View.VISIBLE);
        } else {
            likeBadgeView.showBadgeText(false);
            likeBadgeView.setVisibility(View.GONE);
        }

        setBackgroundImage();

        initHalfScreenView();

        initFullScreenView();
    }

    /**
     * Only AUDIO_STYLE_FULL_SCREEN counts as full screen; every other value takes the half-screen
     * paths.
     */
    protected boolean isFullScreen() {
        return audioStyle == 0;
    }

    /**
     * The title bar is made white on transparent, the three info-panel views share one toggle, and
     * a volume bar is wired to AudioMngHelper. All of this runs only in full screen.
     */
    protected void initFullScreenView() {
        if (!isFullScreen()) return;
        //内容区头
        mTop_back.setImageResource(R.drawable.video_back);
        mTop_back.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dimen10);
        mTop_back.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dime_18);
        mTop_back.requestLayout();

        mTitlebar_More.setTint(Color.WHITE, Color.WHITE);
        mTitlebar_name.setTextColor(Color.WHITE);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        //内容区-主体
        fullImageBottomBg = (ImageView) Utility.findViewById(mRootView, R.id.bottom_bg_image);
        fullRelativeSwitch = (RelativeLayout) Utility.findViewById(mRootView, R.id.relative_switch);
        fullImageGuide = (ImageView) Utility.findViewById(mRootView, R.id.image_guide);
        fullTvGuideInfo = (TextView) Utility.findViewById(mRootView, R.id.tv_guide_info);
        fullRelativeInfo = (RelativeLayout) Utility.findViewById(mRootView, R.id.relative_info);
        fullTopMaskView = Utility.findViewById(mRootView, R.id.view_top_mask);
        fullRelativeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullRelativeInfo(!relativeInfoShow, true);
            }
        });
        fullTvGuideInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullRelativeInfo(!relativeInfoShow, true);
            }
        });
        fullRelativeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullRelativeInfo(!relativeInfoShow, true);
            }
        });

        // The white normal color suits the dark full-screen cover; setArgs later sets the selected
        // color from the palette.
        likeBadgeView.setNormalColor(Color.WHITE);

        fullVoiceSeekBar = (ProgressBar) Utility.findViewById(mRootView, R.id.audio_voice_seekbar);
        // The bar is seeded from the helper's current volume, so it matches before any key press.
        audioMngHelper = new AudioMngHelper(this);
        audioMngHelper.setVoiceStep100(1);
        fullVoiceSeekBar.setProgress(audioMngHelper.get100CurrentVolume());
    }

    /**
     * In full screen the volume keys go through AudioMngHelper, and the returned level is mirrored
     * into fullVoiceSeekBar. Returning true stops the default key handling. Mute is swallowed with
     * no change. In half screen every key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isFullScreen()) {
            return super.onKeyDown(keyCode, event);
        }

        int vol = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                vol = audioMngHelper.addVoice100();
                fullVoiceSeekBar.setProgress(vol);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                vol = audioMngHelper.subVoice100();
                fullVoiceSeekBar.setProgress(vol);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The mask fade runs only on API 23 and above; older devices just show or hide the panel. When
     * isAnim is false the mask still animates, but over 10 ms, so it looks instant. setFillAfter
     * keeps the final alpha. setArgs calls this with (false, false) so the panel starts hidden.
     */
    protected void showFullRelativeInfo(boolean show, boolean isAnim) {
        this.relativeInfoShow = show;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (show) {
                //显示遮罩
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                if (!isAnim) {
                    alphaAnimation.setDuration(10);
                } else {
                    alphaAnimation.setDuration(300);
                }
                alphaAnimation.setFillAfter(true);
                fullTopMaskView.startAnimation(alphaAnimation);
                fullTopMaskView.setVisibility(View.VISIBLE);
            } else {
                //隐藏遮罩
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                if (!isAnim) {
                    alphaAnimation.setDuration(10);
                } else {
                    alphaAnimation.setDuration(300);
                }
                alphaAnimation.setFillAfter(true);
                fullTopMaskView.startAnimation(alphaAnimation);
                fullTopMaskView.setVisibility(View.GONE);
            }
        }

        // Showing sets VISIBLE before fading in. Hiding with animation waits for onAnimationEnd to
        // set GONE, so the panel stays drawn while it fades out.
        if (show) {
            fullRelativeInfo.setVisibility(View.VISIBLE);
            if (isAnim) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(300);
                fullRelativeInfo.startAnimation(alphaAnimation);
            }
        } else {
            if (isAnim) {
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
                alphaAnimation2.setDuration(300);
                alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullRelativeInfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fullRelativeInfo.startAnimation(alphaAnimation2);
            } else {
                fullRelativeInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs two 300 ms fades back to back, about 600 ms in all. When imageSwitch is true the guide
     * image fades out and then the info panel fades in; when false the order is reversed. The
     * second fade starts only from the first one's onAnimationEnd. Without animation both
     * visibilities are set at once.
     */
    protected void resetSwitchStatus(boolean imageSwitch, boolean isAnim) {
        if (imageSwitch) {
            if (isAnim) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(300);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
                alphaAnimation2.setDuration(300);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fullImageGuide.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullImageGuide.setVisibility(View.GONE);
                        fullRelativeInfo.startAnimation(alphaAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fullRelativeInfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fullImageGuide.startAnimation(alphaAnimation);
            } else {
                fullImageGuide.setVisibility(View.GONE);
                fullRelativeInfo.setVisibility(View.VISIBLE);
            }
        } else {
            if (isAnim) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(300);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
                alphaAnimation2.setDuration(300);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fullRelativeInfo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullRelativeInfo.setVisibility(View.GONE);
                        fullImageGuide.startAnimation(alphaAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fullImageGuide.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fullRelativeInfo.startAnimation(alphaAnimation);
            } else {
                fullImageGuide.setVisibility(View.VISIBLE);
                fullRelativeInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the half-screen chrome: share button, title-bar more icon, title and summary views,
     * the component list loader and the blurred header. It returns at once in full screen.
     */
    protected void initHalfScreenView() {
        if (isFullScreen()) return;

        mBottom_shareBtn = Utility.findViewById(mRootView, R.id.mBottom_shareBtn);
        mBottom_shareBtn.setOnClickListener(this);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // The same drawable is used for both pressed and normal states, so the more button shows
        // no pressed effect.
        Drawable pressImg = ContextCompat.getDrawable(this, R.drawable.appfactory_top_more_img);
        mTitlebar_More.pressImg = pressImg;
        mTitlebar_More.normalImg = pressImg;
        mTitlebar_More.updateEffDrawable();

        renderTitleBarIconColor();

        tv_audio_title = Utility.findViewById(mRootView, R.id.tv_audio_title);
        collapsedTextView = Utility.findViewById(mRootView, R.id.collapsed_text);
        tvInfoTitle = Utility.findViewById(mRootView, R.id.tv_audio_title);

        componentLinear = Utility.findViewById(mRootView, R.id.linear_layout_relative_component);

        // The loader exists only outside chat-room mode. On success it clears componentLinear and
        // rebuilds it from the received component items.
        if (!chatRoomOpen) {
            this.topicListDataInvoker = new TopicListDataInvoker(new DataInvokeCallBack<TopicDetailDataReciver>() {

                @Override
                public void success(TopicDetailDataReciver reciver) {

                    Log.d(TAG, "success");

                    componentLinear.removeAllViews();
                    NewsDetailComponentUtils.addComponentList(componentLinear, reciver.componentItems, articleItem, BaseAudioActivity.this, getSupportFragmentManager(), 1);
                }

                @Override
                public void fault(Object errorMsg) {
                    Log.e(TAG, "fault");
                }
            });
        }

        newTitleBgImage = Utility.findViewById(mRootView, R.id.image_title_bg);

        Bitmap blurNewTitleBitmap;
        // The bundled header drawable is scaled to 360dp by 150dp and blurred with radius 25
        // before it is shown.
        if (!chatRoomOpen) {
            //直播没有顶部背景图片
            blurNewTitleBitmap = BitmapUtils.blurBitmap(this, BitmapUtil.zoomImage(getResources(), R.drawable.audio_play_small_btn_bg, (int) getResources().getDimension(R.dimen.dimen_360dp),
                    (int) getResources().getDimension(R.dimen.dime_150dp)), 25f);
            newTitleBitmapDrawable = new BitmapDrawable(getResources(), blurNewTitleBitmap);
            newTitleBgImage.setImageDrawable(newTitleBitmapDrawable);
        }

        imageToggleBg = Utility.findViewById(mRootView, R.id.image_toggle_bg);
        GlideUtils.loadUrl("", imageToggleBg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true, null);//占位图

        // This blurred default image replaces the header set just above. setHalfTitleImage, called
        // from setArgs, later replaces it again with the article logo.
        if (!chatRoomOpen) {
            //直播没有顶部背景图片
            Bitmap bitmap = BitmapUtils.blurBitmap(this, Bitmap.createBitmap(((BitmapDrawable) AppFactoryGlobalConfig.getDefaultImageLoadDrawable()).getBitmap()), 25f);
            newTitleBgImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The server background image is loaded only when Glide already has it cached. The failure
     * listener is created once and kept in loadListener; on failure it calls the two-argument
     * GlideUtils.loadUrl with the application context.
     */
    protected void setBackgroundImage() {

        if (GlideUtils.hasCached(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioBgImage(), BaseAudioActivity.this)) {
            if (loadListener == null) {
                loadListener = new GlideUtils.SimpleGlidelistener() {
                    @Override
                    public void failed() {
                        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(BaseAudioActivity.this).getAudioBgImage(), getApplicationContext());
                    }
                };
            }
            if (mBgImage != null)
                GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(BaseAudioActivity.this).getAudioBgImage(), mBgImage, loadListener);
        }
    }

    /**
     * Kept in a field so repeated calls to setBackgroundImage reuse one listener.
     */
    GlideUtils.GlideLoadListener loadListener;

    /**
     * The title-bar more button opens the same share popup as the bottom share button.
     */
    @Override
    protected void moreClicked() {
        openShare();
    }

    /**
     * In full screen, the title bar is pushed down by the top of the window's visible frame on its
     * first pre-draw. Each pre-draw listener removes itself, so it runs once, and returns true so
     * the frame still draws.
     */
    private void setListener() {
        if (audioStyle != AUDIO_STYLE_HALF_SCREEN) {
            mTitileBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTitileBar.getViewTreeObserver().removeOnPreDrawListener(this);
                    //状态栏高度
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mTitileBar
                            .getLayoutParams());
                    //设置bar顶部的marginTop为：状态栏的高度  类似沉浸式标题栏
                    layoutParams.topMargin = rect.top;
                    mTitileBar.setLayoutParams(layoutParams);
                    return true;
                }
            });
        }

        seekbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                seekbar.getViewTreeObserver().removeOnPreDrawListener(this);
                setAboutSeekBarLayout();
                return true;

            }
        });
        collectionBtn.setOnClickListener(this);
        togglePauseBtn.setOnClickListener(this);
        streamLineBtn.setOnClickListener(this);
        letmeSay.setOnClickListener(this);
        programBtn.setOnClickListener(this);
        vodRelevant.setOnClickListener(this);
    }

    /**
     * Reached only from the half-screen letmeSay tap; full screen opens the comment page instead.
     */
    protected void showInputComment() {
        commentDialogFram.articleItem=this.articleItem;
        commentDialogFram.show(this.mRootView);
    }

    /**
     * Returns when the seek bar has no thumb drawable.
     */
    private void setAboutSeekBarLayout() {
        if (seekbar.getSeekBarThumb() == null)
            return;

        Drawable drawable = seekbar.getSeekBarThumb();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                seekbar.getLayoutParams();
        seekbar.setLayoutParams(layoutParams);
    }

    /**
     * A deep link URI takes priority: articleid, title and cname come from its query. An articleid
     * that cannot be parsed as a long is ignored and the id keeps its default. Without a URI, the
     * "data" and "catalog" parcelables are used. Errors in the continuePlay check are caught and
     * logged.
     */
    protected void getArgs() {
        Uri data = getIntent().getData();
        if (data != null) {
            String articleid = data.getQueryParameter("articleid");
            String title = data.getQueryParameter("title");
            String cname = data.getQueryParameter("cname");
            String tag = data.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(articleid)) {
                    articleItem.setId(Long.valueOf(articleid));
                }
            } catch (Exception e) {
            }

        } else {
            articleItem = getIntent().getParcelableExtra
                    ("data");
            catalogItem = getIntent().getParcelableExtra
                    ("catalog");
        }
        try {
            fromAudioWinUtils = getIntent().getBooleanExtra
                    ("fromAudioWinUtils", false);
            SharedPreferences shared = getSharedPreferences(Audio, MODE_PRIVATE);
            // For example, a saved id of 42 and an article id of 42 set continuePlay; a saved id
            // of 0 with article id 0 does not.
            if (articleItem.getId() == shared.getLong(AudioID, 0) && articleItem.getId() != 0) {
                continuePlay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        articleItem.chatRoomOpen = chatRoomOpen ? 1 : 0;

    }

    /**
     * The server's base code picks the title: 0 uses the frame type title, 1 the catalog name, 2
     * the article title and 3 an empty title. Any other code leaves the title unchanged. A missing
     * catalog or article gives an empty title.
     */
    protected void setNewsTitle() {
        int baseCode = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (baseCode == 0) {
            setFrameTypeTitle();
        } else if (baseCode == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (baseCode == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (baseCode == 3) {
            setTitle("");
        }

    }

    /**
     * Writes article data into the views: comment count, summary, images, the comment entry,
     * collection state and like state. The logo images load only once, guarded by loadedImg. In
     * full screen the cover comes from the movie's audioplayerImagePath, falling back to the
     * server's audio background image.
     */
    protected void setArgs() {
        commentsBadgeView.setBadgeText(articleItem.getCommentCount() + "");
        // With no comments the badge number is hidden as well as turned off, so an empty count
        // shows no "0".
        if (articleItem.getCommentCount() > 0) {
            commentsBadgeView.showBadgeText(true);
        } else {
            commentsBadgeView.showBadgeText(false);
            commentsBadgeView.setBadgeTextViewGone();
        }

        if (TextUtils.isEmpty(articleItem.getSummary())) {
            if (!isFullScreen()) {
                //内容区：广播描述
                audioDesTitle.setVisibility(View.GONE);
                //内容区：图文详情
                if (!chatRoomOpen)
                    collapsedTextView.setText(getString(R.string.audio_no_summary));

            } else {
                fullTvGuideInfo.setText(getString(R.string.audio_no_summary));
            }
        } else {
            if (!isFullScreen()) {
                //内容区：图文详情
                if (!chatRoomOpen)
                    collapsedTextView.setText(articleItem.getSummary());

            } else {
                fullTvGuideInfo = Utility.findViewById(mRootView, R.id.tv_guide_info);
                fullTvGuideInfo.setText(articleItem.getSummary());
            }
        }

        if (loadedImg != true) {

            if (isFullScreen() == false) {
                //半屏顶部新闻标题
                setHalfTitleImage(articleItem.getLogo());//内容区背景模糊图
                GlideUtils.loadUrl(articleItem.getLogo(), imageToggleBg, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true, null);
            }

            loadedImg = true;
        }

        if (isFullScreen()) {
            String url_cover = null;
            if (articleItem.getMovie() != null && !TextUtils.isEmpty(articleItem.getMovie().getAudioplayerImagePath())) {
                url_cover = articleItem.getMovie().getAudioplayerImagePath();
            } else {
                Log.e(TAG, "server error  articleItem.getMovie() is null ");
                url_cover = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioBgImage();
            }

            if (mBgImage != null) {
                GlideUtils.loadUrl(url_cover, mBgImage, null, null, false, false, null);
            }


            // When the cover loads, a Palette is built from its bitmap. The like badge's selected
            // color and the like status are refreshed so they use the cover's vibrant color. If
            // loading fails, the badge gets the fallback red.
            GlideUtils.loadUrl(url_cover, this, true, new GlideUtils.GlideLoadListener() {

                @Override
                public void success(Drawable drawable) {
                    try {
                        Bitmap fromMediaStore = ((BitmapDrawable) drawable).getBitmap();
                        palette = new Palette.Builder(fromMediaStore).generate();
                        //点赞控件更新颜色选择器
                        likeBadgeView.setSelectedColor(getPaletteColor());
                        LikeRefreshUtils.INSTANCE.getLikeStatus(BaseAudioActivity.this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void success() {
                }

                @Override
                public void failed() {
                    likeBadgeView.setSelectedColor(getPaletteColor());
                }

            });
            GlideUtils.loadUrl(url_cover, fullImageBottomBg, null, null, false, false, new BlurTransformation(this, 25, 15));

            // Starts the full-screen page with the info panel hidden and no animation.
            showFullRelativeInfo(false, false);
        }

        // The comment entry shows only when the article's isComment is not "0" and the server's
        // is_member value is above 0; openShare applies the same rule to the share grid.
        if (!"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            letmeSayLayout.setVisibility(View.VISIBLE);
        } else {
            letmeSayLayout.setVisibility(View.GONE);
        }

        // The controller is rebuilt from the current article and catalog and checked at once, so
        // the collect icon matches the server state.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);
        updateCollectionStatus();


        LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);

        articleItem.chatRoomOpen = chatRoomOpen ? 1 : 0;
    }

    /**
     * A background thread downloads the image over URLConnection, decodes it and blurs it with
     * radius 15. The result is applied on the UI thread. In chat-room mode only a palette color
     * from the bitmap is used as background; otherwise the blurred bitmap itself is shown. A null
     * or malformed address, or a network error, is caught and logged, and the header stays as it
     * was.
     */
    protected void setHalfTitleImage(String imageAddress) {
        new Thread(new Runnable() {
            Bitmap bitmap = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(imageAddress);
                    // 得到数据流
                    // 解析得到图片
                    try (InputStream is = url.openConnection().getInputStream();
                         BufferedInputStream bi = new BufferedInputStream(is)) {
                        bitmap = BitmapFactory.decodeStream(bi);
                        bitmap = BitmapUtils.blurBitmap(BaseAudioActivity.this, bitmap, 15f);
                        BaseAudioActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (chatRoomOpen) {
                                    //直播新闻标题
                                    palette = new Palette.Builder(bitmap).generate();
                                    newTitleBgImage.setBackgroundColor(getPaletteColor());
                                } else {
                                    newTitleBgImage.setImageBitmap(bitmap);
                                }
                            }
                        });
                        // 关闭数据流
                        bi.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Half screen only. An article with a cid above 0 loads that topic's details; otherwise it
     * loads by article id with the user id and parent id. Results come back through the callback
     * built in initHalfScreenView.
     */
    protected void getComponentData() {
        if (!isFullScreen()) {
            tv_audio_title.setText(articleItem.getTitle());
            //取组件数据
            if (articleItem.getCid() > 0) {
                topicListDataInvoker.getTopicDetailById(String.valueOf(articleItem.getCid()), pageNum, pageSize);
            } else {
                topicListDataInvoker.getArticleById(String.valueOf(articleItem.getId()), UserInfo.getUserInfo(this).getUserid(), articleItem.getParentId(), pageNum, pageSize);
            }
        }
    }

    /**
     * Skips the check when no controller has been created yet.
     */
    protected void updateCollectionStatus() {
        if (collectionController != null) {
            collectionController.checkCollection();
        }
    }

    /**
     * The result arrives in onCollectionOk or onCollectionErr; both re-enable the button that
     * onClick disabled.
     */
    protected void collectionAction() {
        collectionController.collection();
    }

    /**
     * Shows the login prompt before starting the login flow.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }


    /**
     * An unknown style is reset to full screen here. For example, audio_style 5 becomes 0, and
     * isFullScreen then returns true everywhere. Half screen picks the chat layout when
     * chatRoomOpen is set.
     */
    @Override
    public int getLayoutResID() {

        switch (audioStyle) {
            case AUDIO_STYLE_FULL_SCREEN:
                return R.layout.aappfactory_activity_audio_basepage;
            case AUDIO_STYLE_HALF_SCREEN:
                if (chatRoomOpen) {
                    //直接播放-直播界面
                    return R.layout.app_factory_activity_audio_player_chat;
                } else {
                    //直接播放-非直播界面
                    return R.layout.app_factory_activity_audio_player;
                }
            default:
                audioStyle = AUDIO_STYLE_FULL_SCREEN;
                return R.layout.aappfactory_activity_audio_basepage;
        }
    }

    /**
     * Full screen draws under the status bar, which fits the transparent status bar and the title
     * bar's top margin set in setListener.
     */
    @Override
    protected final boolean getFitSystemWindow() {
        if (audioStyle == AUDIO_STYLE_HALF_SCREEN)
            return super.getFitSystemWindow();
        else return false;
    }

    /**
     * Half screen keeps the base status bar color; full screen makes it transparent.
     */
    @Override
    public void refreshStatusBarColor() {
        if (audioStyle == AUDIO_STYLE_HALF_SCREEN) {
            super.refreshStatusBarColor();
        } else {
            StatusBarUtil.setTransparentForWindow(this);
        }
    }

    @Override
    public final int getStatusBarColor() {
        if (audioStyle == AUDIO_STYLE_HALF_SCREEN) {
            return super.getStatusBarColor();
        }

        return Color.TRANSPARENT;
    }

    /**
     * Called when the stream line button is tapped.
     */
    abstract void showStreamLine();

    /**
     * Called from both the program button and the related-video button.
     */
    abstract void openProgramList();

    /**
     * The collect button is disabled until the controller answers. This stops repeated taps from
     * sending overlapping requests.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.letmeSaybtn) {
            intoComment();
        } else if (v.getId() == R.id.letmeSay) {
            if (isFullScreen()) {
                intoComment();
            } else {
                showInputComment();
            }
        } else if (v.getId() == R.id.collectionBtn) {
            collectionBtn.setEnabled(false);//请求回来时会打开
            collectionAction();
        } else if (v.getId() == R.id.programBtn || v.getId() == R.id.vodRelevant) {
            openProgramList();
        } else if (v.getId() == R.id.togglePauseBtn) {
            // On the first tap with autoplay off, other audio is stopped with KillMusicUtils and
            // playback starts from url and cdnEncrypt. isFirst is cleared so later taps only
            // toggle.
            if (isFirst && !isAutoPlay) {
                KillMusicUtils.stopAudioVod(this);
                isAutoPlay = true;
                isFirst = false;
                isComplete = true;
                startPlay(url, articleItem, cdnEncrypt);
            } else {
                togglePauseAudio();
            }
        } else if (v.getId() == R.id.streamLineBtn) {
            showStreamLine();
        } else if (v.getId() == R.id.mBottom_shareBtn) {
            openShare();
        }
    }

    /**
     * Called for every toggle tap except the first manual start.
     */
    abstract void togglePauseAudio();

    /**
     * Receives the stream url, the article and its cdnEncrypt value, as stored in this class's
     * fields.
     */
    public abstract void startPlay(String url, ArticleItem articleItem, String cdnEncrypt);

    /**
     * In full screen the collected icon is tinted with the palette color and the uncollected one
     * white. Half screen uses the untinted bitmaps. Normal and pressed share one drawable, so the
     * button shows no pressed change.
     */
    protected void showCollectionBtnStatus(boolean isCollection) {

        if (isCollection) {
            Bitmap collectionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_collected);
            Drawable collectionDrawable = new BitmapDrawable(getResources(), collectionBitmap);
            if (isFullScreen()) {
                collectionDrawable = tintDrawable(R.drawable.common_collected, getPaletteColor());
            }
            collectionBtn.normalImg = (collectionDrawable);
            collectionBtn.pressImg = (collectionDrawable);
        } else {
            Bitmap collectionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_un_collect);
            Drawable collectionDrawable = new BitmapDrawable(getResources(), collectionBitmap);
            if (isFullScreen()) {
                collectionDrawable = tintDrawable(R.drawable.common_un_collect, Color.WHITE);
            }
            collectionBtn.normalImg = (collectionDrawable);
            collectionBtn.pressImg = (collectionDrawable);
        }
        collectionBtn.updateEffDrawable();
    }

    /**
     * mutate gives the drawable its own state, so tinting it does not recolor other drawables made
     * from the same resource.
     */
    protected Drawable tintDrawable(int id, int color) {
        Bitmap likeBitmap = BitmapFactory.decodeResource(getResources(), id);
        Drawable likeDrawable = new BitmapDrawable(getResources(), likeBitmap);
        return Utility.tintDrawable(color, likeDrawable.mutate());
    }

    /**
     * Returns red until a palette exists, and also when the palette has no vibrant swatch.
     */
    protected int getPaletteColor() {
        if (palette == null) {
            return Color.RED;
        }

        return palette.getVibrantColor(Color.RED);
    }

    /**
     * Comment is removed when comments are closed or is_member is 0 or less. The Collection label
     * follows the current collected state, and Likes is always removed, before the grid data goes
     * to the popup.
     */
    private void openShare() {

        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        if (collectionController.isCollected()) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
        }
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    /**
     * Opens XCommentActivity with the article under the "data" extra.
     */
    protected void intoComment() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(this, XCommentActivity.class);
        startActivity(intent);
    }


    /**
     * Passes the tapped position, with the collection controller, grid data, article, catalog and
     * like presenter, to ShareGridClickUtil.
     */
    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, BaseAudioActivity.this, newsLikePresenter);
        }
    }

    /**
     * While playing, the button shows the pause icon; otherwise it shows the play icon. Each style
     * has its own drawables.
     */
    protected void updateToggleDrawable() {
        Drawable drawable;
        if (isPlay) {
            if (isFullScreen())
                drawable = getResources().getDrawable(R.drawable.audio_pausbtn);
            else
                drawable = getResources().getDrawable(R.drawable.audio_play_pause_btn);
        } else {
            if (isFullScreen())
                drawable = getResources().getDrawable(R.drawable.audio_playbtn);
            else
                drawable = getResources().getDrawable(R.drawable.audio_play_btn);
        }

        togglePauseBtn.pressImg = drawable;
        togglePauseBtn.normalImg = drawable;
        togglePauseBtn.updateEffDrawable();
    }

    /**
     * Sends "ShowAction" with the article and catalog as a local broadcast after 350 ms. The
     * application context is captured, so the send does not go through the activity.
     */
    final protected void sendShowFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        Context applicationContext = getApplicationContext();

        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance
                        (applicationContext).sendBroadcast(intent);
            }
        }, 350);

    }

    /**
     * Sent at once during onCreate, so the "HideAction" receiver acts before the page is shown.
     */
    final protected void sendHideFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance
                (this).sendBroadcast(intent);
    }


    /**
     * Cleanup runs in finish, so it happens as soon as the page starts to close; onDestroy also
     * releases the event bus and network receiver for pages destroyed without finish.
     */
    @Override
    public void finish() {
        super.finish();

        // onDestroy checks isRegistered before unregistering, so this early unregister does not
        // make it fail.
        EventBus.getDefault().unregister(this);

        if (readStatusInvoker != null)
            readStatusInvoker.destory();

        readStatusInvoker = null;

        if (newsLikePresenter != null && newsLikePresenter.addLikeDataInvoke != null)
            newsLikePresenter.addLikeDataInvoke.destory();

        // The receiver is unregistered once and the flag cleared, so onDestroy skips it.
        if (receiver != null && isRegistNet) {
            unregisterReceiver(receiver);
            receiver = null;
            isRegistNet = false;

        }

        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }

        // When playing or on a pad, the preferences are cleared and then AudioIDs is written with
        // commit, which writes synchronously. Otherwise the "Audio" preferences go to
        // AppSharePreference.clearShareData. This saved id is what the next page's getArgs
        // compares to set continuePlay.
        if (DeviceInfo.getDeviceInfo(this).isPad() || isPlay) {
            SharedPreferences.Editor audioshare = getSharedPreferences(Audio, MODE_PRIVATE).edit();
            audioshare.clear();
            audioshare.putLong(AudioID, AudioIDs);//储存新闻id
            audioshare.commit();
        } else {
            AppSharePreference.clearShareData(Audio, this);
        }
    }

    /**
     * unbindService needs audioServiceConnect to have been bound by bindAudioService; Android
     * throws IllegalArgumentException for a connection that was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (receiver != null && isRegistNet) {
            unregisterReceiver(receiver);
            receiver = null;
            isRegistNet = false;
        }
        unbindService(audioServiceConnect);
        audioServiceConnect = null;
    }

    /**
     * Implementations should bind with audioServiceConnect so that serviceBinder is filled and
     * onDestroy's unbind matches.
     */
    abstract protected void bindAudioService();

    /**
     * Casts the binder to AudioPlayBinder; any other binder type would throw ClassCastException
     * here.
     */
    protected ServiceConnection audioServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (AbsAudioPlayService.AudioPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    /**
     * The pay view is checked again only for request code 12135 when the result carries buyVip
     * true. Every result is also passed to SocialShareControl for share callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12135 && data != null && data.getBooleanExtra("buyVip", false) == true) {
            normalPayUtil.judgeShowPayView(articleItem);
        }

        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 阅读统计
     */
    public void readStatus() {

        // On success the server's virtualIncrement is passed to the read analysis. On failure a
        // fixed increment of 1 is recorded, so a read is always counted.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {

            @Override
            public void success(ReadDataReciver reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciver.virtualIncrement);
            }

            @Override
            public void fault(Object errorMsg) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);

            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();

    }

    /***推送阅读统计行为**/
    protected void pushBehavior() {
        // Sends the behavior read event without a callback; its result is not used here.
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());
    }

    /**
     * 注册网络状态广播
     */
    protected void initNetStatusBroad() {
        // Listens for Wi-Fi state, Wi-Fi network state and connectivity changes; each one runs
        // checkNetType.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetChangeReceiver();
        registerReceiver(receiver, filter); // 注册
        isRegistNet = true;
    }


    /**
     * 检查网络状态
     */
    public void checkNetType() {
        // No network, or one that is not available, stops playback and shows the no-network
        // dialog. Mobile data stops playback and warns about not being on Wi-Fi. Wi-Fi resumes
        // only once isGetDeatils is true. Other network types change nothing.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            netChangeStopPlay();
            showNoticeDialog(TYPE_NO_NETWORK);
        } else {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netChangeStopPlay();
                showNoticeDialog(TYPE_NOT_WIFI);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (isGetDeatils) {
                    netChangePlay();
                }
            }
        }
    }

    /**
     * 网络变化后继续播放
     */
    public void netChangePlay() {

    }

    /**
     * 网络变化停止播放
     */
    public void netChangeStopPlay() {

    }

    /**
     * A dialog of the same type that is already showing is left alone. A different type replaces
     * it. For example, going from mobile data to offline dismisses the not-Wi-Fi dialog and shows
     * the no-network one.
     */
    private void showNoticeDialog(int type) {
        if (dialog != null && dialogType == type && dialog.isShowing()) {
            return;
        } else {
            dialogType = type;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.audio_notic, null);
        TextView title = (TextView) view.findViewById(R.id.audio_notice_title);
        Button btn1 = (Button) view.findViewById(R.id.audio_notice_btn1);
        Button btn2 = (Button) view.findViewById(R.id.audio_notice_btn2);
        dialog = null;
        dialog = new Dialog(this, R.style.loadingDialogStyle);
        dialog.setContentView(view);

        if (type == TYPE_NO_NETWORK) {
            title.setText(R.string.audio_notice_noNetWork);
            btn1.setText(R.string.audio_notice_Got_it);
            btn2.setText(R.string.audio_notice_Go_check);
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Above API 10 the wireless settings action is used; older systems open the
                    // settings component named in the code directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(intent);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (type == TYPE_NOT_WIFI) {
            title.setText(R.string.audio_notice_isNotWifi);
            btn1.setText(R.string.audio_notice_goON);
            btn2.setText(R.string.audio_notice_close);
            // Continuing on mobile data calls netChangePlay, so the subclass resumes playback
            // despite the warning.
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    netChangePlay();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
        dialog.show();
    }

    /**
     * Every matching broadcast runs checkNetType; duplicate broadcasts are absorbed by
     * showNoticeDialog's same-type check.
     */
    protected class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查网络模式
            checkNetType();
        }
    }

    /**
     * A list adapter over stream line names. It reuses convertView when one is given and puts the
     * item's text in audioLineItem.
     */
    class AuidoStreamLineAdaptor extends BaseAdaptor<String> {
        public AuidoStreamLineAdaptor(Context context, List<String> items) {
            super(context, items);
        }

        public AuidoStreamLineAdaptor(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_audioline_item, null);
            }
            TextView tv = Utility.findViewById(convertView, R.id.audioLineItem);
            tv.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * Full screen skips the base coloring, because initFullScreenView has already tinted the title
     * bar icons white.
     */
    @Override
    protected void renderTitleBarIconColor() {
        if (isFullScreen()) return;

        super.renderTitleBarIconColor();
    }

    /**
     * 接收播放状态变化消息
     *
     * @param isPlay
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void togglePlayStatus(Boolean isPlay) {
        // ThreadMode.MAIN delivers this on the main thread, so updating the toggle view is
        // allowed. Any Boolean posted on the default bus lands here.
        this.isPlay = isPlay;
        updateToggleDrawable();
    }

    /**
     * Re-enables the collect button disabled in onClick and redraws the icon from the reported
     * state.
     */
    @Override
    public void onCollectionStatus(boolean isCollection) {
        collectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollection);
    }
    
    /**
     * Same handling as a status check: enable the button and show the new state.
     */
    @Override
    public void onCollectionOk(boolean isCollection, String rt) {
        collectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollection);
    }

    /**
     * Only re-enables the button, so the icon keeps the state it had before the tap.
     */
    @Override
    public void onCollectionErr(String errMsg) {
        collectionBtn.setEnabled(true);
    }

    /**
     * 初始化与支付有关的View（支付界面，支付按钮等）
     */
    private void intPayViews() {
        // payAmount and tvVipPayHowmuch share one GradientDrawable. The corner radius, fill and
        // stroke apply to both, and the cast needs the VIP view's background to be a shape
        // drawable. NormalPayUtil gets payAmount as the pay view, playPanelLayout plus
        // getPaidViews as the paid views, and calls onPaidAudio with the paid audio.
        payAmount = (TextView) Utility.findViewById(mRootView, R.id.pay_how_much);
        tvVipPayHowmuch = Utility.findViewById(mRootView, R.id.tv_vip_pay_how_much);
        GradientDrawable background = (GradientDrawable) tvVipPayHowmuch.getBackground();
        background.setCornerRadius(90);
        background.setGradientRadius(90);

        // Full screen gives the pay buttons a fixed fill with a white stroke one dimen1 wide.
        if (isFullScreen()) {
            background.setColor(0xFF86715F);
            background.setStroke((int) getResources().getDimension(R.dimen.dimen1), Color.WHITE);
        }

        payAmount.setBackground(background);
        tvVipPayHowmuch.setBackground(background);

        playPanelLayout = (RelativeLayout) Utility.findViewById(mRootView, R.id.playPanelLayout);
        normalPayUtil = new NormalPayUtil(this, catalogItem, new NormalPayUtil.Others() {

            @Override
            public TextView getVipPayView() {
                return tvVipPayHowmuch;
            }

            @Override
            public String operation() {
                return getString(R.string.pay_buy_audio);
            }

            @Override
            public List<View> payView() {
                List<View> views = new ArrayList<>();
                views.add(payAmount);
                return views;
            }

            @Override
            public List<View> paidView() {
                List<View> views = new ArrayList<>();
                views.add(playPanelLayout);

                List<View> paidViews = getPaidViews();
                if (paidViews != null && paidViews.size() != 0)
                    views.addAll(paidViews);

                return views;
            }

            @Override
            public TextView openView() {
                return payAmount;
            }
        }, new PaidContentListener() {
            @Override
            public void onPaidContent(PaidMetas paidMetas) {
                onPaidAudio(paidMetas.getAudio());
            }
        }, true);

    }

    /**
     * Returning null or an empty list adds nothing beyond playPanelLayout to the views shown after
     * payment.
     */
    protected List<View> getPaidViews() {
        return null;
    }

    /**
     * Both skin hooks return false, so this page loads neither top skin.
     */
    @Override
    protected boolean needLoadTopBgSkin() {
        return false;
    }

    protected boolean needLoadTopSkin() {
        return false;
    }

    /**
     * Receives the audio value from PaidMetas once the paid content is available.
     */
    protected abstract void onPaidAudio(String audio);


    /**
     * 点赞成功后的均调用此方法，或点赞成功刷新页面UI
     */
    @Override
    public void updateLikesNum(int likeNum) {

    }
}
