/*
 * Shows one album as an expandable list with two fixed groups, video and audio, each holding
 * CatalogItems fetched by AlbumListDataInvoker in one request of up to 100 items. onCreate creates
 * the group and child collections and the invoker. initView wires the views, reads the album id
 * and catalog from fragment arguments or saved state, and hands the same collections to the
 * adapter. The first onResume after initView calls onRefresh, which may go through a location
 * lookup first, then doRefresh and getNewsListData. Results come back to the inner callback, which
 * rebuilds both groups, updates float buttons and components on page 1, and expands non-empty
 * groups. The shared pageNum and isLoading fields keep overlapping requests out and are rolled
 * back when a request fails.
 */
package com.fenralia.app.newsmodule.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.AlbumListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.fenralia.app.newsmodule.fragment.BaseExpandListFragment;
import com.fenralia.app.newsmodule.utils.AlbumListDataInvoker;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点播专辑的专辑列表页面
 */
public class VodAlbumListFragment extends BaseExpandListFragment<VodAlbumNewsListItemAdapter, List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {
    public final static String HAVE_BANNER = "1";
    protected Bundle arguments = null;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    protected AlbumListDataInvoker dataInvoker;
    protected String catalogID;
    protected CatalogItem catalogItem;
    /**
     * 判断是不是刚刚打开页面
     */
    boolean isFirst=true;

    /**
     * The one callback object is kept as dataCallback and is also the invoker's callback, so both
     * refer to the same handler.
     */
    protected void initDataInvoker() {
        //call back
        BaseAlbumListDataInvokeCallBack albumCallBack = new BaseAlbumListDataInvokeCallBack();
        dataCallback = albumCallBack;
        dataInvoker = new AlbumListDataInvoker(albumCallBack);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is only a fallback, because initView prefers the fragment arguments when
        // they exist.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        }
        // success later refills these collections in place, and initView gives them to the
        // adapter.
        childGropData = new LinkedHashMap<>();
        groupLabel = new ArrayList<>();
        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resetting attached makes the next onResume load data, so a rebuilt view fetches again.
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = findViewById(R.id.mLoadingView);

        initStateView();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateView("loading",false);
                onRefresh();
            }
        });

        mCatalogContentItemListView = (ExpandableListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so users cannot collapse or expand groups;
                // expansion happens only in success.
                return true;
            }
        });
        mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                CatalogItem articleItem = adaptor
                        .getChild(groupPosition, childPosition);
                // Only a non-null child opens. It opens by its catalog style with the page's
                // catalogItem as parent, and returning false leaves the click unconsumed.
                if (articleItem != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getCatalogStyle(),
                            articleItem, catalogItem);
                }
                return false;
            }
        });
        mEmptyContent=findViewById(R.id.mEmptyContent);
        adaptor = new VodAlbumNewsListItemAdapter(getActivity());
        adaptor.setBaseExpandableListParents(groupLabel);
        adaptor.setBaseExpandableLisChilds(childGropData);

        // Both sources use the keys written by onSaveInstanceState. If neither exists, catalogID
        // and catalogItem stay null and the request goes out with a null id.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments
                    .getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments
                    .getParcelable("catalog");
        }
        adaptor.catalogItem = catalogItem;
        addLBSChosoeHeader(catalogItem);
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        componetContainer.componentListItemStyleAdaptor.catalogItem=catalogItem;
        refreshLayout.setEnableRefresh(true);
        // Load-more is off because the whole album comes in one page of up to 100 items.
        refreshLayout.setEnableLoadMore(false);

        mCatalogContentItemListView.setAdapter(adaptor);
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateView("loading",false);
                onRefresh();
            }
        });

        setRefreshLayoutColor(refreshLayout,getNavigate());
    }

    @Override
    public Navigate getNavigate() {
        // A navigate set on the catalog overrides the inherited one and drives the refresh colors
        // in initView.
        if (catalogItem != null && catalogItem.getNavigate() != null) return catalogItem.getNavigate();
        else return super.getNavigate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The invoker is released and nulled on destroy, and the component container is disposed
        // the same way.
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
    }

    @Override
    public void onResume() {
        // The empty-tips text view is looked up lazily, before the base class resumes.
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    @Override
    public void onRefresh() {
        AppConfig appConfig = new AppConfig(getActivity());
        // Location refresh requires both the auto LBS mode setting and enabled GPS.
        boolean willRecordGPS = appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity());
        // A location refresh happens only for a catalog with an LBS item, after the first refresh,
        // with GPS usable. For example, the very first open always goes straight to doRefresh.
        if (catalogItem!=null&&catalogItem.getLbsItem() != null && !isFirst && willRecordGPS) {
            LBSRefreshLocation lbs = new LBSRefreshLocation(this);
            lbs.start(getActivity());
        } else {
            isFirst=false;
            doRefresh();
        }
    }

    @Override
    public final void doRefresh() {
        // The base refresh runs even when a load is already in flight. Only the request below is
        // skipped then.
        super.doRefresh();
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page shown before the refresh is saved, so fault can restore it if page 1 fails.
        pageNumBeforeRefresh = pageNum;
        pageNum = 1;
        // The request is skipped until initView has found the list view.
        if (mCatalogContentItemListView != null) {
            getNewsListData();
        }
    }

    protected void getNewsListData(){
        dataInvoker.getArticleListById(catalogID,pageNum,100);
    }


    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page number is raised before the request, and fault lowers it again on failure.
        pageNum++;
        getNewsListData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    public void CatalogListContentPagerFragment(){
    }

    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object msg) {

            isLoading = false;
            // The page counter is rolled back so a retry asks for the same page again; a failed
            // refresh goes back to the page still shown.
            pageNum = pageNum > 1 ? pageNum - 1 : pageNumBeforeRefresh;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // The error view appears only when nothing is on screen. A null msg means no content,
            // and a non-null msg means a network error; otherwise the existing list stays and any
            // state view closes.
            if (adaptor != null && (
                    adaptor.getBaseExpandableLisChilds() == null
                    || adaptor.getBaseExpandableLisChilds().size() == 0)) {
                if(msg==null)showStateView("noContent",false);
                else showStateView("network",false);
            }else{
                closeStateView();
            }
        }
    }

    public class BaseAlbumListDataInvokeCallBack extends BaseDataInvokeCallBack<AlbumListData> {

        @Override
        public void success(AlbumListData data) {
            if (adaptor == null) {
                return;
            }
            isLoading = false;
            // For example, currentPage 1 and lastPage 1 mark the end, so the layout reports no
            // more data.
            boolean hasmore = data.currentPage < data.lastPage;
            if (hasmore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            //浮窗解析
            JSONObject orginData = data.orginData;
            JSONObject dataObj=orginData.optJSONObject("data");
            // Float buttons are set or hidden only on page 1, using the response's "data" object.
            if (pageNum == 1) {
                if(FloatButtonGroup.haveFloatField(dataObj)){
                    initFloatWin(dataObj);
                }else{
                    hideFloatWin();
                }
            }
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                if (adaptor.getBaseExpandableListParents() != null) {
                    adaptor.getBaseExpandableListParents().clear();
                }
                if (adaptor.getBaseExpandableLisChilds() != null) {
                    adaptor.getBaseExpandableLisChilds().clear();
                }
                //加载
                componetContainer.updateComponent(data.componentItems);
            }
            // Both groups are rebuilt from scratch on every response, so a later page replaces the
            // lists rather than appending to them.
            childGropData.clear();
            groupLabel.clear();
            adaptor.groupOpend = data.isOpenedGroup();

            String videoLabel = getResources().getString(R.string.vodalbum_video);
            // The groups are always video first, then audio, and the LinkedHashMap keeps that
            // insertion order for the adapter.
            groupLabel.add(videoLabel);
            childGropData.put(videoLabel, data.videoList);
            String audioLabel = getResources().getString(R.string.vodalbum_audio);
            groupLabel.add(audioLabel);
            childGropData.put(audioLabel, data.audioList);

            adaptor.setBaseExpandableListParents(groupLabel);
            adaptor.setBaseExpandableLisChilds(childGropData);
            adaptor.notifyDataSetChanged();
            closeStateView();
            if(childGropData.size()==0){
                showStateView("noContent",false);
            }
            // Only groups with children are expanded. Since group taps are consumed, an empty
            // group stays collapsed.
            for(int i = 0; i < adaptor.getGroupCount(); i++){
                if(adaptor.getChildrenCount(i) > 0){
                    mCatalogContentItemListView.expandGroup(i);
                }
            }
        }
    }
}
