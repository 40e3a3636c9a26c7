/*
 * Loads pages of articles for the catalog id through NewsListDataInvoker. A refresh resets
 * pageIndex to 1 and load-more increments it, and each request passes the same receiver made by
 * createReceiver. success either replaces or appends adapter data and, on page 1, also sets up the
 * float window and header components; fault rolls pageIndex back and picks a state view. The
 * invoker and receiver are created in initOther and used by every request.
 */
package com.fenralia.app.newsmodule.fragment.nav2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public abstract class RecyclerListFragmentDataFromContentList<R extends ArticleListData, T extends BaseRecyclerAdapter> extends BaseRecyclerListFragment<T> implements DataInvokeCallBack<R> {

    protected NewsListDataInvoker newsListDataInvoker;
    /**
     * Created once in initOther and reused for every request, whatever the page.
     */
    private R receiver;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; fault decrements it again, so a failed page is requested
        // again on the next load-more.
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, needAd(), receiver);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, needAd(), receiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.autoRefresh(200);

        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the state is "loading"; otherwise the list restarts from
                // page 1.
                if (!(currentState.equals("loading"))) {
                    showStateView("loading", false);

                    pageIndex = 1;
                    newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, needAd(), receiver);
                }
            }
        });
    }

    @Override
    protected void initOther() {
        super.initOther();

        receiver = createReceiver();
        newsListDataInvoker = new NewsListDataInvoker(this);
        refreshLayout.autoRefresh();
    }


    protected abstract R createReceiver();

    @Override
    public void success(R data) {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        boolean isNoComponent = false;

        // Only the first page carries the float-window fields under orginData's "data" object and
        // the header components.
        if (pageIndex == 1) {
            JSONObject jsonObject = data.orginData.optJSONObject("data");

            if (FloatButtonGroup.haveFloatField(jsonObject)) {
                initFloatWin(jsonObject);
            } else {
                hideFloatWin();
            }

            // Stays false on later pages, so the no-component branch below only applies to page 1.
            isNoComponent = (data.componentItems.size() == 0);

            try {
                addComponent(data.componentItems);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // On page 1 with neither articles nor components, the empty state is shown. If components
        // exist, the header stays visible and load-more is marked as done. On later pages
        // execution falls through and appends data.articleList.
        if ((!data.state) || (data.articleList.size() == 0)) {
            recyclerView.notifyDataSetChanged();
            if (pageIndex == 1) {
                if (isNoComponent) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();

                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                return;
            }
        }

        if (pageIndex == 1) {
            // Page 1 replaces the adapter data; later pages append to it.
            recyclerAdapter.setData(data.articleList);

            if (recyclerAdapter.getData().isEmpty()) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }

            recyclerView.notifyDataSetChanged();
        } else {
            recyclerAdapter.addAll(data.articleList);
            recyclerView.notifyDataSetChanged();
        }
    }

    protected boolean needAd() {
        // Subclasses override this to request lists without ads.
        return true;
    }

    @Override
    public void fault(Object responseObject) {
        // Nothing runs once the fragment has lost its activity or been detached.
        if (getActivity() != null) {
            if (!isDetached()) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // This undoes the increment, so a failed first page gives 1 → 0 and shows
                // "network" when a response object came back, or "noContent" otherwise. A failed
                // page 3 goes back to 2 and shows no state view.
                pageIndex--;
                if (responseObject != null && pageIndex == 0) {//第一次请求失败, 显示网络不可用界面
                    showStateView("network", false);
                } else if (pageIndex == 0) {
                    showStateView("noContent", false);
                }
            }
        }
    }
}
