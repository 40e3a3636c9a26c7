/*
 * Builds a tabbed result page for one keyword. onCreate fills the titles and fragments lists in
 * tab order, gives the fragments to a FragmentPagerAdapter, and builds a MagicIndicator navigator
 * from the titles that is bound to the same ViewPager. Both adapters read the two lists by
 * position, so entry i of titles must label entry i of fragments and the lists must stay the same
 * length.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.search.SearchAppFragment;
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment;
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment2;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.utils.DefaultBgUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of one search keyword (extra "keyWord", from SearchActivity when the server's
 * open_search_category asks for a separate page), in tabs: all / galleries / videos
 * (SearchResultFragment by type label), self-media articles (SearchResultFragment2) and apps
 * (SearchAppFragment).
 */
public class SearchResultActivity extends BaseBackActivity {

    /**
     * Parallel to titles: entry i is the page for tab i, and both lists are filled once in
     * onCreate before any adapter reads them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves keyWord null; the title and the label fragments receive that
        // null, while SearchResultFragment2 is given an empty string instead.
        String keyWord = getIntent().getStringExtra("keyWord");
        setTitle(keyWord);

        // One tab per label in the array, each a SearchResultFragment filtered by that label; for
        // example a three-label array gives tabs 0 to 2, then articles at 3 and apps at 4.
        String[] typeLabels = getResources().getStringArray(R.array.home2_search_result_types);
        for (String label : typeLabels) {
            titles.add(label);
            fragments.add(SearchResultFragment.getInstance(keyWord, label));
        }
        titles.add(getString(R.string.home2_search_result_spider));
        fragments.add(SearchResultFragment2.Companion.getInstance(keyWord == null ? "" : keyWord));
        titles.add(getString(R.string.home2_search_result_app));
        fragments.add(SearchAppFragment.Companion.getInstance(keyWord));

        final ViewPager viewPager = Utility.findViewById(mRootView, R.id.home2SearchResultPager);
        // The limit equals the page count (5 in the example above), so the pager keeps the views
        // of all pages and switching tabs does not tear a page down.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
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
        });

        // Read once and shared by the selected title color and the indicator line, so both always
        // match.
        final int tintColor = DefaultBgUtil.getTintColor(this);
        MagicIndicator indicator = Utility.findViewById(mRootView, R.id.home2SearchResultTabs);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly over the bar's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(tintColor);
                // A tap on a title moves the pager; the other direction, pager to highlighted tab,
                // comes from ViewPagerHelper.bind below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // The line is as wide as the title text rather than the whole tab cell.
                lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                lineIndicator.setColors(tintColor);
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        // Forwards page scroll and selection to the indicator so the highlighted title follows
        // swipes as well as taps.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.home2_activity_search_result;
    }
}
