/*
 * Serves a fixed list of fragments to a view pager, with each page's title taken from the titles
 * list at the same index.
 */
package com.nortanix;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fixed pages with their tab titles; the titles pair with the fragments by index.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * The titles list needs at least as many entries as there are fragments, or getPageTitle
     * throws for the extra pages.
     */
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public PagerAdapter(List<? extends Fragment> fragments, List<String> titles, FragmentManager fm) {
        // FragmentPagerAdapter calls getItem when the manager holds no fragment for that position
        // yet.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
