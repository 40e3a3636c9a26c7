// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, jcenter only, not served by
// any registry): a small working refresh layout with the members the app uses.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content view between a header (above) and a footer (below). Pulling the content down
 * at its top past the header height and letting go refreshes (OnRefreshListener); pulling it up
 * at its end past the footer height loads more (OnLoadMoreListener); finishRefresh/finishLoadMore
 * end them. The state and the moves are told to the header, the footer and the
 * OnMultiPurposeListener.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected View mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected int mSpinner = 0;
    protected RefreshState mState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mFooterNoMoreData = false;
    protected boolean mManualLoadMore = false;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private int mDragStartSpinner;
    private ValueAnimator mAnimator;
    protected final RefreshKernel mKernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (60 * density);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child after the first header, the first footer and the first other view stays
        // attached but is never measured, laid out or moved here. SmartRefreshLayout itself throws
        // when it holds more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        // Without a header or footer child, plain text views are put in here. SmartRefreshLayout
        // instead builds its defaults through its static default header and footer creators.
        if (mRefreshHeader == null) setRefreshHeader(new DefaultInternal(getContext(), true));
        if (mRefreshFooter == null) setRefreshFooter(new DefaultInternal(getContext(), false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) setRefreshHeader(new DefaultInternal(getContext(), true));
        if (mRefreshFooter == null) setRefreshFooter(new DefaultInternal(getContext(), false));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mRefreshContent != null) {
            measureChild(mRefreshContent, widthMeasureSpec, heightMeasureSpec);
            height = mRefreshContent.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mRefreshContent != null && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            mRefreshContent.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(headerViewHeight(), MeasureSpec.EXACTLY));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    private int headerViewHeight() {
        if (mRefreshHeader != null && mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
            return Math.max(mHeaderHeight, getMeasuredHeight());
        }
        return mHeaderHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mRefreshContent != null) {
            mRefreshContent.layout(0, 0, width, height);
        }
        if (mRefreshHeader != null) {
            View v = mRefreshHeader.getView();
            v.layout(0, -v.getMeasuredHeight(), width, 0);
        }
        if (mRefreshFooter != null) {
            View v = mRefreshFooter.getView();
            v.layout(0, height, width, height + v.getMeasuredHeight());
        }
        applySpinner();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                mDragStartSpinner = mSpinner;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canStartDrag(float dy) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.Loading) return false;
        if (dy > 0) {
            return mEnableRefresh && (mRefreshContent == null || !mRefreshContent.canScrollVertically(-1));
        }
        return mEnableLoadMore && !mFooterNoMoreData
                && (mRefreshContent == null || !mRefreshContent.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragStartSpinner = mSpinner;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    if (Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
                        mIsBeingDragged = true;
                        mTouchY = ev.getY();
                    }
                    return true;
                }
                // The content follows half of the finger's travel in a straight line, capped at
                // the max drag height. SmartRefreshLayout damps the pull on a curve that slows as
                // it nears that cap.
                int spinner = mDragStartSpinner + (int) ((ev.getY() - mTouchY) / 2);
                if (spinner > 0 && !mEnableRefresh) spinner = 0;
                if (spinner < 0 && !mEnableLoadMore) spinner = 0;
                spinner = Math.min(spinner, (int) (mHeaderHeight * mHeaderMaxDragRate));
                spinner = Math.max(spinner, (int) (-mFooterHeight * mFooterMaxDragRate));
                if (spinner > 0) {
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0) {
                    setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    overSpinner();
                }
                return true;
            default:
                return true;
        }
    }

    /** Decides what a released drag does. */
    protected void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mState == RefreshState.ReleaseToRefresh) startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            startLoadMore();
        } else if (mState == RefreshState.TwoLevel || mState == RefreshState.TwoLevelReleased) {
            animSpinner(getMeasuredHeight());
        } else {
            if (mState == RefreshState.PullDownToRefresh) setState(RefreshState.PullDownCanceled);
            if (mState == RefreshState.PullUpToLoad) setState(RefreshState.PullUpCanceled);
            animSpinner(0);
            setState(RefreshState.None);
        }
    }

    // ---------------------------------------------------------------- spinner

    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, max);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner, mHeaderHeight, max);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            float percent = mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight;
            int max = (int) (mFooterHeight * mFooterMaxDragRate);
            mRefreshFooter.onMoving(isDragging, percent, -spinner, mFooterHeight, max);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, -spinner, mFooterHeight, max);
            }
        }
    }

    /** Moves the content to dy without limits (used to show a second floor). */
    public void moveSpinnerInfinitely(float dy) {
        if (mAnimator != null) mAnimator.cancel();
        moveSpinner((int) dy, true);
    }

    private void applySpinner() {
        if (mRefreshContent != null && (mSpinner > 0 || mEnableFooterTranslationContent)) {
            mRefreshContent.setTranslationY(mSpinner);
        } else if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(0);
        }
        // The header moves with the spinner the same way whatever its spinner style.
        // SmartRefreshLayout keeps FixedBehind and FixedFront headers in place and scales Scale
        // ones.
        if (mRefreshHeader != null) {
            View v = mRefreshHeader.getView();
            v.setTranslationY(Math.max(0, mSpinner));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(0, mSpinner));
        }
    }

    protected void animSpinner(final int endSpinner) {
        if (mAnimator != null) mAnimator.cancel();
        if (mSpinner == endSpinner) {
            moveSpinner(endSpinner, false);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, endSpinner);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.start();
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        animSpinner(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        animSpinner(-mFooterHeight);
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadMore(this);
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // This is only stored. Nothing here starts a load when the content scrolls to its end,
        // while SmartRefreshLayout loads more by itself in that case when this is on.
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // The bounce setting is dropped. SmartRefreshLayout springs the content past its edge
        // after a fling when it is on.
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // This is only stored and no touch code reads it. SmartRefreshLayout lets the content be
        // dragged past its edges, even with refresh and load-more off, when it is on.
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        // This is ignored, and the layout takes no nested scroll events at all. SmartRefreshLayout
        // works with nested scrolling children when it is on.
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        // This is ignored. SmartRefreshLayout blocks touches on the content while refreshing when
        // it is on.
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        // This is ignored. SmartRefreshLayout blocks touches on the content while loading when it
        // is on.
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        mFooterHeight = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getFooterHeight() {
        return mFooterHeight;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = getResources().getColor(colorIds[i]);
        return setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (height > 0) mHeaderHeight = height;
        addView(header.getView(), 0, new LayoutParams(width, height));
        header.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer, int width, int height) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        if (height > 0) mFooterHeight = height;
        addView(footer.getView(), new LayoutParams(width, height));
        footer.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This closes with no delay. SmartRefreshLayout's no-argument form waits until the header
        // has been open for a short minimum time.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) return;
                // The millisecond count that onFinish returns is dropped and the header closes at
                // once. SmartRefreshLayout waits that long before closing.
                if (mRefreshHeader != null) mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                setState(RefreshState.RefreshFinish);
                animSpinner(0);
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // This closes with no delay. SmartRefreshLayout's no-argument form waits until the footer
        // has been open for a short minimum time.
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) setNoMoreData(true);
                if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) return;
                // The footer's onFinish return value is dropped as well, so the footer closes at
                // once instead of after the time it asks for.
                if (mRefreshFooter != null) mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                setState(RefreshState.LoadFinish);
                animSpinner(0);
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mState == RefreshState.Refreshing) finishRefresh();
        else if (mState == RefreshState.Loading) finishLoadMore();
        else animSpinner(0);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        startLoadMore();
        return true;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    public RefreshKernel getRefreshKernel() {
        return mKernel;
    }

    /** The content view, or null before it is inflated. */
    public RefreshContent getRefreshContent() {
        if (mRefreshContent == null) return null;
        return new RefreshContent() {
            @NonNull
            @Override
            public View getView() {
                return mRefreshContent;
            }
        };
    }

    private class Kernel implements RefreshKernel {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            SmartRefreshLayout.this.setState(state);
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override
        public RefreshKernel animSpinner(int endSpinner) {
            SmartRefreshLayout.this.animSpinner(endSpinner);
            return this;
        }

        @Override
        public RefreshKernel finishTwoLevel() {
            SmartRefreshLayout.this.setState(RefreshState.TwoLevelFinish);
            SmartRefreshLayout.this.animSpinner(0);
            SmartRefreshLayout.this.setState(RefreshState.None);
            return this;
        }
    }

    /** The plain text header and footer used when none is set. */
    static class DefaultInternal extends TextView implements RefreshHeader, RefreshFooter {
        private final boolean header;
        private boolean noMoreData;

        DefaultInternal(Context context, boolean header) {
            super(context);
            this.header = header;
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setText(header ? "下拉刷新" : "上拉加载更多");
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) setBackgroundColor(colors[0]);
            if (colors.length > 1) setTextColor(colors[1]);
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            if (!header) setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            return true;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (header) {
                switch (newState) {
                    case ReleaseToRefresh: setText("释放立即刷新"); break;
                    case Refreshing: setText("正在刷新..."); break;
                    case RefreshFinish: setText("刷新完成"); break;
                    case PullDownToRefresh:
                    case None: setText("下拉刷新"); break;
                    default: break;
                }
            } else if (!noMoreData) {
                switch (newState) {
                    case ReleaseToLoad: setText("释放立即加载"); break;
                    case Loading: setText("正在加载..."); break;
                    case None: setText("上拉加载更多"); break;
                    default: break;
                }
            }
        }
    }
}
