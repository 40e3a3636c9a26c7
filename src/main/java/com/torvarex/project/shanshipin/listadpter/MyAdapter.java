/*
 * Supplies a ViewPager's tab pages from two parallel arrays: fragments[i] is page i and titles[i]
 * is its tab label.
 */
package com.torvarex.project.shanshipin.listadpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of ShanShiPinWeiZhiBoActivity: one fragment per tab, titled from the same-index entry
 * of titles.
 */
public class MyAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<Fragment> fragments;

    public MyAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a page.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or one shorter than the fragments, gives a null label instead of an
        // index error.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
