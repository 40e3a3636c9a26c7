/*
 * Shows a catalog page as a list of components on top of a bottom news list, with pull-to-refresh,
 * load-more, inline video and optional location-based catalog switching. onCreate builds the
 * header container and the data callback and invoker, and initView wires the list, refresh layout
 * and BottomComponentChooseUtils. Refreshing goes through onRefresh, then doRefresh and
 * getNewsListData, and the callback's success fills the component header and hands the rest to the
 * bottom list. Lifecycle, visibility and broadcast hooks stop or resume the players, and a pair of
 * scroller flags decides whether a toolbar action jumps to the top or back to the saved position.
 */
package com.fenralia.app.newsmodule.fragment.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashExpandableListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentListFragment extends HqyNavFragment implements InterfaceLayout, XRefreashExpandableListView.IXListViewListener, PlayClickListener, OnRefreshLoadMoreListener, ToolBarActionF5OrTop {

    public ExpandableListView mCatalogContentItemListView;
    protected LinearLayout headerViewContainer;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    protected BaseExpandableListAdapter adaptor;
    /**
     * Page of the next request; doRefresh resets it to 1 and a failed request decrements it.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    /**
     * Set by doRefresh and cleared by the callback's success or fault, so a second refresh cannot
     * start while one is in flight.
     */
    protected boolean isLoading = false;
    public ComponentContainer componetContainer;
    /**
     * False until the first onResume, which uses it to trigger the initial load exactly once per
     * view.
     */
    protected boolean attached = false;
    protected TextView emptyTipsText;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";
    protected NewsListDataInvoker dataInvoker;
    protected BottomComponentChooseUtils bottomComponentChooseUtils;
    protected String catalogID;
    protected CatalogItem catalogItem;
    protected Bundle arguments = null;
    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    private XSmartRefreshLayout refreshLayout;
    /**
     * -1 means not yet measured; the scroll listener copies the first non-zero visible row count
     * here and then keeps it as the threshold for the scroller flags.
     */
    private int visibleItemCount = -1;
    protected boolean haveBanner = false;

    protected VideoListPlayerUtil mVideoListPlayerUtil;
    boolean isVisible = false, beforPauseIsLogin;
    /**
     * isExcode makes stopThePlayer stop the container's players only once until choosed or the
     * close broadcast clears it; isFirst makes the very first onRefresh skip the location refresh.
     */
    boolean isExcode = false, isFirst = true;

    public void CatalogListContentPagerFragment() {
    }

    public void setAdaptor(BaseAdaptor adaptor) {
    }

    /**
     * Subclasses override this to supply their own callback type; it must be a non-static inner
     * class of this fragment whose first public constructor takes only the enclosing instance.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {

        return BaseNewsDataInvokeCallBack.class;
    }

    /**
     * An inner class constructor takes the outer instance as its implicit parameter, which is why
     * newInstance is given this; if reflection throws, the stack trace is printed and dataCallback
     * keeps its previous value.
     */
    private void initCallBackInstance() {

        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> classInstance = getDataInvokeCallBackClass();

        try {
            dataCallback = (BaseDataInvokeCallBack) classInstance.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Must run after initCallBackInstance, since the invoker is built around whatever dataCallback
     * holds at that moment.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);

        componetContainer = new ComponentContainer(getActivity());
        // catalogItem is read from the arguments only later, in initView, which copies it to
        // the adaptor again.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);

        // Order matters: the callback must exist before the invoker that delivers results to it,
        // and the receiver registered here is unregistered in onDestroy.
        initCallBackInstance();
        initDataInvoker();
        registerMulti();
    }

    public void initView() {
        // Resets the paging and loading state each time the view is built, so a rebuilt view
        // triggers a fresh first load in onResume.
        attached = false;
        isLoading = false;
        this.pageNum = 1;

        refreshLayout = (XSmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        this.loadingView = findViewById(R.id.mLoadingView);

        initStateView();

        mCatalogContentItemListView = (ExpandableListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Until onScroll has measured how many rows fit, there is no threshold to compare
                // with, so state changes are ignored.
                if (visibleItemCount == -1) {
                    return;
                }

                // Only an idle list updates the flags; for example with 6 visible rows, stopping
                // at first position 8 sets flag 2 (scrolled away), while stopping at 3 sets flag 1
                // (near the top).
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() >= visibleItemCount) {
                        if (!hasScrollerFlag(2)) {
                            setScrollerFlag(2);
                        }
                    } else {
                        if (!hasScrollerFlag(1) && view.getFirstVisiblePosition() < visibleItemCount) {
                            setScrollerFlag(1);
                        }
                    }
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first non-zero measurement is kept, so later partial screens do not
                // shrink the threshold.
                if (ComponentListFragment.this.visibleItemCount == -1 || ComponentListFragment.this.visibleItemCount == 0) {
                    ComponentListFragment.this.visibleItemCount = visibleItemCount;
                }
            }
        });

        // Fragment arguments win; otherwise the arguments field kept from an earlier pass is
        // reused, and if both are absent catalogID and catalogItem keep their current values.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else {
            if (arguments != null) {
                catalogID = arguments.getString("id");
                catalogItem = arguments.getParcelable("catalog");
            }
        }

        // The location header is added before the component header so it sits above it in the
        // list.
        addLBSChosoeHeader();
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        bottomComponentChooseUtils = new BottomComponentChooseUtils(refreshLayout, getActivity(), mCatalogContentItemListView, FGTag.TagID, componetContainer);

        bottomComponentChooseUtils.mCatalogContentItemListView = this.mCatalogContentItemListView;
        bottomComponentChooseUtils.activity = getActivity();
        bottomComponentChooseUtils.playClickListener = this;

        componetContainer.componentListItemStyleAdaptor.fragmentName = bottomComponentChooseUtils.CHOOSE_CPNAV;
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // The list shows the bottom news adaptor, with the component container riding along as a
        // header view.
        mCatalogContentItemListView.setAdapter(bottomComponentChooseUtils.newsListItemStyleAdaptor);

        loadingImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignoring taps while already loading keeps one retry from starting a second
                // request.
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    onRefresh();
                }
            }
        });

        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
        this.setRefreshLayoutColor(refreshLayout, getNavigate());
    }


    /**
     * Adds a location chooser header only when the catalog carries an LBS item; its height comes
     * from a dimension resource.
     */
    protected final void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {

            int px = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader header = new LocationChooseHeader(getActivity());
            header.catalogItem = catalogItem;
            header.tag = FGTag.TagID;
            header.setVisiableHeight(px);
            mCatalogContentItemListView.addHeaderView(header);
        }
    }


    /**
     * Listens on the local broadcast bus for the leave-fullscreen and close-player actions sent by
     * the multi-video player.
     */
    private void registerMulti() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MultiUtils.outFullbord);
        intentFilter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {//退出全屏、关闭播放器
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            // Broadcasts arriving after onDestroy has nulled the container, or before a player
            // exists, are dropped.
            if (action != null && componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
                if (action.equals(MultiUtils.outFullbord)) {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                }else if(action.equals(MultiUtils.closeThe)){
                    stopThePlayer();
                    // Clearing the flag after stopping lets the next unChosoed stop the players
                    // again.
                    isExcode = false;
                }
            }
        }

    };


    @Override
    public void choosed() {
        super.choosed();
        // Re-arms stopThePlayer so leaving this tab next time stops the container's players.
        isExcode = false;
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    /**
     * Stops the container's floating windows and small-video UI at most once per choose cycle, but
     * always marks the shared video manager as hidden.
     */
    private void stopThePlayer() {
        if (componetContainer != null&&!isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // Only the list video player is stopped when the page becomes invisible; the container's
        // multi player is handled by unChosoed and onHiddenChanged.
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            Log.i("test", "player:hiden?:GONE");
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Unlike stopThePlayer, hiding stops both player kinds every time, without checking
        // isExcode.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }

            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    /**
     * Unregisters the receiver paired with registerMulti, then disposes the invoker, container and
     * bottom helper and nulls them so late callbacks see null.
     */
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (this.dataInvoker != null) {
            this.dataInvoker.destory();
            this.dataInvoker = null;
        }
        this.attached = false;

        if (this.componetContainer != null) {
            componetContainer.dispose();
        }
        this.componetContainer = null;
        if (bottomComponentChooseUtils != null) {
            bottomComponentChooseUtils.dispose();
        }

        bottomComponentChooseUtils = null;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    public void onResume() {
        // Resumes the list player's ad and restarts the multi player unless the user paused it by
        // hand, mirroring onPause.
        if(mVideoListPlayerUtil!=null){
            mVideoListPlayerUtil.getPlayer().adResume();
        }
        if(componetContainer!=null&&componetContainer.mMultiVideoPlayer!=null&&!MultiVideoMannager.getInstace().isHandPause){
            componetContainer.mMultiVideoPlayer.onStart();
        }
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();

        // The first resume after initView loads the first page; later resumes only reload in the
        // logged-in case below.
        if (!attached) {
            attached = true;
            onRefresh();
        } else {
            // catalog_type 45: refresh once the user has logged in since the last pause
            if ("45".equals(catalogItem.getCatalog_type())) {
                // beforPauseIsLogin was recorded in onPause; for example, logged out at pause and
                // logged in now triggers one refresh.
                if (!beforPauseIsLogin) {
                    if (UserInfo.isLogin(getActivity())) {
                        beforPauseIsLogin = false;
                        onRefresh();
                    }
                }
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        Log.w("XXX", "onPause了");
        // Saved here so onResume can tell whether the user logged in while the page was paused.
        beforPauseIsLogin = UserInfo.isLogin(getActivity());
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null&&!MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }
        if(mVideoListPlayerUtil !=null){
            // pagePause marks that the pause came from the page lifecycle, not from the user.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_empty4_component;
    }

    /**
     * The first refresh always loads directly; later ones re-locate first when the catalog has an
     * LBS item, auto mode is on and GPS is open, and otherwise load directly.
     */
    public void onRefresh() {
        AppConfig config = new AppConfig(getActivity());
        boolean isOpenGPS = config.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity());

        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && isOpenGPS) {
            LBSRefreshLocation lbsRefreshLocation = new LBSRefreshLocation(this);
            lbsRefreshLocation.start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    public void doRefresh() {
        // Returns early while a request is pending; the flag is cleared only in the callback.
        if (isLoading) return;
        isLoading = true;
        // Floating and small video windows are closed before the list is reloaded under them.
        componetContainer.stopWindows();
        componetContainer.stopUpSmallVideoUi();
        pageNum = 1;
        if (mCatalogContentItemListView != null) {
            getNewsListData();
        }
    }


    /**
     * A location-bound catalog replaces catalogID with its LBS navigation id before the request,
     * and catalog type 45 also sends the user's zc_catid, or an empty string when the user has
     * none.
     */
    protected void getNewsListData() {
        matchLBSCataglogId();
        String typeUserId = "";
        if ("45".equals(catalogItem.getCatalog_type())) {
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            if (!TextUtils.isEmpty(userInfo.getZc_catid())) {
                typeUserId = userInfo.getZc_catid();
            }
        }
        dataInvoker.getArticleListById(catalogID, pageNum, pageSize, true, typeUserId);
    }

    protected final void matchLBSCataglogId(){
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
        }
    }

    /**
     * Paging beyond the first page is done by the bottom news list, not by dataInvoker.
     */
    public void onLoadMore() {
        bottomComponentChooseUtils.loadMore();
    }

    /**
     * Shared failure path: ends both refresh animations, shows the network error state and steps
     * pageNum back, so a failed refresh leaves it at 0 until the next doRefresh sets it to 1.
     */
    private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        public void fault(Object objmsg) {
            isLoading = false;
            pageNum--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showStateView("network", false);

        }
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        /**
         * Fills the component header from the first page and defers the decision about the bottom
         * list to checkDefaultTabNav.
         */
        public void success(final ArticleListData result) {

            isLoading = false;

            /**
             *  判断是否有悬浮按钮
             */
            JSONObject dataObject = result.orginData.optJSONObject("data");

            // The floating button group is configured only from the first page's data; without a
            // float field it is hidden.
            if (pageNum == 1)
                if (FloatButtonGroup.haveFloatField(dataObject)) {
                    initFloatWin(dataObject);
                } else
                    hideFloatWin();

            refreshLayout.finishRefresh();
            ArrayList<ComponentItem> componentItemList = new ArrayList<>();
            // A copy is passed so that checkDefaultTabNav clearing result.componentItems later
            // does not empty the container's list.
            componentItemList.addAll(result.componentItems);
            componetContainer.updateComponent(componentItemList);

            // Runs after a 20 ms delay, letting the container lay out the new components first.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkDefaultTabNav(result);
                }
            }, 20);


            // This check sees the full list, because the posted checkDefaultTabNav that clears it
            // has not run yet.
            if (result.componentItems.size() == 0) {
                showStateView("noContent", false);
            } else
                closeStateView();
        }
    }


    protected void checkDefaultTabNav(final ArticleListData result) {


        // The call is posted with a delay, so the fragment may already be disposed when it runs.
        if (isDispose())
            return;

        boolean matched = false;
        for (ComponentItem componentItem : result.componentItems) {

            // For each item with one of these two widget codes, its first element is handed to the
            // table-component click handler, with the bottom catalog cleared first so the handler
            // can choose a new one.
            if (componentItem.getWidget() == 999912 || componentItem.getWidget() == 999911) {

                try {
                    JSONArray elementArray = new JSONObject(componentItem.getOrginData()).optJSONArray("element");
                    JSONObject dataObject = elementArray.optJSONObject(0);
                    bottomComponentChooseUtils.catalogItem = null;
                    ComponentClickUtils.handleTableComponentClick(getActivity(), componentItem, dataObject, FGTag.TagID, false);
                    matched = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no such component, the result's lists are emptied and the rest is fed to the bottom
        // news list as its first page, recreating its invoker if it is missing or disposed.
        if (!matched) {
            result.componentList.clear();
            result.componentItems.clear();

            if (bottomComponentChooseUtils.newsListDataInvoker == null || bottomComponentChooseUtils.newsListDataInvoker.isDisposed()) {
                bottomComponentChooseUtils.initNewsList();
            }
            bottomComponentChooseUtils.initAdapter();
            bottomComponentChooseUtils.catalogItem = catalogItem;
            bottomComponentChooseUtils.newsListItemStyleAdaptor.catalogItem = this.catalogItem;
            bottomComponentChooseUtils.newsListDataInvoker.getDataReciver().Suceess(result);
        }

    }


    @Override
    public void onPlayIcoClick(View view, final ViewGroup container, final ArticleItem item) {
        // The player helper is created lazily on the first play tap and shared with the bottom
        // helper so both drive the same player.
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
            bottomComponentChooseUtils.mVideoListPlayerUtil = this.mVideoListPlayerUtil;

        }

        // A non-empty goods id is passed as a flag to the player; tapping the player opens the
        // article with the current catalog as parent.
        mVideoListPlayerUtil.setPlayerContainer(view, container, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        });
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);


    }


    /**
     * Saves under the same "id" and "catalog" keys that initView reads back.
     */
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);

        super.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is forwarded to the location chooser,
        // together with this fragment.
        if (requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                LBSChooseListener.getInstance().onActivityResult(data, this);
            }
        }
    }

    /**
     * Dereferences the list view, so initView must have assigned it by the time super returns.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));

        SecondFloorHandlerKt.navPaddingTopMatch(this);

    }


    /**
     * Bridges the refresh layout's callbacks to the fragment's own load-more and refresh paths.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        onLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        // A type 36 bottom catalog reloads its data on a login change, and a type 45 page
        // refreshes the whole page.
        if (bottomComponentChooseUtils != null && bottomComponentChooseUtils.catalogItem != null) {
            if ("36".equals(bottomComponentChooseUtils.catalogItem.getCatalog_type())) {
                bottomComponentChooseUtils.updateData(bottomComponentChooseUtils.catalogItem);
            }
        }

        if ("45".equals(catalogItem.getCatalog_type())) {
            onRefresh();
        }

    }

    /**
     * Jumps to the top first, then starts a refresh animation after 200 ms.
     */
    @Override
    public final void f5() {
        mCatalogContentItemListView.setSelection(0);
        refreshLayout.autoRefresh(200);
    }

    /**
     * Saves the current position and sets flag 1 so the next handleScroller can return to it.
     */
    @Override
    public final void gun() {
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);
    }
    /**
     * Toggles between positions: with flag 1 it restores the saved position and sets flag 2, with
     * flag 2 it saves the position, collapses the refresh header and jumps to the top.
     */
    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);

        } else if(hasScrollerFlag(2)){
            setScrollParams();
            setScrollerFlag(1);

            refreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);

        }
        return true;
    }

    /**
     * Records the first visible row and its pixel offset; when no child is laid out, the previous
     * offset is kept.
     */
    private void setScrollParams(){
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();

        View localView = mCatalogContentItemListView.getChildAt(0);
        if (localView != null) {
            lastSelectedPositionOffset = localView.getTop();
        }
    }
}
