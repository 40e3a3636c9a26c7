/*
 * Adapts a list of ArticleItems into a recommendation list that has two row kinds. getItemViewType
 * maps type 1001011 to view type 1 and everything else, a null item included, to 0. getView
 * inflates the matching layout only when no recycled row is given, then setViewData binds the row.
 * For kind 0 it uses a RecommentBigImgDefaultStyleHolder carrying the play listener, and for kind
 * 1 an AdvStyleCollectionHolder. Either holder is cached in the row's tag.
 */
package com.fenralia.app.newsmodule.adaptor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * 视频列表的推荐列表
 */
public class BigImgRecommendListAdaptor extends NewsListItemBaseAdaptor<ArticleItem> {

	public BigImgRecommendListAdaptor(){

	}

	public BigImgRecommendListAdaptor(Context context) {
		super(context);
	}

    /**
     * catalogItem is the inherited field. playClickListener is handed to each default-style holder
     * created later, so a holder built before this is set would not have it.
     */
    public BigImgRecommendListAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
		this(context);
		this.catalogItem = catalogItem;
		this.playClickListener = playClickListener;
	}

	private PlayClickListener playClickListener;






	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied as layout params.
			convertView  = LayoutInflater.from(mContext).inflate(getLayoutResID(getItemViewType(position)), null);
		}
		setViewData(getItem(position), convertView);

		return convertView;
	}


	public void setViewData(ArticleItem articl, View convertView) {
		// 1001011 is the advertisement item type
		if (articl.getType() != 1001011) {
			// The cast relies on the list recycling only rows of the same view type, which
			// getItemViewType and getViewTypeCount provide.
			RecommentBigImgDefaultStyleHolder holder = (RecommentBigImgDefaultStyleHolder) convertView.getTag();
			if (holder == null) {
				holder = new RecommentBigImgDefaultStyleHolder(convertView,playClickListener);
				convertView.setTag(holder);
			}
			holder.setItemViewData(articl);
		} else {
			AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder) convertView.getTag();
			if (holder == null) {
				holder = new AdvStyleCollectionHolder(convertView);
				convertView.setTag(holder);
			}
			holder.setItemAdvData(articl );
		}
	}


	@Override
	public int getItemViewType(int position) {
		ArticleItem articleItem = getItem(position);
		if (articleItem != null && articleItem.getType() == 1001011) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must cover every value getItemViewType returns (0 and 1), because the list requires
		// each view type to be below this count.
		return 2;
	}



	/**
	 * For example, view type 1 gives the collection layout, and 0 or any other value gives the
	 * big-image layout.
	 */
	public int getLayoutResID(int viewType) {
		int resId;
		switch (viewType) {
			case 1:
				resId = R.layout.aappfactory_itemliststyle_advitemstyle_collection;
				break;
			default:
				resId = R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
				break;
		}
		return resId;
	}
}
