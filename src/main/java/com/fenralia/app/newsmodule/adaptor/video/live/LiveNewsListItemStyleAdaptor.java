/*
 * Binds each item of a live catalog list. setNewsTypeViewHolderData takes the LiveNewsViewHolder
 * cached in the item layout's tag, or creates one with the adapter's PlayClickListener.
 * setViewHolderData then shows one of three styles: extra for a catalog of type "6" with a
 * positive style, CMS when the item's custom style applies, or default. Each ViewStub is inflated
 * on first use, and the inflated view replaces it in the holder field.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class LiveNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

	/**
	 * Stays null unless the three-argument constructor is used; it is passed to every view holder
	 * created afterwards.
	 */
	PlayClickListener playClickListener;

	public LiveNewsListItemStyleAdaptor()
	{
	}

	public LiveNewsListItemStyleAdaptor(Context context) {
		super(context);
	}


	public LiveNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
		super(context,catalogItem);
		this.playClickListener = playClickListener;
	}

	@Override
	protected void setNewsTypeViewHolderData(ViewGroup newsItemLayout, ArticleItem articleItem, int newstype) {
		LiveNewsViewHolder viewHolder = (LiveNewsViewHolder) newsItemLayout.getTag();
		if (viewHolder == null) {
			viewHolder = new LiveNewsViewHolder(newsItemLayout,playClickListener);
			newsItemLayout.setTag(viewHolder);
		}

		setViewHolderData(newsItemLayout,viewHolder, articleItem);
	}

	public void setViewHolderData(View newsItemLayout,LiveNewsViewHolder viewHolder, ArticleItem articleItem) {
		// Stays 0, which selects the default path, when catalogItem is null or its type is not
		// "6"; for example, type "6" with catalog style 2 gives 2 and the extra path.
		int mCatalogStyle = 0;
		if(catalogItem != null ){
			if("6".equals(catalogItem.getCatalog_type()))
			{
				mCatalogStyle = catalogItem.getCatalogStyle();
			}
		}
		 // Hidden first so a recycled row does not keep the CMS style of its previous item;
		 // setCMSFieldStyle below may show it again.
		 viewHolder.cmsFieldStyleHolder.hide();
		if (mCatalogStyle > 0) {
			viewHolder.extraLiveStyle.setVisibility(View.VISIBLE);
			viewHolder.defaultLiveStyle.setVisibility(View.GONE);
			viewHolder.hideExtraStleAllChildView();
			setExtraLiveStyleItemData(viewHolder.extraStyleHolder, articleItem);
		} else {
			if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
				// On true the method returns without touching the default or extra containers.
				if(viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)){
					return;
				}
			}
			viewHolder.extraLiveStyle.setVisibility(View.GONE);
			viewHolder.defaultLiveStyle.setVisibility(View.VISIBLE);
			viewHolder.shanShiPinStyle.setVisibility(View.GONE);
			viewHolder.hideDefaultStyleAllChildView();
			// After the first inflation the field holds the inflated view, so this branch runs
			// once per holder.
			if (viewHolder.baseLiveStyleLayout instanceof  ViewStub) {
				viewHolder.baseLiveStyleLayout =   ((ViewStub) viewHolder.baseLiveStyleLayout).inflate();
				viewHolder.initDefaultStyleHolder();
			}
			setBaseNewsItemData((ViewGroup) viewHolder.baseLiveStyleLayout, viewHolder.defaultStyleHolder, articleItem);
		}
	}

	/**
	 * Reads the catalog style again without the type check; 1 selects the first layout, and any
	 * other value selects the second. Setting the sibling layout to GONE works even on a stub that
	 * was never inflated.
	 */
	public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder extraStyleHolder, ArticleItem articleItem){
		int style = 0;
		if(catalogItem != null)
			style = catalogItem.getCatalogStyle();


		if (style == 1) {
			if (extraStyleHolder.extraLiveStyle1Layout instanceof ViewStub) {
				extraStyleHolder.extraLiveStyle1Layout = ((ViewStub) extraStyleHolder.extraLiveStyle1Layout).inflate();
				extraStyleHolder.initExtraStyle1LayoutHolder();
			}
			extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
			extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.GONE);
			extraStyleHolder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(articleItem);
		} else {
			extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.GONE);
			if (extraStyleHolder.extraLiveStyle2Layout instanceof ViewStub) {
				extraStyleHolder.extraLiveStyle2Layout = ((ViewStub) extraStyleHolder.extraLiveStyle2Layout).inflate();
				extraStyleHolder.initExtraStyle2LayoutHolder();
			}

			extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);
			extraStyleHolder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(articleItem);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_live_collection;
	}

	@Override
	public int getLayoutResID(ArticleItem item) {
		int type = item.getType();
		switch (type){
			case 3:
				return R.layout.aappfactory_itemliststyle_live_collection;

			case  1001011:
			case  10086:
				return super.getLayoutResID(item);
				default:
					return R.layout.aappfactory_itemliststyle_live_collection;
		}

	}

}
