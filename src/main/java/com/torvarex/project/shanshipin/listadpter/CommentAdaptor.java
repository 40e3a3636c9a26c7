/*
 * Supplies NewsCommentItem rows to a list, inflating the shanshipin comment row layout and handing
 * all binding to a CommentHolder kept in the row's tag. Its public fields are display settings.
 * microLive, isSpider, show_type and detailComponentType reach a holder only through its
 * constructor, when a row is first inflated. The other settings are copied onto the holder on
 * every getView call. Set the fields before the list starts binding rows.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;

import java.util.List;

public class CommentAdaptor extends BaseAdaptor<NewsCommentItem> implements InterfaceLayout {
    /**
     * Passed to the holder constructor only when a row is inflated, so a later change does not
     * affect rows that already exist.
     */
    public boolean isSpider = false;
    public int show_type;
    public int detailComponentType = -1;
    public String mShareUrl = null;
    public boolean needShare = true;
    ShareViewHolder mShareViewHolder;
    public boolean microLive = false;
    public int type = 1;
    public String newsTitle;
    /**
     * One dialog per adapter, shared by every holder it creates.
     */
    PressCommentShowDialog pressCommentShowDialog;

    /**
     * No dialog is created here, so holders built by an adapter made this way get a null
     * pressCommentShowDialog.
     */
    public CommentAdaptor() {
    }

    public CommentAdaptor(Context context) {
        super(context);
        pressCommentShowDialog = new PressCommentShowDialog(context);
    }

    public void setShareViewHolder(ShareViewHolder mShareViewHolder) {
        this.mShareViewHolder = mShareViewHolder;
    }

    public CommentAdaptor(Context context, boolean microLive) {
        this(context);
        this.microLive = microLive;
        // this(context) has already built a dialog; this line replaces it with a new one.
        pressCommentShowDialog = new PressCommentShowDialog(context);

    }


    public CommentAdaptor(Context context, List<NewsCommentItem> paramList) {
        super(context, paramList);
        pressCommentShowDialog = new PressCommentShowDialog(context);

    }

    /**
     * Holds the item bound most recently; it is overwritten on each getView.
     */
    NewsCommentItem ci;

    @Override
    public int getLayoutResID() {
        return R.layout.shanshipin_item_comment;
    }

    @Override
    public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
        CommentHolder holder = null;
        if (null == paramView) {
            // A new row is inflated only when the list offers no recycled view, and only then is a
            // holder built.
            paramView = LayoutInflater.from(mContext).inflate(this.getLayoutResID(), null);
            holder = new CommentHolder(paramView, microLive, isSpider, show_type, true, detailComponentType);
            holder.pressCommentShowDialog = pressCommentShowDialog;
            holder.adapter = this;
            paramView.setTag(holder);

        } else
            holder = (CommentHolder) paramView.getTag();
        // These values are reapplied on every bind because the holder may be recycled from another
        // position.
        holder.needShare = needShare;
        holder.type = type;
        ci = getItem(position);
        // For a null item the view is returned unchanged, so a recycled row keeps its previous
        // content.
        if (null == ci)
            return paramView;
        //设置
        holder.commentContent.setTag(position);
        holder.mShareUrl = mShareUrl;
        holder.newsTitle = newsTitle;
        // The share holder, URL and title must be set before setItemHolderData, which copies them
        // into the reply sub-adapter.
        holder.setShareViewHolder(mShareViewHolder);
        holder.setItemHolderData(ci);
        return paramView;
    }

    OnContentMoreClickListener mOnContentMoreClickListener;


    public void setOnContentMoreClickListener(OnContentMoreClickListener mOnContentMoreClickListener) {
        this.mOnContentMoreClickListener = mOnContentMoreClickListener;
    }

    public interface OnContentMoreClickListener {
        public void onClick(View v, int pos);
    }


}
