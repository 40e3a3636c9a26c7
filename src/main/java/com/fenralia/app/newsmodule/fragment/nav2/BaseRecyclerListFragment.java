/*
 * Drives a paged list in a RecyclerView inside a refresh layout that has both pull-to-refresh and
 * load-more turned on; subclasses supply the layout manager, the adapter and the refresh and
 * load-more handlers. initArgs reads the catalog id and catalog item, initView wires the refresh
 * layout, state view and list and stacks the header views, and onViewCreated picks the navigate
 * config. A scroller flag, set by the scroll listener, gun and handleScroller, makes repeated taps
 * switch between jumping to the top and returning to a remembered position. Subclasses use
 * pageIndex and perPageSize for paging and call addComponent to fill the header components.
 */
package com.fenralia.app.newsmodule.fragment.nav2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.AppfacHeaderAndFooterContainer;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListFragment<T extends BaseRecyclerAdapter> extends HqyNavFragment implements OnRefreshLoadMoreListener, ToolBarActionF5OrTop {
    /**
     * Starts at 1; the content-list subclass treats 1 as the first page and resets to it on
     * refresh.
     */
    protected int pageIndex = 1;
    protected int perPageSize = 15;
    protected String catalogID;//栏目ID
    public CatalogItem catalogItem;//栏目CatalogItem
    public RecyclerViewHF recyclerView;
    public XSmartRefreshLayout refreshLayout;
    protected TextView emptyTipsText;
    protected T recyclerAdapter;
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;
    protected View sohuHeaderView;


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_baserecyclerlist;
    }

    @Override
    protected void initArgs() {
        super.initArgs();

        // Arguments from getFragmentArguments win and are stored into saveInstanceArguments; only
        // when they are null are the earlier saved arguments read, using the same "id" and
        // "catalog" keys.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();

            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        }

        // After this catalogItem is non-null even when neither bundle holds one, so
        // initComponentContainer can hand it to the component adapter.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
    }

    /**
     * 初始化Component 容器 用于在列表header 部分加载 catalogComponent
     */
    protected void initComponentContainer() {

        // The vertical container wraps the component container and is added as a list header in
        // initView, after any location header and top sign.
        headerViewContainer = new AppfacHeaderAndFooterContainer(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
    }

    @Override
    public void initView() {
        refreshLayout = (XSmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        emptyTipsText = (TextView) mRootView.findViewById(R.id.emptyTipsText);

        loadingView = mRootView.findViewById(R.id.mLoadingView);

        initStateView();


        recyclerView = (RecyclerViewHF) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(getLayoutManager());
        // The subclass adapter is attached before any header is added.
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        addLBSChosoeHeader();
        initComponentContainer();
        // Only special_effect 1 inflates the top sign; otherwise sohuHeaderView stays null, and
        // choosed still passes it to initFStyle.
        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            recyclerView.addHeaderView(sohuHeaderView);
        }

        recyclerView.addHeaderView(headerViewContainer);
        // The component container gets the list and root view only after it has been added as a
        // header.
        componetContainer.setRecyclerView(recyclerView);
        componetContainer.setRootView(mRootView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int scrollOffset = recyclerView.computeVerticalScrollOffset();


                Log.d(TAG, "onScrollStateChanged :: " + newState + " scrollOffset :: " + scrollOffset + "  recyclerView height :: " + recyclerView.getMeasuredHeight());
                super.onScrollStateChanged(recyclerView, newState);

                // The flag is set only when scrolling stops. With a height of 1000 px, an offset
                // of 2500 sets flag 2 and an offset of 400 sets flag 1. An offset of 0 always sets
                // flag 1. An offset exactly equal to the height changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollOffset > recyclerView.getMeasuredHeight()) {
                        if (!hasScrollerFlag(2))
                            setScrollerFlag(2);
                    } else if (scrollOffset < recyclerView.getMeasuredHeight() && scrollOffset > 0) {
                        if (!hasScrollerFlag(1))
                            setScrollerFlag(1);
                    } else if (scrollOffset == 0) {
                        setScrollerFlag(1);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A null or empty list clears the old components; otherwise the items are copied into a new
     * ArrayList before updateComponent.
     */
    protected void addComponent(List<ComponentItem> componts) {
        if (componts == null || (componts.size() == 0)) {
            componetContainer.clearOld();
        } else {
            ArrayList<ComponentItem> temp = new ArrayList<ComponentItem>();
            temp.addAll(componts);
            componetContainer.updateComponent(temp);
        }
    }

    /**
     * Added only when the catalog has an LBS item, with its visible height taken from the
     * dime_fifty dimension.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int headHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader chooseHeader = new LocationChooseHeader(getActivity());
            chooseHeader.catalogItem = catalogItem;
            chooseHeader.tag = FGTag.TagID;
            chooseHeader.setVisiableHeight(headHeight);
            recyclerView.addHeaderView(chooseHeader);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);


        // hadChoosed selects full styling with the refresh layout and list; otherwise only the top
        // padding is matched.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, refreshLayout, recyclerView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }

        Navigate newNav = null;

        // The catalog's own navigate overrides the inherited one, and the result is stored and
        // also used for the refresh layout colours.
        if (catalogItem != null && (catalogItem.getNavigate() != null)) {
            newNav = catalogItem.getNavigate();
        } else {
            newNav = super.getNavigate();
        }

        setNavigate(newNav);
        setRefreshLayoutColor(refreshLayout, newNav);
    }

    @Override
    public final void f5() {
        // The list scrolls to the top first, then the refresh starts after a 200 ms delay.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(200);
    }


    @Override
    public final void gun() {
        // Saves the current first visible position and sets flag 1 before jumping to the top, so
        // the next handleScroller call can return to the saved place.
        setScrollParams();
        setScrollerFlag(1);
        recyclerView.scrollToPosition(0);
    }


    /**
     * First visible position saved by setScrollParams and restored by handleScroller.
     */
    private int lastSelectedPosition;
    protected int lastSelectedPositionOffset = 0;


    @Override
    public boolean handleScroller() {


        // With flag 1 it switches to flag 2 and scrolls back to the saved position and offset, but
        // only for a LinearLayoutManager. With flag 2 it saves the current place, switches to flag
        // 1, collapses the refresh spinner and scrolls to the top. It returns true in every case,
        // even when neither flag is set.
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(lastSelectedPosition, lastSelectedPositionOffset);
            }
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollerFlag(1);

            setScrollParams();

            refreshLayout.getRefreshKernel().moveSpinner(0, false);
            recyclerView.requestFocusFromTouch();
            recyclerView.scrollToPosition(0);
        }

        return true;
    }

    private void setScrollParams() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            // On an empty list this returns RecyclerView.NO_POSITION; findViewByPosition then
            // gives null and the old offset is kept.
            lastSelectedPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View v = ((LinearLayoutManager) layoutManager).findViewByPosition(lastSelectedPosition);
            if (v != null) {
                lastSelectedPositionOffset = v.getTop();
            }
        }
    }


    /**
     * Called once in initView, so the manager must be a new instance for each view.
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract T getRecyclerAdapter();


    protected void startActivity(Context context, Intent intent) {
        // FragmentActivityBase hosts get their own two-argument startActivity with false; any
        // other context uses the standard call.
        if (context instanceof FragmentActivityBase) {
            ((FragmentActivityBase) context).startActivity(intent, false);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            // Runs only while attached to an activity, and is posted so that it runs after the
            // current UI message rather than inside choosed.
            mRootView.post(() -> {
                SecondFloorHandlerKt.initFStyle(BaseRecyclerListFragment.this, refreshLayout, sohuHeaderView);
            });
        }
        showBottomDivide();
    }

    protected void showBottomDivide() {
        Fragment rootFragment = getRootFragment();
        // The divider is hidden only under a SecondNav root, with special_effect 1 or 2, when the
        // second tab is not on the toolbar; any exception falls back to showing it.
        if (rootFragment instanceof SecondNav) {
            SecondNav secondNav = (SecondNav) rootFragment;
            try {
                if (getNavigate() != null
                        && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2)
                        && secondNav.getSecondTabIsNotOnToolBar()) {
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

}
