/*
 * Shows one micro-live article. The article comes either from a deep-link URI or from intent
 * extras, and a micro-live data request then decides the layout: live type "2" gets the player
 * layout (a video strip and three tabs), and anything else gets the image layout (a cover header
 * and two tabs). initMicroType inflates the chosen ViewStub once, and the presenter later feeds
 * live items through updateVideoLiveStream, which only the player layout uses. Article details and
 * read counts arrive as EventBus events and are accepted only when their otherData is the very
 * object held in timeStamp. The share grid, collection, likes, comments and the timeline order
 * toggle (sent to a web page as JS or posted as an EventBus event) all read the shared
 * articleItem, which updateLikeNum may replace.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.torvarex.collect.AcquisitionManager;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.DrawableUtils;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.view.WebViewVideoPlay;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.fragment.comment.MicroCommentFragment;
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.ReadsInterfaceUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.view.AppfacSpider;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.view.CollapsedTextViewAppfac;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveDetailActivity extends BasePresenterActivity<MicroLivePrestener> implements IMicroLiveView, BaseRecyclerAdapter.ItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener, CollectionController.CollectStatusListener {
    /**
     * Parsed micro-live response. It stays null when the request fails or parsing throws;
     * buildMircoliveDetailFragment then passes empty web content.
     */
    MicroLiveDetailData microLiveDetailData;
    /**
     * Live type that selects the player layout. Any other value selects the image layout,
     * including the empty default that a failed request leaves behind.
     */
    protected final String TYPE_PLAYER = "2";
    protected final String TYPE_IMAGE = "1";
    /**
     * Set from the response meta before initMicroType runs; updateVideoLiveStream reads it again
     * to route presenter data.
     */
    protected String currentType = "";
    CatalogItem catalogItem;
    /**
     * Looked up in initView; decideTitileBarStyle wires its cancel button, hideInputComment hides
     * it and finish destroys it.
     */
    protected CommentInputView commentInputView;


    /**
     * Picks the title bar text from the server "base" setting: 0 uses the frame-type title, 2 the
     * article title and 3 an empty title. Any value outside 0 to 3 leaves the title unchanged. A
     * null catalog or article falls back to an empty string.
     */
    protected void setNewsTitle() {
        int wxshare = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (wxshare == 0) {
            setFrameTypeTitle();
        } else if (wxshare == 1) {//base=1，标题条显示所属栏目栏目名称
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (wxshare == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (wxshare == 3) {
            //base=3，标题显示为空
            setTitle("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView, so the subscribers are live when requests start. A sticky
        // ArticleItemReciver posted earlier is delivered at this point too, but updateLikeNum
        // drops it unless its otherData is the current timeStamp object.
        EventBus.getDefault().register(this);
        initView();
        initShare();
        // Decides in onItemClick whether a newly loaded video starts at once; when it is on, other
        // audio is stopped here before any video plays.
        isAutoPlay = new AppConfig(this).isAutoplay();
        // Bound to the like badge view; onResume refreshes it and updateLikeNum pushes the
        // article's support state into it.
        newsLikePresenter = new NewsLikePresenter(this, likeBadgeView);
        if (isAutoPlay) {
            stopAudio();
            //先停止音频播放，在播放视频
        }
        setNewsTitle();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // Created only after initView, so onShareClick, onCollectClick and onResume depend on
        // onCreate having finished. It reports back through the onCollection callbacks of this
        // activity.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);
        onPageStart();
        showPageTransition();
    }


    /**
     * Opens the full comment screen through intoComment.
     */
    @Override
    protected void onCommentClick() {
       intoComment();
    }

    /**
     * Rebuilds the share grid state just before showing it. The collection entry's label follows
     * the current collected state, and the comment entry is removed when the article's isComment
     * is "0". The likes entry gets the theme color plus the article's like state and count.
     * decideTitileBarStyle installs the same logic on the title bar's more button.
     */
    @Override
    protected void onShareClick() {
        if (articleItem != null) {
            if (collectionController.isCollected()){
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
            }else {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
            }
            if("0".equals(articleItem.getIsComment()))
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }

        int themecolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, themecolor);
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }



    @Override
    protected void onCollectClick() {
        // The button stays disabled until onCollectionStatus, onCollectionOk or onCollectionErr
        // re-enables it, so a second tap cannot start another request while one is pending.
        bottomCollectionBtn.setEnabled(false);
        collectionController.collection();
    }

    @Override
    protected void onLetMeSayClick() {
        // The article is bound on every show, because updateLikeNum may have replaced articleItem
        // since the popup was last opened.
        commentDialogFram.articleItem = articleItem;
        commentDialogFram.show(mRootView);

    }


    /**
     * Sends AudioVodPlayService a start command whose "Action" extra is 5; stopAudio calls this as
     * the first of its three steps.
     */
    protected void stopPlay() {
        Intent service = new Intent();
        service.putExtra("Action", 5);
        service.setClass(this, AudioVodPlayService.class);
        startService(service);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.microlive_detail;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating statistics chain that updateStatistics started; without this the
        // timers would keep reporting play time after the screen is gone.
        if (task != null) task.cancel();
        if (presenter != null) {
            presenter.destory();
        }
        presenter = null;
        // finish may already have unregistered this screen, so the check keeps the two paths from
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Releases media as soon as finish is called rather than waiting for onDestroy. The web view
     * is cleared, the player is stopped and its receivers unregistered, and both comment views are
     * torn down.
     */
    @Override
    public void finish() {
        super.finish();

        if (imageTextDetailFragment != null) {
            imageTextDetailFragment.clearWebView();
        }

        if (player != null) {
            player.stop();
            player.onUnregisterReceiver();
        }
        if(commentInputView!= null){
            commentInputView.destory();
        }
        if(commentDialogFram != null){
            commentDialogFram.destory();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;


    /**
     * Builds the share popup with this activity as its grid click listener, which
     * onItemClick(AdapterView) handles. The likes, comment and collection entries start out
     * removed from the base grid data.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);//点击回调
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
    }


    /**
     * Filled from the first LivesType3 of the response before initMicroType runs. initImageType
     * reads these for its header, so they are null when the request failed.
     */
    protected String summary;
    protected String imagePath;
    protected String title;

    RecyclerView appfacViewId;
    /**
     * Exists only in the player layout and is null in the image layout, which is why finish,
     * onPause, onResume and stopNativeMedia check it.
     */
    VideoPlayer player;
    ItemVideoAdapter itemVideoAdapter;
    boolean isAutoPlay;

    MicroImageTextDetailFragment imageTextDetailFragment;
    /**
     * Identity key for detail and read-count events. updateLikeNum and reciveReadsCount compare
     * reciver.otherData to it with ==, so an event matches only when it carries this same object;
     * an equal value is not enough.
     */
    protected Object timeStamp;



    /**
     * There are two entry paths. With a data URI, a minimal CatalogItem and ArticleItem are built
     * from its query parameters; otherwise both come from the "catalog" and "data" parcelable
     * extras. The method then records the read, fills the comment badge and requests the
     * micro-live data by article id. The page layout is built only when that request answers.
     */
    public void initView() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String articleId = uri.getQueryParameter("articleid");
            String articleTitle = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);

            articleItem = new ArticleItem();
            // A non-numeric articleid makes Long.valueOf throw; the exception is swallowed and the
            // article keeps no id.
            try {
                articleItem.setTitle(articleTitle);
                if (!TextUtils.isEmpty(articleId))
                    articleItem.setId(Long.valueOf(articleId));
            } catch (Exception e) {
            }

        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }

        // Records a read for the article, and hides the comment area when its isComment flag is
        // "0".
        if (articleItem != null) {
            ReadsInterfaceUtils.addReads(this, articleItem);
            if ("0".equals(articleItem.getIsComment()))
                showCommentRelativeView(false);
        }
        commentDialogFram.articleItem = articleItem;
        commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
        // The badge text is always set, but the badge is shown only for a positive count; with 0
        // comments it stays hidden.
        if (articleItem.getCommentCount() > 0) {
            commentBadgeView.showBadgeText(true);
        } else {
            commentBadgeView.showBadgeText(false);
        }

        mTitlebar_name = findViewById(R.id.mTitlebar_name);
        commentInputView = Utility.findViewById(mRootView, R.id.commentInputView);
        String id = articleItem.getId() + "";
        // The article id is sent as a string. The callback ignores responses that arrive after the
        // activity is destroyed or finishing, so no view work happens on a closed screen.
        DataInvokeUtil.getMicroLiveData(false, "", id, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (isDestroyed() || isFinish) return;
                try {
                    microLiveDetailData = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                    currentType = microLiveDetailData.getData().getMeta().getLiveType();
                    // Only the first LivesType3 supplies the cover, title and summary. An empty
                    // list throws here and is caught; the catch then builds the layout and
                    // hides the loading view.
                    LivesType3 livesType3 = microLiveDetailData.getData().getMeta().getLivesType3().get(0);
                    imagePath = livesType3.getImagepath();
                    title = livesType3.getTitle();
                    summary = livesType3.getSummary();
                    initMicroType();
                    hideLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    // loadingView doubles as a "layout built" marker, because it is found only
                    // after a stub is inflated. A ViewStub leaves the hierarchy once inflated, so
                    // a second build would fail. When the exception came after initMicroType, only
                    // the loading view is hidden.
                    if (loadingView == null) initMicroType();
                    if (loadingView != null) hideLoadingView();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure currentType is still "", so initMicroType builds the image layout
                // with a null title, summary and cover.
                initMicroType();
            }
        });

        // The like button appears only when the article's tagsflag is 1 and the server config has
        // a support value above 0; updateLikeNum repeats this check with the refreshed article.
        showLikeButtonWithConfig(articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0);
    }

    protected void initMicroType() {
        // Needed because the request callbacks, including onFailure, can arrive after the screen
        // has closed.
        if (isDestroyed() || isFinish) return;
        if (!TYPE_PLAYER.equals(currentType)) {//图文
            initImageType();
        } else {
            //音频和视频
            initPlayerType();
        }
    }


    ViewPager viewPager;
    XTabLayout tabLayout;
    protected TextView liveSubscribe;
    protected View readLayout;
    protected TextView readNumb;
    MicroLiveTableAdaptor microLiveTableAdaptor;
    /**
     * Set only in web view mode; onItemClick and changeOrder use it for their JavaScript calls.
     */
    MicroLiveWebviewFragment microLiveWebviewFragment;
    /**
     * Found only inside an inflated stub; the response callback treats null as "no layout built
     * yet".
     */
    View loadingView;

    /**
     * Inflates the player stub and builds three tabs: intro (the image-text detail), the live
     * timeline and comments. The video list, poster and autoplay are not set here; they wait for
     * the presenter's first list in dealVideoType.
     */
    protected void initPlayerType() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_micro_live_type_player);
        viewStub.inflate();
        viewPager = Utility.findViewById(mRootView, R.id.viewPager);
        tabLayout = Utility.findViewById(mRootView, R.id.tableLayout);
        loadingView = Utility.findViewById(mRootView, R.id.loadingView);
        appfacViewId = Utility.findViewById(mRootView, R.id.appfacViewId);
        player = (VideoPlayer) Utility.findViewById(mRootView, R.id.player);
        player.setTimeLabelShowHour(true);
        player.hideButtonBack();
        // Pauses the native player whenever a web page reports that it started its own video, so
        // the two do not play together. The observer is tied to this activity's lifecycle.
        LiveEventBus
            .get("WebViewVideoPlay", WebViewVideoPlay.class)
            .observe(this, new Observer<WebViewVideoPlay>() {
                @Override
                public void onChanged(WebViewVideoPlay t) {
                    player.pause();
                }
            });

        liveSubscribe = Utility.findViewById(mRootView,R.id.live_subscribe);
        liveSubscribe.setVisibility(View.GONE);
        readNumb = Utility.findViewById(mRootView, R.id.readNumb);
        readLayout = Utility.findViewById(mRootView, R.id.readLayout);
        // Hidden and full width until data arrives. dealVideoType narrows it to wrap content when
        // a summary shares its row, and appfac or reciveReadsCount make it visible.
        readLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams1 = readLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        readLayout.setLayoutParams(layoutParams1);
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment microLiveDetailFragment = buildMircoliveDetailFragment();
        imageTextDetailFragment = new MicroImageTextDetailFragment();
        // The intro fragment's own timestamp is adopted, so updateLikeNum and reciveReadsCount
        // accept the events tied to that object.
        timeStamp = imageTextDetailFragment.timeStamp;
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_MICROLIVE", true);
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(bundle);
        MicroCommentFragment newsCommentFragment = new MicroCommentFragment();
        bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putBoolean("appfac", true);
        newsCommentFragment.setArguments(bundle);
        fragments.add(imageTextDetailFragment);
        fragments.add(microLiveDetailFragment);
        fragments.add(newsCommentFragment);

        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragments);
        // Titles are keyed by the map's current size, so they get indices 0, 1 and 2 in the same
        // order the fragments were added.
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.jianjie));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));
        orderImage = (ImageView) Utility.findViewById(mRootView, R.id.order_image);
        orderImage.setOnClickListener(this);
        // Keeping every page alive means the web view and the comment list are not recreated when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The order toggle applies only to the live timeline at index 1; the other tabs hide
            // it.
            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                if (position == 1) {
                    orderImage.setVisibility(View.VISIBLE);
                } else {
                    orderImage.setVisibility(View.GONE);
                }
                setOrderImageSrc();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.appfac_microlive_jinan), DefaultBgUtil.getTintColor(this));
        tabLayout.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this));
        // Opens on the live timeline tab rather than on the intro.
        viewPager.setCurrentItem(1);
        itemVideoAdapter = new ItemVideoAdapter(this, player);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        appfacViewId.setLayoutManager(layoutManager);

        appfacViewId.setAdapter(itemVideoAdapter);
        // The strip of videos stays hidden until dealVideoType finds two or more items.
        appfacViewId.setVisibility(View.GONE);//有2个的时候才显示
        // Full screen is off until a video is prepared; VideoPlayerListenerImplX.onPrepared turns
        // it back on.
        player.toggleFullScreenEnable(false);
        player.setTopControlViewVisible(View.GONE);
        player.setvideoQualityTitleViseble(View.GONE);
        AssetsManager.getTextFromAssetsFile(this, "web/pausewebviewvideo.txt");
        player.setOnPlayerListener(new VideoPlayerListenerImplX() {
            // When a video ends, the player container is hidden and the placeholder poster
            // returns.
            @Override
            public void oncomplete(int index) {
                super.oncomplete(index);
                showPlayerView(false);
            }

            @Override
            public void onVideoTimeUpdate(int currentTimeSeconds, int totalTimeSeconds) {
                super.onVideoTimeUpdate(currentTimeSeconds, totalTimeSeconds);

            }
        });
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }
        itemVideoAdapter.itemClickListener = this;
        // A successful comment submit refreshes the comment tab.
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };
    }

    /**
     * Chooses the live timeline page. When open_micro_webview is 1, it is a web page built from
     * the response's webview_content (empty when no data arrived), and the reference is kept for
     * later JS calls. Otherwise it is the native detail fragment. Both get the article as "data".
     */
    Fragment buildMircoliveDetailFragment() {
        BaseFragment fragment;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).open_micro_webview == 1) {
            String contentWeb = microLiveDetailData != null && microLiveDetailData.getData() != null ? microLiveDetailData.getData().getWebview_content() : "";
            microLiveWebviewFragment = new MicroLiveWebviewFragment(contentWeb);
            fragment = microLiveWebviewFragment;
        } else {
            fragment = new MicroLiveDetailFragment();
        }
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("data", articleItem);
        fragment.setArguments(bundle1);
        return fragment;
    }

    /**
     * Builds the image layout: a header with the cover, title and collapsible summary from the
     * first live item, a read counter pill, and two tabs (timeline and comments). It also starts
     * the article detail request whose answer updateLikeNum receives.
     */
    protected void initImageType() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_micro_live_type_image);
        viewStub.inflate();
        viewPager = Utility.findViewById(mRootView, R.id.viewPager);
        tabLayout = Utility.findViewById(mRootView, R.id.tableLayout);
        loadingView = Utility.findViewById(mRootView, R.id.loadingView);
        readLayout = Utility.findViewById(mRootView, R.id.readLayout);
        GradientDrawable borderDrawable = new DrawableUtils.GradientDrawableBuilder(this, R.drawable.common_gradient_drawable).setColor(0x99000000).setRadius((int) getResources().getDimension(R.dimen.dimen11)).create();
        readLayout.setBackground(borderDrawable);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.common_reads);
        // The decoded icon is mutated before tinting, so the tint does not carry over to other
        // users of the same drawable state.
        Drawable bitmapDrawable = new BitmapDrawable(getResources(), icon).mutate();
        Drawable tintDrawable = Utility.tintDrawable(-1, bitmapDrawable);
        ImageView iconImageJiedu = Utility.findViewById(mRootView, R.id.image_common_reads);
        iconImageJiedu.setImageDrawable(tintDrawable);
        readNumb = Utility.findViewById(mRootView, R.id.readNumb);
        ImageView image_micro_live_title = Utility.findViewById(mRootView, R.id.image_micro_live_title);
        GlideUtils.loadUrl(imagePath, image_micro_live_title, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        TextView titleTextView = Utility.findViewById(mRootView, R.id.tv_micro_live_news_title);
        titleTextView.setText(title);
        CollapsedTextViewAppfac textViewAppfac = Utility.findViewById(mRootView, R.id.tv_micro_live_news_info);
        int themecolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The summary's expand and collapse tips and icons all take the server theme color.
        textViewAppfac.setTipsColor(themecolor);
        Drawable collapsedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_close_12);
        collapsedDrawable = Utility.tintDrawable(themecolor, collapsedDrawable);
        textViewAppfac.setCollapsedDrawable(collapsedDrawable);
        Drawable expandedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_open_12);
        expandedDrawable = Utility.tintDrawable(themecolor, expandedDrawable);
        textViewAppfac.setExpandedDrawable(expandedDrawable);
        textViewAppfac.setCollapsedText(getResources().getString(R.string.collapsed));
        textViewAppfac.setExpandedText(getResources().getString(R.string.open_detail));
        textViewAppfac.setShowTipsTextAndDrawable(true);
        textViewAppfac.setText(summary);
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment microLiveDetailFragment = buildMircoliveDetailFragment();
        MicroCommentFragment newsCommentFragment = new MicroCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putBoolean("appfac", true);
        newsCommentFragment.setArguments(bundle);
        fragments.add(microLiveDetailFragment);
        fragments.add(newsCommentFragment);
        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragments);
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));
        orderImage = (ImageView) Utility.findViewById(mRootView, R.id.order_image);
        orderImage.setOnClickListener(this);
        // Unlike the player layout, the toggle starts out visible, because the first page here is
        // the timeline.
        orderImage.setVisibility(View.VISIBLE);
        setOrderImageSrc();
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The toggle shows for any page that implements IMicroLiveX, rather than by a fixed
            // index.
            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                if (microLiveTableAdaptor.getItem(position) instanceof IMicroLiveX) {
                    orderImage.setVisibility(View.VISIBLE);
                } else {
                    orderImage.setVisibility(View.GONE);
                }
                setOrderImageSrc();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.appfac_microlive_jinan), DefaultBgUtil.getTintColor(this));
        tabLayout.setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(this));
        viewPager.setCurrentItem(0);
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };
        // The detail request sends the catalog id, or "" when there is no catalog, and the user id
        // only when the user is logged in.
        String columnId = catalogItem != null ? catalogItem.getCatid() : "";
        NormalNewsDetailControl mNewsDetailControl = new NormalNewsDetailControl();
        String userSid = UserInfo.getUserInfo(this).isLogin() ? UserInfo.getUserInfo(this).getUserid() : "";
        // A freshly boxed Long, so only events that carry this exact object match; another Long
        // with the same millis would still fail the == check.
        timeStamp = System.currentTimeMillis();
        mNewsDetailControl.getDetail(articleItem.getId(), columnId, userSid, timeStamp);

    }

    /**
     * The content is cleared on the shared articleItem itself. Later reads on this screen, such as
     * readEnter and readExit in onStart and onStop, therefore get null content.
     */
    protected void intoComment(){
        if (articleItem == null) return;
        Intent intent = new Intent();
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, XCommentActivity.class);
        startActivity(intent);
    }


    /**
     * 显示收藏按钮状态
     *
     * @param bool 是否收藏
     */
    protected void showCollectionBtnStatus(boolean bool) {
        // The icon URL comes from the detail style config; the bundled collected or uncollected
        // drawable serves as the fallback.
        if (bool) {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null ,getResources().getDrawable(R.drawable.common_collected));

        } else {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null ,getResources().getDrawable(R.drawable.common_un_collect));

        }
    }


    /**
     * Index of the item loaded in the player. -2 matches no adapter position, so the first
     * onItemClick never takes the same-item early return.
     */
    int playIndex = -2;
    /**
     * The newest statistics task. updateStatistics replaces it on each tick, so cancelling this
     * field stops the chain.
     */
    private TimerTask task;
    protected ViewGroup playerRoot;
    protected ImageView placeImage;
    protected FrameLayout placeholderView;

    /**
     * Swaps between the live player container and the placeholder poster; after each call exactly
     * one of the two is visible.
     */
    protected void showPlayerView(boolean isShow) {
        if (isShow) {
            playerRoot.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        } else {
            playerRoot.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one live item into the player. Tapping the item already loaded only turns isAutoPlay
     * on when immediate play is asked for, and leaves playback as it is. A new item gets a single
     * standard-quality line from its videopath, which replaces the player's media list. Afterwards
     * isAutoPlay is forced on, so later taps start at once.
     */
    @Override
    public void onItemClick(int playIndex, boolean isPlayImmediated, BaseRecyclerAdapter ba) {
        showPlayerView(true);
        if (playIndex == this.playIndex) {
            if (isPlayImmediated) {
                isAutoPlay = true;
            }
            return;
        }


        this.playIndex = playIndex;
        LivesType3 liveType3Bean = itemVideoAdapter.getItem(playIndex);
        player.setErrorViewVisible(View.GONE);
        player.stop();
        player.setvideoQualityTitleViseble(View.GONE);
        VideoPlayObj videoPlayObj = new VideoPlayObj();
        videoPlayObj.setTitle(liveType3Bean.getContent());
        VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
        item.setAddress(liveType3Bean.getVideopath());
        item.setQuality(getString(R.string.standard_quility));
        videoPlayObj.getMediaItem().add(item);

        player.getMediaObjs().clear();
        player.addMediaObjs(videoPlayObj);
        player.setTopControlViewVisible(View.VISIBLE);
        player.setAutoPlay(isAutoPlay);
        player.showVideoTitle();
        player.setPoster(liveType3Bean.getImagepath());
        GlideUtils.loadUrl(liveType3Bean.getImagepath(), placeImage);
        player.setCollectionBtnVisible(false);
        player.setShareBtnVisible(false);
        // An item with an empty videopath shows only its poster, without a center play button.
        if (TextUtils.isEmpty(liveType3Bean.getVideopath())) {
            player.showPlayCenterButton(false);
        } else {
            player.showPlayCenterButton(true);
        }
        player.setPosterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // For example, dealVideoType calls onItemClick(0, false, ...) with isAutoPlay false when
        // the poster is a network URL; the placeholder then stays until the user taps it.
        if (isAutoPlay || isPlayImmediated) {
            showPlayerView(true);
            player.setVisibility(View.VISIBLE);
            player.resume_button_playstatus();
            player.showLoadingView();

            if (isPlayImmediated) {
                player.setAutoPlay(true);
            }
        } else {
            showPlayerView(false);
        }

        // The list holds the one line just added, so index 0 is handed to the player and the
        // 60-second statistics chain restarts for this item.
        if (videoPlayObj.getMediaItem().size() > 0) {
            player.playVideobj(0);
            if (task != null) task.cancel();
            updateStatistics();
        }
        player.data = playIndex;
        isAutoPlay = true;
        // Half a second later the web timeline is asked to stop its own media through
        // stopH5MediaPlay, so page media does not play over the native player.
        mRootView.postDelayed(() -> {
            if (microLiveWebviewFragment != null && microLiveWebviewFragment.webview != null) {
                microLiveWebviewFragment.webview.loadUrl("javascript:stopH5MediaPlay()");
            }
        }, 500);
    }

    /**
     * Posted through the JavaScript interface when H5 media starts, and pauses native playback.
     * The guard skips the call when no player layout exists or the screen is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopNativeMedia(MJavaScriptInterface.H5CallStopNativeMedia call) {
        if (player == null || isDestroyed()) {
            return;
        }
        player.pause();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // pagePause marks that this pause came from the activity leaving the foreground;
            // onResume clears it but does not restart playback.
            player.pagePause = true;
            player.pause();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.pagePause = false;
        }
        if(articleItem != null) {
            // Like and collection state are queried again on every resume, so changes made on
            // other screens show up on return.
            LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, new View[]{likeBadgeView});
            collectionController.checkCollection();
        }
    }

    /**
     * Share grid taps go to ShareGridClickUtil together with the position, the current article and
     * catalog, collectionController and the grid data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, null, this);
    }


    /**
     * Both the tab-bar image and the order icon toggle the timeline order, and the web page is
     * told when it is in use.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.table_image_video || v.getId() == R.id.order_image) {
            changeOrder(true);
        }

    }

    /**
     * Flips order between 0 and 1; any other value is left as it is. In web view mode the page
     * gets callOrderJS only when tellWebView is true. Otherwise a ChangeMicroLiveDetailOrderEvent
     * is posted, with data true for order 0. The icon is redrawn in both cases.
     */
    private void changeOrder(boolean tellWebView) {
        if (order == 0) {
            order = 1;
        } else if (order == 1) {
            order = 0;
        }
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).open_micro_webview == 1) {
            if (tellWebView && microLiveWebviewFragment != null) {
                microLiveWebviewFragment.callOrderJS(order);
            }
        } else {
            ChangeMicroLiveDetailOrderEvent changeMicroLiveDetailOrderEvent = new ChangeMicroLiveDetailOrderEvent();
            changeMicroLiveDetailOrderEvent.setData(order == 0 ? true : false);
            EventBus.getDefault().post(changeMicroLiveDetailOrderEvent);
        }
        setOrderImageSrc();
    }

    protected ImageView orderImage;

    /**
     * setOrderImageSrc shows the up icon for 0 and the down icon for any other value.
     */
    public int order = 0;

    protected void setOrderImageSrc() {
        if (order == 0) {
            orderImage.setImageResource(R.drawable.text_image_order_up);
        } else {
            orderImage.setImageResource(R.drawable.text_image_order_down);
        }
    }

    /**
     * All three collection callbacks re-enable the collect button. The two status callbacks also
     * redraw its icon, while an error keeps the previous icon.
     */
    @Override
    public void onCollectionStatus(boolean b) {
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(b);
    }

    @Override
    public void onCollectionOk(boolean b, String s) {
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(b);
    }

    @Override
    public void onCollectionErr(String s) {
        bottomCollectionBtn.setEnabled(true);
    }


    protected CollectionController collectionController;

    /**
     * Player listener that hides the title bar in full screen and silences other audio whenever a
     * video is prepared or resumed.
     */
    class VideoPlayerListenerImplX extends VideoPlayerListenerImpl {
        @Override
        public void ontoggleFullScreen(int index, boolean isfullScreen) {
            super.ontoggleFullScreen(index, isfullScreen);
            if (isfullScreen) {
                mTitileBar.setVisibility(View.GONE);
            } else {
                mTitileBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPrepared(int index) {
            super.onPrepared(index);
            stopAudio();
            // Re-enables the full-screen toggle that initPlayerType disabled, now that a video is
            // ready.
            player.toggleFullScreenEnable(true);
        }

        @Override
        public void onResume(int index) {
            super.onResume(index);
            stopAudio();
        }

        @Override
        public void onpause(int index) {
            super.onpause(index);
        }


    }

    /**
     * Silences other audio in three ways: the VOD service command, the live audio stop, and a
     * local "HideAction" broadcast.
     */
    protected void stopAudio() {
        stopPlay();
        KillMusicUtils.stopAudioLive(this);
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    NewsLikePresenter newsLikePresenter;

    /**
     * Presenter-side teardown. It acts only when itemVideoAdapter exists, which is in the player
     * layout: it empties the tab adapter and the video list, then drops the adapter reference.
     */
    @Override
    public void destory() {
        if (itemVideoAdapter != null) {
            microLiveTableAdaptor.removeAllItem();
            itemVideoAdapter.getData().clear();
            itemVideoAdapter.setData(null);
            itemVideoAdapter = null;
        }
    }

    /**
     * The first back press leaves full screen; the screen closes only when it is not in full
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (player != null && player.isFullScreen()) {

            player.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    MicroLivePrestener createPresenter() {
        return new MicroLivePrestener(this);
    }

    @Override
    public void errorCall() {

    }

    /**
     * Hook for live items in the image layout; it does nothing in this class.
     */
    protected void dealImageType() {

    }

    /**
     * Set by the first non-null list, so dealVideoType builds the player area only once and
     * ignores later presenter updates.
     */
    boolean isInit = false;
    /**
     * Presenter callback with the live items. The image layout sends them to dealImageType and the
     * player layout to dealVideoType.
     */
    @Override
    public void updateVideoLiveStream(List<LivesType3> liveType3Bean) {
        if (!TYPE_PLAYER.equals(currentType)) {
            dealImageType();
        } else {
            dealVideoType(liveType3Bean);
        }
    }

    /**
     * One-time setup of the player area from the first item list. The first item supplies the
     * summary, poster and live status, and the status picks the path. Trailer or ended tries the
     * extension's main-video setup and otherwise shows only the poster. Live, replay or an empty
     * status loads item 0 behind the placeholder. An empty list shows the article's default image
     * instead.
     */
    protected void dealVideoType(List<LivesType3> liveType3Bean) {
        if (!isInit && liveType3Bean != null) {
            isInit = true;
            ImageView poster = Utility.findViewById(mRootView, R.id.poster);
            playerRoot = Utility.findViewById(mRootView, R.id.root_view_player);
            playerRoot.setVisibility(View.VISIBLE);
            placeholderView = Utility.findViewById(mRootView, R.id.placeholder_poster);
            ImageView placeholderPlay = placeholderView.findViewById(R.id.placeholder_poster_play);
            placeholderPlay.setImageResource(R.drawable.ppllaayyiiccoonn);
            placeholderView.setOnClickListener(v -> {
                player.resume_button_playstatus();
                showPlayerView(true);
                player.centerBigPlayClick();
            });
            String defaultImageUri = "";
            // The default image is the first custom-style image, or the article logo when there is
            // none; it is used only in the branch where no items are loaded.
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getImgPath() != null && articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                defaultImageUri = articleItem.getCmsCustomStyle().getImgPath().get(0);

            } else {
                defaultImageUri = articleItem.getLogo();
            }
            // Items load only into an empty adapter; a non-empty list that meets a non-empty
            // adapter falls through to the default-image branch.
            if (liveType3Bean != null && liveType3Bean.size() > 0 && itemVideoAdapter.getItemCount() == 0) {
                if (!TextUtils.isEmpty(liveType3Bean.get(0).getSummary())) {
                    liveSubscribe.setText(liveType3Bean.get(0).getSummary());
                    liveSubscribe.setVisibility(View.VISIBLE);
                    // When there is a summary it shares the row with the read pill, so the pill
                    // shrinks to its content; without one, the pill takes the full width.
                    ViewGroup.LayoutParams layoutParams = readLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    readLayout.setLayoutParams(layoutParams);
                } else {
                    liveSubscribe.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = readLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    readLayout.setLayoutParams(layoutParams);
                }
                // player.data holds the loaded item index, which onItemClick also sets; here it is
                // preset to 0 only when autoplay is off.
                if (!isAutoPlay) {
                    player.data = 0;
                }
                itemVideoAdapter.getData().clear();
                itemVideoAdapter.getData().addAll(liveType3Bean);
                itemVideoAdapter.notifyDataSetChanged();
                // For example, one item keeps the strip hidden, while three items show it so the
                // user can switch between them.
                if (itemVideoAdapter.getItemCount() >= 2) {
                    appfacViewId.setVisibility(View.VISIBLE);
                } else {
                    appfacViewId.setVisibility(View.GONE);
                }
                LivesType3 lives = liveType3Bean.get(0);
                String imagePath = lives.getImagepath();
                String liveStatus = lives.getLiveStatus();
                placeImage = placeholderView.findViewById(R.id.placeholder_poster_back);
                placeImage.setBackgroundColor(0xff000000);
                GlideUtils.loadUrl(imagePath, placeImage);
                poster.setBackgroundColor(0xff000000);
                GlideUtils.loadUrl(imagePath, poster);
                if (!TextUtils.isEmpty(liveStatus)) {
                    // For replay or ended status the order is flipped 100 ms later, so starting
                    // from 0 it becomes 1. Passing false means that in web view mode the page
                    // itself gets no callOrderJS.
                    if (liveStatus.equals(getResources().getString(R.string.m_review))||liveStatus.equals(getResources().getString(R.string.m_end))) {
                        placeImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeOrder(false);
                            }
                        },100);
                    }
                    // An ended status matches both this branch and the one above. When
                    // setLiveType3MainType2Video returns false, the player is hidden and the
                    // poster shows without a play icon.
                    if (liveStatus.equals(getResources().getString(R.string.m_trailer)) || liveStatus.equals(getResources().getString(R.string.m_end))) {
                        if(!MicroLiveDetailExtKt.setLiveType3MainType2Video(this, lives)) {
                            player.setVisibility(View.GONE);
                            poster.setVisibility(View.VISIBLE);
                            showPlayerView(false);
                            placeholderPlay.setVisibility(View.GONE);
                        }
                    } else if (liveStatus.equals(getResources().getString(R.string.m_live)) || liveStatus.equals(getResources().getString(R.string.m_live1)) || liveStatus.equals(getResources().getString(R.string.m_live2)) || liveStatus.equals(getResources().getString(R.string.m_review))) {
                        showPlayerView(false);
                        if (!URLUtil.isNetworkUrl(imagePath)) {
                            isAutoPlay = true;
                        } else {
                            isAutoPlay = false;
                        }

                        // With no video path, the play icon is hidden and the placeholder's click
                        // becomes a no-op, so tapping it does nothing.
                        if (TextUtils.isEmpty(liveType3Bean.get(0).getVideopath())) {
                            placeholderPlay.setVisibility(View.GONE);
                            placeholderView.setOnClickListener(v -> {
                            });
                        } else {
                            placeholderPlay.setVisibility(View.VISIBLE);
                        }
                        onItemClick(0, false, itemVideoAdapter);
                    }

                } else {
                    // An empty status is handled exactly like a live one.
                    showPlayerView(false);
                    if (!URLUtil.isNetworkUrl(imagePath)) {
                        isAutoPlay = true;
                    } else {
                        isAutoPlay = false;
                    }

                    if (TextUtils.isEmpty(liveType3Bean.get(0).getVideopath())) {
                        placeholderPlay.setVisibility(View.GONE);
                        placeholderView.setOnClickListener(v -> {
                        });
                    } else {
                        placeholderPlay.setVisibility(View.VISIBLE);
                    }
                    onItemClick(0, false, itemVideoAdapter);
                }
            } else {
                // With nothing to list, the player is hidden and the article's default image fills
                // both the poster and the placeholder.
                poster.setBackgroundColor(0xff000000);
                player.setVisibility(View.GONE);
                poster.setVisibility(View.VISIBLE);
                GlideUtils.loadUrl(defaultImageUri, poster);
                GlideUtils.loadUrl(defaultImageUri, placeImage);
                showPlayerView(false);
            }
        }

    }

    @Override
    public void hideLoadingView() {
        // Relies on a layout having been inflated, because loadingView exists only inside the
        // stubs.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onLikeClick() {

    }

    /**
     * Sticky detail result for this article, accepted only when it carries the timeStamp object.
     * It replaces articleItem with the received copy, then refreshes comment visibility, the
     * spider or read pill, the comment badge, the title bar, the like state and the player title.
     * Finally it removes the sticky event so that it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLikeNum(ArticleItemReciver reciver) {
        if (reciver.otherData != timeStamp) return;
        articleItem = reciver.articleItem;
        showCommentRelativeView("1".equals(articleItem.getIsComment()));
        appfac();
        commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
        if (articleItem.getCommentCount() > 0) {
            commentBadgeView.showBadgeText(true);
        } else {
            commentBadgeView.showBadgeText(false);
        }
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
        EventBus.getDefault().removeStickyEvent(reciver);
        boolean openLike = articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0;
        if (openLike) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            likeBadgeView.setArticleItem(articleItem);
            likeBadgeView.setLikeNum(articleItem);
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, this);
        }
        showLikeButtonWithConfig(openLike);
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }

    }

    /**
     * Chooses between the spider view and the read pill. When the view exists and the article has
     * spider data, the spider is shown and the pill hidden; otherwise the spider is hidden and the
     * pill shown.
     */
    void appfac() {
        AppfacSpider spider = findViewById(R.id.appfacSpider);
        if (spider != null && articleItem.getSpider() != null) {
            spider.setArticleItem(articleItem);
            spider.appfac(true);
            spider.goneSpiderPushTime();
            readLayout.setVisibility(View.GONE);
        } else {
            if (readLayout != null) {
                if (spider != null) {
                    spider.setVisibility(View.GONE);
                }
                readLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected long readformShow;
    private boolean readsHandled;

    /**
     * When state is true, the read count is shown in the pill and passed to the spider; when it is
     * false, only the analytics call with the virtual increment is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver reciver) {
        // Same identity match as updateLikeNum. A match is handled only once; the screen stays
        // registered, so later events such as H5CallStopNativeMedia still reach it.
        if (reciver.otherData == timeStamp && !readsHandled) {
            readsHandled = true;
            if (reciver.state) {
                AnalysisUtils.readsAnalysis(this, articleItem, reciver.virtualIncrement);
                readformShow = reciver.reads;
                readNumb.setVisibility(View.VISIBLE);
                readNumb.setText(readformShow + "");
                AppfacSpider spider = findViewById(R.id.appfacSpider);
                if (spider != null) {
                    spider.setReads(readformShow);
                }
                readLayout.setVisibility(View.VISIBLE);
            } else {
                AnalysisUtils.readsAnalysis(this, articleItem, reciver.virtualIncrement);
            }
        }
    }


    /**
     * Sets up the comment button and its badge, the comment input's cancel action and the likes
     * entry. It then gives the title bar's more button a listener that rebuilds and shows the
     * share grid the same way onShareClick does.
     */
    protected void decideTitileBarStyle(boolean hasCollected, int isZan, long zanCount) {
        boolean showComment = isShowComment(articleItem);
        if (showComment) {
            showCommentButtonWithConfig(true);
            commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
            commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInputComment();
                }
            });

        } else {
            showCommentButtonWithConfig(false);
        }
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, isZan, zanCount);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (articleItem != null) {
                    if (collectionController.isCollected()){
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    }else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }
                    if("0".equals(articleItem.getIsComment()))
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                }
                int themecolor = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, themecolor);
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        mTitlebar_MoreContainer.setOnClickListener(listener);
    }

    protected void hideInputComment() {
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /**
     * readEnter here and readExit in onStop bracket each visible period with the article's id,
     * domain, url, title and content; the content may be null after intoComment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (articleItem != null) {
            UserInfo user = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(user, articleItem.getId() + "",
                    DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo user = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(user, articleItem.getId() + "",
                    DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    /**
     * Reports 60 seconds of live viewing every 60 seconds. Each run reports and then calls this
     * method again, which creates a new Timer with a one-shot task. For example, three
     * uninterrupted minutes send three reports of 60. Cancelling task, as onItemClick and
     * onDestroy do, stops the chain before its next tick.
     */
    private void updateStatistics() {
        task = new TimerTask() {
            // Runs on the Timer's background thread; the user's mobile and the article id and
            // title are read afresh on each tick.
            @Override
            public void run() {
                StatisticsMainInit.livePlay(UserInfo.getUserInfo(MicroLiveDetailActivity.this).mobile,
                        String.valueOf(articleItem.getId()), articleItem.getTitle(), 60);
                updateStatistics();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 60 * 1000L);
    }
}
