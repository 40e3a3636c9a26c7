/*
 * Shows a live channel's program schedule as day tabs, each backed by a LiveProgramItemFragment
 * page in a ViewPager. initView asks ComponentRelativeInvoker for the schedule and passes this
 * fragment as the callback. success turns the returned days into tabs, fills every page and hands
 * the per-day lists to programGetHandle. fault builds a fixed 13-day strip around today with empty
 * pages. Both paths select the today tab at once and again 1000 ms later. navigateItems,
 * todayPosition and contentFragmentAdapter are shared state: tabs must exist before pages are
 * filled, and selectLiveTableChild acts only once the adapter has pages.
 */
package com.fenralia.app.newsmodule.fragment.recommend;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.fenralia.app.newsmodule.utils.AppThemeTabLayoutStyle;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker;
import com.fenralia.app.user.model.UserInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentLiveListFragment extends TableCatalogItemsFragmentBase<SimpleNavigateItem> implements DataInvokeCallBack<LiveProgramListReciver> {
    /**
     * Bundle key for the schedule list, used both for this fragment's own arguments and for each
     * day page's arguments.
     */
    public static final String Program = "Program";
    public String vid;
    public String componentId;
    public String article_id;

    /**
     * Schedule read from the arguments; when its size equals the tab count, getViewContentFragment
     * pre-seeds each page from it.
     */
    protected ArrayList<LiveProgramListReciver.ProgramWeekItem> programListItems;
    /**
     * Tab index labelled as today. setDatePrograms sets it only when a day's date matches, so
     * otherwise it keeps its previous value; fault forces it to 6.
     */
    public int todayPosition;
    /**
     * One single-entry map per day in tab order, keyed by the tab label; rebuilt on each success
     * and cleared again when no programGetHandle is set.
     */
    public ArrayList<Map<String,List<ProgramListItem>>> allProgramList = new ArrayList<>();
    /**
     * Assigned from outside; receives allProgramList after a successful load has filled the pages.
     */
    public GetProgramData programGetHandle;
    public ComponentRelativeInvoker componentRelativeInvoker;
    private boolean needPay = false;

    @Override
    protected void getArgs() {
        // Starts navigateItems empty before any tabs are built.
        navigateItems = new ArrayList<SimpleNavigateItem>();
        componentId = getFragmentArguments().getString("componentId");
        article_id = getFragmentArguments().getString("article_id");
        vid = getFragmentArguments().getString("vid");
        needPay = getFragmentArguments().getBoolean("needPay");
        // Unchecked cast: the argument must be absent, giving null, or hold an ArrayList of
        // ProgramWeekItem.
        programListItems = (ArrayList<LiveProgramListReciver.ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
    }

    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);
        // Starts the load; tabs and pages are built only when success or fault calls back.
        getRelateNewsList();
    }
    public void getRelateNewsList(){
        componentRelativeInvoker=new ComponentRelativeInvoker(this);
        // Logged-in users send their user id; guests send null in its place, and every other
        // argument is the same.
        if (UserInfo.isLogin(getContext())){
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), vid, 0, 0, 1, new LiveProgramListReciver());
        }else componentRelativeInvoker.getContentComponent(componentId,article_id,null,vid,0,0,1,new LiveProgramListReciver());
    }

    /**
     * Rebuilds one tab per day in the given order with indexes 0..n-1. A day whose date string
     * equals getNowDate() is labelled with the today string and becomes todayPosition. For
     * example, seven days with the fourth on today's date give todayPosition 3. Every other tab
     * shows the day's title.
     */
    public void setDatePrograms(final List<LiveProgramListReciver.ProgramWeekItem> weekdays) {
        navigateItems.clear();
        String nowDate = getNowDate();
        for (int i = 0; i < weekdays.size(); i++) {
            SimpleNavigateItem navigateItem = new SimpleNavigateItem();
            navigateItem.index = i;
            if(weekdays.get(i).getDate().equals(nowDate)) {
                todayPosition = i;
                navigateItem.name = getResources().getString(R.string.today);
            }else {
                navigateItem.name = weekdays.get(i).getTitle();
            }
            navigateItems.add(navigateItem);
        }
    }

    /**
     * Today's date as yyyyMMdd in the device's default time zone, compared by exact string
     * equality with each day's getDate().
     */
    protected String getNowDate() {
        Date now = new Date();
        SimpleDateFormat formate = new SimpleDateFormat("yyyyMMdd");
        return formate.format(now);
    }

    /**
     * Fallback strip of 13 tabs with today fixed at index 6. Tab i lies (6 - i) days from now, so
     * index 0 is six days back and index 12 is six days ahead. Labels use the program_date_formate
     * resource pattern.
     */
    public void setDefaultProgramsList() {
        navigateItems.clear();
        todayPosition = 6;
        //获取当前日期
        Date now = new Date();
        SimpleDateFormat formate = new SimpleDateFormat(getActivity().getString(R.string.program_date_formate));
        for (int i = 0; i < 13; i++) {
            // The int product stays in range, since the largest offset is 6 days or 518,400,000
            // ms; for i above 6 the offset is negative and gives a future date.
            long dayBefore = now.getTime() - ((todayPosition - i) * 1000 * 60 * 60 * 24);
            SimpleNavigateItem navigateItem = new SimpleNavigateItem();
            navigateItem.index = i;
            if (i == todayPosition){
                navigateItem.name=getResources().getString(R.string.today);
            }else navigateItem.name = formate.format(new Date(dayBefore));
            navigateItems.add(navigateItem);

        }
    }

    /**
     * 选定当前天数的tab
     */
    public void choooseMiddle() {
        // Requires a tab at todayPosition; getTabAt returns null when none exists there.
        mCatalogItemContainer.getTabAt(todayPosition).select();
    }


    @Override
    public void success(LiveProgramListReciver reciver) {
        // A false state or a null list falls back to fault(null); an empty list does neither and
        // leaves the tabs as they were.
        if (reciver.state && reciver.programListItems != null) {
            if (reciver.programListItems.size() > 0){
                setDatePrograms(reciver.programListItems);
                ArrayList<Fragment> fragments = new ArrayList<>();
                // One page per tab, built from the navigateItems that setDatePrograms has just
                // filled.
                for (int i = 0; navigateItems != null && i < navigateItems.size(); i++) {
                    SimpleNavigateItem navigateItem = navigateItems.get(i);
                    Fragment fragment = getViewContentFragment(navigateItem);
                    if (fragment != null) fragments.add(fragment);
                }
                // Exceptions while wiring the pager are logged and swallowed, so the steps below
                // still run.
                try {
                    if (fragments.size() > 0) {
                        setCatalogItemContentList(getChildFragmentManager(), fragments);
                        List<IAdapterTitle> titles = new ArrayList<>();
                        titles.addAll(navigateItems);
                        contentFragmentAdapter.titleList = titles;
                        AppThemeTabLayoutStyle.setLiveTabLayoutStyle(getActivity(), mCatalogItemContainer, 0);
                        //设置联动
                        mCatalogItemContainer.setupWithViewPager(mContentViewPager);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage() + "");
                }
                choooseMiddle();
                int index = 0;
                allProgramList.clear();
                //遍历把所有节目单按日期存成一个总合，交给programGetHandle使用
                for (LiveProgramListReciver.ProgramWeekItem programWeekItem : reciver.programListItems) {
                    LiveProgramItemFragment programItemFragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(index);
                    if (null == programItemFragment) {
                        continue;
                    }
                    programItemFragment.setListData(programWeekItem.programList);
                    String date = navigateItems.get(index++).name;
                    Map<String, List<ProgramListItem>> liveProgramlistMap = new LinkedHashMap<>();
                    liveProgramlistMap.put(date,programWeekItem.programList);
                    allProgramList.add(liveProgramlistMap);
                }
                // Selects the today tab again after 1000 ms, first setting lastSelectIndex to the
                // same index.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastSelectIndex = todayPosition;
                        mCatalogItemContainer.getTabAt(todayPosition).select();

                    }
                }, 1000);

                if (null != programGetHandle) {
                    programGetHandle.getProgram(allProgramList);
                } else {
                    allProgramList.clear();
                }
            }
            }else fault(null);
    }

    @Override
    public void fault(Object object) {
        // Replaces the tabs with the 13-day fallback, then has the base class rebuild tabs and
        // pages from navigateItems.
        setDefaultProgramsList();
        super.setTabLayoutData();
        mCatalogItemContainer.getTabAt(todayPosition).select();
        int index = 0;
        // Every page gets null data, so each day shows as empty.
        for (index = 0; index < contentFragmentAdapter.getCount(); index++) {
            LiveProgramItemFragment programItemFragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(index);
            programItemFragment.setListData(null);

        }
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastSelectIndex = todayPosition;
                mCatalogItemContainer.getTabAt(todayPosition).select();
             }
        }, 1000);

    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm, ArrayList<Fragment> fragments) {
        super.setCatalogItemContentList(fm, fragments);
        // With the offscreen limit equal to the page count, the pager keeps every day page alive
        // while the user swipes.
        mContentViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * The tab item is stored under "data". The schedule list is added only when the argument
     * schedule has exactly one entry per tab. A null day list becomes an empty list, so a seeded
     * page never receives null.
     */
    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem navigateItem) {
        LiveProgramItemFragment programItemFragment = new LiveProgramItemFragment();
        programItemFragment.liveTableIndex = navigateItem.index;
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",navigateItem);
        if(programListItems!=null&&programListItems.size()==navigateItems.size()){
            List<ProgramListItem> data = programListItems.get(navigateItem.index).programList;
            bundle.putSerializable(Program,(Serializable) (data==null?new ArrayList<ProgramListItem>():data));
        }
        programItemFragment.setArguments(bundle);
        return programItemFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the inverse of needPay to AppfacBuyEnableUtils once the view exists.
        AppfacBuyEnableUtils.refresh(getActivity(), !needPay);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_livedetail_fragment;
    }

    /**
     * Marks childIndex as selected on page index, sets -1 on every other page, then calls
     * updateChoosePlayIndex(index) on each page. Returns unchanged when there are no pages or
     * index is past the last page; a negative index clears all pages. For example, index 2 and
     * childIndex 5 on 7 pages: page 2 selects row 5 and pages 0, 1 and 3 to 6 get -1.
     */
    public void selectLiveTableChild(int index, int childIndex) {
        if (contentFragmentAdapter == null || contentFragmentAdapter.getCount() == 0) return;
        if (index >= contentFragmentAdapter.getCount()) {
            return;
        }
        for (int i = 0; i < contentFragmentAdapter.getCount(); i++){
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
            if (index == i) {
                ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = childIndex;
            } else {
                ((LiveProgramAdaptor) fragment.liveProgramAdaptor).selectedIndex = -1;
            }
            fragment.updateChoosePlayIndex(index);

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the three request ids under the same keys getArgs reads; needPay and the schedule
        // are not written here.
        outState.putString("componentId",componentId);
        outState.putString("article_id",article_id);
        outState.putString("vid",vid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The invoker exists only after initView has run, hence the null check.
        if(componentRelativeInvoker!=null)componentRelativeInvoker.destory();
    }

    /**
     * Receives the schedule in tab order as single-entry maps from tab label to that day's
     * programs.
     */
    public interface GetProgramData {
        void getProgram(List<Map<String,List<ProgramListItem>>> data);
    }


}
