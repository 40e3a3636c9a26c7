/*
 * Shows a list of related articles inside a host view supplied by BaseComponentRelatedView. Once
 * onDataSuccess receives a non-empty list, each article gets the shared style and a default show
 * switch, the view is made visible, and a new adapter flagged for detail-page recommendation is
 * bound to the list. Tapping a row hands that article and the adapter's catalog to
 * NewsItemClickUtils to open it. onItemClick depends on onDataSuccess having run first, because
 * only onDataSuccess creates the adapter.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

public class ComponentRelatedNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {

    private ListView articleListView = null;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    /**
     * One style instance is created with the view and attached to every article that onDataSuccess
     * receives, so all items share the same object.
     */
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();

    public ComponentRelatedNewsView(Context context) {
        super(context);
    }


    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation_new;
    }

    @Override
    public void initOtherViews() {
        // Hides the separator view inherited from the base layout, which this variant does not
        // use.
        qingdao_separate.setVisibility(View.GONE);
        articleListView = (ListView) Utility.findViewById(mRootView, R.id.articleListView);
    }

    @Override
    public void onDataSuccess(ArticleListData data) {
        List<ArticleItem> articleList = data.articleList;
        // A null or empty list returns without changing visibility or binding anything, so the
        // view keeps whatever state it already had.
        if (articleList != null && articleList.size() != 0) {
            for (ArticleItem articleItem : articleList) {
                articleItem.setCmsCustomStyle(cmsFieldStyle);
                // Only items with no switch of their own take the view-wide showSwitch, so a value
                // already on the article is kept.
                if(articleItem.mShowSwitch == null){
                    articleItem.mShowSwitch = showSwitch;
                }
            }
            mRootView.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
            CatalogItem catalogItem = new CatalogItem();
            // A new adapter is built on every successful load and replaces the previous one, built
            // on an empty CatalogItem that onItemClick later passes on as the catalog.
            articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
            articlesAdapter.isEssenceList = true;
            articlesAdapter.isNewsDetailRecommend = true;
            //详情页使用的微电台样式标识
            articlesAdapter.microLiveListAdapter.isappfacDetailUse = true;
            articlesAdapter.setListContentData(articleList);
            // Looks the list up again in case initOtherViews has not yet found it in the root
            // view.
            if (articleListView == null) {
                articleListView = (ListView) Utility.findViewById(mRootView, R.id.articleListView);
            }
            articleListView.setAdapter(articlesAdapter);
            articlesAdapter.notifyDataSetChanged();
            // The click listener is set only here, after the adapter exists, so no row can be
            // tapped before articlesAdapter is assigned.
            articleListView.setOnItemClickListener(this);

        }
    }

    @Override
    public void onDataFault(Object obj) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the adapter index.
        ArticleItem articleItem = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);
    }

}
