/*
 * Lists search results for one keyword and one content type, page by page. Data flows from
 * getInstance, or from updateKeyword, into getData. getData saves the keyword, copies keyword and
 * type onto the adapter, and asks SearchDataInvoker for a page. The invoker replies through
 * onSuccess, which replaces or appends list data, or through onError, which undoes a page step.
 * Tapping a result converts it to an ArticleItem and opens it. For one tenant it also queues a
 * browse statistic. initView must run before updateKeyword, because the invoker and the adapter
 * are created there.
 */
package com.fenralia.app.appfactory.fragment.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.http.UarStatisticsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SearchResultFragment extends BaseFragment implements DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchByesCallback {

    private RecyclerView recyclerView;
    /**
     * pageIndex is 1-based and is shared by load-more, updateKeyword, onSuccess and onError; each
     * request asks for perPage items.
     */
    private int pageIndex = 1, perPage = 10;
    private SearchDataInvoker invoker;
    private SmartRefreshLayout refreshLayout;
    private SearchResultAdapter searchResultAdapter;
    private String keyWord;
    private String type;

    /**
     * Maps one of three tab labels to a type code: an empty string, "2" or "5". Any other label
     * leaves type null, and a null label throws NullPointerException because it is switched on.
     */
    public static SearchResultFragment getInstance(String keyWord, String type) {
        SearchResultFragment resultFragment = new SearchResultFragment();
        resultFragment.keyWord = keyWord;
        switch (type) {
            case "综合":
                resultFragment.type = "";
                break;
            case "图集":
                resultFragment.type = "2";
                break;
            case "视频":
                resultFragment.type = "5";
                break;
        }
        return resultFragment;
    }

    /**
     * Going back to page 1 makes onSuccess replace the list instead of appending to it.
     */
    public void updateKeyword(String keyword) {
        keyWord = keyword;
        pageIndex = 1;
        getData(keyword);

    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(com.talberio.tools.R.id.refreshLayout);
        // The fragment is passed as the invoker's DataInvokeCallBack, together with the current
        // user's mobile value.
        invoker = new SearchDataInvoker(this, UserInfo.getUserInfo(getActivity()).mobile);

        // Order matters: initRecycler creates the adapter that getData writes to, and initRefresh
        // attaches load-more before the first request.
        showStateView("loading", false);
        initRecycler();
        initRefresh();
        getData(keyWord);
    }

    private void getData(String keyword) {
        // A null or empty keyword sends no request and changes no state.
        if (!TextUtils.isEmpty(keyword)) {
            invoker.saveSeachData(keyword);
            searchResultAdapter.keyWord = keyword;
            searchResultAdapter.type = type;
            // Results come back to this fragment's onSuccess or onError as a SearchByesCallback.
            invoker.searchByesList(keyword, type, pageIndex, perPage, this);
        }
    }

    private void initRefresh() {
        // Pull-to-refresh is off, so new pages come only from load-more. Load-more raises
        // pageIndex before requesting, and onError lowers it again if that request fails.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                getData(keyWord);
            }
        });

    }


    private void initRecycler() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultAdapter = new SearchResultAdapter(R.layout.adaptor_search_result);
        searchResultAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        searchResultAdapter.bindToRecyclerView(recyclerView);
        // The empty view is inflated without a parent. Its image is loaded from the server's
        // no-content URL, with the bundled no_content drawable passed to GlideUtils as well.
        View emptyNew = LayoutInflater.from(getActivity()).inflate(R.layout.empty_new, null);
        ImageView emptyImage = emptyNew.findViewById(R.id.imageView);
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNoContent(), emptyImage, null, getResources()
                .getDrawable(R.drawable.no_content));
        searchResultAdapter.setEmptyView(emptyNew);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter holding only SearchByesitem objects, which
                // onSuccess fills from result.data.getMeta().
                SearchByesitem searchByesitem = (SearchByesitem) adapter.getData().get(position);
                ArticleItem articleItem = new ArticleItem();
                if (null != searchByesitem) {
                    articleItem.setType(searchByesitem.type);
                    articleItem.setTitle(searchByesitem.title);
                    articleItem.setUrl(searchByesitem.url);
                    articleItem.setLogo(searchByesitem.logo);
                    articleItem.setId(searchByesitem.docId);
                    articleItem.setReferTarget(searchByesitem.ReferTarget);
                    articleItem.setCatalogId(searchByesitem.catalogId);
                    String content_list_images = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images();
                    // Big-image style is chosen only when the server config value
                    // content_list_images equals "4".
                    articleItem.isBigImageStyle = content_list_images.equals("4");
                    // An empty CatalogItem is passed because a search result belongs to no opened
                    // catalog.
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), searchByesitem.type, articleItem, new CatalogItem());

                    // Browse statistics are sent only when the tenantid resource equals "sydst".
                    if ("sydst".equals(getResources().getString(R.string.tenantid))) {
                        PageInfoBean pageInfoBean = new PageInfoBean();
                        // channelId starts empty, so it always takes the catalog id's string form;
                        // "0" is used only if that string is empty.
                        String channelId = "";
                        if (TextUtils.isEmpty(channelId)) {
                            channelId = "" + articleItem.getCatalogId();
                        }
                        if (TextUtils.isEmpty(channelId)) {
                            channelId = "0";
                        }
                        pageInfoBean.setChannelId(channelId);
                        pageInfoBean.setContentId("" + articleItem.getId());
                        pageInfoBean.setContentType(articleItem.getType());
                        pageInfoBean.setPubTime(searchByesitem.publishdate_format);
                        pageInfoBean.setTitle(articleItem.getTitle());
                        pageInfoBean.setUrl(articleItem.getUrl());
                        // The statistics call is queued through SdkRun.addTask instead of being
                        // made inside the click handler.
                        SdkRun.addTask(() -> {
                            UarStatisticsUtils.statisticsBrowseOpen(pageInfoBean, null);

                        });

                    }
                }
            }
        });

    }

    @Override
    public void onSuccess(SearchByesItemResult result) {
        // Both indicators are finished up front; for a page with more data, finishLoadMore runs
        // again below.
        closeStateView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (null != result) {

            // Page 1 replaces the list and later pages append to it. For example, after pages 1
            // and 2 of 10 items each, the list holds 20.
            if (pageIndex == 1) {
                searchResultAdapter.getData().clear();
                searchResultAdapter.getData().addAll(result.data.getMeta());
            } else {
                searchResultAdapter.getData().addAll(result.data.getMeta());

            }
            // When the result has more data, load-more stays available; otherwise the layout is
            // marked as having no more data, so further load-more is not offered.
            if (result.haveMore()) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A null result empties the list, so the adapter shows its empty view.
            searchResultAdapter.getData().clear();
        }
        // The data list was changed in place, so one full refresh tells the RecyclerView about
        // every change.
        searchResultAdapter.notifyDataSetChanged();

    }

    @Override
    public void onError() {
        // On failure the list is left unchanged and a load-more page number is stepped back, so
        // the retry asks for the same page; the loading and refresh indicators are stopped.
        closeStateView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Left empty: search results are handled only through onSuccess and onError.
     */
    @Override
    public void success(SearchMsgReciver object) {
    }

    @Override
    public void fault(Object object) {

    }

    /**
     * Supplies the layout that holds the loading view, the refresh layout and the RecyclerView
     * found in initView.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_search_result;
    }
}
