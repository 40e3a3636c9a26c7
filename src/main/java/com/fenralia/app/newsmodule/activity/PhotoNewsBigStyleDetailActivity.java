/*
 * Shows a photo-gallery article as full-screen swipeable pages, with like, collect, share and
 * comment actions. onCreate reads the catalog and article from the intent, builds the share grid,
 * like presenter and detail invoker, then starts the detail request; this activity is the
 * request's callback. success swaps in the server article, refreshes the title, badges and like
 * state, records a read and integral points, then parses the article's image JSON into photos for
 * a new pager adapter. fault builds the pager from a blank article and shows a state view.
 * Collection and like results return through listener callbacks that re-enable the button or
 * adjust the badge count.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.GroupPhotoDataReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BigImageFlingTouchTips;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集大屏详情的Activity，获取并展示图片集
 */
public class PhotoNewsBigStyleDetailActivity extends StyleSetActivity implements AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate, CollectionController.CollectStatusListener {

    //SharePopWin参数
    protected SharePopGridWindow sharePopWindow;
    /**
     * An SBShareUtils built in initShare; onShareClick and decideTitileBarStyle rewrite its labels
     * and like badge before the grid is shown.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * Created at the end of onCreate and reports back through onCollectionStatus, onCollectionOk
     * and onCollectionErr; onResume relies on it already existing.
     */
    private CollectionController collectionController;
    /**
     * Taken from the "catalog" extra, or an empty CatalogItem when absent, so later getCatid and
     * getCatname calls always have an object.
     */
    CatalogItem catalogItem;
    /**
     * Set to true at the start of onDestroy.
     */
    protected boolean isDisposed;
    /**
     * Receives a single empty entry when the article has no images; the pager reads photos, not
     * this list.
     */
    private ArrayList<String> mPhotoUrls = new ArrayList<String>();
    /**
     * Issues the detail request in loadImageNewsDetail; destroyed and nulled in onDestroy.
     */
    NewsDetailInvoker sewsDetailInvoker;
    /**
     * Created afresh by readStatus on every successful load.
     */
    ReadStatusInvoker readStatusInvoker;
    //点赞
    NewsLikePresenter newsLikePresenter;
    /**
     * Rebuilt by each setImages call; the pager adapter captures its size when constructed, so a
     * new adapter is set after every rebuild.
     */
    protected List<GroupPhotoDataReciver.PhotoItem> photos;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are Parcelables; either may be missing, which the checks below cover.
        catalogItem = getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");


        // Falls back to an empty ArticleItem so the getters used through onCreate never hit null.
        if (articleItem == null) {
            articleItem = new ArticleItem();
        }

        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }


        // The comment dialog posts against this article; success later replaces articleItem, and
        // onLetMeSayClick re-assigns it before showing.
        commentDialogFram.articleItem = articleItem;


        //点赞
        NewsLikePresenter newsLikePresenter = new NewsLikePresenter(this, this);
        //点赞数据
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        // The local shadows the field, so this assignment is what makes the presenter reachable
        // from finish, onResume and the like callbacks.
        this.newsLikePresenter = newsLikePresenter;


        // Must exist before loadImageNewsDetail, which sends the request through it.
        sewsDetailInvoker = new NewsDetailInvoker(this);

        // initShare must run before decideTitileBarStyle writes into shareGridDataUtil, and
        // initView before showStateView calls loadingView.bringToFront.
        initShare();
        initView();


        //控制点赞按钮显示
        boolean like = false;
        // The like button needs both tagsflag 1 and a server support value above 0; tagsflag 1
        // with support 0 keeps it hidden.
        if (articleItem.getTagsflag() == 1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0) {
                like = true;
            }
        }

        showLikeButtonWithConfig(like);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        // Starts the request; the result arrives later through success or fault on this activity.
        loadImageNewsDetail();
        decideTitileBarStyle();
        setNewsTitle();

        this.collectionController = new CollectionController(this, catalogItem, articleItem, this);

        // The loading view stays up until setImages calls closeStateView.
        showStateView("loading", false);
        onPageStart();


        showPageTransition();

        if (BigImageFlingTouchTips.isFirstOpen(this)) {
            new BigImageFlingTouchTips(this).show();
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        onShareClick();
    }

    @Override
    protected void onCommentClick() {
        intoComment();
    }

    @Override
    protected void onShareClick() {
        // initShare already drops the Comment item; this removal repeats it for articles whose
        // isComment is "0".
        if ("0".equals(articleItem.getIsComment())) {//不支持评论时，在分享列表中去除评论按钮
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }

        // The collection label follows the current state each time the grid opens, e.g. a
        // collected article shows the cancel label.
        if (collectionController.isCollected()) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
        }

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();//主背景色
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);//主背景色
        // The Likes item mirrors the article's current support flag and count, which
        // updateLikesSuccess keeps in step.
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());

        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    @Override
    protected void onCollectClick() {
        // Disabled until one of the three collection callbacks re-enables it, so repeated taps
        // cannot start another request while one is pending.
        bottomCollectionBtn.setEnabled(false);
        collectionController.collection();
    }

    @Override
    protected void onLetMeSayClick() {
        commentDialogFram.articleItem = articleItem;//最新评论框
        commentDialogFram.show(mRootView);
    }

    /**
     * Called from success after each load; the read count sent to analytics is the server's
     * virtualIncrement on success, or 1 when the read request fails.
     */
    public void readStatus() {

        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver dataReciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, dataReciver.virtualIncrement);

            }

            @Override
            public void fault(Object errormsg) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);//计算阅读量
            }
        });

        readStatusInvoker.readStatistics("" + articleItem.getId(), 1);//记录阅读量

        pushBehavior();
    }


    /**
     * 向服务器传递行为
     */
    protected void pushBehavior() {
        // Sent with a null callback, so its result is not observed here.
        new BehaviorInvoker(null).readStatistics(this, articleItem.getId());
    }


    /**
     * 设置不同类型的标题
     */
    protected void setNewsTitle() {
        // The server's base value picks the title: 0 frame-type title, 1 catalog name, 2 article
        // title, 3 blank; any other value leaves the current title unchanged.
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
    public void finish() {
        // Releases the like invoker and the comment dialog after the base finish.
        super.finish();
        if (newsLikePresenter != null) {//点赞
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
    }


    protected void initShare() {
        // Grid taps come back to onItemClick on this activity.
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // Supplies the photo-news navigation bar style from server config.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPhotoNewsBar();
    }


    protected void initView() {

        // Looked up under mRootView; showStateView depends on it being set here.
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);

        // The like badge shows a number only when the intent article already has likes.
        if (articleItem.getSupportCount() > 0) {
            likeBadgeView.setBadgeText(articleItem.getSupportCount() + "");
            likeBadgeView.showBadgeText(true);
        }

        //------------------------------评论--------------------------------------------
        commentBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), 0xFFFF0000);
        // Shows the intent's comment count, even 0; success hides the text once the server count
        // is 0 or less.
        commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
        commentBadgeView.setVisibility(View.VISIBLE);
        //-------------------------------------------------------------------------------

        mViewPager = (ViewPager) this.findViewById(R.id.imagePager);

    }


    @Override
    public void showStateView(String stateName, boolean showLoaddingView) {
        super.showStateView(stateName, showLoaddingView);
        // Keeps the loading view above the pager and other content.
        loadingView.bringToFront();
    }

    protected void intoComment() {
        // Opens the comment list with the current article as the "data" extra.
        Intent commentIntent = new Intent();
        commentIntent.putExtra("data", articleItem);
        commentIntent.setClass(this, XCommentActivity.class);
        startActivity(commentIntent);
    }

    protected void decideTitileBarStyle() {

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();//主色背景色
        // The base class decides from the article whether the comment area is shown.
        boolean isShowComment = isShowComment(articleItem);

        if (isShowComment) {
            showCommentRelativeView(true);
        } else {
            showCommentRelativeView(false);
        }

        // Runs again from success, so the Likes grid item switches from the intent article to the
        // server copy.
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());

    }


    /**
     * 获取图集详情信息
     */
    public void loadImageNewsDetail() {

        String string = catalogItem.getCatid();

        UserInfo userinfo = UserInfo.getUserInfo(getBaseContext());

        // Logged-in users go through getArticleByIdWithUid with (id, catid, userid); others
        // through getArticleById with (id, userid, catid).
        if (userinfo.isLogin()) {
            sewsDetailInvoker.getArticleByIdWithUid(articleItem.getId() + "" + "", string, userinfo.getUserid());

        } else {
            sewsDetailInvoker.getArticleById(articleItem.getId() + "" + "", userinfo.getUserid(), string);

        }
    }


    @Override
    protected void onResume() {
        // Collection and like state are re-queried on every resume, so changes made on other
        // screens show when returning.
        super.onResume();

        //收藏
        collectionController.checkCollection();

        //初始化点赞状态
        LikeRefreshUtils likeRefreshUtils = LikeRefreshUtils.INSTANCE;
        likeRefreshUtils.getLikeStatus(this,
                articleItem.getId(),
                newsLikePresenter,
                1,
                new View[]{likeBadgeView});

    }

    /**
     * 拼装图片
     */
    protected void setImages(ArticleItem newsItem) {
        // Closes the loading view first; fault shows its state view afterwards so it is not hidden
        // by this call.
        closeStateView();
        try {
            // A fresh list each call so a reload does not append to the previous pages.
            photos = new ArrayList<GroupPhotoDataReciver.PhotoItem>();
            JSONArray imageArray = new JSONArray(newsItem.getImage());

            // An empty array "[]" still yields one blank page, so the pager shows "1/1" rather
            // than nothing.
            if (imageArray.length() == 0) {
                mPhotoUrls.add("");
                GroupPhotoDataReciver.PhotoItem photpItem = new GroupPhotoDataReciver.PhotoItem();
                photpItem.setImage("");
                photpItem.setThumb("");
                photpItem.setNote("");
                photos.add(photpItem);
            }

            for (int i = 0; i < imageArray.length(); i++) {
                GroupPhotoDataReciver.PhotoItem photpItem = new GroupPhotoDataReciver.PhotoItem();

                // optJSONObject gives null for a non-object entry; the optString call then throws,
                // the catch below ends the loop, and the pages parsed so far are kept.
                JSONObject obj = imageArray.optJSONObject(i);
                // src fills both image and thumb, and original_src falls back to it;
                // {"src":"a.jpg"} gives all three "a.jpg" with an empty note and name.
                String image = obj.optString("src", "");
                String note = obj.optString("info", "");
                String name = obj.optString("name", "");

                photpItem.setImage(image);
                photpItem.setThumb(image);
                photpItem.setNote(note);
                photpItem.setName(name);
                photpItem.setOriginal_src(obj.optString("original_src", image));

                photos.add(photpItem);
            }
        } catch (
                Exception e) {
            // If getImage does not parse as a JSON array, photos stays empty and the adapter below
            // shows zero pages.
            e.printStackTrace();
        }

        // Set even after a parse failure, so the pager always reflects the current photos list.
        mViewPager.setAdapter(new SamplePagerAdapter());
    }


    @Override
    public void onBackPressed() {

        // Back first closes an open share window and only then leaves the screen.
        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            return;
        }

        super.onBackPressed();
    }


    @Override
    public void onCollectionStatus(boolean isCollected) {
        // Each collection callback re-enables the button; on error the icon is left as it was.
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionOk(boolean isCollected, String collectionName) {
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionErr(String string) {
        bottomCollectionBtn.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Invokers are destroyed then nulled; articleItem is nulled after super.onDestroy, and
        // onStart and onStop check it for null.
        isDisposed = true;
        if (sewsDetailInvoker != null) {
            sewsDetailInvoker.destory();
        }

        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }

        readStatusInvoker = null;

        if (photos != null) {
            photos.clear();
        }

        sewsDetailInvoker = null;
        super.onDestroy();
        catalogItem = null;
        articleItem = null;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_photonews_bigstyle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the social share library so share flows started from the grid
        // complete.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Syncs the presenter's support flag before the grid handler, which receives the presenter
        // and may act on likes.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        ShareGridClickUtil.ShareGridClickHandle(
                collectionController,
                shareGridDataUtil,
                position,
                articleItem,
                catalogItem,
                this,
                newsLikePresenter,
                this);
    }


    private class SamplePagerAdapter extends PagerAdapter {
        /**
         * Captured once at construction, so later changes to photos do not change the page count.
         */
        private int urlsSize = photos.size();

        public SamplePagerAdapter() {
        }

        @Override
        public int getCount() {
            return urlsSize;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Positions beyond the captured size produce no page.
            if (position >= urlsSize) {
                return null;
            }

            View retView = getLayoutInflater().inflate(R.layout.photonews_touchitem, null);
            ImageView imageView = (ImageView) retView.findViewById(R.id.image);
            container.addView(retView, 0);

            // Shows the default drawable first, then loads the thumb URL over it with the same
            // drawable as fallback.
            imageView.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            GlideUtils.loadUrl(photos.get(position).getThumb(), imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

            retView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a page opens the single-image viewer with that photo's original_src.
                    PhotoNewsImageItemViewActivity.startActivity(PhotoNewsBigStyleDetailActivity.this, articleItem, catalogItem, photos.get(position).getOriginal_src());
                }
            });

            TextView imageTitle = (TextView) retView.findViewById(R.id.imageTitle);
            TextView imageDes = (TextView) retView.findViewById(R.id.imageDes);
            imageTitle.setText(photos.get(position).getName());
            imageTitle.getPaint().setFakeBoldText(true);//加粗

            imageDes.setText(photos.get(position).getNote());

            TextView imgPosition = (TextView) retView.findViewById(R.id.imgPosition);
            // Position is zero-based, so the first of five pages reads "1/5".
            imgPosition.setText((position + 1) + "/" + getCount());
            imgPosition.bringToFront();


            return retView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the page view that instantiateItem added and returned as its key.
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }
    }

    /**
     * Icon URLs come from the detail style config, with the bundled collected or uncollected
     * drawable passed as fallback.
     */
    protected void showCollectionBtnStatus(boolean isCollected) {
        if (isCollected) {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_collected));
        } else {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_un_collect));
        }
    }


    /**
     * Shows the login prompt, then starts the login flow.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    public void success(ArticleItemReciver articleItemReciver) {

        // Requires both a true state and an article; otherwise fault(null) shows the noContent
        // state.
        if (articleItemReciver.state && articleItemReciver.articleItem != null) {

            // The check reads the intent's fromComponent value, taken before the replacement below,
            // while the title is set from the server article.
            boolean refreshTitle = articleItem.getFromComponent() != 1;

            // From here on every read uses the server copy, including readStatus and the like
            // checks.
            articleItem = articleItemReciver.articleItem;

            if (refreshTitle) {
                setNewsTitle();
            }

            //大数据
            UserRecommend.addItemKeyWord(articleItem, this);


            // When cancelSupport is 0 the article is treated as not yet liked, matching
            // updateLikesSuccess, which never leaves the badge selected in that mode.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                articleItem.setIsSupport(0);//不可以取消赞为0
            }

            readStatus();
            decideTitileBarStyle();


            // Zero or negative counts hide the badge text; positive counts show it, e.g. 3 shows
            // "3".
            if (articleItem.getCommentCount() <= 0) {
                commentBadgeView.showBadgeText(false);
            } else {
                commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
                commentBadgeView.showBadgeText(true);
            }

            if (articleItem.getCommentCount() > 0) {//导航栏评论数字
                commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
            }

            //控制点赞按钮显示
            boolean like = false;
            // Same visibility rule as in onCreate, now applied to the server article.
            if (articleItem != null && articleItem.getTagsflag() == 1) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0) {
                    like = true;
                }
            }


            // Like state is initialised only when the button is shown.
            if (like) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, this);
            }


            String string = "0";
            // An isStudyContent of "1" sends "1" as the integral flag; anything else sends "0".
            if ("1".equals(articleItem.getMovie().getIsStudyContent())) {
                string = "1";//是否积分
            }

            Addintegral.addintegral(this, 2, string);

            // Runs last, so the loading view closes only after the badges and statistics are
            // updated.
            setImages(articleItemReciver.articleItem);
        } else {
            fault(null);
        }
    }

    @Override
    public void fault(Object o) {

        // Builds the pager from a blank article, then chooses the state view: null (also used by
        // success for an unusable reply) shows noContent, any other value shows network.
        setImages(new ArticleItem());

        if (o == null) {
            showStateView("noContent", false);
        } else {
            showStateView("network", false);
        }
    }


    @Override
    public void updateLikesNum(int likesNum) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver result) {
        try {
            // The count is read back from the badge text; if that text is not a number, the
            // exception is caught and nothing below changes.
            int badgeNum = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());

            // Reports the like or unlike for collection only when the server accepted it.
            if (result.state) {
                collectLike(!likeBadgeView.isSelected(), articleItem.getCatalogId() + "", articleItem.getId() + "");
            }

            //点赞
            if (!likeBadgeView.isSelected()) {
                // Not selected means a like: badge "4" becomes "5"; with cancelSupport 0 it stays
                // unselected and isSupport stays 0, otherwise it becomes selected with isSupport
                // 1.
                if (result.state) {
                    likeBadgeView.setBadgeText((++badgeNum) + "");
                    ToastUtil.show(this, R.string.dianzan_true);

                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {//不可以取消赞
                        likeBadgeView.setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        likeBadgeView.setSelected(true);
                        articleItem.setIsSupport(1);
                    }

                } else {
                    // A rejected request shows the failure toast and returns before the count is
                    // written back.
                    updateLikesFault(null);
                    return;
                }

            } else {
                if (result.state) {
                    // Selected means an unlike: badge "5" becomes "4" and the article's isSupport
                    // becomes 0.
                    likeBadgeView.setBadgeText((--badgeNum) + "");
                    ToastUtil.show(this, R.string.dianzan_fase);
                    likeBadgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }


            }

            // Unliking from 1 reaches 0, which hides the badge text.
            if (badgeNum <= 0) {
                likeBadgeView.showBadgeText(false);
            } else {
                likeBadgeView.showBadgeText(true);
            }
            // Writing the count and support flag back keeps the share grid's Likes item and the
            // presenter consistent with the badge.
            articleItem.setSupportCount(badgeNum);//点赞后置
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object result) {
        // The failure message depends on whether the badge was selected, meaning an unlike was
        // attempted.
        if (likeBadgeView.isSelected()) {
            ToastUtil.show(this, R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(this, R.string.dianzan_fail);
        }
    }

    @Override
    protected void onLikeClick() {
        //点赞
    }

    @Override
    protected void onStart() {
        // Reports reading start on each start, paired with readExit in onStop; both are skipped
        // once onDestroy has nulled the article.
        super.onStart();
        if (articleItem != null) {
            //资源埋点
            UserInfo userInfo = UserInfo.getUserInfo(PhotoNewsBigStyleDetailActivity.this);
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(),
                    DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(PhotoNewsBigStyleDetailActivity.this);
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(),
                    DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected boolean openTitleBarSetting() {
        return true;
    }
}
