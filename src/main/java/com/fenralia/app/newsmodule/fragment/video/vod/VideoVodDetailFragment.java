/*
 * Shows the on-demand video detail screen: a header with the title, publish time, read count,
 * comment badge, like, collect, share and download controls, plus a list of related components.
 * initArgs takes the component list and buy flag from the arguments. initView reads the article
 * and catalog, builds the header, sets up the comment badge and popup, and adds the components. It
 * creates the CollectionController last, and onResume and initOther both depend on what initView
 * assigned. Collect taps go through the controller and come back in the onCollection callbacks.
 * Like taps go through NewsLikePresenter and come back in updateLikesSuccess or updateLikesFault.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity;
import com.fenralia.app.newsmodule.activity.VideoDownloadActivity;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.RelativeNewsInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.AppfacSpider;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoVodDetailFragment extends BaseFragment implements ILikesNumUpdate, View.OnClickListener, ComponentLiveListFragment.GetProgramData, CollectionController.CollectStatusListener {
    /**
     * The share button sends a message with what 0 to this handler. It is never assigned in this
     * class, so the owner must set it before share is tapped.
     */
    public Handler handler;
    AppfacSpider appfacSpider;
    BadgeView commentsBadgeView;
    protected TextView videoTitle;
    protected TextView pushTime;
    protected TextView playedTime;
    protected TextView videoCommentLabel;
    ScrollView headerScroller;
    ImageButtonX collectionVideo;
    ComponentLiveListFragment fragment;
    View introduceViewHeader;
    TextView videoIntroduce;
    LinearLayout mRelateRootView;
    ImageView letmeSaybnt;
    protected View lemesaylinly;
    protected View mLoadingView;
    protected View shareBtn;
    View view;
    CommentPopupWindow commentDialogFram;
    VideoVodDetailActivity mVideoVodDetailActivity;
    private View eye_container;
    com.fenralia.app.newsmodule.view.BadgeView viewNumBage;
    ImageView downloadVideo;
    public CollectionController collectionController;
    protected long lastClickTime = 0;
    RelativeNewsInvoker relativeNewsInvoker;
    ShowSwitch showSwitch;
    private ArticleItem articleItem;
    CatalogItem catalogItem;
    private String htmlContent;
    LinearLayout headerViewContainer;
    /**
     * Passed to AppfacBuyEnableUtils.refresh once the view is created.
     */
    boolean appfacBuy;
    /**
     * Related components from the arguments. They are added under mRelateRootView only when the
     * list is non-null and non-empty.
     */
    ArrayList<ComponentItem> components;
    private LikeBadgeView likeBadgeView;
    NewsLikePresenter newsLikePresenter;

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    /**
     * The content is copied into the article only when initView adds components, so it has an
     * effect only if set before initView runs.
     */
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // This is null when the arguments carry no "components" entry. initView checks for that
        // before using it.
        components = getArguments().getParcelableArrayList("components");
        appfacBuy = getArguments().getBoolean("appfacBuy");
    }

    @Override
    public void initView() {
        headerViewContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.headerViewContainer);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        headerScroller = (ScrollView) Utility.findViewById(mRootView, R.id.headerScroller);
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(View.GONE);
        mRelateRootView = (LinearLayout) Utility.findViewById(mRootView, R.id.relateLayout);

        // Uses the same "data" and "catalog" keys that onSaveInstanceState writes.
        articleItem = (ArticleItem) getFragmentArguments().getParcelable("data");
        catalogItem = (CatalogItem) getFragmentArguments().getParcelable("catalog");

        // When the server's cancelSupport is 0, the article's support flag is cleared, so the like
        // control starts unselected. This matches updateLikesSuccess, which never leaves a like
        // selected in that mode.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
            articleItem.setIsSupport(0);
        }
        if (articleItem != null) {
            // Kept so it can be written back onto the article before the components are built.
            showSwitch = articleItem.getmShowSwitch();
        }
        // Builds the header first. It creates newsLikePresenter and likeBadgeView, which onResume
        // uses, and assigns the view field that takes focus below.
        initVideoInfoHeader();
        decideLetmeSayVisible();
        commentsBadgeView = (BadgeView) findViewById(R.id.badgeView_comments);
        commentsBadgeView.setBadgeTextBgColor(getResources().getDimensionPixelOffset(R.dimen.dimen8), Color.RED);
        // The badge is always visible and its text always set, but the number shows only for a
        // positive count. With 0 comments the badge appears without a number.
        commentsBadgeView.setBadgeText(articleItem.getCommentCount() + "");
        commentsBadgeView.setVisibility(View.VISIBLE);
        if (articleItem.getCommentCount() > 0) {
            commentsBadgeView.showBadgeText(true);
        } else {
            commentsBadgeView.showBadgeText(false);
        }
        // This cast assumes the host is VideoVodDetailActivity. onClick reads mp4Data through this
        // reference.
        mVideoVodDetailActivity = (VideoVodDetailActivity) getActivity();
        commentDialogFram = new CommentPopupWindow(getActivity());
        commentDialogFram.articleItem = articleItem;
        // The comment listener is attached only for a HandleDataCollectActivity host, and the cast
        // requires that host to also implement OnCommentListener.
        if (getActivity() instanceof HandleDataCollectActivity) {
            commentDialogFram.setOnCommentListener(((CommentPopupWindow.OnCommentListener) getActivity()));
        }
        if (components != null && components.size() > 0) {
            // Restores the switch and the content set through setHtmlContent onto the article
            // before the components read it.
            this.articleItem.mShowSwitch = showSwitch;
            this.articleItem.setContent(htmlContent);
            NewsDetailComponentUtils.addComponentList(mRelateRootView, components, this.articleItem, getActivity(), getChildFragmentManager(), 1, this);
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mLoadingView.setVisibility(View.GONE);
        // The guarded copy used by the collection callbacks. It is null for any other host, and
        // those callbacks then skip the player.
        videoVodDetailActivity = getActivity() instanceof VideoVodDetailActivity ? (VideoVodDetailActivity) getActivity() : null;
        // Created after the article and catalog are read. Its results come back through
        // onCollectionStatus, onCollectionOk and onCollectionErr.
        collectionController = new CollectionController(getActivity(), catalogItem, articleItem, this);

    }

    /**
     * Null when the host is not a VideoVodDetailActivity.
     */
    VideoVodDetailActivity videoVodDetailActivity;

    @Override
    protected void initOther() {
        // Needs commentsBadgeView and lemesaylinly from initView to be set already.
        super.initOther();
        commentsBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment input popup anchored at the fragment's root view.
                commentDialogFram.show(mRootView);
            }
        });
    }

    /**
     * Subclasses may return another layout, but it must contain every id that initVideoInfoHeader
     * looks up.
     */
    public int getVideoInfoHeadViewResID() {
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }

    public void decideLetmeSayVisible() {
        // The input row shows only when the article's isComment is not "0" and the server member
        // setting is above 0. A null isComment counts as allowed, because "0".equals(null) is
        // false.
        if (!"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0) {
            lemesaylinly.setVisibility(View.VISIBLE);
        } else {
            lemesaylinly.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the collect state on every resume, so the icon matches changes made on other
        // screens. This needs collectionController from initView.
        collectionController.checkCollection();

        // Refreshes the like state through the presenter, passing the like badge as the view to
        // update.
        LikeRefreshUtils.getLikeStatus(
                getActivity(), articleItem.getId(), newsLikePresenter, 1,
                new View[]{likeBadgeView});
    }

    protected void initVideoInfoHeader() {
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);

        // Inflated with no parent, then added to the header container. The view field keeps it for
        // the focus request in initView.
        view = LayoutInflater.from(getActivity()).inflate(getVideoInfoHeadViewResID(), null);
        headerViewContainer.addView(view);
        appfacSpider = (AppfacSpider) view.findViewById(R.id.appfacSpider);
        // The read-count badge is always created but attached to eye_container only in the visible
        // case. setVideoReades writes to it either way.
        viewNumBage = new com.fenralia.app.newsmodule.view.BadgeView(getContext());
        eye_container = Utility.findViewById(view, R.id.eye_container);
        // The eye and read count show only when the server content_show_hit_count is 1 and the
        // article's showreadingcountflag is 1. Any other value of either hides them.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_hit_count != 1 || articleItem.getShowreadingcountflag() != 1) {
            eye_container.setVisibility(View.GONE);
        } else {
            eye_container.setVisibility(View.VISIBLE);
            viewNumBage.setTargetView(eye_container);
            viewNumBage.setBgColor(Color.RED);
            viewNumBage.setBadgeMargin(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen3));
            viewNumBage.setTextColor(Color.WHITE);
        }
        videoTitle = (TextView) Utility.findViewById(view, R.id.videoTitile);
        pushTime = (TextView) Utility.findViewById(view, R.id.pushTime);
        playedTime = (TextView) Utility.findViewById(view, R.id.playedTime);
        videoCommentLabel = (TextView) Utility.findViewById(view, R.id.videoCommentLabel);

        downloadVideo = (ImageView) Utility.findViewById(view, R.id.downloadVideo);
        downloadVideo.setOnClickListener(this);
        // Looked up in the fragment root, not the inflated header.
        likeBadgeView = (LikeBadgeView) Utility.findViewById(mRootView, R.id.likeBadgeView);
        likeBadgeView.setVisibility(View.VISIBLE);
        likeBadgeView.setNeedNewIcon(false);
        // Download shows only when otherFunction exists and its download value is above 0.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() == null || AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getDownload() <= 0) {
            downloadVideo.setVisibility(View.GONE);
        } else {
            downloadVideo.setVisibility(View.VISIBLE);
        }
        // Like shows only when the article's tagsflag is 1 and otherFunction support is above 0.
        // Otherwise the presenter keeps the support flag it was built with.
        if (articleItem.getTagsflag() != 1 || AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() == null || AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() <= 0) {
            likeBadgeView.setVisibility(View.GONE);
        } else {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            AddLikeDataInvoke invoke = newsLikePresenter.addLikeDataInvoke;
            NewsLikePresenter.initLikes(invoke, likeBadgeView, likeBadgeView.getBadgeTextView(), articleItem, getActivity());
        }
        collectionVideo = (ImageButtonX) Utility.findViewById(view, R.id.collectionVideo);
        shareBtn = Utility.findViewById(view, R.id.shareBtn);

        videoTitle.setText(articleItem.getTitle());
        videoCommentLabel.setText(articleItem.getCommentCount() + "");
        appfacSpider.setArticleItem(articleItem);
        appfacSpider.appfac(true);
        // Articles with spider data hide the publish time; the spider view shows that source
        // instead.
        if (articleItem.getSpider() != null) {
            pushTime.setVisibility(View.GONE);
        } else {
            pushTime.setText(articleItem.getPublishdate_format());
        }
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the controller answers through onCollectionOk or onCollectionErr,
                // which ignores repeat taps while a request is in flight.
                collectionVideo.setEnabled(false);
                collectionController.collection();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share is delegated to the handler's owner with what 0.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Uses one drawable for both normal and pressed states, so pressing shows no separate image.
     * The controller's current state picks collected or uncollected.
     */
    public void showCollectionLabel() {
        Drawable drawable;
        if (collectionController.isCollected()) {
            drawable = getActivity().getResources().getDrawable(R.drawable.common_collected);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.common_un_collect);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        }
        // postInvalidate allows a redraw request from a non-UI thread.
        collectionVideo.postInvalidate();
    }

    /**
     * Inflates the introduction header, styles its tab with the theme tint, and fills it from the
     * article summary.
     */
    protected void initIntroduceHeader() {
        introduceViewHeader = LayoutInflater.from(getActivity()).inflate(getIntroduceLayoutResId(), null);
        headerViewContainer.addView(introduceViewHeader);
        videoIntroduce = (TextView) Utility.findViewById(introduceViewHeader, R.id.videoIntroduce);
        final RadioButtonX introduceTable = (RadioButtonX) Utility.findViewById(introduceViewHeader, R.id.introduceTable);


        int color = getResources().getColor(R.color.light_black_color);
        introduceTable.setTextColor(color);
        introduceTable.uncheckedTextColor = color;
        introduceTable.checkedTextColor = DefaultBgUtil.getTintColor(getActivity());

        introduceTable.drawableType = 1;

        // The same size serves as both the drawable padding and the width of the scaled tab
        // bitmap.
        final int btnWidth = getResources().getDimensionPixelSize(R.dimen.dime_five);

        introduceTable.setCompoundDrawablePadding(btnWidth);
        introduceTable.setText(R.string.introduce);

        // The listener removes itself first, so the bitmap is built at most once, and it always
        // returns true so the frame still draws.
        introduceTable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                introduceTable.getViewTreeObserver().removeOnPreDrawListener(this);
                if (introduceViewHeader.getVisibility() == View.GONE) return true; // 隐藏时不用改变图片
                BitmapDrawable checkedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                int btnHeight = getResources().getDimensionPixelSize(R.dimen.dime_sixteendp);
                // One scaled bitmap backs both the checked and unchecked drawables, so the two
                // states differ only through tinting.
                Bitmap bitmap = BitmapUtil.zoomBitmap(checkedDrawable.getBitmap(), btnWidth, btnHeight);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap);
                introduceTable.checkedDrawable = drawable;
                introduceTable.uncheckedDrawable = uncheckedDrawable;
                introduceTable.updateEffDrawable();
                introduceTable.setTint(DefaultBgUtil.getTintColor(getActivity()), 0);
                return true;
            }
        });

        updateVideoIntroduce(articleItem.getSummary());
    }

    protected void updateVideoIntroduce(String intro) {
        videoIntroduce.setText(intro);
        // A null or empty summary hides the whole introduction header.
        if (TextUtils.isEmpty(intro)) {
            introduceViewHeader.setVisibility(View.GONE);
        } else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }

    protected int getIntroduceLayoutResId() {
        return R.layout.aappfactory_videovoddetai_introducehead;
    }


    public int getRecommentGridResID() {
        return R.layout.aappfactory_videovod_relative_gridview;
    }

    /**
     * Shows a login prompt, then starts the login flow.
     */
    protected void intoLogin() {
        ToastUtil.show(getActivity(), R.string.please_login);
        LoginUtils.invokeLogin(getActivity());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (relativeNewsInvoker != null) {
            // Releases the related-news loader if one was created.
            relativeNewsInvoker.destory();
        }
        mVideoVodDetailActivity = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies the buy-enable state passed in the arguments once the view exists.
        AppfacBuyEnableUtils.refresh(getActivity(), appfacBuy);
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver) {
        try {
            TextView textView = likeBadgeView.getBadgeTextView();
            // The count comes from the badge text. Non-numeric text throws here, and the catch
            // below leaves everything unchanged.
            int size = Integer.parseInt(textView.getText().toString());
            // The collect hook gets the state the tap moves to: the inverse of the current
            // selection. It is sent only when the server call succeeded.
            if (reciver.state && getActivity() instanceof HandleDataCollectActivity) {
                ((HandleDataCollectActivity) getActivity()).collectLike(!likeBadgeView.isSelected(), articleItem.getCatalogId() + "", articleItem.getId() + "");
            }
            // A selected badge means the tap removed a like. For example, "5" selected with a
            // successful reply becomes "4", unselected, with isSupport 0.
            if (likeBadgeView.isSelected()) {
                // A failed reply shows the failure message and leaves the count and selection as
                // they were.
                if (!reciver.state) {
                    updateLikesFault(null);
                    return;
                }
                size--;
                String content = String.valueOf(size);
                textView.setText(content);
                ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_fase);

                likeBadgeView.setSelected(false);
                textView.setSelected(false);
                articleItem.setIsSupport(0);

            } else {
                if (!reciver.state) {
                    updateLikesFault(null);
                    return;
                }
                // For example, "5" unselected becomes "6". With cancelSupport 0 the badge stays
                // unselected, so every tap adds another like.
                size++;
                String content = String.valueOf(size);
                textView.setText(content);
                ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_true);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
                    likeBadgeView.setSelected(false);
                    textView.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    likeBadgeView.setSelected(true);
                    textView.setSelected(true);
                    articleItem.setIsSupport(1);
                }
            }
            // Hides the number when the count reaches 0 or below.
            if (size <= 0) {
                likeBadgeView.showBadgeText(false);
            } else {
                likeBadgeView.showBadgeText(true);
            }
            // Stores the new count on the article and syncs the presenter, so the next tap is sent
            // as like or unlike correctly.
            articleItem.setSupportCount(size);
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object reason) {
        // Reads the selection at failure time: selected means an unlike failed, unselected means a
        // like failed.
        if (likeBadgeView.isSelected()) {
            ToastUtil.show(likeBadgeView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(likeBadgeView.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    public void updateLikesNum(int num) {


    }

    @Override
    public void onClick(View v) {
        // Only the download button uses this listener. It needs mp4Data from the host activity;
        // empty data shows a toast instead of opening the download screen.
        if (v.getId() == R.id.downloadVideo) {
            if (TextUtils.isEmpty(mVideoVodDetailActivity.mp4Data)) {
                Toast.makeText(getActivity(), R.string.null_video_resource, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), VideoDownloadActivity.class);
                intent.putExtra("mp4", mVideoVodDetailActivity.mp4Data);
                // Sends the host activity's article, not this fragment's field.
                intent.putExtra("data", mVideoVodDetailActivity.getArticleItem());
                getActivity().startActivity(intent);

            }
        }
    }

    /**
     * Opens the full comment list for this article.
     */
    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), XCommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that initView reads.
        outState.putParcelable("data", articleItem);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> epgList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1090, the spider view re-checks its attention state.
        if (requestCode == 1090) {
            appfacSpider.checkIsAttention();
        }
    }


    /**
     * Called through the ShareComponent annotation when a share grid item is tapped. The item's
     * label picks the share action for this article and catalog.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem shareItem) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(shareItem.label, articleItem, catalogItem, getActivity(), null);
    }

    /**
     * Both null checks allow this call before initVideoInfoHeader has run.
     */
    public void setVideoReades(int reads) {
        if (viewNumBage != null) {
            viewNumBage.setText("" + reads);
        }
        if (appfacSpider != null) {
            appfacSpider.updateReads(reads);
        }
    }

    @Override
    public void onCollectionStatus(boolean collected) {
        // Skips the update once the fragment is detached.
        if (getActivity() == null) return;
        // Re-enables the button and mirrors the collect state into the host's player, if it has
        // one.
        showCollectionLabel();
        collectionVideo.setEnabled(true);
        if (videoVodDetailActivity != null && videoVodDetailActivity.mBaiduPlayer != null) {
            videoVodDetailActivity.mBaiduPlayer.setCollectionchecked(collected);
        }
    }

    @Override
    public void onCollectionOk(boolean isCollect, String msg) {
       // Same update as onCollectionStatus, using the result of a toggle.
       if (getActivity() == null) return;
        showCollectionLabel();
        collectionVideo.setEnabled(true);
        if (videoVodDetailActivity != null && videoVodDetailActivity.mBaiduPlayer != null) {
            videoVodDetailActivity.mBaiduPlayer.setCollectionchecked(isCollect);
        }
    }

    @Override
    public void onCollectionErr(String msg) {
        if (getActivity() == null) return;
        // On error, only the button is re-enabled; the icon keeps its previous state.
        collectionVideo.setEnabled(true);
    }
}
