/*
 * Hosts two tabs, all circles and the friend circle post list, in a pager driven by a tab bar.
 * init hides the title bar, turns off this fragment's own refresh and load-more, and creates both
 * child fragments once. The pager adapter serves them by index and takes each title from tabTitles
 * at the same index.
 */
package com.example.circleandburst.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHShareGridBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class JHCircleMainFragment extends JHABaseFragment {

    /**
     * Titles by tab index; they must stay in step with the order in which fragments are added to
     * mFragmentList.
     */
    public static final String[] tabTitles = new String[]{"全部圈子", "朋友圈"};
    private List<Fragment> mFragmentList = null;

    private ViewHolder mViewHolder;

    static class ViewHolder {
        View view;
        TabLayout mTabLayout;
        ViewPager mViewPage;


        ViewHolder(View v) {
            view = v;
            mTabLayout = v.findViewById(R.id.tab_layout);
            mViewPage = v.findViewById(R.id.view_page);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_main;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    private void initView() {
        setTitleLayVisibile(View.GONE);
        // Refresh and load-more are off here, leaving paging to the child pages, such as the
        // friend list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mViewHolder = new ViewHolder(mRootView);
        initTab();
    }

    private void initTab() {
        // Linked before the adapter is set; the tab bar picks up the adapter's page titles once
        // the adapter arrives.
        mViewHolder.mTabLayout.setupWithViewPager(mViewHolder.mViewPage);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new JHCircleAllFragment());
        mFragmentList.add(new JHCircleFriendFragment());

        // The child fragment manager ties the pages to this fragment's lifecycle.
        mViewHolder.mViewPage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        mViewHolder.mViewPage.setCurrentItem(0);
    }

    private void initData() {

    }

    private void initEvent() {
    }

}
