/*
 * Binds micro-live articles into list rows, choosing among a CMS custom style, a big-image style,
 * a micro-live list style, a short-video style and the default image-text style. The choice
 * follows the server's micro-live list style number together with the isMicroLiveList,
 * isEssenceList and isappfacDetailUse flags, and each row keeps its MicroLiveHolder in its tag so
 * sub-layouts are inflated only once. getLayoutResID(item) gives this adapter's collection layout
 * to every item type except two, which keep the base adapter's choice.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveListAdapter extends BaseNewsListStyleItemAdaptor {

    public MicroLiveListAdapter() {

    }

    public MicroLiveListAdapter(Context context) {
        super(context);
    }

    public MicroLiveListAdapter(Context context, CatalogItem channel) {
        super(context,channel);
    }

    public MicroLiveListAdapter(Context context, CatalogItem channel,boolean isML) {
        super(context,channel);
        // Passing true makes setViewHolderData skip the CMS custom style check.
        this.isMicroLiveList = isML;
    }

    /**
     * Set only through the four-argument constructor, so it is false otherwise.
     */
    public boolean isMicroLiveList = false;
    @Override
    public void setNewsTypeViewHolderData(ViewGroup baseView, ArticleItem item, int position) {

        MicroLiveHolder SnapImgTxtListViewHolder = null;
        // A tag of another type is ignored and replaced by a new holder, since the instanceof
        // check guards the cast.
        if(baseView.getTag() != null && baseView.getTag() instanceof MicroLiveHolder) {
            SnapImgTxtListViewHolder = (MicroLiveHolder) baseView.getTag();
        }

        if (SnapImgTxtListViewHolder == null) {
            SnapImgTxtListViewHolder = new MicroLiveHolder(baseView);
            baseView.setTag(SnapImgTxtListViewHolder);
        }

        setViewHolderData(baseView, SnapImgTxtListViewHolder, item);
    }

    /**
     * Public flag read on each bind; it only changes the outcome when the style number is 3.
     */
    public boolean isappfacDetailUse = false;

    public void setViewHolderData(View view, MicroLiveHolder viewHolder, ArticleItem item){
        // Hidden first so a recycled row drops any old custom style before deciding again.
        viewHolder.cmsFieldStyleHolder.hide();
        // When the CMS style applies, the base image-text layout is hidden and no other style is
        // bound for this item.
        if (! isMicroLiveList && item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0&&viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(item)) {

            viewHolder.baseImgTxtLayout.setVisibility(View.GONE);

            return;
        }

        // Style 3 outside essence lists: with isappfacDetailUse false the big-image style is used,
        // and with it true the micro-live list layout is used, since the outer test already rules
        // out isEssenceList.
        if(!isEssenceList&& AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live()==3){

            if(!isEssenceList&&!isappfacDetailUse){

                viewHolder.initBigStyleHolder();

                viewHolder.microLiveBigImageStyleHolder.setData(item);

            }else{

                // On the first inflate the holder is created and bound straight away.
                if (viewHolder.microLiveListLayout instanceof ViewStub) {

                    viewHolder.microLiveListLayout = ((ViewStub) viewHolder.microLiveListLayout ).inflate();

                    viewHolder.initMicroLiveStyleHolder();

                    viewHolder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) viewHolder.microLiveListLayout, item, showComment, isLeftImgMode);

                }else{

                    // Already inflated by an earlier bind, so it is only made visible again and
                    // rebound.
                    viewHolder.microLiveListLayout.setVisibility(View.VISIBLE);

                    viewHolder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) viewHolder.microLiveListLayout, item, showComment, isLeftImgMode);

                }

            }

        }
        else if (!isEssenceList&&AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live()==4){

            viewHolder.initShanShiPinStyle();
            viewHolder.shanShiPinStyle.setVisibility(View.VISIBLE);

            viewHolder.shanShiPinVideoStyle.setBaseNewsItemData(item,showComment,isLeftImgMode);

        }
        else {

            // Every other case, including essence lists with any style number, uses the default
            // image-text layout, inflated and given its holder on first use.
            if (viewHolder.baseImgTxtLayout instanceof ViewStub) {

                viewHolder.baseImgTxtLayout = ((ViewStub) viewHolder.baseImgTxtLayout).inflate();

                viewHolder.initBaseStyleHolder();

            }

            viewHolder.baseImgTxtLayout.setVisibility(View.VISIBLE);

            // The base adapter binds with the MicroLiveDefaultStyleHolder, which reads the
            // micro-live style number as its list style.
            setBaseNewsItemData((ViewGroup) viewHolder.baseImgTxtLayout, viewHolder.defaultStyleHolder, item);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_microlive_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem item) {
        // only these two types fall back to the base layout choice
        switch (item.getType()){
            case  10086:
            case  1001011:
                return super.getLayoutResID(item);
            // Every other type gets the micro-live collection layout from getLayoutResID().
            default:return getLayoutResID();
        }
    }
}
