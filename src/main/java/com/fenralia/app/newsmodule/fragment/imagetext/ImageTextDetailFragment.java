/*
 * Shows one news article as native header views above a WebView body, with optional video, audio,
 * read-aloud, likes, rewards, keywords and ads. initView builds the helpers and may render HTML
 * handed over in static fields. It then requests the detail, whose tagged reply arrives on
 * EventBus in success and fills the header through setNewsData. ParseHTMLDataTask rewrites the
 * HTML with jsoup off the main thread, indexing images, registering iframes and marking media
 * nodes, and then loads it into the WebView, whose page script calls back through
 * @JavascriptInterface methods. timeStamp tags every request so bus replies meant for other
 * instances are dropped, and webViewInsertHandle keeps native players aligned with the page during
 * parsing, scrolling, zooming and lifecycle changes.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.model.eventbus.event.GetSupportEvent;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceCommentSet;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.CustomColumns;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.adaptor.adv.DetailAdvBaseHolder;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.recommend.RelatedRecommendationListFragment;
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface;
import com.fenralia.app.newsmodule.model.JSImgItem;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.pay.GiveMoneyDialog;
import com.fenralia.app.newsmodule.pay.GivenMoneyPeopleListAdapter;
import com.fenralia.app.newsmodule.pay.GivenMoneyResult;
import com.fenralia.app.newsmodule.pay.PaidMetas;
import com.fenralia.app.newsmodule.pay.PayAmountListener;
import com.fenralia.app.newsmodule.utils.AdDataInvoker;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.newsmodule.utils.WebViewInsertHandle;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.newsmodule.view.AppfacSpider;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.newsmodule.view.WeatherSetter;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.read.ReadNewsObject;
import com.utils.read.ReadPlayView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageTextDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleItemReciver>
        , ILikesNumUpdate, WebBrowser.ZoomTouchListener, View.OnClickListener, GiveMoneyDialog.GivenMoneyStatus {
    /**
     * Prepended to the cached font path when the font placeholder in parsed HTML is replaced,
     * turning a cache path into a file URL the WebView can load.
     */
    public static final String NATIVE_STORAGE_PREFIX = "file://";
    public static final String FROM_SHANSHIPIN = "FROM_SHANSHIPIN";
    public static final String FROM_MICROLIVE = "FROM_MICROLIVE";
    /**
     * Js2GroupImage and ANDROID_IFRAME are names under which this fragment itself is exposed to
     * page JavaScript in addJavaScript; clearWebView removes them by the same names.
     */
    public static final String Js2GroupImage = "Js2GroupImage";
    /**
     * Written into each processed img tag's onclick as "webImgClick(this);", so the page script
     * must define a function of that name.
     */
    public static final String WebImgClick = "webImgClick";
    public static final String FROM_VOD = "FROM_VOD";
    public static final String ANDROID_IFRAME = "android_iframe";
    /**
     * Maps an iframe's act_id URL parameter to that iframe's DOM id; it is filled on the parse
     * thread and read from JavaScript bridge calls in setIFrameHeight, hence the synchronized
     * wrapper. Being static, it is shared by every instance and cleared at the start of each
     * parse.
     */
    public static final Map<String, String> iframe_vote_releationship = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Placeholder text that parseHTMLNode replaces, across the whole rendered HTML, with a file
     * URL to the cached custom font.
     */
    public static final String APPFACTORY_CLIENT_LOCAL_FONT_SRC = "APPFACTORY_CLIENT_LOCAL_FONT_SRC";
    public static final String PACKAGE_FONT_SRC = "file:///android_asset/font/font.ttf";
    /**
     * Static hand-off from the list screen: when set, setQuickData renders this HTML, with
     * video_arr and audio_arr as JSON array text, before the detail request returns, then nulls
     * all three so the next fragment does not reuse them.
     */
    public static String listHtmlData;
    public static String video_arr;
    public static String audio_arr;
    public ViewGroup layoutReadNumber;
    /**
     * Boxed once per instance and passed as the request tag; bus handlers compare received tags
     * against it with reference equality, so only replies carrying this very object are accepted.
     */
    public Object timeStamp = System.currentTimeMillis();
    public NewsLikePresenter newsLikePresenter;
    public WebBrowser mWebView;
    public static final String XIN_ZHI_GET = "xin_zhi";
    /**
     * Latest HTML parse task, kept so onDestroy can cancel it.
     */
    ParseHTMLDataTask task;
    private ViewGroup layoutLike;
    private ViewGroup layoutRootTitleInfo;
    private AppfacSpider layoutSpiderInfo;
    private ConstraintLayout layoutNormalInfo;
    private ViewGroup layoutQingHai;
    private ViewGroup layoutQingHai2;
    private ArticleItem article;
    private CatalogItem catalogItem;
    private TextView tvNewsTitle;
    private TextView tvSource;
    private TextView tvAuthor;
    private TextView tvPublishDate;
    private TextView tvDisclaimer;
    private TextView tvEditor;
    private TextView tvReadNumber;
    private ImageView ivReadNumber;
    private TextView tvQingHaiSource;
    private TextView tvQingHaiAuthor;
    private TextView tvQingHaiPublishDate;
    private TextView tvQingHaiEditor;
    private ImageView ivLikeView;
    private TextView tvLikeNumber;
    private NestedScrollView mScrollView;
    private View videoLayout;
    private CollectionController collectionController;
    private ImageView ivVideoThumb;
    private VideoPlayer mVideoPlayer;
    private VideoAdDataCallBack videoAdDataCallBack;
    public boolean fromShanShiPin = false;
    private PowerStateReciver powerStateReciver;
    private NormalNewsDetailControl normalNewsAdControl;
    private WebViewInsertHandle webViewInsertHandle;
    private boolean readResponsed = false;
    private boolean isVoteMode = false;
    /**
     * True once setQuickData rendered list data; success then skips setNewsData and initReadNews
     * so the page is not rebuilt.
     */
    boolean isUseListData = false;
    private WrapLinearLayout layoutKeyWord;
    private AdDataInvoker adDataInvoker;
    private ImgTxtNewsFontControl imgTxtNewsFontControl;
    private View weatherView;
    private PayAmountListener amountListener;
    private ReadNewsObject.PlayerStatusListener playerStatusListener;
    private View rewardView;
    private TextView tvRewardTitle;
    private boolean isFromeVod;
    private View readLayout;
    private View readNews;
    private ReadPlayView readPlayView;
    private RecyclerView giveMoneyPeople;
    private GivenMoneyPeopleListAdapter givenMoneyPeopleListAdapter;
    private GiveMoneyDialog giveMoneyDialog;
    /**
     * Last HTML passed to showHTMLData, kept so onResume can parse it again; nulled in onDestroy.
     */
    private String orginHTMLData;
    boolean fromMicroLive = false;
    boolean isFullScreen = false;
    private LinearLayout mRelateRootView;
    private RelatedRecommendationListFragment rrf;
    private ShowSwitch mShowSwitch;
    private AbsoluteLayout floatPlayerContainer;
    private DetailAdvBaseHolder detailAdTopHolder;
    private DetailAdvBaseHolder detailAdBottomHolder;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private AppConfig appConfig;
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverInfo;

    /**
     * Detaches the fragment's two bridge names and destroys the WebView; any exception from a
     * WebView already torn down is swallowed.
     */
    public void clearWebView() {
        if (mWebView != null) {
            try {
                mWebView.removeJavascriptInterface(Js2GroupImage);
                mWebView.removeJavascriptInterface(ANDROID_IFRAME);
                mWebView.destroy();
            } catch (Exception err) {
            }
        }
    }

    /**
     * Images collected in document order during parsing; an image's position here equals the
     * android_imgindex attribute written into its tag, which openImgAlbum receives back.
     */
    private ArrayList<JSImgItem> webImages = new ArrayList<JSImgItem>();

    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Registered before arguments are read so the sticky detail reply, the reads count and ad
        // events posted later reach this instance; unregistered in onDestroy or on the first
        // matching reads count.
        EventBus.getDefault().register(this);
        // Either parcelable may be absent; initInstance replaces a null catalog or article with
        // empty objects.
        catalogItem = (CatalogItem) getFragmentArguments().getParcelable("catalog");
        article = (ArticleItem) getFragmentArguments().getParcelable("data");
        isFromeVod = getFragmentArguments().getBoolean(FROM_VOD, false);
        fromMicroLive = getFragmentArguments().getBoolean(FROM_MICROLIVE, false);
        fromShanShiPin = getFragmentArguments().getBoolean(FROM_SHANSHIPIN, false);
    }

    /**
     * <ol type="1">
     * <li>findViewById</li>
     * <li>初始化实例</li>
     * <li>注册广播</li>
     * <li>给ScrollView添加滑动监听</li>
     * <li>添加js_Java交互接口</li>
     * <li>设置微直播的背景颜色</li>
     * <li>设置微直播所需要的UI变化</li>
     * <li>设置快速加载的数据</li>
     * <li>获取内容详情</li>
     * </ol>
     */
    @Override
    public void initView() {
        // Order matters: views must be found before initInstance hands mWebView and
        // floatPlayerContainer to its helpers, and initInstance must build webViewInsertHandle,
        // serverInfo and appConfig before setQuickData and getNewsDetail use them.
        findViewById();
        initInstance();
        registerReceiver();
        setScrollListener();
        addJavaScript();
        setMicroLiveWebBackGround();
        setFromMicroLive();
        setQuickData();
        getNewsDetail();
        // The loading state appears only when the host is an ImageTextDetailActivity; it is closed
        // once the WebView first grows in height or the video ad chain ends.
        showActivityStateView("loading");
    }

    @Override
    protected void initOther() {
        super.initOther();
        // A pay type of "1" inside ImageTextDetailActivity triggers AppfacBuyEnableUtils.refresh;
        // the saved font scale level is then reapplied, with its percentage looked up in
        // AppConfig.zoomSize.
        if ("1".equals(article.getPayType()) && getActivity() instanceof ImageTextDetailActivity) {
            AppfacBuyEnableUtils.refresh(getActivity(), false);
        }
        resizeFont(appConfig.getDetailFontScaleLevel(), AppConfig.zoomSize.get(appConfig.getDetailFontScaleLevel()));
    }

    private void initInstance() {
        // Null defaults let the rest of the fragment dereference catalogItem and article without
        // checks.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        if (article == null) {
            article = new ArticleItem();
        }

        // Inside ImageTextDetailActivity the like presenter also drives the activity's like badge
        // view; elsewhere it uses only this fragment's callbacks.
        if (getActivity() instanceof ImageTextDetailActivity) {

            ImageTextDetailActivity activity = (ImageTextDetailActivity) getActivity();
            newsLikePresenter = new NewsLikePresenter(getActivity(), this, activity.getLikeBadgeView());
        } else {
            newsLikePresenter = new NewsLikePresenter(getActivity(), this);
        }

        mShowSwitch = article.getmShowSwitch();
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity());
        appConfig = new AppConfig(getContext());

        powerStateReciver = new PowerStateReciver();
        normalNewsAdControl = new NormalNewsDetailControl();

        collectionController = new CollectionController(getActivity(), catalogItem, article, null);
        imgTxtNewsFontControl = new ImgTxtNewsFontControl(getActivity());
        // Needs mWebView already found, so findViewById must run first.
        imgTxtNewsFontControl.setWebViewFont(mWebView, imgTxtNewsFontControl.getWebViewFont(getActivity()));
        webViewInsertHandle = new WebViewInsertHandle(getActivity(), article, catalogItem, mWebView);
        // The insert handle overlays native players in floatPlayerContainer, which
        // setScrollListener keeps scrolled in step with the page.
        webViewInsertHandle.floatPlayerContainer = floatPlayerContainer;
    }

    private void findViewById() {
        weatherView = findViewById(R.id.weatherView);
        layoutNormalInfo = (ConstraintLayout) findViewById(R.id.normalInfoLayout);
        floatPlayerContainer = (AbsoluteLayout) findViewById(R.id.floatPlayerContainer);
        mScrollView = (NestedScrollView) findViewById(R.id.mNewsdetailContent);
        loadingView = findViewById(R.id.mLoadingView);
        mWebView = (WebBrowser) findViewById(R.id.mNewsContentView);
        layoutKeyWord = (WrapLinearLayout) findViewById(R.id.keyContainer);
        layoutSpiderInfo = (AppfacSpider) findViewById(R.id.appfacSpider);
        layoutLike = (ViewGroup) findViewById(R.id.likeContainer);
        rewardView = findViewById(R.id.giveMoney);
        giveMoneyPeople = (RecyclerView) findViewById(R.id.giveMoneyPeople);
        tvRewardTitle = (TextView) findViewById(R.id.giveMoneyTitle);
        tvAuthor = (TextView) findViewById(R.id.authorName);
        layoutQingHai = (ViewGroup) findViewById(R.id.layout_qinghai);
        layoutQingHai2 = (ViewGroup) findViewById(R.id.layout_qinghai2);
        tvQingHaiSource = (TextView) findViewById(R.id.text_qinghai_resource);
        tvQingHaiAuthor = (TextView) findViewById(R.id.text_qinghai_author);
        tvQingHaiPublishDate = (TextView) findViewById(R.id.text_qinghai_publish_data);
        tvQingHaiEditor = (TextView) findViewById(R.id.text_qinghai_bianji);

        videoLayout = findViewById(R.id.videoLayout);
        layoutRootTitleInfo = (ViewGroup) findViewById(R.id.mNewsTitleContainer);
        tvNewsTitle = (TextView) findViewById(R.id.mNewsTitle);
        tvSource = (TextView) findViewById(R.id.mNewsSource);
        tvPublishDate = (TextView) findViewById(R.id.mNewsPublishDate);
        tvReadNumber = (TextView) findViewById(R.id.newsHitCountLabel);
        mRelateRootView = (LinearLayout) findViewById(R.id.relateLayout);
        ivReadNumber = (ImageView) findViewById(R.id.hitLogo);
        layoutReadNumber = (ViewGroup) findViewById(R.id.hitContainer);
        ivLikeView = (ImageView) findViewById(R.id.newsDetailLike);
        tvEditor = (TextView) findViewById(R.id.mDuty);
        tvDisclaimer = (TextView) findViewById(R.id.mDisclaimer);
        tvLikeNumber = (TextView) findViewById(R.id.newsDetailLikeCount);
        readLayout = findViewById(R.id.readLayout);
        readNews = findViewById(R.id.readNews);
        readPlayView = (ReadPlayView) findViewById(R.id.mReadPlayView);
    }

    private void initReadNews() {
        // Spider articles show their own header, so the read-aloud views are taken from
        // layoutSpiderInfo instead of the fragment layout; that header must be inflated before
        // this runs.
        if (article.getSpider() != null) {
            readPlayView = layoutSpiderInfo.getReadPlayView();
            readNews = layoutSpiderInfo.getReadNews();
            readLayout = layoutSpiderInfo.getReadLayout();
        }
        // Read-aloud is offered only when the server flag show_text_audio is 1 and the article
        // carries a text audio URL; otherwise readLayout keeps its layout visibility and no
        // listener is added.
        if (serverInfo.show_text_audio == 1 && !TextUtils.isEmpty(article.getText_audio_url())) {
            readLayout.setVisibility(View.VISIBLE);
            readPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the play view flips the shared player's checkbox, which toggles
                    // between play and pause in ReadNewsObject.
                    ReadNewsObject.Companion.getInstance(requireContext()).getMPlayCheckBox().setChecked(!ReadNewsObject.Companion.getInstance(requireContext()).getMPlayCheckBox().isChecked());
                }
            });
            // The listener sits on a shared ReadNewsObject that may be playing another article, so
            // pause and resume only touch this view when the player's current article id equals
            // this article's id; completion has no such check.
            playerStatusListener = new ReadNewsObject.PlayerStatusListener() {
                @Override
                public void onAudioComplete() {
                    if (readPlayView != null) {
                        readPlayView.pause();
                        readPlayView.setVisibility(View.GONE);
                        readNews.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAudioPause() {


                    if ((ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null) && (ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId())) {

                        if (readPlayView != null) {
                            readPlayView.pause();
                        }
                    }
                }

                @Override
                public void onAudioRePlay() {
                    showPlayViews();
                }

                @Override
                public void onAudioResume() {
                    if ((ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null) && (ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId())) {
                        if (readPlayView != null) {
                            readPlayView.start();
                        }
                    }
                }

                @Override
                public void onTimeProgress(int progress, int duration) {

                }
            };
            ReadNewsObject.Companion.getInstance(requireContext()).addListener(playerStatusListener);
            // Reopening an article that the shared player is still on, without completion,
            // restores the play view and mirrors its paused or playing state.
            if (ReadNewsObject.Companion.getInstance(requireContext()).getArticle() != null && ReadNewsObject.Companion.getInstance(requireContext()).getArticle().getId() == article.getId() && ReadNewsObject.Companion.getInstance(requireContext()).isCompleted() == false) {
                readNews.setVisibility(View.GONE);
                readPlayView.setVisibility(View.VISIBLE);
                if (ReadNewsObject.Companion.getInstance(requireContext()).isPause()) {
                    readPlayView.pause();
                } else {
                    readPlayView.start();
                }
            }
            readNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts at once when PermissionUtils reports the permission granted;
                    // otherwise it starts only if the request succeeds, and a refusal leaves the
                    // start button showing.
                    if(PermissionUtils.checkPermission(requireContext())){
                        startReadNews();
                    }else {
                        PermissionUtils.requestPermission(requireActivity(), new OnPermissionResult() {
                            @Override
                            public void permissionResult(boolean succ) {
                                if(succ){
                                    startReadNews();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void startReadNews() {
        // Marks the shared player as not completed, points it at this article, shows and plays it,
        // then swaps the start button for the play view.
        ReadNewsObject.Companion.getInstance(requireContext()).setCompleted(false);
        ReadNewsObject.Companion.getInstance(requireContext()).setArticleItem(article);
        ReadNewsObject.Companion.getInstance(requireContext()).show();
        ReadNewsObject.Companion.getInstance(requireContext()).play();
        showPlayViews();
    }

    private void showPlayViews() {
        readNews.setVisibility(View.GONE);
        readPlayView.setVisibility(View.VISIBLE);
        readPlayView.start();
        readNews.setVisibility(View.GONE);
        readPlayView.setVisibility(View.VISIBLE);
    }

    /**
     * 注册广播
     */

    private void registerReceiver() {
        // Both power actions feed powerStateReciver, whose recorded state onPause reads to decide
        // whether to pause video; the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        getActivity().registerReceiver(powerStateReciver, intentFilter);
    }

    private void setQuickData() {
        // Articles with pay type "1" never use list data and wait for the detail request.
        if (!"1".equals(article.getPayType())) {
            if (!TextUtils.isEmpty(listHtmlData)) {
                // Without a real title the list data is ignored and the page waits for the detail
                // reply.
                if (article.getReal_title() == null) {
                    return;
                }
                isUseListData = true;
                if (article.orginDataObject == null) {
                    article.orginDataObject = new JSONObject();
                }
                // A null or malformed array string makes JSONArray throw; the exception is
                // swallowed, so that key is simply left unset.
                try {
                    article.orginDataObject.put("video_arr", new JSONArray(video_arr));
                } catch (Exception err) {
                }
                try {
                    article.orginDataObject.put("audio_arr", new JSONArray(audio_arr));
                } catch (Exception err) {
                }
                // setNewsData runs with isUseListData already true, so it skips its own
                // showHTMLData and this method renders listHtmlData instead.
                setNewsData();
                // These calls let the insert handle pick up the arrays just stored in
                // orginDataObject.
                webViewInsertHandle.haveVideoArray(article);
                webViewInsertHandle.haveAudioArray(article);
                showHTMLData(listHtmlData);
                listHtmlData = null;
                video_arr = null;
                audio_arr = null;

                initReadNews();
            }
        }
    }

    private void setScrollListener() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a player is full screen touches are not broadcast; otherwise each
                // MotionEvent goes on the bus, and returning false lets the scroll view still
                // handle it.
                if (isFullScreen) {
                    return false;
                }
                EventBus.getDefault().post(event);
                return false;
            }
        });
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // Fraction of content seen so far: (scrollY + viewport height) / content height; for
            // example scrollY 500, viewport 1500 and content 4000 give 0.5, and it reaches 1.0 at
            // the bottom.
            int childHeight = mScrollView.getChildAt(0).getMeasuredHeight();
            float currentPostion = scrollY + mScrollView.getMeasuredHeight();
            float proportion = (currentPostion * 1.0f) / (childHeight * 1.0f);
            if (getActivity() instanceof HandleDataCollectActivity) {
                ((HandleDataCollectActivity) getActivity()).setScrollProp(proportion);
            }
            // The insert handle needs the offset to position native players; floatPlayerContainer
            // is scrolled by the same amount so the overlaid players move with the page.
            webViewInsertHandle.scrollY = scrollY;
            // Once scrolled past a positive playerTop while the inline video plays, the container
            // offset stays at playerTop instead of following scrollY; in every other case it
            // follows scrollY.
            if (scrollY > webViewInsertHandle.playerTop) {
                if (webViewInsertHandle.playerTop > 0) {
                    if (webViewInsertHandle.videoViewPlaying()) {
                        floatPlayerContainer.scrollTo(0, webViewInsertHandle.playerTop);
                    } else {
                        floatPlayerContainer.scrollTo(0, scrollY);
                    }
                } else {
                    floatPlayerContainer.scrollTo(0, scrollY);
                }
            } else {
                floatPlayerContainer.scrollTo(0, scrollY);
                // Above the player, if scrollY plus 2127 is still less than playerTop while the
                // inline video plays, the video is paused and its control bar shown.
                if (scrollY + 2127 < webViewInsertHandle.playerTop) {
                    if (webViewInsertHandle.videoViewPlaying()) {
                        webViewInsertHandle.videoPlayer.pause();
                        webViewInsertHandle.videoPlayer.controlBarViewControl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 注册页面中的JavaScript交互接口
     */
    private void addJavaScript() {
        // One MJavaScriptInterface is exposed under two names, the pay bridge under H5APP, and the
        // fragment under three names; page script reaches openImgAlbum, setIFrameHeight and
        // getXinZhiToken through any of those three.
        MJavaScriptInterface mJavaScriptInterface = new MJavaScriptInterface(getActivity(), mWebView);
        mWebView.addJavascriptInterface(mJavaScriptInterface, "mfsign");
        mWebView.addJavascriptInterface(mJavaScriptInterface, "android");

        H5PayJavaScriptInterface h5PayJavaScriptInterface = new H5PayJavaScriptInterface(getActivity());
        mWebView.addJavascriptInterface(h5PayJavaScriptInterface, "H5APP");
        mWebView.addJavascriptInterface(this, Js2GroupImage);
        mWebView.addJavascriptInterface(this, ANDROID_IFRAME);
        mWebView.addJavascriptInterface(this, XIN_ZHI_GET);
    }

    protected void setFromMicroLive() {
        // Micro-live embedding hides the title block, like bar, disclaimer and editor line.
        if (fromMicroLive) {
            layoutRootTitleInfo.setVisibility(View.GONE);
            layoutLike.setVisibility(View.GONE);
            tvDisclaimer.setVisibility(View.GONE);
            tvEditor.setVisibility(View.GONE);
        }
    }

    public void setMicroLiveWebBackGround() {

    }

    public void setAmountListener(PayAmountListener amountListener) {
        this.amountListener = amountListener;
    }

    public void refreshSupport() {
    }

    public boolean isFullScreen() {
        // Only the standalone player is consulted; full screen in the insert handle's players is
        // not reported here.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean onBackPressed() {
        // Returns true when a full-screen player was exited, checking the standalone player first
        // and then the insert handle's player; false means the host should handle Back normally.
        boolean ret = false;
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.toggleFullScreen();
            ret = true;
        }
        if (webViewInsertHandle != null && webViewInsertHandle.isFullScreen()) {
            webViewInsertHandle.toggleFullScreen();
        } else {
            return ret;
        }
        return true;
    }

    /**
     * 获取广告
     *
     * @param type 1播放前 2播放暂停 3播放后
     */
    protected void getVideoAd4(int type) {
        // The callback routes the reply by this type, so it must be set before the request; the
        // catalog id is sent as a decimal string and the tenant id comes from resources.
        videoAdDataCallBack.type = type;
        adDataInvoker.getVideoAd("" + article.getCatalogId(),
                serverInfo.getAd_host(), getResources().getString(R.string.tenantid), type);
    }


    @Override
    public void zoomLarge() {
        // Levels index AppConfig.zoomSize; with five entries, levels run 0 to 4 and a call at
        // level 4 does nothing.
        int level = appConfig.getDetailFontScaleLevel();
        if (level < AppConfig.zoomSize.size() - 1) {
            int _level = level;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The level is captured in a final copy for the runnable; resizeFont saves the
                    // new level so the next gesture starts from it.
                    resizeFont(_level + 1, AppConfig.zoomSize.get(_level + 1));

                }
            });
            webViewInsertHandle.resizeNativeControl();
        }
    }

    protected void showCurrentFont(ImgTxtNewsFontControl.TYPE newType) {
        // The font type's label plus the size suffix is toasted, and the type is posted on the bus
        // for other listeners.
        String result = imgTxtNewsFontControl.getWebViewFontLabel(newType, getActivity()) + getResources().getString(R.string.fontsizeSuffix);
        ToastUtil.showCustomView(getActivity(), result);
        EventBus.getDefault().post(newType);
    }

    @Override
    public void zoomSmall() {
        // At level 0 the call does nothing.
        int level = appConfig.getDetailFontScaleLevel();
        if (level > 0) {
            int _level = level;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeFont(_level - 1, AppConfig.zoomSize.get(_level - 1));
                }
            });
            webViewInsertHandle.resizeNativeControl();
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog is built once per fragment and reused; the outcome comes back to this
        // fragment through givenMoneyStatus.
        if (view.getId() == R.id.giveMoney) {
            if (giveMoneyDialog == null) {
                giveMoneyDialog = new GiveMoneyDialog(getActivity(), article);
                giveMoneyDialog.setGivenMoneyStatus(this);
            }
            giveMoneyDialog.show();

        }
    }

    @Override
    public void givenMoneyStatus(boolean giveMoneySuccess) {
        // UI work is skipped when the fragment has been detached, disposed or is being removed by
        // the time the dialog reports.
        if (!this.isDetached()) {
            if (!this.isDispose()) {
                if (!this.isRemoving()) {
                    refreshGivenMoneyHead();
                    if (giveMoneySuccess) {
                        ToastUtil.showCustomView(getActivity(), "打赏成功");
                    } else {
                        ToastUtil.showCustomView(getActivity(), "打赏失败");
                    }
                }
            }
        }

    }

    public void resizeFont(int level, int size) {
        // The level is saved first so initOther and the zoom gestures restore it. The title scales
        // by size percent of the base dimension, so base 54px and size 120 give 64.8px, and the
        // WebView text zoom takes the same percent.
        appConfig.saveDetailFontScaleLevel(level);
        float fontsize_dimen = getActivity().getResources().getDimension(R.dimen.textsize_news_title);
        float textSize = fontsize_dimen * (size / 100f);
        tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mWebView.getSettings().setTextZoom(size);
        webViewInsertHandle.resizeNativeControl();
    }

// 设置视频播放器参数及数据参数

    public void setVideoPlayerData() {
        // Full screen stays disabled from initVideoInfo until onPrepared enables it; pausing
        // requests a pause ad (type 2), and completion leaves full screen.
        mVideoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int position) {
                super.onPrepared(position);
                mVideoPlayer.toggleFullScreenEnable(true);

            }

            @Override
            public void onpause(int position) {
                super.onpause(position);
                getVideoAd4(2);
            }

            @Override
            public void oncomplete(int position) {
                super.oncomplete(position);
                try {
                    if (mVideoPlayer.isFullScreen()) {
                        mVideoPlayer.toggleFullScreen();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void ontoggleFullScreen(int position, boolean isFull) {
                super.ontoggleFullScreen(position, isFull);
                collectionController.setVideoPlayer(mVideoPlayer);
                // Full screen hides the title block and WebView and posts the state as a Boolean
                // on the bus. Leaving full screen restores both and recomputes the player height
                // on the next frame, once the player is laid out again.
                isFullScreen = isFull;
                EventBus.getDefault().post(new Boolean(isFullScreen));
                if (isFullScreen) {
                    layoutRootTitleInfo.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                } else {
                    int mLeftRightMargin = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                    layoutRootTitleInfo.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mVideoPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            setVideoLayout();
                        }
                    });
                }
            }

        });
        mVideoPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(article, getActivity()));
    }

    protected void setVideoLayout() {
        int mLeftRightMargin = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        // Height of a 16:9 box within the side margins; for example screen width 1080 and margin
        // 30 give (1080 − 60) / 1.7777778 = 573.75, truncated to 573, and the cover image gets the
        // same height.
        int hi = (int) ((getResources().getDisplayMetrics().widthPixels - (2 * mLeftRightMargin * 1.0f)) / 1.7777778f);
        params.height = hi;
        mVideoPlayer.setLayoutParams(params);
        //设置封面高度
        ivVideoThumb.getLayoutParams().height = hi;
        ivVideoThumb.requestLayout();
    }

    protected void initVideoInfo() {
        // The callback object is shared with the invoker, so getVideoAd4 can set its type before
        // each request.
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
        // Outside VOD, earlier video tasks are cleared and this host activity is recorded as the
        // current video activity; the cast requires the host to be a BaseBackActivity.
        if (!isFromeVod) {
            VideoAudioActivityRunningTask.clearAllVideoTask();
            VideoAudioActivityRunningTask.VideoActivity.add((BaseBackActivity) getActivity());
        }
        // A stub can be inflated only once; afterwards videoLayout holds the inflated view, so
        // this method must run at most once per view.
        videoLayout = ((ViewStub) videoLayout).inflate();
        mVideoPlayer = (VideoPlayer) Utility.findViewById(videoLayout, R.id.mBaiduPlayer);

        mVideoPlayer.setNonWifiTipsMainColor(serverInfo.getMainColor());
        mVideoPlayer.hideLoadingView();
        // Full screen and clicks stay disabled until the player reports onPrepared.
        mVideoPlayer.toggleFullScreenEnable(false);
        mVideoPlayer.setClickable(false);
        mVideoPlayer.hideButtonBack();
        mVideoPlayer.fullScreenAdd2WindowContentLayer = true;
        ivVideoThumb = (ImageView) Utility.findViewById(videoLayout, R.id.videoThumb);
        setVideoLayout();
        mVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mVideoPlayer.setControlanthologyEnable(false);
        mVideoPlayer.setControlProgrammeEnable(false);

        List<ShareItem> shareItem = new VideoPlayerShareData().getShareItem(getActivity());
        // The share button is hidden when no share targets are configured.
        if (shareItem.size() > 0) {
            mVideoPlayer.setShareItemData(shareItem);
        } else {
            mVideoPlayer.setShareBtnVisible(false);
        }
        setVideoPlayerData();
        ImageLoader.getInstance().displayImage(article.getVideo_logo(), ivVideoThumb);
        mVideoPlayer.hideVideoTitle();

        try {

            // Each entry of the address array becomes one playable line, with its url as the
            // address and its title as the quality label, all sharing the cdnConfigEncrypt value;
            // bad JSON is logged and leaves the player with no media.
            JSONObject object = new JSONObject(article.getVideo());
            JSONArray array = VideoAddressGet.getAddress(object);
            String encypt = object.optString("cdnConfigEncrypt");
            VideoPlayObj obj = new VideoPlayObj();
            obj.setTitle(article.getTitle());
            obj.setVID(article.getVid());
            obj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            obj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                VideoPlayObj.VideoLineItem videoItem = new VideoPlayObj.VideoLineItem();
                videoItem.setAddress(jsonObject.optString("url"));
                videoItem.setQuality(jsonObject.optString("title"));
                videoItem.setCdnEncypt(encypt);
                obj.getMediaItem().add(videoItem);
            }
            // Clearing first keeps only this article's media object in the player.
            mVideoPlayer.getMediaObjs().clear();
            mVideoPlayer.addMediaObjs(obj);
        } catch (Exception err) {
            err.printStackTrace();
            Log.e(TAG, err.getMessage() + "");
        }

        // Ad clicks open the ad URL as a non-linked in-app item of type 4 titled with the adtitile
        // string.
        mVideoPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String adClickUrl, boolean isplaying, AdItem adItem) {
                Log.d(TAG, "adclick:" + adClickUrl);
                ArticleItem adArticle = new ArticleItem();
                adArticle.setUrl(adClickUrl);
                adArticle.setLinkNews(false);
                adArticle.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 4, adArticle, null, 0, false, false);
            }
        });

    }

    protected void getNewsDetail() {
        // An empty catalog id is sent when there is no catalog; the reply comes back on the bus as
        // an ArticleItemReciver tagged with timeStamp.
        String catalogid = "";
        if (catalogItem != null) {
            catalogid = catalogItem.getCatid();
        }

        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        normalNewsAdControl.getDetail(article.getId(), catalogid, userInfo.getUserid(), timeStamp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void success(ArticleItemReciver reciver) {
        // Sticky delivery means a reply posted before registration is still received; the
        // reference check drops replies meant for other fragments, and a detached fragment ignores
        // the reply.
        if (reciver.otherData != timeStamp || getActivity() == null) {
            return;
        }
        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(reciver);
        if (reciver.state && reciver.articleItem != null) {
            article = reciver.articleItem;
            // When list data already built the page, the full article replaces the field but the
            // views are not rebuilt.
            if (!isUseListData) {
                setNewsData();
                initReadNews();
            }
            // Extra detail components go below the content only outside the short-video and VOD
            // modes, and only when the reply lists some; the earlier show switch is copied onto
            // the new article first.
            if (!fromShanShiPin && !isFromeVod) {
                if (reciver.components != null && reciver.components.size() > 0) {
                    article.mShowSwitch = mShowSwitch;
                    NewsDetailComponentUtils.addComponentList(mRelateRootView, reciver.components, article, getActivity(), getChildFragmentManager(), 1, this);
                }
            }
        } else {
            // A failed reply hides the reads counter and, because fault receives null, shows the
            // network error state.
            layoutReadNumber.setVisibility(View.GONE);
            fault(null);
        }
    }

    private boolean needSupport() {

        // Likes are shown only when the article's tags flag is 1 and the server's support setting
        // is positive.
        return article.getTagsflag() == 1
                && serverInfo.getOtherFunction() != null
                && serverInfo.getOtherFunction().getSupport() > 0;
    }

    private void showView(boolean showFlag, String text, boolean isBold, String color,
                          TextView view) {
        // The view is shown only when enabled and the text is non-empty; an empty colour keeps the
        // default, and a colour string that Color.parseColor cannot parse throws.
        if (showFlag && !TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            if (!TextUtils.isEmpty(color)) {
                view.setTextColor(Color.parseColor(color));
            }
            if (isBold) {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void initLikeView() {
        // Hidden when likes are not supported or in micro-live mode.
        if (!needSupport()) {
            layoutLike.setVisibility(View.GONE);
        } else if (fromMicroLive) {
            layoutLike.setVisibility(View.GONE);
        } else {
            layoutLike.setVisibility(View.VISIBLE);
        }
    }

    private void setNormalReadNumber(long number) {
        String nmStr = String.valueOf(number);
        tvReadNumber.setText(nmStr);
    }

    private void initNormalReadView() {
        // Both the article flag and the server flag must be 1; the counter starts at "0" and, when
        // a colour is configured, both text and icon are tinted with it.
        if (article.getShowreadingcountflag() == 1 && serverInfo.content_show_hit_count == 1) {
            layoutReadNumber.setVisibility(View.VISIBLE);
            boolean bold = serverInfo.show_hit_count_bold == 1;
            String colorStr = serverInfo.show_hit_count_color;
            tvReadNumber.setText("0");
            if (!TextUtils.isEmpty(colorStr)) {
                int readCountColor = Color.parseColor(colorStr);
                tvReadNumber.setTextColor(readCountColor);
                ivReadNumber.setImageDrawable(Utility.tintDrawable(readCountColor, ContextCompat.getDrawable(getContext(), R.drawable.common_reads1)));
            }
            if (bold) {
                tvReadNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            layoutReadNumber.setVisibility(View.GONE);
        }
    }

    private void setKeyWord() {
        // Each non-empty keyword becomes one inflated tag view; the container is then shown only
        // if it holds children, so an article with no usable keywords hides it.
        if (serverInfo.content_show_keyword == 1 && article.getKeyword() != null && article.getKeyword().size() > 0) {
            Iterator iter = article.getKeyword().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (!TextUtils.isEmpty(key)) {
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View v = li.inflate(R.layout.keyword_item, null);
                    TextView ktv = v.findViewById(R.id.ktv);
                    ktv.setText(key);
                    layoutKeyWord.addView(ktv);
                }
            }
        }
        if (layoutKeyWord.getChildCount() > 0) {
            layoutKeyWord.setVisibility(View.VISIBLE);
        } else {
            layoutKeyWord.setVisibility(View.GONE);
        }
    }

    private void setDisclaimer() {
        // The text is "name:value" with only the name bold, so name "Note" and value "None" give
        // "Note:None" with characters 0 to 4 bold; a blank name falls back to the disclaimer
        // string, and a blank value hides the view.
        if (serverInfo.content_show_disclaimer == 1 && article.getDisclaimer() != null) {
            String disclaimerName = article.getDisclaimer().getName();
            String disclaimerValue = article.getDisclaimer().getValue();
            if (!TextUtils.isEmpty(disclaimerValue)) {
                if (TextUtils.isEmpty(disclaimerName)) {
                    disclaimerName = getString(R.string.disclaimer);
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(disclaimerName + ":" + disclaimerValue);
                spannableStringBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        disclaimerName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDisclaimer.setText(spannableStringBuilder);
            } else {
                tvDisclaimer.setVisibility(View.GONE);
            }
        } else {
            tvDisclaimer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置WebView
     */
    protected void setNewsData() {
        // With list data the HTML was already rendered by setQuickData, so only the native parts
        // are filled here.
        if (!isUseListData) {
            showHTMLData(article.getContent());
        }

        if (!fromMicroLive) {
            setNewsTitle();
            if (serverInfo.show_weather == 1) {
                weatherView.setVisibility(View.VISIBLE);
                new WeatherSetter(weatherView);
            }

            setReward();

            UserRecommend.addItemKeyWord(article, getActivity());
            // An article counts as paid when it has a goods ID; the listener then receives that ID
            // and the price, otherwise two nulls.
            boolean paid = !TextUtils.isEmpty(article.getGoodsID());
            if (amountListener != null) {
                amountListener.amount(paid, paid ? article.getGoodsID() : null,
                        paid ? article.getPrice() : null);
            }
            if (getActivity() instanceof InterfaceCommentSet) {
                ((InterfaceCommentSet) getActivity()).setCommmentNum(article.getCommentCount());
            }
            // With cancelSupport 0 a like is never shown as kept, so the support flag is forced to
            // 0.
            if (serverInfo.cancelSupport == 0) {
                article.setIsSupport(0);
            }
            tvLikeNumber.setText(String.valueOf(article.getSupportCount()));

            // The app name stands in for a missing source name before either header layout
            // displays it.
            if (TextUtils.isEmpty(article.getReferName())) {
                article.setReferName(getResources().getString(R.string.app_name));
            }
            addintegral();
            // Without refresh only the local like state is drawn; onResume later calls this with
            // refresh to fetch the server status.
            updateSupporyCount(false);
            if (isQingHaiStyle()) {
                setQingHaiStyle();
            } else {
                setKeyWord();
                setNormalStyle();
            }
        }
        // Like visibility and media are set in micro-live mode too.
        initLikeView();
        setMediaContent();
    }

    private boolean isQingHaiStyle() {
        // The alternative header is used only when the custom column flag is "1" and the article
        // is not a spider article.
        CustomColumns columns = article.getCustomColumns();
        if (columns != null) {
            String isQinghaiStyle = columns.getIsQinghaiStyle();
            return "1".equals(isQinghaiStyle) && article.getSpider() == null;
        }
        return false;
    }

    private void setMediaContent() {

        // A true result from haveAudioArray means the insert handle renders audio inline.
        // Otherwise a single audio URL gets a child player fragment in audioLayout after any other
        // audio is stopped, committed even if the host's state was already saved.
        if (!webViewInsertHandle.haveAudioArray(article)) {
            if (!TextUtils.isEmpty(article.getAudio())) {
                KillMusicUtils.stopAudioPlay(requireContext());
                Bundle bundle = new Bundle();
                ArticleItem item = new ArticleItem();
                item.setId(article.getId());
                item.setAudio(article.getAudio());
                item.setAudio_title(article.getAudio_title());
                item.setAudio_logo(article.getAudio_logo());
                bundle.putParcelable("data", item);
                NewsDetailAudioPlayerFragment fragment = new NewsDetailAudioPlayerFragment();
                fragment.setArguments(bundle);

                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.audioLayout, fragment);
                transaction.commitAllowingStateLoss();

            }
        }

        // Outside VOD and with no inline video array, a single video URL gets the standalone
        // player, stops other audio and starts the ad chain with a pre-roll request.
        if (!isFromeVod) {
            if (!webViewInsertHandle.haveVideoArray(article)) {
                if (!TextUtils.isEmpty(article.getVideo())) {
                    initVideoInfo();
                    KillMusicUtils.stopAudioPlay(requireContext());
                    getVideoAd4(1);
                }
            }
        }
    }

    private void addintegral() {
        // Passes "1" when the article's movie is marked as study content and "0" otherwise.
        Addintegral.addintegral(getActivity(), 2, "1".equals(article.getMovie().getIsStudyContent()) ? "1" : "0");
    }

    private void setQingHaiStyle() {
        // Shows the two alternative info rows and hides the normal header, reads counter, editor
        // and disclaimer; the author and editor rows hide when empty, while the source and date
        // rows keep their layout text when empty.
        layoutQingHai.setVisibility(View.VISIBLE);
        layoutQingHai2.setVisibility(View.VISIBLE);
        layoutNormalInfo.setVisibility(View.GONE);
        layoutReadNumber.setVisibility(View.GONE);
        tvEditor.setVisibility(View.GONE);
        tvDisclaimer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(article.getReferName())) {
            tvQingHaiSource.setText("来源：" + article.getReferName());
        }
        if (!TextUtils.isEmpty(article.getCustomColumns().getQinghaiAuthor())) {
            tvQingHaiAuthor.setText("作者：" + article.getCustomColumns().getQinghaiAuthor());
        } else {
            tvQingHaiAuthor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(article.getPublishdate_format())) {
            tvQingHaiPublishDate.setText("发布时间：" + article.getPublishdate_format());
        }
        if (!TextUtils.isEmpty(article.getCustomColumns().getQinghaiEditor())) {
            tvQingHaiEditor.setText("编辑：" + article.getCustomColumns().getQinghaiEditor());
        } else {
            tvQingHaiEditor.setVisibility(View.GONE);
        }
    }

    private void setNormalStyle() {
        setDisclaimer();
        // The editor line is shown only when the server flag is 1 and the article has an editor
        // name.
        String zerenbianjiStr = article.zerenbianji;
        boolean show = serverInfo.content_show_responsible_editor == 1 && !TextUtils.isEmpty(zerenbianjiStr);
        String text = getString(R.string.dutyEdit) + article.zerenbianji;
        boolean isBold = serverInfo.show_responsible_editor_bold == 1;
        String color = serverInfo.show_responsible_editor_color;
        showView(show, text, isBold, color, tvEditor);
        // Spider articles show their own header and hide the normal header and counter; others
        // show source, author and date, each under its own server flags.
        if (article.getSpider() != null) {
            layoutSpiderInfo.setVisibility(View.VISIBLE);
            layoutNormalInfo.setVisibility(View.GONE);
            layoutReadNumber.setVisibility(View.GONE);
            layoutSpiderInfo.setArticleItem(article);
            layoutSpiderInfo.appfac(false);
        } else {
            initNormalReadView();
            // Until a reads reply has been handled, the article's stored hit count is shown.
            if (!readResponsed) {
                setNormalReadNumber(article.getHitCount());
            }
            layoutSpiderInfo.setVisibility(View.GONE);
            layoutNormalInfo.setVisibility(View.VISIBLE);
            boolean show1 = serverInfo.content_show_source == 1;
            boolean isBold1 = serverInfo.show_source_bold == 1;
            String color1 = serverInfo.show_source_color;
            showView(show1, article.getReferName(), isBold1, color1, tvSource);

            boolean show2 = serverInfo.show_author == 1;
            boolean isBold2 = serverInfo.show_author_bold == 1;
            String color2 = serverInfo.show_author_color;
            showView(show2, article.getAuthor(), isBold2, color2, tvAuthor);

            boolean show3 = serverInfo.content_show_publish_date == 1;
            boolean isBold3 = serverInfo.show_publish_date_bold == 1;
            String color3 = serverInfo.show_publish_date_color;
            showView(show3, article.getPublishdate_format(), isBold3, color3, tvPublishDate);
        }
    }

    private void setReward() {
        // Pay type "2" enables the reward section, a five-column grid of payers filled by
        // refreshGivenMoneyHead, with taps routed to onClick.
        if ("2".equals(article.getPayType())) {
            rewardView.setVisibility(View.VISIBLE);
            rewardView.setOnClickListener(this);
            givenMoneyPeopleListAdapter = new GivenMoneyPeopleListAdapter(getActivity());
            giveMoneyPeople.setLayoutManager(ViewUtils.generateRecyclerGridLayoutManager(getActivity(), true, 5));
            giveMoneyPeople.setAdapter(givenMoneyPeopleListAdapter);
            refreshGivenMoneyHead();
        }
    }

    void refreshGivenMoneyHead() {
        // Fetches payers for the article's cps id, parses the JSON into GivenMoneyResult and
        // applies the RxUtils schedulers; the list and title appear only for a successful,
        // non-empty reply, and errors are only logged.
        DataInvokeUtil.getLanmeLorApi().getGivenMoneyPeople(0, article.getCps_id()).compose(TransUtils.<GivenMoneyResult>fastJSonTransform(GivenMoneyResult.class)).compose(RxUtils.<GivenMoneyResult>schedulersTransformer()).subscribe(new Consumer<GivenMoneyResult>() {
            @Override
            public void accept(GivenMoneyResult value) throws Exception {
                if (!ImageTextDetailFragment.this.isDetached()) {
                    if (!ImageTextDetailFragment.this.isDispose()) {
                        if (!ImageTextDetailFragment.this.isRemoving()) {
                            Log.w(TAG, "" + value);
                            if (value.state) {
                                if (value.getData() != null) {
                                    if (value.getData().getMeta() != null) {
                                        if (value.getData().getMeta().size() > 0) {
                                            giveMoneyPeople.setVisibility(View.VISIBLE);
                                            tvRewardTitle.setVisibility(View.VISIBLE);
                                            setGiveMoneyPeoples(value.getData().getMeta().size());
                                            // Replacing the adapter data keeps a refresh after a
                                            // new reward from duplicating entries.
                                            givenMoneyPeopleListAdapter.getData().clear();
                                            givenMoneyPeopleListAdapter.getData().addAll(value.getData().getMeta());
                                            givenMoneyPeopleListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable value) throws Exception {
                if (!ImageTextDetailFragment.this.isDetached()) {
                    if (!ImageTextDetailFragment.this.isDispose()) {
                        if (!ImageTextDetailFragment.this.isRemoving()) {
                            Log.w(TAG, "" + value.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void setGiveMoneyPeoples(int size) {
        // The count fills the %s slot in red, so 3 payers give a line with "3" in red between grey
        // dashes.
        tvRewardTitle.setText(Html.fromHtml(String.format("<font color=\"#999999\">-</font> 当前已有 <font color=\"#FF0000\">%s</font> 人打赏文章<font color=\"#999999\"> -</font>", size)));
    }

    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem item) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        // Share taps are routed by the item's label.
        ShareGridClickUtil.ShareGridClickHandle(item.label, article, catalogItem, getActivity(), null);
    }

    @Override
    public void fault(Object reciver) {
        Log.d(TAG, "fault" + reciver);
        // Null means the request itself failed, shown as the network error state; any other object
        // shows the no-content state.
        if (reciver == null) {
            showActivityStateView("network");
        } else {
            showActivityStateView("noContent");
        }
    }

    protected void setNewsTitle() {
        tvNewsTitle.setText(article.getTitle());
        // Value "2" centres the title, or the source, date and author row; any other title value
        // aligns it left, while the source row keeps its layout gravity.
        String title_layout = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align;
        String source_time_layout = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align;
        boolean titleCenter = "2".equals(title_layout);
        boolean soureCenter = "2".equals(source_time_layout);
        if (titleCenter) {
            tvNewsTitle.setGravity(Gravity.CENTER);
        } else {
            tvNewsTitle.setGravity(Gravity.LEFT);
        }

        if (soureCenter) {
            tvSource.setGravity(Gravity.CENTER);
            tvPublishDate.setGravity(Gravity.CENTER);
            tvAuthor.setGravity(Gravity.CENTER);
        }

        // The title is drawn fake bold for every tenant id except the tenant_jiangxi one.
        if (!(getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi)))) {
            tvNewsTitle.getPaint().setFakeBoldText(true);
        }
    }

    public void showHTMLData(String orginHTMLData) {
        // Kept for onResume, which parses it again after login in vote mode.
        this.orginHTMLData = orginHTMLData;
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Image clicks, resize hooks and the bridges all rely on page script, so JavaScript and
        // DOM storage are enabled.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        // 每次解析使用单线程池
        task = new ParseHTMLDataTask();
        // Each call gets its own one-thread executor; shutting it down right after submitting lets
        // the queued parse finish and the thread end without accepting more work.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedTransferQueue<Runnable>());
        task.executeOnExecutor(executor, orginHTMLData);
        executor.shutdown();
    }

    class ParseHTMLDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Mappings from the previous parse are dropped before this document registers its own
            // iframes.
            iframe_vote_releationship.clear();//清空上次数据
            String html = strings[0];

            // Raw and processed HTML are both written to the cache directory, overwriting the
            // previous pair.
            FileUtil.saveData(html, FileUtil.CACHE, "server_content.html");

            String result = parseHTMLNode(html);

            FileUtil.saveData(result, FileUtil.CACHE, "client_content.html");

            return result;
        }

        protected String addImportantHTMLMark(String css) {
            String mark = "max-width:100% !important;\tmargin: 0px auto; padding:0px !important;\theight: auto !important;";
            return css + "{\t" + mark + "}";
        }

        protected String addImportantIFrameHTMLMark(String css) {
            String mark = "max-width:100% !important;\tmargin: 0px auto; padding:0px !important;\t";
            return css + "{\t" + mark + "}";
        }

        protected String parseHTMLNode(String content) {

            String domainURL = null;

            String webnews_src_js = AssetsManager.getTextFromAssetsFile(getActivity(), "web/webnews.txt");
            String webiframe_src_js = AssetsManager.getTextFromAssetsFile(getContext(), "web/webiframe.txt");

            Document document = null;
            try {
                // If jsoup throws, the raw content is rendered unchanged.
                document = Jsoup.parse(content);
            } catch (Exception err) {
                return content;
            }
            Elements headElements = document.getElementsByTag("head");
            // The asset scripts are linked from the head so the WebView loads them from the
            // packaged assets.
            if (headElements != null && headElements.size() > 0) {
                headElements.get(0).append("\n" + "<script src=\"file:///android_asset/web/webnews.txt\"/>");
                headElements.get(0).append("\n" + "<script src=\"file:///android_asset/web/webiframe.txt\"/>");
            }


            // For this tenant, anchors with an empty href lose the attribute, and anchors without
            // the "tag=1" or "isNative=true" markers also lose it when they or any descendant is
            // an img, so tapping such an image no longer follows the link.
            if (JiNanTenant.isJiNanQunCheng(getActivity())) {
                Elements elements = document.getElementsByTag("a");
                for (Element e : elements) {
                    String href = e.attr("href");
                    if (TextUtils.isEmpty(href)) {
                        e.removeAttr("href");
                    } else if (!href.contains("tag=1") && !href.contains("isNative=true")) {
                        Elements childElement = e.getAllElements();
                        for (int _index = 0; _index < childElement.size(); _index++) {
                            Element _e = Element.class.cast(childElement.get(_index));
                            if ("img".equals(_e.nodeName())) {
                                e.removeAttr("href");
                                break;
                            }
                        }
                    }
                }
            }

            Elements elements = document.getElementsByTag("img");
            for (Element e : elements) {
                String src = e.attr("src");
                // Images with no src or with "tag=1" in it are left untouched and not counted;
                // each other image gets the next index, so the third handled image gets
                // android_imgindex "2".
                if (!TextUtils.isEmpty(src)&&!src.contains("tag=1")) {//未涉及的图片再进行处理
                    String alt = e.attr("alt");
                    String title = article.getTitle();
                    JSImgItem imgItem = new JSImgItem();
                    imgItem.info = title;
                    imgItem.src = src;
                    e.attr("android_imgindex",  webImages.size() + "");
                    webImages.add(imgItem);

                    // A click calls the page's webImgClick function; load and error both call
                    // resizeNativeControl so native overlays move once the image height is known.
                    e.attr("onclick", WebImgClick + "(this);");
                    String resizeNativeControl = "resizeNativeControl(this)";
                    e.attr("onload", resizeNativeControl);
                    e.attr("onerror", resizeNativeControl);
                }
            }
            // Plain video and audio tags are always dropped; appvideo and appaudio tags are
            // dropped in VOD mode and otherwise handed to the insert handle, which works on the
            // parsed document.
            elements = document.getElementsByTag("video");
            if (elements != null && elements.size() > 0) {
                elements.remove();
            }
            elements = document.getElementsByTag("audio");
            if (elements != null && elements.size() > 0) {
                elements.remove();
            }
            if (isFromeVod) {
                elements = document.getElementsByTag("appvideo");
                if (elements != null && elements.size() > 0) {
                    elements.remove();
                }
                elements = document.getElementsByTag("appaudio");
                if (elements != null && elements.size() > 0) {
                    elements.remove();
                }
            } else {
                webViewInsertHandle.parseHTMLVideoNode(document);
                webViewInsertHandle.parseHTMLAudioNode(document);
            }
            elements = document.getElementsByTag("iframe");
            for (int i = 0; elements != null && i < elements.size(); i++) {
                Element ie = elements.get(i);
                boolean morefun = ie.hasAttr("morefun");
                // Only iframes carrying a morefun attribute and a src are adjusted: scrolling and
                // borders are turned off, and load and resize call resizeNativeControl.
                if (morefun) {
                    if (ie.hasAttr("src")) {
                        ie.attr("scrolling", "no");
                        ie.attr("frameborder", "no");
                        ie.attr("border", "0");
                        String resizeNativeControl = "resizeNativeControl(this)";
                        ie.attr("onload", resizeNativeControl);
                        ie.attr("onresize", resizeNativeControl);
                        String src = ie.attr("src");
                        String id = ie.attr("id");
                        // For a network URL with a non-empty act_id parameter, the act id maps to
                        // the iframe's DOM id, so act_id 42 with id "vote1" stores 42 → "vote1",
                        // which setIFrameHeight later looks up.
                        if (URLUtil.isNetworkUrl(src)) {
                            Map<String, String> nkv = WebViewUtils.getUrlParms(src);
                            if (nkv.containsKey("act_id")) {
                                String act_id = nkv.get("act_id");
                                if (!TextUtils.isEmpty(act_id)) {
                                    iframe_vote_releationship.put(nkv.get("act_id"), id);
                                }
                            }
                        }
                        ie.attr("src", src);
                    }
                }
            }

            if (document.getElementsByTag("script") != null && document.getElementsByTag("script").size() > 0) {
                if (!TextUtils.isEmpty(domainURL)) {
                    String sdomain = "document.domain = '" + domainURL + "';\r\n";
                    document.getElementsByTag("script").get(0).append(sdomain);
                }
            }
            String result = document.toString();
            // With use_custom_font set to "1" and a raw resource named font, the font is copied
            // once to a cache file named after the app version, and every occurrence of the
            // placeholder becomes its file URL; any failure leaves the placeholder in place.
            if ("1".equals(getActivity().getResources().getString(R.string.use_custom_font))) {
                int resourceId = Utility.getResId(getActivity(), "font", "raw");
                if (resourceId > 0) {
                    PackageManager pm = getActivity().getPackageManager();
                    PackageInfo pg = null;
                    try {
                        pg = pm.getPackageInfo(getActivity().getPackageName(), 0);
                        String targetFile = FileUtil.CACHE + pg.versionName + "font.ttf";
                        if (!FileUtil.isFileEnable(targetFile)) {
                            String rest = AssetsManager.copyRawFile2SDCard(getActivity(), resourceId, targetFile);
                            Log.w("APPTAG", "copy font " + rest);
                        }
                        // replaceAll treats the placeholder as a regex; it has only letters and
                        // underscores, so it matches literally.
                        result = result.replaceAll(APPFACTORY_CLIENT_LOCAL_FONT_SRC, NATIVE_STORAGE_PREFIX + targetFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The task may finish after the fragment has left its activity, in which case nothing
            // is loaded.
            if (getActivity() == null) {
                return;
            }
            // After each JavaScript dialog the native overlays are realigned; errors there are
            // logged and the dialog result is returned unchanged.
            mWebView.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mWebView) {

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    boolean flag = super.onJsConfirm(view, url, message, result);
                    if (webViewInsertHandle != null) {
                        try {
                            webViewInsertHandle.resizeNativeControl();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    return flag;

                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    boolean flag = super.onJsAlert(view, url, message, result);
                    if (webViewInsertHandle != null) {
                        try {
                            webViewInsertHandle.resizeNativeControl();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    return flag;

                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    boolean flag = super.onJsPrompt(view, url, message, defaultValue, result);
                    if (webViewInsertHandle != null) {
                        try {
                            webViewInsertHandle.resizeNativeControl();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    return flag;

                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

            mWebView.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebView) {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // This runs on a WebView background thread. A URL carrying the delayed-login
                    // parameter makes the load use the current page URL when the refresh check
                    // says so, and prompts login when the user is signed out.
                    if (getActivity() != null) {
                        Map<String, String> kvs = WebViewUtils.getUrlParms(url);
                        if (WebViewUtils.judgeDelayLoginParam(getActivity(), 2, kvs)) {
                            if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), 2, kvs)) {
                                url = mWebView.getUrl();
                            }
                            if (!UserInfo.isLogin(getActivity())) {
                                intoLogin(getActivity());
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true for every URL keeps the WebView from navigating itself:
                    // delayed-login URLs prompt login, CMS news and SDK links go to their helpers,
                    // and anything else opens as a new type 4 web item with a blank title.
                    Log.w("XXX", "shouldOverrideUrlLoading" + url);
                    // Double question marks are normalised before the query parameters are read.
                    url = WebViewUtils.replaceDoubleQuesMark(url);
                    Map<String, String> kvs = WebViewUtils.getUrlParms(url);
                    boolean isJumpWeb = true;
                    if (WebViewUtils.judgeDelayLoginParam(getActivity(), 2, kvs)) {
                        isJumpWeb = false;
                        if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), 2, kvs)) {
                            url = mWebView.getUrl();
                        }
                        if (!UserInfo.isLogin(getActivity())) {
                            intoLogin(getActivity());
                        }
                    } else if (WebViewLinkCMSNewsHandle.handleCMSNews(url, getActivity(), article, catalogItem)) {
                        isJumpWeb = false;
                    } else if (SDKNewsItemJump.isMoreFunSDK(getActivity(), url)) {
                        isJumpWeb = false;
                    }
                    if (isJumpWeb) {
                        ArticleItem item = new ArticleItem();
                        item.setIsComment("0");
                        item.setContent("APPTAG");
                        item.setLinkNews(false);
                        item.setType(4);
                        item.setUrl(url);
                        item.setTitle("  ");
                        // The token tag derived from the URL is passed with the open call,
                        // together with a referrer extra of 1.
                        int type = WebViewUtils.getNeedTokenTag(url);
                        if (catalogItem == null) {
                            catalogItem = new CatalogItem();
                        }
                        Intent intent = new Intent();
                        intent.putExtra(Intent.EXTRA_REFERRER, 1);
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem, intent, new Object[]{type, false, true});
                    }
                    return true;
                }
            });
            // A null base URL loads the processed HTML as data, so relative links have no base.
            mWebView.loadDataWithBaseURL(null, result, "text/html; charset=utf-8", "utf-8", null);

            // Waits for the first frame in which the WebView is taller than the height last seen;
            // it then closes the loading state, realigns overlays, removes itself and reports the
            // initial scroll proportion. Returning true lets every frame draw.
            mWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                int oldHeight = mWebView.getMeasuredHeight();

                @Override
                public boolean onPreDraw() {
                    int measureHeight = mWebView.getMeasuredHeight();
                    if (measureHeight > oldHeight) {
                        closeActivityStateView();
                        webViewInsertHandle.resizeNativeControl();
                        mWebView.getViewTreeObserver().removeOnPreDrawListener(this);

                        int childHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                        float currentPostion = mScrollView.getScrollY() + mScrollView.getMeasuredHeight();
                        float proportion = (currentPostion * 1.0f) / (childHeight * 1.0f);
                        if (getActivity() instanceof HandleDataCollectActivity) {
                            ((HandleDataCollectActivity) getActivity()).setScrollProp(proportion);
                        }
                    } else {
                        oldHeight = mWebView.getMeasuredHeight();
                    }
                    return true;
                }
            });
            // Pinch gestures on the WebView now reach zoomLarge and zoomSmall.
            mWebView.zoomTouchListener = ImageTextDetailFragment.this;
        }
    }

    @JavascriptInterface
    public void openImgAlbum(int x, int y, int width, int height, final String imgIndex) throws JSONException {
        // Called from page JavaScript on a bridge thread. All collected images go, in index order,
        // into one JSON array as a type 2 album item, which opens on the UI thread at the tapped
        // index if the fragment is still attached.
        if (webImages.size() > 0 && getActivity() != null) {
            JSONArray array = new JSONArray();
            int i = 0;
            for (JSImgItem item : webImages) {
                array.put(i++, item.toJsonObject());
            }
            ArticleItem imageObj = new ArticleItem();
            imageObj.setTitle(article.getTitle());
            imageObj.setImage(array.toString());
            imageObj.setType(2);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 2, imageObj, catalogItem, imgIndex);
                    }
                }
            });

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1090 makes the spider header recheck its attention state; every result is
        // also forwarded to the WebView.
        if (requestCode == 1090) {
            layoutSpiderInfo.checkIsAttention();
        }
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the receiver last saw power connected, the players only get isHandModePause set to
        // true; otherwise it is set to false and they are actually paused. The recorded state is
        // then reset so each pause decides afresh.
        if ("android.intent.action.ACTION_POWER_CONNECTED".equals(powerStateReciver.getState())) {
            if (mVideoPlayer != null) {
                mVideoPlayer.isHandModePause = true;
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(true);
            }
        } else {
            if (mVideoPlayer != null) {
                mVideoPlayer.isHandModePause = false;
                mVideoPlayer.pagePause = true;
                mVideoPlayer.pause();
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(false);
                webViewInsertHandle.onPause();
            }
        }
        powerStateReciver.setState(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The collection state is rechecked each time the page returns.
        collectionController.checkCollection();
        // Vote mode with kept HTML and a logged-in user triggers a full rebuild: a new insert
        // handle, a blanked WebView and a fresh parse of orginHTMLData. Otherwise players resume
        // unless flagged isHandModePause.
        boolean regin = isVoteMode && !(TextUtils.isEmpty(orginHTMLData)) && UserInfo.isLogin(getActivity());
        if (!regin) {
            if (!(webViewInsertHandle != null && webViewInsertHandle.isHandModePause())) {
                if (webViewInsertHandle != null) {
                    webViewInsertHandle.onResume();
                }
            }
        }

        if (mVideoPlayer != null) {
            if (!mVideoPlayer.isHandModePause) {
                mVideoPlayer.resume();
                mVideoPlayer.adResume();
            }
        }
        if (regin) {
            if (webViewInsertHandle != null) {
                webViewInsertHandle.destory();
                webViewInsertHandle = null;
                webViewInsertHandle = new WebViewInsertHandle(getActivity(), article, catalogItem, mWebView);
            }
            mWebView.loadUrl("about:blank");
            showHTMLData(orginHTMLData);
        }
        // The like state is refetched from the server on every resume.
        updateSupporyCount(true);
    }

    protected void updateSupporyCount(boolean refresh) {
        if (needSupport()) {
            // In ImageTextDetailActivity five views are driven together: the two like icons, the
            // two counts and the badge view itself; elsewhere only the fragment's icon and count.
            View[] views;
            if (getActivity() instanceof ImageTextDetailActivity) {
                ImageTextDetailActivity activity = (ImageTextDetailActivity) getActivity();
                ImageView[] ivViews = {ivLikeView, activity.getLikeBadgeView().getBadgeImageView()};
                TextView[] tvViews = {tvLikeNumber, activity.getLikeBadgeView().getBadgeTextView()};
                views = new View[5];
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,
                        ivViews, tvViews, article, getActivity(), false);
                System.arraycopy(ivViews, 0, views, 0, 2);
                System.arraycopy(tvViews, 0, views, 2, 2);
                views[4] = activity.getLikeBadgeView();
            } else {
                views = new View[]{ivLikeView, tvLikeNumber};
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,
                        ivLikeView, tvLikeNumber, article, getActivity());
            }
            if (refresh) {
                LikeRefreshUtils.getLikeStatus(getActivity(),
                        article.getId(), newsLikePresenter, 1, views);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rereshSupportButtonStatus(GetSupportEvent event) {
        // Events from other fragments are ignored by reference comparison of the tag.
        if (event.timeStamp != timeStamp) {
            return;
        }
        switch (event.getType()) {
            case GetSupportEvent.Invoke:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerStatusListener != null) { // only an article with read-aloud audio adds one
            ReadNewsObject.Companion.getInstance(requireContext()).removeListener(playerStatusListener);
        }
        readPlayView.pause();

        // Teardown releases, in order, the bus registration, the detail control, the insert
        // handle, the parse task, the player, the ad invoker, the image list, the like invoker,
        // the article body, the related fragment and the power receiver.
        orginHTMLData = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (normalNewsAdControl != null) {
            normalNewsAdControl.dispose();
        }
        if (webViewInsertHandle != null)
            webViewInsertHandle.destory();
        webViewInsertHandle = null;
        if (task != null) {
            // cancel(true) interrupts the background parse, and onPostExecute is then not called.
            task.cancel(true);
        }
        if (mVideoPlayer != null) {
            try {
                mVideoPlayer.stop();
                mVideoPlayer.onUnregisterReceiver();
            } catch (Exception err) {
            }
        }
        if (adDataInvoker != null) {
            adDataInvoker.destory();
        }
        webImages.clear();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (article != null) {
            article.setContent(null);
        }
        if (rrf != null) {
            try {
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(rrf);
                transaction.commitAllowingStateLoss();
            } catch (Exception err) {

            }

        }
        try {
            // Unregistering a receiver that is not registered throws, so the exception is
            // swallowed.
            getActivity().unregisterReceiver(powerStateReciver);
        } catch (Exception err) {

        }
    }

    /**
     * 未登录跳转登录
     */
    protected void intoLogin(final Activity context) {

        // Switches to the UI thread because callers include shouldInterceptRequest, which runs off
        // the main thread; it shows the please-login toast and starts login.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, R.string.please_login);
                LoginUtils.invokeLogin(context);
            }
        });
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            // The displayed count is the base. If not yet liked and the request succeeded it rises
            // by one; if liked it falls by one; the new value is then stored on the article. A
            // failed request shows the fault toast and changes nothing, and a non-numeric label is
            // caught.
            int someNum = Integer.parseInt(tvLikeNumber.getText().toString());
            if (!ivLikeView.isSelected()) {
                if (reciver.state) {
                    ++someNum;
                    tvLikeNumber.setText(String.valueOf(someNum));
                    ToastUtil.show(ivLikeView.getContext(), R.string.dianzan_true);
                    // With cancelSupport 0 the like does not stay selected, so the next success
                    // again takes the increment branch.
                    if (serverInfo.cancelSupport == 0) {
                        ivLikeView.setSelected(false);
                        tvLikeNumber.setSelected(false);
                        article.setIsSupport(0);
                    } else {
                        ivLikeView.setSelected(true);
                        article.setIsSupport(1);
                        tvLikeNumber.setSelected(true);
                        tvLikeNumber.setTextColor(DefaultBgUtil.getTintColor(getActivity()));
                    }
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (reciver.state) {
                    --someNum;
                    tvLikeNumber.setText(String.valueOf(someNum));
                    ToastUtil.show(ivLikeView.getContext(), R.string.dianzan_fase);
                    ivLikeView.setSelected(false);
                    tvLikeNumber.setSelected(false);
                    tvLikeNumber.setTextColor(getResources().getColor(R.color.news_commentnum_color));
                    article.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            article.setSupportCount(someNum);
            newsLikePresenter.setIsSupport(article.getIsSupport());
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void updateLikesNum(int index) {

    }

    @Override
    public void updateLikesFault(Object reciver) {
        // The message depends on whether the user was cancelling or adding a like.
        if (ivLikeView.isSelected()) {
            ToastUtil.show(ivLikeView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(ivLikeView.getContext(), R.string.dianzan_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver reciver) {
        // The first matching reads reply unregisters the whole fragment from the bus, so no later
        // detail, support or ad events arrive. Both outcomes report analytics with the virtual
        // increment, and only success updates the spider header and counter.
        if (reciver.otherData == timeStamp) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (reciver.state) {
                AnalysisUtils.readsAnalysis(getActivity(), article, reciver.virtualIncrement);
                layoutSpiderInfo.updateReads(reciver.reads);
                setNormalReadNumber(reciver.reads);
            } else {
                AnalysisUtils.readsAnalysis(getActivity(), article, reciver.virtualIncrement);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveDetailAdData(AdEvent<SSPAdModel> adEvent) {
        // Ads tagged for other fragments, and every ad in micro-live mode, are ignored. The first
        // SSP result fills the top ad slot and its impression is reported; any failure, including
        // an empty result list, is swallowed and leaves the slot empty.
        if (adEvent.otherData != timeStamp || fromMicroLive) {
            return;
        }
        try {
            IAdResultItem ssp = (IAdResultItem) adEvent.getData().getAdResults().get(0);
            detailAdTopHolder = new DetailAdvBaseHolder(Utility.findViewById(mRootView, R.id.detailAdTop));
            ArticleItem item = new ArticleItem();
            item.setType(1001011);
            item.setTitle(ssp.getAdTitle());
            item.setUrl(ssp.getClickJumpUrl());
            item.setLogo(ssp.getSrcUrl());
            item.setExtendField(adEvent.getData());
            detailAdTopHolder.setAdData(item);
            AfpStaticsUtils.showStatics(ssp);
        } catch (Exception err) {

        }
    }

    @JavascriptInterface
    public void setIFrameHeight(int height, final String actId) {
        // Called from page JavaScript, and acts only on act ids registered while parsing. The
        // height is set on the iframe through a javascript: URL on the UI thread, with the id
        // escaped by toJsStringLiteral, and overlays are realigned afterwards.
        if (iframe_vote_releationship.containsKey(actId)) {
            if (getActivity() == null) return;
            final String id = iframe_vote_releationship.get(actId);
            final String javascriptCode = "javascript:document.getElementById(" + toJsStringLiteral(id) + ").height=" + height + ";";
            Log.w("iframe", javascriptCode);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(javascriptCode);
                    }
                    if (webViewInsertHandle != null) {
                        webViewInsertHandle.resizeNativeControl();
                    }
                }
            });
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The ASCII bound is needed because Character.isLetterOrDigit also accepts non-ASCII
            // letters, which are escaped instead.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @JavascriptInterface
    public String getXinZhiToken() {
        // Returned to page script that calls the xin_zhi bridge.
        return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token;
    }

    public void updateBuyContent(PaidMetas paidMetas) {
        try {
            // After a purchase, the paid audio and video arrays replace those in orginDataObject
            // and the insert handle reads them again; a null orginDataObject or a malformed array
            // is caught and logged.
            if (article != null) {
                article.orginDataObject.put("audio_arr", new JSONArray(paidMetas.getAudio()));
                article.orginDataObject.put("video_arr", new JSONArray(paidMetas.getVideo()));
                webViewInsertHandle.haveAudioArray(article);
                webViewInsertHandle.haveVideoArray(article);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void showActivityStateView(String state) {
        // Does nothing unless the host is an ImageTextDetailActivity; closeActivityStateView
        // follows the same rule.
        FragmentActivity activity = getActivity();
        if (activity instanceof ImageTextDetailActivity) {
            ((ImageTextDetailActivity) activity).showStateView(state, false);
        }
    }

    private void closeActivityStateView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ImageTextDetailActivity) {
            ((ImageTextDetailActivity) activity).closeStateView();
        }
    }

    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        /**
         * Kind of the last requested ad (1 before, 2 pause, 3 after), set by getVideoAd4; replies
         * are routed by it.
         */
        public int type;

        @Override
        public void success(AdDataInvoker.AdDataReciver reciver) {
            Log.d(TAG, "ad success");
            // A pre-roll reply adds start ads and at once requests post-roll ads; a pause reply
            // shows its first ad as closable; a post-roll reply adds end ads and closes the
            // loading state.
            switch (type) {
                case 1:
                    if (reciver.adList != null && reciver.adList.size() > 0) {
                        mVideoPlayer.addAdstartItem(reciver.adList);
                        mVideoPlayer.setAdStartTotalTime();
                    }
                    getVideoAd4(3);
                    break;
                case 2:
                    if (reciver.adList != null && reciver.adList.size() > 0) {
                        AdDataInvoker.AdDataReciver.AdvItemX advItem = reciver.adList.get(0);
                        advItem.setCanClose(true);
                        mVideoPlayer.showAdPausevertiseView(advItem);
                    }
                    break;
                case 3:
                    if (reciver.adList != null && reciver.adList.size() > 0) {
                        mVideoPlayer.addAdEndItem(reciver.adList);
                        mVideoPlayer.setAdEndTotalTime();
                    }
                    closeActivityStateView();
                    break;
            }
        }

        @Override
        public void fault(Object reciver) {

            Log.d(TAG, "ad fault");
            // On failure the chain still continues: a failed pre-roll still requests post-roll, a
            // failed post-roll still closes the loading state, and a failed pause ad is ignored.
            switch (type) {
                case  1:
                    getVideoAd4(3);
                    break;
                case 3:
                    closeActivityStateView();
                    break;
            }
        }
    }
}
