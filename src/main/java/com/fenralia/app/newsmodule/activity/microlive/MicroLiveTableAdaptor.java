package com.fenralia.app.newsmodule.activity.microlive;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the micro live screen; titile maps a page index to its tab title.
 */
public class MicroLiveTableAdaptor extends FragmentStatePagerAdapter {

    public Map<Integer, String> titile = new HashMap<>();
    private final List<Fragment> fragments;

    public MicroLiveTableAdaptor(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titile.get(position);
    }

    /**
     * Drops the page and title lists when the screen is destroyed; no pager update is made, as the
     * fragment manager is already gone then.
     */
    public void removeAllItem() {
        if (fragments != null) {
            fragments.clear();
        }
        titile.clear();
    }
}
