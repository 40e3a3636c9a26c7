/*
 * Shows one catalog's article list in a pull-to-refresh ListView, with stacked header views for
 * the location picker, an optional top sign and a component container. A refresh or load-more goes
 * through NewsListDataInvoker, and the results come back to BaseNewsDataInvokeCallBack, which
 * fills the shared adaptor and updates the state view. Refresh and load-more share pageNum and
 * isLoading. Load-more reads pages ahead from contentListCache, and refresh can show a disk cache
 * first. The fragment also records scroll position to toggle between jumping to the top and
 * restoring the last position. It stops inline and multi-window video players when the page is
 * hidden, paused or deselected.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.interfaces.LBSNavigate;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.ListDividerLayerUtilKt;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LiveNavCall;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.outsource.factory.IOutsourceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

public class BaseNewsListFragmentV2 extends HqyNavFragment implements ToolBarActionF5OrTop, IOutsourceFactory, InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener {

    /**
     * Id used for requests, caching and click handling; set from arguments in initView and
     * replaced by the LBS data id whenever matchLBSCataglogId finds one.
     */
    protected String catalogID;
    //文章列表数据适配器
    protected BaseAdaptor adaptor;
    protected int pageNum = 1;//当前文章列表的页码
    /**
     * Page number in use when the last refresh started, so a failed refresh can restore it in
     * fault().
     */
    private int pageNumBeforeRefresh = 1;
    /**
     * Passed both to contentListCache in onCreate and to every article request, so cached and
     * fetched pages have the same size.
     */
    protected int pageSize = 15;//当前文章列表每页条数
    protected View sohuHeaderView;
    /**
     * Guard shared by doRefresh and onLoadMore so only one request runs at a time; cleared by
     * success() and fault().
     */
    protected boolean isLoading = false;
    /**
     * Set by onRefresh and cleared in initView and onDestroy; onResume refreshes only while it is
     * false.
     */
    protected boolean attached = false;
    protected LinearLayout headerViewContainer;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected ComponentContainer componetContainer;
    //广告图是否存在
    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;
    /**
     * Position and pixel offset saved by setScrollParams and used by handleScroller to return to
     * where the user was.
     */
    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    protected NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack dataCallback;
    protected TextView emptyTipsText;
    protected CatalogItem catalogItem;
    public ListView mCatalogContentItemListView;
    protected XSmartRefreshLayout mXSmartRefreshLayout;

    @Override
    public void setChooseLocationVisible(boolean chooselocation) {
        this.chooseLocationVisible = chooselocation;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    @Override
    public View getInterceptView() {
        return mCatalogContentItemListView;
    }

    /**
     * Despite its name, this holds the adapter position of the last visible item measured at the
     * first pre-draw.
     */
    private int visibleItemCount = -1;//当前窗口中最后一个可见条目的索引
    /**
     * Visible height in pixels of the last item on the first screen, computed once in the initView
     * pre-draw listener.
     */
    private int firstPageLastItemOffset = 0;
    /**
     * Maps an adapter position to the height its view had when it was the first visible child;
     * getListViewScrollY sums these values.
     */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();
    /**
     * Preloads the next page in the background; pageSize is set in onCreate and the catalog id in
     * initView and matchLBSCataglogId.
     */
    protected ContentListCache<Object> contentListCache = new ContentListCache<>(null);

    /**
     * Subclasses override this to get a different callback; the class must be an inner class of
     * this fragment because it is built reflectively with this instance as its only argument.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    @SuppressWarnings("unchecked")
    private void initCallBackInstance() {
        // For a non-static inner class, the first public constructor takes the enclosing fragment
        // as an implicit parameter, so passing this satisfies a no-argument source constructor.
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> cls = getDataInvokeCallBackClass();
        try {
            // If construction throws, the trace is printed and dataCallback stays null, so
            // initDataInvoker then gets a null callback.
            dataCallback = (BaseDataInvokeCallBack) cls.getConstructors()[0].newInstance(BaseNewsListFragmentV2.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initCallBackInstance, because the invoker keeps the callback it is given at
     * construction.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any preload so cached pages hold the same number of items as live
        // requests.
        contentListCache.setPageSize(pageSize);
        Log.i("" + getClass().getCanonicalName().toString(), "onCreate fmg");
        // The header container is created here rather than in initView, so it and the component
        // container last as long as the fragment, not just its view.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());

        // catalogItem is normally still null at this point; initView sets it again after reading
        // the arguments.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
        initCallBackInstance();
        initDataInvoker();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }


    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void initView() {
        // Resets load state each time the view is rebuilt so that onResume or choosed trigger a
        // fresh first-page load.
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        mXSmartRefreshLayout = (XSmartRefreshLayout) mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Runs once on the first pre-draw that has children, then removes itself, to measure how
        // much of the first screen the items fill.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true without removing the listener keeps it waiting until items have
                // been laid out.
                if (mCatalogContentItemListView.getChildCount() == 0) return true;
                //根据listview的顶部的可见item position获取其view并取其top即可。
                int firstVisible = mCatalogContentItemListView.getFirstVisiblePosition();
                View firstView = mCatalogContentItemListView.getChildAt(firstVisible);
                //跳过高度为0或不可见的view
                while (firstView != null && (firstView.getHeight() == 0 || firstView.getVisibility() == View.GONE)) {
                    firstVisible++;
                    firstView = mCatalogContentItemListView.getChildAt(firstVisible);
                    if (firstVisible >= mCatalogContentItemListView.getChildCount()) break;
                }
                int top = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getFirstVisiblePosition()).getTop();
                // Height from the top of the first visible child to the bottom of the last child;
                // the last-item offset is only measured when this overflows the list.
                int totalHeight = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getChildCount() - 1).getBottom() - top;
                //获取最后一个可见条目的位置
                visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();
                int listViewHeight = mCatalogContentItemListView.getHeight();
                if (totalHeight > listViewHeight) {
                    //获取最后一个可视View
                    View lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                    if (lastView != null) {
                        //跳过高度为0或不可见的view
                        while (visibleItemCount >= 0 && (lastView.getHeight() == 0 || lastView.getVisibility() == View.GONE)) {
                            visibleItemCount--;
                            lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                        }
                        //可视列表的最后一个条目在可视区域内露出的高度
                        firstPageLastItemOffset = lastView.getHeight() - (lastView.getBottom() - listViewHeight);
                    }

                    Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount + " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight +
                            " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight() + " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() + " totalHeight : " + totalHeight);
                }

                // Removing the listener keeps this measurement to the first layout only.
                mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        //滚动状态改变的监听
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On each scroll stop, the scroller flag becomes 2 if the user is more than one
                // list height down and 1 otherwise; handleScroller reads this to decide what to do
                // on the next tap.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (scrollOverFirstPage()) {
                        if (!hasScrollerFlag(2)) {
                            setScrollerFlag(2);
                        }
                    } else {
                        if (!hasScrollerFlag(1)) {
                            setScrollerFlag(1);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the height of the first child under its adapter position, so positions
                // that never reached the top of the list count as 0 in getListViewScrollY.
                View firstView = mCatalogContentItemListView.getChildAt(0);
                if (firstView != null) {
                    sparseArrayListViewItemHeight.put(firstVisibleItem, firstView.getHeight());
                }
            }
        });
        // The default style adapter is used only when none was supplied through setAdaptor.
        if (adaptor == null) {
            NewsListItemStyleAdaptor adaptor1 = new NewsListItemStyleAdaptor(getActivity(), this);
            adaptor1.listView = mCatalogContentItemListView;
            adaptor = adaptor1;
        }


        // Fresh fragment arguments take priority and are also saved as the saved-instance
        // arguments; otherwise the bundle written by onSaveInstanceState is used.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        }

        if (componetContainer != null) {
            componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        }
        setNid(catalogID);

        // Catalog style 51 always gets the big-image adapter, replacing any adapter set earlier.
        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        }

        // Headers are added in a fixed order: location picker, then the optional top sign when
        // special_effect is 1, then the component container. onItemClick subtracts their count to
        // get the article index.
        addLBSChosoeHeader();

        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            mCatalogContentItemListView.addHeaderView(sohuHeaderView);
        }
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);

        // Only the style adapter needs the catalog item here; any exception from the assignment is
        // logged and the list continues without it.
        if (adaptor instanceof NewsListItemStyleAdaptor) {
            try {
                ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "" + e.getMessage());
            }
        }

        contentListCache.setCatalogId(catalogID);

        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);

        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mCatalogContentItemListView.setOnItemClickListener(this);


        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading image retries only when no load is already shown, so
                // repeated taps do not queue refreshes.
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    onRefresh();
                }
            }
        });

        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);

        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
    }

    /**
     * True once the estimated scroll distance is more than one list height, for example 1500 px
     * scrolled in a 1200 px list.
     */
    private boolean scrollOverFirstPage() {
        return getListViewScrollY() > mCatalogContentItemListView.getHeight();
    }

    //获取当前y方向移动的值
    private int getListViewScrollY() {
        // Estimates the scroll offset: for items 0 and 1 recorded at 300 and 200 px and item 2
        // first visible with top -50, the result is 300 + 200 + 50 = 550.
        int height = 0;
        int selectItem = mCatalogContentItemListView.getFirstVisiblePosition();
        for (int i = 0; i < selectItem; i++) {
            height += sparseArrayListViewItemHeight.get(i, 0);
        }
        View firstView = mCatalogContentItemListView.getChildAt(0);
        if (firstView != null) {
            height += -1 * firstView.getTop();
        }
        return height;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));

        // A fragment already chosen in the navigation gets the second-floor styling; otherwise
        // only the top padding is matched to the navigation.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }

        // The timeline tag is reset first so a list that no longer meets the conditions below does
        // not keep timeline styling.
        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);//首先重置
        // Timeline dividers apply only to catalog type "42" whose style is not 51 and whose
        // navigation has a selected font colour; without that colour the method returns with the
        // tag left false.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 51 && "42".equals(catalogItem.getCatalog_type()) && getNavigate() != null) {
            if (getNavigate().getFont_selected() == null) {
                return;
            }
            @ColorInt int timeLineColor = Nav2ParserKt.parseSelectedTxtColor(getNavigate(), view.getContext());
            mCatalogContentItemListView.setTag(R.id.timeLineColor, timeLineColor);
            mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
            // The divider drawable needs the list's measured content width, which is only known at
            // the first pre-draw, so it is built there once.
            mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int measuredWidth = mCatalogContentItemListView.getMeasuredWidth() - mCatalogContentItemListView.getPaddingStart() - mCatalogContentItemListView.getPaddingEnd();
                    @ColorInt int tabLayoutColor = TabLayoutColorKt.getTabLayoutStateColor(view.getContext(), getNavigate().getSecond_navigate()).second;
                    Drawable dailyDivider = ListDividerLayerUtilKt.generateDividerDrawable(view.getContext(), measuredWidth, tabLayoutColor);
                    mCatalogContentItemListView.setDivider(dailyDivider);
                    mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
                    return true;
                }
            });
        }

    }

    @Override
    public Navigate getNavigate() {
        // A navigation set on the catalog item takes precedence over the one held by the parent
        // fragment.
        if (catalogItem != null && catalogItem.getNavigate() != null) {
            return catalogItem.getNavigate();
        }
        return super.getNavigate();
    }

    /**
     * Adds the location-picker header only for catalogs that have an LBS item, with its height
     * taken from a dimension resource.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem == null || catalogItem.getLbsItem() == null) {
            return;
        }

        int headViewHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
        LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
        locationChooseHeader.catalogItem = catalogItem;
        locationChooseHeader.tag = FGTag.TagID;
        locationChooseHeader.setVisiableHeight(headViewHeight);
        mCatalogContentItemListView.addHeaderView(locationChooseHeader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onAttach registered through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        if (adaptor != null && adaptor.getListContentData() != null) {
            adaptor.getListContentData().clear();
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
        // Resetting isFirst makes the next onRefresh load directly instead of starting a location
        // refresh.
        isFirst = true;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views, so taps on a header give a negative index and
        // are ignored.
        int outIndex = mCatalogContentItemListView.getHeaderViewsCount();
        position = position - outIndex;
        if (position < 0) {
            return;
        }

        ArticleItem itemNews = (ArticleItem) adaptor.getItem(position);
        itemNews.setParentId(catalogID);

        String type = itemNews.getType();
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), type, itemNews, catalogItem);
    }

    private VideoListPlayerUtil mVideoListPlayerUtil;

    @Override
    public void onPlayIcoClick(View v, ViewGroup mPlayIcon, final ArticleItem item) {
        // The inline player helper is created on the first play tap and reused for later ones;
        // onPause, onResume and onDestroy only touch it once it exists.
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }
        // The third argument is true when the item has a goods ID; the click listener opens the
        // article detail in the same way as a list tap.
        mVideoListPlayerUtil.setPlayerContainer(v, mPlayIcon, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        });
        mVideoListPlayerUtil.setVideoDetail(catalogID + "", item);
    }

    @Override
    public final void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        // Marking attached and checkInited stops onResume and the delayed run in choosed from
        // starting a second refresh.
        attached = true;
        checkInited = true;

        boolean autoMode = new AppConfig(getActivity()).lbsIsAutoMode();
        boolean gpsOpen = Utility.gpsIsOpen(getActivity());
        boolean autoRefresh = false;
        if (autoMode && gpsOpen) {
            autoRefresh = true;
        }
        // A location refresh starts only for LBS catalogs after the first load, in automatic mode
        // with GPS on; every other case, and the first call, refreshes directly.
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && autoRefresh) {
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    public void doRefresh() {
        if (isLoading) {
            return;
        }
        // Discards preloaded pages, since they belong to the old first page.
        contentListCache.clear();
        isLoading = true;
        // Saves the current page so fault() can restore it if this refresh fails.
        pageNumBeforeRefresh = pageNum;
        pageNum = 1;
        if (componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }
        if (needCache()) {
            ArticleListData data = CacheDataKt.readData(this, catalogID, ArticleListData.class);
            // The disk cache is shown only when the list is empty, which gives content at once
            // while the network request below runs.
            if (adaptor != null && adaptor.getCount() == 0 && dataCallback != null && data != null && data.articleList.size() > 0) {
                dataCallback.success(data);
                // success() clears isLoading, so it is set again to keep the guard on until the
                // live first page arrives and replaces the cached items.
                isLoading = true;
            }
        }
        getNewsListData();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The receiver is registered on every attach and unregistered in onDestroy.
        registerMulti();
    }

    @Override
    public void onPause() {
        if (mVideoListPlayerUtil != null) {
            // Marks the pause as coming from the page before pausing, so the player can tell it
            // apart from a user pause.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
        super.onPause();
        // The multi-window player is paused here and restarted in onResume unless the user paused
        // it by hand.
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }
    }

    @Override
    public void onResume() {

        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }
        if (emptyTipsText == null) {
            emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();

        // A not-yet-loaded fragment refreshes when it is resumed while chosen, or when it sits at
        // navigation index 0.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            onRefresh();
        }
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }

    /**
     * Handles local broadcasts for leaving full screen and closing the multi-window player; they
     * are ignored when the component container or its player is absent.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            if (action == null) {
                return;
            }
            if (null == componetContainer || componetContainer.mMultiVideoPlayer == null) {
                return;
            }
            if (action.equals(MultiUtils.outFullbord)) {
                componetContainer.mMultiVideoPlayer.outFullScreen();//退出全屏
            } else if (action.equals(MultiUtils.closeThe)) {
                stopThePlayer();
                // Cleared after stopping so that a later deselect or close can stop the player
                // again.
                isExcode = false;
            }
        }
    };

    /**
     * Listens only for the two actions handled in mReceiver, through the app-local broadcast
     * manager.
     */
    private void registerMulti() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MultiUtils.outFullbord);
        filter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    private void stopThePlayer() {
        // isExcode stops repeat stops while it is true; choosed and the close broadcast clear it.
        if (null != componetContainer && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;
    }

    boolean checkInited = false;
    boolean isFirst = true;

    @Override
    public void choosed() {
        super.choosed();
        // A chosen fragment that has not loaded yet refreshes after a 500 ms delay; onRefresh sets
        // checkInited, so this happens once until the view is rebuilt.
        if (getActivity() != null && !checkInited) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 500);
        }
        if (getActivity() != null) {
            // Posted so that the second-floor styling is applied after the current layout pass.
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView));
        }
        isExcode = false;
        showBottomDivide();
    }

    /**
     * Hides the second-level tab divider only for special_effect 1 or 2 when the tabs are not on
     * the toolbar; every other case, including any exception, shows it.
     */
    protected void showBottomDivide() {
        Fragment topFragment = getRootFragment();
        if (topFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) topFragment;
            try {
                if (getNavigate() != null && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2)) {
                    if (secondNav.getSecondTabIsNotOnToolBar()) {
                        //二级tab不附着在toolbar上时隐藏底部分割线
                        secondNav.setTableBottomDivideVisible(false);
                    } else {
                        secondNav.setTableBottomDivideVisible(true);
                    }

                } else {
                    secondNav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                secondNav.setTableBottomDivideVisible(true);
            }
        }
    }

    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // Stops inline playback when the page stops being visible to the user; isVisible is only
        // ever set to true here.
        if (!getUserVisibleHint()) {
            Log.i("test", "player:hiden?:GONE");
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        } else {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        }

    }

    boolean isExcode = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Hiding stops both the inline player and the component players and marks the multi-video
        // manager as hidden; showing again does nothing here.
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

    protected void getNewsListData() {
        // The LBS id is applied first so the request and the cache both use the chosen location's
        // catalog.
        matchLBSCataglogId();
        // No request is made after onDestroy has released the invoker, or while no catalog id is
        // known.
        if (dataInvoker != null && catalogID != null) {
            dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
        }
    }

    /**
     * Final so subclasses cannot skip it; it replaces catalogID whenever the catalog item carries
     * a non-empty LBS data id.
     */
    protected final void matchLBSCataglogId() {
        //兼容LBS变更catalogID的情况
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);
        }
    }

    /**
     * When true, first-page results update the component container, and an empty list only counts
     * as no content if there are also no components.
     */
    protected boolean needUpdateComponent = true;

    /**
     * Inner class, so the callback reads and resets the fragment's paging and loading state
     * directly.
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object err) {
            Log.w("APPTAG", "fault" + err);
            if (liveNavCall != null) {
                liveNavCall.fault();
            }
            isLoading = false;
            // Undoes the increment made by onLoadMore so a retry asks for the same page. A
            // failed refresh goes back to the pages still shown.
            pageNum = pageNum > 1 ? pageNum - 1 : pageNumBeforeRefresh;
            // Both spinners are stopped because the failed request may have been either a refresh
            // or a load-more.
            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();
            // With an empty list, a non-null error shows the network state and a null error shows
            // the no-content state; any list with items keeps its content.
            if (err != null && adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView("network", false);
            } else if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
        }
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        public BaseNewsDataInvokeCallBack() {
            super();
        }

        @Override
        public void success(ArticleListData data) {
            // Only the first page is written to the disk cache, as the raw response text that
            // doRefresh reads back.
            if (needCache() && pageNum == 1) {
                CacheDataKt.saveData(BaseNewsListFragmentV2.this, catalogID, "" + data.orginData);
            }
            if (liveNavCall != null) {
                liveNavCall.success(data);
            }
            Log.w("APPTAG", "success");
            if (adaptor == null) {
                return;
            }
            isLoading = false;
            JSONObject dataObject = data.orginData.optJSONObject("data");
            // Float-window buttons are set up from the first page's response only; later pages
            // leave them as they are.
            if (pageNum == 1) {
                if (FloatButtonGroup.haveFloatField(dataObject)) {
                    initFloatWin(dataObject);
                } else {
                    hideFloatWin();
                }
            }
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                if (adaptor.getListContentData() != null) {
                    // A first page replaces the list, which also removes any items shown from the
                    // disk cache.
                    adaptor.getListContentData().clear();
                }
                if (needUpdateComponent) {
                    componetContainer.updateComponent(data.componentItems);
                }
            }
            mXSmartRefreshLayout.finishLoadMore();
            // Load-more is turned off when the response says no further pages exist.
            mXSmartRefreshLayout.setNoMoreData(!data.haveMore());
            // Reuses the adapter's list when there is one, so items append in page order.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }
            adaptor.notifyDataSetChanged();
            if (needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentItems.size() == 0) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
            //预加载下一页
            contentListCache.setPageNum(pageNum + 1);
            contentListCache.preload2();
        }
    }

    @Override
    public final void onLoadMore() {
        if (isLoading) {
            return;
        }
        // A preloaded next page is used directly when it exists and holds at least one article;
        // otherwise the page is fetched.
        if (contentListCache.getCache2().containsKey(pageNum + 1)) {
            ArticleListData data = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && data != null && data.articleList.size() > 0) {
                //必须在success回调之前修改
                pageNum = pageNum + 1;
                isLoading = true;
                dataCallback.success(data);
                return;
            }
        }
        // pageNum is raised before the request; if the request fails, fault() lowers it again.
        pageNum = pageNum + 1;
        isLoading = true;
        getNewsListData();
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public final void f5() {
        // Jumps to the top before the animated refresh so the refresh header can show.
        mCatalogContentItemListView.setSelection(0);
        mXSmartRefreshLayout.autoRefresh(200);
    }

    @Override
    public final void gun() {
        // Saves the current position before jumping to the top so handleScroller can return to it.
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);
    }

    @Override
    public boolean handleScroller() {
        // Flag 1 means the list was sent to the top: restore the saved position. Flag 2 means it
        // is scrolled down: save the position and return to the top.
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            // Resets the refresh layout's header offset before the list returns to the top.
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
        }
        return true;
    }

    private void setScrollParams() {
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        // The saved offset is the first child's top, usually zero or negative, which
        // setSelectionFromTop uses to restore the same pixel position.
        View v = mCatalogContentItemListView.getChildAt(0);
        if (v != null) {
            lastSelectedPositionOffset = v.getTop();
        }
    }

    boolean chooseLocationVisible = false;//显示选择地区的组件的开关

    LiveNavCall liveNavCall;

    public void setLiveCall(LiveNavCall liveCall) {
        this.liveNavCall = liveCall;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written under the same "id" and "catalog" keys that initView reads from the
        // saved-instance arguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10086 is forwarded to the location choose listener
        // together with this fragment.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            //选择了地市信息
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /**
     * Subclasses return false to skip both reading the disk cache in doRefresh and writing it in
     * success.
     */
    protected boolean needCache() {
        return true;
    }
}
