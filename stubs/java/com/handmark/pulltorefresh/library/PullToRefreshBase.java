// Stand-in for chrisbanes Android-PullToRefresh (com.handmark.pulltorefresh.library, a library project never served by
// a registry). Plain stand-in: a container around the refreshable view that keeps the mode, labels and listeners;
// there is no pull gesture: setRefreshing() starts a pull-down refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayoutProxy headerLabels = new LoadingLayoutProxy();
    private final LoadingLayoutProxy footerLabels = new LoadingLayoutProxy();
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Both kinds of listener are kept side by side here, whereas each of the library's setters
     * clears the other kind.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    /** Labels of the header (pullFromStart) and/or footer (pullFromEnd). */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The labels are only stored on these proxies and no header or footer view shows them,
        // unlike in the library.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) proxy.targets.add(headerLabels);
        if (includeEnd) proxy.targets.add(footerLabels);
        return proxy;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull from the top would (unless the mode is DISABLED). */
    public void setRefreshing() {
        if (mode == Mode.DISABLED || refreshing) return;
        refreshing = true;
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        // Both listeners are called at once when both are set; the library calls onRefresh, or
        // only when that is absent the second listener.
        if (onRefreshListener2 != null) onRefreshListener2.onPullDownToRefresh(this);
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    static class LoadingLayoutProxy implements ILoadingLayout {
        final java.util.List<LoadingLayoutProxy> targets = new java.util.ArrayList<>();
        CharSequence pullLabel, refreshingLabel, releaseLabel, lastUpdatedLabel;

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            for (LoadingLayoutProxy t : targets) t.setPullLabel(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            for (LoadingLayoutProxy t : targets) t.setRefreshingLabel(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
            for (LoadingLayoutProxy t : targets) t.setReleaseLabel(label);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            for (LoadingLayoutProxy t : targets) t.setLastUpdatedLabel(label);
        }
    }
}
