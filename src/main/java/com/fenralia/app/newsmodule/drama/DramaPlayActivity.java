/*
 * Plays one drama and its related videos and shows a comment list under the player. The drama
 * comes from URI query parameters or from parcelable extras. Control runs from initView through
 * getDramaDetail and BuildData, which fills the episode and tidbit lists. BuildData then calls
 * getDramaVideoInfo, which loads the chosen item's MP4 addresses into the VideoPlayer and decides
 * whether comments are shown. mPositivePosition and mPianhuaShort record the chosen row in the
 * episode list and the tidbit list, and the click handlers keep at most one of them set. Comments
 * are paged through pull-to-refresh and load-more on the outer list.
 */
package com.fenralia.app.newsmodule.drama;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.assembly.widget.EmbedListView;
import com.fenralia.app.cloud.ijkplayersdk.VideoM;
import com.fenralia.app.cloud.ijkplayersdk.VideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.MathTool;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.DataContent;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class DramaPlayActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, XRefreashListView.IXListViewListener, CollectionController.CollectStatusListener {
    /**
     * Read from AppConfig in onCreate before initView runs. After the first video request,
     * getDramaVideoInfo forces it to true, so only the first video follows the user's autoplay
     * setting.
     */
    boolean autoPlay;
    /**
     * Set by the getDramaDetail success callback. BuildData and the download branch of onClick
     * read it.
     */
    protected DramaHelper mDramaHelper;
    /**
     * Result of the latest video-info request. Its state and isComment flags decide misComment.
     */
    protected DramaVideoHelper mDramaVideoHelper;
    protected ImageButton mBtnCollect;
    protected CatalogItem mCatalogItem;
    protected ImageView mCloseThe;
    protected ArticleItem mParentParm;
    private VideoPlayer mVideoPlayer;

    protected TextView tx_comment_num;
    protected Button drma_btn_coment;
    protected Button mComent;
    protected RelativeLayout drama_coment_container;
    protected RelativeLayout mCommentToC;
    protected Button mPianHuashowAll;
    protected TextView mTtitleName;
    protected ImageButton mBtnShare;
    /**
     * Comment page number. It is reset to 1 for a new video or a refresh and incremented by
     * onLoadMore. CommentListCallBack.fault decrements it, so a failed page is requested again
     * next time.
     */
    protected int page = 1;
    /**
     * Episodes followed by trailers, shown as numbered buttons in the horizontal listView. Each
     * item's isChoce flag drives its highlight.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPositiveInfos = new ArrayList();
    /**
     * Tidbit items, shown both in mPianHuaList and in mShowAllView, which BuildData gives the same
     * list.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPianhuaData = new ArrayList();
    DramaDBHelper mDramaDBHelper;
    /**
     * Set when a share grid item is tapped. onResume then pauses the player and clears the flag.
     */
    boolean isSharePause = false;
    /**
     * True only when the current video's info has both state and isComment set. It controls every
     * comment view, the floating comment button and pull-to-refresh.
     */
    boolean misComment = false;
    protected PianhuaAdapter mPianhuaAdapter;
    CommentInputView commentInputView;
    /**
     * Updated by the outer list's scroll listener. hideInputComment uses it to decide whether the
     * floating comment button comes back.
     */
    int mFirstVisibleItem = 0;
    protected EmbedListView mPianHuaList;
    protected HListView listView;
    /**
     * Handles taps in the show-all tidbit panel and keeps a single chosen item across all three
     * lists.
     */
    AdapterView.OnItemClickListener mShowALLPianhuaItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions in this list include its header rows. For example, with one header, a tap
            // at position 3 maps to mPianhuaData index 2.
            position = position - mShowAllView.mShowAllList.getHeaderViewsCount();
            // Any value other than 100000 is used as an index into mPositiveInfos. Clearing it
            // here means an episode and a tidbit are never chosen at the same time.
            if (mPositivePosition != 100000) {
                mPositiveInfos.get(mPositivePosition).isChoce = false;
                mPositivePosition = 100000;
            }
            // Tapping the already chosen tidbit does not reload the video; only the adapters are
            // refreshed.
            if (mPianhuaShort != position) {
                if (mPianhuaShort != -1) mPianhuaData.get(mPianhuaShort).isChoce = false;
                getDramaVideoInfo(mPianhuaData.get(position).articleid, mPianhuaData.get(position).catalogid);
                mPianhuaData.get(position).isChoce = true;
                mPianhuaShort = position;
            }
            // All three adapters are refreshed because a choice in one list changes the
            // highlighting in the others.
            mPianhuaAdapter.notifyDataSetChanged();
            mShowAllView.mShowAallAdapter.notifyDataSetChanged();
            mPositiveAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Lets the first getDramaVideoInfo call keep the configured autoPlay value; every later call
     * turns autoplay on.
     */
    boolean isFirst = true;
    /**
     * Handles taps in the embedded tidbit list. It works the same way as the show-all handler, but
     * takes the position as the mPianhuaData index directly.
     */
    AdapterView.OnItemClickListener mPianhuaItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPositivePosition != 100000) {
                mPositiveInfos.get(mPositivePosition).isChoce = false;
                mPositivePosition = 100000;
            }
            if (mPianhuaShort != position) {
                if (mPianhuaShort != -1) mPianhuaData.get(mPianhuaShort).isChoce = false;
                getDramaVideoInfo(mPianhuaData.get(position).articleid, mPianhuaData.get(position).catalogid);
                mPianhuaData.get(position).isChoce = true;
                mPianhuaShort = position;
            }
            mPianhuaAdapter.notifyDataSetChanged();
            mShowAllView.mShowAallAdapter.notifyDataSetChanged();
            mPositiveAdapter.notifyDataSetChanged();
        }
    };
    protected View mContaierViews;
    protected FrameLayout mFramShowAllContainer;
    protected LinearLayout mTitle3;
    /**
     * Filled in initView from titleViewId at the same index and tinted with the server's main
     * colour.
     */
    protected View[] mTitleViews = new View[3];
    protected View mLoadingView;
    /**
     * Read once in initView to set the comment adaptor's needShare and the share button's
     * visibility; the button is shown only when this is true.
     */
    boolean canShareDrama = false;
    CollectionController collectionController;
    protected XRefreashListView mListContainer;
    private NewsCommentItemAdaptor newsCommentItemAdaptor;
    /**
     * Must stay the same length and order as mTitleViews, because initView indexes both with the
     * same counter.
     */
    protected int[] titleViewId = new int[]{R.id.v0, R.id.v1, R.id.v2};
    protected CommentListDataInvoker commentListInvoker;
    protected ImageButton mDownLoad;
    protected ShowAllView mShowAllView;
    DramaDetailUtils dramaDetailUtils;
    String mJson;
    /**
     * Id of the video whose comments are loaded. It is set in getDramaVideoInfo and used by
     * onRefresh and onLoadMore.
     */
    String article_id;
    ReadStatusInvoker readStatusInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_drama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoPlay must be set before initView, because the video-info callbacks started from
        // initView read it.
        autoPlay = new AppConfig(this).isAutoplay();
        initView();
        setNewsTitle();
        mVideoPlayer.hideButtonBack();

        // The more container's click reaches moreClicked, which opens the share grid.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        showPageTransition();
    }

    private void initView() {
        // There are two launch paths: a URI carrying articleid, title, cname and tag query
        // parameters, or parcelable "data" and "cdata" extras.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String articleid = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");
            mCatalogItem = new CatalogItem();
            mCatalogItem.setCatname(cname);
            mParentParm = new ArticleItem();
            // Long.valueOf throws on a non-numeric articleid. The exception is caught, so the
            // title set first is kept and the id stays unset.
            try {
                mParentParm.setTitle(title);
                if (!TextUtils.isEmpty(articleid)) {
                    mParentParm.setId(Long.valueOf(articleid));
                }
            } catch (Exception e) {
            }
        } else {
            mParentParm = getIntent().getParcelableExtra("data");
            mCatalogItem = getIntent().getParcelableExtra("cdata");
        }
        // A non-empty referSourceID replaces the id when it parses as a number. readStatus then
        // reports reads under that id.
        if (mParentParm != null) {
            if (!TextUtils.isEmpty(mParentParm.getReferSourceID())) {
                try {
                    mParentParm.setId(Long.valueOf(mParentParm.getReferSourceID()));
                } catch (Exception e) {
                }
            }
            readStatus();
        }
        mJson = getIntent().getStringExtra("json");
        mDramaDBHelper = new DramaDBHelper(this);
        commentInputView = (CommentInputView) findViewById(R.id.commentInputView);
        mLoadingView = findViewById(R.id.mLoadingView);
        mPianhuaAdapter = new PianhuaAdapter();
        // The adapter holds the same list that BuildData fills later, so a notifyDataSetChanged is
        // enough to show the new items.
        mPianhuaAdapter.setData(mPianhuaData, false);

        //评论添加的按钮
        drama_coment_container = (RelativeLayout) findViewById(R.id.drama_coment_container);
        drma_btn_coment = (Button) findViewById(R.id.drma_btn_coment);
        drma_btn_coment.setOnClickListener(this);

        // The drama info block is inflated detached and added as a header of mListContainer, so it
        // scrolls together with the comments below it.
        mContaierViews = LayoutInflater.from(this).inflate(R.layout.view_drama_content, null);

        mComent = mContaierViews.findViewById(R.id.btn_coment);
        mDownLoad = mContaierViews.findViewById(R.id.btn_download);
        mDownLoad.setOnClickListener(this);
        // The download button is shown only when the server config has an OtherFunction entry
        // whose download value is above zero.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getDownload() > 0) {
            mDownLoad.setVisibility(View.VISIBLE);
        } else {
            mDownLoad.setVisibility(View.GONE);
        }

        mComent.setOnClickListener(this);
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(this);
        // The share fields are copied from mParentParm, so the adaptor's shared link and title are
        // those of the drama, not of the current video.
        newsCommentItemAdaptor.needShare = canShareDrama;
        newsCommentItemAdaptor.mShareUrl = mParentParm.getUrl();
        newsCommentItemAdaptor.newsTitle = mParentParm.getTitle();
        ShareViewHolder shareViewHolder = new ShareViewHolder(mRootView);
        newsCommentItemAdaptor.setShareViewHolder(shareViewHolder);
        //显示评论数的标题栏
        tx_comment_num = (TextView) mContaierViews.findViewById(R.id.tx_comment_num);
        mCommentToC = mContaierViews.findViewById(R.id.rl_coment_container);
        // Each of the three title views gets the server main colour as its background.
        for (int i = 0; i < mTitleViews.length; i++) {
            mTitleViews[i] = mContaierViews.findViewById(titleViewId[i]);
            mTitleViews[i].setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        }
        mTitle3 = (LinearLayout) mContaierViews.findViewById(R.id.ctitle_3);

        tx_comment_num.setOnClickListener(this);
        mTtitleName = (TextView) mContaierViews.findViewById(R.id.title_name);
        mListContainer = (XRefreashListView) findViewById(R.id.list_container);
        mFramShowAllContainer = (FrameLayout) findViewById(R.id.frame_show_all);
        mShowAllView = (ShowAllView) findViewById(R.id.showallview);
        mShowAllView.setEnabled(true);
        mCloseThe = (ImageView) findViewById(R.id.close_the_window);
        mCloseThe.setOnClickListener(this);
        // The outer list has no adapter while the header is added; the comment adaptor is attached
        // only afterwards.
        mListContainer.setAdapter(null);
        mListContainer.addHeaderView(mContaierViews);
        mVideoPlayer = (VideoPlayer) findViewById(R.id.VideoPlayer);
        mVideoPlayer.hideButtonBack();
        mVideoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mExpandView = (ExpandView) mContaierViews.findViewById(R.id.expandView);
        mBtnExpands = (ImageButton) mContaierViews.findViewById(R.id.btn_expands);
        mPianHuaList = (EmbedListView) mContaierViews.findViewById(R.id.list_pianhua_group);
        listView = (HListView) mContaierViews.findViewById(R.id.hListView1);
        mListContainer.setAdapter(newsCommentItemAdaptor);
        mBtnShare = (ImageButton) mContaierViews.findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);
        mBtnShare.setVisibility(canShareDrama ? View.VISIBLE : View.GONE);
        mBtnCollect = (ImageButton) mContaierViews.findViewById(R.id.btn_collect);
        mBtnCollect.setOnClickListener(this);
        mPianHuashowAll = (Button) mContaierViews.findViewById(R.id.btn_pianhua_showall);
        mPianHuashowAll.setOnClickListener(this);
        // Dividers between the episode buttons use the ten-dp dimension, including the header and
        // footer dividers.
        listView.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.dime_tendp));
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        mBtnExpands.setOnClickListener(this);
        mVideoPlayer.setDamuEnable(false);
        mPositiveAdapter = new PositiveAdapter();
        mPianHuaList.setAdapter(mPianhuaAdapter);
        listView.setAdapter(mPositiveAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        initListenr();
        // The detail request runs only when an item was parsed or passed in; otherwise the lists
        // stay empty.
        if (mParentParm != null) {
            getDramaDetail();
        }
        mPianHuaList.setOnItemClickListener(mPianhuaItemClick);
        mShowAllView.mShowAllList.setOnItemClickListener(mShowALLPianhuaItemClick);


        //评论设置的标志
        setCommentFlag();

        // The player's share button is hidden when no share items are configured; otherwise taps
        // share mParentParm.
        List<ShareItem> shareItemData = new VideoPlayerShareData().getShareItem(this);
        if (shareItemData.size() > 0) {
            mVideoPlayer.setShareItemData(shareItemData);
            mVideoPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(mParentParm, this));
        } else {
            mVideoPlayer.setShareBtnVisible(false);
        }
        mVideoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void ontoggleFullScreen(int targetOri, boolean isFullScreen) {
                // Full screen hides the comment list and the title bar so the player fills the
                // window; leaving full screen shows them again.
                if (isFullScreen) {
                    mListContainer.setVisibility(View.GONE);
                    mTitileBar.setVisibility(View.GONE);
                } else {
                    mListContainer.setVisibility(View.VISIBLE);
                    mTitileBar.setVisibility(View.VISIBLE);
                }
                // The player is handed to the collection controller again on every full-screen
                // change.
                collectionController.setVideoPlayer(mVideoPlayer);
            }

            @Override
            public void onPrepared(int duration) {
                // If the video finishes preparing after another activity has come to the top,
                // playback is paused. The literal name must match this class's full name for the
                // check to pass.
                if (!isForeground(DramaPlayActivity.this, "com.fenralia.app.newsmodule.drama.DramaPlayActivity")) {
                    mVideoPlayer.pause();
                }
            }
        });
        mListContainer.setXListViewListener(this);
        mListContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("test", "visibleItemCount:" + visibleItemCount);
                mFirstVisibleItem = firstVisibleItem;
                // The floating comment button appears only once the list is scrolled past its
                // first two rows and comments are enabled. For example, firstVisibleItem 2 shows
                // it, while 1 hides it.
                if (firstVisibleItem > 1 && misComment) {
                    drama_coment_container.setVisibility(View.VISIBLE);
                } else {
                    drama_coment_container.setVisibility(View.GONE);
                }

            }
        });

        // After a comment is posted, the list reloads from page 1 and the input closes.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                onRefresh();
                hideInputComment();
            }

            @Override
            public void failed() {

            }
        };
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // Both start with the drama item. getNewsComment later replaces them with an item for the
        // current video's id.
        commentInputView.articleItem = mParentParm;
        CommentPopFactroy.articleItem = mParentParm;
        // Either kind of reply puts the input into reply mode with the target comment before it
        // opens.
        newsCommentItemAdaptor.setCommentReplyListener(new CommentReplyListener() {
            @Override
            public void onCommentReply(NewsCommentItem commentItem) {
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onCommentReply(ReplyCommentItem replyCommentItem) {
                commentInputView.isReply = true;
                commentInputView.setReplyData(replyCommentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        // Created last because onResume and the full-screen listener use it.
        collectionController = new CollectionController(this, mCatalogItem, mParentParm, this);
    }

    /**
     * All comment views share one visibility. When comments are off, both pull actions are
     * disabled. When they are on, only pull-to-refresh is enabled here, and load-more follows each
     * result's more flag in CommentListCallBack.
     */
    void setCommentFlag() {
        int show = misComment ? View.VISIBLE : View.GONE;
        mCommentToC.setVisibility(show);
        tx_comment_num.setVisibility(show);
        drma_btn_coment.setVisibility(show);
        mComent.setVisibility(show);
        mTitle3.setVisibility(show);
        if (!misComment) {
            mListContainer.setPullRefreshEnable(false);
            mListContainer.setPullLoadEnable(false);
        } else {
            mListContainer.setPullRefreshEnable(true);
        }
    }

    /**
     * Restores the buttons that the comment branch of onClick hid. The floating button returns
     * only when the list is scrolled past row 1; the header button always returns.
     */
    private void hideInputComment() {
        if (!drma_btn_coment.isShown() && mFirstVisibleItem > 1) {
            drma_btn_coment.setVisibility(View.VISIBLE);
        }
        // When mFirstVisibleItem is exactly 1, neither check changes the floating button.
        if (mFirstVisibleItem < 1) {
            drma_btn_coment.setVisibility(View.GONE);
        }
        if (!mComent.isShown()) {
            mComent.setVisibility(View.VISIBLE);
        }

        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /**
     * Stops the player and destroys each request helper after the base finish. onBackPressed then
     * releases the player and clears the field.
     */
    @Override
    public void finish() {
        super.finish();

        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.onUnregisterReceiver();
        }
        if (commentListInvoker != null) {
            commentListInvoker.destory();
        }

        if (dramaDetailUtils != null) {
            dramaDetailUtils.destory();
        }
        if (dramaItemVideoUtils != null) {
            dramaItemVideoUtils.destory();
        }
    }

    DramaItemVideoUtils dramaItemVideoUtils;

    /**
     * Requests the drama detail by referSourceID when one is set, otherwise by the numeric id as a
     * string. The callback object is created once and reused for later calls.
     */
    private void getDramaDetail() {
        String id = String.valueOf(mParentParm.getId());
        if (!TextUtils.isEmpty(mParentParm.getReferSourceID())) {
            id = mParentParm.getReferSourceID();
        }
        if (dramaDetailUtils == null) {
            dramaDetailUtils = new DramaDetailUtils(new DataInvokeCallBack<DramaHelper>() {
                @Override
                public void success(DramaHelper result) {
                    mDramaHelper = result;

                    BuildData();
                    // Points are added with argument 2 each time the detail loads successfully.
                    Addintegral.addintegral(DramaPlayActivity.this, 2);
                }

                @Override
                public void fault(Object msg) {
                    noData();
                }
            });
        }
        dramaDetailUtils.getDramaDetail(id);
    }

    /**
     * Runs for each selection, from BuildData or from any list tap. It discards the previous video
     * request and comment invoker and builds new ones.
     */
    private void getDramaVideoInfo(String articleid, String catalogid) {
        if(dramaItemVideoUtils!=null){
            dramaItemVideoUtils.destory();
            dramaItemVideoUtils = null;
        }
        // Only the first call keeps the configured autoPlay. Every later selection sets it to true
        // and resets the player's play-button state.
        if (isFirst) {
            isFirst = false;
        } else {
            autoPlay = true;
            mVideoPlayer.resume_button_playstatus();
        }
        this.article_id = articleid;
        if (commentListInvoker != null) {
            commentListInvoker.destory();
            commentListInvoker = null;
        }
        // Comments for the new video start at page 1 with a new callback and invoker.
        page = 1;
        mCommentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(mCommentListCallBack);
        // The helper was cleared above, so a new one is always created here.
        if (dramaItemVideoUtils == null) {
            dramaItemVideoUtils = new DramaItemVideoUtils(new DataInvokeCallBack<DramaVideoHelper>() {
                @Override
                public void success(DramaVideoHelper result) {
                    mDramaVideoHelper = result;
                    List<MediaVideoItem> mediaVideoItemList = new ArrayList();
                    // Comments are shown only when the server reports both state and isComment.
                    // Otherwise the adaptor gets an empty list, so the previous video's comments
                    // disappear.
                    misComment = mDramaVideoHelper.state && mDramaVideoHelper.isComment;
                    setCommentFlag();
                    if (misComment) {
                        getNewsComment(article_id);
                    } else {
                        ArrayList<NewsCommentItem> data = new ArrayList<>();
                        newsCommentItemAdaptor.setListContentData(data);
                        newsCommentItemAdaptor.notifyDataSetChanged();
                    }

                    // A toast is shown when there are no URLs, no player, or an empty address
                    // list.
                    if (mDramaVideoHelper.mUrls != null && mVideoPlayer != null) {
                        mVideoPlayer.setPoster(mDramaVideoHelper.poster);
                        Log.i("test", "result.mUrls.mp4Address.size():" + mDramaVideoHelper.mUrls.mp4Address.size());
                        if (mDramaVideoHelper.mUrls.mp4Address.size() != 0) {
                            mVideoPlayer.setAutoPlay(autoPlay);
                            if (autoPlay) {
                                mVideoPlayer.showLoadingView();
                            }
                            // Each MP4 address becomes a VideoM with its URL and its title as the
                            // quality label. For example, two addresses give two quality entries,
                            // and playVideobj(0) starts the media object that holds them.
                            for (int i = 0; i < mDramaVideoHelper.mUrls.mp4Address.size(); i++) {
                                DramaVideoHelper.Address address = mDramaVideoHelper.mUrls.mp4Address.get(i);
                                VideoM videoM = new VideoM();
                                videoM.address = address.url;
                                videoM.Quality = address.title;
                                mediaVideoItemList.add(videoM);
                            }
                            VideoObj videoObj = new VideoObj();
                            // The CDN iv and key from the server's OtherConfig go with the video
                            // object to the player.
                            videoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                            videoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                            videoObj.list = mediaVideoItemList;
                            if (mVideoPlayer != null) {
                                // Clearing first leaves the current video as the player's only
                                // media object, so index 0 refers to it.
                                mVideoPlayer.getMediaObjs().clear();
                                mVideoPlayer.addMediaObjs(videoObj);
                                mVideoPlayer.showVideoTitleInfo(mDramaVideoHelper.title);
                                mVideoPlayer.playVideobj(0);
                            }

                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                    }
                }

                @Override
                public void fault(Object msg) {
                    ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                }
            });
        }
        dramaItemVideoUtils.getDramaVideoInfo(articleid, catalogid);
    }

    /**
     * Used when the detail request fails or returns no drama info; it also hides the loading view.
     */
    void noData() {
        ToastUtil.show(this, R.string.no_drama_data);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * A back press first leaves full screen and closes the share popup, and both can happen in one
     * press. The activity closes only when neither was active.
     */
    @Override
    public void onBackPressed() {
        boolean flag = false;
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            flag = true;
            mVideoPlayer.toggleFullScreen();
        }
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            flag = true;
            sharePopWindow.dismiss();
        }
        if (flag) return;
        finish();
        // finish does not release the player, so it is released here and the field cleared. The
        // later lifecycle methods check the field for null.
        mVideoPlayer.release();
        mVideoPlayer = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Activities opened from a push tell listeners through a local broadcast that they are
        // closing.
        if (getIntent().getBooleanExtra("ISPUSH_TAG", false)) {
            Intent finish = new Intent();
            finish.setAction("FINISH_PUSHNEWS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(finish);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // pagePause is set before pausing so the player can tell a page pause from a user
            // pause.
            mVideoPlayer.pagePause = true;
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
        // On return from a share target the player, which resume has just restarted, is paused
        // again and its controls are shown.
        if (isSharePause) {
            mVideoPlayer.pause();
            isSharePause = false;
            mVideoPlayer.showControlerView();
        }
        // Refreshes the collect button through onCollectionStatus each time the screen returns.
        collectionController.checkCollection();
    }

    /**
     * Episodes and then trailers are appended to one list, so button numbers continue. For
     * example, 10 episodes and 2 trailers give buttons 1 to 12. Tidbits go to the separate tidbit
     * list.
     */
    private void BuildData() {
        if (mDramaHelper != null) {
            if (mDramaHelper.mDramaInfo != null) {
                mTtitleName.setText(mDramaHelper.mDramaInfo.title + "");
                try {
                    // An exception from the profile view is printed and ignored, so the lists
                    // still load.
                    mExpandView.setData(mDramaHelper.mDramaInfo.DramaProfiles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDramaHelper.PositiveInfos != null)
                    mPositiveInfos.addAll(mDramaHelper.PositiveInfos);
                if (mDramaHelper.TrailerInfos != null)
                    mPositiveInfos.addAll(mDramaHelper.TrailerInfos);
                // The first entry is marked chosen, which matches mPositivePosition's starting
                // value of 0. An empty list sets 100000 so that no handler indexes into it.
                if (mPositiveInfos.size() > 0) {
                    mPositiveInfos.get(0).isChoce = true;
                } else {
                    mPositivePosition = 100000;
                }
                if (mDramaHelper.TidbitsInfos != null)
                    mPianhuaData.addAll(mDramaHelper.TidbitsInfos);
                mPianhuaAdapter.notifyDataSetChanged();
                mPositiveAdapter.notifyDataSetChanged();
                // The show-all panel gets the same tidbit list, so selections made in either
                // tidbit list show in both.
                mShowAllView.setData(mPianhuaData);
                // The first episode (or trailer) is played automatically; with no entries, no
                // video is requested.
                if (mPositiveInfos.size() > 0) {
                    getDramaVideoInfo(mPositiveInfos.get(0).articleid, mPositiveInfos.get(0).catalogid);
                }
                
                mLoadingView.setVisibility(View.GONE);
            } else {
                noData();
            }
            mExpandView.invalidate();
        }
    }

    /**
     * A tap on a row of the episode strip shows a toast with its position. Taps on the row's
     * button go to the listener set in PositiveAdapter.getView.
     */
    private void initListenr() {
        listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(DramaPlayActivity.this, "onItemClick:" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected PositiveAdapter mPositiveAdapter;

    /**
     * The server's base value picks the title: 0 uses the frame-type title, 1 the catalog name, 2
     * the drama title and 3 an empty title. Any other value leaves the title unchanged.
     */
    protected void setNewsTitle() {
        int state = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (state == 0) {
            setFrameTypeTitle();
        } else if (state == 1) {
            setTitle(mCatalogItem != null ? mCatalogItem.getCatname() : "");
        } else if (state == 2) {
            setTitle(mParentParm != null ? mParentParm.getTitle() : "");
        } else if (state == 3) {
            setTitle("");
        }
    }


    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Opens the share grid for the drama and its catalog with both boolean options off,
        // anchored to the root view.
        ShareGridPopUtils.show(this, mParentParm, mCatalogItem, false, false, mRootView);
    }

    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;

    /**
     * A new share popup is built on every share tap. The Collection and Comment entries are
     * removed from the base grid.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the share so onResume pauses the player when the share target returns.
                isSharePause = true;
                ShareGridClickUtil.ShareGridClickHandle(collectionController, shareGridDataUtil, position, mParentParm, mCatalogItem, DramaPlayActivity.this, null);
            }
        });
        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);

    }

    private ExpandView mExpandView;

    private ImageButton mBtnExpands;

    /**
     * Dispatches clicks by view id for every button this activity registered itself on.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_expands) {
            expandInfos();
        } else if (id == R.id.btn_pianhua_showall) {

            // The same button both opens and closes the show-all tidbit panel, and it sets the
            // panel title when opening.
            if (mShowAllView.isShow()) {
                mShowAllView.dismiss();
            } else {
                mShowAllView.show();
                mShowAllView.setTitles(getResources().getString(R.string.pianhua));
            }
        } else if (id == R.id.close_the_window) {
            // The container is hidden first, and the slide-out animation then runs on it.
            mFramShowAllContainer.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pw_push_bottom_out);
            mFramShowAllContainer.startAnimation(animation);
        } else if (id == R.id.btn_share) {
            initShare();
        } else if (id == R.id.btn_collect) {
            // The collect button stays disabled until onCollectionStatus, onCollectionOk or
            // onCollectionErr enables it again.
            mBtnCollect.setEnabled(false);
            collectionAction();
        } else if (id == R.id.btn_coment || id == R.id.drma_btn_coment) {
            // Both comment buttons are hidden while the input is open; hideInputComment brings
            // them back.
            if (drma_btn_coment.isShown()) {
                drma_btn_coment.setVisibility(View.GONE);
            }
            if (mComent.isShown()) {
                mComent.setVisibility(View.GONE);
            }

            commentInputView.setVisibility(View.VISIBLE);
            commentInputView.show();
        } else if (id == R.id.backBtn) {
            // As with the system back key, the first tap only leaves full screen.
            if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
                mVideoPlayer.toggleFullScreen();
                return;
            }
            finish();
        } else if (id == R.id.tx_comment_num) {
            Log.i("test", "add:mCommentToC.getX()" + mCommentToC.getX() + "  mCommentToC.getY():" + mCommentToC.getY());
            // Scrolls by the header height minus the comment bar and title heights, so the comment
            // section reaches the top. For example, a 1200 px header, an 80 px bar and a 60 px
            // title give 1060 px over 1000 ms.
            if (mListContainer.getHeaderViewsCount() > 0) {
                if (mListContainer.getChildCount() > 0) {
                    mListContainer.smoothScrollBy((mContaierViews.getHeight() - mCommentToC.getHeight() - mTitle3.getHeight()), 1000);
                }
            }
        } else if (id == R.id.btn_download) {
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }

            // The download screen reads the episode list and drama title from static fields on
            // MathTool, so they are set before the activity starts. Nothing opens until
            // mDramaHelper has loaded its info.
            if (mDramaHelper == null || mDramaHelper.mDramaInfo == null) {
                return;
            }
            MathTool.setPositiveInfos(mPositiveInfos);
            MathTool.DramaNames = mDramaHelper.mDramaInfo.title;
            Intent dowload = new Intent(this, DramaDownloadActivity.class);
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
            startActivity(dowload);
        }
    }

    /**
     * 判断Activity是否在前台运行
     */
    private boolean isForeground(Context context, String className) {
        // Reads the top activity of the most recent task and compares its full class name with the
        // given name. An empty task list counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void collectionAction() {
        collectionController.collection();
    }


    /**
     * Toggles the profile view and swaps the arrow icon to match the new state.
     */
    private void expandInfos() {
        if (mExpandView.isExpand()) {
            mExpandView.collapse();
            mBtnExpands.setImageResource(R.drawable.des_close_drawable);
        } else {
            mExpandView.expand();
            mBtnExpands.setImageResource(R.drawable.des_open_drawable);
        }

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Reports the stored collect state; the icon follows it, and the button is enabled again after
     * a tap.
     */
    @Override
    public void onCollectionStatus(boolean isCollection) {
        mBtnCollect.setEnabled(true);
        if (isCollection) {
            mBtnCollect.setImageResource(R.drawable.common_collected);
        } else {
            mBtnCollect.setImageResource(R.drawable.common_un_collect);
        }
    }

    /**
     * Reports the result of a collect or uncollect request; the icon shows the new state.
     */
    @Override
    public void onCollectionOk(boolean isCollection, String msg) {
        mBtnCollect.setEnabled(true);
        if (isCollection == true) {
            mBtnCollect.setImageResource(R.drawable.common_collected);
        } else {
            mBtnCollect.setImageResource(R.drawable.common_un_collect);
        }
    }

    /**
     * Only re-enables the button, so the icon keeps its previous state.
     */
    @Override
    public void onCollectionErr(String msg) {
        mBtnCollect.setEnabled(true);
    }


    protected CommentListCallBack mCommentListCallBack;

    /**
     * Page 1 replaces the adaptor's list, and later pages append to it. The total text is set from
     * every result, even when its state is false.
     */
    protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {


        @Override
        public void success(CommentListDataReciver result) {
            tx_comment_num.setText(result.total + "");
            if (result.state) {
                if (page == 1) {
                    if (newsCommentItemAdaptor.getListContentData() != null) {
                        newsCommentItemAdaptor.setListContentData(result.commentList);
                    }
                    newsCommentItemAdaptor.setListContentData(result.commentList);
                } else {
                    if ((newsCommentItemAdaptor.getListContentData() != null) && result != null && result.commentList != null) {
                        newsCommentItemAdaptor.getListContentData().addAll(result.commentList);
                    }
                }
                newsCommentItemAdaptor.notifyDataSetChanged();
                // Load-more stays available only while the server reports more, and both loading
                // indicators stop either way.
                mListContainer.setPullLoadEnable(result.more);
                mListContainer.stopLoadMore();
                mListContainer.stopRefresh();
                // An empty page hides the third title block.
                if (result.commentList != null && result.commentList.size() == 0) {
                    mTitle3.setVisibility(View.GONE);
                }
            } else {
                // A result with state false is handled like a failed request.
                fault(null);
            }
        }

        @Override
        public void fault(Object msg) {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page.
            // For example, a failed page 2 sets page back to 1, and the next onLoadMore requests 2
            // again.
            --page;
            tx_comment_num.setText("0");
            mListContainer.stopLoadMore();
            mListContainer.stopRefresh();
            mListContainer.setPullLoadEnable(false);
            mTitle3.setVisibility(View.GONE);

        }
    }

    /**
     * commentListInvoker must already exist from getDramaVideoInfo. The input view and the pop
     * factory get an item carrying the current video's id, so new comments are posted on that
     * video rather than on the drama. A non-numeric id is caught and leaves the item without an
     * id.
     */
    protected void getNewsComment(String articleid) {

        mListContainer.setRefreshTime(null);
        try {
            ArticleItem articleItem = new ArticleItem();
            commentInputView.articleItem = articleItem;
            CommentPopFactroy.articleItem = articleItem;
            articleItem.setId(Long.valueOf(articleid));
        } catch (Exception e) {
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The user id goes with each request alongside the video id and page.
        commentListInvoker.getCommentList(articleid, page, userInfo.getUserid());

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page for the current video.
        page = 1;
        getNewsComment(article_id);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; a failure is rolled back in CommentListCallBack.fault.
        ++page;
        getNewsComment(article_id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share control so that share targets opened from this screen can
        // report back.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a read count for the drama id. The server's virtualIncrement goes to analytics, and on
     * failure 1 is used instead. The behavior report follows right after. It is called only when
     * mParentParm is not null.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver result) {
                AnalysisUtils.readsAnalysis(DramaPlayActivity.this.getApplicationContext(), mParentParm, result.virtualIncrement);
            }

            @Override
            public void fault(Object msg) {
                AnalysisUtils.readsAnalysis(DramaPlayActivity.this.getApplicationContext(), mParentParm, 1L);
            }
        });
        readStatusInvoker.readStatistics(mParentParm.getId() + "", 1);

        pushBehavior();

    }

    protected void pushBehavior() {
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, mParentParm.getId());
    }

    /**
     * Builds the numbered episode buttons from mPositiveInfos. Binding a chosen row also updates
     * mPositivePosition, so after a refresh the field follows the isChoce flags.
     */
    class PositiveAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public PositiveAdapter() {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return mPositiveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            DramaHelper.DramaRelatedInfos infos = mPositiveInfos.get(position);
            // Rows are reused through the ViewHolder stored in each view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_positive, null);
                holder.btn_positive = (Button) convertView.findViewById(R.id.btn_positive);
                holder.isChoce = (ImageButton) convertView.findViewById(R.id.img_chocie_tag);
                holder.typeTag = (TextView) convertView.findViewById(R.id.tx_type_tag);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            view = convertView;
            if (infos.isChoce) {
                mPositivePosition = position;
                holder.isChoce.setVisibility(View.VISIBLE);
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
            } else {
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
                // The text colour comes from a colour selector resource, and it is applied only to
                // unchosen rows. A recycled row that becomes chosen keeps this colour.
                holder.btn_positive.setTextColor(getResources().getColorStateList(R.drawable.text_yellow_bored_pressed_style));
                holder.isChoce.setVisibility(View.GONE);
            }
            if (infos.tag == DramaHelper.TAG_YG) {
                holder.typeTag.setVisibility(View.VISIBLE);
            } else {
                holder.typeTag.setVisibility(View.GONE);
            }
            // Buttons are numbered from 1, so position 0 shows "1".
            holder.btn_positive.setText(position + 1 + "");
            // The position is stored on the button because rows are reused; the click listener
            // reads it back from the tag rather than using the bound value.
            holder.btn_positive.setTag(position);
            holder.btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    // Tapping the chosen episode does nothing. Otherwise the old episode and any
                    // tidbit are cleared, the new video is requested, and the strip scrolls so the
                    // tapped button sits at the left edge.
                    if (position != mPositivePosition) {
                        if (mPositivePosition != 100000) {
                            mPositiveInfos.get(mPositivePosition).isChoce = false;
                        }
                        if (mPianhuaShort != -1) {
                            mPianhuaData.get(mPianhuaShort).isChoce = false;
                            mPianhuaShort = -1;
                        }
                        mPositiveInfos.get(position).isChoce = true;
                        getDramaVideoInfo(mPositiveInfos.get(position).articleid, mPositiveInfos.get(position).catalogid);
                        mPianhuaAdapter.notifyDataSetChanged();
                        PositiveAdapter.this.notifyDataSetChanged();
                        listView.setSelectionFromLeft(position, 0);
                        mShowAllView.mShowAallAdapter.notifyDataSetChanged();

                    }
                    Log.i("test", "onClick:" + position);
                }
            });
            return view;
        }

        class ViewHolder {
            Button btn_positive;
            ImageButton isChoce;
            TextView typeTag;
        }
    }

    ArrayList<DataContent> mDramaHData = new ArrayList<>();

    /**
     * Index of the chosen item in mPianhuaData, or -1 when no tidbit is chosen.
     */
    private int mPianhuaShort = -1;
    /**
     * Index of the chosen item in mPositiveInfos. It starts at 0 to match the first item that
     * BuildData marks, and 100000 marks that no episode is chosen.
     */
    private int mPositivePosition = 0;

}
