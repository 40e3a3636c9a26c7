package com.fenralia.app.assembly.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of column pages (fragments) with their titles (titleList). A page can
 * be replaced (setItem). With needDestory false, pages that scroll out of reach keep their
 * fragment instead of having it detached.
 */
public class CatalogContentFragmentAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    public List<Fragment> list;
    public List<IAdapterTitle> titleList;
    public boolean needDestory = true;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentManager = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titleList != null && position < titleList.size() && titleList.get(position) != null) {
            return titleList.get(position).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return list != null && list.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (needDestory || !list.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    public List<Fragment> getList() {
        return list;
    }

    /** Puts fragment in the place of the page at position (the old page is removed). */
    public void setItem(int position, Fragment fragment) {
        Fragment old = list.set(position, fragment);
        if (old != null && old != fragment && old.isAdded()) {
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        notifyDataSetChanged();
    }
}
