/*
 * Shows a catalog's live-album content as an expandable list with a video group and an optional
 * audio group, under a header that can hold an image banner and a component-31 title block.
 * initView reads the catalog from the arguments and binds the adapter to the shared groupLabel and
 * childGropData collections. onRefresh either starts a location refresh or calls doRefresh.
 * doRefresh may replay cached data and then requests page one from NewsListDataInvoker. The inner
 * callback fills the banner and groups from each reply, using pageNum and isLoading to tell a
 * refresh from a load-more. Play taps lazily create a VideoListPlayerUtil, which the lifecycle
 * methods pause, stop or destroy.
 */
package com.fenralia.app.newsmodule.fragment.album;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaptor;
import com.fenralia.app.newsmodule.fragment.BaseExpandListFragment;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用ExpandableListView 加载数据
 */
public class LiveAlbumListFragment extends BaseExpandListFragment<LiveAlbumNewsListAdaptor, List<String>,
        Map<String, List<ArticleItem>>, String, ArticleItem> implements NetImageBanner.OnItemClickListener, PlayClickListener {

    /**
     * Read from the "id" argument; getNewsListData replaces it with the catalog's LBS navigate
     * data id when one is set, and it also serves as the cache key and as the parent id of opened
     * items.
     */
    protected String catalogID;
    /**
     * Holds the bundle restored from "SaveArgs" in onCreate; initView uses it only when
     * getFragmentArguments returns null.
     */
    protected Bundle arguments = null;
    protected NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack dataCallback;
    /**
     * Set true only when addBanner builds the banner; success uses it to decide whether leading
     * articles move into bannerData and whether component 31 becomes a header.
     */
    protected boolean haveBanner = false;
    public static final String HAVE_BANNER = "1";
    /**
     * Stays null until the first play tap, so every lifecycle use is guarded by a null check.
     */
    VideoListPlayerUtil mVideoListPlayerUtil;
    /**
     * Set by onRefresh; choosed schedules an automatic refresh only while this is still false.
     */
    boolean checkInited = false;
    protected NetImageBannerX banner;
    /**
     * Number of leading articles moved into the banner, taken from server config in addBanner,
     * with a default of 3.
     */
    protected int maxBannerSize;
    protected CatalogItem catalogItem;
    protected List<ArticleItem> bannerData;
    /**
     * Makes the component-31 header view inflate only once, however many first pages arrive.
     */
    protected boolean haveAddComponent31 = false;
    /**
     * The first onRefresh always goes straight to doRefresh, even when a location refresh would
     * otherwise apply.
     */
    boolean isFirst = true;
    /**
     * Builds the callback before the invoker because the invoker is constructed with it; onCreate
     * calls this.
     */
    protected void initDataInvoker() {
        dataCallback = new BaseAlbumListDataInvokeCallBack();
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recovers the id and catalog saved by onSaveInstanceState for the case where the fragment
        // has no arguments.
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getBundle("SaveArgs");
        }
        // initView hands these same instances to the adapter, and the callback mutates them in
        // place, so they must not be replaced later.
        childGropData = new LinkedHashMap<>();
        groupLabel = new ArrayList<>();

        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resetting attached keeps refreshBanner from filling the banner until onRefresh runs
        // again.
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = (View) findViewById(R.id.mLoadingView);
        initStateView();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateView("loading", false);
                onRefresh();
            }
        });

        mCatalogContentItemListView = (ExpandableListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Returning true consumes group clicks, so a tap never collapses or expands a group.
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //不做任何操作

                return true;
            }
        });
        mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ArticleItem articleItem = adaptor.getChild(groupPosition,childPosition);
                if (articleItem != null){
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(),articleItem.getType(), articleItem, catalogItem);
                }
                // Returning false leaves the child click unconsumed after the item has been
                // opened.
                return false;
            }
        });

        mEmptyContent = (View) findViewById(R.id.mEmptyContent);

        adaptor = new LiveAlbumNewsListAdaptor(getActivity());
        // The fragment receives play taps through onPlayIcoClick.
        adaptor.setPlayClickListener(this);

        adaptor.setBaseExpandableListParents(groupLabel);
        adaptor.setBaseExpandableLisChilds(childGropData);
        // Fragment arguments take precedence over arguments restored from the saved state.
        if(getFragmentArguments() != null) {
            this.arguments = getFragmentArguments();
            this.catalogID = arguments.getString("id");
            this.catalogItem = arguments.getParcelable("catalog");
        } else if(this.arguments != null) {
            this.catalogID = arguments.getString("id");
            this.catalogItem = arguments.getParcelable("catalog");
        }

        adaptor.catalogItem = catalogItem;
        addLBSChosoeHeader(catalogItem);
        // The header container is attached before setAdapter below; on older platform versions a
        // ListView rejects header views added after its adapter.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        // Runs after the container is a header, so the banner it inserts appears in the list.
        addBanner();
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        mCatalogContentItemListView.setAdapter(adaptor);

        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateView("loading", false);
                onRefresh();
            }
        });

        setRefreshLayoutColor(refreshLayout,getNavigate());
    }

    @Override
    public Navigate getNavigate() {
        if (catalogItem != null && catalogItem.getNavigate() != null) {
            return catalogItem.getNavigate();
        }

        return super.getNavigate();
    }

    protected void addBanner() {
        // No banner is built only when the catalog style is positive and the newslist_havebanner
        // resource is "1"; for example, style 2 with "1" leaves haveBanner false, while style 0
        // always builds a banner.
        if(catalogItem != null && catalogItem.getCatalogStyle() > 0 && "1".equals(getActivity().getResources().getString(R.string.newslist_havebanner))) {
            haveBanner = false;
        } else {
            bannerData = new ArrayList<ArticleItem>();

            String bannerCount;
            // A missing server config or an empty value both give 3 banner items; a non-numeric
            // value makes Integer.valueOf throw NumberFormatException.
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
                bannerCount = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
            } else {
                bannerCount = "3";
            }

            int count;
            if(TextUtils.isEmpty(bannerCount)) {
                count = 3;
            } else {
                count = Integer.valueOf(bannerCount);
            }

            maxBannerSize = count;
            banner = new NetImageBannerX(this.getActivity());
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
                banner.currentFocusItemColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            }
            // Inserted as the first child, so the banner sits above any other header content.
            headerViewContainer.addView(banner, 0);
            // The banner shows page dots and hides its single-image view.
            banner.dotContainer.setVisibility(View.VISIBLE);
            banner.currentImage.setVisibility(View.GONE);
            haveBanner = true;
            banner.setOnItemClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }

        attached = false;
        if (componetContainer != null)
            componetContainer.dispose();
        componetContainer = null;

        if(mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads resume only once a player has been created.
        if(mVideoListPlayerUtil != null && mVideoListPlayerUtil.getPlayer() != null) {
            mVideoListPlayerUtil.setLeave(false);
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }
    @Override
    public void choosed() {
        super.choosed();
        // The 500 ms delayed refresh happens only before the first onRefresh, so choosing the tab
        // again does not reload it.
        if (getActivity() != null && !checkInited)
            mRootView.postDelayed(()->{onRefresh();},500);
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mVideoListPlayerUtil != null) {
            // Marks the pause as page-driven before pausing playback.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if(mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser) {
            if(mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    @Override
    public void onRefresh() {
        attached = true;
        checkInited = true;
        boolean lbsAutoMode = new AppConfig(getActivity()).lbsIsAutoMode();
        boolean fenceEnable = Utility.gpsIsOpen(getActivity());
        // Location-based refresh needs both LBS auto mode and GPS; if either is off, fenceEnable
        // ends up false.
        if (lbsAutoMode == false || fenceEnable== false)
            fenceEnable = false;
        else
            fenceEnable = true;

        // For example, the first call goes to doRefresh; a later call on an LBS catalog with auto
        // mode and GPS on starts LBSRefreshLocation instead and does not call doRefresh here.
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && fenceEnable)
            new LBSRefreshLocation(this).start(getActivity());
        else {
            isFirst = false;
            doRefresh();
        }
    }
    @Override
    public final void doRefresh() {
        super.doRefresh();
        // The isLoading guard keeps refreshes and load-mores from overlapping; it is cleared in
        // success.
        if(!isLoading) {
            isLoading = true;
            // Keeps the current page before resetting to 1, so a refresh always reloads from page
            // one.
            pageNumBeforeRefresh = pageNum;
            pageNum = 1;
            if(mCatalogContentItemListView != null) {

                ArticleListData articleListData = CacheDataKt.readData(this, catalogID, ArticleListData.class);


                // Cached data is replayed only while the list is empty, so existing content is
                // never replaced by older cached data.
                if (adaptor != null && adaptor.getBaseExpandableLisChilds() !=null && adaptor.getBaseExpandableLisChilds().size() == 0){
                    if (dataCallback != null && articleListData !=null && articleListData.articleList.size() > 0) {
                        dataCallback.success(articleListData);
                        // success clears isLoading, so it is set again to keep the guard closed
                        // until the network reply arrives.
                        isLoading = true;
                    }
                }

                // The network request is always made, whether or not cache data was shown.
                getNewsListData();
            }
        }

    }
    protected void getNewsListData() {
        // The LBS data id overwrites catalogID permanently, which also changes the cache key and
        // the parent ids used afterwards.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
        }
        // Pages hold 50 items each.
        dataInvoker.getLiveArticleListById(catalogID, pageNum, 50);
    }

    @Override
    public  void onLoadMore() {
        if(!isLoading) {
            isLoading = true;
            // The page number goes up before the request; success then appends to the existing
            // groups because pageNum is no longer 1.
            pageNum++;
            getNewsListData();
        }
    }


    /**
     * 列表播放逻辑
     *
     * @param iv             imageView
     * @param container      布局
     * @param articleItem    数据
     */
    @Override
    public void onPlayIcoClick(View iv, ViewGroup container, ArticleItem articleItem) {
        if(mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }

        // The boolean says whether the item has a goods id; tapping the player opens the item's
        // detail with catalogID as its parent.
        mVideoListPlayerUtil.setPlayerContainer(iv, container, !TextUtils.isEmpty(articleItem.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleItem.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
            }
        });

        // String concatenation turns a null catalogID into the text "null".
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, articleItem);
    }

    public class BaseAlbumListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData value) {
            // Returns before clearing isLoading when no adapter exists.
            if(adaptor == null) {
                return;
            }

            isLoading = false;

            // Only the first page is cached, stored as the string form of the raw reply, which
            // doRefresh reads back as ArticleListData.
            if(pageNum==1){ //缓存json
                CacheDataKt.saveData(LiveAlbumListFragment.this, LiveAlbumListFragment.this.catalogID, "" + value.orginData);
            }
            JSONObject dataobj = value.orginData.optJSONObject("data");
            if (pageNum == 1) {
                // Floating buttons are shown or hidden only on page one, from the reply's data
                // object.
                if (FloatButtonGroup.haveFloatField(dataobj)) {
                    initFloatWin(dataobj);

                } else {
                    hideFloatWin();
                }
            }
            if (pageNum == 1) {
                refreshLayout.finishRefresh();
                if (adaptor.getBaseExpandableListParents() != null){
                    adaptor.getBaseExpandableListParents().clear();
                }
                if (adaptor.getBaseExpandableLisChilds() != null){
                    adaptor.getBaseExpandableLisChilds().clear();
                }
                // addComponent31Header removes the first component before updateComponent runs, so
                // the container does not render it a second time.
                if (needAddComponent31(value.componentItems) && haveBanner) {
                    addComponent31Header(value);
                }
                componetContainer.updateComponent(value.componentItems);

                childGropData.clear();

                if(haveBanner && !needRemoveSelfBanner(value.componentItems)) {
                    bannerData.clear();
                    // Moves the first min(maxBannerSize, size) articles out of the list; for
                    // example, 5 articles with a maximum of 3 put items 0–2 in the banner and
                    // leave 2 in the list.
                    int size = value.articleList.size() >= maxBannerSize ? maxBannerSize : value.articleList.size();
                    for (int i = 0; i < size; i++) {
                        bannerData.add(value.articleList.remove(0));
                    }
                    refreshBanner();
                } else if(banner != null) {
                    // Without a banner, or when the banner is dropped in favor of a component, the
                    // banner collapses to zero height.
                    banner.defaultHeight = 0;
                    banner.cleanAll();
                    banner.updateLayout();
                }
            }

            // Labels are rebuilt on every page, and the video group is always first even when it
            // is empty.
            groupLabel.clear();
            String videoTitle = getResources().getString(R.string.livealbum_video);
            String audioTitle = getResources().getString(R.string.livealbum_audio);

            groupLabel.add(videoTitle);
            // Later pages append to the video list; page one stores the reply's own list object.
            if (childGropData.containsKey(videoTitle) && pageNum != 1)
                childGropData.get(videoTitle).addAll(value.articleList);
            else
                childGropData.put(videoTitle, value.articleList);


            // The audio group exists only when audio items arrived, and its presence ends
            // load-more for good regardless of value.more.
            if(value.audioList.size() > 0) {
                groupLabel.add(audioTitle);
                if (childGropData.containsKey(audioTitle) && pageNum != 1)
                    childGropData.get(audioTitle).addAll(value.audioList);
                else
                    childGropData.put(audioTitle, value.audioList);

                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Without audio, load-more stays open only while the server reports more pages.
                if (value.more) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            adaptor.setBaseExpandableListParents(groupLabel);
            adaptor.setBaseExpandableLisChilds(childGropData);
            // The adapter takes its group-open flag from the reply.
            adaptor.groupOpend = value.isOpenedGroup();
            adaptor.notifyDataSetChanged();

            closeStateView();
            // The empty state is shown only when there are no list items, no banner items and no
            // components.
            if (childGropData.get(videoTitle).isEmpty() && !childGropData.containsKey(audioTitle)
                    && (bannerData == null || bannerData.isEmpty()) && value.componentItems.size() == 0) {
                showStateView("noContent", false);
            }
            // Expands every group that has children after each reply.
            for (int i = 0; i < adaptor.getGroupCount(); i++) {  //默认展开有内容的分组
                if (adaptor.getChildrenCount(i) > 0)
                    mCatalogContentItemListView.expandGroup(i);
            }

        }

        @Override
        public void fault(Object value) {
            super.fault(value);
            // Any failure shows the network state view, which retries onRefresh when the empty
            // view is tapped.
            showStateView("network", false);
        }
    }

    /**
     * 组件31 添加到header中
     */
    private void addComponent31Header(ArticleListData value) {
        // The first component is removed on every call, even when the header was already added, so
        // it never reaches the component container.
        ComponentItem componentItem = value.componentItems.remove(0);
        if (!haveAddComponent31) {
            try {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.component31, null);
                TextView textViewbigTitle = (TextView) view.findViewById(R.id.text_big_title);
                TextView textViewsmallTitle = (TextView) view.findViewById(R.id.text_small_title);
                headerViewContainer.addView(view, 0);
                haveAddComponent31 = true;
                // A parse error or missing view here is caught and printed, and the list still
                // loads.
                List<ArticleItem> data = JSON.parseArray(componentItem.element, ArticleItem.class);
                // The big title links to the first parsed item and the small title to the second;
                // with one item the small title stays unset.
                if (data.size() != 0) {
                    textViewbigTitle.setText(data.get(0).getTitle());
                    textViewbigTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The big-image style is read from server config at tap time:
                            // content_list_images equal to "4" sets it.
                            data.get(0).isBigImageStyle =
                                    "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
                            // The item is opened with an empty CatalogItem rather than this
                            // fragment's catalog.
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.get(0).getType(), data.get(0), new CatalogItem());
                        }
                    });
                }
                if (data.size() > 1) {
                    textViewsmallTitle.setText(data.get(1).getTitle());
                    textViewsmallTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.get(1).isBigImageStyle =
                                    "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.get(1).getType(), data.get(1), new CatalogItem());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void refreshBanner() {
        // The banner is rebuilt only once the fragment has attached, which onRefresh sets, and
        // only when it has items; an empty list clears the old items.
        if (bannerData.size() == 0) {
            // An empty banner drops to zero height so that no blank space remains in the header.
            banner.defaultHeight = 0;
            banner.cleanAll();
            banner.updateLayout();
            return;
        }
        if(bannerData.size() != 0 && attached) {
            banner.cleanAll();
            for (ArticleItem articleItem : bannerData) {
                banner.addItem(
                        articleItem.getLogo(), PayTipsUtilsKt.payTips(articleItem, getActivity(), getActivity().getResources().getString(R.string.pay_a_pei), getActivity().getResources().getDimension(R.dimen.pay_label_size), (int) getActivity().getResources().getDimension(R.dimen.pay_label_bgradius)),
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                        articleItem.getType());
            }
            // 按屏幕宽度计算banner的高度
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The height follows the width; for example, a width of 1080 px with a DefaultDelta of
            // 0.5 gives 540 px.
            int defaultheight = (int) (screenWidth * banner.DefaultDelta);
            banner.defaultHeight = defaultheight;
            banner.updateLayout();
        }

    }

    /**
     * banner点击事件
     */
    @Override
    public void onClick(NetImageBanner netImageBanner, int position, Object o) {
        // Positions match bannerData because refreshBanner adds banner items in list order.
        ArticleItem articleItem = bannerData.get(position);
        articleItem.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);

        // Stops inline playback and marks the page as left; onResume clears this flag again.
        if(mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
            mVideoListPlayerUtil.setLeave(true);
        }
    }

    //保存页面参数信息
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are stored in a nested bundle under "SaveArgs", which onCreate reads back.
        Bundle saveArgs = new Bundle();
        saveArgs.putString("id", catalogID);
        saveArgs.putParcelable("catalog", catalogItem);
        outState.putBundle("SaveArgs", saveArgs);
        super.onSaveInstanceState(outState);
    }

}
