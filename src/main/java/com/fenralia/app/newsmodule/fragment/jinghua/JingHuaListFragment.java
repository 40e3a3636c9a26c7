/*
 * Featured-channel list that replaces the parent's view setup and data loading with its own
 * adaptor, invoker and callback. initView restores the catalog from fragment arguments or saved
 * state, sets up pull-to-refresh with load-more off, and wires a retry image that calls onRefresh.
 * JingHuaListDataInvoker feeds the callback named by getDataInvokeCallBackClass: success retags
 * items, resets the list on page 1 and appends groups, while fault lowers pageNum and picks a
 * state view. onSaveInstanceState writes the same "id" and "catalog" keys that initView reads
 * back.
 */
package com.fenralia.app.newsmodule.fragment.jinghua;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.model.news.JingHuaMsgReciver;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.JingHuaListDataInvoker;
import com.fenralia.app.view.XSmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

//精华频道
public class JingHuaListFragment extends NewsListWidthBannerFragment {
    protected JingHuaNewsItemAdaptor jingHuaNewsItemAdaptor;

    public JingHuaListFragment() {
        super();
    }

    @Override
    public void initView() {
        // The adaptor is built before any view lookup so that setAdapter below has an instance,
        // and it gets no catalog.
        jingHuaNewsItemAdaptor = new JingHuaNewsItemAdaptor(getActivity());
        // These reset on each initView, so a recreated view starts at page 1 with no load in
        // progress.
        attached = false;
        isLoading = false;
        pageNum = 1;

        loadingView = findViewById(R.id.mLoadingView);
        mXSmartRefreshLayout = (XSmartRefreshLayout) mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = (ListView) findViewById(R.id.mCatalogContentItemListView);

        // Fresh fragment arguments take priority over saveInstanceArguments; if neither exists,
        // catalogID and catalogItem keep their earlier values.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = (CatalogItem) saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = (CatalogItem) saveInstanceArguments.getParcelable("catalog");
        }
        addLBSChosoeHeader();

        // Only refresh is enabled, yet the callback still finishes load-more states.
        mXSmartRefreshLayout.setEnableLoadMore(false);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(jingHuaNewsItemAdaptor);

        //初始化状态页
        initStateView();
        loadingImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps while the loading state is already shown are ignored, so repeated
                        // taps don't stack refreshes.
                        if (!currentState.equals("loading")) {
                            showStateView("loading", false);
                            onRefresh();
                        }
                    }
                }
        );
        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return JingHuaDataInvokeCallBack.class;
    }

    @Override
    protected void initDataInvoker() {
        dataInvoker = new JingHuaListDataInvoker(dataCallback);
    }

    class JingHuaDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<JingHuaMsgReciver> {
        @Override
        public void success(JingHuaMsgReciver baseMessageReciver) {
            ArrayList<JingHuaItem> jingHuaLists = baseMessageReciver.jingHuaLists;
            // optJSONObject yields null instead of throwing when "data" is missing or not an
            // object.
            JSONObject dataObj = baseMessageReciver.orginData.optJSONObject("data");
            // The float window is decided only on the first page, so later pages never show or
            // hide it.
            if (pageNum == 1) {
                if (FloatButtonGroup.haveFloatField(dataObj)) {
                    initFloatWin(dataObj);
                } else {
                    hideFloatWin();
                }
            }
            // Only the first group whose catalog type is "7" is retagged, and the break stops
            // there. Its articles become type 1008611, except those already of type 1001011, which
            // keep their type.
            for (JingHuaItem jingHuaList : jingHuaLists) {
                if ("7".equals(jingHuaList.catalogItem.getCatalog_type())) {
                    for (ArticleItem articleItem : jingHuaList.articleItems) {
                        if (articleItem.getType() == 1001011) {
                            continue;
                        }
                        articleItem.setType(1008611);
                    }
                    break;
                }
            }
            isLoading = false;
            // Page 1 clears the old data first, so a refresh replaces the list rather than
            // appending to it.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                if (!(jingHuaNewsItemAdaptor == null || jingHuaNewsItemAdaptor.getListContentData() == null)) {
                    jingHuaNewsItemAdaptor.getListContentData().clear();
                }
            }
            if (baseMessageReciver.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // Results are applied only while there is an activity and attached is true; otherwise
            // they are dropped, though the refresh and load-more states were already finished
            // above.
            if (jingHuaNewsItemAdaptor != null && getActivity() != null && attached) {
                if (jingHuaNewsItemAdaptor.getListContentData() == null) {
                    jingHuaNewsItemAdaptor.setListContentData(jingHuaLists);
                } else {
                    jingHuaNewsItemAdaptor.getListContentData().addAll(jingHuaLists);
                }
                jingHuaNewsItemAdaptor.notifyDataSetChanged();

                // An empty list after merging, for example a page-1 refresh returning zero groups,
                // shows the noContent state.
                if (jingHuaNewsItemAdaptor.getListContentData().size() == 0) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            }
        }

        @Override
        public void fault(Object o) {
            // A failure while pageNum is 2 sets it back to 1.
            pageNum--;
            isLoading = false;
            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();
            // There are three outcomes: an error object with an empty list shows the network
            // state, any existing data hides the state view and keeps the content, and a null
            // error with an empty list shows noContent.
            if (o != null && (jingHuaNewsItemAdaptor.getListContentData() == null || jingHuaNewsItemAdaptor.getListContentData().size() == 0)) {
                showStateView("network", false);
            } else if (jingHuaNewsItemAdaptor.getListContentData() != null && jingHuaNewsItemAdaptor.getListContentData().size() != 0) {
                closeStateView();
            } else {
                showStateView("noContent", false);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_jinghuafragment_news_itemcontent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones initView reads from saveInstanceArguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
