/*
 * Binds rows of the big-image, no-separator list layout. Each row's holder is stored in the row
 * view's tag: it is created once with the optional play listener, then reused and rebound on later
 * passes.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class BigImageNoSliceLineAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * Null when built with the first two constructors; the holder checks for null before using it.
     */
    private PlayClickListener playClickListener;

    public BigImageNoSliceLineAdaptor() {
    }

    public BigImageNoSliceLineAdaptor(Context context) {
        super(context);
    }

    public BigImageNoSliceLineAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.appfactoy_listitem_bigimage_nosliceline;
    }

    @Override
    public void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        // The tag lets a recycled row view keep its holder, so the child views are looked up only
        // once per inflated row.
        BigImageNoSliceLineHolder holder = (BigImageNoSliceLineHolder) view.getTag();
        if (null == holder) {
            holder = new BigImageNoSliceLineHolder(view,playClickListener);
            view.setTag(holder);
        }
        // lastItem is true only at the final index; for example, with 10 items only position 9
        // passes true.
        setViewHolderData(holder, articleItem, position == getListContentData().size() - 1, catalogItem);
    }


    public void setViewHolderData(BigImageNoSliceLineHolder holder, ArticleItem articleItem, boolean lastItem, CatalogItem catalogItem) {
        holder.setViewHolderData(articleItem, lastItem, catalogItem);
    }


}
