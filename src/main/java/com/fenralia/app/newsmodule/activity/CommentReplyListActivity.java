/*
 * Shows one parent comment from the "parent" extra as a list header, with its replies paged below
 * it. Replies are fetched through ReplyCommentListDataInvoker, and results come back to
 * ReplyCommentDataCallBack. onRefresh resets page to 1, onLoadMore advances it, and both call
 * getNetInfo, which chooses the endpoint by isSpider. Replying from the header, from a reply row
 * or from the lemesaylinly bar opens the one shared CommentPopupWindow. A successful submit hides
 * the popup and reloads from page 1. EventBus events also act on the screen: OnCommentUpdate
 * refreshes it and OnCommentRemove closes it.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvarex.project.shanshipin.bean.OnCommentRemove;
import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentItemHolder;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.adaptor.comment.ReplaysAdapter;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.ReplyCommentListDataInvoker;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论的回复列表
 */

public class CommentReplyListActivity extends BaseBackActivity implements XRefreashListView.IXListViewListener {
    XRefreashListView mXRefreashListView;
    ReplaysAdapter mReplaysAdapter;
    ReplyCommentListDataInvoker invoker;
    /**
     * When true, replies come from the community endpoint keyed only by comment id. When false,
     * the request also sends the user id and type.
     */
    boolean isSpider = false;
    /**
     * Holds the 1-based page most recently requested. The success callback compares it with 1 to
     * choose between replacing the list and appending to it.
     */
    protected int page = 1;
    View convertView;
    CommentItemHolder holder;
    protected View lemesaylinly;
    View letmeSaybtn;
    CommentPopupWindow commentDialogFram;
    /**
     * This item must be present: initView and getNetInfo read its comment id without a null check.
     */
    NewsCommentItem mCommentItem;
    protected int type;
    private int item_type;
    private boolean microLive;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_reply;
    }

    @Override
    public void finish() {
        // The popup is created in onCreate, so the null check only matters if finish runs before
        // that.
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any request starts and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mCommentItem = intent.getParcelableExtra("parent");
        commentDialogFram = new CommentPopupWindow(this);
        // This value is later replaced in initView by CommentPopFactroy.articleItem.
        commentDialogFram.articleItem = mCommentItem;
        isSpider = intent.getBooleanExtra("isSpider", false);
        microLive = intent.getBooleanExtra("microLive", false);
        type = intent.getIntExtra("type", 1);
        if (mCommentItem != null) {
            // The "isp" and "isTop" extras override the parcel's support and top state. This runs
            // before initView binds the item to the header holder.
            mCommentItem.setIssupport(intent.getIntExtra("isp", 0));
            mCommentItem.setTopFlag(intent.getBooleanExtra("isTop", false));
        }
        commentDialogFram.type = type;
        item_type = intent.getIntExtra("item_type", 0);
        setTitle(R.string.comment_detail);

        // initView reads mCommentItem, microLive, isSpider and item_type, so they must be set
        // first. setDataInvoker must run before getNetInfo because getNetInfo uses invoker.
        initView();

        setDataInvoker();

        getNetInfo();
    }

    private void setDataInvoker() {
        ReplyCommentDataCallBack dataCallback = new ReplyCommentDataCallBack();
        invoker = new ReplyCommentListDataInvoker(dataCallback);
    }

    private void initView() {
        mReplaysAdapter = new ReplaysAdapter(this, microLive, isSpider);
        mReplaysAdapter.setShowAllReply(true);
        mReplaysAdapter.mShareUrl = getIntent().getStringExtra("shareUrl");
        mReplaysAdapter.newsTitle = getIntent().getStringExtra("newsTitle");
        mReplaysAdapter.mShareViewHolder = new ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer));
        mReplaysAdapter.commentid = mCommentItem.getCommentid();
        mXRefreashListView = (XRefreashListView) findViewById(R.id.list_container);
        // Load-more stays off until a successful response shows that more pages exist.
        mXRefreashListView.setPullLoadEnable(false);
        mXRefreashListView.setPullRefreshEnable(true);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        convertView = LayoutInflater.from(this).inflate(R.layout.aappfactory_comment_itemcontent, null);
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybtn.setVisibility(View.GONE);
        // The header reuses the row holder for the parent comment. It is flagged as both child and
        // header before its data is bound.
        holder = new CommentItemHolder(convertView, item_type, -1);
        holder.isChild = true;
        holder.isHeader = true;
        holder.setItemHolderData(mCommentItem);
        holder.setCommentReplyListener(new CommentReplyListener() {
            @Override
            public void onCommentReply(NewsCommentItem item) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onCommentReply(ReplyCommentItem item) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }
        });

        // The header is added before setAdapter so that it sits above every reply row.
        mXRefreashListView.addHeaderView(convertView);
        mXRefreashListView.setAdapter(mReplaysAdapter);
        mXRefreashListView.setXListViewListener(this);

        // Overwrites the parent comment assigned in onCreate with the shared article item held by
        // CommentPopFactroy.
        commentDialogFram.articleItem = CommentPopFactroy.articleItem;

        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(mCommentItem);
                commentDialogFram.show(mRootView);
            }
        });
        // On success the popup is dismissed, the reply bar is shown again, and the list reloads
        // from page 1 so the new reply appears.
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
                onRefresh();
            }

            @Override
            public void failed() {

            }
        };

        mReplaysAdapter.setCommentReplyListener(new CommentReplyListener() {
            @Override
            public void onCommentReply(NewsCommentItem item) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);

            }

            @Override
            public void onCommentReply(ReplyCommentItem item) {
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }
        });

        // In micro-live mode the header's like count and like button are hidden.
        if (microLive) {
            holder.likeNum.setVisibility(View.GONE);
            holder.likeAction.setVisibility(View.GONE);
        }

        // One dialog instance is shared by the header holder and the reply adapter.
        PressCommentShowDialog pressCommentShowDialog = new PressCommentShowDialog(this);
        holder.pressCommentShowDialog = pressCommentShowDialog;
        mReplaysAdapter.pressCommentShowDialog = pressCommentShowDialog;
    }

    protected void hideInputComment() {
        // Restores the reply bar that each reply listener hides when it opens the popup.
        lemesaylinly.setVisibility(View.VISIBLE);
        commentDialogFram.dismiss();
    }

    private void getNetInfo() {
        // The same page field drives both endpoints.
        if (isSpider) {
            invoker.getCommunityReplyCommentList("" + mCommentItem.getCommentid(), page);
        } else {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            invoker.getReplyCommentList(userInfo.getUserid(), type, "" + mCommentItem.getCommentid(), page);
        }
        mXRefreashListView.setRefreshTime(null);
    }

    class ReplyCommentDataCallBack implements DataInvokeCallBack<ReplyListHelper> {

        @Override
        public void success(ReplyListHelper data) {
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullRefreshEnable(true);
            mXRefreashListView.setPullLoadEnable(true);
            // Load-more is re-enabled and then turned off on the last page. For example, page 3 of
            // 3 leaves it disabled, while page 2 of 3 leaves it enabled.
            if (data.page == data.pages) {
                mXRefreashListView.setPullLoadEnable(false);
            }
            // This uses the activity's own page counter, not data.page. Page 1 replaces the rows;
            // any later page appends to them.
            if (page == 1) {
                mReplaysAdapter.setData(data.replyCommentItemList, true);
            } else {
                mReplaysAdapter.setDataAll(data.replyCommentItemList, true);
                try {
                    mXRefreashListView.postDelayed(() -> {
                        mXRefreashListView.requestFocusFromTouch();
                        // Scrolls to the first newly appended row. With 1 header, 20 old rows and
                        // 20 new rows, the count is 40, so 1 + 40 − 20 = 21. Index 21 is the first
                        // new row, since the header is at 0 and the old rows sit at 1 to 20.
                        mXRefreashListView.setSelection(mXRefreashListView.getHeaderViewsCount() + mReplaysAdapter.getCount() - data.replyCommentItemList.size());
                    }, 500L);
                } catch (Exception ex) {

                }
            }
            // The adapter is set again after every successful load, whether the page was replaced
            // or appended.
            mXRefreashListView.setAdapter(mReplaysAdapter);
        }

        @Override
        public void fault(Object errorMsg) {
            // On failure both indicators stop and load-more is turned off; the page counter is
            // left unchanged.
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullRefreshEnable(true);
            mXRefreashListView.setPullLoadEnable(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnCommentUpdate commentUpdate) {
        // Any OnCommentUpdate event reloads the replies from page 1.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveComment(OnCommentRemove remove) {
        // Closes the screen, which also calls destory on the popup through finish.
        finish();
    }

    @Override
    public void onRefresh() {
        // Load-more stays disabled until the response shows that more pages remain.
        page = 1;
        mXRefreashListView.setPullLoadEnable(false);

        mXRefreashListView.setRefreshTime(null);
        // 下拉刷新
        getNetInfo();
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before getNetInfo, so the request asks for the next page.
        page++;
        // Pull-to-refresh is turned off while a page loads, and turned on again by success or
        // fault.
        mXRefreashListView.setPullRefreshEnable(false);
        getNetInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
