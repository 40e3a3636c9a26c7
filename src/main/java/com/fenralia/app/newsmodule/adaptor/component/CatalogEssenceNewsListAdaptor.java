/*
 * Binds group-photo news rows for a catalog by reusing the shared group-photo adaptor and holder
 * through small subclasses. For each row view, setGroupImgNewsHolderData creates a pairing of a
 * CatalogEssencePhotoNewsAdaptor with a CatalogEssenceGroupNewsHolder once and keeps it in the
 * view's tag, so later binds reuse it. The holder in turn caches its multiple-image sub-holder in
 * the tag of its multiple-image layout, so recycled views do not build their holders again.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;

public class CatalogEssenceNewsListAdaptor extends NewsListItemStyleAdaptor {
    /**
     * Sub-holder for the multiple-image layout. Its only override defers to the parent behaviour
     * unchanged.
     */
    class MutipleImgHolder extends GroupPhotoNewsDefaultStyle4MutipleImgModeHolder {

        public MutipleImgHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem articleItem, Context context, boolean isHorionalTopic) {
              super.setPhotoGroupBaseStyleOnlyTitle(articleItem,context,isHorionalTopic);
        }
    }

    class CatalogEssenceGroupNewsHolder extends PhotoImageNewsViewHolder{

        public CatalogEssenceGroupNewsHolder(View itemView) {
            super(itemView);
        }

        /**
         * Creates the MutipleImgHolder only when the layout's tag is empty, then always reads it
         * back from the tag. A recycled layout keeps the holder it already carries.
         */
        @Override
        public void initMutipleImgHolder() {
            if(basePhotoGroupMutilpleImgLayout.getTag()==null){
                defaultStyle4MutipleImgModeHolder = new MutipleImgHolder(basePhotoGroupMutilpleImgLayout);
                basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
            }
            defaultStyle4MutipleImgModeHolder = (MutipleImgHolder)basePhotoGroupMutilpleImgLayout.getTag();
        }

    }

    /**
     * Inner adaptor used as the binder for group-photo rows. It changes only the list style value
     * it reports.
     */
    class CatalogEssencePhotoNewsAdaptor extends GroupPhotoNewsListItemStyleAdaptor{

        public CatalogEssencePhotoNewsAdaptor() {
            super();
        }

        public CatalogEssencePhotoNewsAdaptor(Context context, CatalogItem it) {
            super(context, it);

        }

        public CatalogEssencePhotoNewsAdaptor(Context context) {
            super(context);
        }

        @Override
        public String getNewsTypeListStyle() {
            return "3";
        }
    }

    public CatalogEssenceNewsListAdaptor(){
        super();
    }

    public CatalogEssenceNewsListAdaptor(Context context){
        super(context);
    }

    public CatalogEssenceNewsListAdaptor(Context context,CatalogItem it){
        super(context,it);
    }

    @Override
    public void setViewHolderData(View view,int pos,int viewType) {
        super.setViewHolderData(view,pos,viewType);
    }

    @Override
    public void setGroupImgNewsHolderData(View view, int pos, int viewType) {
        // An untagged view has not yet been bound here. The ViewHolder created below links the
        // inner adaptor and holder, and the casts that follow expect exactly that tag.
        if(view.getTag()==null){
            com.fenralia.app.reslib.util.ViewHolder viewHolder = new com.fenralia.app.reslib.util.ViewHolder();
            CatalogEssencePhotoNewsAdaptor holderBase = new CatalogEssencePhotoNewsAdaptor(mContext,catalogItem);
            CatalogEssenceGroupNewsHolder holderBaseInner = new CatalogEssenceGroupNewsHolder(view);
            viewHolder.setAdaptor(holderBase);
            viewHolder.setHolder(holderBaseInner);
            view.setTag(viewHolder);
        }
        com.fenralia.app.reslib.util.ViewHolder outter =(com.fenralia.app.reslib.util.ViewHolder)view.getTag();
        CatalogEssenceGroupNewsHolder nextHolder = (CatalogEssenceGroupNewsHolder )outter.getHolder();
        CatalogEssencePhotoNewsAdaptor nextAdaptor = (CatalogEssencePhotoNewsAdaptor)outter.getAdaptor();
        // The catalog item is copied in on every bind, not only at creation. A reused view
        // therefore follows this adaptor's current catalogItem before its style is set and the
        // item at pos is bound.
        nextAdaptor.catalogItem = catalogItem;
        nextAdaptor.setNewsListStyle();
        nextAdaptor.setViewHolderData(view,nextHolder,getItem(pos));

    }
}
