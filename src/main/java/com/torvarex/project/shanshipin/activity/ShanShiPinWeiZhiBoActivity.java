/*
 * Screen with two tabs, comments and introduction, whose pages are LeftFragment and RightFragment
 * held by MyAdapter in a ViewPager, with a MagicIndicator tab strip above it. onCreate builds the
 * pages and the adapter, and then initMagicIndicator builds the strip from mDataList and binds it
 * to the pager, so the pager must be set before that call. Titles and pages pair up by index:
 * CHANNELS[0] goes with the first fragment added.
 */
package com.torvarex.project.shanshipin.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvarex.project.shanshipin.fragment.LeftFragment;
import com.torvarex.project.shanshipin.fragment.RightFragment;
import com.torvarex.project.shanshipin.listadpter.MyAdapter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description : 闪视频播活动
 */

public class ShanShiPinWeiZhiBoActivity extends BaseBackActivity
{
    /**
     * The order must match the order in which fragments are added in onCreate, because MyAdapter
     * and the indicator both pair titles with pages by index.
     */
    private static final String[] CHANNELS = new String[]{"评论", "简介"};
    /**
     * Fixed-size list view over CHANNELS, used for the tab count and titles.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> listFragment = null;
    private MagicIndicator mMagicIndicator;
    private FrameLayout mSellerDetailContainer;
    private ViewPager mViewPager;
    private MyAdapter myAdapter=null;

    @Override
    public int getLayoutResID()
    {
        return R.layout.shanshipin_videoliveactivity;
    }

    @Override
    public int getStatusBarColor()
    {
        // Black, matching the black indicator background.
        return Color.BLACK;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResID());
        mSellerDetailContainer = (FrameLayout) findViewById(R.id.seller_detail_container);

        //装fragment 给ViewPager
        listFragment = new ArrayList<Fragment>();
        // Index 0, shown under the first title; RightFragment is index 1.
        listFragment.add(new LeftFragment());
        listFragment.add(new RightFragment());
        myAdapter=new MyAdapter(getSupportFragmentManager(), CHANNELS,listFragment);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_comment_and_brief);
        mViewPager.setAdapter(myAdapter);

        // Called last because it binds to mViewPager, which is null before the lines above.
        initMagicIndicator();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mMagicIndicator.setBackgroundColor(Color.BLACK);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 here; the null check gives 0 if the list is unset.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Unselected titles are grey and the selected one is white.
                simplePagerTitleView.setNormalColor(Color.parseColor("#757883"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the indicator follows through the bind at
                        // the end of this method.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at a fixed width, not at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Lifts the line by 3dp, converted to pixels for the screen density.
                indicator.setYOffset(UIUtil.dip2px(context , 3));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection to the indicator so the line and colors track
        // swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}
