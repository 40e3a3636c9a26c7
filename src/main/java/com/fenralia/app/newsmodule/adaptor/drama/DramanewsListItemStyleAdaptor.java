/*
 * Adapts article items into drama rows for an AbsListView. When the catalog has a nonzero style,
 * every row gets a grid holder. Only position 0 is shown, and it receives the whole content list,
 * so the grid draws every item in one row. Otherwise each item goes to the inherited
 * decideViewHolderData. setNewsTypeViewHolderData binds a DramaNewsListViewHolder: the extra style
 * when the catalog style is positive, else a CMS custom style if the item has one that applies,
 * else the default style. Layout stubs are inflated on first use and then reused.
 */
package com.fenralia.app.newsmodule.adaptor.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class DramanewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {


    public DramanewsListItemStyleAdaptor() {
        super();
    }

    public DramanewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public DramanewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    /**
     * convertView is reused as it is; a new view is inflated with a null root, so
     * setViewHolderData sets grid rows' layout params itself.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);
        setViewHolderData(view, position);
        return view;
    }

    public void setViewHolderData(View view, int position) {
        // A null catalog or a style of 0 means plain list rows; any other style means grid mode.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 0) {


            DramaGridIitemViewHoder gridIitemViewHoder;
            if (view.getTag() == null) {
                gridIitemViewHoder = new DramaGridIitemViewHoder(view);
                view.setTag(gridIitemViewHoder);
            } else {
                gridIitemViewHoder = (DramaGridIitemViewHoder) view.getTag();
            }
            // Only the first row carries the grid. Example: with 5 items, rows 1 to 4 are GONE at
            // 1 px height and row 0 wraps its content.
            if (position != 0) {
                view.setVisibility(View.GONE);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                view.setVisibility(View.VISIBLE);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Every position rebinds its grid holder, including the hidden ones.
            setGridItemData(gridIitemViewHoder);
        } else {
            ArticleItem item = getItem(position);
            decideViewHolderData(view, item, position);
        }
    }

    /**
     * Passes the entire content list rather than one item, because one grid row draws all of them.
     */
    public void setGridItemData(DramaGridIitemViewHoder gridIitemViewHoder) {
        gridIitemViewHoder.DramaGridIitemViewHoder(mContentListData, mContext, catalogItem);
    }

    /**
     * The row holder is cached in the view's tag and created only the first time this view is
     * bound.
     */
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem newlsItem, int position) {
        DramaNewsListViewHolder viewHolder = (DramaNewsListViewHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new DramaNewsListViewHolder(view);
            view.setTag(viewHolder);
        }

        setViewHolderData(view, viewHolder, newlsItem);
    }

    public void setViewHolderData(View view, DramaNewsListViewHolder viewHolder, ArticleItem ni) {
        // Hidden first so a CMS block left over from a recycled row does not stay visible.
        viewHolder.cmsFieldStyleHolder.hide();
        // A null catalog counts as style 0.
        final int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (catalogStyle > 0) {
            viewHolder.extraVideoStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultVideoStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStyleAllChildView();
            // A ViewStub here means this is the first use: the stub is replaced by its inflated
            // view and then the holder for it is built. Later calls skip this step.
            if (viewHolder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                viewHolder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) viewHolder.extraStyleHolder.extraVideoStyleLayout1).inflate();
                viewHolder.extraStyleHolder.initExtraVideoStyle1Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) viewHolder.extraStyleHolder.extraVideoStyleLayout1, viewHolder.extraStyleHolder.extraVideoStyle1Holder, ni);
        } else {
            // If the item has a nonzero CMS custom style and the CMS holder reports it was
            // applied, binding stops here, before either video area's visibility is changed.
            if (ni.getCmsCustomStyle() != null && ni.getCmsCustomStyle().getType() != 0 && viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(ni)) {
                return;
            }
            viewHolder.extraVideoStyle.setVisibility(View.GONE);
            // The same lazy stub inflation as the extra style; initDefaultStyleHolder needs the
            // inflated view to be in place first.
            if (viewHolder.baseVideoStyleLayout instanceof ViewStub) {
                viewHolder.baseVideoStyleLayout = ((ViewStub) viewHolder.baseVideoStyleLayout).inflate();
                viewHolder.initDefaultStyleHolder();
            }

            viewHolder.defaultVideoStyle.setVisibility(View.VISIBLE);
            // All default-area children are collapsed before setBaseNewsItemData fills the layout.
            viewHolder.hideDefaultStyleAllChildView();
            setBaseNewsItemData((ViewGroup) viewHolder.baseVideoStyleLayout, viewHolder.defaultStyleHolder, ni);
            // Runs after the base binding, so the play icon ends up hidden whatever that binding
            // set.
            viewHolder.defaultStyleHolder.videoPlayIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem newsItem) {
        // Type 10086 and type 1001011 use the base class's layout; every other type, including
        // type 14 outside grid mode, uses the video collection layout.
        switch (newsItem . getType()) {
            // type 14 uses the grid item when the catalog has a custom style
            case 14: {
                if (catalogItem != null && catalogItem.getCatalogStyle() != 0) {
                    return R.layout.aappfactory_drama_griditem;
                }
                return R.layout.aappfactory_itemliststyle_video_collection;
            }
            case 10086:
            case 1001011: {
                return super.getLayoutResID(newsItem);
            }
            default:
                return R.layout.aappfactory_itemliststyle_video_collection;
        }
    }
}
