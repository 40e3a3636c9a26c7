/*
 * Turns a downward drag at the top of the list into the height of a header text that starts at
 * zero, and turns a scroll stop at the bottom into a load-more request. The shared refreshing and
 * loading flags make each request wait for stopRefresh or stopLoadMore, and no load starts during
 * a refresh. The list is its own scroll listener and forwards events to any listener set from
 * outside.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more: pulling the list down at its top past the header's
 * height and letting go asks the IXListViewListener to refresh (stopRefresh ends it); reaching
 * the end (or tapping the footer) asks it to load more (stopLoadMore ends it).
 */
public class XRefreashListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this: 180 px of drag opens the header by 100 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int HEADER_TRIGGER_DP = 60;

    private IXListViewListener listener;
    private TextView header;
    private TextView footer;
    private LinearLayout headerContainer;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * -1 marks that no finger position is recorded, so the first move afterwards counts as zero
     * travel.
     */
    private float lastY = -1;
    private String refreshTime;
    private OnScrollListener userScrollListener;

    public XRefreashListView(Context context) {
        super(context);
        init(context);
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRefreashListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerContainer = new LinearLayout(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        headerContainer.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable with a height of 0 px, so it takes no space until pulled.
        addHeaderView(headerContainer, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dp(12), 0, dp(12));
        footer.setText("查看更多");
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // An outside listener given through the overridden setOnScrollListener is only stored, and
        // this class calls it before its own logic.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        // A set refreshTime shows as a second header line, seen on the next pull since the header
        // closes here.
        header.setText(refreshTime == null ? "下拉刷新" : "下拉刷新\n" + refreshTime);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    /** Refreshes as if the user had pulled the list. */
    public void autoRefresh() {
        if (refreshing || listener == null) return;
        refreshing = true;
        header.setText("正在刷新");
        // The header stays open at the trigger height during the refresh; onRefresh is called
        // before autoRefresh returns.
        setHeaderHeight(dp(HEADER_TRIGGER_DP));
        listener.onRefresh();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Position 0 is the header row; once the header is open, upward moves also pass
                // this test and close it bit by bit.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) Math.max(0, headerHeight() + deltaY / OFFSET_RADIO));
                    header.setText(headerHeight() > dp(HEADER_TRIGGER_DP) ? "松开刷新" : "下拉刷新");
                    // Keeps the list at its top while the move is consumed, so the list does not
                    // scroll during the pull.
                    setSelection(0);
                    return true;
                }
                break;
            // getAction() keeps the pointer index bits, so up, cancel and second-finger events all
            // reach this branch and end the gesture.
            default:
                lastY = -1;
                if (enablePullRefresh && !refreshing && headerHeight() > 0) {
                    // At density 3 the trigger is 180 px, reached after 324 px of finger travel; a
                    // shorter pull, or any pull with no listener, collapses the header.
                    if (headerHeight() > dp(HEADER_TRIGGER_DP) && listener != null) {
                        autoRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
        // getCount() counts the header and footer, so 8 rows give a count of 10, and position 9,
        // the footer, must be visible when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // Also stops footer taps and scroll stops while load-more is off, a load runs, or a
        // refresh runs.
        if (!enablePullLoad || loading || refreshing || listener == null) return;
        loading = true;
        footer.setText("正在加载");
        listener.onLoadMore();
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 60 dp at density 2.75 is 165 + 0.5, cast down to 165.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
