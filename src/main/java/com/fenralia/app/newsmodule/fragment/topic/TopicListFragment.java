/*
 * Shows a topic article list with an optional banner, based on NewsListWidthBannerFragment.
 * initView picks the adapter from the catalog style, and addBanner keeps the banner only when that
 * style is 0 or less. The callback sets up the float window, the component header and the banner
 * on page 1, moving the first articles into the banner, and then appends the rest to the adapter.
 * Article types other than 1001011 are changed to 8 both on load and on tap before
 * NewsItemClickUtils opens them.
 */
package com.fenralia.app.newsmodule.fragment.topic;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONObject;

public class TopicListFragment extends NewsListWidthBannerFragment {


    @Override
    public void initView() {
        super.initView();
        adaptor = new TopicNewsListItemStyleAdaptor(getActivity(), catalogItem);
        // Catalog style 51 replaces the topic adapter with BigImageNoSliceLineAdaptor, which also
        // receives this fragment.
        if (catalogItem.getCatalogStyle() == 51)
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        mCatalogContentItemListView.setAdapter(adaptor);

    }


    @Override
    protected void addBanner() {
        // A null catalog counts as style 0.
        int style = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        // Any positive style turns the banner off. For example, style 51 has no banner, while
        // style 0 uses the base banner.
        if (style > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted to get the adapter index, and a negative result (a header
        // tap) is ignored.
        position = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }

        ArticleItem articleItem = (ArticleItem) adaptor.getItem(position);
        // The parent id is cleared and the type is forced to 8 unless it is 1001011, before the
        // article is opened.
        articleItem.setParentId(null);
        if (articleItem.getType() != 1001011) {
            articleItem.setType(8);
        }
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);

    }


    @Override public void onClick(NetImageBanner netImageBanner, int position, Object item) {
        // The banner position is used as the index into bannerData.
        ArticleItem newsitem = bannerData.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), newsitem.getType(), newsitem, catalogItem);
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicListInvokeCallBack.class;
    }

    public class TopicListInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {


        @Override
        public void success(ArticleListData messageReciver) {
            if (adaptor == null) return;
            isLoading = false;
            // optJSONObject yields null when the response has no "data" object.
            JSONObject data = messageReciver.orginData.optJSONObject("data");
            if (pageNum == 1) {

                // The float window is only set up or hidden on page 1, so later pages leave it
                // unchanged.
                if (FloatButtonGroup.haveFloatField(data))
                    initFloatWin(data);
                else
                    hideFloatWin();
            }
            // Applies the same type rule as onItemClick to every loaded item.
            for (ArticleItem item : messageReciver.articleList) {
                if (item.getType() != 1001011) {
                    item.setType(8);
                }
            }
            if (pageNum == 1) {//首页加载
                mXSmartRefreshLayout.finishRefresh();
                // The component-31 header is added only when the components need it and the banner
                // is enabled.
                if (needAddComponent31(messageReciver.componentItems) && haveBanner)
                    addComponent31Header(messageReciver);
                componetContainer.updateComponent(messageReciver.componentItems);
                //如果有了plus数据 则不使用自己的banner数据显示轮滚
                if (haveBanner && !needRemoveSelfBanner(messageReciver.componentItems)) {
                    bannerData.clear();
                    // Moves the first min(article count, maxBannerSize) articles out of the list
                    // into the banner, so they are not shown twice. For example, with 12 articles
                    // and maxBannerSize 5, 5 go to the banner and 7 to the list.
                    int addSize = messageReciver.articleList.size() >= maxBannerSize ? maxBannerSize : messageReciver.articleList.size();
                    for (int i = 0; i < addSize; i++) {
                        bannerData.add(messageReciver.articleList.remove(0));
                    }
                    refreshBanner();
                } else if(banner != null) {
                    // Without its own banner data, the banner collapses to zero height and is
                    // emptied.
                    banner.defaultHeight = 0;
                    banner.cleanAll();
                    banner.updateLayout();
                }
                // Clearing happens after the banner items are taken, so only the remaining
                // articles are appended below.
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
            }
            if (messageReciver.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(messageReciver.articleList);
            } else adaptor.getListContentData().addAll(messageReciver.articleList);

            adaptor.notifyDataSetChanged();
            //如果没有数据
            if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)
                    && messageReciver.componentList.size() == 0) {
                // The no-content view is shown only when the banner, the list and the component
                // list are all empty.
                showStateView("noContent", false);
            } else {

                closeStateView();

            }

        }
    }

}
