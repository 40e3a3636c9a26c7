/*
 * Renders the replies under one parent comment as list rows and handles the long-press-style
 * actions on each reply. setData copies the replies in, getCount limits how many rows show, and
 * getView inflates or reuses a row whose ViewHolder binds one ReplyCommentItem. Binding builds a
 * styled user line from the nickname, area text, an author badge and the reply target, and makes a
 * tap on the content open the shared pressCommentShowDialog. That dialog's select listener copies,
 * shares or deletes the reply, and a successful delete posts OnCommentUpdate on EventBus. Callers
 * set the public fields (share URL, dialog, share holder, commentid, newsTitle) before rows bind,
 * because binding and clicks read them.
 */
package com.torvarex.project.shanshipin.listadpter;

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

import com.torvarex.project.shanshipin.bean.OnCommentUpdate;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShanShiPinReplaysAdapter extends BaseAdapter {
    /**
     * Adapter-owned list: setData refills it rather than keeping the caller's list, so later
     * changes to that list do not reach the adapter.
     */
    private List<ReplyCommentItem> replays = new ArrayList<>();
    /**
     * When true, rows get a grey background and load the avatar image.
     */
    boolean isDetails = false;
    //分享地址
    public String mShareUrl = null;
    public boolean needShare = true;
    public PressCommentShowDialog pressCommentShowDialog;
    public ShareViewHolder mShareViewHolder;
    public boolean microLive = false;
    public boolean isSpider = false;
    /**
     * Stamped onto every bound reply as its parent id in ViewHolder.setData.
     */
    public long commentid;
    public String newsTitle;
    /**
     * Replaced with a new invoker on every delete request.
     */
    UpvoteCommentDataInvoker commentDataInvoker;

    public ShanShiPinReplaysAdapter(Context context, boolean microLive, boolean isSpider) {
        // The one-argument constructor runs first, so initArea reads config before these flags are
        // assigned.
        this(context);
        this.isSpider = isSpider;
        this.microLive = microLive;
    }

    public ShanShiPinReplaysAdapter(Context context) {
        // mContext must be assigned before initArea, which fetches server config through it.
        this.mContext = context;
        areaTypes = initArea();
    }

    public void setData(List<ReplyCommentItem> replays, boolean details) {
        // Clearing before addAll means a null list throws only after the old rows are gone.
        this.replays.clear();
        this.replays.addAll(replays);
        this.isDetails = details;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (showAllReply) {
            return replays.size();
        }
        // For example, with 5 replies only 2 rows show while showAllReply is false.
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


    Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyCommentItem commentItem = replays.get(position);
        ViewHolder holder;
        // Falls back to the parent's context if none was given, since inflation and every holder
        // action use mContext.
        if (mContext == null && parent != null) mContext = parent.getContext();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shanshipin_item_reply, null);

            holder.commentContent = convertView.findViewById(R.id.commentContent);
            holder.commentUser = convertView.findViewById(R.id.commentUser);
            holder.header_icon = convertView.findViewById(R.id.header_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.commentUser.setText(commentItem.getNickName());
        // Tags the content view with its row index, which is updated on each rebind of a recycled
        // view.
        holder.commentContent.setTag(position);
        // A failure while binding is only printed and the row is still returned, and the details
        // background is applied only when binding succeeded.
        try {
            holder.setData(commentItem);
            if (isDetails) {//详情加背景色
                convertView.setBackgroundColor(0xfff7f7f7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Area level codes from server config, for example "1,2" becomes {"1","2"}; null when areas
     * are disabled or no type is configured.
     */
    protected String[] areaTypes;

    protected String[] initArea() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
            String type = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getArea_type();
            if (!TextUtils.isEmpty(type)) {
                return type.split(",");
            }
        }
        return null;
    }

    private boolean showAllReply = false;


    /**
     * One holder per row view, kept in its tag; commentItem is overwritten on each bind so the
     * listener and delete act on the reply currently shown.
     */
    class ViewHolder {
        TextView commentUser;
        TextView commentContent;
        int isSupports;
        ReplyCommentItem commentItem;
        ImageView header_icon;

        CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
            @Override
            public void onReply() {

            }

            @Override
            public void onPraise() {

            }

            @Override
            public void onCopy() {
                try {
                    // Copies the content text as displayed, not the raw item field.
                    ClipData clip = ClipData.newPlainText("text", commentContent.getText().toString());
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show(mContext, R.string.copycommenttips);
                } catch (Exception e) {

                }
            }

            @Override
            public void onShare() {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(commentItem, newsTitle, mShareUrl);
                PosterShareBean posterBean = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();
                // Poster sharing is offered only when the server config has a poster bean with
                // is_poster equal to 1.
                boolean isShare = posterBean != null && posterBean.is_poster == 1;
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, isShare);
            }

            @Override
            public void onSharePoster() {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(commentItem, newsTitle, mShareUrl);
                // Same share as onShare but with poster mode forced on regardless of config.
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem, true);
            }

            @Override
            public void onDelete() {
                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                // Deleting needs a logged-in user; otherwise a toast is shown and the login flow
                // starts.
                if (userInfo.isLogin()) {
                    deleteComment();
                } else {
                    intoLogin(mContext);
                }
            }
        };

        private void deleteComment() {
            // On success a true state shows a toast and posts OnCommentUpdate so listeners can
            // reload; a false state shows the server message or a fallback text; fault is ignored.
            commentDataInvoker = new UpvoteCommentDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
                @Override
                public void success(BaseMessageReciver data) {
                    if (data.state) {
                        ToastUtil.show(mContext, "删除成功");
                        EventBus.getDefault().post(new OnCommentUpdate());
                    } else {
                        ToastUtil.show(mContext, TextUtils.isEmpty(data.message) ? "未知错误" : data.message);
                    }
                }

                @Override
                public void fault(Object data) {

                }
            });
            // Deletes by the reply's own id on behalf of the current user id.
            commentDataInvoker.deleteComment(commentItem.getReply_id(), UserInfo.getUserInfo(mContext).getUserid());
        }

        protected void intoLogin(Context viewContext) {
            ToastUtil.show(viewContext, R.string.please_login);
            LoginUtils.invokeLogin(viewContext);
        }

        void setData(ReplyCommentItem item) {
            commentItem = item;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Links the reply to the adapter-wide parent comment id before anything else is bound.
            item.setParentCid(commentid);

            commentContent.setText(item.getContent());

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pressCommentShowDialog != null) {
                        pressCommentShowDialog.setSelectListen(mOnSelectListener);
                        UserInfo userInfo = UserInfo.getUserInfo(mContext);
                        // Delete is offered only to the logged-in author; a logged-out tap hides
                        // it.
                        if (userInfo.isLogin()) {
                            // Compares the user id string with the uid turned into text, so uid 42
                            // matches only "42".
                            pressCommentShowDialog.setDeleteVisible(UserInfo.getUserInfo(mContext).getUserid().equals(commentItem.getUid() + ""));
                        } else {
                            pressCommentShowDialog.setDeleteVisible(false);
                        }
                        // Share is shown only when a share URL was set on the adapter.
                        pressCommentShowDialog.setShareVisible(!TextUtils.isEmpty(mShareUrl));
                        pressCommentShowDialog.show();
                    }

                }
            };
            commentContent.setOnClickListener(clickListener);
            StringBuilder location = new StringBuilder();

            //拼接地区文本
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
                String area_grade = item.getArea_grade();//全部地区
                if (area_grade != null && !TextUtils.isEmpty(area_grade)) {
                    String[] grades = area_grade.split(",");
                    if (areaTypes != null && grades != null) {
                        for (int i = 0; i < areaTypes.length; i++) {
                            // Each code uses its grade only if the split produced that many parts,
                            // so short area strings add nothing for deeper levels.
                            if (areaTypes[i].equals("1") && grades.length > 0) {
                                location.append(grades[0]);
                            } else if (areaTypes[i].equals("2") && grades.length > 1) {
                                // When areaTypes[0] is not "1", the condition is already true
                                // before areaTypes[1] is read, so a single-code array does not
                                // reach that index.
                                if (!grades[0].equals(grades[1]) || !areaTypes[0].equals("1") || !areaTypes[1].equals("2")) {
                                    location.append(grades[1]);
                                }
                            } else if (areaTypes[i].equals("3") && grades.length > 2) {
                                location.append(grades[2]);
                            } else if (areaTypes[i].equals("4") && grades.length > 3) {
                                location.append(grades[3]);
                            }
                        }
                    }
                }
            }

            builder.append(item.getNickName());
            if (location.length() > 0) {
                builder.append(" ").append(location);
            }

            //作者图标
            if ("1".equals(item.getAddUserLeaveFlag())) {
                // Three spaces are added and the last two are replaced by the badge: for "Nick"
                // the text becomes length 7 and the ImageSpan covers 5 to 7.
                builder.append("   ");
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.author_logo);
                // ImageSpan needs bounds on the drawable to size the badge; the intrinsic size is
                // used.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(drawable), builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }

            isSupports = item.getIssupport();

            String reply_nick = item.getReply_nickname();
            if (!TextUtils.isEmpty(reply_nick)) {
                // The reply target goes on a new line, with only the reply word coloured grey and
                // the target nickname left in the default colour.
                builder.append("\n");
                builder.append(" ");
                String reply = mContext.getResources().getString(R.string.reply);
                builder.append(reply);
                builder.setSpan(new ForegroundColorSpan(0xff999999), builder.length() - reply.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(reply_nick);
            }
            // Avatars are loaded only in details mode, with the login logo as placeholder.
            if (isDetails) {
                Drawable place = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
                GlideUtils.loadUrl(item.getAvatar(), header_icon, null, place, false, true);
            }
            // Replaces the plain nickname set in getView with the styled text.
            commentUser.setText(builder);
        }
    }


}
