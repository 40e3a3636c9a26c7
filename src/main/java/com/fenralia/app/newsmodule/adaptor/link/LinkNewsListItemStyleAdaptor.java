/*
 * Binds link-type article items into list rows, keeping one LinkNewsViewHolder in each row view's
 * tag. A row first gets a chance to render a CMS custom style; otherwise it shows the default link
 * style, inflating its stub layout the first time and handing the data to the base adapter's
 * setBaseNewsItemData.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class LinkNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public LinkNewsListItemStyleAdaptor(){}

    public LinkNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public LinkNewsListItemStyleAdaptor(Context context, CatalogItem channel) {
        super(context,channel);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup baseView, ArticleItem item, int position) {
        // The cast expects the tag to be empty or a LinkNewsViewHolder left by an earlier bind of
        // this same layout.
        LinkNewsViewHolder imViewHolder = (LinkNewsViewHolder) baseView.getTag();

        if (imViewHolder == null) {
            imViewHolder = new LinkNewsViewHolder(baseView);
            baseView.setTag(imViewHolder);
        }
        setViewHolderData(baseView, imViewHolder, item);
    }

    public void setViewHolderData(View view, LinkNewsViewHolder viewHolder, ArticleItem item) {
        // Hidden first so a recycled row drops any old custom style before deciding again.
        viewHolder.cmsFieldStyleHolder.hide();
        // A non-zero CMS style type wins only when the CMS holder reports it applied it; if it
        // returns false the default link style is drawn instead.
        if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0 && viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(item)) {
            return;
        }

        viewHolder.extraLinkStyle.setVisibility(View.GONE);
        viewHolder.defaultLinkStyle.setVisibility(View.VISIBLE);

        // Hides every direct child of the default container, clearing whatever the row showed for
        // the previous item.
        viewHolder.hideDefaultStyleAllChildView();
        // First bind only: the stub is replaced by its inflated view, and the holder for that view
        // is created once and kept in its tag.
        if(viewHolder.baseLinkStyleLayout instanceof ViewStub) {
            viewHolder.baseLinkStyleLayout  = ((ViewStub) viewHolder.baseLinkStyleLayout).inflate();
            viewHolder.initBaseLinkStyleLayout();
        }

        setBaseNewsItemData((ViewGroup) viewHolder.baseLinkStyleLayout, viewHolder.defaultStyleHolder, item);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_link_collection;
    }

}
