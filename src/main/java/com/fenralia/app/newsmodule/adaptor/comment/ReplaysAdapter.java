/*
 * Binds a list of reply comments to list rows, showing at most two rows unless full display is
 * turned on. Callers load items with setData, which replaces the rows, or setDataAll, which
 * appends to them. getView then inflates or reuses a row and its ViewHolder, whose setData fills
 * in the nickname spans, time, area text, like state and avatar. Tapping a row opens the shared
 * PressCommentShowDialog wired to that holder's listener, which routes reply, share, copy and
 * delete actions for the bound item. Tapping like posts or deletes a support request and updates
 * the item's count and icon locally, then rebinds the list.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplaysAdapter extends BaseAdapter {

    /**
     * Shared by every holder: each delete replaces it with a new invoker, so it only refers to the
     * most recent delete request.
     */
    UpvoteCommentDataInvoker commentDataInvoker;
    /**
     * Owned by the adapter: setData copies into it instead of keeping the caller's list, so later
     * edits to that list don't show until the next set call.
     */
    private List<ReplyCommentItem> replays = new ArrayList<>();
    /**
     * When true, rows show avatar, like count and like button, get a light grey background and
     * load the avatar; it is set again with each data load.
     */
    boolean isDetails = false;
    public PressCommentShowDialog pressCommentShowDialog;
    public ShareViewHolder mShareViewHolder;
    public String newsTitle;
    /**
     * When false, getCount caps the rows at two, giving a short preview of the replies.
     */
    private boolean showAllReply = false;
    /**
     * A null or empty URL hides the share action in the press dialog.
     */
    public String mShareUrl = null;
    /**
     * Selects the micro layout and hides area text and avatar; it also hides like controls unless
     * the adapter is marked as a child.
     */
    public boolean microLive = false;
    /**
     * Hides the like count and button even when isDetails is true.
     */
    public boolean isSpider = false;
    /**
     * Stamped onto every bound item as its parent comment id, so it must be set before rows are
     * bound.
     */
    public long commentid;
    private boolean misChild;
    Context mContext;
    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    CommentReplyListener commentReplyListener;

    /**
     * When true, like count and button are hidden on every row; this is applied after the other
     * visibility rules.
     */
    private boolean hideActionAbout;
    /**
     * mContext must be assigned before initArea runs, because initArea reads server config through
     * it; the area order is read only once, here.
     */
    public ReplaysAdapter(Context context) {
        mContext = context;
        areaTypes = initArea();
    }

    public void setShowAllReply(boolean showAllReply) {
        this.showAllReply = showAllReply;
    }

    public ReplaysAdapter(Context context, boolean microLive, boolean isSpider) {
        this(context);
        this.isSpider = isSpider;
        this.microLive = microLive;
    }

    /**
     * Replaces the rows with a copy of replys; a null list is ignored and leaves the current rows
     * and isDetails untouched.
     */
    public void setData(List<ReplyCommentItem> replys, boolean isDetails) {
        if (replys != null) {
            this.replays.clear();
            this.replays.addAll(replys);
            this.isDetails = isDetails;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends instead of replacing, so passing the same list twice shows each item twice; null is
     * ignored.
     */
    public void setDataAll(List<ReplyCommentItem> replys, boolean isDetails) {
        if (replys != null) {
            this.replays.addAll(replys);
            this.isDetails = isDetails;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: with five replies and showAllReply false, only positions 0 and 1 are bound.
        if (showAllReply)
            return replays.size();
        else
            return Math.min(replays.size(), 2);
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

        ReplyCommentItem replyCommentItem = replays.get(position);
        View view;
        ViewHolder holder;
        // Falls back to the parent's context when none was given, because inflation and the holder
        // callbacks need one.
        if (mContext == null && parent != null) {
            mContext = parent.getContext();
        }

        // A recycled row keeps the layout it was first inflated with, so microLive should not
        // change once rows exist.
        if (convertView == null) {
            holder = new ViewHolder();
            if (microLive) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_reply_itemcontent_micro, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_reply_itemcontent, null);
            }
            holder.commentContent = view.findViewById(R.id.commentContent);
            holder.likeNum = view.findViewById(R.id.likeNum);
            holder.commentArea = view.findViewById(R.id.commentArea);
            holder.commentTime = view.findViewById(R.id.commentTime);
            holder.commentUser = view.findViewById(R.id.commentUser);
            holder.header_icon = view.findViewById(R.id.header_icon);
            holder.likeAction = view.findViewById(R.id.likeAction);
            holder.commentMainInfo = Utility.findViewById(view,R.id.commentMainInfo);

            // Storing the holder in the tag lets reused rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Visibility is set in layers, and each later line overrides the earlier ones: isDetails
        // decides first, isSpider then hides the like controls, and microLive and hideActionAbout
        // below may hide them again.
        holder.header_icon.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeNum.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeAction.setVisibility(isDetails ? View.VISIBLE : View.GONE);

        holder.likeNum.setVisibility(isSpider || !isDetails ? View.GONE : View.VISIBLE);
        holder.likeAction.setVisibility(isSpider || !isDetails ? View.GONE : View.VISIBLE);


        holder.commentUser.setText(replyCommentItem.getNickName());
        holder.commentContent.setTag(position);
        holder.commentMainInfo.setTag(position);

        // A binding error is caught so the row is still returned; the grey background is applied
        // only when setData did not throw.
        try {
            holder.setData(replyCommentItem);

            if (isDetails) {
                view.setBackgroundColor(0xfff7f7f7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In micro live mode, only child adapters keep their like controls.
        if(!misChild&&microLive){
            holder.likeNum.setVisibility(View.GONE);
            holder.likeAction.setVisibility(View.GONE);
        }
        if (hideActionAbout) {
            holder.likeNum.setVisibility(View.GONE);
            holder.likeAction.setVisibility(View.GONE);
        }

        // Runs after setData, so it overrides the area visibility that setData chose.
        if(microLive){
            holder.commentArea.setVisibility(View.GONE);
            holder.header_icon.setVisibility(View.GONE);
        }
        return view;
    }
    public void setIsChild(boolean isChild){
        misChild=isChild;
    }
    public void setHideActionAbout(boolean hideActionAbout) {
        this.hideActionAbout = hideActionAbout;
    }

    /**
     * Caches a row's views and the item bound to it; rows are recycled, so mItem changes on each
     * bind and every callback reads it at the moment it fires.
     */
    class ViewHolder {
        TextView commentContent;
        TextView likeNum;
        TextView commentArea;
        TextView commentTime;
        TextView commentUser;
        ImageView header_icon;
        ImageView likeAction;
        View commentMainInfo;
        ReplyCommentItem mItem;
        /**
         * Like state copied from the item at bind time: 0 means not liked, any other value means
         * liked.
         */
        int isSupports;

        /**
         * Created once per holder and handed to the shared dialog on each tap, so the dialog acts
         * on whichever item this holder shows at that moment.
         */
        CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
            @Override
            public void onReply() {
                if(commentReplyListener!=null){
                    commentReplyListener.onCommentReply(mItem);
                }
            }

            @Override
            public void onPraise() {

            }

            @Override
            public void onShare() {
                // Poster sharing is chosen when the server config has a share poster entry whose
                // is_poster equals 1; a missing entry means plain sharing.
                ShareCommentItem shareCommentItem = ShareCommentItem.create(mItem,newsTitle,mShareUrl);
                PosterShareBean posterShareBean = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();
                boolean isPosterShare = posterShareBean != null && posterShareBean.is_poster == 1;
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem,isPosterShare);
            }

            @Override
            public void onSharePoster() {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(mItem,newsTitle,mShareUrl);
                // Forces poster mode whatever the server config says.
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, true);
            }

            @Override
            public void onCopy() {
                try {

                    // Copies the text currently in this row's content view, which setData filled
                    // from mItem.
                    ClipData clipData = ClipData.newPlainText("text", commentContent.getText().toString());
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show(mContext, R.string.copycommenttips);
                } catch (Exception e) {

                }
            }

            @Override
            public void onDelete() {
                // Delete is attempted only when the user is logged in; otherwise the user is sent
                // to login and nothing is deleted.
                if(UserInfo.getUserInfo(mContext).isLogin()){
                    deleteComment();
                }else{
                    intoLogin(mContext);
                }
            }
        };

        /**
         * Sends a delete for the bound reply's id together with the user's id. On a success state
         * it posts OnCommentUpdate on the default EventBus so subscribers can reload; this method
         * does not remove the row itself.
         */
        private void deleteComment() {
           commentDataInvoker = new UpvoteCommentDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
               @Override
               public void success(BaseMessageReciver data) {
                   if(data.state){
                       ToastUtil.show(mContext,"删除成功");
                       EventBus.getDefault().post(new OnCommentUpdate());
                   }else{
                       // Shows the server's message, or a fixed fallback text when that message is
                       // empty.
                       ToastUtil.show(mContext,TextUtils.isEmpty(data.message)?"未知错误":data.message);
                   }
               }

               @Override
               public void fault(Object error) {
                   ToastUtil.show(mContext,"删除失败");
               }
           });
           commentDataInvoker.deleteComment(mItem.getReply_id(),UserInfo.getUserInfo(mContext).getUserid());
        }

        protected void intoLogin(Context context) {
            ToastUtil.show(context, R.string.please_login);
            LoginUtils.invokeLogin(context);
        }

        /**
         * Removes a like by sending a DELETE to the support endpoint with type 4. The local update
         * that follows greys the count, shows the empty icon, decrements supports and clears
         * issupport; it does not depend on the request's callbacks, which are empty. A logged-out
         * user is sent to login and the local state is left alone.
         */
        private void getDelete() {
            UserInfo userinfo = UserInfo.getUserInfo(mContext);
            if (userinfo.isLogin()) {
                RequestParams reque = new RequestParamsX();
                reque.put("id", this.mItem.getReply_id());
                reque.put("type", "4");
                reque.put("uid", userinfo.getUserid());
                new HTTPClient().deleteData(DataInvokeUtil.ServerURL + "/api/comment/support?", reque, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Failure(Object arg0) {

                    }

                    @Override
                    public void Suceess(ReplyListHelper arg0) {
                    }

                    @Override
                    public void otherData(String arg0) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
                return;
            }
            likeNum.setTextColor(0xff999999);

            Drawable drawable = header_icon.getContext().getResources().getDrawable(
                    R.drawable.common_like_no);
            likeAction.setImageDrawable(drawable);
            // Example: supports 5 becomes 4; notifyDataSetChanged then rebinds the row, which also
            // resets the like button's tag to 0.
            this.mItem.setSupports(this.mItem.getSupports() - 1);
            this.mItem.setIssupport(0);
            ReplaysAdapter.this.notifyDataSetChanged();


        }

        /**
         * Adds a like, mirroring getDelete: it posts the same parameters, and on success reports
         * the like to AcquisitionManager with the reply's id and content.
         */
        private void getPost(final ReplyCommentItem item) {

            final UserInfo userinfo = UserInfo.getUserInfo(mContext);
            if (userinfo.isLogin()) {
                RequestParams reque = new RequestParamsX();
                reque.put("id", this.mItem.getReply_id());
                reque.put("type", "4");
                reque.put("uid", userinfo.getUserid());
                new HTTPClient().postData(DataInvokeUtil.ServerURL + "/api/comment/support?", reque, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Failure(Object arg0) {

                    }

                    @Override
                    public void Suceess(ReplyListHelper arg0) {
                        if (item == null) {
                            return;
                        }
                        AcquisitionManager.getInstance().favor(userinfo, item.getReply_id() + "", "", "",
                                "", item.getContent());
                    }

                    @Override
                    public void otherData(String arg0) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
                return;
            }

            if (!UserInfo.getUserInfo(mContext).isLogin()) {
                intoLogin(mContext);
                return;
            }

            // The liked count takes the server's main color; the icon and count change locally as
            // in getDelete, but upward.
            likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            Drawable drawable = header_icon.getContext().getResources().getDrawable(
                    R.drawable.common_like_yes);
            likeAction.setImageDrawable(drawable);

            // Example: supports 5 becomes 6 and issupport becomes 1, so the next bind shows the
            // filled icon and the next tap calls getDelete.
            this.mItem.setSupports(this.mItem.getSupports() + 1);
            this.mItem.setIssupport(1);
            ReplaysAdapter.this.notifyDataSetChanged();

        }

        /**
         * Must run on every bind because mItem, the listeners and the spans all depend on the
         * item; it builds the nickname line in sp and sets it on commentUser last.
         */
        void setData(final ReplyCommentItem item) {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            mItem = item;
            mItem.setParentCid(commentid);
            commentContent.setText(mItem.getContent());

            // The content view and the main info area open the same dialog; it is set up again on
            // every tap because all rows share it.
            View.OnClickListener onClickListener = (view) -> {
                if (pressCommentShowDialog != null) {
                    pressCommentShowDialog.setSelectListen(mOnSelectListener);
                   if(UserInfo.getUserInfo(mContext).isLogin()){
                       // Delete is shown only when the logged-in user's id equals the reply's uid.
                       pressCommentShowDialog.setDeleteVisible(UserInfo.getUserInfo(mContext).getUserid().equals(mItem.getUid()));
                   }else{
                       pressCommentShowDialog.setDeleteVisible(false);
                   }
                    pressCommentShowDialog.setShareVisible(!TextUtils.isEmpty(mShareUrl));
                    pressCommentShowDialog.show();
                }
            };

            commentContent.setOnClickListener(onClickListener);
            commentMainInfo.setOnClickListener(onClickListener);

            commentTime.setText(mItem.getCreate_format());
            // Area text shows only when the server enables areas and the item has an area_grade;
            // areaTypes lists which comma-separated parts to join, in that order, with no
            // separator.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
                String area = item.getArea_grade();
                if (area != null && !TextUtils.isEmpty(area)) {
                    // Example: with area_type "1,2,3" and area_grade "X,X,Y", type 1 appends X,
                    // type 2 is skipped because parts 0 and 1 match and the order starts 1,2, and
                    // type 3 appends Y, giving "XY".
                    String[] areaneed = area.split(",");
                    StringBuilder areaBuf = new StringBuilder();
                    if (areaTypes != null && areaneed != null) {
                        for (int ii = 0; ii < areaTypes.length; ii++) {
                            if (areaTypes[ii].equals("1")) {
                                // Every index is checked against areaneed's length, so a shorter
                                // area_grade just leaves out the missing parts.
                                if (areaneed.length > 0) {
                                    areaBuf.append(areaneed[0]);
                                }
                            } else if (areaTypes[ii].equals("2")) {
                                if (areaneed.length > 1) {
                                    if (areaneed[0].equals(areaneed[1]) && areaTypes[0].equals("1") && areaTypes[1].equals("2")) {
                                        continue;
                                    }
                                    areaBuf.append(areaneed[1]);
                                }
                            } else if (areaTypes[ii].equals("3")) {
                                if (areaneed.length > 2) {
                                    areaBuf.append(areaneed[2]);
                                }
                            } else if (areaTypes[ii].equals("4")) {
                                if (areaneed.length > 3) {
                                    areaBuf.append(areaneed[3]);
                                }
                            }
                        }
                    }
                    commentArea.setText(areaBuf.toString());
                    commentArea.setVisibility(View.VISIBLE);
                } else {
                    commentArea.setVisibility(View.GONE);
                }
            } else {
                commentArea.setVisibility(View.GONE);
            }
            sp.append(mItem.getNickName());
            // Flag "1" adds an author badge: three spaces are appended and an ImageSpan covers the
            // last two. For example, a three-character nickname grows to length 6, so the span
            // runs from 4 to 6; a trailing space follows.
            if ("1".equals(mItem.getAddUserLeaveFlag())) {
                sp.append("   ");
                Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.author_logo);
                // ImageSpan takes its size from the drawable's bounds, so the bounds are set to
                // the drawable's intrinsic size.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                sp.setSpan(new ImageSpan(drawable), sp.length() - 2, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(" ");
            }

            isSupports = mItem.getIssupport();

            if (isSupports == 0) {
                Drawable drawable = header_icon.getContext().getResources().getDrawable(
                        R.drawable.common_like_no);
                likeAction.setImageDrawable(drawable);
            } else {
                Drawable drawable = header_icon.getContext().getResources().getDrawable(
                        R.drawable.common_like_yes);
                likeAction.setImageDrawable(drawable);
            }
            // The bound like state is kept in the tag so the click handler reads the current
            // value; the rebind after a like or unlike updates it.
            likeAction.setTag(isSupports);
            likeAction.setOnClickListener((v) -> {
                int isSupports = (Integer) v.getTag();
                if (isSupports == 0) {
                    getPost(mItem);
                } else {
                    getDelete();
                }
            });
            // When the reply targets another user, the text continues on new lines with a grey
            // reply label, followed by that user's name.
            String foruminfo = mItem.getReply_nickname();
            if (!TextUtils.isEmpty(foruminfo)) {
                sp.append("\n");
                sp.append(" ");
                String replyStr = "\n" + mContext.getResources().getString(R.string.reply);
                sp.append(replyStr);
                int startColor = 0xff999999;
                Object replyColor = new ForegroundColorSpan(startColor);
                // The grey span covers only replyStr, including its leading newline, counting back
                // from the end of sp.
                sp.setSpan(replyColor, sp.length() - replyStr.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(" ");
                sp.append(foruminfo);
            }
            // Like count and avatar are filled in only in details mode; Glide loads the avatar,
            // with new_user_logo_login passed as the default image.
            if (isDetails) {
                likeNum.setText("" + mItem.getSupports());
                Drawable defaultImage = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
                GlideUtils.loadUrl(mItem.getAvatar(), header_icon, null, defaultImage, false, true);
            }
            commentUser.setText(sp);
        }

    }

    /**
     * Configured order of area parts, or null when areas are off or no type is set; when it is
     * null, the area text is left empty.
     */
    protected String[] areaTypes;

    /**
     * Splits the server's area_type on commas; for example, "1,3" yields two entries.
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
            String area_type = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getArea_type();
            if (!TextUtils.isEmpty(area_type)) {
                return area_type.split(",");
            }
        }
        return null;
    }
}
