/*
 * Plays one on-demand video article and hosts its detail fragment beneath the player. onCreate
 * takes the article and catalog from a deep-link URI or from intent extras, sizes the player to
 * 16:9 and asks VideoDetailControl for the full detail. The answer arrives as an EventBus event
 * and is matched against the mark object. success() then builds the fragment, the pay view and the
 * player's media list. Playback position is kept per article in read records: it is written on
 * pause, finish and article switches, reset on completion or stop, and read back to seek once the
 * player is prepared. The handler lets the fragment ask for the share panel, a like, a read-count
 * update or a switch to a recommended article.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DisplayCutoutManager;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点播详情
 */
public class VideoVodDetailActivity extends HandleDataCollectActivity implements AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {
    /**
     * Receives messages from the fragment and from the read-count callback; RecommendClickHandle
     * gives the meaning of each what value.
     */
    protected Handler handler = new RecommendClickHandle();
    public VideoPlayer mBaiduPlayer;
    /**
     * JSON array text of the play addresses that VideoAddressGet found in the last video JSON; it
     * keeps its previous value when none were found.
     */
    public String mp4Data;
    protected boolean isAutoPlay;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    NewsDetailInvoker newsDetailInvoker;
    ShowSwitch showSwitch;
    CatalogItem catalogItem;
    NewsLikePresenter newsLikePresenter;
    /**
     * First ad of the latest pause-ad event; it is shown whenever the player pauses and cleared
     * when switching to a recommended article.
     */
    AppVideoAdItem pauseAd;
    ReadStatusInvoker readStatusInvoker;
    PowerStateReciver powerStateReciver;
    VideoDetailControl videoDetailControl;
    /**
     * Position to restore once the player is prepared. It is taken from the stored history in
     * setVideoContent and set back to 0 after the seek, on completion and after any seek finishes.
     */
    long seekTime = 0;
    /**
     * True between onPause and onResume. While it is set, prepared or seek-completed playback is
     * paused again and the resume toast is suppressed.
     */
    boolean isOutView = false;
    final int SPIDER_LOGIN = 1090;

    /**
     * Identity token for the current detail request. Event handlers compare it by reference, so
     * replacing it with a new boxed time on an article switch makes responses for the previous
     * article fail the check.
     */
    Object mark = System.currentTimeMillis();
    VideoPayUtil videoPayUtil;
    VideoVodDetailFragment fragment;
    /**
     * Set once the detail fragment is committed; later detail responses update the existing
     * fragment instead of adding it again.
     */
    boolean hadAdded = false;


    public VideoVodDetailActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration happens before super.onCreate and before any request, so detail
        // and ad events for this instance reach the subscriber methods below.
        videoDetailControl = new VideoDetailControl();
        EventBus.getDefault().register(this);//注册Event事件
        // Only one video activity is tracked at a time: earlier video and audio entries are
        // cleared before this one is added.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        Uri uri = null;
        uri = getIntent().getData();
        // Deep-link path: only the article id, title and catalog name come from the query. A
        // missing or non-numeric articleid is swallowed and leaves the id unset.
        if (uri != null) {
            String articleId = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(articleId));
            } catch (Exception e) {

            }

        } else {

            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }

        // readStatus reports the read as soon as the article is known, before the detail request
        // is sent.
        if (articleItem != null) {
            readStatus();
            showSwitch = articleItem.getmShowSwitch();
        }
        // An empty catalog keeps later catalogItem calls, such as getCatid in addViewHistory, from
        // hitting null.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        mBaiduPlayer = Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(DefaultBgUtil.getTintColor(this));
        mBaiduPlayer.setDamuEnable(false);//关闭弹幕功能
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        // The player is stopped before autoplay is set, so nothing plays until success() supplies
        // the media list.
        mBaiduPlayer.stop();
        mBaiduPlayer.setAutoPlay(isAutoPlay);

        newsDetailInvoker = new NewsDetailInvoker(this);
        initShare();

        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        // Height = screen width / (16/9). For example, a 1080-pixel-wide screen gives 1080 /
        // 1.7777778 = 607.5, cast down to 607 pixels.
        float width16V9 = getResources().getDisplayMetrics().widthPixels;
        width16V9 = width16V9 / 1.7777778F;
        layoutParams.height = (int) (width16V9);


        mBaiduPlayer.setLayoutParams(layoutParams);
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        VideoPlayerShareData videoPlayerShareData = new VideoPlayerShareData();
        List<ShareItem> list = videoPlayerShareData.getShareItem(this);
        // With no share targets configured, the player's share button is hidden rather than
        // showing an empty list.
        if (list.size() > 0) {
            mBaiduPlayer.setShareItemData(list); //设置分享参数
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }

        // Ad clicks open the ad URL as a plain, non-link article titled with the ad title string.
        // Empty URLs are ignored, and click tracking is sent only when the ad item is present.
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String url, boolean isDelayIpmprission, AdItem adItem) {
                Log.d(TAG, "adclick:" + url);
                if (TextUtils.isEmpty(url)) return;
                ArticleItem item = new ArticleItem();
                item.setLinkNews(false);
                item.setUrl(url);
                item.setTitle(getString(R.string.adtitile));

                AppVideoAdItem appVideoAdItem = (AppVideoAdItem) adItem;
                if (appVideoAdItem != null) {
                    DataInvokeUtil.invokeAfpStatics(appVideoAdItem.clickTracking);
                }

                NewsItemClickUtils.OpenItemNewsHandle(VideoVodDetailActivity.this, 1001011, item, null, 0, false, false);
            }
        });

        // Without an article the activity stops here: no fragment, detail request, power receiver
        // or pay helper is created, so later code checks several of these fields for null.
        if (articleItem == null) return;
        fragment = new VideoVodDetailFragment();
        fragment.handler = handler;
        if (isAutoPlay) {
            KillMusicUtils.stopAudioPlay(this);
        }
        // Fullscreen stays off until setBufferAd finds start ads or onPrepared runs.
        mBaiduPlayer.toggleFullScreenEnable(false); // 禁用全屏
        getVideoDetail();
        newsLikePresenter = new NewsLikePresenter(this, this);

        powerStateReciver = new PowerStateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);//接收电源供电状态
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered here and unregistered in finish or onDestroy; onPause reads its state to tell charging
        // from a normal leave.
        registerReceiver(powerStateReciver, intentFilter);

        setNewsTitle();
        mBaiduPlayer.hideButtonBack();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        // When the pay helper reports unlocked content, its video JSON goes through
        // setVideoContent just like a free video.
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

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    @Override
    public int getStatusBarColor() {
        // Fullscreen playback draws under a transparent status bar; otherwise the base colour
        // applies.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return Color.TRANSPARENT;
        } else {
            return super.getStatusBarColor();
        }
    }

    protected void setNewsTitle() {
        // The server's base setting picks the title source: 0 uses the frame-type title, 1 the
        // catalog name, 2 the article title and 3 an empty title. Any other value leaves the title
        // untouched.
        int type = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (type == 0) {
            setFrameTypeTitle();
        } else if (type == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (type == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (type == 3) {
            setTitle("");
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_detail;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return true;
    }

    protected void getVideoDetail() {
        // The catalog is read again from the intent extras, not from catalogItem, so on the
        // deep-link path catid is sent as an empty string.
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        String catid = catalogItem != null ? catalogItem.getCatid() : "";
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        String id = "" + articleItem.getId();
        // The mark travels with the request so that reciveVideoDetail can tell its response apart
        // from stale ones.
        videoDetailControl.getVideoDetail(id, catid, userInfo.getUserid(), mark);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> event) {
        // Events are matched by reference against the current mark. Empty ad lists are dropped, so
        // an existing pause ad or end-ad list is not wiped.
        if (event.mark != mark) {
            return;
        } else if (event.getData() == null || event.getData().size() == 0) {
            return;
        } else {
            if (event.getType() == VideoAdEvent.PauseAd) {
                setPauseAd(event.getData());
            } else if (event.getType() == VideoAdEvent.EndAd) {
                setEndAd(event.getData());
            }
        }
    }

    protected void setPauseAd(List<AppVideoAdItem> adItems) {
        // Only the first ad of the list is kept.
        pauseAd = adItems != null && adItems.size() > 0 ? adItems.get(0) : null;
    }

    protected void setEndAd(List<AppVideoAdItem> adItems) {
        // End ads are replaced, not appended, and the total end-ad time is recomputed from the new
        // list.
        mBaiduPlayer.clearAdEndItem();
        mBaiduPlayer.addAdEndItem(adItems);
        mBaiduPlayer.setAdEndTotalTime();
    }

    /**
     * 视频播放器 参数  数据
     */
    public void setVideoPlayerData() {

        // The quality selector is shown only after a start ad has finished.
        mBaiduPlayer.setAdPlayListener(new AdPlayListener() {
            @Override
            public void adComplete(boolean isHadAdItem, ADType adType) {
                if (isHadAdItem && adType == ADType.START_AD) {
                    mBaiduPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                }
            }
        });
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int path) {
                super.onpause(path);
                // Each pause shows the stored pause ad on top of the player.
                if (pauseAd != null) {
                    mBaiduPlayer.showAdPausevertiseView(pauseAd);
                }
            }

            @Override
            public void ontoggleFullScreen(int toggleFlag, boolean isFullScreen) {
                super.ontoggleFullScreen(toggleFlag, isFullScreen);
                // The collection controller is handed the player on every toggle so it works in
                // either mode.
                fragment.collectionController.setVideoPlayer(mBaiduPlayer);
                DisplayCutoutManager manager = new DisplayCutoutManager(VideoVodDetailActivity.this);
                if (!isFullScreen && hadAdded) {
                    fragment.showCollectionLabel();
                }
                // Fullscreen hides the title bar and the fragment container, and leaving
                // fullscreen shows them again. On cutout screens, the player's system UI flags are
                // set to the given value in fullscreen and cleared to 0 afterwards.
                if (isFullScreen) {
                    mTitileBar.setVisibility(View.GONE);
                    findViewById(R.id.vodBottomContent).setVisibility(View.GONE);
                    if (manager.isCutoutScreen())
                        mBaiduPlayer.setSystemUiVisibility(0x00001105);
                } else {
                    findViewById(R.id.vodBottomContent).setVisibility(View.VISIBLE);
                    mTitileBar.setVisibility(View.VISIBLE);
                    if (manager.isCutoutScreen())
                        mBaiduPlayer.setSystemUiVisibility(0x00000000);
                }

            }

            @Override
            public void oncomplete(int path) {
                super.oncomplete(path);
                // A finished video restarts from the beginning next time. While finishing, the
                // reset is skipped so that saveViewHistory in finish decides what is stored.
                seekTime = 0;
                if (!isFinish)
                    deleteHistoryPosition();

            }

            @Override
            public void onstop(int path) {
                super.onstop(path);
                if (!isFinish)
                    deleteHistoryPosition();
            }

            @Override
            public void onPrepared(int path) {
                super.onPrepared(path);
                mBaiduPlayer.toggleFullScreenEnable(true); // 开启全屏
                KillMusicUtils.stopAudioPlay(VideoVodDetailActivity.this);


                try {
                    // prop4 is read as "h:m:s"; for example "01:02:03" gives 1*3600 + 2*60 + 3 =
                    // 3723, passed as the configured duration. A null, shorter or non-numeric
                    // value throws and is ignored, and a total of 0 is not applied.
                    String[] strings = articleItem.getProp4().split(":");
                    int h = Integer.valueOf("" + strings[0]);
                    int m = Integer.valueOf("" + strings[1]);
                    int s = Integer.valueOf("" + strings[2]);
                    int duration = h * 60 * 60 + m * 60 + s;
                    if (duration > 0) {
                        mBaiduPlayer.setConfigDuration(duration);
                    }
                } catch (Exception e) {

                }
                // The seek waits 1000 ms after preparation and is dropped when the saved position
                // is not below the duration. seekTime is cleared before the toast, so the position
                // is restored only once.
                if (seekTime > 0) {
                    mBaiduPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seekTime >= mBaiduPlayer.getDuration()) {
                                return;
                            }
                            mBaiduPlayer.seek(seekTime);
                            String text = getResources().getString(R.string.seek_last_position_tips) + Tools.convertTimeFormat((int) seekTime);
                            seekTime = 0;
                            if (!isOutView) {
                                ToastUtil.show(VideoVodDetailActivity.this, text, Gravity.CENTER);
                            }
                        }
                    }, 1000);
                } else if (isOutView) {
                     // Playback prepared with nothing to seek while the activity is out of view is
                     // paused shortly afterwards.
                     stopShareBgPlayBug();
                }

            }

            @Override
            public void onSeekComplete(int currentduration) {
                super.onSeekComplete(currentduration);
                // A seek that completes while the activity is out of view is also followed by a
                // delayed pause.
                if (isOutView) {
                      stopShareBgPlayBug();
                }
                seekTime = 0;
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }
        });

        VideoPlayerShareData videoPlayerShareData = new VideoPlayerShareData();
        mBaiduPlayer.setShareOnItemClick(videoPlayerShareData.getShareItemClickListener(articleItem, this));
    }

    /**
     * Waits 500 ms and pauses only if the activity is still out of view at that moment, so a quick
     * return through onResume cancels the effect.
     */
    final protected void stopShareBgPlayBug() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView) {
                    if (mBaiduPlayer != null) {
                        mBaiduPlayer.pause();
                    }
                }
            }
        }, 500);
    }

    /**
     * 清空历史播放位置
     */
    protected void deleteHistoryPosition() {
        // The stored history keeps its date and only its time is zeroed; a history that cannot be
        // parsed is replaced by one dated now. The read record is written whether or not this
        // branch runs.
        String ext = articleItem.extendField + "";
        if (!TextUtils.isEmpty(ext)) {
            VideoPlayHistory videoPlayHistory = VideoPlayHistory.parse(ext);
            if (videoPlayHistory == null) {
                videoPlayHistory = new VideoPlayHistory();
                videoPlayHistory.date = DateParse.getNowDate(null);
            }
            videoPlayHistory.time = 0;
            articleItem.extendField = videoPlayHistory;
        }
        CollectionUtils.addReadRecord(this, articleItem);
    }

    /**
     * 保存 历史记录 播放
     */
    public void saveViewHistory() {
        if (mBaiduPlayer != null) {
            // A completed video stores position 0. Otherwise only a position strictly inside (0,
            // duration) is saved, so an unstarted player or one reporting a position at or past
            // the end leaves the record as it was.
            if (mBaiduPlayer.isComplete()) {
                deleteHistoryPosition();
            } else {
                if (mBaiduPlayer.getcurrentPlayPosition() > 0 && mBaiduPlayer.getcurrentPlayPosition() < mBaiduPlayer.getDuration())
                    addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
            }
        }
    }

    protected void addViewHistory(long postion) {
        // Starts from the history already stored in the read record, so the date is refreshed but
        // a call with 0 keeps the stored time. For example, a stored 45000 followed by
        // addViewHistory(0) still stores 45000, while addViewHistory(90000) replaces it.
        CollectionUtils.ReadNewsItem readNewsItem = CollectionUtils.getReadItem(this, articleItem);
        VideoPlayHistory videoPlayHistory = null;
        if (readNewsItem != null) {
            ArticleItem myItem = ArticleItem.parse(readNewsItem.newsContent);
            videoPlayHistory = VideoPlayHistory.parse("" + myItem.extendField);
            if (videoPlayHistory == null) videoPlayHistory = new VideoPlayHistory();
        } else {
            videoPlayHistory = new VideoPlayHistory();
        }
        videoPlayHistory.date = DateParse.getNowDate(null);
        if (postion > 0) {
            videoPlayHistory.time = postion;
        }
        articleItem.extendField = videoPlayHistory.toString();
        // The catalog id is stored as the parent id, tying the read record to its catalog.
        articleItem.setParentId(catalogItem.getCatid());

        CollectionUtils.addReadRecord(this, articleItem);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> event) {
        // Only detail results carrying the current mark are handled. Start ads are cleared first
        // so ads from a previous article do not carry over.
        if (event.getType() != VideoDetailEvent.ResultDetail || event.getData().otherData != mark) {
            return;
        }
        mBaiduPlayer.clearAdStartItem();
        setBufferAd(event.adData);
        success(event.getData());
    }

    protected void setBufferAd(List<AppVideoAdItem> list) {
        // Start ads enable fullscreen at once; without them fullscreen stays off until onPrepared.
        if (list != null && list.size() > 0) {
            mBaiduPlayer.addAdstartItem(list);
            mBaiduPlayer.setAdStartTotalTime();
            mBaiduPlayer.toggleFullScreenEnable(true); // 开启全屏
        } else {
            mBaiduPlayer.toggleFullScreenEnable(false); // 禁用全屏
        }
    }

    @Override
    public void success(ArticleItemReciver reciver) {
        // On success the fresh item replaces the one from the intent, but the showSwitch captured
        // in onCreate is copied onto it.
        if (reciver.state && reciver.articleItem != null) {
            articleItem = reciver.articleItem;
            UserRecommend.addItemKeyWord(articleItem, this);
            articleItem.mShowSwitch = showSwitch;
            // On a second response, after a login or a recommended switch, the existing fragment
            // is updated, since initDetailFragment returns early once hadAdded is set.
            if (hadAdded) {
                fragment.setArticleItem(articleItem);
                fragment.decideLetmeSayVisible();
            }
            fragment.setHtmlContent(articleItem.getContent());
            // An empty goods id gives the fragment appfacBuy true and calls showPaidView.
            // Otherwise the pay helper decides from the article whether to show the pay view.
            if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                initDetailFragment(reciver, true);
                videoPayUtil.showPaidView();
            } else {
                initDetailFragment(reciver, false);
                videoPayUtil.judgeShowPayView(articleItem);
            }
            // The player is stopped and its error view hidden before the new media list is loaded.
            mBaiduPlayer.stop();
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            if (articleItem.getTitle() != null) {
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
            }
            String video = articleItem.getVideo();
            setVideoContent(video);
        } else {// 视频数据为空
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // Points are added in both branches. The last argument is "1" only when the movie's
        // isStudyContent is exactly "1", and "0" otherwise.
        Addintegral.addintegral(VideoVodDetailActivity.this, 2, !"1".equals(articleItem.getMovie().getIsStudyContent()) ? "0" : "1");
    }

    private void setVideoContent(String video) {
        try {
            // Any exception in this method shows the player's error view instead of playing.
            JSONObject videoObj = new JSONObject(video);
            String cdnConfigEncrypt = videoObj.optString("cdnConfigEncrypt");//加密地址

            String chinaMPoster = videoObj.optString("poster", "");
            mBaiduPlayer.setPoster(chinaMPoster);

            JSONArray array = VideoAddressGet.getAddress(videoObj); //获取播放地址
            if (array != null) {
                mp4Data = array.toString();
            }

            VideoPlayObj obj = new VideoPlayObj();
            obj.setTitle(articleItem.getTitle());
            obj.setVID(articleItem.getVid());

            // The CDN key and IV from the server config are set on the play object, and
            // cdnConfigEncrypt is attached to every line.
            obj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            obj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

            // Each address becomes one line with its title as the quality label. Entries with an
            // empty url are skipped, so a list containing only empty urls ends in the error view.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject tmp = array.optJSONObject(i);
                VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                item.setAddress(tmp.optString("url"));
                item.setQuality(tmp.optString("title"));
                item.setCdnEncypt(cdnConfigEncrypt);
                if (!TextUtils.isEmpty(item.getAddress()))
                    obj.getMediaItem().add(item);
            }
            // The player's media list is replaced rather than appended, so only the current
            // article's lines are playable.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(obj);
            CollectionUtils.ReadNewsItem readNewsItem = CollectionUtils.getReadItem(VideoVodDetailActivity.this, articleItem);
            if (obj.getMediaItem().size() > 0) {
                setVideoPlayerData();
                // With a stored read record, its saved time becomes seekTime for onPrepared.
                // Either way, the record is rewritten right away with the current date.
                if (readNewsItem != null) {
                    ArticleItem myItem = ArticleItem.parse(readNewsItem.newsContent);
                    VideoPlayHistory videoPlayHistory = VideoPlayHistory.parse("" + myItem.extendField);
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    mBaiduPlayer.playVideobj(0);
                    if (videoPlayHistory != null && videoPlayHistory.time > 0) {
                        seekTime = videoPlayHistory.time;
                        addViewHistory(seekTime);
                    } else {
                        seekTime = 0;
                        addViewHistory(seekTime);
                    }
                } else {
                    seekTime = 0;
                    if (isAutoPlay) {
                        mBaiduPlayer.showLoadingView();
                    }
                    mBaiduPlayer.playVideobj(0);
                    addViewHistory(0);
                }
            } else {
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }

    }

    /**
     * Runs once per activity; later responses reach the fragment through setArticleItem instead.
     */
    protected void initDetailFragment(ArticleItemReciver itemReciver, boolean isBuy) {
        if (hadAdded) return;
        Bundle bundle = new Bundle();
        // The fragment receives a copy parsed from the original data with its content removed; the
        // HTML body reaches the fragment through setHtmlContent.
        ArticleItem clearDataItem = ArticleItem.parse(itemReciver.articleItem.orginDataObject);// 除去Content的参数
        clearDataItem.setContent(null);
        bundle.putParcelable("data", clearDataItem);
        bundle.putParcelable("catalog", catalogItem);
        bundle.putBoolean("appfacBuy", isBuy);
        bundle.putParcelableArrayList("components", itemReciver.components); // 组件
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.vodBottomContent, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the transaction commit even if the response arrives after
        // the activity state was saved.
        fragmentTransaction.commitAllowingStateLoss();
        hadAdded = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After a login, the detail is requested again with the new user id.
        if (UserInfo.getUserInfo(this).isLogin()) {
            getVideoDetail();
        }
    }

    @Override
    public void fault(Object reciver) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE); // 请求失败--->显示错误UI
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 12135 that reports a VIP purchase makes the pay helper re-check
        // this article. Every result is also passed to the share control.
        if (requestCode == 12135) {
            if (data != null && data.getBooleanExtra("buyVip", false)) {
                videoPayUtil.judgeShowPayView(articleItem);
            }
        }
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    public void readStatus() {
        // On success, the analytics call gets the server's virtual increment, and 2 seconds later
        // the read count goes to the handler as what 100 for the fragment. On failure, an
        // increment of 1 is reported.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciver.virtualIncrement);
                Message message = new Message();
                message.what = 100;
                message.arg1 = (int) reciver.reads;
                handler.sendMessageDelayed(message, 2000);

            }


            @Override
            public void fault(Object reciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);

            }
        });

        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();

    }

    protected void pushBehavior() {

        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            // Reading enter and exit are reported in onStart and onStop, so each visible period is
            // recorded as a pair.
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

    /**
     * Cleanup runs in finish; onDestroy only unregisters. The position is saved before the player stops, and
     * onPause skips its own save once isFinish is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (videoDetailControl != null) {
            videoDetailControl.dispose();
            videoDetailControl = null;
        }
        EventBus.getDefault().unregister(this);
        if (mBaiduPlayer != null) {
            saveViewHistory();
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }

        // The receiver was never registered when onCreate returned early without an article, so
        // unregistering is wrapped in try. The fragment is removed synchronously with
        // commitNowAllowingStateLoss.
        try {
            this.unregisterReceiver(powerStateReciver);
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitNowAllowingStateLoss();

            }
        } catch (Exception e) {

        }


    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered both. The EventBus check and the try around
        // unregisterReceiver keep a second unregister from throwing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 分享相关
     */
    protected void initShare() {
        // The share grid drops the comment, likes and collection entries before it is handed to
        // the popup window.
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the share grid are dispatched by position, together with the current article,
        // catalog and like presenter.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter);
    }

    protected void showSharePanel() {
        sharePopGridWindow.show(mRootView);
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The more button opens the share popup for the current article through ShareGridPopUtils,
        // not the sharePopGridWindow built in initShare.
        ShareGridPopUtils.show(this, articleItem, catalogItem, true, false, mRootView);
    }


    @Override
    public void onBackPressed() {
        boolean isStopBySelf = false;
        // Back first leaves fullscreen or closes the share window. Only when neither applied does
        // the inherited back handling run.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            isStopBySelf = true;
        }
        if (sharePopGridWindow.isShowing()) {
            isStopBySelf = true;
            sharePopGridWindow.dismiss();
            isOutView = false;
        }
        if (isStopBySelf) return; // 自己处理的跳出

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so delayed pause runnables that fire after this see the
        // activity as visible.
        isOutView = false;
        Log.w("zxd", "videoactivity onResume 了。。。。");
        super.onResume();
        // Ad playback resumes unless onPause left the player in hand-mode pause.
        if (mBaiduPlayer != null && !mBaiduPlayer.isHandModePause) {
            mBaiduPlayer.adResume();
        }
    }

    @Override
    protected void onPause() {
        isOutView = true;
        super.onPause();
        Log.w("zxd", "videoactivity onPause 了。。。。");
        // While finishing, history saving is left to finish(); otherwise the position is saved
        // before any pause.
        if (mBaiduPlayer != null && !isFinish) {
            saveViewHistory();
            // If a power-connected broadcast arrived since the last pause, the player is only
            // flagged and keeps playing; otherwise it is paused as a page pause. The receiver
            // state is then cleared, so only a new broadcast counts next time.
            if (powerStateReciver != null && Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
                mBaiduPlayer.isHandModePause = true;
            } else {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pagePause = true;
                mBaiduPlayer.pause();
            }
            if (powerStateReciver != null) {
                powerStateReciver.setState(null);
            }
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver likeDataReciver) {

    }

    @Override
    public void updateLikesNum(int count) {

    }

    @Override
    public void updateLikesFault(Object errorReciver) {
    }


    /**
     * what 0 opens the share panel, 2 adds a like, and 100 passes arg1 to the fragment as the read
     * count. A message that does not return early has its obj treated as a recommended ArticleItem
     * to switch to, and a cast or null error there is caught and logged.
     */
    protected class RecommendClickHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showSharePanel();
                return;
            } else if (msg.what == 2) {
                newsLikePresenter.addLikeDataInvoke.addNewsLike(VideoVodDetailActivity.this, articleItem, "");
                return;
            } else if (msg.what == 100) {
                fragment.setVideoReades(msg.arg1);
            }
            try {
                ArticleItem recommendedItem = (ArticleItem) msg.obj;
                // Choosing the article already shown does nothing.
                if (recommendedItem.getId() == articleItem.getId()) {
                    return;
                }
                // The current article's position is saved before the field is replaced, and
                // autoplay is forced on for the new article.
                saveViewHistory();
                articleItem = recommendedItem;
                mBaiduPlayer.resume_button_playstatus();
                isAutoPlay = true;
                mBaiduPlayer.setAutoPlay(isAutoPlay);
                mBaiduPlayer.showLoadingView();
                mBaiduPlayer.clearAdEndItem();
                mBaiduPlayer.clearAdStartItem();
                pauseAd = null;
                // A new mark makes any still-pending response for the previous article fail the
                // reference check.
                mark = System.currentTimeMillis();
                getVideoDetail();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }
}
