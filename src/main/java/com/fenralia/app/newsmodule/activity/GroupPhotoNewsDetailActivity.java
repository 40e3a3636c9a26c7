/*
 * Shows a photo-gallery news article as a swipeable full-screen pager with a caption, a position
 * counter, like, comment, collect and share controls, and a download button that saves the current
 * image to the Download folder. onCreate reads the article and catalog from the intent, builds the
 * share grid and the views, then takes one of two paths. Normally it requests the full article
 * from the server, whose success or fault callback feeds setImages. When the isImgNewsJump extra
 * is set, it hides the social controls and pages straight through the images already in the
 * intent's article. setImages parses the article's image JSON into the photos and mPhotoUrls
 * lists, which the pager adapter and the download task both index by pager position.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.photoview.PhotoViewAttacher;
import com.fenralia.app.assembly.util.FileFormatUtils;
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
import com.fenralia.app.newsmodule.view.HackyViewPager;
import com.fenralia.app.newsmodule.view.PictureViewX;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own callback for share grid clicks, the article request, like updates and
 * collection status. The presenter, invoker, popup and controller created in onCreate and
 * initShare are all given this instance, so the interface methods below are driven by them.
 */
public class GroupPhotoNewsDetailActivity extends StyleSetActivity implements AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate, CollectionController.CollectStatusListener {
    protected SharePopGridWindow sharePopWindow;

    /**
     * Holds the share grid tiles. onShareClick rewrites its comment, collection and like entries
     * before each display, so the popup always reflects the current article state.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    NewsLikePresenter newsLikePresenter;
    /**
     * Kept in step with mPhotoUrls: entry i holds the caption note for page i. It is filled by
     * setImages and read in setPrimaryItem.
     */
    protected List<GroupPhotoDataReciver.PhotoItem> photos;
    protected GroupPhotoDataReciver grounImageInfo;

    protected RelativeLayout photoGroupRootView;
    protected LinearLayout bottomTextDesLayout;
    protected RelativeLayout photoContent;
    protected View bottomRelativeView;
    protected TextView imageTitle;
    protected TextView imageDes;
    protected TextView imgPosition;
    View mLine;

    private ViewPager mViewPager;
    /**
     * Image URLs in pager order. setImages appends to it, and both the adapter and the download
     * button look URLs up by page index.
     */
    private ArrayList<String> mPhotoUrls = new ArrayList<String>();

    /**
     * Set to true at the start of onDestroy.
     */
    protected boolean isDisposed;
    /**
     * When true, the article from the intent is shown as-is: no server request, no loading view,
     * and the collect, share, comment, like and more buttons are hidden.
     */
    private boolean isImgNewsJump=false;


    ReadStatusInvoker readStatusInvoker;

    /**
     * Fetches the full article and reports back through this activity's success and fault methods.
     */
    NewsDetailInvoker sewsDetailInvoker;
    CatalogItem catalogItem;
    private CollectionController collectionController;
    /**
     * Comes from the hideImageTitle intent extra. initView uses it to make the title invisible
     * while keeping its space in the layout.
     */
    boolean hideImageTitle = false;

    private RelativeLayout downloadLayout;
    private TextView downloadNumb;
    private ImageView downloadBack;
    private ImageView downloadIco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras read here are data (ArticleItem), catalog (CatalogItem), isImgNewsJump
        // and hideImageTitle, plus index in jump mode. A missing parcelable is replaced by an
        // empty object, so later getter calls on articleItem and catalogItem do not hit null.
        isImgNewsJump=getIntent().getBooleanExtra("isImgNewsJump",false);
        catalogItem = getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");
        if (articleItem == null) articleItem = new ArticleItem();
        if (catalogItem == null) catalogItem = new CatalogItem();
        hideImageTitle = getIntent().getBooleanExtra("hideImageTitle", false);
        // The comment dialog posts against the same article object that this screen shows.
        commentDialogFram.articleItem = articleItem;
        newsLikePresenter = new NewsLikePresenter(this, this);
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        sewsDetailInvoker = new NewsDetailInvoker(this);
        // initShare must run before decideTitileBarStyle, which colours the like tile in
        // shareGridDataUtil. initView must run before loadImageNewsDetail, which writes to
        // imageTitle and mViewPager.
        initShare();
        initView();
        // The like button appears only for articles whose tagsflag is 1, and only when the server
        // config has an other-function block with support greater than zero.
        showLikeButtonWithConfig(articleItem.getTagsflag() == 1 && (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0));

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // Either starts the server request or, in jump mode, fills the pager immediately.
        loadImageNewsDetail();

        decideTitileBarStyle();
        setNewsTitle();

        // Created after the load has started. onResume, onShareClick and onCollectClick all rely
        // on this controller existing.
        collectionController = new CollectionController(this, catalogItem, articleItem, this);
        // In jump mode loadImageNewsDetail has already closed the state view and no request is
        // pending, so the loading view is shown only on the server path.
        if(!isImgNewsJump){
            showStateView("loading", false);
        }
        onPageStart();
        showPageTransition();
    }

    @Override
    protected void onCommentClick() {
        intoComment();
    }

    //分享显示
    @Override
    protected void onShareClick() {
        // An isComment value of "0" means comments are off for this article, so the comment tile
        // is taken out of the grid.
        if ("0".equals(articleItem.getIsComment())) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        // The collection tile label switches between collect and cancel-collect according to the
        // controller's current state.
        if (collectionController.isCollected()) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
        }
        int main_color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, main_color);
        // The like tile takes its selected state and count from articleItem, which
        // updateLikesSuccess keeps current.
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    @Override
    protected void onCollectClick() {
        // The button stays disabled until one of the onCollection callbacks re-enables it, so a
        // second tap cannot start another request while one is in flight.
        bottomCollectionBtn.setEnabled(false);
        collectionController.collection();
    }

    @Override
    protected void onLetMeSayClick() {
        commentDialogFram.articleItem = articleItem;
        commentDialogFram.show(mRootView);
    }

    //阅读量统计
    public void readStatus() {
        // Reports a read. On success the server's virtualIncrement is passed on as the read
        // increase; on failure an increase of 1 is recorded instead.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);
            }

            @Override
            public void fault(Object err) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        // Called only from success, so a read is counted once per successful article load.
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);

        // A separate behaviour report for the same article id is sent alongside the read count.
        pushBehavior();
    }

    /**
     * 行为
     */
    protected void pushBehavior() {
        // No callback is given, so the outcome of the behaviour report is not observed here.
        BehaviorInvoker invoker = new BehaviorInvoker(null);
        invoker.readStatistics(this, articleItem.getId());
    }

    //标题显示
    protected void setNewsTitle() {
        // The server's base flag picks the title: 0 gives the frame-type title, 1 the catalog
        // name, 2 the article title and 3 an empty title. Any other value leaves the current title
        // unchanged.
        int flag = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (flag == 0) {
            setFrameTypeTitle();
        } else if (flag == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (flag == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (flag == 3) {
            setTitle("");
        }
    }


    @Override
    public void finish() {
        // Releases the like request and the comment dialog once the activity finishes. The article
        // and read invokers are released separately in onDestroy.
        super.finish();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
    }

    //分享
    protected void initShare() {
        // The popup reports tile taps to onItemClick on this activity.
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        // The comment tile is removed from the start. onShareClick removes it again when the
        // article disables comments.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }


    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // Photo articles use their own navigation bar style from the server config.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPhotoNewsBar();
    }


    protected void initView() {
        // The loading view is looked up under mRootView, while the other views are found through
        // the activity.
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        bottomTextDesLayout = (LinearLayout) findViewById(R.id.bottomTextDesLayout);
        photoGroupRootView = (RelativeLayout) findViewById(R.id.photoGroupRootView);
        imageTitle = (TextView) findViewById(R.id.imageTitle);
        if (hideImageTitle)
            imageTitle.setVisibility(View.INVISIBLE);
        imageDes = (TextView) findViewById(R.id.imageDes);
        // The like badge is shown only when the intent's article has a positive count. A zero
        // count leaves it hidden until a like update arrives.
        if (articleItem.getSupportCount() > 0) {/**点赞数*/
            likeBadgeView.setBadgeText(articleItem.getSupportCount() + "");
            likeBadgeView.showBadgeText(true);
        }
        imgPosition = (TextView) findViewById(R.id.imgPosition);
        photoContent = (RelativeLayout) findViewById(R.id.photoContent);
        // The comment badge is made visible with the intent's count, even when that count is 0.
        // success later hides it when the server reports no comments.
        commentBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), Color.RED);
        commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
        commentBadgeView.setVisibility(View.VISIBLE);
        bottomRelativeView = findViewById(R.id.relative_bottom);
        // The pager is inserted at child index 0 of photoContent, so the other children of that
        // layout are drawn over the images.
        mViewPager = new HackyViewPager(this);
        photoContent.addView(mViewPager, 0);
        mViewPager.setFitsSystemWindows(true);
        // A transparent bottom bar lets the photos show through beneath the buttons.
        bottomBarLayout.setBackgroundColor(Color.TRANSPARENT);
        mLine = findViewById(R.id.photo_line);
        mLine.setVisibility(View.GONE);
        intDownLoadView();
        //lets me say 的形状
        GradientDrawable dra = (GradientDrawable) tvLetmeSay.getBackground().mutate();
        dra.setColor(Color.BLACK);
        tvLetmeSay.setBackground(dra);
    }

    @Override
    public void showStateView(String state, boolean hideCommonTitlebar) {
        super.showStateView(state, hideCommonTitlebar);
        // Raising the loading view keeps it above the pager and the bottom bar, which are added or
        // reordered after the layout is inflated.
        loadingView.bringToFront();
    }

    /**
     * Wires the download bar that the tap toggle in the pager shows. Its back arrow closes the
     * screen.
     */
    protected void intDownLoadView() {
        downloadLayout = findViewById(R.id.downloadLayout);
        downloadNumb = findViewById(R.id.downloadNumb);
        downloadBack = findViewById(R.id.downloadBack);
        downloadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        downloadIco = findViewById(R.id.downloadIco);
        downloadIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the image of the page currently on screen. The pager index maps directly
                // into mPhotoUrls.
                new SaveImage().execute(mPhotoUrls.get(mViewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Opens the comment list for this article, passed under the same data extra this screen reads.
     */
    protected void intoComment() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(this, XCommentActivity.class);
        startActivity(intent);
    }


    //评论
    protected void decideTitileBarStyle() {
        int main_color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The comment area is shown or hidden according to the article's comment setting.
        if (isShowComment(articleItem)) {
            showCommentRelativeView(true);
        } else {
            showCommentRelativeView(false);
        }

        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) photoContent.getLayoutParams());
        // Clearing the ABOVE rule (anchor id 0) lets photoContent extend under the bottom bar
        // instead of ending above it.
        lp.addRule(RelativeLayout.ABOVE, 0);
        photoContent.setLayoutParams(lp);
        // 调换位置
        photoGroupRootView.removeView(bottomRelativeView);
        photoGroupRootView.removeView(photoContent);

        photoGroupRootView.addView(photoContent);
        photoGroupRootView.addView(bottomRelativeView);
        // 设置按钮颜色
        shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, main_color);
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
        // 底栏可见时为文字说明留出底部间距
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomTextDesLayout.setPaddingRelative(bottomTextDesLayout.getPaddingStart(), bottomTextDesLayout.getPaddingTop(), bottomTextDesLayout.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
        }
    }

    @Override
    protected void moreClicked() {
        // The title bar's more button opens the same share popup as the share button.
        super.moreClicked();
        onShareClick();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_photonews_detail;
    }


    /**
     * When the article has no title, its summary is shown in the title view instead.
     */
    public void loadImageNewsDetail() {
        if (!TextUtils.isEmpty(articleItem.getTitle())) {
            imageTitle.setText(articleItem.getTitle());
        } else {
            imageTitle.setText(articleItem.getSummary());
        }
        imageTitle.getPaint().setFakeBoldText(true);
        String catid = catalogItem.getCatid();
        if(!this.isImgNewsJump){
            // Logged-in users get the uid-aware request. getArticleByIdWithUid takes id, catid and
            // uid, while getArticleById takes id, uid and catid. Both answer through success or
            // fault.
            UserInfo user=UserInfo.getUserInfo(getBaseContext());
            if(user.isLogin()){
                sewsDetailInvoker.getArticleByIdWithUid(String.valueOf(articleItem.getId() + ""),catid, user.getUserid());
            }else{
                sewsDetailInvoker.getArticleById(String.valueOf(articleItem.getId() + ""), user.getUserid(),catid);
            }
        }else {
            showCollectWithConfig(false);
            showShareWithConfig(false);
            showCommentButtonWithConfig(false);
            showLikeButtonWithConfig(false);
            setImages(articleItem);
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            closeStateView();
            // Index 0 is already the pager's default page, so only indexes 1 to size-1 are
            // applied. For example, index 3 with 5 URLs opens the fourth image, while index 5 is
            // ignored.
            int index=getIntent().getIntExtra("index",0);
            if(index>0&&index<mPhotoUrls.size()){
                mViewPager.setCurrentItem(index);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Collection and like state are refreshed each time the screen returns to the foreground,
        // picking up changes made on other screens.
        collectionController.checkCollection();

        LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
    }

    /**
     * 设置页签
     *
     * @param articleItem
     */
    protected void setImages(ArticleItem articleItem) {
        //页签内容
        closeStateView();
        // getImage() must be a JSON array of objects. An empty array yields one page with an empty
        // URL and an empty note, so the pager still has a page and photos stays aligned with
        // mPhotoUrls.
        try {
            photos = new ArrayList<GroupPhotoDataReciver.PhotoItem>();
            JSONArray jsonArray = new JSONArray(articleItem.getImage());
            if (jsonArray.length() == 0) {
                mPhotoUrls.add("");
                GroupPhotoDataReciver.PhotoItem item = new GroupPhotoDataReciver.PhotoItem();
                item.setImage("");
                item.setThumb("");
                item.setNote("");
                photos.add(item);
            }

            // Each object's src becomes the page URL, and its info becomes the note, with the
            // article title used when the key is missing. For example,
            // [{"src":"a.jpg"},{"src":"b.jpg","info":"x"}] gives two pages, captioned with the
            // title and "x".
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupPhotoDataReciver.PhotoItem item = new GroupPhotoDataReciver.PhotoItem();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String imgURL = jsonObject.optString("src", "");
                String note = jsonObject.optString("info", articleItem.getTitle());
                item.setImage(imgURL);
                item.setThumb(imgURL);
                item.setNote(note);
                photos.add(item);
                mPhotoUrls.add(imgURL);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails before any URL was added, one empty URL is added so the adapter
            // still has a page to show.
            if(mPhotoUrls.size()==0){
                mPhotoUrls.add("");
            }
        }
        // The new adapter reads the list size once in its constructor, so the page count is fixed
        // until setImages runs again.
        mViewPager.setAdapter(new SamplePagerAdapter(mPhotoUrls));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open share popup first; a second press leaves the screen.
        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onCollectionStatus(boolean isCollected) {
        // Every collection callback re-enables the button that onCollectClick disabled.
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    @Override
    public void onCollectionOk(boolean isCollected, String msg) {
        bottomCollectionBtn.setEnabled(true);
        showCollectionBtnStatus(isCollected);
    }

    /**
     * On error the button is re-enabled and its icon is left as it was.
     */
    @Override
    public void onCollectionErr(String msg) {
        bottomCollectionBtn.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        // Invokers are destroyed and nulled before super.onDestroy. articleItem and catalogItem
        // are cleared only afterwards, and onStart and onStop check articleItem for null.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the social share library can complete share flows that returned to
        // this activity.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter is synced with the article's current like state before the shared click
        // handler decides what the tapped tile does.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter, this);
    }

    @Override
    public void updateLikesNum(int likesNum) {
    }


    /**
     * Loads the configured collected or uncollected icon URL into the collect button, passing the
     * bundled common_collected or common_un_collect drawable with it.
     */
    protected void showCollectionBtnStatus(boolean isCollected) {
        if (isCollected) {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_on_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_collected));
        } else {
            GlideUtils.loadUrl(newsDetailStyleConfig.getShowIcon().collection_button_un_icon, bottomCollectionBtn, null, getResources().getDrawable(R.drawable.common_un_collect));
        }
    }


    protected void intoLogin(Context context) {
        // Tells the user to log in, then opens the login flow.
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    public void success(ArticleItemReciver data) {
        if (data.state && data.articleItem != null) {//文章请求成功
            // The title is refreshed from the new article, and only when the old one did not
            // come from a component.
            boolean refreshTitle = articleItem.getFromComponent() != 1;
            // From here on articleItem is the server's copy, so its likes, comments and image list
            // replace those from the intent.
            articleItem = data.articleItem;
            if (refreshTitle) {
                setNewsTitle();
            }
            UserRecommend.addItemKeyWord(articleItem,this);

            if (!TextUtils.isEmpty(articleItem.getTitle())) {
                imageTitle.setText(articleItem.getTitle());
            } else {
                imageTitle.setText(articleItem.getSummary());
            }
            // A cancelSupport value of 0 forces isSupport to 0, so the article always starts
            // unliked and each tap adds a like.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {//如果禁止取消点赞
                articleItem.setIsSupport(0);
            }
            readStatus();
            decideTitileBarStyle();
            // The comment badge is hidden for a count of zero or less and shows the server count
            // otherwise.
            if (articleItem.getCommentCount() <= 0) {
                commentBadgeView.showBadgeText(false);
            } else {
                commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
                commentBadgeView.showBadgeText(true);
            }
            if (articleItem.getCommentCount() > 0) {
                commentBadgeView.setBadgeText(articleItem.getCommentCount() + "");
            }
            // The same tagsflag and support-config condition as in onCreate gates the like setup
            // for the loaded article.
            if (articleItem != null &&
                    articleItem.getTagsflag() == 1 &&
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null &&
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getSupport() > 0) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, this);
            }

            // Points are awarded with type 2. The third argument is "1" only when the article's
            // movie is marked as study content, and "0" otherwise.
            Addintegral.addintegral(this, 2, !"1".equals(articleItem.getMovie().getIsStudyContent()) ? "0" : "1");
            // The pager is built only now, after the server article has replaced the intent's
            // copy.
            setImages(data.articleItem);
        } else {
            // A false state or a missing article is treated as a fault with no error, which shows
            // the noContent view.
            fault(null);
        }

    }

    @Override
    public void fault(Object err) {
        // An adapter is installed over whatever mPhotoUrls holds before the state view is shown. A
        // null err shows noContent; any other value shows network.
        setImages(new ArticleItem());
        if (err == null) {
            showStateView("noContent", false);
        } else {
            showStateView("network", false);
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            // The new count is derived from the badge text rather than from the server. For
            // example, with badge "12" and the button not selected, a successful like gives 13 and
            // the like toast; when selected, 11 and the unlike toast. Text that does not parse as
            // a number makes parseInt throw, and the catch leaves everything unchanged.
            int likesNum = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());
            if (data.state) {
                // collectLike receives the new state before the selection flips: !isSelected is
                // true when this call is a like.
                collectLike(!likeBadgeView.isSelected(), articleItem.getCatalogId() + "", articleItem.getId() + "");
            }
            if (likeBadgeView.isSelected() == false) {//点赞
                if (!data.state) {//数据有莫名异常
                    updateLikesFault(null);
                    return;
                }
                likesNum++;
                likeBadgeView.setBadgeText(String.valueOf(likesNum));
                ToastUtil.show(this, R.string.dianzan_true);
                // With cancelSupport 0 the button returns to unselected after a like, so the user
                // can like again but never unlike.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {
                    likeBadgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    likeBadgeView.setSelected(true);
                    articleItem.setIsSupport(1);
                }
            } else {
                if (!data.state) {//数据有莫名异常
                    updateLikesFault(null);
                    return;
                }
                likesNum--;
                likeBadgeView.setBadgeText(String.valueOf(likesNum));
                ToastUtil.show(this, R.string.dianzan_fase);
                likeBadgeView.setSelected(false);
                articleItem.setIsSupport(0);
            }
            // The badge text is hidden once the count reaches zero or below.
            if (likesNum <= 0) {
                likeBadgeView.showBadgeText(false);
            } else {
                likeBadgeView.showBadgeText(true);
            }
            // The new count and state go back into articleItem, so the share grid's like tile and
            // later presenter calls see them.
            articleItem.setSupportCount(likesNum);
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object err) {
        // A selected button means an unlike was attempted, so the cancel-failed message is shown;
        // otherwise the like-failed message is shown.
        if (likeBadgeView.isSelected()) {
            ToastUtil.show(this, R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(this, R.string.dianzan_fail);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each visible period is reported as a read enter here and a matching read exit in onStop,
        // with the article id, domain, URL, title and content.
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

    @Override
    protected void onLikeClick() {
    }

    @Override
    protected boolean openTitleBarSetting() {
        return true;
    }

    /**
     * Class used to save an image to the gallery.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        /**
         * Downloads params[0] into the Download folder of external storage, gives the file an
         * extension by detected type, registers it with the media store and returns the toast
         * text. On any exception it returns the failure text instead.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = "";

            // The millisecond timestamp keeps names unique between saves. The tenant id prefix is
            // added when the file path is built.
            String fileName = new Date().getTime() + ".imgtype";
            try {
                String path = Environment.getExternalStorageDirectory().toString();
                File mkfile = new File(path + "/Download");
                if (!mkfile.exists()) {
                    mkfile.mkdirs();
                }
                File file = new File(path + "/Download/" + getResources().getString(R.string.tenantid) + "_" + fileName);
                InputStream is = null;

                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                // Only the connect timeout of 20 seconds is set here.
                urlConnection.setConnectTimeout(20000);// 20 seconds
                urlConnection.setDoInput(true);
                urlConnection.connect();

                Log.e("", "==dow== " + urlConnection.getResponseCode());

                if (urlConnection.getResponseCode() == 200) {
                    is = urlConnection.getInputStream();
                }

                byte[] buffer = new byte[4096];
                int len = 0;

                FileOutputStream os = new FileOutputStream(file);
                // written stays false if copying throws, so the partial file is deleted. The
                // nested finally blocks close the input stream and disconnect even when closing
                // the output stream fails.
                boolean written = false;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    written = true;
                } finally {
                    try {
                        os.close();
                    } finally {
                        if (!written) {
                            file.delete();
                        }
                        if (is != null) {
                            is.close();
                        }
                        urlConnection.disconnect();
                    }
                }

                String path1 = file.getAbsolutePath();
                // The .imgtype suffix is swapped according to the detected content: GIF, JPEG, PNG
                // or BMP. For example, a PNG saved as name_123.imgtype becomes name_123.png. Any
                // other type keeps .imgtype.
                FileFormatUtils.FileType fileType = FileFormatUtils.getType(path1);
                if(fileType== FileFormatUtils.FileType.GIF){
                    path1 = path1.replace(".imgtype", ".gif");
                }else if(fileType== FileFormatUtils.FileType.JPEG){
                    path1 = path1.replace(".imgtype", ".jpg");
                }else if(fileType== FileFormatUtils.FileType.PNG){
                    path1 = path1.replace(".imgtype", ".png");
                }else if(fileType== FileFormatUtils.FileType.BMP){
                    path1 = path1.replace(".imgtype", ".bmp");
                }
                File file1 = new File(path1);
                file.renameTo(file1);
                result =getResources().getString(R.string.image_besaved);
                // Update image to gallery
                Utility.insertIntoMediaStore(getApplicationContext(),false,file1,file1.lastModified());

            } catch (Exception e) {
                // The exception's localized message is appended to the failure text shown to the
                // user.
                result = getResources().getString(R.string.image_save_failed) + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread, so it can show the result toast.
            Toast.makeText(GroupPhotoNewsDetailActivity.this, result, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds one zoomable PictureViewX per URL. Tapping any page toggles the screen between
     * caption mode and download mode.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        /**
         * Records the page most recently made primary.
         */
        private int mPosition = 0;
        /**
         * One flag shared by all pages, so a tap on any page flips the same caption or download
         * state.
         */
        boolean hideNote = false;

        private ArrayList<String> urls;
        /**
         * The page count is taken once at construction; later appends to the list do not change
         * it.
         */
        private int urlsSize;

        public SamplePagerAdapter(ArrayList<String> urls) {
            this.urls = urls;
            urlsSize = urls.size();
        }

        @Override
        public int getCount() {
            return urlsSize;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // Positions beyond the recorded size produce no view.
            if (position >= urlsSize) {
                return null;
            }

            PictureViewX photoView = new PictureViewX(container.getContext());
            // A generated id gives each page view its own id within the pager.
            photoView.setId(View.generateViewId());
            photoView.mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {

                    // The first tap hides the title and caption and shows the download bar; the
                    // next tap restores them. mLine stays hidden in both states.
                    hideNote = !hideNote;
                    if (hideNote) {
                        imageTitle.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.GONE);
                        bottomTextDesLayout.setVisibility(View.GONE);
                    } else {
                        imageTitle.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        mLine.setVisibility(View.GONE);
                        bottomTextDesLayout.setVisibility(View.VISIBLE);
                    }
                }
            });


            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setImageURL(urls.get(position));
            // Each page view is added at index 0 of the pager container.
            container.addView(photoView, 0);

            return photoView;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // ViewPager calls this for the page in front. With no photos parsed there is no
            // caption or counter to show.
            if (photos.size() == 0) return;
            int main_color=AppFactoryGlobalConfig.getAppServerConfigInfo(GroupPhotoNewsDetailActivity.this).getMainColor();

            float fontSi = getResources().getDimension(R.dimen.group_image_select_imgindex_size);
            // The counter reads position+1 over the total. The leading number gets the colour and
            // size spans, one character wide for positions 0 to 8 and two from position 9. For
            // example, position 9 of 12 gives "10/12" with "10" styled.
            SpannableString spanString = new SpannableString((position + 1)+"" + "/" + urlsSize + "");
            int tenantType=-1;
            // When the tenant id matches the tenant_qingdao_lanjing string, the colour value -1 is
            // used; otherwise the server's main colour is used.
            if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_qingdao_lanjing))) {
                tenantType=-1;
            }else {
                tenantType=main_color;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(tenantType);
            spanString.setSpan(span, 0, position>=9?2:1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sp = new AbsoluteSizeSpan((int) fontSi);
            spanString.setSpan(sp, 0, position<9?1:2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            imgPosition.setText(spanString);
            // The same counter text also appears in the download bar, so it stays current in both
            // modes.
            downloadNumb.setText(spanString);
            mPosition = position;
            String imgDesc = photos.get(position).getNote();
            // An empty note falls back to the article title, or stays empty once articleItem has
            // been cleared.
            imgDesc = TextUtils.isEmpty(imgDesc) ? articleItem != null ? articleItem.getTitle() : imgDesc : imgDesc;
            imageDes.setText(imgDesc);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view releases pages that have scrolled out of the pager's kept range.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity comparison is enough here.
            return view == o;
        }
    }
}
