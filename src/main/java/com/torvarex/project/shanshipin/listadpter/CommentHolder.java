/*
 * Binds one comment row. The constructor finds the row's views, adjusts the like controls for the
 * layout mode, and wires the content tap and the show-all-replies button. setItemHolderData then
 * fills the row from a NewsCommentItem and rebinds the like button. Tapping the content opens the
 * shared PressCommentShowDialog, whose choices (like, share, poster share, copy, delete) return
 * through mOnSelectListener. Liking changes the row only after the server accepts it. Unliking
 * changes the item and row first, and restorePraise undoes that if the request fails. Both paths
 * modify the shared item and refresh the owning adapter.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.assembly.widget.EmbedListView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.CommentReplyListActivity;
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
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

public class CommentHolder implements View.OnTouchListener {
    View mParentView;
    Context mContext;
    NewsCommentItem mCommentItem;
    //user icon
    public CircularImageViewX header_icon;
    //用户名称
    public TextView commentUser;
    public TextView likeNum;
    public ImageView likeAction;
    public TextView commentContent;
    //更多回复(layout)
    public LinearLayout container_recoment;
    //查看更多回复按钮
    Button tx_showAll_recoment;
    //更多回复(list)
    public EmbedListView list_recoment;
    //查看更多回复用
    ShanShiPinReplaysAdapter mReplaysAdapter;
    /**
     * Owning adapter, set by CommentAdaptor. After a like change it is refreshed so every row
     * showing the same item rebinds.
     */
    BaseAdapter adapter;
    /**
     * Supplied by the adapter after construction. The content click listener reads this field at
     * click time, not when the listener is created.
     */
    PressCommentShowDialog pressCommentShowDialog;
    private int show_type = 0;
    /**
     * When true, the nested reply list is never shown for this row.
     */
    public boolean isChild = false;
    public String mShareUrl = null;
    public boolean needShare = true;
    public boolean microLive = false; //是否直播跳过来的
    public boolean isSpider = false;
    public String newsTitle;
    ShareViewHolder mShareViewHolder;
    public int detailComponentType = -1;
    public int type = 1;

    /**
     * This public constructor adds the spider flag to the private one. When the row is a spider or
     * live row, the like count and like button are hidden for good.
     */
    public CommentHolder(View paramView, boolean microLive, boolean isSpider, int showType, boolean isspider, int componentType) {
        // The delegated constructor receives microLive, so its layout branch sees the live flag.
        this(paramView, microLive, showType, componentType);
        this.isSpider = isSpider;
        if (isSpider | microLive) {
            likeNum.setVisibility(View.GONE);
            likeAction.setVisibility(View.GONE);
        }

    }

    /**
     * Kept in a field and replaced by a new invoker on each delete.
     */
    UpvoteCommentDataInvoker commentDataInvoker;
    /**
     * Sends a delete for the bound comment as the current user. On success it posts
     * OnCommentUpdate on the default EventBus so listeners can reload. A rejected request shows
     * the server's message, or a generic one when that message is empty.
     */
    private void deleteComment() {
        commentDataInvoker = new UpvoteCommentDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver result) {
                if (result.state){
                    ToastUtil.show(mContext, "删除成功");
                    EventBus.getDefault().post(new OnCommentUpdate());
                }else {
                    ToastUtil.show(mContext,TextUtils.isEmpty(result.message)?"未知错误":result.message);
                }

            }

            @Override
            public void fault(Object error) {
                ToastUtil.show(mContext, "删除失败");
            }
        });
        commentDataInvoker.deleteComment(mCommentItem.getCommentid()+"", UserInfo.getUserInfo(mContext).getUserid());
    }

    /**
     * Builds a holder for a row that did not come from live content.
     */
    public CommentHolder(View paramView, int showType, int detailComponentType) {
        this(paramView, false, showType, detailComponentType);
    }

    /**
     * Does all view lookup and listener wiring. mParentView and mContext are assigned first
     * because initArea at the end reads the context from mParentView.
     */
    private CommentHolder(View paramView, boolean live, int showType, int detailComponentType) {
        this.microLive = live;
        this.detailComponentType = detailComponentType;
        this.show_type = showType;
        this.mParentView = paramView;
        this.mContext = paramView.getContext();
        tx_showAll_recoment = (Button) Utility.findViewById(paramView, R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(paramView, R.id.container_recoment);
        list_recoment = (EmbedListView) Utility.findViewById(paramView, R.id.list_recoment);

        header_icon = (CircularImageViewX) Utility.findViewById(paramView, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(paramView, R.id.commentUser);
        likeNum = (TextView) paramView.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(paramView, R.id.likeAction);
        commentContent = (TextView) Utility.findViewById(paramView, R.id.commentContent);

        RelativeLayout.LayoutParams layoutParams = null;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Live rows skip all layout adjustment. Otherwise component type 1012 takes precedence
        // over show_type. With 1012 the params are placed below commentArea. With show_type 0 they
        // are placed after commentArea and below ll_user_container, with a top margin.
        if (!microLive) {//不是直播相关的
            // 图文详情(show_type:0:横排    1:竖排  )
            if (1012 == detailComponentType || show_type == 0) {
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                if (1012 == detailComponentType) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.commentArea);
                    layoutParams.removeRule(RelativeLayout.END_OF);
                } else {
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.commentArea);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_user_container);
                    layoutParams.topMargin = paramView.getContext().getResources().getDimensionPixelOffset(R.dimen.dime_four);
                }
            } else if (show_type == 1) {
                // The vertical layout pins likeNum to the parent's right, puts likeAction just
                // left of it at the dime_fourteen size, and restyles the name and content text.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_user_container);

                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                likeNum.setLayoutParams(newParams);

                newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                newParams.addRule(RelativeLayout.LEFT_OF, R.id.likeNum);
                newParams.rightMargin = paramView.getResources().getDimensionPixelSize(R.dimen.dimen3);
                float imageViewSize = paramView.getResources().getDimensionPixelSize(R.dimen.dime_fourteen);
                newParams.height = newParams.width = (int) imageViewSize;//右侧点击图标尺寸
                likeAction.setLayoutParams(newParams);

                float density = paramView.getResources().getDisplayMetrics().density;
                // getDimension returns pixels while setTextSize expects sp, so dividing by density
                // converts. For example, 24 px at density 2.0 gives 12 sp.
                commentUser.setTextSize(paramView.getResources().getDimension(R.dimen.textsize_twelve) / density);
                commentUser.setTextColor(paramView.getResources().getColor(R.color._333));//昵称
                commentContent.setTextSize(paramView.getResources().getDimension(R.dimen.textsize_twelve) / density);//评论
                commentContent.setTextColor(paramView.getResources().getColor(R.color._666));
                likeNum.setTextColor(paramView.getResources().getColor(R.color._666));

            }
        }
        View.OnClickListener contentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the item's like state onto the shared CommentPopFactroy singleton before
                // the dialog opens.
                CommentPopFactroy.getInstance().pKey = mCommentItem.getIssupport();
                pressCommentShowDialog.setSelectListen(mOnSelectListener);
                //判断用户是否为本人
                if (UserInfo.getUserInfo(mContext).isLogin()) {
                    // Delete is offered only to the logged-in author; when logged out it is
                    // hidden.
                    pressCommentShowDialog.setDeleteVisible(UserInfo.getUserInfo(mContext).getUserid()
                            .equals(mCommentItem.getUid() + ""));//判断是否有删除权限
                } else {
                    pressCommentShowDialog.setDeleteVisible(false);
                }
                // The share choice is offered only when a non-empty share URL has been set.
                pressCommentShowDialog.setShareVisible(!TextUtils.isEmpty(mShareUrl));
                pressCommentShowDialog.show();
            }
        };

        commentContent.setOnClickListener(contentClickListener);

        // onTouch (ACTION_UP) opens the reply list and consumes the touch, so this click listener
        // only runs for clicks that do not come from touch.
        tx_showAll_recoment.setOnClickListener(view -> {
            // Unlike the touch path, this intent carries no isSpider or isp extras.
            Intent intent = new Intent(mContext, CommentReplyListActivity.class);
            intent.putExtra("shareUrl", mShareUrl);
            intent.putExtra("newsTitle", newsTitle);
            intent.putExtra("show_type", show_type);
            intent.putExtra("microLive", microLive);
            intent.putExtra("type", type);
            if (mCommentItem != null) {
                intent.putExtra("parent", mCommentItem);
                intent.putExtra("isTop", mCommentItem.isTopFlag());
            }
            mContext.startActivity(intent);
        });
        tx_showAll_recoment.setOnTouchListener(this);
        // Area levels are read once per holder, so a later config change reaches only newly built
        // holders.
        areaTypes = initArea();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the reply list. Because every event returns true, down and move are
        // consumed as well.
        if ( event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(mContext, CommentReplyListActivity.class);
            intent.putExtra("shareUrl", mShareUrl);
            intent.putExtra("newsTitle", newsTitle);
            intent.putExtra("isSpider", isSpider);
            intent.putExtra("show_type", show_type);
            intent.putExtra("microLive", microLive);
            intent.putExtra("type", type);
            if (mCommentItem != null) {
                intent.putExtra("parent", mCommentItem);
                intent.putExtra("isp", mCommentItem.getIssupport());
                intent.putExtra("isTop", mCommentItem.isTopFlag());
            }
            mContext.startActivity(intent);
        }
        return true;
    }

    /**
     * Receives the dialog's choices and acts on the comment bound to this holder when the choice
     * is made.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
        @Override
        public void onReply() {
        }

        @Override
        public void onPraise() {
                // Like state 0 likes and 1 unlikes. Any other value does nothing. Unlike
                // setPraise, this path does not check cancelSupport.
                int isp = mCommentItem.getIssupport();
                if (isp == 0) {
                    CommentHolder.this.onPraise(likeAction,mCommentItem);
                } else if (isp == 1) {
                    onCancelPraise(likeAction,mCommentItem);
                }
        }

        @Override
        public void onShare() {
           // Sharing needs both a ShareViewHolder and a share URL; without them only a toast is
           // shown.
           if (mShareViewHolder != null && mShareUrl != null) {

                ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);

                boolean sharePoster = false;
                // Poster mode is chosen only when the server config has a share_poster entry with
                // is_poster equal to 1.
                PosterShareBean share_poster = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();

                if (share_poster != null && share_poster.is_poster == 1) {
                    sharePoster = true;
                }

                new  CommentShareTask(mContext, mShareViewHolder, shareCommentItem, sharePoster);
            } else {
                ToastUtil.show(mContext, "问答评论无法分享");
            }
        }

        @Override
        public void onSharePoster() {
           // Always shares as a poster, and does nothing at all when the holder or URL is missing.
           if (mShareViewHolder != null && mShareUrl != null) {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
                new  CommentShareTask(mContext, mShareViewHolder, shareCommentItem, true);
            }
        }

        @Override
        public void onCopy() {
            try {
                // Copies the text currently shown in commentContent. Any exception is swallowed,
                // so a failed copy shows no toast.
                ClipData clipDataMPlainText = ClipData.newPlainText("text", commentContent.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clipDataMPlainText);
                ToastUtil.show(mContext, R.string.copycommenttips);
            } catch (Exception e) {
            }

        }

        @Override
        public void onDelete() {
            // Delete needs a login; a logged-out user is sent to the login flow instead.
            if (UserInfo.getUserInfo(mContext).isLogin()) {
                deleteComment();
            } else {
                intoLogin(mContext);
            }
        }
    };

    /**
     * Rebinds the like button from the item's current state. State 0 likes. State 1 likes again
     * when the server config cancelSupport is 0, and onPraise then shows the already-liked toast
     * if the server refuses; otherwise state 1 unlikes. For any other state no listener is set, so
     * one left from an earlier bind stays.
     */
    private void setPraise() {
        int isp = mCommentItem.getIssupport();// 0:没点赞过 1已经点赞过

        int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).cancelSupport;
        if (0 == isp) {
            likeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPraise(v, mCommentItem);
                }
            });
        } else if (1 == isp) {
            if (0 == cancelSupport) {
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

    public void setShareViewHolder(ShareViewHolder mShareViewHolder) {
        this.mShareViewHolder = mShareViewHolder;
    }

    /**
     * Called on every bind, possibly with a recycled holder, so each view it touches is reset or
     * overwritten here.
     */
    public void setItemHolderData(NewsCommentItem paramNewsCommentItem) {
        this.mCommentItem = paramNewsCommentItem;

        //判断是否开启智能评论 0是关闭 1是开启
        String openStyle = mContext.getResources().getString(R.string.openNewsCommentStyle);
        List<ReplyCommentItem> replays = paramNewsCommentItem.getReplays();
        // Hidden first so a recycled row does not keep the replies of the item it showed before.
        container_recoment.setVisibility(View.GONE);

        try {

            // Replies show only when the openNewsCommentStyle resource is "1", the item has at
            // least one reply, and the row is not a child row.
            if ("1".equals(openStyle) && replays != null && replays.size() > 0 && !isChild) {
                container_recoment.setVisibility(View.VISIBLE);
                // The sub-adapter is created once per holder and reused. The settings below are
                // copied on each bind because the parent adapter may have changed them.
                if (mReplaysAdapter == null) {
                    mReplaysAdapter = new ShanShiPinReplaysAdapter(mParentView.getContext(), microLive, isSpider);
                }
                mReplaysAdapter.pressCommentShowDialog = pressCommentShowDialog;
                mReplaysAdapter.needShare = needShare;
                mReplaysAdapter.mShareUrl = mShareUrl;
                mReplaysAdapter.newsTitle = newsTitle;
                mReplaysAdapter.mShareViewHolder = mShareViewHolder;
                mReplaysAdapter.commentid = paramNewsCommentItem.getCommentid();
                // Builds the button label from three parts. For example, a reply count of 5 gives
                // the view_all string, then "5", then the reply_count string.
                tx_showAll_recoment.setText(mContext.getResources().getString(R.string.view_all) + paramNewsCommentItem.getReply() + mContext.getResources().getString(R.string.reply_count));
                mReplaysAdapter.setData(replays, false);
                list_recoment.setAdapter(mReplaysAdapter);
            }

        } catch (Exception e) {
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // The default avatar is set before loading, so a missing or slow avatar URL shows the
        // default logo.
        this.header_icon.defaultBackGroundColor = 0;
        this.header_icon.defaultRes = R.drawable.new_user_logo_login;
        this.header_icon.setDefaultRes();
        this.header_icon.load(paramNewsCommentItem.getAvatar());
        this.commentContent.setText(paramNewsCommentItem.getContent());
        String nickName = paramNewsCommentItem.getNickname();
        this.commentUser.setText(nickName);
        likeNum.setText("" + paramNewsCommentItem.getSupports());
        // area_grade follows the nickname. It depends on areaTypes, which is read once in the
        // constructor.
        String area_grade = "";
        // The comma-separated area_grade is read as levels, and areaTypes picks the pieces in its
        // own order: "1" takes split[0] up to "4" takes split[3]. Levels the item does not have
        // are skipped. For example, areaTypes ["1","2"] with "A,B" gives "AB". With "A,A" the
        // second piece is dropped when areaTypes starts with "1","2", giving "A".
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area() == 1) {
            if (paramNewsCommentItem.getArea_grade() != null && !TextUtils.isEmpty(paramNewsCommentItem.getArea_grade())) {
                String[] split = paramNewsCommentItem.getArea_grade().split(",");
                if (areaTypes != null && split != null) {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1")) {
                            if (split.length > 0) {
                                area_grade += split[0];
                            }
                        } else if (areaTypes[i].equals("2")) {
                            if (split.length > 1) {
                                if (!(split[0].equals(split[1]) && areaTypes[0].equals("1")
                                        && areaTypes[1].equals("2"))) {
                                    area_grade += split[1];
                                }
                            }
                        } else if (areaTypes[i].equals("3")) {
                            if (split.length > 2) {
                                area_grade += split[2];
                            }
                        } else if (areaTypes[i].equals("4")) {
                            if (split.length > 3) {
                                area_grade += split[3];
                            }
                        }
                    }
                }
            }
        }
        // The area text is added after a space only when some level matched; otherwise the bare
        // nickname set above stays.
        if (area_grade.length() > 0) {
            this.commentUser.setText(nickName + " " + area_grade);
        }
        this.mCommentItem = paramNewsCommentItem;
        //是否点过赞
        Log.i("","onReply:getIssupport()?===>"+paramNewsCommentItem.getIssupport());
        // For an unliked item the count is grey: 666 in the vertical, non-1012 layout, and
        // 0xff999999 in the others.
        if (paramNewsCommentItem.getIssupport() == 0) {
            Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
            likeAction.setImageDrawable(drawable);
            likeNum.setTextColor(1012 != detailComponentType && show_type == 1
                    ? mParentView.getResources().getColor(R.color._666) : 0xff999999);
        } else {
            Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes);
            likeAction.setImageDrawable(drawable);
            // The liked branch sets the count red; the unliked branch resets it, so recycled rows
            // do not keep red.
            likeNum.setTextColor(Color.RED);
        }

        // Must run after mCommentItem is assigned, since it reads the item's like state to pick
        // the listener.
        setPraise();
    }

    /**
     * The unlike is applied locally right away, without waiting for the DELETE response. A failed
     * or rejected request restores the liked state.
     */
    private void onCancelPraise(View v, NewsCommentItem item) {
        // Sends id, type "3" and uid as a DELETE to the support endpoint, the same parameters that
        // onPraise posts.
        UserInfo userInfo = UserInfo.getUserInfo(v.getContext());

        RequestParams params = new RequestParamsX();
        params.put("id", item.getCommentid());
        params.put("type", "3");
        params.put("uid", userInfo.getUserid());
        HTTPClient httpClient = new HTTPClient();

        String url = DataInvokeUtil.ServerURL + "/api/comment/support?";
        httpClient.deleteData(url, params, new LoadNetworkBack<ReplyListHelper>() {

            @Override
            public void Suceess(ReplyListHelper paramJSON) {
                // A null body or state false counts as a failure and restores the like.
                if (paramJSON == null || !paramJSON.state) {
                    restorePraise(item);
                }
            }

            @Override
            public void Failure(Object paramObject) {
                restorePraise(item);
            }

            @Override
            public void otherData(String paramString) {
            }
        }, new ReplyListHelper());
        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase),
                Toast.LENGTH_SHORT).show();
        likeNum.setTextColor(0xff999999);
        Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_no);
        likeAction.setImageDrawable(drawable);

        // The count is lowered without a floor. A count of 0 is stored as -1, but the label below
        // shows "0".
        item.setSupports(item.getSupports() - 1);
        item.setIssupport(0);
        Log.i("","onReply:getIssupport()net?===>"+item.getIssupport());
        likeNum.setText(item.getSupports() >= 0 ? item.getSupports() + "" : 0 + "");
        // Refreshing the adapter lets any other row bound to the same item pick up the change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // State is now 0, so the button is rebound to the like path.
        setPraise();
    }

    /**
     * Unlike the unlike path, nothing changes locally until the server replies. A logged-out user
     * is sent to login and no request is made.
     */
    private void onPraise(final View v, final NewsCommentItem commentItem) {
        final UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
        if (userInfo.isLogin() == false ) {
            intoLogin(v.getContext());

        } else {
            RequestParams params = new RequestParamsX();
            params.put("id", commentItem.getCommentid());
            params.put("type", "3");
            params.put("uid", userInfo.getUserid());
            HTTPClient httpClient = new HTTPClient();
            String url = DataInvokeUtil.ServerURL + "/api/comment/support?";
            httpClient.postData(url, params, new LoadNetworkBack<ReplyListHelper>() {

                @Override
                public void Suceess(ReplyListHelper paramJSON) {

                    // Only on state true are the count incremented and the state set to 1.
                    // Otherwise the user is told the comment was already liked, and the item stays
                    // as it was.
                    if (paramJSON.state) {
                        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true),
                                Toast.LENGTH_SHORT).show();
                        likeNum.setTextColor(Color.RED);
                        Drawable drawable = header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes);
                        likeAction.setImageDrawable(drawable);
                        commentItem.setSupports(commentItem.getSupports() + 1);
                        commentItem.setIssupport(1);
                        Log.i("","onReply:getIssupport()netpra?===>"+commentItem.getIssupport());
                        // Negative counts are shown as 0.
                        likeNum.setText("" + (commentItem.getSupports() >= 0 ? commentItem.getSupports() : 0));

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setPraise();

                        if (commentItem == null) return;
                        // After a successful like, records a favor event with the comment id and
                        // content through AcquisitionManager.
                        String reply_id = commentItem.getId() + "";
                        AcquisitionManager manager = AcquisitionManager.getInstance();
                        manager.favor(userInfo, reply_id, "", "", "", commentItem.getContent());
                    } else {
                        Toast.makeText(v.getContext(), R.string.had_press_like, Toast.LENGTH_SHORT)
                                .show();

                    }
                }

                // A network failure shows a toast and leaves the item and row unchanged.
                @Override
                public void Failure(Object paramObject) {
                    ToastUtil.show(v.getContext(), "点赞失败");
                }

                @Override
                public void otherData(String paramString) {

                }
            }, new ReplyListHelper());
        }
    }

    /**
     * Reverses the local change made by onCancelPraise: the count goes up by one and the state
     * returns to 1. The row's views are updated only if this holder still shows that item, because
     * rows are recycled while the request runs. The adapter is refreshed either way, so whichever
     * row now shows the item rebinds.
     */
    private void restorePraise(NewsCommentItem item) {
        item.setSupports(item.getSupports() + 1);
        item.setIssupport(1);
        if (item == mCommentItem) {
            likeNum.setTextColor(Color.RED);
            likeAction.setImageDrawable(header_icon.getContext().getResources().getDrawable(R.drawable.common_like_yes));
            likeNum.setText(item.getSupports() >= 0 ? item.getSupports() + "" : 0 + "");
            setPraise();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the please-login toast and then starts the login flow.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * Ordered area level codes from server config, or null when area display is off or unset.
     */
    protected String[] areaTypes;

    /**
     * Returns null unless is_area is 1 and area_type is non-empty. For example, "1,2,3" gives
     * ["1","2","3"].
     */
    protected String[] initArea() {// 初始化前台展示级别设置
        int is_area = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getIs_area();
        if (is_area == 1) {
            String area_type = AppFactoryGlobalConfig.getAppServerConfigInfo(mParentView.getContext()).getArea_type();
            if (!TextUtils.isEmpty(area_type)) {
                return area_type.split(",");
            }
        }
        return null;
    }
}
