package com.fenralia.app.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;

/**
 * Comment list of one article (legacy ListView screens): one CommentItemHolder per row, sharing
 * the article's share card, the reply listener and one long-press action dialog.
 */
public class NewsCommentItemAdaptor extends BaseAdaptor<NewsCommentItem> {
    public boolean isSpider = false;
    public int type = 1;
    public int show_type = 0;
    public int detailComponentType = -1;
    public String mShareUrl;
    public String newsTitle;
    /**
     * When false the rows get no share URL, so the action dialog offers no share entry.
     */
    public boolean needShare = true;
    protected boolean microLive = false;
    protected ShareViewHolder mShareViewHolder;
    protected CommentReplyListener commentReplyListener;
    protected PressCommentShowDialog pressCommentShowDialog;

    public NewsCommentItemAdaptor(Context context) {
        super(context);
    }

    public NewsCommentItemAdaptor(Context context, boolean microLive) {
        super(context);
        this.microLive = microLive;
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_comment_itemcontent, null);
            holder = new CommentItemHolder(convertView, microLive, isSpider, show_type, true, detailComponentType);
            holder.adapter = this;
            if (pressCommentShowDialog == null) {
                pressCommentShowDialog = new PressCommentShowDialog(mContext);
            }
            holder.pressCommentShowDialog = pressCommentShowDialog;
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        holder.type = type;
        holder.mShareUrl = needShare ? mShareUrl : null;
        holder.newsTitle = newsTitle;
        holder.setShareViewHolder(mShareViewHolder);
        holder.setCommentReplyListener(commentReplyListener);
        // The holder hides the divider of the last row by reading its position from this tag.
        holder.commentContent.setTag(position);
        holder.setItemHolderData(getItem(position));
        return convertView;
    }
}
