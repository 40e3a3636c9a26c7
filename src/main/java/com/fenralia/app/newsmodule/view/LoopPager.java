package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless banner pager: the pages come from onLooperPagerHandle (one per added item); with more
 * than one item the first and last page are repeated at the ends so swiping wraps around, and with
 * autoSwitch it moves on every switchInterval ms while shown.
 */
public class LoopPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Builds and fills the page views and hears of page changes. */
    public interface OnLooperPagerHandle {
        View createImageView(Context context, ImageItem item);

        void displayImage(Context context, ImageItem item, View view);

        /** The pager position that was selected. */
        void onLoopPageSelected(int position);

        /** The index of the item that is shown. */
        void onLoopPageSelectedReallyReallyIndex(int index);
    }

    public interface OnItemClickListener {
        void onClick(LoopPager loopPager, int pagerIndex, Object data);
    }

    /** An added item: its index among the items and the caller's data. */
    public static class ImageItem {
        public int index;
        public Object data;

        public ImageItem(int index, Object data) {
            this.index = index;
            this.data = data;
        }
    }

    public final ViewPager viewPager;
    public final List<ImageItem> items = new ArrayList<>();
    public OnLooperPagerHandle onLooperPagerHandle;
    public OnItemClickListener onItemClickListener;
    public boolean autoSwitch = false;
    public int switchInterval = 5000;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (autoSwitch && items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            scheduleSwitch();
        }
    };

    public LoopPager(Context context) {
        this(context, null);
    }

    public LoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addItem(int index, Object data) {
        items.add(new ImageItem(index, data));
    }

    public void cleanAll() {
        removeCallbacks(switchTask);
        items.clear();
        viewPager.setAdapter(null);
    }

    /** Shows the added items, starting at the first. */
    public void updateLayout() {
        viewPager.setAdapter(new LoopAdapter());
        viewPager.setCurrentItem(items.size() > 1 ? 1 : 0, false);
        scheduleSwitch();
    }

    /** The item index shown at a pager position. */
    public int realIndex(int position) {
        int size = items.size();
        if (size <= 1) {
            return position;
        }
        return (position - 1 + size) % size;
    }

    private void scheduleSwitch() {
        removeCallbacks(switchTask);
        if (autoSwitch && items.size() > 1 && isAttachedToWindow()) {
            postDelayed(switchTask, switchInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (onLooperPagerHandle != null) {
            onLooperPagerHandle.onLoopPageSelected(position);
            onLooperPagerHandle.onLoopPageSelectedReallyReallyIndex(realIndex(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest on a repeated end page, jump to the real page it repeats.
        int size = items.size();
        if (state == ViewPager.SCROLL_STATE_IDLE && size > 1) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(size, false);
            } else if (current == size + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? items.size() + 2 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = realIndex(position);
            final ImageItem item = items.get(index);
            View view = onLooperPagerHandle != null
                    ? onLooperPagerHandle.createImageView(getContext(), item)
                    : new View(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(LoopPager.this, index, item.data);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
