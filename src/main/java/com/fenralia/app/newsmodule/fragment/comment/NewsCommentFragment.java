/*
 * Shows the comments of one article in a paged pull-to-refresh list and lets the user write
 * comments or reply to them through a popup. initView reads the article and options from the
 * fragment arguments, builds the adapter and popup, and wires the listeners. initOther creates the
 * callback and the CommentListDataInvoker and starts the first refresh. onRefresh and onLoadMore
 * set the shared page counter and call getNewsComment. Results arrive in CommentListCallBack,
 * which replaces or appends list data and chooses between the list, the empty state and the
 * network-error state. EventBus comment-update events and a successful submit both reload the list
 * from page 1.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener, IButtonClickComment {
    /**
     * Read from the "data" argument and dereferenced throughout initView, so that argument must be
     * present.
     */
    public ArticleItem articleItem;
    protected TextView letmeSay;
    CommentPopupWindow commentDialogFram;
    ShareViewHolder mShareViewHolder;
    /**
     * Declared as View: pull-to-refresh control applies only when it is an XRefreashListView, and
     * its adapter is set by reflection.
     */
    protected View mCommentListView;
    public NewsCommentItemAdaptor newsCommentItemAdaptor;
    protected ImageView letmeSaybnt;
    protected CommentListDataInvoker commentListInvoker;
    protected TextView emptyTipsText;
    protected View mEmptyContent;
    protected CommentListCallBack commentListCallBack;
    protected View lemesaylinly;
    /**
     * One-based page counter shared by onRefresh, onLoadMore and the callbacks; fault steps it
     * back by one.
     */
    protected int page = 1;
    View xdebi;
    String shareUrl = null;
    public boolean isSpider = false;//true时加载社区评论列表

    private ComponentItem componentItem;

    private int type = 1;//默认为1

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Subclasses override this to build a different adapter. The base version copies isSpider,
     * type and the component's type and widget, so it must run after initView has read those
     * arguments.
     */
    public void setAdapter() {
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());
        newsCommentItemAdaptor.isSpider = isSpider;
        newsCommentItemAdaptor.type = type;
        Log.i(TAG, "setAdapter componentItem is null ?  " + (componentItem == null));
        if (componentItem != null) {
            newsCommentItemAdaptor.show_type = componentItem.type;
            newsCommentItemAdaptor.detailComponentType = componentItem.getWidget();
        }
    }

    @Override
    public void initView() {

        EventBus.getDefault().register(this);

        // appfac hides the xdebi view, tag hides the write button, isSpider selects community
        // comments, and access_token is passed to the popup.
        boolean isAppFac = getFragmentArguments().getBoolean("appfac", false);
        articleItem = getFragmentArguments().getParcelable("data");
        isSpider = getFragmentArguments().getBoolean("isSpider", false);
        componentItem = getFragmentArguments().getParcelable("componentItem");
        // Keeps the field's default of 1 when "type" is missing.
        type = getFragmentArguments().getInt("type", type);

        // articleItem must already be non-null here, because the adapter and the popup both take
        // their data from it.
        shareUrl = articleItem.getUrl();

        boolean tag = getFragmentArguments().getBoolean("tag", false);

        // Called only after every argument has been read, because the base adapter copies
        // isSpider, type and componentItem.
        setAdapter();

        newsCommentItemAdaptor.mShareUrl = shareUrl;
        newsCommentItemAdaptor.newsTitle = articleItem.getTitle();
        xdebi = (View) Utility.findViewById(mRootView, R.id.xdebi);
        if (isAppFac) {
            xdebi.setVisibility(View.GONE);
        }
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });
        mShareViewHolder = new ShareViewHolder(mRootView);
        newsCommentItemAdaptor.setShareViewHolder(mShareViewHolder);
        emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        mEmptyContent = (View) Utility.findViewById(mRootView, R.id.mEmptyContent);
        mCommentListView = (View) Utility.findViewById(mRootView, R.id.mCommentListView);
        // Invokes setAdapter(ListAdapter) by reflection, so any list view that has that method
        // works, not only XRefreashListView.
        Utility.invokeMethod(mCommentListView, "setAdapter", new Object[]{newsCommentItemAdaptor}, new Class[]{ListAdapter.class});

        commentDialogFram = new CommentPopupWindow(getActivity());
        commentDialogFram.setOnCommentListener(new CommentPopupWindow.OnCommentListener() {
            @Override
            public void onComment(String commentValue, String uid, String commentContentId) {
                collectComment(commentValue, uid, commentContentId);
            }
        });

        commentDialogFram.type = type;
        commentDialogFram.isSpider = isSpider;
        commentDialogFram.access_token = getFragmentArguments().getString("access_token", null);
        commentDialogFram.setAnonymousView();

        loadingView = (View) Utility.findViewById(mRootView, R.id.mLoadingView);
        initStateView();

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when the view is not already loading, so repeated taps do not
                // start duplicate requests.
                if (!"loading".equals(currentState)) {
                    showStateView("loading", false);
                    onRefresh();
                }
            }
        });
        letmeSay = (TextView) (View) Utility.findViewById(mRootView, R.id.letmeSay);
        lemesaylinly = (View) Utility.findViewById(mRootView, R.id.lemesaylinly);


        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView xListView = (XRefreashListView) mCommentListView;
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            xListView.setXListViewListener(this);
        }

        // Returning false leaves scrolling and item clicks working; the touch only closes the
        // comment input.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });
        mEmptyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });

        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                // isReply is set before every show because one popup instance serves both new
                // comments and the replies opened from the adapter below.
                commentDialogFram.isReply = false;
                commentDialogFram.show(getActivity().getWindow().getDecorView());

            }
        });

        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        commentDialogFram.articleItem = articleItem;
        // This assignment goes to a class-level field of CommentPopFactroy, so the most recently
        // opened article is visible there regardless of instance.
        CommentPopFactroy.articleItem = articleItem;
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                // After a successful submit the popup closes and the list reloads from page 1, so
                // the new comment can appear.
                hideInputComment();
                onRefresh();
            }

            @Override
            public void failed() {

            }
        };
        newsCommentItemAdaptor.setCommentReplyListener(new CommentReplyListener() {
            @Override
            public void onCommentReply(NewsCommentItem newsCommentItem) {
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(newsCommentItem);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onCommentReply(ReplyCommentItem replyCommentItem) {
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(replyCommentItem);
                commentDialogFram.show(mRootView);
            }
        });
        // Subclass hook that runs last, so every view and the adapter are already bound.
        setMicroLiveNeeds();
    }

    /**
     * 给微直播留的接口
     */
    public void setMicroLiveNeeds() {
    }


    @Override
    protected void initOther() {
        // The callback must exist before the invoker that receives it; onRefresh then uses
        // emptyTipsText and the list view, which initView sets.
        commentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(commentListCallBack);
        onRefresh();
    }


    /**
     * Handles each page result: page decides whether data replaces or extends the list, and fault
     * rolls page back.
     */
    public class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {
        @Override
        public void success(CommentListDataReciver commentListDataReciver) {

            if (mCommentListView instanceof XRefreashListView) {
                XRefreashListView xListView = (XRefreashListView) mCommentListView;
                xListView.stopLoadMore();
                xListView.stopRefresh();
                xListView.setPullRefreshEnable(true);
                // Load-more is re-enabled only when the result reports more pages; refresh is
                // always re-enabled, which undoes the blocking done in onRefresh and onLoadMore.
                xListView.setPullLoadEnable(commentListDataReciver.more);
            }

            if (commentListDataReciver.state) {
                // Empty here; only subclasses display the total.
                setMicroCommentNumbers(commentListDataReciver.total);
            }

            // A non-null but empty list still counts as success; if the adapter then has no items,
            // the noContent state is shown and load-more is turned off.
            if (commentListDataReciver.state && commentListDataReciver.commentList != null) {
                // Page 1 replaces the data; a later page, for example 2 after onLoadMore, is
                // appended to the existing list.
                if (page == 1) {
                    newsCommentItemAdaptor.setListContentData(commentListDataReciver.commentList);
                } else if (newsCommentItemAdaptor.getListContentData() == null) {
                    newsCommentItemAdaptor.setListContentData(commentListDataReciver.commentList);
                } else {
                    newsCommentItemAdaptor.getListContentData().addAll(commentListDataReciver.commentList);

                }

                newsCommentItemAdaptor.notifyDataSetChanged();


                if (newsCommentItemAdaptor.getCount() > 0) {
                    closeStateView();
                } else {
                    emptyTipsText.setText(R.string.empty_comment);
                    showStateView("noContent", false);

                    if (mCommentListView instanceof XRefreashListView) {
                        XRefreashListView xListView = (XRefreashListView) mCommentListView;
                        xListView.setPullLoadEnable(false);
                    }
                }
            } else if (newsCommentItemAdaptor.getListContentData() == null || newsCommentItemAdaptor.getListContentData().size() == 0) {
                fault(null);
            }
        }

        @Override
        public void fault(Object object) {

            // Reverses the increment from onLoadMore, so a failed page 3 leaves page at 2 and the
            // next load-more requests 3 again.
            page--;
            // success passes null when it has no data; any non-null object is treated as a network
            // failure.
            if (object == null) {//显示无内容
                showStateView("noContent", false);
            } else {
                showStateView("network", false);
            }
            emptyTipsText.setText(R.string.empty_comment);
            if (mCommentListView instanceof XRefreashListView) {
                XRefreashListView xListView = (XRefreashListView) mCommentListView;
                xListView.stopLoadMore();
                xListView.stopRefresh();
                xListView.setPullLoadEnable(false);
                xListView.setPullRefreshEnable(true);
            }
        }
    }

    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        letmeSay.setVisibility(View.VISIBLE);
        // The write button's visibility is recomputed from the "tag" argument so it matches what
        // initView set.
        boolean tag = getFragmentArguments().getBoolean("tag", false);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        commentDialogFram.dismiss();
    }


    public void setMicroCommentNumbers(int total) {
    }

    protected void getNewsComment() {
        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView xListView = (XRefreashListView) mCommentListView;
            xListView.setRefreshTime(null);
        }
        if (articleItem != null) {

            // Community mode sends only the article id and page; otherwise the comment type and
            // the current user's id are sent as well, with the id converted to a string.
            if (isSpider) {
                commentListInvoker.getCommunityCommentList(articleItem.getId() + "", page);
            } else {
                UserInfo userInfo = UserInfo.getUserInfo(getContext());
                commentListInvoker.getCommentList(type, articleItem.getId() + "", page, userInfo.getUserid());
            }
        }
    }

    /**
     * 收到评论更新事件时刷新列表
     *
     * @param update
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnCommentUpdate update) {
        // Runs on the main thread because onRefresh updates views; any OnCommentUpdate restarts
        // the list from page 1.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initView, so no update events reach the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (commentListInvoker != null) {
            commentListInvoker.destory();
        }

        // The popup is dismissed, released and set to null, so commentDialogFram must not be used
        // after this point.
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
            commentDialogFram = null;
        }
    }

    /**
     * 评论的上报
     */
    @Override
    public void collectComment(String contentAll, String uid, String parentCommentId) {
        // Reporting is skipped when the fragment has no activity or the user is not logged in;
        // otherwise it sends the article's catalog and id together with the user's nickname and
        // id.
        if (getActivity() == null) {
            Log.e(TAG, "activity is null failed collectComment");
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            Log.e(TAG, "user is not login why collect comment!");
            return;
        }
        DataCollectRequestButtonClickExpansion.operateComment(
                getActivity().getClass().getName(),
                1,
                articleItem.getCatalogId() + "",
                articleItem.getId() + "",
                contentAll,
                userInfo.getNickname(),
                uid,
                userInfo.getUserid(),
                parentCommentId
        );
    }


    @Override
    public void onRefresh() {

        // Resets to page 1 and turns off load-more until the callback re-enables it from the
        // result's more flag, so a load-more cannot start during a refresh.
        page = 1;
        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView xListView = (XRefreashListView) mCommentListView;
            xListView.setPullLoadEnable(false);
        }
        emptyTipsText.setText("");
        getNewsComment();
    }

    @Override
    public void onLoadMore() {

        // Advances before the request; fault steps it back, so a failed move from 2 to 3 returns
        // to 2. Refresh stays off until the callback turns it back on.
        page++;
        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView xListView = (XRefreashListView) mCommentListView;
            xListView.setPullRefreshEnable(false);
        }
        emptyTipsText.setText("");
        getNewsComment();

    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        // Passes the article under the same "data" key that this fragment reads from its
        // arguments.
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), XCommentActivity.class);
        startActivity(intent);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the article and the tag flag under the keys that initView reads.
        outState.putParcelable("data", articleItem);
        outState.putBoolean("tag", getFragmentArguments().getBoolean("tag", false));
        super.onSaveInstanceState(outState);
    }
}
