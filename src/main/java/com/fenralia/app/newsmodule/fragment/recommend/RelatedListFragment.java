/*
 * Runs a paged related-articles list with pull-to-refresh and load-more. initView reads the
 * component, ids, tip-off catalog and type from the fragment arguments, binds an adapter to an
 * empty list and starts the first request. Each request goes through a new
 * ComponentRelativeInvoker, which reports to RelateArticledDataCallBack. The callback replaces the
 * list on page 1, appends on later pages and sets the empty view. onRefresh and onLoadMore only
 * change page before calling getRelateNewsList again, so page must hold the wanted page before
 * each request.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RelatedListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XRefreashListView.IXListViewListener {

    private String componentId;
    private String article_id;
    private XRefreashListView mXRListView;

    private NewsListItemStyleAdaptor articlesAdapter = null;
    private ComponentRelativeInvoker componentRelativeInvoker;
    private RelateArticledDataCallBack relateArticledDataCallBack;
    /**
     * Handed to the adapter in initView, and the callback mutates this list and then notifies the
     * adapter.
     */
    private List<ArticleItem> listArticles = null;
    /**
     * page starts at 1 and perPage is fixed at 20; type is overwritten from the arguments in
     * initView.
     */
    private int page = 1, perPage = 20, type;
    private View mLoadingView;
    private View mEmptyContent;
    ComponentItem componentItem;
    /**
     * TextUtils.isEmpty treats this being null and being empty alike, so in both cases the tip-off
     * request branch is skipped.
     */
    String tipoff_catalogid = "";


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_related;
    }

    @Override
    public void initView() {

        componentItem = getFragmentArguments().getParcelable("data");
        componentId = getFragmentArguments().getString("componentId");
        article_id = getFragmentArguments().getString("article_id");
        tipoff_catalogid = getFragmentArguments().getString("tipoff_catalogid");
        type = getFragmentArguments().getInt("type");
        mXRListView = (XRefreashListView) findViewById(R.id.relatedListView);
        mXRListView.setXListViewListener(this);
        mXRListView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response reports more data.
        mXRListView.setPullLoadEnable(false);
        mLoadingView=  findViewById(R.id.mLoadingView);
        mEmptyContent= findViewById(R.id.mEmptyContent);
        CatalogItem catalogItem = new CatalogItem();
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), catalogItem);
        listArticles = new ArrayList<>();
        articlesAdapter.setListContentData(listArticles);
        articlesAdapter.listView = mXRListView;
        mXRListView.setAdapter(articlesAdapter);
        mXRListView.setOnItemClickListener(this);
        // The first request asks for page 1, because page starts at 1.
        getRelateNewsList();
    }


    public void getRelateNewsList() {
        // Both gestures stay off while a request is pending, so no second refresh or load can
        // start, and success or fault turns them back on.
        mXRListView.setPullRefreshEnable(false);
        mXRListView.setPullLoadEnable(false);
        // Each call creates a new callback and a new invoker instead of reusing the earlier ones.
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);
        // The user-specific request is used only for a logged-in user whose component type is 1004
        // or 1005. For example, a logged-in user on type 1003 falls through to the anonymous
        // branches.
        if (UserInfo.isLogin(getContext()) && componentItem != null && (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, type, page, perPage);
        } else {
            if (!TextUtils.isEmpty(tipoff_catalogid)) {
                ArticleListData datacache = new ArticleListData();
                datacache.isBaoLiaoDetailComp = true;
                // The tip-off variant sends the catalog id where the other calls send type, plus 5
                // and an ArticleListData flagged isBaoLiaoDetailComp.
                componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, tipoff_catalogid, page, perPage, 5, datacache);
            } else componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, type, page, perPage);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getRelateNewsList();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request so that the request asks for the next page, for
        // example page 2 after the first load.
        page++;
        getRelateNewsList();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count toward the list position, so they are subtracted to get the adapter
        // index, and taps outside the adapter range (headers, footers) are ignored.
        position = position - mXRListView.getHeaderViewsCount();
        if (position < 0 || position >= articlesAdapter.getCount()) return;
        ArticleItem articleItem = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), articleItem.getType(), articleItem, articlesAdapter.catalogItem);


    }

    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {


        @Override
        public void success(ArticleListData articleListData) {
            mXRListView.stopLoadMore();
            mXRListView.stopRefresh();
            // Refresh is always re-enabled, while load-more follows the server's more flag.
            mXRListView.setPullRefreshEnable(true);
            mXRListView.setPullLoadEnable(articleListData.more);
            mLoadingView.setVisibility(View.GONE);
            // When state is false, the loading view is still hidden, but the list and the empty
            // view are left as they were.
            if (articleListData.state) {
                // Page 1 (the first load or a refresh) replaces the contents, and later pages are
                // appended to them.
                if (page == 1) {
                    listArticles.clear();
                }
                listArticles.addAll(articleListData.articleList);
                articlesAdapter.notifyDataSetChanged();
                // The empty view is shown for an empty list and hidden again once content arrives.
                if (listArticles.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void fault(Object msg) {
            mXRListView.stopLoadMore();
            mXRListView.stopRefresh();
            mXRListView.setPullRefreshEnable(true);
            // After a failure, load-more stays off until a later successful response turns it back
            // on.
            mXRListView.setPullLoadEnable(false);
            mLoadingView.setVisibility(View.GONE);

        }
    }

}
