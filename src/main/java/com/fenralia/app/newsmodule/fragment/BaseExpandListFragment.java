/*
 * Runs a paged, pull-to-refresh expandable list whose header holds a ComponentContainer for
 * in-list video playback. Refresh and load-more events from the refresh layout are forwarded to
 * the no-argument onRefresh and onLoadMore. The data callbacks built on BaseDataInvokeCallBack
 * share pageNum, pageNumBeforeRefresh and isLoading with the loaders. A local broadcast receiver
 * is registered in onAttach and removed in onDestroy; it leaves full screen or closes the small
 * player window. The pause, hide and unchoose hooks pause or stop the player, while f5, gun and
 * handleScroller use scroller flags 1 and 2 to jump to the top and back to a saved position.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashExpandableListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

/**
 * Parent holds the group keys in display order, and Child maps each key to that group's child
 * items. The adapter type T must be built over these same four types.
 */
public abstract class BaseExpandListFragment<T extends BaseExpandableListAdapterX<Parent, Child, K, E>,
        Parent extends List<K>,
        Child extends Map<K, List<E>>,
        K, E> extends HqyNavFragment
        implements XRefreashExpandableListView.IXListViewListener, OnRefreshLoadMoreListener, ToolBarActionF5OrTop {
    /**
     * Captured by setScrollParams from the first visible position and the top of the first child
     * view. handleScroller restores both with setSelectionFromTop.
     */
    protected int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;
    protected LinearLayout headerViewContainer;
    public ExpandableListView mCatalogContentItemListView;
    protected T adaptor;
    protected XSmartRefreshLayout refreshLayout;
    protected int pageNum;
    /**
     * Page that fault() falls back to when a failed request was already at page 1.
     */
    protected int pageNumBeforeRefresh = 1;
    /**
     * These are final, so they can only be assigned in the constructor below; pageSize is 20 rows
     * per request.
     */
    protected final int pageSize;
    protected final String SaveAdaptor;
    protected final String SaveArgs;
    protected Child childGropData;
    protected Parent groupLabel;
    protected ComponentContainer componetContainer;
    public View mEmptyContent;
    /***
     * 首次滚动时可见的条目数，作为滚动标记的分界
     */
    private int visibleItemCount = -1;
    protected TextView emptyTipsText;

    /**
     * pageNum starts at 1, so the first request asks for the first page.
     */
    public BaseExpandListFragment() {
        SaveAdaptor = "SaveAdaptor";
        SaveArgs = "SaveArgs";
        pageNum = 1;
        pageSize = 20;
    }

    protected boolean isLoading = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_expandlist_newslist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists; the ComponentContainer is
        // always the first child of this header.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        headerViewContainer.addView(componetContainer);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // mCatalogContentItemListView must already be assigned when this runs, because the scroll
        // listener below is set on it directly.
        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Until the first onScroll has measured the visible count, the boundary is
                // unknown, so no flag is changed.
                if (visibleItemCount == -1) {
                    return;
                }

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Example: if the first scroll showed 8 rows, stopping with row 8 or lower at
                    // the top sets flag 2, and stopping at rows 0 to 7 sets flag 1. Each flag is
                    // set only when it is not already set.
                    if (view.getFirstVisiblePosition() >= visibleItemCount && !hasScrollerFlag(2)) {
                        setScrollerFlag(2);
                    } else if (view.getFirstVisiblePosition() < visibleItemCount && !hasScrollerFlag(1)) {
                        setScrollerFlag(1);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The parameter shadows the field, hence the qualified name. A measured 0 is
                // replaced on a later scroll so the boundary never stays at zero.
                if (BaseExpandListFragment.this.visibleItemCount == -1 || BaseExpandListFragment.this.visibleItemCount == 0) {
                    BaseExpandListFragment.this.visibleItemCount = visibleItemCount;
                }
            }
        });
    }

    /**
     * Stops small-window and small-video playback before new data replaces the rows. It does
     * nothing when the container was never created.
     */
    public void doRefresh() {
        if (componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onAttach through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (childGropData != null)
            childGropData.clear();
        if (groupLabel != null)
            groupLabel.clear();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so each callback reads and resets the owning fragment's paging
     * and loading state; subclasses supply the success handling.
     */
    public abstract class BaseDataInvokeCallBack<CallBack> implements DataInvokeCallBack<CallBack> {
        @Override
        public void fault(Object response) {
            // A failed request undoes the page step the loader already took, so a retry asks for
            // the same page again; a failed refresh goes back to the pages still shown. Both
            // spinners are finished because the failure may come from either a refresh or a load-more.
            isLoading = false;
            pageNum = pageNum > 1 ? pageNum - 1 : pageNumBeforeRefresh;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // Only an empty adapter gets a state view: a null response shows "noContent", and any
            // other response shows "network". When rows exist, the state view is closed and the
            // old rows stay visible.
            if (adaptor != null && (adaptor.getBaseExpandableLisChilds() == null ||
                    adaptor.getBaseExpandableLisChilds().size() == 0)) {//无网络，或者载入失败
                if (response == null) {
                    showStateView("noContent", false);
                } else
                    showStateView("network", false);
            } else {
                closeStateView();
            }
        }
    }

    /**
     * Final bridges from the refresh layout's listener to the list-listener methods, so subclasses
     * override only the no-argument versions.
     */
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    /**
     * Adds a location header only when the catalog carries an LBS item, with its height taken from
     * the dime_fifty dimension. The list view must already exist.
     */
    protected final void addLBSChosoeHeader(CatalogItem catalogItem) {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int lbsHeaderPix = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader header = new LocationChooseHeader(getActivity());
            header.catalogItem = catalogItem;
            header.tag = FGTag.TagID;
            header.setVisiableHeight(lbsHeaderPix);
            mCatalogContentItemListView.addHeaderView(header);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 10086 are handed, with this fragment, to the
        // LBSChooseListener singleton.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /**
     * Acts only while a multi-video player exists. For the close action it stops playback and then
     * clears isExcode, so a later stopThePlayer runs its stop steps again.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            if (action == null) return;
            if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
                if (action.equals(MultiUtils.outFullbord))//切换到竖屏
                {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                } else if (action.equals(MultiUtils.closeThe))//关闭小窗口
                {
                    stopThePlayer();
                    isExcode = false;
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerMulti();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused here and restarted in onResume only when the user has not paused it
        // by hand, so a video paused by hand stays paused.
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }
        // The empty-state text view is looked up once and then reused.
        if (emptyTipsText == null)
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        super.onResume();

        // The automatic refresh happens only while attached is false, and only if the tab has been
        // chosen or sits at navigation index 0.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            this.onRefresh();
        }
    }

    private void registerMulti() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(MultiUtils.outFullbord);
        mFilter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, mFilter);

    }

    protected boolean attached = false;

    boolean isVisible = false;

    /**
     * Set after stopThePlayer has stopped the container, so repeated stops do nothing until
     * choosed() or the close broadcast clears it.
     */
    boolean isExcode = false;

    @Override
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    private void stopThePlayer() {
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        // Marked hidden on every call, even when the stop steps above were skipped.
        MultiVideoMannager.getInstace().isHiden = true;
    }

    @Override
    public void choosed() {
        super.choosed();
        isExcode = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // Only records visibility in isVisible; the player is not touched here.
        if (isVisibleToUser) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            isVisible = false;
            Log.i("test", "player:hiden?:GONE");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Stops playback like stopThePlayer but without the isExcode guard, so it runs on every
        // hide; showing again does nothing here.
        if (hidden) {
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public final void f5() {
        // Jumps to the top first, then starts the refresh animation after a 200 ms delay.
        mCatalogContentItemListView.setSelection(0); // 选中第一个
        refreshLayout.autoRefresh(200);
    }

    @Override
    public final void gun() {
        // Saves the current position before jumping to the top and sets flag 1, so the next
        // handleScroller call can return to where the user was.
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0); // 选中第一个
    }

    @Override
    public boolean handleScroller() {
        // Toggles between two states and always returns true. Example: with row 30 at the top and
        // offset -40 under flag 2, a call saves 30/-40, sets flag 1, collapses the spinner and
        // selects row 0. The next call restores 30/-40 and sets flag 2.
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            refreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0); // 选中第一个
        }

        return true;
    }

    private void setScrollParams() {
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        // With no child views the previous offset is kept, so the saved position may pair a new
        // row with an old offset.
        View view = mCatalogContentItemListView.getChildAt(0);
        if (view != null)
            lastSelectedPositionOffset = view.getTop();
    }
}
