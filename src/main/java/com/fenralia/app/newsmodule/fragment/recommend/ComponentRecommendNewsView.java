/*
 * Shows a list of recommended articles under a styled title bar. setTitleStyles paints the title
 * with the app's main color, or with the configured top color when the main color is white.
 * onDataSuccess gives each article a shared style and the inherited showSwitch, builds a fresh
 * NewsListItemStyleAdaptor and makes the view visible. Taps open the tapped article through
 * NewsItemClickUtils, using the adapter's catalog item.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CMSFieldStyle;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class ComponentRecommendNewsView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {

    private ListView articleListView = null;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    /**
     * One style instance shared by every article this view shows.
     */
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();

    public ComponentRecommendNewsView(Context context) {
        super(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.component_related_recommendation;
    }

    @Override
    public void initOtherViews() {
        articleListView = (ListView) Utility.findViewById(mRootView, R.id.articleListView);
        mRootView.findViewById(R.id.qingdao_separate).setVisibility(View.GONE);
    }

    @Override
    public void setMoreStyle(ComponentItem data) {
        super.setMoreStyle(data);

    }


    @Override
    public void setTitleStyles(ComponentItem data) {
        super.setTitleStyles(data);
        int margintb = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int marginlr = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);

        mTextTitle.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
        mTextTitle.setTextColor(Color.WHITE);

        // Alignment value 2 hides the whole title view.
        if (data.getText_align() == 2) {
            mTitleView.setVisibility(View.GONE);
        }
        mTopDownViewLine.setVisibility(View.GONE);
        // White text on a white main color would not show, so the background switches to the
        // content_show_top_color value. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor() == Color.WHITE) {
            String navigate_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getContent_show_top_color();
            Log.i("navigate_color", "navigate_color selected " + navigate_color);
            mTextTitle.setTextColor(Color.WHITE);
            mTextTitle.setBackgroundColor(Color.parseColor(navigate_color));
        }
    }

    @Override
    public void onDataSuccess(ArticleListData articleListData) {
        List<ArticleItem> articles = articleListData.articleList;
        // Null or empty results return early and leave the view's visibility unchanged.
        if (articles == null || articles.size() == 0) {
            return;
        }
        for (ArticleItem item : articles) {
            item.setCmsCustomStyle(cmsFieldStyle);
            item.mShowSwitch = showSwitch;
        }
        mRootView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        CatalogItem catalogItem = new CatalogItem();

        // A new adapter with an empty CatalogItem is created on every successful load rather than
        // reused.
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        articlesAdapter.isEssenceList = true;
        articlesAdapter.isNewsDetailRecommend = true;
        articlesAdapter.microLiveListAdapter.isappfacDetailUse = true;
        articlesAdapter.setListContentData(articles);
        // Looks the list view up again if initOtherViews did not set it.
        if (articleListView == null) {
            articleListView = (ListView) Utility.findViewById(mRootView, R.id.articleListView);
        }
        articleListView.setAdapter(articlesAdapter);
        articlesAdapter.notifyDataSetChanged();
        articleListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem articleItem = articlesAdapter.getItem(position);

        // Opens with the article's own type and the adapter's catalog item.
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);
    }

    /**
     * Failures are ignored, and the view keeps its current state.
     */
    @Override
    public void onDataFault(Object obj) {

    }


}
