/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page object is the view
 * itself, so an identity comparison matches them, and pages are added to or removed from the
 * container when the pager asks.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over the page views passed in (one grid page per view).
 */
public class Assembly_viewpagerAdpter extends PagerAdapter {
    public List<View> mListViews;

    public Assembly_viewpagerAdpter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mListViews.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView would throw IllegalStateException.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the
        // current mListViews.
        return POSITION_NONE;
    }
}
