/*
 * Shows one album's detail page: a banner with the album logo and name, and below it a grid of the
 * album's articles, loaded page by page through TopicListDataInvoker. initView builds both as
 * header views and detaches the list's own adapter, so the grid inside the header carries the
 * articles. Grid taps open the chosen article. The callback resets the banner and list on page 1
 * and appends on later pages.
 */
package com.fenralia.app.newsmodule.fragment.album;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.TopicListDataInvoker;
import com.fenralia.app.newsmodule.view.ResizeLoadImageBanner;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 点播专辑的专辑详情页面
 */
public class VodAlbumItemDetailFragment extends BaseNewsListFragment {
	protected NetImageBannerX banner;
	JingHuaItemViewHolder albumItemHolder;
	@Override
	public void initView() {
		super.initView();
		adaptor = new JingHuaGridItemAdaptor(getActivity());

		View albumItemHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_album_itemgridview, null);
		albumItemHolder = new JingHuaItemViewHolder(albumItemHeaderView);
		// The strip beside the title uses the server-configured main color, the same value the
		// banner uses for its focus color.
		albumItemHolder.leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
		albumItemHolder.catalogName.setText(R.string.wanqijiemu);
		albumItemHolder.moreNews.setVisibility(View.GONE);
		albumItemHolder.jinghuaItemGridView.setOnItemClickListener(this);
		albumItemHolder.jinghuaItemGridView.setAdapter(adaptor);

		{
			banner = new ResizeLoadImageBanner(getActivity());
			int currentFocusItemColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
			banner.currentFocusItemColor = currentFocusItemColor;
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The banner height scales with screen width. For example, a 1080 px wide screen and a
			// delta of 0.5 give 540 px, and the cast drops any fraction.
			banner.defaultHeight = (int) ((metrics.widthPixels)
					 * banner.DefaultDelta);
			// Index 0 puts the banner above whatever the container already holds, and the album
			// header added later goes below it.
			headerViewContainer.addView(banner, 0);
			banner.dotContainer.setVisibility(View.GONE);
			banner.currentImage.setVisibility(View.GONE);
		}
		// The list shows no rows of its own, because the articles are bound to the grid in the
		// header instead.
		mCatalogContentItemListView.setAdapter(null);

		headerViewContainer.addView(albumItemHeaderView);
		matchLBSCataglogId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position < 0) return;
		ArticleItem articleItem = (ArticleItem) adaptor.getItem(position);
		// This clears the catid on the fragment's shared catalogItem, so the change persists for
		// every later click and load that reads it.
		catalogItem.setCatid("");
		NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem,  catalogItem);
	}

	@Override
	protected void initDataInvoker() {
		dataInvoker = new TopicListDataInvoker(dataCallback);

	}

	@Override
	protected void getNewsListData() {
		((TopicListDataInvoker) dataInvoker).getTopicDetailById(catalogID,pageNum,pageSize);
	}

	@Override
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		return AlbumItemDataInvokeCallBack.class;
	}

	public class  AlbumItemDataInvokeCallBack extends BaseDataInvokeCallBack<TopicDetailDataReciver>{
		@Override
		public void success(TopicDetailDataReciver data) {
			// Returning here skips every state change, including resetting isLoading.
			if(adaptor==null) return;
			isLoading=false;
			String logo = data.logo;
			String name = data.name;
			// Page 1 means a refresh: the banner is rebuilt with a single item, and old articles
			// are cleared before the new ones are added.
			if(pageNum==1){
				mXSmartRefreshLayout.finishRefresh();
				banner.cleanAll();
				banner.addItem(logo, name, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
				banner.updateLayout();
				if(adaptor.getListContentData()!=null){
					adaptor.getListContentData().clear();
				}
			}

			if(data.more){
				mXSmartRefreshLayout.finishLoadMore();
			}else{
				mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
			}
			// The first response's list becomes the adapter's list, and later pages are appended
			// to it.
			if(adaptor.getListContentData()==null){
				adaptor.setListContentData(data.articleList);
			}else{
				adaptor.getListContentData().addAll(data.articleList);
			}
			adaptor.notifyDataSetChanged();
			// When state is false, the no-content view replaces the list, and the banner is hidden
			// with INVISIBLE, which still keeps its space.
			if(!data.state){
				showStateView("noContent",false);
				banner.setVisibility(View.INVISIBLE);
			}else{
				closeStateView();
				banner.setVisibility(View.VISIBLE);
			}
		}


	}
}
