// Stand-in for XTabLayout (com.androidkun:XTabLayout 1.1.5, jcenter only; not served by any registry):
// a scrollable strip of text tabs that follows a ViewPager. Child 0 is the LinearLayout strip of
// TabViews (each with the fields mTextView and mDefaultMaxLines, which the app sets by reflection);
// the style fields xTabTextSelectedBold, xTabTextBold, mTabTextSize and mTabSelectedTextSize keep the
// library's names for the same reason.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps tabs in a list mirrored by TabViews in a horizontal strip; selectTab records the
 * selection, restyles every TabView, tells listeners of the unselected tab before the selected
 * one, then moves the ViewPager and scrolls. Divider color and gravity are only stored and nothing
 * draws dividers, and onDraw paints the indicator at once under the selected tab, ignoring the
 * scroll offset, whereas XTabLayout draws dividers between tabs and slides its indicator.
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private int mMode = MODE_SCROLLABLE;

    private boolean xTabTextSelectedBold = false;
    private boolean xTabTextBold = false;
    private float mTabTextSize;
    private float mTabSelectedTextSize;
    private ColorStateList mTabTextColors;
    private int mIndicatorColor = Color.TRANSPARENT;
    private int mIndicatorHeight;
    private int mDividerWidth;
    private int mDividerHeight;
    private int mDividerColor = Color.TRANSPARENT;
    private int mDividerGravity;
    private final Paint mIndicatorPaint = new Paint();

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabSelectedTextSize = mTabTextSize;
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) layoutTab(tab.mView);
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mTabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        for (Tab tab : mTabs) tab.mView.update();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setDividerSize(int width, int height) {
        mDividerWidth = width;
        mDividerHeight = height;
        for (Tab tab : mTabs) layoutTab(tab.mView);
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerGravity(int gravity) {
        mDividerGravity = gravity;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView);
        layoutTab(tab.mView);
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Scrolls the strip so that the tab at position (plus the offset towards the next one) shows;
     * with updateSelectedText the tab also gets the selected look.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        Tab tab = getTabAt(position);
        if (tab == null) return;
        if (updateSelectedText) {
            for (Tab t : mTabs) t.mView.setSelected(t == tab);
            for (Tab t : mTabs) t.mView.update();
        }
        View view = tab.mView;
        int target = view.getLeft() + (int) (view.getWidth() * positionOffset) - (getWidth() - view.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
        invalidate();
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllTabs();
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)), false);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) selectTab(tab, false);
            }
        });
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) selectTab(current, false);
    }

    void selectTab(Tab tab, boolean movePager) {
        Tab old = mSelectedTab;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            setScrollPosition(tab.mPosition, 0f, false);   // as the library does: a reselected tab is scrolled into view
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
            t.mView.update();
        }
        if (old != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(old);
        }
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(tab);
        if (movePager && mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        setScrollPosition(tab.mPosition, 0f, false);
    }

    private void layoutTab(View view) {
        LinearLayout.LayoutParams lp;
        if (mMode == MODE_FIXED) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            mTabStrip.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.leftMargin = mDividerWidth;
        lp.rightMargin = mDividerWidth;
        view.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab == null || mIndicatorHeight <= 0) return;
        View view = mSelectedTab.mView;
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(), mIndicatorPaint);
    }

    public static class Tab {
        private final XTabLayout mParent;
        final TabView mView;
        private CharSequence mText;
        private View mCustomView;
        private Object mTag;
        int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            mView = parent.new TabView(parent.getContext(), this);
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mView.update();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            mView.update();
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent.mSelectedTab == this;
        }

        public void select() {
            mParent.selectTab(this, true);
        }
    }

    class TabView extends LinearLayout implements View.OnClickListener {
        private final Tab mTab;
        private TextView mTextView;
        private int mDefaultMaxLines = 2;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(pad, 0, pad, 0);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(this);
        }

        void update() {
            if (mTab.mCustomView != null) {
                if (mTab.mCustomView.getParent() != this) {
                    if (mTab.mCustomView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mTab.mCustomView.getParent()).removeView(mTab.mCustomView);
                    }
                    removeAllViews();
                    addView(mTab.mCustomView);
                }
                mTab.mCustomView.setSelected(isSelected());
                return;
            }
            boolean selected = isSelected();
            mTextView.setText(mTab.mText);
            mTextView.setMaxLines(mDefaultMaxLines);
            mTextView.setSelected(selected);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTabSelectedTextSize : mTabTextSize);
            mTextView.setTypeface(Typeface.DEFAULT, (selected ? xTabTextSelectedBold : xTabTextBold) ? Typeface.BOLD : Typeface.NORMAL);
            if (mTabTextColors != null) mTextView.setTextColor(mTabTextColors);
        }

        @Override
        public void onClick(View v) {
            mTab.select();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
