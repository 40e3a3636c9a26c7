/*
 * Collects the views of a link-type row: the default-style container with its base layout, the
 * extra-style area and the CMS custom style area. Holders for sub-layouts are cached in each
 * sub-layout's own tag, so building this holder again over the same view reuses them.
 * initBaseLinkStyleLayout has to run after baseLinkStyleLayout is inflated, since it builds its
 * holder from that view.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class LinkNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultLinkStyle;
    public View baseLinkStyleLayout;

    public NewsListViewBaseStyleHolder defaultStyleHolder;

    public View extraLinkStyle;
    public LinkNewsExtraStyleHolder extraStyleHolder;

    // cms样式自定义字段
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LinkNewsViewHolder(View itemView) {

        super(itemView);

        defaultLinkStyle = itemView.findViewById(R.id.defaultLinkStyle);
        // This can still be a ViewStub; the adapter inflates it and then calls
        // initBaseLinkStyleLayout.
        baseLinkStyleLayout = itemView.findViewById(R.id.baseLinkStyleLayout);

        // When the tenant id string equals the tenant_keqiao string, the base layout is looked up
        // under a different id.
        if(getContext().getResources().getString(R.string.tenantid).equals(getContext().getResources().getString(R.string.tenant_keqiao))) {
            baseLinkStyleLayout = itemView.findViewById(R.id.baseLinkStyleLayout_keqiao);
        }

        extraLinkStyle = itemView.findViewById(R.id.extraLinkStyle);

        // The extra-style holder is created once per view and afterwards always read back from the
        // view's tag.
        if(extraLinkStyle.getTag() == null){
            extraStyleHolder = new LinkNewsExtraStyleHolder(extraLinkStyle);

            extraLinkStyle.setTag(extraStyleHolder);
        }

        extraStyleHolder = (LinkNewsExtraStyleHolder) extraLinkStyle.getTag();

        // Unlike the tag-cached holders, the CMS holder is built anew each time this holder is
        // constructed.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection),null);

    }

    /**
     * The cast back to LinkNewsDefaultStyleHolderTag requires that nothing else has already put a
     * different object in that view's tag.
     */
    public void initBaseLinkStyleLayout(){

        if(baseLinkStyleLayout.getTag() == null){

            defaultStyleHolder = new LinkNewsDefaultStyleHolderTag(baseLinkStyleLayout);

            baseLinkStyleLayout.setTag(defaultStyleHolder);
        }

        defaultStyleHolder = (LinkNewsDefaultStyleHolderTag) baseLinkStyleLayout.getTag();

    }

    /**
     * defaultLinkStyle must be a ViewGroup for the casts; only its direct children are hidden, not
     * views nested deeper.
     */
    public void hideDefaultStyleAllChildView(){

        for(int x=0;x<((ViewGroup)defaultLinkStyle).getChildCount();x++) {
            ((ViewGroup) defaultLinkStyle).getChildAt(x).setVisibility(View.GONE);
        }

    }



}
