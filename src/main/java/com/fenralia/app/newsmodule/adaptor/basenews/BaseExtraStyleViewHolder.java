/*
 * Extends ViewHolderBase and keeps the item view, so comment counts can be formatted without
 * callers passing a Context.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 扩展ViewHolder的基类
 *
 */

public class BaseExtraStyleViewHolder extends ViewHolderBase {

    protected  boolean allowShowComment=true;
    protected View view;
    public BaseExtraStyleViewHolder(View itemView) {
        super(itemView);
        view=itemView;
    }

    /**
     * Delegates to the superclass overload, supplying the stored item view's Context.
     */
    public String serializeCommentNum(long num,ArticleItem articleItem)
    {
        return    super.serializeCommentNum(num,view.getContext(),articleItem);
    }

}
