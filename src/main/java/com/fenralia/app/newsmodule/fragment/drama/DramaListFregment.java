/*
 * Drama catalog list that picks its row adaptor from the catalog style, hides the banner for any
 * positive style, and retags every loaded article as type 14 before the inherited list handling
 * runs. The parent gets DramaListCallBack from getDataInvokeCallBackClass, so its data loading
 * sends results through that callback.
 */
package com.fenralia.app.newsmodule.fragment.drama;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.drama.DramanewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class DramaListFregment extends NewsListWidthBannerFragment {
    @Override
    public void initView() {
        super.initView();
        // The drama adaptor is the default, and only style 51 swaps in the big-image adaptor, so
        // exactly one of the two is attached below.
        adaptor = new DramanewsListItemStyleAdaptor(getActivity(), catalogItem);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {

        int catalogStyle = 0;
        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }
        // A null catalogItem leaves the style at 0, so the parent banner is added; a positive
        // style such as 51 sets haveBanner to false and skips it.
        if (catalogStyle > 0) {
            //        无轮播
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return DramaListCallBack.class;
    }

    /***
     * 列表页面数据刷新
     */
    public class DramaListCallBack extends NewsListWidthBannerFragment.NewsListDataInvokeCallBack {

        @Override
        public void success(ArticleListData data) {
            // A null article list skips retagging and still goes to the parent handler.
            if (data.articleList != null) {
                for (ArticleItem articleItem : data.articleList) {
                    // The type is set before super.success, so the parent only ever sees retagged
                    // items.
                    articleItem.setType(14);
                }
            }
            super.success(data);
        }
    }
}
