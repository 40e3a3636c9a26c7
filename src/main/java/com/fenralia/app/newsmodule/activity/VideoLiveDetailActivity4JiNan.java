/*
 * Runs a detail screen for a live video article: it loads the article, gives its video lines to
 * the embedded player, shows a header with title, poster and a grid of related articles, and
 * offers share, collect, like and comment actions. onCreate reads the article from a push Uri or
 * from intent extras, builds the views and starts the detail request. That request's success
 * callback installs the player listeners and calls setVideoContent, which fills the shared
 * videoPlayObj and lineMap. handleItem later uses lineMap to request a replay URL through
 * LivePlayBackUrlReciver, or replays videoPlayObj for a live programme. finish releases the
 * invokers, the broadcast receiver and the player.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveJinanRecomdAdapter;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.fenralia.app.newsmodule.model.ProgramListItemX;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.pay.PaidContentListener;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.VideoPayUtil;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.LoginUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频直播和直播回顾(视频播放、推荐、赞、评论)4济南
 *
 */
public class VideoLiveDetailActivity4JiNan extends HandleDataCollectActivity implements AdapterView.OnItemClickListener, LiveReplayBroadcast.LiveReplayHandle, DataInvokeCallBack<ArticleItemReciver>, LiveProgramTableFragment.GetProgramData, ILikesNumUpdate, CollectionController.CollectStatusListener {

    /**
     * Player view from the layout. Every playback path ends in calls on this view: the live lines,
     * a replay URL and the video returned for paid content.
     */
    protected VideoPlayer mBaiduPlayer;

    /**
     * Looked up and hidden in onCreate; nothing in this class shows it again.
     */
    protected View desSwitch;

    /**
     * Category the article was opened from. onCreate replaces a missing one with an empty
     * CatalogItem, so later getters are called on a real object. On the push path only the
     * category name is set.
     */
    CatalogItem catalogItem;

    //分享收藏
    protected SharePopGridWindow sharePopGridWindow;
    /**
     * Share grid items, created as SBShareUtils in initShare with the comment and collection
     * entries removed. The header share button refreshes its Likes entry from articleItem before
     * each show.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    private CollectionController collectionController;
    //赞
    private NewsLikePresenter newsLikePresenter;
    /**
     * Schedule built by getProgram: one single-entry map per day, keyed by the date string, in the
     * fragment's order. It stays null until the fragment reports, and it is handed to the player
     * only when entering full screen.
     */
    ArrayList<HashMap<String, List<? extends MediaProgramItem>>> allProgramList;//直播回顾节目单
    /**
     * Receives local "PlayAction" broadcasts (see initBroad). Its handle points back to this
     * activity and is cleared before it is unregistered.
     */
    protected LiveReplayBroadcast liveReplayBroadcast;
    //获取视频播放信息
    Map<String, String> lineMap = new LinkedHashMap<>();
    /**
     * Live media object rebuilt by setVideoContent from the non-empty lines, in reversed order.
     * handleItem re-adds it for a live programme. lineMap above keeps each line title with its
     * replay URL in JSON order, and handleItem reads only its first entry.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();
    NewsDetailInvoker newsDetailInvoker;
    /**
     * The "cdnConfigEncrypt" value of the last parsed video JSON, empty when absent because
     * optString is used. It is copied onto every line and passed to URLAuth.EncrptMode when a
     * replay is requested.
     */
    String cdnEncypt;
    /**
     * Read from AppConfig in onCreate. Besides configuring the player, it decides whether other
     * audio is stopped right away.
     */
    protected boolean isAutoPlay;
    /**
     * Requests replay URLs for past programmes and reports to livePlayBackUrlReciver. Both are
     * created in onCreate, and finish destroys the invoker without a null check.
     */
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    /**
     * Created by readStatus during onCreate; destroyed and cleared in finish.
     */
    ReadStatusInvoker readStatusInvoker;
    /**
     * 信息抽屉
     */
    protected TextView liveChannelName, channelDes;
    /**
     * Share button in the fixed layout, wired in initShare to a share grid from which the comment
     * entry is removed.
     */
    protected ImageButtonX shareBtn;
    /**
     * Collect button in the fixed layout. It is disabled on tap and re-enabled by each collection
     * callback.
     */
    protected ImageButtonX collectionVideo;
    /**
     * Hidden in onCreate; likes are reached through the share grid instead.
     */
    protected ImageButtonX vido_likes;
    /**
     * Chat room id from the detail response. It is set only when barrage is enabled for the
     * article and the user is logged in with a token. While it is empty, barrage stays off in full
     * screen.
     */
    String chatroomId = "";
    /**
     * Programme table fragment. Only initfragment creates it, so selectLiveTableChild depends on
     * that call having happened.
     */
    LiveProgramTableFragment fragment;
    /**
     * Header inflated from view_video_jinan_content and added to mListContent; all header fields
     * below are found inside it.
     */
    View mLiveContent;
    /**
     * Comment count badge. Tapping it opens XCommentActivity for the current article.
     */
    BadgeView badgeView;
    /**
     * Tapping this text opens the comment dialog instead of the keyboard button, which is hidden.
     */
    TextView mComment;

    /**
     * Grid adapter. It is given mArticleItems itself, so appending to that list and notifying
     * refreshes the grid.
     */
    LiveJinanRecomdAdapter mLiveJinanRecomdAdapter;

    /**
     * List whose only content is the header; pull-to-load and pull-to-refresh are turned off.
     */
    private XRefreashListView mListContent;
    /**
     * Paid content gate. Its callback sends the paid video JSON through the same setVideoContent
     * path as free video.
     */
    VideoPayUtil videoPayUtil;

    /**
     * Comment bar area, shown outside full screen and hidden inside it.
     */
    RelativeLayout mCommendFlag;
    /**
     * Categories from the recommendation response, indexed by grid position. It stays null until
     * that request succeeds.
     */
    public ArrayList<CatalogItem> mCatalogItem;
    /**
     * Related articles shown in the grid. Each successful response is appended to this same list
     * instance.
     */
    public ArrayList<ArticleItem> mArticleItems = new ArrayList<ArticleItem>();
    private EmbedGridView mEmbedGridView;
    private ImageButton mBtn_collect;//收藏
    private ImageButton mBtn_share;//分享
    /**
     * Poster image, loaded in buildData from the article logo.
     */
    private ImageView mImge_bill;
    private TextView mTx_titles;
    private TextView mTx_description;
    private View mV0;
    private TextView mTx_positive_title;


    /**
     * Builds the header (title, description, poster, related grid) and wires the header buttons,
     * the comment badge and the comment entry. It must run after super.onCreate has provided
     * mRootView, and before buildData, which writes into these header views.
     */
    private void initNewLiveView() {
        mLiveJinanRecomdAdapter = new LiveJinanRecomdAdapter();
        mLiveJinanRecomdAdapter.setData(mArticleItems);
        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // list supplies its own when the view is added as a header.
        mLiveContent = LayoutInflater.from(this).inflate(R.layout.view_video_jinan_content, null);
        mListContent = Utility.findViewById(mRootView, R.id.list_container);
        badgeView = Utility.findViewById(mRootView, R.id.badgeView_comments);
        badgeView.setVisibility(View.VISIBLE);//显示评论数量
        Utility.findViewById(mRootView, R.id.letmeSaybtn).setVisibility(View.GONE);//隐藏state_keyBoard
        mComment = Utility.findViewById(mRootView, R.id.letmeSay);

        // The header is added before the adapter is set, and the null adapter leaves the header as
        // the list's only content.
        mListContent.addHeaderView(mLiveContent);
        mListContent.setAdapter(null);
        mCommendFlag = Utility.findViewById(mRootView, R.id.com_flag);

        mBtn_collect = mLiveContent.findViewById(R.id.btn_collect);
        mBtn_share = mLiveContent.findViewById(R.id.btn_share);
        mImge_bill = mLiveContent.findViewById(R.id.imge_bill);
        mTx_titles = mLiveContent.findViewById(R.id.tx_titles);
        mTx_description = mLiveContent.findViewById(R.id.tx_description);
        mV0 = mLiveContent.findViewById(R.id.v0);
        mTx_positive_title = mLiveContent.findViewById(R.id.tx_positive_title);

        mEmbedGridView = mLiveContent.findViewById(R.id.grid_recomd);
        mEmbedGridView.setAdapter(mLiveJinanRecomdAdapter);

        mBtn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // collectionController is created later in onCreate; a tap can only arrive after
                // onCreate has returned, so the controller exists by then.
                collectionController.collection();
            }
        });
        mBtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An article whose isComment value is "0" disallows comments, so the comment entry
                // is dropped from the grid.
                if ("0".equals(articleItem.getIsComment()))
                    shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment); //不能评论

                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                // Refreshed on every tap, so the popup shows the like state and count of the
                // current articleItem, which success may have replaced.
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());

                sharePopGridWindow.show(mRootView);
            }
        });

        mListContent.setPullLoadEnable(false);//不允许上啦
        mListContent.setPullRefreshEnable(false);//不允许下拉

        mEmbedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's positions index mCatalogItem, which comes from the same response as
                // the adapter's article list.
                CatalogItem item = mCatalogItem.get(position);
                //调用新视图规范的新闻点击的方法,主要做打开视图的中心调用，是具体的视图获取CatlogItem对象的来源
                NewsItemClickUtils.OpenItemNewsHandle(VideoLiveDetailActivity4JiNan.this, item.getCatalogStyle(), item, catalogItem);
            }
        });
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the current article under "data", the key the comment screen is started
                // with here.
                intent.putExtra("data", articleItem);
                intent.setClass(VideoLiveDetailActivity4JiNan.this, XCommentActivity.class);
                startActivity(intent);
            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reassigned on every tap because success can replace articleItem after the dialog
                // was first set up.
                commentDialogFram.articleItem = articleItem;
                commentDialogFram.show(mRootView);
            }
        });

    }

    /**
     * Fills the header from the article as received in the intent; success later updates only the
     * title.
     */
    private void buildData() {
        mTx_titles.setText(articleItem.getTitle());
        mTx_description.setText(articleItem.getSummary());
        ImageLoader.getInstance().displayImage(articleItem.getLogo(), mImge_bill);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears every tracked video and audio task and then registers this activity, so it is the
        // only video activity tracked.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        //防止启动多个，
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);

        //推送打开时从Uri参数中读取文章信息
        Uri pushData = getIntent().getData();
        // A push Uri supplies only the article id, the title and the category name; everything
        // else is loaded later by the detail request.
        if (pushData != null) {
            String articleid = pushData.getQueryParameter("articleid");
            String title = pushData.getQueryParameter("title");
            String cname = pushData.getQueryParameter("cname");
            String tag = pushData.getQueryParameter("tag");
            getIntent().putExtra("ISPUSH_TAG", true);
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            // Long.valueOf throws on a missing or non-numeric articleid. The catch keeps the
            // title, which is set first, and leaves the id unset.
            try {
                articleItem.setTitle(title);
                articleItem.setId(Long.valueOf(articleid));
            } catch (Exception e) {

            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        // Ensures both items are non-null before any getter below is called.
        if (catalogItem == null) catalogItem = new CatalogItem();
        if (articleItem == null) articleItem = new ArticleItem();
        // Sends read statistics for the article id right away, before any view exists.
        if (articleItem != null) readStatus();
        initNewLiveView();
        // These lookups must come before initShare, which attaches click listeners to shareBtn and
        // collectionVideo.
        collectionVideo = Utility.findViewById(mRootView, R.id.collectionVideo);
        shareBtn = Utility.findViewById(mRootView, R.id.shareBtn);
        vido_likes = Utility.findViewById(mRootView, R.id.vido_likes);
        vido_likes.setVisibility(View.GONE);
        mBaiduPlayer = Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());

        //是否自动播放,及停止其他播放事件
        isAutoPlay = new AppConfig(this).isAutoplay();
        mBaiduPlayer.setAutoPlay(isAutoPlay);

        desSwitch = Utility.findViewById(mRootView, R.id.desSwitch);
        desSwitch.setVisibility(View.GONE);

        liveChannelName = Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = Utility.findViewById(mRootView, R.id.channelDes);

        newsDetailInvoker = new NewsDetailInvoker(this);

        //设置视频播放器大小样式，默认为16：9
        ViewGroup.LayoutParams videoPlayerLayoutParams = mBaiduPlayer.getLayoutParams();
        int ration = 16;
        int ration1 = 9;
        // The float cast keeps 16/9 from becoming integer 1, which would make the height equal the
        // width. For example, a 1080 px wide screen gives 1080 / 1.777… = 607.5, truncated to 607
        // px.
        videoPlayerLayoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / (ration / (float) ration1));
        mBaiduPlayer.setLayoutParams(videoPlayerLayoutParams);

        // The loading view stays up until a video is played or an error view replaces it.
        mBaiduPlayer.showLoadingView();

        //配置获取文档哪些控制显示或隐藏
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        mBaiduPlayer.setShareItemData(new VideoPlayerShareData().getShareItem(this));
        mBaiduPlayer.setControlProgrammeAlarmEnable(false);

        // Full screen stays disabled until the player reports onPrepared, where the listener
        // enables it.
        mBaiduPlayer.toggleFullScreenEnable(false);


        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());
        initShare();
        // With autoplay on, audio is stopped now; otherwise onPrepared stops it once the video is
        // ready.
        if (isAutoPlay) {//自动播放结束其他播放
            KillMusicUtils.stopAudioPlay(this);
        }

        // 获取视频播放地址
        getVideoDetail();
        // Listens for local "PlayAction" broadcasts, with this activity as the handler.
        initBroad();

        // The count text is always set, but the badge shows it only when the count is above zero.
        badgeView.setBadgeText(articleItem.getCommentCount() + "");
        if (articleItem.getCommentCount() > 0) {
            badgeView.showBadgeText(true);

        } else {
            badgeView.showBadgeText(false);
        }
        // Like results come back through updateLikesSuccess and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(this, this);

        //获取直播回顾url
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);

        // Must follow initNewLiveView, because it writes into the header views created there.
        buildData();
        getRecomdData();

        setNewsTitle();

        mBaiduPlayer.hideButtonBack();

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        // Reports through onCollectionStatus, onCollectionOk and onCollectionErr. onResume
        // rechecks the state through it on every resume.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);

        // When paid content is unlocked, its video JSON is parsed and played exactly like the free
        // video from the detail response.
        videoPayUtil = new VideoPayUtil(this, catalogItem, mBaiduPlayer, new PaidContentListener() {
            @Override
            public void onPaidContent(PaidMetas paidContentMetas) {
                String video = paidContentMetas.getVideo();
                setVideoContent(video);
            }
        });

        AppfacBuyEnableUtils.refresh(this,false);

        onPageStart();

        showPageTransition();
    }

    /**
     * Chooses the title from the server config value base: 0 uses the frame type title, 1 the
     * category name, 2 the article title and 3 an empty title. Any other value leaves the title
     * unchanged.
     */
    protected void setNewsTitle() {
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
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
    protected void moreClicked() {
        super.moreClicked();
        // The title bar's more button opens the shared share grid popup for this article and
        // category.
        ShareGridPopUtils.show(this, articleItem, catalogItem, true, false, mRootView);
    }

    /**
     * Registers for local "PlayAction" broadcasts. Both finish and onDestroy unregister it, and
     * the null check in onDestroy makes the second pass do nothing.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PlayAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, intentFilter);
        liveReplayBroadcast.liveReplayHandle = this;
    }

    /**
     * Builds the share grid once, removing the comment and collection entries, and wires the share
     * and collect buttons. It sets this activity as the popup's listener, so grid taps arrive in
     * onItemClick.
     */
    protected void initShare() {
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(articleItem.getIsComment()))
                    shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment); //不能评论
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(mRootView);
            }
        });

        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a collection callback re-enables it, so taps
                // while a request is pending are ignored.
                collectionVideo.setEnabled(false);
                collectionController.collection();
            }
        });
    }

    /**
     * Updates only the header's collect icon. collectionVideo is only re-enabled by the callbacks
     * and does not change its image here.
     */
    protected void showCollectionBtnStatus(boolean isCollected) {
        if (isCollected) {
            mBtn_collect.setImageResource(R.drawable.common_collected);
        } else {
            mBtn_collect.setImageResource(R.drawable.common_un_collect);
        }
    }

    //提示未登录并跳转登录页面
    protected void intoLogin(Context context) {
        // Shows the please-login toast and then starts the login flow on the same context.
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the share grid data built in initShare, and the handler gets the
        // controllers it needs for collect and like entries.
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter);
    }

    @Override
    public void onBackPressed() {
        // In full screen the first back press only leaves full screen; the next one closes the
        // page.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            //全屏状态点击回退按钮先取消全屏
            mBaiduPlayer.toggleFullScreen();
        } else {
            super.onBackPressed();
            //非全屏直接finish
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录暂停状态，方便控制播放地址加载是否触发loading
        if (mBaiduPlayer != null) {
            // The flag is set before pausing so the player can tell that a pause came from the
            // page.
            mBaiduPlayer.pagePause = true;
            mBaiduPlayer.pause();
        }

    }

    /**
     * Resumes playback and rechecks the collection state on every resume, so a change made on
     * another screen shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.resume();
        }
        connectRongYun();
        //查询收藏
        collectionController.checkCollection();
    }

    /**
     * Releases resources in finish, so playback stops and listeners detach as soon as the page
     * closes, before onDestroy. Each step except the replay invoker is guarded against null.
     */
    @Override
    public void finish() {
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        // Empties the running-task list that onCreate filled with this activity.
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if (liveReplayBroadcast != null) {
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        liveReplayBroadcast = null;
        liveMediaPlayBackInvoker.destory();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }

    }

    @Override
    protected void onDestroy() {
        // Repeats the unregister done in finish; after finish has run, liveReplayBroadcast is null
        // and this does nothing.
        if (liveReplayBroadcast != null) {
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
            liveReplayBroadcast = null;
        }
        super.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        // A full-screen player asks for status bar color 0; otherwise the base color is used.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return 0;
        } else {
            return super.getStatusBarColor();
        }
    }

    @Override
    public int getLayoutResID() {
        // Layout inflated for this activity; mRootView lookups in onCreate expect the ids defined
        // in it.
        return R.layout.aappfactory_activity_jinan_live_detail;
    }

    private void getRecomdData() {
        // Requests page 1 with 20 entries for this article id and the current user. Results are
        // appended to the adapter's list; failures and other data leave the grid as it was.
        DataInvokeUtil.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), null, 1, 20, new LoadNetworkBack<ArticleItemReciver>() {
            @Override
            public void Suceess(ArticleItemReciver articleItemReciver) {
                // mCatalogItem is taken from the same response, so grid positions line up with
                // both lists.
                if (articleItemReciver.mArticleItems != null) {
                    mArticleItems.addAll(articleItemReciver.mArticleItems);
                    mCatalogItem = articleItemReciver.mCatalogItem;
                    mLiveJinanRecomdAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void Failure(Object o) {

            }

            @Override
            public void otherData(String o) {

            }
        }, new ArticleItemReciver());
    }


    /**
     * Starts the detail request for the article id, the user and the category id, which is empty
     * when no category is set. The result arrives in success or fault.
     */
    protected void getVideoDetail() {
        String catid = "";
        if (catalogItem != null) {
            catid = catalogItem.getCatid();
        }
        newsDetailInvoker.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), catid);
    }

    // 设置播放节目单回调
    protected void setVideoPlayerData() {
        // Called after each successful detail load and at the end of handleItem, so the listeners
        // are reinstalled every time. A programme tap is ignored while it is COMING_SOON;
        // otherwise it plays and the fragment's selection follows. The cast relies on getProgram
        // having turned every item into ProgramListItemX.
        mBaiduPlayer.setOnProgramClickListener(new ProgramClickListener() {
            @Override
            public void onProgramClickListener(MediaProgramItem item, int groupPosition, int childPosition) {
                ProgramListItemX p = (ProgramListItemX) item;
                if (ProgramListItem.GuideItemState.COMING_SOON == ProgramListItem.getItemState(p)) {
                    return;
                }
                handleItem(p);
                selectLiveTableChild(groupPosition, childPosition);
            }
        });

        // When a video is ready, audio from elsewhere is stopped and full screen becomes
        // available.
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int index) {
                super.onPrepared(index);
                KillMusicUtils.stopAudioPlay(VideoLiveDetailActivity4JiNan.this);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void ontoggleFullScreen(int currentPlayPosition, boolean isFullScreen) {
                super.ontoggleFullScreen(currentPlayPosition, isFullScreen);

                // The activity's title bar is hidden in full screen and shown again when leaving
                // it.
                if (isFullScreen)
                    mTitileBar.setVisibility(View.GONE);
                else
                    mTitileBar.setVisibility(View.VISIBLE);


                // The player is given to the collection controller on every toggle.
                collectionController.setVideoPlayer(mBaiduPlayer);
                if (!isFullScreen) {//如果不是全屏，直播回顾隐藏节目单列表
                    mBaiduPlayer.setControlProgrammeEnable(false);
                    mBaiduPlayer.hideprogrammeList();
                    showCollectionBtnStatus(collectionController.isCollected());
                    mBaiduPlayer.hideDamuViewSend();//隐藏弹幕
                    mBaiduPlayer.setDamuEnable(false);
                    mCommendFlag.setVisibility(View.VISIBLE);
                } else {
                    mCommendFlag.setVisibility(View.GONE);
                    // The schedule goes to the player only once getProgram has delivered a
                    // non-empty one.
                    if (allProgramList != null && allProgramList.size() > 0) {
                        mBaiduPlayer.setControlProgrammeEnable(true);
                        mBaiduPlayer.addProgramListItem(allProgramList);//直播回顾刷新节目单


                    }
                    //开启弹幕则是显示弹幕
                    UserInfo userInfo = UserInfo.getUserInfo(VideoLiveDetailActivity4JiNan.this);
                    //满足登陆、返回roomid、服务端文章配置开启，则显示弹幕
                    if (articleItem.getIsBarrage() == 1 && userInfo.isLogin() && !TextUtils.isEmpty(userInfo.getRongyunToken()) && !TextUtils.isEmpty(chatroomId)) {
                        // Barrage is enabled only when the article allows it, the user is logged
                        // in with a token and a chat room id was received.
                        mBaiduPlayer.setDamuEnable(true);
                    } else {
                        mBaiduPlayer.setDamuEnable(false);
                    }
                }
            }

        });

        //播放器分享
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, this));
    }

    private void initfragment() {
        // The fragment gets the article under "data" and reports its schedule through getProgram.
        // commitNowAllowingStateLoss applies the replace at once, so the fragment is attached when
        // this method returns.
        fragment = new LiveProgramTableFragment();
        fragment.programGetHandle = this;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.liveListContent, fragment);
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void success(ArticleItemReciver reciver) {
        // A valid response replaces articleItem with the server's full copy. An invalid one only
        // shows the error view.
        if (reciver.state && reciver.articleItem != null) {

            articleItem = reciver.articleItem;
            UserRecommend.addItemKeyWord(articleItem, this);
            // When the server config has cancelSupport 0, the like state is forced to 0.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                articleItem.setIsSupport(0);
            }
            mTx_titles.setText(articleItem.getTitle());
            shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());

            liveChannelName.setText(articleItem.getTitle());
            UserInfo userInfo = UserInfo.getUserInfo(this);
            //为true显示弹幕按钮
            if (articleItem.getIsBarrage() == 1 && userInfo.isLogin() && !TextUtils.isEmpty(userInfo.getRongyunToken())) {
                chatroomId = reciver.chatRoomId;
                userInfo.getRongyunToken();
            }
            // Without a goods id the paid view is shown directly; with one, judgeShowPayView
            // decides from the article.
            if (TextUtils.isEmpty(articleItem.getGoodsID()))
                videoPayUtil.showPaidView();
            else videoPayUtil.judgeShowPayView(articleItem);

            // Listeners are installed before the video is parsed, so a prepared event from
            // playVideobj reaches them.
            setVideoPlayerData();
            mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());

            setVideoContent(articleItem.getVideo());//设置正常缺省和网络不满足的情况下


        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        //点播增加积分
        Addintegral.addintegral(this, 2, !"1".equals(articleItem.getMovie().getIsStudyContent()) ? "0" : "1");//专题积分为1

    }

    /**
     * Parses the video JSON: poster, CDN config and an array of lines with title, url and
     * reviewUrl. Example: lines HD and SD with non-empty urls become media items [HD, SD], are
     * reversed to [SD, HD], and SD plays. If SD's url were empty, only HD would be added, though
     * lineMap would still hold both titles. Malformed JSON lands in the catch and shows the error
     * view.
     */
    private void setVideoContent(String videoJson) {
        try {
            mBaiduPlayer.isLive = true;//是直播
            JSONObject objectJsonStr = new JSONObject(videoJson);
            //CDN加密配置
            cdnEncypt = objectJsonStr.optString("cdnConfigEncrypt");
            //设置默认图片
            String poster = objectJsonStr.optString("poster", "");
            mBaiduPlayer.setPoster(poster);
            JSONArray addressJSONObject = VideoAddressGet.getAddress(objectJsonStr);
            //视频播放器添加视频
            videoPlayObj.getMediaItem().clear();
            lineMap.clear();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            // The CDN iv and key are read from the server config on each parse, not from the JSON.
            videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            for (int i = 0; addressJSONObject != null && i < addressJSONObject.length(); i++) {
                JSONObject object = addressJSONObject.optJSONObject(i);
                String quality = object.optString("title");
                String address = object.optString("url");
                String replayUrl = object.optString("reviewUrl");
                // Keyed by line title. A repeated title replaces the earlier replay URL but keeps
                // its first position. The map is cleared above, so an earlier setVideoContent
                // call leaves no titles in it. Lines with an empty url are still recorded,
                // because this runs before the address check below.
                lineMap.put(quality, replayUrl);
                VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                videoLineItem.setAddress(address);
                videoLineItem.setQuality(quality);
                videoLineItem.setCdnEncypt(cdnEncypt);
                if (!TextUtils.isEmpty(videoLineItem.getAddress())) {
                    videoPlayObj.getMediaItem().add(videoLineItem);
                }
            }

            //线路倒序排列
            Collections.reverse(videoPlayObj.getMediaItem());
            // The player's list is emptied first, so it holds only this object.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);
            // When no line has a url, nothing plays and no error view is shown.
            if (videoPlayObj.getMediaItem().size() > 0) {
                mBaiduPlayer.playVideobj(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void fault(Object fault) {
        // A failed detail request shows the player's error view.
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    protected void connectRongYun() {
        // Reads the token only for a logged-in user.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            String rongyunToken = userInfo.getRongyunToken();
        }
    }

    @Override
    public void onCollectionStatus(boolean isCollected) {
        // Every collection callback re-enables the collect button that was disabled on tap.
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionOk(boolean collected, String message) {
        collectionVideo.setEnabled(true);
        showCollectionBtnStatus(collected);
    }

    @Override
    public void onCollectionErr(String message) {
        // On error only the button is re-enabled; the icon keeps its previous state.
        collectionVideo.setEnabled(true);
    }

    protected void selectLiveTableChild(int groupPosition, int childPosition) {
        // Highlights the tapped programme in the fragment's table; this requires initfragment to
        // have created the fragment.
        fragment.selectLiveTableChild( groupPosition,  childPosition);
    }


    @Override
    public void handleItem(ProgramListItem p) {
        // Stops the current playback, then dispatches on the programme state. REPLAY requests a
        // replay URL and LIVE replays the stored live object. Other states only stop playback. Any
        // exception, for example from the time handling, is caught below, and then the listener
        // setup at the end is skipped.
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.stop();
            Iterator iterator = lineMap.entrySet().iterator();
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(p)) {//直播回顾
                new VideoPlayObj();
                // Only the first lineMap entry is used, which is the first line in JSON order,
                // before the reversal. An empty map sends no request and leaves the player
                // stopped.
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String entryTitle = (String) entry.getKey();
                    String entryReplayUrl = (String) entry.getValue();

                    Date start = (Date) DateParse.parseDate(p.getStarttime(), null);
                    Date end = (Date) DateParse.parseDate(p.getEndtime(), null);

                    long st = start.getTime();
                    long et = end.getTime();
                    //配置的cdn信息不为空处理url var认证

                    AuthMode authMode = URLAuth.EncrptMode(cdnEncypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);

                    // Times are sent as epoch milliseconds. For example, a 10:00–11:00 programme
                    // gives et − st = 3,600,000. When EncrptMode returns null, an empty auth code
                    // is sent. The answer goes to LivePlayBackUrlReciver.
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(entryReplayUrl, authMode != null ? authMode.getCode() : "", st, et);
                }
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(p)) {//直播
                //直播列表重置数据
                mBaiduPlayer.getMediaObjs().clear();
                // Clearing the replay flag and re-adding videoPlayObj restores the live lines
                // parsed earlier.
                mBaiduPlayer.isLiveReplay = false;
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.playVideobj(0);
                }
            }

            setVideoPlayerData(); // 点击节目和视频分钟时候 需要设置这几个回调
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override // 保存节目单，全屏时传递给播放器
    public void getProgram(List<Map<String, List<ProgramListItem>>> programs) {
        // Rebuilds the schedule from scratch on each call. Only the first key of each day map is
        // read, so an empty map makes iterator.next throw. A null list for a day yields an empty
        // list.
        allProgramList = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();
        // 视频播放器一个实体
        String currenntPlayUrl = "";
        if (videoPlayObj.getMediaItem().size() > 0) {
            currenntPlayUrl = ((VideoPlayObj.VideoLineItem) videoPlayObj.getMediaItem().get(0)).getAddress();
        }
        for (int i = 0; i < programs.size(); i++) {
            Iterator<String> iterator = programs.get(i).keySet().iterator();
            String date = iterator.next();
            List<ProgramListItem> program = programs.get(i).get(date);
            List<ProgramListItemX> listItemXes = new ArrayList<>();
            for (int j = 0; program != null && j < program.size(); j++) {
                ProgramListItem programItem = program.get(j);
                ProgramListItemX item = new ProgramListItemX();
                // Each item is converted to ProgramListItemX, the type the player's programme
                // click listener casts to.
                item.parse(programItem);
                listItemXes.add(item);
            }
            // A LinkedHashMap is stored under the HashMap type; with a single key, order does not
            // matter.
            HashMap<String, List<? extends MediaProgramItem>> hashMap = new LinkedHashMap<>();
            hashMap.put(date, listItemXes);
            allProgramList.add(hashMap);
        }
    }


    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        // The count is updated only when the server reports success. The share grid shows it the
        // next time the header share button refreshes the Likes entry.
        if (reciver.state) {
            articleItem.setSupportCount(reciver.supportCount);
        }
    }

    @Override
    public void updateLikesFault(Object o) {

    }

    @Override
    public void updateLikesNum(int LikeNum) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12135 returning buyVip true rechecks the paid view for the current article.
        // Every result is also forwarded to the social share control.
        if (requestCode == 12135 && data != null && data.getBooleanExtra("buyVip", false))
            videoPayUtil.judgeShowPayView(articleItem);
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 阅读数统计
     */
    public void readStatus() {
        // On success the server's virtualIncrement is reported for analysis; on failure an
        // increment of 1 is reported instead. The behavior record is sent right after.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);

            }

            @Override
            public void fault(Object data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();
    }

    protected void pushBehavior() {
        // Sends a read behavior record for the article id.
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());
    }


    /**
     * 直播回顾获取播放url
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        /**
         * Handles the replay URL response. A false state does nothing. A missing or empty data.url
         * shows the error toast. Otherwise playback switches to a single standard-quality line at
         * that URL. The size check always passes here because one line was just added, so
         * isLiveReplay ends up true.
         */
        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (baseMessageReciver.state) {
                JSONObject jsonObject = baseMessageReciver.orginData.optJSONObject("data");
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                    String replayUrl = jsonObject.optString("url");
                    mBaiduPlayer.setErrorViewVisible(View.GONE);
                    mBaiduPlayer.stop();
                    VideoPlayObj videoPlayObj = new VideoPlayObj();
                    VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                    videoLineItem.setAddress(replayUrl);
                    videoLineItem.setQuality(VideoLiveDetailActivity4JiNan.this.getString(R.string.standard_quility));
                    videoPlayObj.getMediaItem().add(videoLineItem);
                    //直播列表重置数据
                    mBaiduPlayer.getMediaObjs().clear();
                    mBaiduPlayer.addMediaObjs(videoPlayObj);
                    mBaiduPlayer.isLiveReplay = false;
                    if (videoPlayObj.getMediaItem().size() > 0) {
                        mBaiduPlayer.isLiveReplay = true;
                        mBaiduPlayer.setBegin(true);
                        mBaiduPlayer.playVideobj(0);
                    }
                } else {
                    ToastUtil.show(VideoLiveDetailActivity4JiNan.this, R.string.getplaybackurlerror);
                }
            }
        }

        @Override
        public void fault(Object o) {
            // A failed request leaves the player stopped and shows the same toast as an empty URL.
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(VideoLiveDetailActivity4JiNan.this, R.string.getplaybackurlerror);
        }
    }
}
