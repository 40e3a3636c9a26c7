/*
 * A navigation page that hosts one SDK fragment, built by SDKNavUtils from its catalog, in a child
 * container. The child is created lazily: when the page is resumed while chosen or at index 0, or
 * when it is chosen. Choose and unchoose, refresh and scroll-to-top, scroll dispatch and
 * range-listener registration are passed on to the child when it implements the matching
 * interface. The catalog comes from the fragment arguments or the saved state.
 */
package com.fenralia.app.appfactory.nav;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IListItemScrollerParent;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;

public class SDKNavWrapper extends HqyNavFragment implements ToolBarActionF5OrTop, IListItemScrollerParent {
    /**
     * Read in initArgs and written back in onSaveInstanceState, so a recreated page builds the
     * same child.
     */
    CatalogItem catalog;
    Fragment fragment;
    /**
     * Together with attached, set at the start of init, so the child is built at most once per
     * instance, even when getFragment returns null.
     */
    boolean checkInited = false;

    void init() {
        // Returning before the flags are set lets a later resume or choose retry once an activity
        // is present.
        if (getActivity() == null) return;
        if (attached) return;
        if (checkInited) return;

        attached = true;
        checkInited = true;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        fragment = SDKNavUtils.getFragment(catalog, getActivity());
        // A null child leaves the transaction uncommitted and the container empty, and the flags
        // already block any retry.
        if (fragment == null) return;
        // The replace runs synchronously and is allowed even after the state has been saved.
        transaction.replace(R.id.guangxinav_fragmentContainer,fragment).commitNowAllowingStateLoss();

        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    protected void initArgs() {
        // Fresh arguments take priority and replace saveInstanceArguments. Otherwise the arguments
        // kept earlier supply the catalog.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalog = saveInstanceArguments.getParcelable("catalog");

        } else if (saveInstanceArguments != null) {
            catalog = saveInstanceArguments.getParcelable("catalog");

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {

        super.onResume();
        if (!attached) {
            // Only a chosen page, or the one at index 0, builds its child on resume. Other pages
            // wait for choosed.
            if (hadChoosed || navigateIndex == 0) {
                init();
            }
        }
    }



    boolean attached = false;

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The catalog is saved so that initArgs can restore it after recreation.
        if (catalog != null) outState.putParcelable("catalog", catalog);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    public void choosed() {

        super.choosed();
        // Before the first init, the build and the child's choosed call run 50 ms later on
        // mRootView. Once init has run, choosed is passed on at once.
        if (getActivity() != null && !checkInited) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                    if (fragment != null) {
                        if (fragment instanceof INaviateState) {
                            ((INaviateState) fragment).choosed();
                        }

                    }
                }
            }, 50);
        } else {
            if (fragment != null) {
                if (fragment instanceof INaviateState) {
                    ((INaviateState) fragment).choosed();
                }

            }
        }
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        if (fragment != null) {
            if (fragment instanceof INaviateState) {
                ((INaviateState) fragment).unChosoed();
            }

        }

    }

    @Override
    public void f5() {
        if (fragment != null) {
            if (fragment instanceof ToolBarActionF5OrTop) {
                ((ToolBarActionF5OrTop) fragment).f5();
            }

        }

    }

    @Override
    public void gun() {
        if (fragment != null) {
            if (fragment instanceof ToolBarActionF5OrTop) {
                ((ToolBarActionF5OrTop) fragment).gun();
            }

        }
    }

    @Override
    public boolean onInterceptScroller() {
        // Always false, so dispatchScroller always offers the scroll to the child first.
        return false;
    }

    @Override
    public boolean dispatchScroller() {
        if (!onInterceptScroller()) {
            // A child that is not an IListItemScroller, or is still null, falls back to the parent
            // behavior.
            if (fragment instanceof IListItemScroller) {
                return ((IListItemScroller) fragment).dispatchScroller();
            }
        }
        return super.dispatchScroller();
    }

    @Override
    public void registerScrollerRangeChangeListener(IScrollerRangeChangeListener scroller) {
        // Listeners registered before the child exists go to the parent implementation, not to the
        // child.
        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).registerScrollerRangeChangeListener(scroller);
        } else {
            super.registerScrollerRangeChangeListener(scroller);
        }
    }

    @Override
    public void unregisterScrollerRangeChangeListener(IScrollerRangeChangeListener scroller) {
        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).unregisterScrollerRangeChangeListener(scroller);
        } else {
            super.unregisterScrollerRangeChangeListener(scroller);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.sdknav_fragment_wrapper;
    }
}
