/*
 * Shows one catalog's articles as a paged list in a ListView inside a pull-to-refresh layout, with
 * header views above the rows. onCreate builds the header container, creates the data callback by
 * reflection and then a NewsListDataInvoker around it. initView reads the catalog from the
 * arguments and wires up the adaptor. doRefresh and onLoadMore request pages, and the inner
 * callbacks update pageNum, isLoading, the adaptor rows and the state views. Scroll tracking
 * records row heights to estimate the scroll distance and set the scroller flags that
 * handleScroller toggles. The list video player and the component multi-video player are paused or
 * stopped on lifecycle changes, tab changes and local broadcasts.
 */
package com.fenralia.app.newsmodule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * The fragment is its own item-click, refresh/load-more and play-icon listener; the RefreshLayout
 * overloads of onRefresh and onLoadMore just forward to the no-argument versions.
 */
public class BaseNewsListFragment extends HqyNavFragment implements ToolBarActionF5OrTop, IOutsourceFactory, InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener {
    /**
     * May be set through setAdaptor before initView. initView only creates a
     * NewsListItemStyleAdaptor when this is null, but catalog style 51 replaces whatever adaptor
     * is there.
     */
    protected BaseAdaptor adaptor;
    protected String catalogID;
    protected CatalogItem catalogItem;
    public ListView mCatalogContentItemListView;
    protected TextView emptyTipsText;
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;
    /**
     * Created by reflection in onCreate; stays null if that fails, which is why doRefresh and
     * onLoadMore check it before using a cached page.
     */
    protected BaseDataInvokeCallBack dataCallback;
    protected NewsListDataInvoker dataInvoker;
    /**
     * One-based page last requested or shown. onLoadMore raises it before a request, and fault
     * lowers it again.
     */
    protected int pageNum = 1;
    /**
     * Page in effect when doRefresh reset pageNum to 1, so a failed refresh can return to it.
     */
    private int pageNumBeforeRefresh = 1;
    protected int pageSize = 15;
    /**
     * Blocks doRefresh and onLoadMore while a request is running; success and fault clear it.
     */
    protected boolean isLoading = false;
    LiveNavCall liveNavCall;
    /**
     * Set by the first onRefresh; choosed schedules its delayed refresh only while this is still
     * false.
     */
    boolean checkInited;
    /**
     * Starts false, so on a new instance the location path in onRefresh is taken whenever its
     * other conditions hold; onDestroy sets it true.
     */
    boolean isFirst;
    /**
     * 滑动列表首位置
     */
    protected int lastSelectedPosition;
    /**
     * 滑动列表位置
     */
    protected int lastSelectedPositionOffset;
    protected XSmartRefreshLayout mXSmartRefreshLayout;
    /**
     * Becomes true in onRefresh and is reset by initView and onDestroy; onResume starts a refresh
     * while it is false.
     */
    protected boolean attached = false;
    /**
     * Inflated only when the navigate's special_effect is 1, so it may be null when passed to
     * initFStyle.
     */
    protected View sohuHeaderView;//搜狐风格的下拉分割线
    protected final String SaveAdaptor = "SaveAdaptor";
    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;
    /**
     * Filled once by the pre-draw listener in initView: the index of the last visible child that
     * has height and is not GONE, and how many pixels of it show.
     */
    private int visibleItemCount = -1, firstPageLastItemOffset = 0;
    /**
     * Maps the adapter position of the top row (headers included) to its height as seen in
     * onScroll. Positions that never reached the top read as 0 in getListViewScrollY.
     */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();
    /**
     * 视频列表播放
     */
    private VideoListPlayerUtil mVideoListPlayerUtil;

    public BaseNewsListFragment() {
    }

    /**
     * Page size is set in onCreate and the catalog id in initView and matchLBSCataglogId;
     * onLoadMore reads the next page from getCache2, and success asks it to preload the page after
     * the one shown.
     */
    protected ContentListCache<Object> contentListCache = new ContentListCache<Object>(null);

    /**
     * Subclasses override this to choose the callback type. The class must be an inner class whose
     * first public constructor takes only the enclosing fragment, because initCallBackInstance
     * calls getConstructors()[0].newInstance(this).
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    /**
     * For a non-static inner class the constructor's only argument is the outer instance, so
     * passing this builds a callback bound to this fragment. Any failure is printed and leaves
     * dataCallback unchanged.
     */
    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> clazz = getDataInvokeCallBackClass();

        try {
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) clazz.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initCallBackInstance, because the invoker is given whatever dataCallback
     * holds at this moment.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentListCache.setPageSize(pageSize);
        Log.i(getClass().getCanonicalName().toString(), "onCreate fmg");
        // The header container and component container are created here, not in initView, so one
        // instance is reused each time initView adds it as a header.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        // catalogItem may still be unset here; initView copies it again after reading the
        // arguments.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;

        headerViewContainer.addView(componetContainer);

        initCallBackInstance();
        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resets paging and load state because initView can run again on a reused fragment whose
        // fields still hold old values.
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        mXSmartRefreshLayout = (XSmartRefreshLayout) mRootView.findViewById(R.id.mXSmartRefreshLayout);
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // One-shot measurement on the first draw that has children. Example: list height 1000,
        // last visible child height 300 with bottom at 1120, so firstPageLastItemOffset = 300 -
        // (1120 - 1000) = 180 visible pixels.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returns without removing itself, so measuring waits until the list has children.
                if (mCatalogContentItemListView.getChildCount() == 0)
                    return true;
                int firstItemPosition = mCatalogContentItemListView.getFirstVisiblePosition();
                View itemView = mCatalogContentItemListView.getChildAt(firstItemPosition);
                while (itemView != null) {
                    if (itemView.getHeight() != 0 && itemView.getVisibility() != View.GONE)
                        break;
                    firstItemPosition += 1;
                    itemView = mCatalogContentItemListView.getChildAt(firstItemPosition);
                    if (firstItemPosition < mCatalogContentItemListView.getChildCount()) {
                        continue;
                    }
                    break;
                }

                int listViewVisibleForH = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getFirstVisiblePosition()).getTop();
                // Pixel height of the laid-out children, from the top of the first visible child
                // to the bottom of the last child.
                int listViewH = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getChildCount() - 1).getBottom() - listViewVisibleForH;
                visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();
                int listViewHeight = mCatalogContentItemListView.getHeight();
                // Only measured when the children overflow the list; otherwise the defaults stay.
                if (listViewH > listViewHeight) {
                    View lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                    if (lastView != null) {
                        // Steps back over children that have zero height or are GONE to find the
                        // last row that really shows.
                        while (visibleItemCount >= 0) {
                            if (lastView.getHeight() != 0 && lastView.getVisibility() != View.GONE) {
                                break;
                            }
                            visibleItemCount -= 1;
                            lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                        }
                        firstPageLastItemOffset = lastView.getHeight() - (lastView.getBottom() - listViewHeight);
                    }
                    Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount + " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight + " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight() + " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() + " totalHeight : " + listViewH);
                }
                // Removed after one pass so the values describe only the first page.
                mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At rest, flag 2 is set when the list is scrolled past one list height and flag 1
                // otherwise, each only if not already set; handleScroller reads these flags.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (scrollOverFirstPage() && !hasScrollerFlag(2)) {
                        setScrollerFlag(2);
                    } else if (!scrollOverFirstPage() && !hasScrollerFlag(1)) {
                        setScrollerFlag(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View itemView = mCatalogContentItemListView.getChildAt(0);
                if (itemView != null) {
                    // Child 0 is the top row, so its height is stored under firstVisibleItem for
                    // getListViewScrollY.
                    sparseArrayListViewItemHeight.put(firstVisibleItem, itemView.getHeight());
                }
            }
        });

        if (adaptor == null) {
            NewsListItemStyleAdaptor newsAdaptor = new NewsListItemStyleAdaptor(getActivity(), this);
            newsAdaptor.listView = this.mCatalogContentItemListView;
            adaptor = newsAdaptor;
        }

        // Fresh fragment arguments win and are kept as saveInstanceArguments; otherwise the saved
        // copy is used. The keys match those written in onSaveInstanceState.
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
        // Style 51 always gets the big-image adaptor, even over one given through setAdaptor.
        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(this.getActivity(), this.catalogItem, this);
        }
        // Headers go in a fixed order (location chooser, optional sign, component container) and
        // are added before setAdapter. getHeaderViewsCount in onItemClick counts them.
        addLBSChosoeHeader();
        if (this.getNavigate() != null) {
            if (this.getNavigate().getSpecial_effect() == 1) {
                sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
                mCatalogContentItemListView.addHeaderView(sohuHeaderView);
            }
        }
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);

        // Only a NewsListItemStyleAdaptor gets the catalog; a failed cast or assignment is only
        // logged.
        if ((adaptor instanceof NewsListItemStyleAdaptor)) {
            try {
                ((NewsListItemBaseAdaptor) adaptor).catalogItem = this.catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "" + e.getMessage());
            }
        }
        // matchLBSCataglogId may replace this id later with the location-specific one.
        contentListCache.setCatalogId(catalogID);

        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mCatalogContentItemListView.setOnItemClickListener(this);
        // Tapping the loading image retries with a refresh unless the state view already shows
        // "loading".
        loadingImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!BaseNewsListFragment.this.currentState.equals("loading")) {
                    BaseNewsListFragment.this.showStateView("loading", false);
                    BaseNewsListFragment.this.onRefresh();
                }
            }
        });
        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
    }

    private boolean scrollOverFirstPage() {

        // Example: with row heights summing to 1200 above the top and a list height of 1000, the
        // list counts as past the first page.
        return getListViewScrollY() > mCatalogContentItemListView.getHeight();
    }

    /**
     * Estimates the vertical scroll. Example: rows 0..2 recorded as 200, 300 and 250, first
     * visible position 3, child 0 top at -40: 200+300+250+40 = 790.
     */
    private int getListViewScrollY() {
        int lvH = 0;
        int topPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        for (int i = 0; i < topPosition; i++) {
            lvH += sparseArrayListViewItemHeight.get(i, 0);
        }
        View itemView = mCatalogContentItemListView.getChildAt(0);
        if (itemView != null)
            lvH += -itemView.getTop();
        return lvH;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
        // hadChoosed comes from the base class: a chosen tab gets the full style, otherwise only
        // the top padding is matched.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }
        // Defaults to false so adapters reading the tag see a value even outside the timeline
        // case.
        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);

        // Timeline divider case: catalog type "42", not style 51, and a navigate with a selected
        // font colour.
        if (catalogItem != null &&
                catalogItem.getCatalogStyle() != 51
                && "42".equals(catalogItem.getCatalog_type()) &&
                getNavigate() != null
                && getNavigate().getFont_selected() != null
        ) {
            mCatalogContentItemListView.setTag(R.id.timeLineColor, Nav2ParserKt.parseSelectedTxtColor(getNavigate(), view.getContext()));
            mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
            // The divider needs the measured width, so it is built in a pre-draw listener that
            // removes itself first and runs once.
            mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Example: measured width 1080 with paddings 30 and 30 gives a 1020-pixel
                    // divider.
                    int width = mCatalogContentItemListView.getMeasuredWidth() - mCatalogContentItemListView.getPaddingStart() - mCatalogContentItemListView.getPaddingEnd();
                    mCatalogContentItemListView.setDivider(
                            ListDividerLayerUtilKt.generateDividerDrawable(
                                    view.getContext(),
                                    width,
                                    (Integer) TabLayoutColorKt.getTabLayoutStateColor(view.getContext(), getNavigate().getSecond_navigate()).second
                            ));
                    // ListView.setDivider resets the divider height to the drawable's intrinsic
                    // height, so the 1dimen height is applied again.
                    mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
                    return true;
                }
            });
        }
    }

    @Override
    public Navigate getNavigate() {
        if (catalogItem != null && catalogItem.getNavigate() != null)
            return catalogItem.getNavigate();
        return super.getNavigate();
    }

    /**
     * Adds the location chooser header only for catalogs with an LBS item, at the dime_fifty
     * height.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {

            int headerViewHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader contentView = new LocationChooseHeader(getActivity());
            contentView.catalogItem = catalogItem;
            contentView.tag = FGTag.TagID;

            contentView.setVisiableHeight(headerViewHeight);
            mCatalogContentItemListView.addHeaderView(contentView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onAttach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            // Nulling the invoker makes later getNewsListData calls do nothing.
            dataInvoker.destory();
            dataInvoker = null;
        }
        if (adaptor != null && adaptor.getListContentData() != null)
            adaptor.getListContentData().clear();
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
        // Lets the next onRefresh load at once instead of updating the location first.
        isFirst = true;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Converts the list position to an adapter row. Example: with 2 headers, position 5 is row
        // 3; a negative result means a header was tapped.
        position -= this.mCatalogContentItemListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        ArticleItem articleItem = (ArticleItem) adaptor.getItem(position);
        articleItem.setParentId(catalogID);

        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
    }

    @Override
    public void onPlayIcoClick(View view, ViewGroup playerContainer, final ArticleItem item) {
        if (null == mVideoListPlayerUtil) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }
        mVideoListPlayerUtil.setPlayerContainer(view, playerContainer, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        });
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public final void onRefresh() {
        if (getActivity() == null)
            return;
        attached = true;
        checkInited = true;
        int needGps = 0;
        // needGps is 1 only when the app's LBS mode is automatic and GPS is on.
        if (new AppConfig(getActivity()).lbsIsAutoMode()) {//是自动模式
            if (Utility.gpsIsOpen(getActivity())) {
                needGps = 1;
            }
        }
        // For LBS catalogs in automatic mode with GPS on, the location is updated first instead
        // of loading at once, so a new page follows the phone's city; only the first refresh
        // after onDestroy loads at once.
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && needGps == 1) {
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    public void doRefresh() {
        // Skipped while a request is running.
        if (isLoading) return;

        // Drops cached pages so load-more starts again from fresh data.
        contentListCache.clear();
        isLoading = true;
        pageNumBeforeRefresh = pageNum;
        pageNum = 1;
        // Component videos and floating windows are stopped because the components are rebuilt
        // from the page-1 result.
        if (this.componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }
        // Cached page-1 data is shown only when the list is empty, so a refresh never replaces
        // rows already on screen with older cached ones.
        if (needCache()) {
            ArticleListData result = CacheDataKt.readData(this, catalogID, ArticleListData.class);
            if (this.adaptor != null && this.adaptor.getCount() == 0 && dataCallback != null
                    && result != null) {
                if (result.articleList.size() > 0) {
                    dataCallback.success(result);
                    // success has just cleared isLoading, so it is set again to keep load-more
                    // blocked until the network result arrives.
                    isLoading = true;
                }
            }
        }

        // The network request is always made, even after showing cached data.
        getNewsListData();
    }

    /**
     * 子类可以对此处重写。从而返回false。
     * 这样就不会执行缓存操作了。
     */
    protected boolean needCache() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerMulti();
    }

    @Override
    public void onPause() {
        // pagePause is set before pause so the player can tell a page pause apart from other
        // pauses.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }

        super.onPause();
        if (this.componetContainer != null) {
            // The component player is paused only if it was not paused by hand through
            // MultiVideoMannager.
            if (componetContainer.mMultiVideoPlayer != null) {
                if (!MultiVideoMannager.getInstace().isHandPause)
                    componetContainer.mMultiVideoPlayer.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (this.componetContainer != null) {
            if (componetContainer.mMultiVideoPlayer != null) {
                if (!MultiVideoMannager.getInstace().isHandPause)//手动停止了，不执行onResume操作
                    componetContainer.mMultiVideoPlayer.onStart();
            }
        }
        // Looked up lazily because fault and success may show state views before it is needed.
        if (emptyTipsText == null)
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        super.onResume();
        // Starts the first load when nothing has loaded yet and this tab is chosen or is the first
        // one.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            onRefresh();
        }

        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }

    }

    boolean isVisible = false;

    /**
     * Listens for the two MultiUtils actions handled by mReceiver; registered in onAttach and
     * unregistered in onDestroy.
     */
    private void registerMulti() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MultiUtils.outFullbord);
        filter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    boolean isExcode = false;

    protected void getNewsListData() {
        // Switches to the location-specific catalog id before every request.
        matchLBSCataglogId();
        // Nothing is requested once onDestroy has cleared the invoker or when there is no catalog
        // id.
        if (dataInvoker != null && catalogID != null) {
            dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
        }
    }

    /**
     * final so every request path gets the LBS id; the cache is pointed at the same id.
     */
    final protected void matchLBSCataglogId() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);
        }
    }

    @Override
    final public void onLoadMore() {
        if (isLoading) return;
        // Example: pageNum 2 with page 3 already in the cache: pageNum becomes 3 and success runs
        // at once without a request.
        if (contentListCache.getCache2().containsKey(pageNum + 1)) {
            ArticleListData result = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && result != null) {
                if (result.articleList.size() > 0) {
                    pageNum += 1;
                    isLoading = true;
                    dataCallback.success(result);
                    return;
                }
            }
        }
        // The page is raised before the request; fault lowers it again if the request fails.
        pageNum += 1;
        isLoading = true;
        getNewsListData();
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    private void stopThePlayer() {
        // isExcode makes the container stop only once until choosed or the closeThe broadcast
        // clears it; isHiden is set every time.
        if (componetContainer != null) {
            if (!isExcode) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
                isExcode = true;
            }
        }
        MultiVideoMannager.getInstace().isHiden = true;
    }

    @Override
    public void choosed() {
        super.choosed();
        // The first time the tab is chosen, a refresh runs 500 ms later.
        if (getActivity() != null && !checkInited) {
            this.mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseNewsListFragment.this.onRefresh();
                }
            }, 500);
        }
        if (getActivity() != null) {
            // Posted so the style is applied after the pending layout pass.
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView));
        }
        isExcode = false;
        showBottomDivide();
    }

    /**
     * Hides the second nav's bottom divider only for special_effect 1 or 2 when the second tab is
     * not on the toolbar; in every other case, including exceptions, it is shown.
     */
    protected void showBottomDivide() {
        Fragment rootFragment = getRootFragment();
        if (rootFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) rootFragment;
            try {
                if (getNavigate() != null && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2) && secondNav.getSecondTabIsNotOnToolBar()) {
                    secondNav.setTableBottomDivideVisible(false);
                } else {
                    secondNav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                secondNav.setTableBottomDivideVisible(true);
            }
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            // Broadcasts are ignored when no component multi-video player exists.
            if (action != null && componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
                if (action.equals(MultiUtils.outFullbord)) {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                } else if (action.equals(MultiUtils.closeThe)) {
                    stopThePlayer();
                    // Cleared after stopping so a later unChosoed or closeThe stops the container
                    // again.
                    isExcode = false;
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // When the fragment stops being visible to the user, the list video player is stopped.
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
        // When hidden, the list player, component windows and small-video UI are all stopped and
        // the manager is marked hidden.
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

    boolean chooseLocationVisible = false;

    @Override
    public void setChooseLocationVisible(boolean visible) {
        this.chooseLocationVisible = visible;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    @Override
    public View getInterceptView() {
        return this.mCatalogContentItemListView;
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        this.onLoadMore();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        this.onRefresh();
    }

    @Override
    public final void f5() {
        this.mCatalogContentItemListView.setSelection(0);
        this.mXSmartRefreshLayout.autoRefresh(200);
    }

    @Override
    public final void gun() {
        setScrollParams();
        setScrollerFlag(1);
        this.mCatalogContentItemListView.setSelection(0);

    }


    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            this.mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
        }
        return true;
    }

    /**
     * If the list has no children, the previous offset is kept with the new position.
     */
    private void setScrollParams() {
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View lastView = mCatalogContentItemListView.getChildAt(0);
        if (lastView != null)
            lastSelectedPositionOffset = lastView.getTop();
    }

    public void setLiveCall(LiveNavCall liveCall) {
        this.liveNavCall = liveCall;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that initView reads back.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is forwarded to LBSChooseListener.
        if (requestCode == 10086 && resultCode == -1) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /**
     * Non-static, so callbacks change the fragment's paging and view state directly; subclasses
     * supply success.
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object msg) {
            Log.w("APPTAG", "fault" + msg);
            if (liveNavCall != null) {
                liveNavCall.fault();
            }
            isLoading = false;
            // Undoes the pageNum increment made before the failed request. A failed refresh goes
            // back to the pages still shown.
            pageNum = pageNum > 1 ? pageNum - 1 : pageNumBeforeRefresh;
            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();
            // An empty list shows "network" when a fault message is present and "noContent" when
            // it is null. When rows exist or the adaptor is null, the state view is closed.
            if (msg != null && adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView("network", false);
            } else {
                if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                    showStateView("noContent", false);
                } else {
                    closeStateView();
                }
            }
        }

    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(final ArticleListData result) {
            // Only page 1 is cached, as the raw JSON, for doRefresh to show next time.
            if (needCache() && pageNum == 1) {
                CacheDataKt.saveData(BaseNewsListFragment.this, catalogID, result.orginData + "");
            }
            if (liveNavCall != null) {
                liveNavCall.success(result);
            }
            Log.w("APPTAG", "success");
            if (adaptor == null) {
                return;
            }
            isLoading = false;
            // The float window is only reconsidered on page 1, from the "data" object of the raw
            // result.
            JSONObject navigateJsonObject = result.orginData.optJSONObject("data");
            if (pageNum == 1) {
                if (FloatButtonGroup.haveFloatField(navigateJsonObject)) {
                    initFloatWin(navigateJsonObject);
                } else {
                    hideFloatWin();
                }
            }

            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                // Page 1 replaces the rows while later pages append, so a refresh never duplicates
                // old rows.
                if (adaptor.getListContentData() != null)
                    adaptor.getListContentData().clear();
                if (needUpdateComponent)
                    componetContainer.updateComponent(result.componentItems);
            }
            mXSmartRefreshLayout.finishLoadMore();
            // Load-more turns off when the result reports no further pages.
            mXSmartRefreshLayout.setNoMoreData(!result.haveMore());
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(result.articleList);
            } else {
                adaptor.getListContentData().addAll(result.articleList);
            }
            adaptor.notifyDataSetChanged();
            // The empty state appears only when there are no articles and no components.
            if (needUpdateComponent && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && result.componentItems.size() == 0) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
            // Points the cache at the page after the one just shown and preloads it for
            // onLoadMore.
            contentListCache.setPageNum(BaseNewsListFragment.this.pageNum + 1);
            contentListCache.preload2();
        }
    }

    /**
     * Subclasses can set this false so success neither rebuilds the components nor shows the empty
     * state.
     */
    protected boolean needUpdateComponent = true;
}
