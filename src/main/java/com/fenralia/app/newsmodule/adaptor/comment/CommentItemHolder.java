/*
 * Binds one news comment row (avatar, nickname, time, text, region, like count and icon, and a
 * preview of nested replies) to views in a row layout, and handles that row's actions. The
 * constructor looks up the views, places the time and like views according to show_type and
 * detailComponentType, and wires the tap listeners. setItemHolderData must then run for each item,
 * because every listener and popup action reads mCommentItem. Tapping the comment opens
 * pressCommentShowDialog, whose choices go through mOnSelectListener to like, reply, share, copy
 * or delete. Likes and unlikes call the comment support endpoint, and deletions report their
 * outcome through EventBus events.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.bean.OnCommentRemove;
import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.assembly.widget.EmbedListView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XReplyListActivity;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentItemHolder {

    /**
     * Optional row adapter. When non-null it is notified after each like change, and its count is
     * used to hide the divider under the last row.
     */
    BaseAdapter adapter;
    /**
     * Replaced by a new invoker on every delete request.
     */
    UpvoteCommentDataInvoker commentDataInvoker;
    public LinearLayout container_recoment;
    /**
     * drivers is the divider for top-level rows and driverchild the one for child rows; binding
     * shows exactly one of them, except in micro-live mode, which hides both.
     */
    View drivers, driverchild;
    public CircularImageViewX header_icon;
    public TextView likeNum;
    public ImageView likeAction;
    public TextView commentUser;
    public TextView commentTime;
    public TextView commentContent;
    public TextView commentArea;
    public ImageView mAuthorLogo;
    public ImageView mTopLogo;
    public EmbedListView list_recoment;
    /**
     * Item currently bound, set by setItemHolderData. The listeners read this field when they
     * fire, so they act on the latest bound item; it is null until the first bind.
     */
    NewsCommentItem mCommentItem;
    /**
     * Created on the first bind that shows replies, then reused on later binds of this holder.
     */
    ReplaysAdapter mReplaysAdapter;
    public Button openReplyList;
    View mParentView;
    Context mContext;
    /**
     * Must be assigned before the user taps the row, because the tap listener calls methods on it
     * without a null check.
     */
    public PressCommentShowDialog pressCommentShowDialog;
    ShareViewHolder mShareViewHolder;
    /**
     * A null value makes share and poster share refuse to run. An empty or null value hides the
     * share entry in the popup.
     */
    public String mShareUrl;
    public String newsTitle;
    /**
     * Child rows never show the nested reply preview, and they use the child divider.
     */
    public boolean isChild = false;
    /**
     * Codes split from the server area_type setting. Code "1" selects country, "2" province, "3"
     * city and "4" district from the comma-separated area_grade; null when regions are off.
     */
    protected String[] areaTypes;

    /**
     * The value 1012 places the time below the region and selects the grey colour for an unliked
     * count.
     */
    public int detailComponentType = -1;
    /**
     * Passed to the replies adapter as its hide-actions flag.
     */
    private boolean isFromAdaptor;

    View commentMainInfo;
    /**
     * Only forwarded to the reply list screen as the "type" extra.
     */
    public int type = 1;
    /**
     * Hides the like views (six-argument constructor), and the region and both dividers when
     * binding.
     */
    public boolean microLive = false;
    public boolean isSpider = false;
    /**
     * Popup actions. Each one works on mCommentItem as it is when the user chooses, not when the
     * popup was built.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {

        @Override
        public void onPraise() {
            // A support value of 0 sends a like and 1 sends an unlike; any other value does
            // nothing.
            int issu = mCommentItem.getIssupport();
            if (issu == 0) {
                CommentItemHolder.this.onPraise(likeAction, mCommentItem);
            } else if (issu == 1) {
                onCancelPraise(likeAction, mCommentItem);
            }

        }

        @Override
        public void onReply() {
            // With no listener set, choosing reply does nothing.
            if (commentReplyListener != null) {
                commentReplyListener.onCommentReply(mCommentItem);
            }
        }

        @Override
        public void onShare() {
            // Sharing needs both a share holder and a URL; if either is missing, a toast is shown
            // instead.
            if (mShareViewHolder == null || mShareUrl == null) {
                ToastUtil.show(mContext, "问答评论无法分享");
                return;
            }

            ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
            // The server config must be non-null here. A missing share_poster entry counts as "no
            // poster", so only is_poster == 1 turns poster mode on.
            PosterShareBean share_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();
            boolean isPoster = share_poster != null && share_poster.is_poster == 1;
            // The task instance is not kept by this holder.
            new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, isPoster);
        }

        @Override
        public void onSharePoster() {
            // Unlike onShare, a missing holder or URL returns without any toast.
            if (mShareViewHolder == null || mShareUrl == null) {
                return;
            }

            ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
            // Always requests poster mode, whatever the server setting is.
            new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, true);
        }

        @Override
        public void onCopy() {
            // Copies the text currently shown in commentContent. Any exception is swallowed, so
            // the confirmation toast appears only when the copy succeeds.
            try {
                ClipData mClipData = ClipData.newPlainText("text", commentContent.getText().toString());
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(mClipData);

                ToastUtil.show(mContext, R.string.copycommenttips);
            } catch (Exception e) {
            }
        }

        @Override
        public void onDelete() {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            // Deleting requires login; otherwise the user is sent to the login flow and nothing is
            // deleted.
            if (userInfo.isLogin()) {
                deleteComment();
            } else {
                intoLogin(mContext);
            }
        }
    };
    /**
     * 0 is the default layout and 1 the compact style that restyles the time, like and text views.
     */
    private int show_type = 0;
    /**
     * Also handed to the replies adapter at bind time, so set it before setItemHolderData for
     * nested replies to receive it.
     */
    CommentReplyListener commentReplyListener;

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    /**
     * Delegates view setup first, then stores the flags. If either spider or micro-live mode is
     * on, the like count and icon are hidden for good.
     */
    public CommentItemHolder(View view, boolean microlive, boolean isSpider, int show_type, boolean isFromAdapter, int detailComponentType) {
        this(view, show_type, detailComponentType);
        this.isSpider = isSpider;
        this.microLive = microlive;
        isFromAdaptor = isFromAdapter;
        if (isSpider | microlive) {
            likeNum.setVisibility(View.GONE);
            likeAction.setVisibility(View.GONE);
        }
    }

    /**
     * The result goes through the callback. A true state shows a toast and posts OnCommentUpdate,
     * plus OnCommentRemove when this holder is the header. A false state shows the server message,
     * or a fallback when that message is empty. A transport fault shows a failure toast.
     */
    private void deleteComment() {
        commentDataInvoker = new UpvoteCommentDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver baseMessageReciver) {
                if (baseMessageReciver.state) {
                    ToastUtil.show(mContext, "删除成功");
                    EventBus.getDefault().post(new OnCommentUpdate());
                    if (isHeader) {
                        EventBus.getDefault().post(new OnCommentRemove());
                    }
                } else {
                    ToastUtil.show(mContext, TextUtils.isEmpty(baseMessageReciver.message) ? "未知错误" : baseMessageReciver.message);
                }
            }

            @Override
            public void fault(Object o) {
                ToastUtil.show(mContext, "删除失败");
            }
        });
        // The comment id is sent as a string, built by concatenating it with an empty string.
        commentDataInvoker.deleteComment("" + mCommentItem.getCommentid(), UserInfo.getUserInfo(mContext).getUserid());
    }

    /**
     * Set to true for the header comment, so that a successful delete also posts OnCommentRemove.
     */
    public boolean isHeader = false;


    /**
     * Finds all child views through Utility.findViewById, adjusts layout, then installs the
     * listeners. areaTypes is read once at the end, so a later change to the server area setting
     * does not reach this holder.
     */
    public CommentItemHolder(View view, int show_type, int detailComponentType) {
        this.detailComponentType = detailComponentType;
        this.show_type = show_type;
        mParentView = view;
        mContext = view.getContext();
        openReplyList = (Button) Utility.findViewById(view, R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(view, R.id.container_recoment);
        list_recoment = (EmbedListView) Utility.findViewById(view, R.id.list_recoment);
        drivers = Utility.findViewById(view, R.id.drivers);
        driverchild = Utility.findViewById(view, R.id.driverchild);
        header_icon = (CircularImageViewX) Utility.findViewById(view, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(view, R.id.commentUser);
        likeNum = view.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(view, R.id.likeAction);

        commentTime = (TextView) Utility.findViewById(view, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(view, R.id.commentContent);
        commentArea = (TextView) Utility.findViewById(view, R.id.commentArea);
        mAuthorLogo = (ImageView) Utility.findViewById(view, R.id.authorLogo);

        mTopLogo = (ImageView) Utility.findViewById(view, R.id.top_logo);

        commentMainInfo = Utility.findViewById(view, R.id.commentMainInfo);

        // This single params object becomes commentTime's layout, so every rule added below
        // describes where the time sits.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // microLive still holds its initial false here when this constructor runs from the
        // six-argument one, because that constructor assigns the field only after this call
        // returns.
        if (!microLive) {

            // Type 1012 puts the time under the region. Show type 0 puts it after the region and
            // under the user block, with a small top margin.
            if (1012 == detailComponentType || show_type == 0) {

                params.removeRule(RelativeLayout.RIGHT_OF);
                if (1012 == detailComponentType) {
                    params.addRule(RelativeLayout.BELOW, R.id.commentArea);
                    params.removeRule(RelativeLayout.END_OF);
                } else {
                    params.addRule(RelativeLayout.END_OF, R.id.commentArea);
                    params.addRule(RelativeLayout.BELOW, R.id.ll_user_container);
                    params.topMargin = view.getContext().getResources().getDimensionPixelOffset(R.dimen.dime_four);
                }

                // The new params are applied only when the time view already uses RelativeLayout
                // params, so a row layout with a different parent keeps its own layout.
                if (commentTime.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    commentTime.setLayoutParams(params);
                }
            } else if (show_type == 1) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_user_container);
                commentTime.setLayoutParams(params);
                RelativeLayout.LayoutParams likeNumParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // -1 is the value of RelativeLayout.TRUE, which turns the ALIGN_PARENT_RIGHT rule
                // on.
                likeNumParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                likeNum.setLayoutParams(likeNumParams);

                // 点赞 图标
                RelativeLayout.LayoutParams likeActionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                likeActionParams.addRule(RelativeLayout.LEFT_OF, R.id.likeNum);
                likeActionParams.rightMargin = mParentView.getResources().getDimensionPixelSize(R.dimen.dimen3);
                float width = (float) mParentView.getResources().getDimensionPixelSize(R.dimen.dime_fourteen);
                // The icon is forced into a square whose sides come from the dime_fourteen
                // dimension.
                likeActionParams.height = likeActionParams.width = (int) width;
                likeAction.setLayoutParams(likeActionParams);

                // This holds the display density. getDimension returns pixels and
                // setTextSize(float) takes sp, so dividing by density turns the pixel size back
                // into units. For example, 12dp at density 3 is 36px, and 36 / 3 sets 12sp.
                float fontScale = mParentView.getResources().getDisplayMetrics().density;
                commentUser
                        .setTextSize(mParentView.getResources().getDimension(R.dimen.textsize_twelve) / fontScale);
                commentUser.setTextColor(mParentView.getResources().getColor(R.color._333));
                commentContent.setTextSize(
                        mParentView.getResources().getDimension(R.dimen.textsize_twelve) / fontScale);
                commentContent.setTextColor(mParentView.getResources().getColor(R.color._666));
                commentTime.setTextSize(mParentView.getResources().getDimension(R.dimen.textsize_twelve) / fontScale);
                commentTime.setTextColor(mParentView.getResources().getColor(R.color._666));
                likeNum.setTextColor(mParentView.getResources().getColor(R.color._666));
                // Applies the same params to commentTime again; they were already set a few lines
                // above.
                if (commentTime.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    commentTime.setLayoutParams(params);
                }
            }
        }
        // Before the popup shows, CommentPopFactroy.pKey receives the current support state.
        // Delete is offered only when the logged-in user id string equals the comment's uid, and
        // share only when a share URL is present.
        View.OnClickListener onClickListener = view1 -> {
            CommentPopFactroy.getInstance().pKey = mCommentItem.getIssupport();
            pressCommentShowDialog.setSelectListen(mOnSelectListener);
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            // Delete is offered only to the logged-in author. If no one is logged in, delete
            // is hidden.
            if (userInfo.isLogin()) {
                String currentUserId = userInfo.getUserid();
                boolean anthor = currentUserId.equals(mCommentItem.getUid() + "");
                pressCommentShowDialog.setDeleteVisible(anthor);
            } else {
                pressCommentShowDialog.setDeleteVisible(false);
            }
            pressCommentShowDialog.setShareVisible(!TextUtils.isEmpty(mShareUrl));
            pressCommentShowDialog.show();
        };
        commentMainInfo.setOnClickListener(onClickListener);
        commentContent.setOnClickListener(onClickListener);
        // Opens the full reply list and passes along the share context, the mode flags and the
        // bound item. If this runs before any bind, the item extra is null.
        openReplyList.setOnClickListener(view12 -> {

            Intent i = new Intent(mContext, XReplyListActivity.class);
            i.putExtra("shareUrl", mShareUrl);
            i.putExtra("newsTitle", newsTitle);
            i.putExtra("isSpider", isSpider);
            i.putExtra("show_type", show_type);
            i.putExtra("microLive", microLive);
            i.putExtra("type", type);
            i.putExtra("NEWS_COMMENT_ITEM", mCommentItem);
            mContext.startActivity(i);

        });

        areaTypes = initArea();


    }

    /**
     * Binding resets every view whose state could carry over from a recycled row: the reply
     * container, the dividers, the badges, the region and the like colour. It ends by reinstalling
     * the like click handler.
     */
    public void setItemHolderData(NewsCommentItem commentItem) {
        mCommentItem = commentItem;

        // Nested replies are shown only when the openNewsCommentStyle resource is "1", the reply
        // list is non-empty and the row is not a child. The container is hidden first, so a reused
        // view never keeps the previous item's replies.
        String isOpen = mContext.getResources().getString(R.string.openNewsCommentStyle);
        List<ReplyCommentItem> replys = commentItem.getReplays();
        container_recoment.setVisibility(View.GONE);
        try {
            if ("1".equals(isOpen) && replys != null && replys.size() > 0 && !isChild) {
                container_recoment.setVisibility(View.VISIBLE);
                if (mReplaysAdapter == null) {
                    mReplaysAdapter = new ReplaysAdapter(mParentView.getContext(), microLive, isSpider);
                }
                // The share context is copied on each bind because the public share fields may
                // change between binds.
                mReplaysAdapter.pressCommentShowDialog = pressCommentShowDialog;
                mReplaysAdapter.mShareUrl = mShareUrl;
                mReplaysAdapter.newsTitle = newsTitle;
                mReplaysAdapter.mShareViewHolder = mShareViewHolder;

                mReplaysAdapter.commentid = commentItem.getCommentid();
                // The button text is the view-all label, then the total reply count, then the
                // count suffix.
                openReplyList.setText(
                        mContext.getResources().getString(R.string.view_all) + commentItem.getReply() + mContext.getResources().getString(R.string.reply_count));
                mReplaysAdapter.setCommentReplyListener(commentReplyListener);
                mReplaysAdapter.setData(replys, false);
                mReplaysAdapter.setIsChild(isChild);
                mReplaysAdapter.setHideActionAbout(isFromAdaptor);
                list_recoment.setAdapter(mReplaysAdapter);
            }
        } catch (Exception e) {
            // Any exception while building the reply preview hides the preview instead of breaking
            // the row.
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }
        if (isChild) {
            driverchild.setVisibility(View.VISIBLE);
            drivers.setVisibility(View.GONE);
        } else {
            driverchild.setVisibility(View.GONE);
            drivers.setVisibility(View.VISIBLE);
        }
        // An Integer tag on commentContent is taken as the row position. For example, with an
        // adapter count of 5 a tag of 4 marks the last row, and its divider is hidden.
        if (commentContent.getTag() instanceof Integer && adapter != null) {
            Integer tag = (Integer) commentContent.getTag();
            if (tag == adapter.getCount() - 1) {
                drivers.setVisibility(View.GONE);
            }
        }
        // Sets the fallback avatar before loading, so an empty or failed avatar load still shows
        // the default image.
        header_icon.defaultBackGroundColor = 0;
        header_icon.defaultRes = R.drawable.new_user_logo_login;

        header_icon.setDefaultRes();
        header_icon.load(commentItem.getAvatar());
        commentContent.setText(commentItem.getContent());
        commentTime.setText(commentItem.getCreated_format());
        String nickname = commentItem.getNickname();
        commentUser.setText(nickname);

        // Only the flag value "1" shows the author badge.
        if ("1".equals(commentItem.getAddUserLeaveFlag())) {
            mAuthorLogo.setVisibility(View.VISIBLE);

        } else {
            mAuthorLogo.setVisibility(View.GONE);
        }
        if (commentItem.isTopFlag()) {
            mTopLogo.setVisibility(View.VISIBLE);
        } else {
            mTopLogo.setVisibility(View.GONE);
        }
        likeNum.setText(commentItem.getSupports() + "");
        String area = "";

        // The region is shown only when the server enables it and area_grade is non-empty. If
        // areaTypes is null, the region view is still made visible, with empty text.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
            if (commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
                String[] authorInfo = commentItem.getArea_grade().split(",");//国家-省-市-区
                String country = "", province = "", city = "", district = "";


                if (areaTypes != null && authorInfo != null) {
                    // Picks parts in areaTypes order and joins them without separators. For
                    // example, area_grade "A,B,C,D" with area_type "2,3" gives "BC". A code whose
                    // index is beyond area_grade's length is skipped.
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1") && authorInfo.length > 0) {
                            country = authorInfo[0];
                            area += country;
                        } else if (areaTypes[i].equals("2") && authorInfo.length > 1) {
                            province = authorInfo[1];
                            // A province equal to the country is dropped only when the configured
                            // order starts "1,2". For example, "X,X,Y" with "1,2,3" gives "XY"
                            // rather than "XXY".
                            if (province.equals(country) && areaTypes[0].equals("1") && areaTypes[1].equals("2")) {

                            } else {
                                area += province;
                            }
                        } else if (areaTypes[i].equals("3") && authorInfo.length > 2) {
                            city = authorInfo[2];
                            area += city;
                        } else if (areaTypes[i].equals("4") && authorInfo.length > 3) {
                            district = authorInfo[3];
                            area += district;

                        }
                    }

                }


                commentArea.setText(area);
                commentArea.setVisibility(View.VISIBLE);
            } else {
                commentArea.setVisibility(View.GONE);
            }
        } else {
            commentArea.setVisibility(View.GONE);
        }
        // Micro-live and compact modes override the region and divider visibility chosen above.
        if (microLive) {
            commentArea.setVisibility(View.GONE);
            drivers.setVisibility(View.GONE);
            driverchild.setVisibility(View.GONE);
        }
        if (show_type == 1) {
            commentArea.setVisibility(View.GONE);
        }

        mCommentItem = commentItem;

        Log.i("", "onReply:getIssupport()?===>" + mCommentItem.getIssupport());
        // Any nonzero support value draws the liked state. Unliked rows reset the count colour,
        // so a reused view does not keep red text.
        if (mCommentItem.getIssupport() == 0) {
            Drawable liked = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
            likeAction.setImageDrawable(liked);
            // An unliked count uses the _666 colour only in the compact style outside type 1012;
            // every other case uses opaque grey 0xff999999.
            likeNum.setTextColor(1012 != detailComponentType && show_type == 1
                    ? mParentView.getResources().getColor(R.color._666) : 0xff999999);
        } else {
            Drawable liked = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes);
            likeAction.setImageDrawable(liked);
            likeNum.setTextColor(Color.RED);
        }
        // Must run after mCommentItem is assigned, because the new click handler is chosen from
        // that item's support state.
        setPraise();
    }

    /**
     * A support value of 0 installs like. A value of 1 installs unlike only when the server's
     * cancelSupport is nonzero; with cancelSupport 0, tapping a liked item sends another like
     * request. Any other value leaves the previous listener in place.
     */
    private void setPraise() {
        int issu = mCommentItem.getIssupport();
        int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport;

        if (issu == 0) {
            likeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPraise(v, mCommentItem);

                }
            });
        } else if (issu == 1) {
            if (cancelSupport == 0) {
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPraise(v, mCommentItem);

                    }
                });
            } else {
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelPraise(v, mCommentItem);

                    }
                });
            }

        }
    }

    /**
     * The UI is updated at once, before the request returns. A failed or rejected unlike
     * restores the liked state.
     */
    private void onCancelPraise(View v, NewsCommentItem commentItem) {
        // No login check is made here, unlike onPraise. The request is a DELETE with the same id,
        // type "3" and uid fields that a like sends.
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        RequestParams rp = new RequestParamsX();
        rp.put("id", commentItem.getCommentid());
        rp.put("type", "3");
        rp.put("uid", userInfo.getUserid());
        HTTPClient httpClient = new HTTPClient();
        httpClient.deleteData(DataInvokeUtil.ServerURL + "/api/comment/support?", rp,
                new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper item1) {
                        if (item1 == null || !item1.state) {
                            restorePraise(commentItem);
                        }
                    }

                    @Override
                    public void otherData(String str) {

                    }

                    @Override
                    public void Failure(Object obj) {
                        restorePraise(commentItem);
                    }
                }, new ReplyListHelper());
        // The toast and view changes happen right after the request is started, whatever its
        // outcome turns out to be.
        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase),
                Toast.LENGTH_SHORT).show();

        likeNum.setTextColor(0xff999999);
        Drawable liked = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
        likeAction.setImageDrawable(liked);

        // The stored count may drop below zero, but the shown count is clamped at zero. For
        // example, 0 supports becomes -1 stored and "0" shown; restorePraise then adds 1, giving
        // 0.
        commentItem.setSupports(commentItem.getSupports() - 1);
        commentItem.setIssupport(0);

        likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setPraise();

    }

    /**
     * Asks for login first. Unlike the unlike path, the UI changes only after the server reports a
     * true state, and a network failure leaves the row unchanged without telling the user.
     */
    private void onPraise(View v, NewsCommentItem commentItem) {
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        if(!userInfo.isLogin()){
            intoLogin(v.getContext());
            return;
        }
        RequestParams rp = new RequestParamsX();
        rp.put("id", commentItem.getCommentid());
        rp.put("type", "3");
        rp.put("uid", userInfo.getUserid());
        HTTPClient httpClient = new HTTPClient();
        httpClient.postData(DataInvokeUtil.ServerURL + "/api/comment/support?", rp,
                new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper item1) {
                        // A false state shows the already-liked toast and changes nothing.
                        if (item1.state) {
                            Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true),
                                    Toast.LENGTH_SHORT).show();

                            likeNum.setTextColor(Color.RED);
                            Drawable liked = header_icon.getContext().getResources()
                                    .getDrawable(R.drawable.common_like_yes);
                            likeAction.setImageDrawable(liked);

                            commentItem.setSupports(commentItem.getSupports() + 1);
                            commentItem.setIssupport(1);

                            Log.i("", "onReply:getIssupport()netpra?===>" + commentItem.getIssupport());
                            likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            setPraise();
                            if (commentItem == null) {
                                return;
                            }
                            // A confirmed like is also recorded through AcquisitionManager, with
                            // the comment id and content.
                            AcquisitionManager.getInstance().favor(userInfo,
                                    commentItem.getId() + "", "",
                                    "", "",
                                    commentItem.getContent());
                        } else {
                            Toast.makeText(v.getContext(), R.string.had_press_like,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void otherData(String str) {

                    }

                    @Override
                    public void Failure(Object obj) {

                    }
                }, new ReplyListHelper());

    }

    /**
     * Reverses an unlike that failed or was rejected: it adds the support back and marks the item
     * as liked. Views are redrawn only when the holder is still bound to that same item, because a
     * reused holder may now show a different comment.
     */
    private void restorePraise(NewsCommentItem commentItem) {
        commentItem.setSupports(commentItem.getSupports() + 1);
        commentItem.setIssupport(1);
        if (commentItem == mCommentItem) {
            likeNum.setTextColor(Color.RED);
            likeAction.setImageDrawable(header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes));
            likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));
            setPraise();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the login prompt toast, then starts the login flow through LoginUtils.
     */
    protected void intoLogin(Context Content) {
        ToastUtil.show(Content, R.string.please_login);
        LoginUtils.invokeLogin(Content);
    }

    /**
     * Returns the area_type codes split on commas when regions are enabled and the setting is
     * non-empty, otherwise null. A null result leaves the region text empty during binding.
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
            String areaType = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
            if (!TextUtils.isEmpty(areaType)) {
                return areaType.split(",");
            }
        }
        return null;

    }
}
