/*
 * Shows a list of parcelable catalog items as swipeable pages, with a tab strip linked to a
 * ViewPager. initView fixes the order of setup: it finds the views, fills navigateItems from the
 * fragment arguments or the host activity's intent, registers this fragment as the page listener,
 * runs the initTableView hook, and then asks the subclass for one content fragment per item. When
 * a page is selected, the child fragments that implement INaviateState are marked chosen or
 * unchosen, but only while this fragment has itself been marked chosen through choosed(). The item
 * list is written back into the saved state under the same key that getArgs reads.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.AppThemeTabLayoutStyle;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.List;

public abstract class TableCatalogItemsFragmentBase<E extends Parcelable & IAdapterTitle > extends BaseNavigateFragment
        implements ViewPager.OnPageChangeListener {
    /**
     * Bundle and intent key for the catalog list, used both when reading items in getArgs and when
     * writing them in onSaveInstanceState.
     */
    public static final String Catatlogs = "catalogs";
    protected float appfactory_topcatalog_unchecked_textsize;
    protected float appfactory_topcatalog_checked_textsize;
    /**
     * -1 means nothing is selected yet. setCatalogItemContentList sets it to 0, a checked radio
     * button sets it to that button's index, and onConfigurationChanged does nothing while it is
     * still -1.
     */
    public int lastSelectIndex = -1;
    public boolean hadChooseZero = false;
    protected XTabLayout mCatalogItemContainer;
    protected CatalogContentFragmentAdapter contentFragmentAdapter;
    protected ViewPager mContentViewPager;
    protected List<E> navigateItems;
    protected View topContainer;
    protected Navigate mNavigate;
    /**
     * Gate for choosedIndexNavigate. It is toggled only by choosed() and unChosoed(), so child
     * fragments are not notified of page changes while this fragment is unchosen.
     */
    protected boolean isChoosed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimension returns the resource already converted to pixels for the current display,
        // as a float.
        appfactory_topcatalog_unchecked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        appfactory_topcatalog_checked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
    }


    @Override
    public void initView() {
        mContentViewPager = (ViewPager) Utility.findViewById(mRootView, R.id.mContentViewPager);
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer);
        topContainer = mRootView.findViewById(R.id.topContainer);
        // Must run before setTabLayoutData, which builds the pages from the navigateItems that
        // this call fills.
        getArgs();
        // Needs mContentViewPager, which is looked up above, so it cannot move before the view
        // lookups.
        setListener();
        initTableView();
        setTabLayoutData();
    }

    protected void setTabLayoutData(){
        // Items for which getViewContentFragment returns null are dropped. For example, with 3
        // items where the middle one yields null, there are 2 pages titled by items 0 and 2. If
        // every item yields null, no adapter is installed at all.
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        List<E> navigateItems2 = navigateItems;
        List<IAdapterTitle> pageTitles = new ArrayList<>();
        // A null list is treated as an empty one, so no pages are built.
        for (int i = 0; navigateItems2 != null && i < navigateItems2.size(); i++) {
            Fragment fragment = getViewContentFragment(navigateItems2.get(i));
            if (fragment != null) {
                fragmentArrayList.add(fragment);
                pageTitles.add(navigateItems2.get(i));
            }
        }
        try {
            if (fragmentArrayList.size() > 0) {
                // This creates contentFragmentAdapter, so it must come before the titleList
                // assignment below.
                setCatalogItemContentList(getChildFragmentManager(), fragmentArrayList);
                List<IAdapterTitle> titles = new ArrayList<>();
                // Titles come only from the items that produced a fragment, so each title stays
                // on its own page.
                titles.addAll(pageTitles);
                contentFragmentAdapter.titleList = titles;
                AppThemeTabLayoutStyle.setTabLayoutStyle(getActivity(), mCatalogItemContainer, 0);
                // Links the tab strip to the pager, so its tabs follow the adapter's pages and
                // titles.
                mCatalogItemContainer.setupWithViewPager(mContentViewPager);
            }
        } catch (Exception e) {
            // Any failure during setup is logged and swallowed, which can leave the pager with an
            // adapter but no linked tabs.
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 当viewPage选择页面发生切换时
     */
    @Override
    public void onPageSelected(int position) {
        if (contentFragmentAdapter != null) {
            // Skipped until setCatalogItemContentList has installed an adapter.
            choosedIndexNavigate(position);
        }
    }

    protected void choosedIndexNavigate(int position) {
        // Example: with 3 pages and page 1 selected, page 1 gets choosed() and pages 0 and 2 get
        // unChosoed(). If the selected page does not implement INaviateState, no fragment is
        // notified.
        if (isChoosed) {
            CatalogContentFragmentAdapter adapter = contentFragmentAdapter;
            if (adapter != null) {
                Fragment fragment = adapter.getItem(position);
                if (fragment != null) {
                    if (fragment instanceof INaviateState) {
                        ((INaviateState) fragment).choosed();
                        List<Fragment> list = adapter.getList();
                        for (int i = 0; i < list.size(); i++) {
                            Fragment fragment1 = list.get(i);
                            if (fragment1 != null && fragment1 instanceof INaviateState) {
                                // Compared by reference, so only the exact instance returned for
                                // this position is excluded from unChosoed().
                                if (fragment1 != fragment) {
                                    ((INaviateState) fragment1).unChosoed();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 初始化View数据对象
     */
    protected void initTableView() {
    }


    /**
     * Returns the page fragment for one item, or null to leave that item out of the pager and the
     * tabs.
     */
    public abstract Fragment getViewContentFragment(E adapterTitle);

    /**
     * 获取项目的数据
     */
    protected void getArgs() {
        try {
            // A non-null arguments bundle takes precedence over the activity intent. If both lack
            // a list, a single "catalog" parcelable is wrapped into a new list, and a missing
            // entry there becomes a null element that is later passed to getViewContentFragment.
            if (getFragmentArguments() != null) {
                navigateItems = getFragmentArguments().getParcelableArrayList(Catatlogs);
            } else if (getActivity() != null) {
                navigateItems = getActivity().getIntent().getParcelableArrayListExtra(Catatlogs);
            }
            if (navigateItems == null) {
                navigateItems = new ArrayList<E>();
                if (getFragmentArguments() != null) {
                    E catalog = getFragmentArguments().getParcelable("catalog");
                    navigateItems.add(catalog);
                } else if (getActivity() != null) {
                    E catalog = getActivity().getIntent().getParcelableExtra("catalog");
                    navigateItems.add(catalog);
                }
            }
            // Read only once, and only from the arguments. Any exception on this path is logged by
            // the catch below, which leaves the fields as they were.
            if (this.mNavigate == null) {
                this.mNavigate = (Navigate) getFragmentArguments().getSerializable("navigate");
                Log.i("test", "mNavigate:" + this.mNavigate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    protected void setListener() {
        // This setter holds a single listener, so a later call with another listener would replace
        // this fragment.
        mContentViewPager.setOnPageChangeListener(this);
    }

    protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams() {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Subclasses can override this to supply their own RadioButtonCheckeChangedListener subclass,
     * bound to the button and its position.
     */
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int i) {
        return new RadioButtonCheckeChangedListener(radioButtonX, i);
    }

    /**
     * 按钮样式
     */
    protected RadioButtonX createRadioButtonItem(E adp) {
        RadioButtonX radioButtonX = new RadioButtonX(getActivity());
        radioButtonX.setGravity(Gravity.CENTER);
        radioButtonX.setSingleLine(true);
        // Both checked and unchecked states use a transparent background, so the radio button
        // draws no selection background.
        radioButtonX.uncheckedDrawable = new ColorDrawable(Color.TRANSPARENT);
        radioButtonX.checkedDrawable = new ColorDrawable(Color.TRANSPARENT);
        radioButtonX.drawableType = 4;

        return radioButtonX;
    }


    protected void setCatalogItemContentList(FragmentManager fragmentManager, ArrayList<Fragment> arrayList) {
        // Resets the selection to page 0 whenever the page list is rebuilt.
        contentFragmentAdapter = new CatalogContentFragmentAdapter(fragmentManager, arrayList);
        lastSelectIndex = 0;
        mContentViewPager.setAdapter(contentFragmentAdapter);
        mContentViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        mContentViewPager.setOffscreenPageLimit(1);
        // Called directly so that page 0 gets its chosen state, even though the pager already sits
        // at item 0.
        onPageSelected(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on the UI thread 100 ms after the configuration change, and only when some index
        // has been selected.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastSelectIndex != -1) {
                    if (Utility.isBirdLanguageConfig(getActivity())) {
                        arabicModeScroll();
                    } else {
                        normalModeScroll();
                    }
                }
            }
        }, 100);
    }

    private void arabicModeScroll() {
    }

    private void normalModeScroll() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is left as it is: it is shared with the arguments or intent, so a recreated
        // fragment still finds its catalogs.

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (navigateItems != null) {
            // The list is copied because putParcelableArrayList accepts only an ArrayList, while
            // navigateItems is typed as a List.
            ArrayList<E> newsCatalogBeans = new ArrayList<>();
            newsCatalogBeans.addAll(navigateItems);
            outState.putParcelableArrayList(Catatlogs, newsCatalogBeans);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Records a radio button's index when it becomes checked and then scrolls according to the
     * language configuration. Unchecking is ignored. The method is synchronized on this listener
     * instance.
     */
    public class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener {
        protected final RadioButtonX radioButtonX;
        protected final int index;

        public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
            this.radioButtonX = radioButtonX;
            this.index = index;
        }

        @Override
        public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                lastSelectIndex = index;
                scroll2ChoosedIndex();
            }
        }

        protected final void scroll2ChoosedIndex() {
            // Does nothing once the fragment is detached, because the language check needs the
            // activity.
            if (getActivity() != null) {
                if (Utility.isBirdLanguageConfig(getActivity())) {
                    arabicModeScroll();
                } else {
                    normalModeScroll();
                }
            }
        }
    }


    @Override
    public void choosed() {
        // Only opens the gate. The current page is not notified until the next page selection.
        isChoosed = true;
    }

    @Override
    public void unChosoed() {
        isChoosed = false;
    }
}
