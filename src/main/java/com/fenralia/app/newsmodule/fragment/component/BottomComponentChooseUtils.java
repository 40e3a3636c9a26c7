/*
 * Turns local broadcasts that carry a CatalogItem into content for a bottom expandable list: each
 * broadcast with the configured action either resets the list and fetches page 1, or clears it and
 * shows a footer web view. The fetch uses one of three loaders chosen by catalog type: an album
 * loader, a politics-list controller, or a news-list loader. Their callbacks fill the adapter's
 * parent titles and title-to-children map, refill componentContainer, and expand every group that
 * has children. pageIndex, isLoading, catalogItem and the adapter are shared by the request paths
 * and callbacks. Once dispose runs, the isDisposed flag makes every entry point return early.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.AlbumListData;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.AlbumListDataInvoker;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.FooterWebView;
import com.fenralia.app.newsmodule.view.TableComponentContainer;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.dralania.controller.IPoliticListController;
import com.dralania.controller.NavPListController;
import com.dralania.controller.PoliticsListListener;
import com.dralania.model.list.PoliticListListResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BottomComponentChooseUtils extends BroadcastReceiver implements ExpandableListView.OnChildClickListener, PoliticsListListener {
    XSmartRefreshLayout refreshLayout;
    Context context;
    boolean isDisposed = false;
    /**
     * One-based page number. updateData resets it to 1, and loadMore increments it before each
     * request; the callbacks treat pageIndex <= 1 as "replace the list" and anything higher as
     * "append".
     */
    int pageIndex = 1;
    /**
     * Page size passed to the album and news loaders; the politics request does not take it.
     */
    int perPage = 15;
    ExpandableListView xRefreashListView;
    public NewsListDataInvoker newsListDataInvoker;
    ComponentContainer componentContainer;
    AlbumListDataInvoker albumListDataInvoker;
    public FragmentActivity activity;
    /**
     * Copied from the last broadcast's "isHandTrigger" extra; when true and an adapter already
     * exists, updateData keeps that adapter instead of building a new one.
     */
    boolean isHandTrigger;
    public CatalogItem catalogItem;
    public ComponentExpandNewsListAdaptorX newsListItemStyleAdaptor;
    FooterWebView footerWebView;
    boolean isGroupMode = false;
    /**
     * Guards loadMore against overlapping requests; set there and cleared by every success
     * callback and by the error or fault callbacks.
     */
    boolean isLoading;
    public VideoListPlayerUtil mVideoListPlayerUtil;

    /**
     * Recomputed by updateData and removeListDataAddWebView as the index of the last
     * TableComponentContainer child of componentContainer, or -1 when there is none.
     */
    int endTabIndex = -1;
    IPoliticListController politicListController;
    public PlayClickListener playClickListener;
    /**
     * The broadcast action given to the constructor; it is both registered with the filter and
     * checked again in onReceive.
     */
    public final String CHOOSE_CPNAV; //选中导航;

    /**
     * Assigned from outside; removeListDataAddWebView attaches the footer web view to it only when
     * this and activity are both set.
     */
    public ExpandableListView mCatalogContentItemListView;

    /**
     * Registers this receiver with LocalBroadcastManager at once, so dispose must be called later
     * to unregister it and drop the context.
     */
    public BottomComponentChooseUtils(XSmartRefreshLayout refreshLayout, Context context, ExpandableListView mExListView, String action, ComponentContainer all) {
        CHOOSE_CPNAV = action;
        this.refreshLayout = refreshLayout;
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CHOOSE_CPNAV);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        this.xRefreashListView = mExListView;
        this.componentContainer = all;
        xRefreashListView.setOnChildClickListener(this);
        // Returning true consumes every group tap, so users cannot collapse the groups that the
        // callbacks expand.
        xRefreashListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /**
     * Resets the list for a new catalog and requests page 1. The non-album, non-politics branch
     * reads catalogItem directly, so callers must pass a non-null item; onReceive only calls this
     * with an item that has a catid.
     */
    public void updateData(CatalogItem catalogItem) {
        if (isDisposed) return;
        this.catalogItem = catalogItem;
        boolean isVodAlbum = catalogItem != null && "16".equals(catalogItem.getCatalog_type());
        boolean isPoliticsList = catalogItem != null && "39".equals(catalogItem.getCatalog_type());
        // removeListDataAddWebView adds the web footer only when exactly one footer exists, so a
        // count above one means that footer is still attached and must go before list data is
        // shown.
        if (footerWebView != null && mCatalogContentItemListView.getFooterViewsCount() > 1) {
            mCatalogContentItemListView.removeFooterView(footerWebView);
        }
        // A new empty adapter is built unless this was a hand-triggered switch with an adapter
        // already present. The old adapter's collections are cleared first so nothing still
        // holding them keeps stale rows.
        if (newsListItemStyleAdaptor == null || !isHandTrigger) {
            //为空的话就需要重新初始化适配器;
            if (newsListItemStyleAdaptor != null) {
                //组件不为空就需要清空组件,再重新填充数据;
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                            .clear();
                }
                if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null) {
                    newsListItemStyleAdaptor.getBaseExpandableListParents()
                            .clear();
                }
            }
            newsListItemStyleAdaptor = new ComponentExpandNewsListAdaptorX<>(new ArrayList(),
                    new LinkedHashMap<String, List<ArticleItem>>(), context, playClickListener);
            xRefreashListView.setAdapter(newsListItemStyleAdaptor);
        }
        // Items with an empty catalog type leave the adapter without a catalog item.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            newsListItemStyleAdaptor.catalogItem = catalogItem;
            newsListItemStyleAdaptor.setCatalogItem();
        }
        // Every earlier loader is destroyed before the new request, so a late reply for the
        // previous catalog is not delivered through it.
        pageIndex = 1;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }
        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }
        if (politicListController != null) {
            politicListController.destory();
        }
        politicListController = null;

        endTabIndex = -1;
        // Keeps the last match: children [A, Table, B, Table] give 3, and no table children leave
        // -1.
        for (int i = 0; i < componentContainer.getChildCount(); i++) {
            if (componentContainer.getChildAt(i) instanceof TableComponentContainer) {
                endTabIndex = i;
            }
        }

        // Catalog type "16" goes to the album loader, "39" to the politics controller, and
        // anything else to the news loader.
        if (isVodAlbum) {
            albumListDataInvoker = new AlbumListDataInvoker(new AlbumListCallBack());
            albumListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        } else if (isPoliticsList) {
            if (politicListController == null) {
                politicListController = new NavPListController();
            }
            politicListController.getPoliticList("", pageIndex, "", "", this, catalogItem.getCatid() + "", "", catalogItem.getPolitics_type());
        } else {
            initNewsList();
            // Catalog type "5" with catalog style 2 also sends the current user's id with the
            // request.
            if ("5".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 2) {
                newsListDataInvoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(context).getUserid(), pageIndex, perPage);
            } else {
                newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
            }
        }
        // Called after the request has been started, whichever loader was used.
        componentContainer.stopWindows();
        componentContainer.stopUpSmallVideoUi();
    }


    /**
     * Unlike updateData, this never replaces an existing adapter; it only creates one when none
     * exists yet.
     */
    public void initAdapter() {
        if (newsListItemStyleAdaptor == null) {
            newsListItemStyleAdaptor = new ComponentExpandNewsListAdaptorX<>(new ArrayList(),
                    new LinkedHashMap<String, List<ArticleItem>>(), context, playClickListener);
            xRefreashListView.setAdapter(newsListItemStyleAdaptor);
            if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
                newsListItemStyleAdaptor.catalogItem = catalogItem;
                newsListItemStyleAdaptor.setCatalogItem();
            }
        }
    }

    /**
     * Each call makes a fresh loader bound to a new NormalNewsListDataInvoke callback.
     */
    public void initNewsList() {
        newsListDataInvoker = new NewsListDataInvoker(new NormalNewsListDataInvoke());
    }


    /**
     * Handles the page-mode broadcast. It empties the adapter, destroys all loaders and clears
     * inserted components, so no list reply can refill rows under the web page.
     */
    public void removeListDataAddWebView(CatalogItem catalogItem) {

        if (isDisposed) return;
        this.catalogItem = catalogItem;
        if (newsListItemStyleAdaptor != null) {
            //组件不为空就需要清空组件,再重新填充数据;
            if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                        .clear();
            }
            if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null) {
                newsListItemStyleAdaptor.getBaseExpandableListParents()
                        .clear();
            }
        }

        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }

        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }
        if (politicListController != null) {
            politicListController.destory();
            politicListController = null;
        }

        componentContainer.clearInsertComponent();

        endTabIndex = -1;
        for (int i = 0; i < componentContainer.getChildCount(); i++) {
            if (componentContainer.getChildAt(i) instanceof TableComponentContainer) {
                endTabIndex = i;
            }
        }
        componentContainer.stopWindows();
        componentContainer.stopUpSmallVideoUi();

        // Without the target list and an activity for the fragment manager, this method only
        // clears data and no footer is shown.
        if (mCatalogContentItemListView != null && activity != null) {
            // Loading more is closed off because the page content replaces the paged list.
            refreshLayout.finishLoadMoreWithNoMoreData();
            // The footer web view is created once and reused; each call only gives it the new
            // catalog.
            if (footerWebView == null) {
                footerWebView = new FooterWebView(context);
            }
            footerWebView.setCatalogData(catalogItem, activity.getSupportFragmentManager());
            // -1 is MATCH_PARENT for both width and height, so the footer fills the list.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -1);
            footerWebView.mCatalogContentItemListView = mCatalogContentItemListView;
            footerWebView.setLayoutParams(layoutParams);
            // Adding only when one footer exists keeps repeated page-mode broadcasts from stacking
            // the same web view.
            if (mCatalogContentItemListView.getFooterViewsCount() == 1) {
                mCatalogContentItemListView.addFooterView(footerWebView);
            }
            if (newsListItemStyleAdaptor != null) {
                newsListItemStyleAdaptor.notifyDataSetChanged();
            }
        }
    }

    /**
     * A second call returns at once. isDisposed is set before the loaders are destroyed so any
     * callback arriving meanwhile is ignored.
     */
    public void dispose() {
        if (isDisposed) return;
        if (politicListController != null) {
            politicListController.destory();
        }
        isDisposed = true;
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }
        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }
        newsListItemStyleAdaptor = null;
        // Unregistering needs the context, so it must happen before context is cleared.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        context = null;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false here and at the end leaves the list's default child-click handling in
        // place.
        if (newsListItemStyleAdaptor == null || isDisposed) return false;

        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
        }
        // Every child the adapter returns must be Parcelable, or this cast throws; a null child
        // does nothing.
        Parcelable data = (Parcelable) newsListItemStyleAdaptor.getChild(groupPosition, childPosition);
        if (data != null) {
            // Articles are opened by their type and catalog items by their catalog style, with the
            // current catalog passed along in both cases.
            if (data instanceof ArticleItem) {
                NewsItemClickUtils.OpenItemNewsHandle(context, ((ArticleItem) data).getType(), data, catalogItem);
            } else if (data instanceof CatalogItem) {
                NewsItemClickUtils.OpenItemNewsHandle(context, ((CatalogItem) data).getCatalogStyle(), data, catalogItem);
            }
        }
        return false;
    }

    @Override
    public void getPoliticListError(String errorMessage) {
        // Ends both refresh and load-more animations and clears isLoading so the user can retry.
        if (isDisposed || newsListItemStyleAdaptor == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isLoading = false;
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // failing.
        ViewUtils.showSnackBar((View) refreshLayout.getParent(), "" + errorMessage);
    }

    @Override
    public void getPoliticListResult(PoliticListListResult resultData) {
        if (isDisposed || newsListItemStyleAdaptor == null) return;

        refreshLayout.finishRefresh();
        if (pageIndex <= 1)
            newsListItemStyleAdaptor.clear();
        newsListItemStyleAdaptor.setGroupOpend(false);
        newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
        newsListItemStyleAdaptor.getBaseExpandableListParents().add("key");

        // More pages remain only when data is present and its last page differs from its current
        // page. With lastPage 3, currentPage 1 loading stays open, while currentPage 3 or null
        // data ends it.
        if (resultData.getData() != null && resultData.getData().getPaging().getLastPage() != resultData.getData().getPaging()
                .getCurrentPage()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the children. Later pages append to the list already stored under "key",
        // which is the meta list object from an earlier result, or store the new meta list if none
        // is there yet.
        if (pageIndex <= 1) {
            newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                    .clear();
            if (resultData.getData() != null && resultData.getData().getMeta() != null) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put("key",
                        resultData.getData().getMeta());
            }
        } else {
            List cache = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get("key");
            if (cache == null) {
                if (resultData.getData() != null && resultData.getData().getMeta() != null) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put("key",
                            resultData.getData().getMeta());
                }
            } else if (resultData.getData() != null && resultData.getData().getMeta() != null) {
                cache.addAll(resultData.getData().getMeta());
            }
        }
        componentContainer.clearInsertComponent();
        // resultData.getData() is dereferenced without a null check here, so the try also catches
        // the NullPointerException from a reply without data; the components then stay cleared.
        try {
            componentContainer.insertComponent((ArrayList) resultData.getData()
                    .getComponents());
        } catch (Exception e) {
            e.printStackTrace();
        }
        newsListItemStyleAdaptor.notifyDataSetChanged();
        // Groups must be expanded after notifyDataSetChanged, because the group count is read from
        // the refreshed adapter.
        for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
            if (newsListItemStyleAdaptor.getChildrenCount(i) > 0) {
                xRefreashListView.expandGroup(i);
            }
        }
        // Clearing isLoading here lets the next loadMore run. On failure, getPoliticListError
        // clears it instead.
        isLoading = false;
    }


    /**
     * Requests the next page for the current catalog with the same loader choice as updateData.
     * isLoading blocks a second call until a callback clears it.
     */
    public void loadMore() {
        if (isDisposed || isLoading) {
            return;
        }
        isLoading = true;
        pageIndex++;
        // With no catalog there is nothing to page, so the guard is released and the footer shows
        // no more data.
        if (catalogItem == null) {
            isLoading = false;
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        boolean isVodAlbum = catalogItem != null && "16".equals(catalogItem.getCatalog_type());
        boolean isPoliticsList = catalogItem != null && "39".equals(catalogItem.getCatalog_type());

        if (isVodAlbum) {
            albumListDataInvoker = new AlbumListDataInvoker(new AlbumListCallBack());
            albumListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        } else if (isPoliticsList) {
            // The politics controller is kept between pages, while album and news requests get a
            // new loader on each call.
            if (politicListController == null) {
                politicListController = new NavPListController();
            }
            politicListController.getPoliticList("", pageIndex, "", "", this, catalogItem.getCatid() + "", "", catalogItem.getPolitics_type());
        } else {
            newsListDataInvoker = new NewsListDataInvoker(new NormalNewsListDataInvoke());
            if ("5".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 2) {
                newsListDataInvoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(context).getUserid(), pageIndex, perPage);
            } else {
                newsListDataInvoker.getArticleListById(catalogItem.getCatid(),
                        pageIndex, perPage);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CHOOSE_CPNAV.equals(intent.getAction())) {
            isHandTrigger = intent.getBooleanExtra("isHandTrigger", false);
            CatalogItem catalogItem = intent.getParcelableExtra("data");
            if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatid())) {
                if ("9".equals(catalogItem.getCatalog_type())) {
                    //如果为页面模式
                    removeListDataAddWebView(catalogItem);
                } else {
                    updateData(catalogItem);
                }
            }
        }
    }


    /**
     * Shared failure handling for album and news requests: a fault only releases the isLoading
     * guard, unless the object is disposed.
     */
    abstract class BaseCall<T> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object message) {
            if (isDisposed) return;
            isLoading = false;
        }
    }


    /**
     * Turns an article page into adapter groups, filtering or retyping the articles first for some
     * catalog types.
     */
    class NormalNewsListDataInvoke extends BaseCall<ArticleListData> {

        @Override
        public void success(final ArticleListData articleListData) {
            if (isDisposed || newsListItemStyleAdaptor == null) return;

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (catalogItem != null) {
                // For catalog type "7", every article except type 1001011 is switched to type
                // 1008611 with its link-news flag off.
                if ("7".equals(catalogItem.getCatalog_type())) {
                    for (ArticleItem articleItem : articleListData.articleList) {
                        if (articleItem.getType() != 1001011) {
                            articleItem.setLinkNews(false);
                            articleItem.setType(1008611);
                        }
                    }
                } else if ("36".equals(catalogItem.getCatalog_type())) {
                    // For catalog type "36", each article's raw data is parsed into a
                    // BaoNiaoListItem. An article is removed when its id is in the user's blocked
                    // list or the parsed uid is in the blocked-people list.
                    Set<String> blockedListSet = BaoLiaoBlockListUtils.getUserBlockedList(context);
                    Set<String> uIdblockedListSet = BaoLiaoBlockListUtils.getUserBlockedPeopleList(context);
                    Iterator<ArticleItem> iterator = articleListData.articleList.iterator();
                    while (iterator.hasNext()) {
                        ArticleItem articleItem = iterator.next();
                        try {
                            // Concatenating with an empty string passes the raw object's string
                            // form to the parser. Any exception from parsing or from the lookups
                            // is printed, and the article stays in the list without an extend
                            // field.
                            BaoNiaoListItem baoNiaoItem = JSON.parseObject(articleItem.orginDataObject + "", BaoNiaoListItem.class);
                            if (blockedListSet.contains(articleItem.getId() + "") || uIdblockedListSet.contains(baoNiaoItem.getUid())) {
                                //如果包含 对应的id. 就需要系统剔除。
                                iterator.remove();
                            } else {
                                articleItem.setExtendField(baoNiaoItem);     //将json 转换成 对象。
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The group-open flag is applied before the branch, and the live-catalog branch
            // applies it again after its groups are built.
            newsListItemStyleAdaptor.setGroupOpend(articleListData.isOpenedGroup());
            if (pageIndex <= 1)
                newsListItemStyleAdaptor.clear();
            if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
                //直播的子栏目拆分成两个p,
                newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                        .clear();
                // Both group titles come from string resources; the video group gets articleList
                // and the audio group gets audioList. Load more is then turned off, so this
                // catalog shows a single page.
                String videoListTitle = context.getResources().getString(R.string.livealbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(videoListTitle);
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                        .containsKey(videoListTitle) && pageIndex != 1) {
                    ((List) newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                            .get(videoListTitle))
                            .addAll(articleListData.articleList);
                } else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(videoListTitle,
                            articleListData.articleList);
                }
                String audioListTitle = context.getResources().getString(R.string.livealbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(audioListTitle);
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                        .containsKey(audioListTitle) && pageIndex != 1) {
                    ((List) newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                            .get(audioListTitle))
                            .addAll(articleListData.audioList);
                } else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(audioListTitle,
                            articleListData.audioList);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
                newsListItemStyleAdaptor.setGroupOpend(articleListData.isOpenedGroup());
            } else {
                // Other catalogs use one group titled "key", and the reply's more flag decides
                // whether the load-more footer stays on.
                newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                newsListItemStyleAdaptor.getBaseExpandableListParents().add("key");
                if (articleListData.more) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(false);
                }
                // Page 1 replaces the children and later pages append. For example, two pages of
                // 15 articles leave 30 under "key".
                if (pageIndex <= 1) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds()
                            .clear();
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put("key", articleListData.articleList);
                } else {
                    List cache = (List) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get("key");
                    if (cache == null) {
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put("key", articleListData.articleList);
                    } else {
                        cache.addAll(articleListData.articleList);
                    }
                }
            }
            // Components are cleared and reinserted on every page, so only the latest reply's
            // components are shown.
            componentContainer.clearInsertComponent();
            componentContainer.insertComponent(articleListData.componentItems);
            newsListItemStyleAdaptor.notifyDataSetChanged();
            for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                if (newsListItemStyleAdaptor.getChildrenCount(i) > 0) {
                    xRefreashListView.expandGroup(i);
                }
            }
            // Released last, after the adapter and groups are updated, so loadMore cannot start a
            // new page in the middle of this update.
            isLoading = false;
        }
    }


    /**
     * Fills the video and audio groups for an album catalog.
     */
    class AlbumListCallBack extends BaseCall<AlbumListData> {
        @Override
        public void success(AlbumListData entity) {
            if (isDisposed || newsListItemStyleAdaptor == null) return;

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (pageIndex <= 1)
                newsListItemStyleAdaptor.clear();
            // The catalog type is checked again because catalogItem may have changed since the
            // request. If it is no longer "16", only the components and the group-open flag are
            // updated.
            if (catalogItem != null && "16".equals(catalogItem.getCatalog_type())) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                String videoListTitle = context.getResources()
                        .getString(R.string.vodalbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(videoListTitle);
                // Both lists replace earlier ones under their titles, and load more is disabled,
                // so albums always show one page.
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(videoListTitle, entity.videoList);
                String audioListTitle = context.getResources()
                        .getString(R.string.vodalbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(audioListTitle);
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(audioListTitle, entity.audioList);
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
            }
            newsListItemStyleAdaptor.setGroupOpend(entity.isOpenedGroup());
            componentContainer.clearInsertComponent();
            componentContainer.insertComponent(entity.componentItems);
            newsListItemStyleAdaptor.notifyDataSetChanged();
            for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                if (newsListItemStyleAdaptor.getChildrenCount(i) > 0) {
                    xRefreashListView.expandGroup(i);
                }
            }
            isLoading = false;
        }
    }

}
