/*
 * Shows one live video channel's detail screen. It takes the article and catalog from a URI query
 * or from parcelable extras, requests the full article, and on success builds the player's stream
 * lines from the article's video JSON and plays the first one. Clicks on program-guide entries,
 * from the player or from the replay fragment, go through handleItem. For a live entry it replays
 * the saved live lines; for a replay entry it asks LiveMediaPlayBackInvoker for a time-ranged URL,
 * which LivePlayBackUrlReciver then plays. setVideoContent fills lineMap, videoPlayObj and
 * cdnEncypt, and later replays read them, so a replay depends on an earlier successful load. Like,
 * collect, share, comment and read-statistics controls report back into this activity through
 * callbacks, and finish and onDestroy release the receivers, invokers and statistics timer.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.model.ProgramListItemX;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity implements several callback interfaces. One instance therefore receives the
 * article-detail result (success or fault), share-grid clicks, replay broadcasts, program lists
 * from the replay fragment, like results and collection status.
 */
public class VideoLiveDetailActivity extends HandleDataCollectActivity implements AdapterView.OnItemClickListener, LiveReplayBroadcast.LiveReplayHandle, DataInvokeCallBack<ArticleItemReciver>, ComponentLiveListFragment.GetProgramData, ILikesNumUpdate, CollectionController.CollectStatusListener {
    /**
     * Constructed with this activity, which implements the article callback. finish destroys it
     * and nulls the reference, so a repeated finish call skips it.
     */
    NewsDetailInvoker newsDetailInvoker;

    protected View desSwitch;
    protected TextView liveChannelName,channelDes;
    /**
     * Created by readStatus during onCreate. finish destroys it and clears the reference.
     */
    ReadStatusInvoker readStatusInvoker;
    /**
     * Never null after onCreate's fallback. Its catid goes with the detail request, and its name
     * can become the title when the server's base setting is 1.
     */
    CatalogItem catalogItem;
    /**
     * Read from AppConfig in onCreate. When true, the loading view appears at once and other audio
     * playback is stopped before the detail request is sent.
     */
    protected boolean isAutoPlay;
    /**
     * 分享按钮
     */
    protected ImageButtonX shareBtn;
    /**
     * 评论数量badgeView
     */
    BadgeView commentsBadgeView;
    /**
     * 收藏按钮
     */
    protected ImageButtonX collectionVideo;
    /**
     * 分享 -8宫格view
     */
    protected SharePopGridWindow sharePopGridWindow;
    /**
     * 分享弹层数据工具
     */
    protected ShareGridDataUtil shareGridDataUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The task helpers run before super.onCreate, and this instance is then added to the
        // VideoActivity list, which finish clears again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);


        // A data URI means the screen was opened from a link. The article is then rebuilt from the
        // URI's query parameters instead of from parcelable extras.
        Uri data = getIntent().getData();
        if (data != null)  // 外来意图
        {
            String id = data.getQueryParameter("articleid");
            String title = data.getQueryParameter("title");
            String catalogName = data.getQueryParameter("cname");
            data.getQueryParameter("tag");

            catalogItem =  new CatalogItem();
            catalogItem.setCatname(catalogName);

            articleItem = new ArticleItem();

            // A missing or non-numeric articleid makes Long.valueOf throw. The exception is
            // swallowed, and the article keeps the title set on the line before, without an id
            // from the URI.
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(id));
            } catch (Exception e) {

            }
        } else  // 本地意图
        {

            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");

        }

        // Both fallbacks guarantee non-null items, so the rest of the class dereferences
        // articleItem and catalogItem without checks.
        if (catalogItem == null)
            catalogItem = new CatalogItem();

        if (articleItem == null)
            articleItem = new ArticleItem();

        if (articleItem != null) {
            // Read statistics use the id known before the detail request. mShowSwitch is saved
            // here because success later replaces articleItem with the server's object.
            readStatus();
            mShowSwitch = articleItem.getmShowSwitch();
        }

        collectionVideo = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionVideo);
        mRelateRootView = (LinearLayout) Utility.findViewById(mRootView, R.id.relateLayout);

        //分享

        shareBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.shareBtn);
        likeBadgeView = Utility.findViewById(mRootView, R.id.video_live_detail_LikeBadgeView);
        AppFactoryGlobalConfig.getAppServerConfigInfo(likeBadgeView.getContext()).getMainColor();
        likeBadgeView.setNeedNewIcon(false);


        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);

        // The player view. The setup below hides its back button and turns off anthology, program
        // list, program alarm and full screen until later callbacks turn some of them back on.
        mBaiduPlayer = Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.hideButtonBack();
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(VideoLiveDetailActivity.this).getMainColor());
        isAutoPlay = new AppConfig(this).isAutoplay();
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        desSwitch = Utility.findViewById(mRootView, R.id.desSwitch);
        desSwitch.setVisibility(View.GONE);
        liveChannelName = Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = Utility.findViewById(mRootView, R.id.channelDes);

        newsDetailInvoker = new NewsDetailInvoker(VideoLiveDetailActivity.this);

        // Example: a 1080-pixel-wide screen gives 1080 / 1.7777778 ≈ 607.5, truncated to a height
        // of 607 pixels, so the player keeps a 16:9 box at full width.
        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        // 16:9 比例
        layoutParams.height = (int) (width / (1.7777778f));

        mBaiduPlayer.setLayoutParams(layoutParams);

        if (isAutoPlay)
        {
            mBaiduPlayer.showLoadingView();
        }
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);//节目单
        List<ShareItem> shareList = new VideoPlayerShareData().getShareItem(this);
        mBaiduPlayer.setShareItemData(shareList);//分享
        mBaiduPlayer.setControlProgrammeAlarmEnable(false);//设置节目提醒
        // Full screen stays off until the player listener's onPrepared turns it on. The user
        // cannot enter full screen before a stream is ready.
        mBaiduPlayer.toggleFullScreenEnable(false);//全屏
        // These show the values from the intent or URI. success later resets only the channel name
        // from the server's article; the summary stays as first shown.
        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());
        initShare();
        if (isAutoPlay) {
            KillMusicUtils.stopAudioPlay(this);
        }

        // Starts the asynchronous detail request. Its result arrives in success or fault, and
        // success is what builds and plays the stream lines.
        getVideoDetail();
        initBroad();
        // Likes are shown only when the article's tagsflag is 1 and the server config has a
        // non-null other-function block with support greater than 0. Otherwise the like badge is
        // hidden. success repeats this check on the refreshed article.
        boolean hasLike = articleItem != null && articleItem.getTagsflag() == 1 && (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0);
        newsLikePresenter = new NewsLikePresenter(this, this);
        if (hasLike) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } else {
            likeBadgeView.setVisibility(View.GONE);
        }

        // The playback invoker reports replay URLs to this inner receiver, which plays them.
        // handleItem is the only caller here that requests a replay URL.
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        letmeSaybnt = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(View.GONE);
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment dialog is handed the current article on every tap, so after success
                // it uses the server's article, not the one from the intent.
                commentDialogFram.articleItem = VideoLiveDetailActivity.this.articleItem;
                commentDialogFram.show(mRootView);
            }
        });
        commentsBadgeView = findViewById(R.id.badgeView_comments);
        // The badge text starts from the intent's comment count. success later shows or hides the
        // text based on the refreshed count.
        commentsBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8),Color.RED);
        commentsBadgeView.setBadgeText("" + articleItem.getCommentCount());
        commentsBadgeView.setVisibility(View.VISIBLE);
        commentsBadgeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });
        decideLetmeSayVisible();
        setNewsTitle();

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // CollectionController reports through onCollectionStatus, onCollectionOk and
        // onCollectionErr. Those re-enable the collect button and, on status or success, redraw
        // its icon.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);

        // When paid content is unlocked, the listener runs setVideoContent with the paid
        // metadata's video JSON. That rebuilds all lines from scratch and plays the first.
        videoPayUtil = new VideoPayUtil(this, catalogItem, mBaiduPlayer, new PaidContentListener() {
            @Override
            public void onPaidContent(PaidMetas paidMetas) {
                setVideoContent(paidMetas.getVideo());
            }
        });
        onPageStart();
        showPageTransition();
        new DisplayCutoutManager(this).set(1);
    }
    /**
     * Called once from onCreate, so base 2 shows the title from the intent, not the server's. Base
     * 3 blanks the title, and values outside 0 to 3 leave it untouched.
     */
    protected void setNewsTitle() {
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        //0  框架名字    1 栏目名称  2 新闻名称
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }

    @Override
    protected void moreClicked(){
        super.moreClicked();
        ShareGridPopUtils.show(this,articleItem,catalogItem,true,false,mRootView);
    }

    /**
     * 注册广播
     */
    protected void initBroad() {
        // Replay requests arrive as local broadcasts with action PlayAction and reach this
        // activity through liveReplayHandle. The power receiver is registered with the system so
        // that onPause can see whether a charger was connected.
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PlayAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, intentFilter);
        liveReplayBroadcast.liveReplayHandle = this;

        powerStateReciver = new PowerStateReciver();
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerStateReciver, batteryFilter);

    }

    protected void initShare() {
        // When the tenantid resource equals the tenant resource compared here, the share button is
        // hidden. The grid is still built.
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
            shareBtn.setVisibility(View.GONE);
        }
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        // Comment and collection entries are dropped from the grid. This screen offers those
        // actions through its comment badge and collect button instead.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap refreshes the like entry from the current article's support state and
                // count before showing the grid. Likes changed since the last tap therefore show
                // their current value.
                if("0".equals(articleItem.getIsComment())){
                    shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                }
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes,articleItem.getIsSupport(),articleItem.getSupportCount());

                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(mRootView);
            }
        });
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until a CollectionController callback re-enables it,
                // so repeated taps cannot start overlapping collect requests.
                collectionVideo.setEnabled(false);
                collectionController.collection();
            }
        });
    }

    /**
     * The normal and pressed images get the same drawable, so the icon does not change while
     * pressed; only the collected state picks the image.
     */
    protected void showCollectionBtnStatus(boolean isCollection) {
        if (isCollection) {
            Drawable collect = getResources().getDrawable(R.drawable.common_collected);
            collectionVideo.normalImg = collect;
            collectionVideo.pressImg = collect;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable collect = getResources().getDrawable(R.drawable.common_un_collect);
            collectionVideo.normalImg = collect;
            collectionVideo.pressImg = collect;
            collectionVideo.updateEffDrawable();
        }
    }

    /**
     * Shows a please-login toast, then opens the login flow through LoginUtils.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps are resolved by position against the grid's current data. The removals made in
        // initShare therefore change which action each position stands for.
        ShareGridClickUtil.ShareGridClickHandle(collectionController,shareGridDataUtil,position,articleItem,catalogItem,this, newsLikePresenter);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; it closes the activity only when the player is windowed.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {

            mBaiduPlayer.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放器的处理
        if (mBaiduPlayer != null) {
            // If the power state is ACTION_POWER_CONNECTED, the player is not paused here and
            // isHandModePause is set, which makes onResume skip resume(). Otherwise it is paused
            // and onResume resumes it. The state is reset to null afterwards, so each pause reacts
            // only to events received since the previous one.
            if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
                mBaiduPlayer.isHandModePause = true;
            } else {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pagePause = true;
                mBaiduPlayer.pause();
            }
            powerStateReciver.setState(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mBaiduPlayer!=null&&!mBaiduPlayer.isHandModePause){
            mBaiduPlayer.resume();
        }

        connectRongYun();
        // Every resume re-checks the collection and like status, so changes made while the screen
        // was hidden are shown. The like check uses whichever presenter success last created.
        collectionController.checkCollection();
        LikeRefreshUtils.INSTANCE.getLikeStatus(this, this.articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
    }

    @Override
    public void finish() {
        // Teardown is done in finish, so playback stops as soon as the screen closes. onDestroy
        // calls unregisterReceivers again, and that second call is tolerated through the null
        // check and the caught exception.
        super.finish();
        if (readStatusInvoker != null)
            readStatusInvoker.destory();
        readStatusInvoker = null;

        VideoAudioActivityRunningTask.VideoActivity.clear();

        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }

        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;

        unregisterReceivers();
        // Created unconditionally in onCreate, so it is not null-checked here.
        liveMediaPlayBackInvoker.destory();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }

        if(commentDialogFram!=null){
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
    }

    /**
     * Can run twice. The local receiver reference is nulled after the first call, and the second
     * unregisterReceiver call throws IllegalArgumentException for an unregistered receiver, which
     * is caught.
     */
    private void unregisterReceivers() {
        if (liveReplayBroadcast != null) {
            // The handle is cleared before unregistering, so the receiver object no longer points
            // at this activity.
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        liveReplayBroadcast = null;
        try {
            unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
    }

    @Override
    public int getStatusBarColor() {
        // In full screen, 0 is returned as the status bar colour, which as ARGB is fully
        // transparent. Windowed, the parent's colour is used.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return 0;
        } else {
            return super.getStatusBarColor();
        }
    }

    /**
     * 布局Res ID
     */
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videolive_detail;
    }

    /**
     * Logged-in users take the uid variant. The two invoker calls take their arguments in
     * different orders: catid then uid, versus uid then catid.
     */
    protected void getVideoDetail() {
        String catid = "";
        if (catalogItem != null) {
            catid = catalogItem.getCatid();
        }

        UserInfo user = UserInfo.getUserInfo(getBaseContext());
        if (user.isLogin())//如果登录就获取用户id
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), catid, user.getUserid());
        else
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), user.getUserid(), catid);
    }

    protected VideoPlayer mBaiduPlayer;
    /**
     * The cdnConfigEncrypt value from the last setVideoContent. It is attached to every line and
     * is used by handleItem and LivePlayBackUrlReciver for replays.
     */
    String cdnEncypt;
    /**
     * Maps quality title to reviewUrl, kept in JSON order by LinkedHashMap. handleItem uses the
     * first entry's reviewUrl for replays, and a duplicate title keeps the last review URL.
     */
    Map<String, String> lineMap = new LinkedHashMap<String, String>();
    /**
     * Holds the live lines built by setVideoContent. handleItem adds this same object back to the
     * player to go from a replay to live.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();
    LinearLayout mRelateRootView;
    /**
     * Filled only by success, for a barrage-enabled article and a logged-in user with a token.
     * Full screen turns barrage on only when this is non-empty.
     */
    String chatroomId = "";

    /**
     * Installs the program-click, player and share listeners. It runs after every successful
     * detail load and after every handleItem, setting fresh listener objects each time.
     */
    protected void setVideoPlayerData() {

        mBaiduPlayer.setOnProgramClickListener(new ProgramClickListener() {
            @Override
            public void onProgramClickListener(MediaProgramItem programItem, int i, int j) {

                // The cast holds because the program list given to the player in full screen is
                // built from ProgramListItemX objects in getProgram.
                ProgramListItemX programListItem = (ProgramListItemX) programItem;
                // Upcoming programs are ignored. Every other program goes to handleItem, and the
                // replay fragment's selection is then moved to the same group and child so the
                // page list matches the player.
                if (ProgramListItem.GuideItemState.COMING_SOON == ProgramListItem.getItemState(programListItem)) {
                    return;
                }
                handleItem(programListItem);

                selectLiveTableChild(i, j);
            }
        });
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

            @Override
            public void onPrepared(int i) {

                super.onPrepared(i);
                // Other audio is stopped whenever a stream is prepared, including when autoplay
                // was off and the user started playback.
                KillMusicUtils.stopAudioPlay(VideoLiveDetailActivity.this);
                mBaiduPlayer.toggleFullScreenEnable(true);//全屏

            }

            @Override
            public void ontoggleFullScreen(int i, boolean is) {
                super.ontoggleFullScreen(i, is);
                // The controller gets the player on every toggle. Leaving full screen restores the
                // title bar, hides the program list and barrage, and redraws the collect icon from
                // the controller's state.
                collectionController.setVideoPlayer(mBaiduPlayer);

                DisplayCutoutManager manager = new DisplayCutoutManager(VideoLiveDetailActivity.this);

                if (!is) {
                    mTitileBar.setVisibility(View.VISIBLE);
                    mBaiduPlayer.setControlProgrammeEnable(false);
                    mBaiduPlayer.hideprogrammeList();
                    showCollectionBtnStatus(collectionController.isCollected());
                    mBaiduPlayer.hideDamuViewSend();
                    mBaiduPlayer.setDamuEnable(false);

                    // On cutout screens, the system UI flags are reset when windowed and set to
                    // immersive sticky full screen when entering full screen.
                    if (manager.isCutoutScreen()) {
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                } else {
                    mTitileBar.setVisibility(View.GONE);
                    //添加 直播节目单信息
                    if (allProgramList != null && allProgramList.size() > 0) {
                        mBaiduPlayer.setControlProgrammeEnable(true);
                        mBaiduPlayer.addProgramListItem(allProgramList);
                    }

                    if (manager.isCutoutScreen()) {
                        mBaiduPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }

                    UserInfo user = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    //是否开启弹幕
                    if(articleItem.getIsBarrage()==1){
                        if (user.isLogin() && !TextUtils.isEmpty(user.getRongyunToken())) {
                            //有开启弹幕 和 弹幕数据 和 有登录才会开启弹幕操作
                            if (!TextUtils.isEmpty(chatroomId)) {
                                mBaiduPlayer.setDamuEnable(true);
                            } else {
                                mBaiduPlayer.setDamuEnable(false);
                            }
                        } else {
                            mBaiduPlayer.setDamuEnable(false);
                        }

                    }else{
                        mBaiduPlayer.setDamuEnable(false);
                    }

                }
            }
        });


        // The share items use the article held at this call. Since this runs after success, that
        // is the server's article.
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, this));
    }

    VideoPayUtil videoPayUtil;
    ShowSwitch mShowSwitch;

    @Override
    public void success(ArticleItemReciver reciverData) {
        // A false state or a null article only shows the error view. The component list and
        // integral call below still run, using the previous article.
        if (reciverData.state && reciverData.articleItem != null) {
            // The server article replaces the one from the intent, so every later use of
            // articleItem, including the lambdas and listeners, sees server values.
            articleItem = reciverData.articleItem;
            UserRecommend.addItemKeyWord(articleItem,this);
            // With cancelSupport 0, the article is always treated as not yet liked. This matches
            // updateLikesSuccess, which in that mode never leaves the badge selected.
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0){
                articleItem.setIsSupport(0);
            }
            // Example: a count of 0 hides the badge text, and a count of 3 shows "3".
            if (articleItem.getCommentCount() > 0l) {
                commentsBadgeView.setBadgeText("" + articleItem.getCommentCount());
                commentsBadgeView.showBadgeText( true);
            }else{
                commentsBadgeView.showBadgeText( false);
            }
            boolean hasLike = articleItem != null && articleItem.getTagsflag() == 1 && (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0);
            // A new presenter replaces the one made in onCreate. Later like taps and onResume's
            // status refresh use this one.
            newsLikePresenter = new NewsLikePresenter(this, this);
            if (hasLike) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,likeBadgeView,likeBadgeView.getBadgeTextView(),articleItem,this);
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes,articleItem.getIsSupport(),articleItem.getSupportCount());
            } else {
                likeBadgeView.setVisibility(View.GONE);
            }
            liveChannelName.setText(articleItem.getTitle());

            UserInfo user = UserInfo.getUserInfo(VideoLiveDetailActivity.this);

            //开启弹幕时记录聊天室id
            if (articleItem.getIsBarrage() == 1) {
                if (user.isLogin() && !TextUtils.isEmpty(user.getRongyunToken())) {
                    chatroomId = reciverData.chatRoomId;
                    user.getRongyunToken();
                }

            }

            // An article without a goods id goes to showPaidView. One with a goods id is checked
            // by judgeShowPayView, which onActivityResult also reruns after a VIP purchase.
            if(TextUtils.isEmpty(articleItem.getGoodsID())){
                videoPayUtil.showPaidView();
            }else{
                videoPayUtil.judgeShowPayView(articleItem);
            }
            // Listeners are installed before the lines are built and played, so the first stream's
            // onPrepared reaches this activity's listener.
            setVideoPlayerData();

            mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());

            setVideoContent(articleItem.getVideo());

        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }

        Log.i(TAG,"addComponentList addComponentList");
        // Puts back the show switch captured in onCreate on the server article that replaced the
        // original.
        articleItem.mShowSwitch = mShowSwitch;

        NewsDetailComponentUtils.addComponentList(mRelateRootView, reciverData.components, articleItem, this, getSupportFragmentManager(), 1,this);
        // Passes 2 and a study-content flag: "1" when the movie's isStudyContent is "1", otherwise
        // "0".
        Addintegral.addintegral(this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
    }

    /**
     * Parses the video JSON into live lines and plays the first. Any JSON or null error, such as a
     * missing platform array leaving availableArray null, lands in the catch, which shows the
     * error view.
     */
    private void setVideoContent(String video) {


        try {

            // The player is marked live before parsing, so it stays in live mode even if parsing
            // fails.
            mBaiduPlayer.isLive = true;
            JSONObject videoObj = new JSONObject(video);
            // Old lines and review URLs are cleared first, so a rerun from the paid-content
            // listener replaces them instead of appending.
            videoPlayObj.getMediaItem().clear();
            lineMap.clear();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            String poster = videoObj.optString("poster","");
            mBaiduPlayer.setPoster(poster);
            JSONArray availableArray = null;
            // The platform array key and the stream field depend on the tenant resource: that
            // tenant reads "android" and liveStream, and all others read "ANDROID" and url.
            String tenantId = getResources().getString(R.string.tenantid);
            if(tenantId.equals(getResources().getString(R.string.tenant_jiangxi))){
                availableArray = videoObj.optJSONArray("android");
            }else{
                availableArray = videoObj.optJSONArray("ANDROID");
            }


            cdnEncypt = videoObj.optString("cdnConfigEncrypt");

            videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

            for (int i = 0; i < availableArray.length(); i++) {
                JSONObject line = availableArray.optJSONObject(i);
                String qua = line.optString("title");
                String url = "";
                if(tenantId.equals(getResources().getString(R.string.tenant_jiangxi))){
                    url = line.optString("liveStream");
                }else{
                    url = line.optString("url");
                }


                // Each reviewUrl is stored under its quality title even when the line's stream
                // address is empty. lineMap can therefore hold entries that have no playable line.
                lineMap.put(qua,line.optString("reviewUrl"));


                VideoPlayObj.VideoLineItem candidateItem = new VideoPlayObj.VideoLineItem();
                candidateItem.setAddress(url);
                candidateItem.setQuality(qua);


                candidateItem.setCdnEncypt(cdnEncypt);

                // Lines with empty addresses are skipped. For example, two lines where one has no
                // url give a single playable line.
                if (!TextUtils.isEmpty(candidateItem.getAddress())) {
                    videoPlayObj.getMediaItem().add(candidateItem);
                }

            }

            // The player's media list is replaced by this one object. When no line survived,
            // nothing plays and no statistics chain starts.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);

            if (videoPlayObj.getMediaItem().size() > 0) {
                mBaiduPlayer.playVideobj(0);
                updateStatistics();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    /**
     * Reports a video-play statistic 60 seconds (60 * 1000 ms) after playback starts, then every
     * 60 seconds, because each run schedules the next. Cancelling the previous task first keeps
     * one chain going, and onDestroy cancels it.
     */
    private void updateStatistics(){
        // 只保留一条上报链
        if(task!=null){
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and reads the user's mobile and the
                // current article each time it fires.
                StatisticsMainInit.newsVideoPlay(UserInfo.getUserInfo(VideoLiveDetailActivity.this).mobile,String.valueOf(articleItem.getId()),articleItem.getTitle(),0,0);
                updateStatistics();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 60*1000);
    }
    private TimerTask task;

    @Override
    protected void onDestroy() {
        // Stops the reporting chain. unregisterReceivers may already have run in finish and
        // tolerates a repeat.
        if(task!=null){
            task.cancel();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem clickdItem) {

        Log.i(TAG,"@ShareComponent.AdapterViewItemClicked "+"onItemClick"+parent+"view "+view+"position "+position+"id "+id);
        ShareGridClickUtil.ShareGridClickHandle(clickdItem.label,articleItem,catalogItem,this,null);

    }

    @Override
    public void fault(Object reciverData) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    protected void connectRongYun() {
        // For a logged-in user, the user's token getter is called; nothing else happens here.
        UserInfo user = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
        if (user.isLogin()) {
            user.getRongyunToken();
        }

    }

    private CollectionController collectionController;

    @Override
    public void onCollectionStatus(boolean isCollected) {
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionOk(boolean isCollected, String msg) {
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionErr(String msg) {
        collectionVideo.setEnabled(true);
    }


    /**
     * 直播回放容器
     */
    ComponentLiveListFragment fragment;
    /**
     * Built by getProgram as one single-key map per program group. It stays null until then, which
     * keeps the full-screen program list off.
     */
    ArrayList<HashMap<String, List<? extends MediaProgramItem>>> allProgramList;

    //回放选中相应的节目 index
    protected void selectLiveTableChild(int groupIndex, int childIndex) {
       // Forwards the group and child indices to the replay fragment when one is held; otherwise
       // it does nothing.
       if (fragment != null) {
           fragment.selectLiveTableChild(groupIndex, childIndex);
       }
    }


    ImageView letmeSaybnt;
    private LikeBadgeView likeBadgeView;
    View lemesaylinly;
    private NewsLikePresenter newsLikePresenter;

    /**
     * 直播广播
     */
    protected LiveReplayBroadcast liveReplayBroadcast = null;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;


    /**
     * 用户点击直播回放的节目时，处理播放
     *
     * @param item
     */
    @Override
    public void handleItem(ProgramListItem item) {
        // Stops the current stream and turns autoplay on before branching, so the next stream
        // starts by itself. An item that is neither REPLAY nor LIVE just stops playback.
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.stop();
            mBaiduPlayer.setAutoPlay(true);
            Iterator<Map.Entry<String, String>> iterator = lineMap.entrySet().iterator();
            // A replay uses only the first line's review URL. Start and end are sent as epoch
            // milliseconds. If a time cannot be parsed, getTime() throws and the outer catch
            // shows the error view.
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {  //回放
                new VideoPlayObj();

                // With no lines loaded, lineMap is empty and no replay URL is requested.
                if(iterator.hasNext()){
                    Map.Entry<String, String> entry = iterator.next();
                    String ltk = entry.getKey();
                    String urlval = entry.getValue();
                    Date starttime = DateParse.parseDate(item.getStarttime(), null);
                    Date endtime = DateParse.parseDate(item.getEndtime(), null);
                    long startl = starttime.getTime() ;
                    long endl = endtime.getTime() ;
                    // The auth code comes from the stream's cdnConfigEncrypt with the configured
                    // key and iv. A null mode sends an empty code.
                    AuthMode authMode = URLAuth.EncrptMode(cdnEncypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    // The result arrives in LivePlayBackUrlReciver, which plays the returned URL
                    // as a single replay line.
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(urlval, authMode != null ? authMode.getCode() : "", startl, endl);
                }

            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
                // Going back to live adds the saved live lines again and clears the replay flag
                // before playing the first line.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.isLiveReplay = false;
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.setBegin(true);
                    mBaiduPlayer.playVideobj(0);
                    updateStatistics();
                }
            }

            // Listeners are reinstalled after either branch, and also after the no-op case.
            setVideoPlayerData();

        } catch (Exception e) {
            e.printStackTrace();
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    /**
     * 获取直播节目列表回调
     *
     * @param allProgramList
     */

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> allProgramList) {
        // Converts each group's items to ProgramListItemX, keeping group order and key. A group
        // whose list is null becomes an empty list. The player receives the result when entering
        // full screen.
        this.allProgramList = new ArrayList<>();

        if (videoPlayObj.getMediaItem().size() > 0) {
            VideoPlayObj.VideoLineItem lineItem = (VideoPlayObj.VideoLineItem) videoPlayObj.getMediaItem().get(0);
            lineItem.getAddress();
        }


        for (int i = 0; i < allProgramList.size(); i++) {
            // Only the first key of each map is read. An empty map makes next() throw
            // NoSuchElementException.
            String key = allProgramList.get(i).keySet().iterator().next();
            List<ProgramListItem> value = allProgramList.get(i).get(key);
            List<ProgramListItemX > mediaProgramItems = new ArrayList<>();
            for (int j = 0; value != null && j < value.size(); j++) {
                ProgramListItem item = value.get(j);
                ProgramListItemX mediaProgramItem = new ProgramListItemX();
                mediaProgramItem.parse(item);
                mediaProgramItems.add(mediaProgramItem);
            }
            HashMap<String, List<? extends MediaProgramItem>> mediaProgramItemMap = new LinkedHashMap<>();
            mediaProgramItemMap.put(key, mediaProgramItems);
            this.allProgramList.add(mediaProgramItemMap);
        }
    }


    @Override
    public void updateLikesNum(int num) {
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            String likeCount = likeBadgeView.getBadgeTextView().getText().toString();
            // Non-numeric badge text makes parseInt throw. The catch then leaves the badge and
            // article unchanged.
            int count = Integer.parseInt(likeCount);
            if (!likeBadgeView.isSelected()) {

                // A reply whose state is false is reported through updateLikesFault and returns
                // before the count and presenter are touched.
                if(reciver.state) {
                    int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport;
                        likeBadgeView.setBadgeText(String.valueOf(++count));
                    ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_true);
                    if (cancelSupport == 0) {
                        likeBadgeView.setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        likeBadgeView.setSelected(true);
                        articleItem.setIsSupport(1);
                    }
                }else{
                    updateLikesFault(null);
                    return;
                }
            } else {
                if(reciver.state) {
                    likeBadgeView.setBadgeText(String.valueOf(--count));
                    ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_fase);
                    likeBadgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                }else {
                    updateLikesFault(null);
                    return;
                }
            }
            // Example: unliking from "1" gives 0, which hides the badge text.
            if (count <= 0) {
                likeBadgeView.showBadgeText( false);
            } else {
                likeBadgeView.showBadgeText(true);
            }

            // The article and presenter are synced with the new count and state, so the share
            // grid's like entry and the next tap agree with the badge.
            articleItem.setSupportCount(count);
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object o) {
        // The message is chosen by the badge's selection: a selected badge means the failed action
        // was an unlike.
        if (likeBadgeView.isSelected()) {
            ToastUtil.show(likeBadgeView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 12135, a buyVip extra of true reruns the pay-view check for the current
        // article. Every result is also passed to the share control.
        if (requestCode == 12135 && data != null) {
            boolean buyVip = data.getBooleanExtra("buyVip", false);
            if (buyVip) videoPayUtil.judgeShowPayView(articleItem);
        }
        SocialShareControl.onActivityResult(requestCode,resultCode, data);
    }


    public void gotoCommentActivity() {


        Intent intent = new Intent();
        // Passes the current article as the "data" extra, the same key that onCreate reads from
        // its own intent.
        intent.putExtra("data", articleItem);
        intent.setClass(this, XCommentActivity.class);

        startActivity(intent);
    }

    public void decideLetmeSayVisible() {
        // The comment bar shows only when the article allows comments (isComment is not "0") and
        // the server's is_member value is greater than 0.
        if ("0".equals(articleItem.getIsComment())) {
            lemesaylinly.setVisibility(View.GONE);
        } else {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0)//会员功能才有评论栏
            {
                lemesaylinly.setVisibility(View.VISIBLE);
            } else {
                lemesaylinly.setVisibility(View.GONE);
            }
        }
    }

    public void readStatus() {
        // On success, the server's virtual increment is recorded. On failure, 1 is recorded
        // instead, so the view is still counted once.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver reciverData) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciverData.virtualIncrement);

            }

            @Override
            public void fault(Object reciverData) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });

        readStatusInvoker.readStatistics("" + articleItem.getId(), 1);
        pushBehavior();
    }

    /**
     * 行为统计
     */
    protected void pushBehavior() {
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());

    }
    /**
     * Plays a replay URL from the playback invoker as a new single-line media object labelled
     * standard quality. It reuses the live cdnConfigEncrypt and the configured key and iv.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver reciverData) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            // A false state does nothing, not even a toast. Only a true state without data.url
            // shows the error toast.
            if (reciverData.state) {
                JSONObject dataObj = reciverData.orginData.optJSONObject("data");
                if (dataObj != null && !TextUtils.isEmpty(dataObj.optString("url"))) {
                    String urlval = dataObj.optString("url");
                    mBaiduPlayer.setErrorViewVisible(View.GONE);
                    mBaiduPlayer.stop();
                    VideoPlayObj mVideoPlayObj = new VideoPlayObj();
                    VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                    videoLineItem.setCdnEncypt(cdnEncypt);
                    mVideoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    mVideoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                    videoLineItem.setAddress(urlval);
                    videoLineItem.setQuality(getString(R.string.standard_quility));
                    mVideoPlayObj.getMediaItem().add(videoLineItem);
                    mBaiduPlayer.getMediaObjs().clear();
                    mBaiduPlayer.addMediaObjs(mVideoPlayObj);
                    mBaiduPlayer.setAutoPlay(true);
                    if (mVideoPlayObj.getMediaItem().size() > 0) {
                        // isLiveReplay marks the stream as a replay. handleItem's live branch sets
                        // it back to false.
                        mBaiduPlayer.isLiveReplay = true;
                        mBaiduPlayer.setBegin(true);
                        mBaiduPlayer.playVideobj(0);
                        updateStatistics();
                    }
                } else {
                    ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);
                }
            }


        }

        @Override
        public void fault(Object reciverData) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");

            ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);

        }
    }

    LivePlayBackUrlReciver livePlayBackUrlReciver;

    PowerStateReciver powerStateReciver;

    @Override
    protected void onStart() {
        super.onStart();

        // Every start and stop report reading enter and exit with the article's id, URL domain,
        // URL, title and content. Both use the article current at that moment, so after success
        // they carry the server's values.
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }
}
