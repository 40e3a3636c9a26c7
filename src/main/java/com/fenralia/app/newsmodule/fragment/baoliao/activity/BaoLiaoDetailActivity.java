/*
 * Shows the detail of one item, taking its id, status and share URL either from a deep-link URI or
 * from intent extras, and hosts BaoLiaoDetailFragment with the parsed id and status. The activity
 * is handed to the fragment as its consumer, so accept can replace the status and share data;
 * setArticleItem copies loaded metadata into the shared articleItem that the comment, share,
 * collect and read-event code all read. The comment controls in the title bar change only while
 * status is 2. Collection goes through CollectionController, whose listener callbacks restore the
 * collect button.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.SupportReciver;
import com.fenralia.app.model.interfaces.InterfaceCommentSet;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoDetailFragment;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoLiaoDetailActivity extends StyleSetActivity implements InterfaceCommentSet, Consumer<Pair<Integer, BaoLiaoMeta>>,
        CollectionController.CollectStatusListener, AdapterView.OnItemClickListener {
    /**
     * Created in onCreate; onItemClick reads its newsLikePresenter.
     */
    BaoLiaoDetailFragment fragment;
    CatalogItem catalogItem;
    private CollectionController collectionController;
    /**
     * Id of the shown item; 0 when the URI id is missing or not a number.
     */
    private long articleId;
    protected CommentInputView commentInputView;
     protected ShareGridDataUtil shareGridDataUtil;
     protected SharePopGridWindow sharePopWindow;

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao_detail;
    }

    /**
     * Parsed in onCreate and later replaced by accept; only the value 2 lets decideTitileBarStyle
     * change the comment controls.
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before both branches so every later callback, onStart included, finds it
        // non-null.
        articleItem = new ArticleItem();
        Uri uri = getIntent().getData();
        // With a URI, id, status and share_url come from query parameters and a new catalog of
        // type "36" is built.
        if (uri != null) {
            catalogItem = new CatalogItem();
            catalogItem.setCatalog_type("36");

            try {
                // A missing or non-numeric id makes Integer.valueOf throw, so articleId becomes 0;
                // for ?id=123&status=2 the values are 123 and 2.
                articleId = Integer.valueOf(uri.getQueryParameter("id"));
            } catch (Exception e) {
                articleId = 0;
            }

            try {
                // A missing or non-numeric status falls back to 1, which leaves the title bar's
                // comment controls untouched.
                status = Integer.valueOf(uri.getQueryParameter("status"));
            } catch (Exception e) {
                status = 1;
            }

            articleItem.setUrl(uri.getQueryParameter("share_url"));
        } else {
            articleId = getIntent().getLongExtra("id", 0);
            status = 1;

            try {
                // The status extra is read as a string; a missing or non-numeric one leaves status
                // at 1.
                status = Integer.parseInt(getIntent().getStringExtra("status"));
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
            }
            catalogItem = getIntent().getParcelableExtra("catalog");
            // Without a catalog extra a default of type "36" is built as in the URI branch, so
            // catalogItem is non-null after either branch.
            if (catalogItem == null) {
                catalogItem = new CatalogItem();
                catalogItem.setCatalog_type("36");
            }

            articleItem.setId(articleId);
            articleItem.setUrl(getIntent().getStringExtra("url"));
        }

        setTitle(R.string.baoliao_detail);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new BaoLiaoDetailFragment();
        // Handing the fragment this activity as its consumer lets it report status and share data
        // to accept.
        fragment.consumer = this;

        Bundle bundle = new Bundle();
        // The fragment gets only the parsed id and status, not the intent extras.
        bundle.putLong("id", articleId);
        bundle.putInt("status", status);

        fragment.setArguments(bundle);
        transaction.add(R.id.baoliao_container, fragment);
        // This commit is asynchronous, so the fragment is not yet attached when init and the lines
        // below run.
        transaction.commitAllowingStateLoss();

        // init assigns commentInputView, which decideTitileBarStyle and hideInputComment read
        // later.
        init();
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        // The comment entry is dropped from the share grid when the screen is created.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);

        // The controller reports back through the CollectStatusListener callbacks below, which
        // re-enable the collect button.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);
        onPageStart();
        showPageTransition();
        //判断是否展示点赞
        boolean showLike = true;
        // The like button hides when the server config has no other-function block or its support
        // value is 0 or less; a support of 1 shows it.
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction()==null||AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport()<=0){
            showLike = false;
        }
        showLikeButtonWithConfig(showLike);
    }


    @Override
    protected void onCommentClick() {
        intoComment();
    }

    @Override
    protected void onShareClick() {
        moreClicked();
    }

    @Override
    protected void onCollectClick() {
        // The button stays disabled until the controller calls onCollectionStatus, onCollectionOk
        // or onCollectionErr, which blocks repeat taps while a request is pending.
        bottomCollectionBtn.setEnabled(false);
        collectionController.collection();
    }
    @Override
    protected void onLikeClick() {
    }

    @Override
    protected void onLetMeSayClick() {
        commentDialogFram.articleItem = articleItem;
        commentDialogFram.type = 5;
        commentDialogFram.show(mRootView);
    }

    public void setArticleItem(BaoLiaoMeta meta) {
        // Status 2 shows the title bar's more container; any other value hides it.
        if (meta.getStatus() == 2) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        } else {
            mTitlebar_MoreContainer.setVisibility(View.GONE);
        }
        articleItem.setSummary(meta.getSummary());
        articleItem.setId(meta.getId());
        articleItem.setTitle(meta.getTitle());
        articleItem.setSupportCount(meta.getFavorCount());
        articleItem.setIsComment(meta.getIsComment());
        articleItem.setIsSupport(meta.getIsSupport());
        articleItem.setLogo(meta.getLogo());
        articleItem.setType(911);
        articleItem.setCommentCount(meta.getCommentCount());
        likeBadgeView.setArticleItem(articleItem);
        likeBadgeView.setLikeNum(articleItem);

        articleItem.setCatalogId(meta.getCatalogId());
        commentInputView.articleItem = articleItem;
        commentInputView.type = 5;
        // The badge is updated from the count just copied from the metadata.
        setCommmentNum(articleItem.getCommentCount());
        decideTitileBarStyle(true, 0, 0);
        // Starts an asynchronous support query whose result runs decideTitileBarStyle again.
        getSupportStatus();

        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Sends a read-enter event for the data now loaded; onStop sends the exit when the screen
        // stops.
        AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(),
                DomainUtil.getDomain(articleItem.getUrl()),
                articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
    }

    void init() {
        loadingView = findViewById(R.id.mLoadingView);

        // 浮动评论
        commentBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), 0xffff0000);
        // articleItem is freshly built here, so the badge shows its initial count and stays hidden
        // unless that count is above 0.
        commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
        if (articleItem.getCommentCount() > 0) {
            commentBadgeView.showBadgeText(true);
        }

        // 顶部titlebar
        mTitlebar_name = findViewById(R.id.mTitlebar_name);

        commentInputView = (CommentInputView) Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.commentInputView);
        // A successful submit hides the input view again; a failed one leaves it open.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
            }

            @Override
            public void failed() {

            }
        };
    }

    protected void hideInputComment() {
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    protected void intoComment() {
        Intent it = new Intent();
        // Content is cleared before the item goes into the intent; the same object is kept, so
        // later readExit calls also send no content.
        articleItem.setContent(null);

        it.putExtra("data", articleItem);
        it.putExtra("type", 5);

        it.setClass(this, XCommentActivity.class);
        startActivity(it);
    }


    /**
     * Returns at once unless status is 2, through appfacSB; otherwise shows or hides the comment
     * button by isShowComment and refreshes the badge from articleItem.
     */
    protected void decideTitileBarStyle(boolean refresh, int isSupport, long supportCount) {

        if(appfacSB()){
            return;
        }
        boolean showComent = isShowComment(articleItem);
        if (showComent) {
            showCommentButtonWithConfig(true);
            if (commentBadgeView != null) {
                commentBadgeView.setBadgeText("" + articleItem.getCommentCount());
                commentBadgeView.showBadgeText(articleItem.getCommentCount() > 0);
            }

            // The cancel listener is set again on each call, and setting it replaces the previous
            // one.
            commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideInputComment();
                }
            });
        } else {
            showCommentButtonWithConfig( false);
        }
    }

    @Override
    protected void moreClicked() {
    super.moreClicked();
        if (articleItem != null) {
            // The collection entry's label follows the controller's current state: a collected
            // item shows the cancel label.
            if (collectionController.isCollected()) {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection,ShareGridDataUtil.CancelCollection);
            } else {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection,ShareGridDataUtil.Collection);
            }
            // An isComment of "0" removes the comment entry from the grid.
            if ("0".equals(articleItem.getIsComment())) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
            }
        }
        // The grid data is pushed to the popup on every click, so label changes take effect before
        // it shows.
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }
    @Override
    public void onBackPressed() {
        // An open share popup is dismissed before the back press goes on.
        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
        }
        super.onBackPressed();
    }
    protected void showCollectionBtnStatus(boolean isCollected) {
        if (isCollected) {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_collected));
        } else {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_un_collect));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collected state is checked again each time the screen resumes.
        collectionController.checkCollection();
    }

    protected void pushBehavior() {
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());
    }

    @Override
    public void setCommmentNum(long comentnum) {
        // Visibility follows articleItem's stored count while the text uses the argument;
        // setArticleItem passes the stored count, so there both agree, e.g. 3 shows a badge
        // reading 3.
        if (articleItem.getCommentCount() <= 0) {
            commentBadgeView.showBadgeText(false);
        } else {
            commentBadgeView.setBadgeText("" + comentnum);
            commentBadgeView.showBadgeText(true);
        }
    }

    public void getSupportStatus() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The query runs only when the server config's cancelSupport is 1 and a user is logged in.
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCancelSupport()==1&&userInfo.isLogin()){

            DataInvokeUtil.getArticleSupport("" + articleItem.getId(), userInfo.getUserid(), 5, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        SupportReciver supportReciver = new SupportReciver();
                        supportReciver.readFromJson(jsonObject);
                        // Only the support flag is updated from the response; the count keeps the
                        // value copied from the metadata.
                        articleItem.setIsSupport(supportReciver.isSupport);
                        decideTitileBarStyle(true, articleItem.getIsSupport(), articleItem.getSupportCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not valid JSON is passed on to the failure handler.
                        onFailure(null, null);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    boolean appfacSB(){
        // True for any status except 2, which makes decideTitileBarStyle return early; e.g. status
        // 1 skips it.
        return status != 2;
    }

    @Override
    public void accept(Pair<Integer, BaoLiaoMeta> integerStringPair) throws Exception {
        // The first value replaces the status parsed in onCreate, and the share URL and logo come
        // from the second; decideTitileBarStyle then runs again with the new status.
        status = integerStringPair.first;
        articleItem.setUrl(integerStringPair.second.getShareHtml());
        articleItem.setLogo(integerStringPair.second.getLogo());
        decideTitileBarStyle(true, 0, 0);
    }

    @Override
    public void onCollectionStatus(boolean isCollected) {
        showCollectionBtnStatus(isCollected);
        bottomCollectionBtn.setEnabled(true);
    }

    @Override
    public void onCollectionOk(boolean isCollection, String result) {
        showCollectionBtnStatus(isCollection);
        bottomCollectionBtn.setEnabled(true);
    }

    @Override
    public void onCollectionErr(String msg) {
        // On error only the button is re-enabled; its icon keeps the previous state.
        bottomCollectionBtn.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes to ShareGridClickUtil with the controllers;
        // fragment.newsLikePresenter is read here, so the fragment must be set.
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, fragment.newsLikePresenter, this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // On the first start articleItem holds only what onCreate set, so this event carries no
        // title; setArticleItem sends another once the data loads.
        if (null != articleItem) {
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(),
                    DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != articleItem) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            // Pairs with the readEnter calls and reports whatever articleItem holds when the
            // screen stops.
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()),
                    articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    public LikeBadgeView getLikeBadgeView() {
        return likeBadgeView;
    }
}
