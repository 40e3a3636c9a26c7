/*
 * Shows the signed-in user's saved items from a server API in a list with pull-to-refresh,
 * load-more and swipe-to-delete. onResume and pull-down both run onRefresh, which resets the page
 * to 1. onLoadMore advances the page. Both turn off both gestures and then call getCollectionData,
 * whose callbacks turn them back on. Page 1 results replace the adapter rows, and later pages are
 * appended. Swiping shows a delete item that calls the delete API and drops the row on success.
 * Tapping a row builds an ArticleItem and a CatalogItem from the saved entry and passes them to
 * the news opener.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionListMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * One-based page counter shared by refresh, load-more and the error rollback; it must match
     * what onNext expects, since page 1 replaces rows and any other value appends.
     */
    private int page = 1;
    private int perPage = 20;
    private TextView emptyTipsText;
    private XSmartRefreshLayout ptrLayout;
    private SwipeMenuListView listView;
    private CollectionListAdapter adapter;

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        ptrLayout = (XSmartRefreshLayout) findViewById(R.id.mXSmartRefreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.mCatalogContentItemListView);

        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new CollectionListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setSwipeDirection(1);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        // The creator adds exactly one item to each row's menu, which is why onMenuItemClick
        // treats index 0 as delete.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(new ColorDrawable(0xFFFF3A30));
                item.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                item.setTitle(getContext().getResources().getString(R.string.shanchu));
                item.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                item.setTitleColor(0xFFFFFFFF);
                menu.addMenuItem(item);
            }
        });
        // The loading view stays up until the first response closes it; the request itself is
        // started from onResume.
        showStateView("loading", false);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings back page 1 and replaces whatever pages were loaded
        // before.
        onRefresh(this.ptrLayout);
    }

    protected void getCollectionData() {
        UserInfo info = UserInfo.getUserInfo(getActivity());
        // A signed-out user gets the empty view and the method returns before any request is made.
        if (!info.isLogin()) {
            showStateView("noContent", false);
            this.emptyTipsText.setText(R.string.nocollectionnews);
            return;
        }
        DataInvokeUtil.getLanmeLorApi().getCollectionList(info.getUserid(), page, perPage)
                .compose(TransUtils.fastJSonTransform(CollectionListMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<CollectionListMode>() {
                    @Override
                    public void onNext(CollectionListMode t) {
                        closeStateView();
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        ptrLayout.setEnableRefresh(true);
                        // When the state flag is false, only refresh is turned back on; load-more
                        // stays off, as the gesture handler left it.
                        if (t.isState()) {
                            // Uses the page number echoed by the server, not the local counter.
                            // With lastPage 3, page 1 allows more and page 3 does not.
                            boolean canLoadMore = t.getPaging().getLastPage() > t.getPaging().getPage();
                            ptrLayout.setEnableLoadMore(canLoadMore);

                            // If data or meta is missing, the rows are left untouched.
                            if (t.getData() != null && t.getData().getMeta() != null) {//数据
                                List<CollectionMeta> metas = t.getData().getMeta();
                                if (page == 1) {
                                    // An empty first page shows the empty view but does not clear
                                    // the adapter, so earlier rows remain underneath it.
                                    if (metas.size() == 0) {
                                        emptyTipsText.setText(R.string.nocollectionnews);
                                        showStateView("noContent", false);
                                    } else {
                                        adapter.setMetas(metas);
                                    }
                                } else {
                                    // Appending happens only while the local page is above 1, so
                                    // it assumes onLoadMore advanced the counter before this
                                    // response arrived.
                                    adapter.addMetas(metas);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error both gestures are re-enabled, so the user can retry. A failed
                        // later page moves the counter back, so the retry requests that page again.
                        if (page > 1) {
                            page--;
                        }
                        ptrLayout.setEnableLoadMore(true);
                        ptrLayout.setEnableRefresh(true);
                        ptrLayout.finishRefresh();
                        ptrLayout.finishLoadMore();
                        emptyTipsText.setText(R.string.nocollectionnews);
                        showStateView("network", true);
                    }
                });
    }

    /**
     * On success the row is removed by object equality from the adapter's own list, followed by a
     * manual notify. A failed call is ignored and the row stays.
     */
    private void deleteCollection(CollectionMeta meta) {
        DataInvokeUtil.getLanmeLorApi().deleteCollection(meta.getId(), UserInfo.getUserInfo(getActivity()).getUserid(), "DELETE")
                .compose(TransUtils.fastJSonTransform(BaseMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                    @Override
                    public void onNext(BaseMode t) {
                        if (t.isState()) {
                            adapter.getMetas().remove(meta);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    //swipe menu click
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0) {
            deleteCollection(adapter.getMeta(position));
        }
        return false;
    }

    //item click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as is; this list adds no header views, unlike the local-store
        // variant.
        CollectionMeta meta = adapter.getMeta(position);
        ArticleItem item = new ArticleItem();
        item.setId(meta.getSource_id());
        item.setLogo(meta.getLogo());
        item.setTitle(meta.getTitle());
        item.setSummary(meta.getSummary());
        item.setUrl(meta.getUrl());
        item.setHtmlUrl(meta.getUrl());
        Pair<Integer, CatalogItem> pair = convertToCatalogItem(meta.getSource(), meta.getType());
        item.setType(pair.first);
        // For source 6 the catalog item takes the saved id and title. Unless the mapped type is
        // 10, the catalog item is also passed as the item argument. For example, type 100001 maps
        // to 10011, which is not 10, so pair.second is passed twice.
        if (meta.getSource() == 6) {
            pair.second.setCatid(meta.getSource_id() + "");
            pair.second.setCatname(meta.getTitle() + "");
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), pair.first, item.getType() != 10 ? pair.second : item, pair.second);
        } else {
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), pair.first, item, pair.second);
        }
    }

    /**
     * Sources 3, 4 and 5 replace the type outright. Source 6 keeps the type unless it is 100001 or
     * 100002. Any other source gets catalog type "1" and keeps its type. Example: source 6 with
     * type 100002 returns (10010, catalog type "16").
     */
    private Pair<Integer, CatalogItem> convertToCatalogItem(int source, int type) {
        CatalogItem catalogItem = new CatalogItem();
        if (source == 3) {
            catalogItem.setCatalog_type("7");
            type = 1008611;
        } else if (source == 4) {
            catalogItem.setCatalog_type("36");
            type = 911;
        } else if (source == 5) {
            catalogItem.setCatalog_type("4");
            type = 8;
        } else if (source == 6) {
            catalogItem.setCatalog_type("16");
            if (type == 100001) {
                type = 10011;
            }
            if (type == 100002) {
                type = 10010;
            }
        } else {
            catalogItem.setCatalog_type("1");
        }
        return new Pair<>(type, catalogItem);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures are off while a request is in flight, so a refresh and a load-more cannot
        // overlap. The page is advanced before the request, and onError moves it back.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page++;
        getCollectionData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // Resetting to 1 makes onNext replace the rows instead of appending.
        page = 1;
        getCollectionData();
    }

}
