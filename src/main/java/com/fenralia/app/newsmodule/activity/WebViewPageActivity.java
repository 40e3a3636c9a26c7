/*
 * Hosts a web page in an embedded WebView fragment, taking the target URL and article either from
 * a data URI's query parameters or from intent extras. Articles with a positive id that are not of
 * the directly loaded types first fetch their details through NewsDetailInvoker, and
 * DetialCallBack then loads the page via initPage on success, failure and empty results alike. The
 * nested MyWebViewFragment intercepts each navigation, re-reads share parameters through
 * getAppLinkUrlCustomParam, and sends page titles back over LocalBroadcastManager to myReceiver.
 * It also installs the TopbackHandle that backHandle uses. The share grid, comment badge,
 * collection controller, read statistics and the onStart/onStop read tracking all work on the
 * shared articleItem and catalogItem fields.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;

public class WebViewPageActivity extends HandleDataCollectActivity implements ILikesNumUpdate, CollectionController.CollectStatusListener {
    /**
     * Request code used by start for startActivityForResult; onActivityResult forwards every
     * result to SocialShareControl.
     */
    public final static int REQUEST = 17;
    NewsLikePresenter newsLikePresenter;
    CatalogItem catalogItem;
    String argUrl;
    String newsType;
    protected ArticleItem articleItem;
    WebViewFragment fragment;
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    protected NewsDetailInvoker newsDetailInvoker;
    public TopbackHandle topbackHandle;
    /**
     * Defaults to 2 and is overwritten by the "tag" query parameter or extra; it is passed to the
     * fragment and to the delayed-login checks in shouldOverrideUrlLoading.
     */
    protected int tokenTag = 2;
    /**
     * Read from the "LinkType" extra on both entry paths; when it equals 1008611, a share click
     * swaps in the article's share title and image.
     */
    protected int linkType = 0;

    /**
     * Opens a link page for the given title and URL, expecting a result.
     *
     * @param title
     * @param url
     * @param activity
     */
    public static void start(String title, String url, Activity activity) {
        // Title and url go into the data URI and into an ArticleItem extra, but because the data
        // URI is non-null, onCreate takes its URI branch and rebuilds the article from the query
        // parameters instead of reading the "data" extra.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("title", title);
        builder.appendQueryParameter("url", url);

        Intent intent = new Intent();
        ArticleItem articleItem = new ArticleItem();
        articleItem.setTitle(title);
        articleItem.setUrl(url);
        intent.putExtra("data", articleItem);
        intent.setData(builder.build());

        intent.setClass(activity, WebViewPageActivity.class);
        activity.startActivityForResult(intent, REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There are two entry paths: a data URI, whose query parameters fill the fields, or plain
        // extras carrying parcelable catalog and article objects.
        Uri uri = getIntent().getData();
        if (uri != null) {

            String articleId = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String token = uri.getQueryParameter("tag");
            argUrl = uri.getQueryParameter("url");
            try {
                String originalUrl = uri.toString();
                Log.w("APPTAG", "gettui:" + originalUrl);
                String tuison = "gwa" + this.getPackageName().replaceAll("\\.", "") + "://browser?url=";
                if (originalUrl.contains(tuison)) {
                    argUrl = originalUrl.replace(tuison, "");
                    // The one-argument URLDecoder.decode uses the platform default charset rather
                    // than an explicit UTF-8.
                    argUrl = URLDecoder.decode(argUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();

            // Parse errors are swallowed. The title is set first, so a non-numeric articleid
            // leaves the title set but the id untouched, and a non-numeric tag leaves tokenTag at
            // 2.
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(articleId)) {
                    articleItem.setId(Long.valueOf(articleId));
                }
                if (!TextUtils.isEmpty(token)) {
                    tokenTag = Integer.valueOf(token);
                }
            } catch (Exception e) {
            }

        } else {
            newsType = getIntent().getStringExtra("newsType");
            argUrl = getIntent().getStringExtra("url");
            tokenTag = getIntent().getIntExtra("tag", 2);
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        linkType = getIntent().getIntExtra("LinkType", 0);
        // The fields are filled before super.onCreate, so overrides that read articleItem see it
        // if the base class calls them during its own onCreate.
        super.onCreate(savedInstanceState);
        // Types 8, 1008611 and 1001011, and any article with an id of zero or below, load the URL
        // directly. All others request details first, and DetialCallBack calls initPage on
        // success, on a false state and on fault.
        if (articleItem.getType() == 8 || articleItem.getType() == 1008611 || articleItem.getType() == 1001011 || articleItem.getId() <= 0) {
            initPage(argUrl);
        } else {

            try {
                detialCallBack = new DetialCallBack();
                NewsDetailInvoker newsDetailInvoker = new NewsDetailInvoker(detialCallBack);
                String catid = "";
                if (catalogItem != null) {
                    catid = catalogItem.getCatid();
                }
                // Sends the article id as text, the current user id, and the catalog id, which is
                // an empty string when there is no catalog.
                newsDetailInvoker.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), catid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // checkNative can finish this activity and open an author page, but the rest of onCreate
        // still runs afterwards.
        checkNative(argUrl);
        initShare();
        newsLikePresenter = new NewsLikePresenter(this, this);

        setNewsTitle();
        regisBrodCast();

        // Read statistics and share-parameter parsing run only for non-link articles that did not
        // come from component 1.
        if (articleItem != null && !articleItem.isLinkNews() && articleItem.getFromComponent() != 1) {
            readStatus();
            getAppLinkUrlCustomParam(articleItem.getUrl());
        }


        // Created at the end of onCreate; onResume runs after onCreate, so checkCollection there
        // always finds it set.
        collectionController = new CollectionController(this, catalogItem,articleItem, this);
        showPageTransition();
    }

    /**
     * Opens the author detail page and finishes this activity when the URL parameters hold both
     * dyuserid and appfactory_type, with the type equal to "spider". For example,
     * "?dyuserid=42&appfactory_type=spider" starts the author page with "42". It is called for the
     * initial URL and for every intercepted navigation.
     */
    public void checkNative(String url) {

        HashMap<String, String> args = WebViewUtils.getUrlParms(url);
        if (args.containsKey("dyuserid") && args.containsKey("appfactory_type")) {

            String type = args.get("appfactory_type");
            if (type.equals("spider")) {
                String spiderId = args.get("dyuserid");
                MediaAuthorDetailActivity.start(this, spiderId);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.collectionController.checkCollection();
    }

    /**
     * Returns the MD5 of the URL when the id is 0 and the URL is non-empty, otherwise the id as
     * text (id 123 gives "123"), and "0" when the article is null.
     */
    private String convertappfacSourceId(ArticleItem articleItem) {
        String appfacSourceId = "0";
        if (articleItem != null) {
            if (articleItem.getId() == 0 && !TextUtils.isEmpty(articleItem.getUrl())) {
                appfacSourceId = MD5.md5(articleItem.getUrl());
            } else {
                appfacSourceId = articleItem.getId() + "";
            }
        }
        return appfacSourceId;
    }


    /**
     * Reports one read for article_id through readStatistics(id, 1, 0); both outcomes are only
     * logged. This invoker is local, so finish does not destroy it.
     */
    private void addReads(String article_id) {

        ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                Log.d(TAG, "readStatusInvoker  article_id  " + article_id + "success");
            }

            @Override
            public void fault(Object err) {
                Log.d(TAG, "readStatusInvoker  article_id  " + article_id + "fault");
            }
        });
        readStatusInvoker.readStatistics(article_id, 1, 0);

    }


    /**
     * Used by onResume, by moreClicked to label the collection item, and by the share click
     * handler.
     */
    private CollectionController collectionController;

    /**
     * The listener callbacks do nothing; the collected state is shown only when the share menu
     * opens, through isCollected.
     */
    @Override
    public void onCollectionStatus(boolean isCollected) {

    }

    @Override
    public void onCollectionErr(String errmsg) {

    }

    @Override
    public void onCollectionOk(boolean isCollected, String msg) {

    }

    /**
     * The inline say button is always hidden. The whole comment bar is hidden when this activity's
     * article has comments off ("0") or the server's member flag is zero or below. Otherwise the
     * badge shows the count from the article passed in.
     */
    private void showComment(ArticleItem articleItem) {
        final View pinglunbutton = findViewById(R.id.lemesaylinly);
        pinglunbutton.findViewById(R.id.letmeSaybtn).setVisibility(View.GONE);
        if ("0".equals(this.articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            pinglunbutton.setVisibility(View.GONE);
        } else {
            pinglunbutton.setVisibility(View.VISIBLE);
            final BadgeView badgeView = (BadgeView) findViewById(R.id.badgeView_comments);
            badgeView.setBadgeText(articleItem.getCommentCount() + "");
            // Gives the badge a red background sized from the dimen8 resource.
            badgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), Color.RED);
            badgeView.setVisibility(View.VISIBLE);
            if (articleItem.getCommentCount()>0) {
                badgeView.showBadgeText(true);
            } else {
                badgeView.showBadgeText(false);
            }
            // Tapping the badge opens the comment list for the article passed in.
            badgeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("data", articleItem);
                    intent.setClass(WebViewPageActivity.this, XCommentActivity.class);
                    startActivity(intent);

                }
            });

            // After a successful submit, the count on the passed article goes up by one and the
            // badge is refreshed locally without refetching.
            final CommentPopupWindow.SubmitCommentListener listener = new CommentPopupWindow.SubmitCommentListener() {
                @Override
                public void success() {
                    articleItem.setCommentCount(articleItem.getCommentCount() + 1);
                    badgeView.setBadgeText(articleItem.getCommentCount() + "");
                }

                @Override
                public void failed() {

                }
            };

            pinglunbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentPopupWindow commentPopupWindow = new CommentPopupWindow(WebViewPageActivity.this);
                    commentPopupWindow.articleItem = articleItem;
                    commentPopupWindow.commentListener = listener;
                    // The popup is anchored to mRootView.
                    commentPopupWindow.show(mRootView);
                }
            });

        }

    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WebViewFragment.ACTION)) {
                // The share flag comes from this activity's launch intent, not from the broadcast.
                // When it is false, the social and copy items are removed; when it is true, the
                // more button is shown.
                boolean share = getIntent().getBooleanExtra("share", false);
                clearShareItem(share);
                if (share) {
                    mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals(WebViewFragment.TITLEACTION)) {
                // Title broadcasts carry the identity hash of the sending fragment's activity, so
                // an instance ignores titles meant for another page registered on the same
                // app-wide manager. Broadcasts without a "page" extra are accepted.
                if (intent.hasExtra("page") && intent.getIntExtra("page", 0) != System.identityHashCode(WebViewPageActivity.this)) {
                    return;
                }
                String title = intent.getStringExtra("title");
                if (catalogItem != null) {
                    catalogItem.setCatname(title);
                }
                // The article title is left alone when share parameters marked it as custom, but
                // the bar title is still updated.
                if (articleItem != null && !articleItem.isCustomTitileFlag)
                    articleItem.setTitle(title);
                setTitle(title);
            }
        }
    };

    private void regisBrodCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WebViewFragment.ACTION);
        intentFilter.addAction(WebViewFragment.TITLEACTION);
        // Registered on the application context's manager; onDestroy unregisters this same
        // receiver instance.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_link_webview;
    }

    /**
     * Chooses the title by the server config's base value: 0 uses the frame-type title, 1 the
     * catalog name, 2 the article title (type 115 uses a fixed string instead), and 3 an empty
     * title. Any other value leaves the title unchanged.
     */
    protected void setNewsTitle() {
        switch (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase()) {
            case 0:
                setFrameTypeTitle();
                break;
            case 1:
                setTitle(catalogItem == null ? "" : catalogItem.getCatname());
                break;
            case 2:
                String title = "";
                if (articleItem != null) {
                    if (articleItem.getType() == 115) {
                        title = "\u79ef\u5206\u5546\u57ce";
                    } else {
                        title = articleItem.getTitle();
                    }
                }
                setTitle(title);
                break;
            case 3:
                setTitle("");
                break;
        }
    }

    /**
     * Adds points with Addintegral type 2 only for link articles that are not type 1001011, whose
     * content is not "95599", and whose movie has a non-null study flag. A flag of "1" passes "1";
     * any other value passes "0".
     */
    protected void addIntegral() {
        if (articleItem != null && articleItem.isLinkNews() && articleItem.getType() != 1001011 && !"95599".equals(articleItem.getContent())) {
            if (articleItem.getMovie() != null) {
                if (articleItem.getMovie().getIsStudyContent() != null) {
                    Addintegral.addintegral(this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
                }
            }


        }
    }

    /**
     * Destroys and clears readStatusInvoker so a second finish skips it. It removes the fragment
     * synchronously, allowing state loss, and calls super.finish in finally even when the removal
     * throws. Only then does it destroy the like invoker.
     */
    @Override
    public void finish() {
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        try {
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        } finally {
            super.finish();
            if (newsLikePresenter != null) {
                newsLikePresenter.addLikeDataInvoke.destory();
            }
        }
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Delegates to the base class's subclass hook instead of its default.
        return super.subClassgetNeedTopSecondBgSkin();
    }

    /**
     * Type 8 uses the topic bar, a null or link article uses the link bar, and every other article
     * gets null.
     */
    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        if (articleItem != null && articleItem.getType() == 8) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
        } else if (articleItem == null || articleItem.isLinkNews()) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        } else {
            return null;
        }
    }


    /**
     * Only acts when sharing is off; it removes the six social and copy-link items and leaves the
     * other grid items in place.
     */
    private void clearShareItem(boolean isShare) {
        if (isShare == false) {
            if (shareGridDataUtil != null) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.WeiXinFriend);
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.WeiXinCircle);
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.SinaWeiBo);
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.QQ);
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.QQZone);
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
            }

        }
    }

    /**
     * Without the "share" extra, it hides the more button and returns early. Otherwise it builds
     * the grid without Comment and Likes, and without Collection unless the "collection" extra is
     * true. When the container is null, nothing is built, and clearShareItem finds no grid to
     * change.
     */
    protected void initShare() {
        boolean isShare = getIntent().getBooleanExtra("share", false);
        boolean isCollection = getIntent().getBooleanExtra("collection", false);
        if (!isShare && mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            return;
        }
        if (articleItem != null && mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            sharePopWindow = new SharePopGridWindow(this);
            sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
            shareGridDataUtil = new SBShareUtils();
            shareGridDataUtil.initBaseShareGridData(this);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
            if(!isCollection){
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
            }
            if (articleItem != null && articleItem.getType() == 15) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
            }
        }
        clearShareItem(isShare);
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
    }

    @Override
    public void updateLikesFault(Object op) {
    }

    @Override
    public void updateLikesNum(int num) {
    }

    /**
     * Before the fragment receives its arguments, the article's URL is overwritten with url, and
     * the tag and optional newsType are copied in. The commit uses commitNowAllowingStateLoss
     * because initPage can run from a network callback after the state may have been saved.
     */
    protected void initPage(String url) {
        // setActivity gives the fragment a direct reference, which it uses to install
        // topbackHandle and to call back into this activity.
        fragment = new MyWebViewFragment().setActivity(this);
        Bundle b = new Bundle();
        articleItem.setUrl(url);
        b.putParcelable("data", articleItem);
        b.putString("url", url);
        b.putParcelable("catalog", catalogItem);
        b.putInt("tag", tokenTag);
        if (!TextUtils.isEmpty(newsType)) {
            b.putString("newsType", newsType);
        }
        fragment.setArguments(b);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.webFragment, fragment);
        tx.show(fragment);
        tx.commitNowAllowingStateLoss();

    }

    /**
     * Decodes the URL as UTF-8. If that throws, for example on "a%zz", it retries after escaping
     * every "%" as "%25", which decodes back to the raw text "a%zz". If both attempts fail,
     * finalUrl stays undecoded.
     */
    protected void getAppLinkUrlCustomParam(String url) {
        if (!TextUtils.isEmpty(url) && articleItem != null) {
            String finalUrl = url;
            try {
                finalUrl = URLDecoder.decode(finalUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    finalUrl = URLDecoder.decode(finalUrl.replaceAll("%", "%25"), "utf-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            String shareTitle = WebViewUtils.getAppShareTitle(finalUrl);
            // When the title argument is present, the title is marked custom so later title
            // broadcasts cannot overwrite it. An empty value becomes " \t", which
            // TextUtils.isEmpty treats as non-empty.
            if (WebViewUtils.conatinARG4(finalUrl)) {
                articleItem.isCustomTitileFlag = true;
                if (TextUtils.isEmpty(shareTitle))
                    shareTitle = " \t";
                articleItem.setTitle(shareTitle);
            } else {
                articleItem.isCustomTitileFlag = false;
            }

            // The summary comes from the parameter when it is present (empty becomes " \t") and is
            // otherwise cleared to "".
            String shareDesc = WebViewUtils.getAppShareSummary(finalUrl);
            if (WebViewUtils.conatinARG5(finalUrl)) {
                if (TextUtils.isEmpty(shareDesc))
                    shareDesc = " \t";
                articleItem.setSummary(shareDesc);
            } else {
                articleItem.setSummary("");
            }

            String shareLogo = WebViewUtils.getAppShareLogo(finalUrl);
            // The logo changes only when its argument is present. It is kept in sync with the
            // custom columns' share logo, and both are reset to "" when the value is not an http
            // or https URL.
            if (WebViewUtils.conatinARG6(finalUrl)) {
                articleItem.setLogo(shareLogo);
                if(articleItem.getCustomColumns() != null){
                    articleItem.getCustomColumns().setShare_logo(shareLogo);
                }
                if(!URLUtil.isNetworkUrl(shareLogo)){
                    articleItem.setLogo("");
                    if(articleItem.getCustomColumns() != null){
                        articleItem.getCustomColumns().setShare_logo("");
                    }
                }
            }
        }
    }

    @Override
    protected void backHandle() {
        // The handle is installed by the fragment's initWebViewClient; while it is null, the back
        // action does nothing.
        if (topbackHandle != null) {
            topbackHandle.handleBack();
        }
    }


    /**
     * Needs initShare to have built sharePopWindow and shareGridDataUtil. It drops the Comment
     * item when comments are disabled and labels the Collection item from the controller's current
     * state before showing the grid.
     */
    @Override
    protected void moreClicked() {
        super.moreClicked();
        if ("0".equals(this.articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (collectionController.isCollected()) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    /**
     * Restores the article URL to argUrl before delegating. For linkType 1008611, it swaps in the
     * non-empty share title and image. ShareGridClickUtil then handles the item at position i.
     */
    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                String finalUrl = argUrl;
                if (!TextUtils.isEmpty(finalUrl)) {
                    articleItem.setUrl(finalUrl);
                }
            } catch (Exception e) {

            }
            if (linkType == 1008611) {
                if (!TextUtils.isEmpty(articleItem.getShareTitle())) {
                    articleItem.setTitle(articleItem.getShareTitle());
                }

                if (!TextUtils.isEmpty(articleItem.getShareImage())) {
                    articleItem.setLogo(articleItem.getShareImage());
                }
            }
            ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, i, articleItem, catalogItem, WebViewPageActivity.this, newsLikePresenter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    class DetialCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver reciver) {
            // A true state records keywords and loads the detail URL when it is http or https,
            // otherwise argUrl. A false state or a fault loads argUrl only.
            if (reciver.state) {
                UserRecommend.addItemKeyWord(reciver.articleItem, WebViewPageActivity.this);
                if (reciver.articleItem != null && URLUtil.isNetworkUrl(reciver.articleItem.getUrl())) {
                    initPage(reciver.articleItem.getUrl());
                } else {
                    initPage(argUrl);
                }
                // The type check reads this activity's article; title and summary are copied only
                // when the fetched values are non-null.
                if (reciver.articleItem != null && articleItem.getType() != 1008611) {
                    if (reciver.articleItem.getTitle() != null) {
                        articleItem.setTitle(reciver.articleItem.getTitle());
                    }
                    if (reciver.articleItem.getSummary() != null) {
                        articleItem.setSummary(reciver.articleItem.getSummary());
                    }
                    // Refreshes the bar title because the article title may just have changed.
                    if (articleItem.isLinkNews() && articleItem.getFromComponent() != 1) {
                        setNewsTitle();
                    }
                    showComment(reciver.articleItem);
                }
                // Uses this activity's article, so an id of 0 reports the MD5 of its URL.
                addReads(convertappfacSourceId(articleItem));
                addIntegral();
            } else {
                initPage(argUrl);
            }


        }

        @Override
        public void fault(Object err) {
            initPage(argUrl);
        }
    }

    protected DetialCallBack detialCallBack;

    public static class MyWebViewFragment extends WebViewFragment {
        WebViewPageActivity activity;
        /**
         * Stays true until the first page finishes or the first network navigation; the close
         * button appears only for navigations after that.
         */
        boolean firstPage = true;
        /**
         * Set when an intercepted URL is loaded and cleared by the next onSetTitle, so at most one
         * title broadcast follows each such load.
         */
        boolean isLoadUrlRecive = false;

        public String getUrl() {
            return mWebBrowser.getUrl();
        }

        /**
         * Keeps the reference only for a WebViewPageActivity; otherwise activity stays null and no
         * back handle is installed.
         */
        public MyWebViewFragment setActivity(Activity activity) {
            if (activity instanceof WebViewPageActivity)
                this.activity = (WebViewPageActivity) activity;
            return this;
        }

        int count = 0;

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the reference so the callbacks below, which check for null, stop calling into
            // a finished activity.
            activity = null;
        }

        @Override
        protected void onSetTitle(String title) {
            super.onSetTitle(title);
            // Titles are ignored while the counter is below 2; this class increments it for each
            // intercepted network load.
            if(invokeShouldLoaderUrlTimes<2){
                return;
            }
            if(articleItem != null){
                // A title is accepted only when it is non-empty, not an http or https URL, and
                // free of ".htm" in any case, so "index.HTML" is rejected.
                if(!TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && !(title.toLowerCase().indexOf(".htm") != -1)){
                    articleItem.setTitle(title);
                }
            }

            if (isLoadUrlRecive) {
                Log.w("APPTAG", "recive title:"+title);
                boolean titleValid = isLoadUrlRecive && getActivity() != null && articleItem.getType() != 8 && !TextUtils.isEmpty(title)&&!URLUtil.isNetworkUrl(title) && !(title.toLowerCase().indexOf(".htm") != -1);

                // Broadcasts when the content is "APPTAG" or the title is valid, tagged with the
                // host activity's identity hash and UTF-8 decoded. A decode failure skips the
                // broadcast.
                if ("APPTAG".equals(articleItem.getContent()) || titleValid) {
                    Intent intent = new Intent(TITLEACTION);
                    intent.putExtra("page", System.identityHashCode(getActivity()));
                    try {
                        intent.putExtra("title", URLDecoder.decode(title, "UTF-8"));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isLoadUrlRecive = false;
            }
        }

        @Override
        protected void initWebViewClient() {
            if (activity != null) {
                activity.topbackHandle = new TopbackHandle() {
                    @Override
                    public void handleBack() {
                        // Goes back in the web history while it can, and finishes the activity
                        // once there is none left.
                        if (mWebBrowser != null && mWebBrowser.canGoBack()) {
                            mWebBrowser.goBack();
                        } else {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                };
            }

            super.initWebViewClient();
            // An EXTRA_REFERRER int of 1 marks the browser as opened from the image-text fragment.
            if (getActivity().getIntent().getIntExtra(Intent.EXTRA_REFERRER, 0) == 1) {
                mWebBrowser.isFromImgTxtFrg = true;
            }
            // Replaces the client set by super.initWebViewClient with a WebBrowser.WebClient
            // subclass that adds the overrides below.
            mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Notifies the SDK detail handler only when one is registered.
                    if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
                        KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
                    }
                    setLoadImageGone();
                    firstPage = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading  :::::::: " + url);
                    WebBrowser.saveCookie(url, view.getContext());
                    activity.checkNative(url);
                    // The URL is normalised before any of its parameters are parsed below.
                    url = WebViewUtils.replaceDoubleQuesMark(url);

                    if (activity != null && articleItem != null) {
                        if (articleItem.getFromComponent() != 1) {
                            String realUrl = "";
                            try {
                                realUrl = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    String finalUrl = realUrl;
                                    realUrl = URLDecoder.decode(finalUrl.replaceAll("%", "%25"), "utf-8");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            try {
                                URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    URLDecoder.decode(realUrl.replaceAll("%", "%25"), "utf-8");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                            // Share parameters are re-read from each new URL, unless the article
                            // came from component 1.
                            activity.getAppLinkUrlCustomParam(url);
                        }
                    }
                    // Once componentFirst has been cleared by a first call, any later navigation
                    // resets fromComponent from 1 to 0, so parameter parsing resumes from then on.
                    if(!componentFirst && articleItem.getFromComponent() == 1) {
                        articleItem.setFromComponent(0);
                    }
                    componentFirst = false;

                    isComplete = false;
                    Map<String, String> parmMap = WebViewUtils.getUrlParms(url);
                    // The logo parameter named by R.string.logoUrl, when non-empty, overrides the
                    // activity's share logo and the custom-columns logo.
                    String logoKey = getResources().getString(R.string.logoUrl);
                    if (parmMap != null && parmMap.containsKey(logoKey) && !TextUtils.isEmpty(parmMap.get(logoKey)) && activity != null && activity.articleItem != null) {
                        activity.articleItem.setLogo(parmMap.get(logoKey));
                        if(activity.articleItem.getCustomColumns() != null){
                            activity.articleItem.getCustomColumns().setShare_logo(parmMap.get(logoKey));
                        }

                    }

                    // The order matters: the CMS handler is tried first, then the SDK jump. Only
                    // when neither takes the URL are network URLs loaded here and other schemes
                    // passed to matchDefaultUrl.
                    if (WebViewLinkCMSNewsHandle.handleCMSNews(url, activity, articleItem, activity.catalogItem)) {

                    } else if (!SDKNewsItemJump.isMoreFunSDK(activity, url)) {
                        Log.d(TAG, "shouldOverrideUrlLoading not handle jump ");
                        if (!firstPage) {
                            activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
                        }
                        if (URLUtil.isNetworkUrl(url)) {
                            firstPage = false;
                            HashMap<String, String> arg = WebViewUtils.getUrlParms(url);
                            // When the parameters require login under tokenTag, it may remember
                            // the current URL for a refresh, sets delayLoginTag and requests login
                            // instead of loading.
                            if (WebViewUtils.judgeDelayLoginParam(getActivity(), activity.tokenTag, arg)) {
                                if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), activity.tokenTag, arg)) {
                                    locationUrl = webBrowser.getUrl();
                                }
                                delayLoginTag = true;
                                getLoginInfo();
                                return true;
                            } else {
                                // Counts the load and arms the next title broadcast before
                                // loading.
                                invokeShouldLoaderUrlTimes++;
                                isLoadUrlRecive = true;
                                loadUrl(view, url);
                            }
                        } else {
                            matchDefaultUrl(url);
                        }
                    }
                    Log.d(TAG, "shouldOverrideUrlLoading deal by application ");
                    return true;
                }

            });
        }
    }

    /**
     * Destroyed and cleared in finish.
     */
    ReadStatusInvoker readStatusInvoker;

    public void readStatus() {
        // Computed once when the call is made, so later changes to the article do not affect which
        // analytics are sent.
        boolean invokeShareBiz = articleItem.getType() != 1008611 && articleItem.isLinkNews() && !"95599".equals(articleItem.getContent());
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver reciver) {
                if (invokeShareBiz) {
                    // Success reports the server's virtualIncrement, and failure reports 1, each
                    // only when invokeShareBiz holds.
                    AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciver.virtualIncrement);
                }
            }

            @Override
            public void fault(Object err) {
                if (invokeShareBiz) {
                    AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);
                }
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();
    }

    protected void pushBehavior() {
        // Sends a behaviour read record with no callback.
        BehaviorInvoker invoker = new BehaviorInvoker(null);
        invoker.readStatistics(this, articleItem.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            // An id of 0 is sent as an empty string; onStop sends readExit with the same fields,
            // pairing each enter with an exit.
            String articalId = articleItem.getId() == 0 ? "" : "" + articleItem.getId();
            AcquisitionManager.getInstance().readEnter(userInfo, articalId, DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(),
                    articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            String articalId = articleItem.getId() == 0 ? "" : "" + articleItem.getId();
            AcquisitionManager.getInstance().readExit(userInfo, articalId, DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(),
                    articleItem.getTitle(), articleItem.getContent());
        }
    }

    /**
     * Implemented by MyWebViewFragment in initWebViewClient and called from backHandle.
     */
    interface TopbackHandle {
        public void handleBack();
    }

}
