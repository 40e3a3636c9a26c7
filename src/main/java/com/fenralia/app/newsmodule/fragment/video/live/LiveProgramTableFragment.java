/*
 * Hosts a row of date tabs over a pager of LiveProgramItemFragment pages for one live channel. A
 * week list preloaded in the arguments is handed out to the pages as they are created; otherwise
 * the list is fetched through VideoLiveProgramListInvoker. success builds the tab labels (server
 * titles, a seven-day calendar, or a 13-day default), rebuilds the tabs, feeds each page its list
 * and passes a per-day map to programGetHandle. fault falls back to the 13-day default with empty
 * pages. middle holds the index of today's tab, and both paths select it again one second later,
 * after the pages have loaded.
 */
package com.fenralia.app.newsmodule.fragment.video.live;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveProgramTableFragment extends TableCatalogItemsFragmentBase<SimpleNavigateItem> implements DataInvokeCallBack<LiveProgramListReciver> {
    protected ArticleItem articleItem;



    /**
     * When present and non-empty, no request is made, and getViewContentFragment hands each page
     * its day only if the sizes match the tab count.
     */
    protected ArrayList<LiveProgramListReciver.ProgramWeekItem> programListItems;
    VideoLiveProgramListInvoker liveProgramListInvoker;

    protected int chooseDateIndex = 0;
    public int middle = 3;//日期长度的一半，即"今天"所在的位置
    public static final String Program = "Program";


    /**
     * One single-entry map per tab, in tab order, from the tab label to that day's programs;
     * success rebuilds it on each call.
     */
    ArrayList<Map<String, List<ProgramListItem>>> allProgramList = new ArrayList<>();

    @Override
    protected void getArgs() {
        navigateItems = new ArrayList<>();
        articleItem = getFragmentArguments().getParcelable("data");
        programListItems = (ArrayList<LiveProgramListReciver.ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
    }


    /**
     * Builds datacount tabs with today at middle and weekday names on either side. For 7, middle
     * is 3 and tab 1 is two days back. For an even count such as 6, middle is 2, so today sits
     * left of centre.
     */
    public void intCalender(int datacount) {
        navigateItems.clear();
        middle = (datacount - 1) / 2;
        String[] weekdaynames = getResources().getStringArray(R.array.weekdaynames);
        for (int i = 0; i < datacount; i++) {
            SimpleNavigateItem tableItem = new SimpleNavigateItem();
            tableItem.index = i;

            Calendar cal = Calendar.getInstance();
            int toDays = cal.get(Calendar.DATE);
            if (i < middle) {
                // Calendar is lenient by default, so a day of month below 1 or past the month's
                // end rolls into the adjacent month; on the 2nd, three days back gives the 30th or
                // 31st of the previous month.
                cal.set(Calendar.DATE, (toDays - (middle - i)));
                int day = cal.get(Calendar.DAY_OF_WEEK);
                tableItem.name = weekdaynames[DateParse.getWeek(cal) - 1];
            } else if (i > middle) {
                cal.set(Calendar.DATE, (toDays + (i - middle)));
                int day = cal.get(Calendar.DAY_OF_WEEK);
                tableItem.name = weekdaynames[DateParse.getWeek(cal) - 1];
            } else {
                tableItem.name = getResources().getString(R.string.today);
            }
            navigateItems.add(tableItem);
        }

    }

    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);


        getProgramList();
    }

    protected void getProgramList() {
        liveProgramListInvoker = new VideoLiveProgramListInvoker(this);

        if (programListItems == null || programListItems.size() == 0) {
            //若有返回的列表，则不再联网
            liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
        }

    }
    /**
     * Labels come from the server titles, except the middle tab, which always reads "today". Seven
     * items give middle 3; six give middle 2.
     */
    public void setDatePrograms(List<LiveProgramListReciver.ProgramWeekItem> weekItems) {
        if (navigateItems == null) {
            navigateItems = new ArrayList<>();
        }
        navigateItems.clear();
        middle = (weekItems.size() - 1) / 2;//设置中间值，用来切换到当天的
        for (int i=0;i<weekItems.size();i++) {
            SimpleNavigateItem tableItem = new SimpleNavigateItem();
            tableItem.index = i;
            if (i==middle){
                tableItem.name = getResources().getString(R.string.today);
            }else {
                tableItem.name = weekItems.get(i).getTitle();
            }
            navigateItems.add(tableItem);
        }
    }

    /**
     * Thirteen tabs from six days back to six days ahead, each labelled with the
     * program_date_formate pattern, and today at index 6.
     */
    public void setDefaultProgramsList(){
        navigateItems.clear();
        middle = 6;
        Date date = new Date();
        SimpleDateFormat sdfdetail = new SimpleDateFormat(getActivity().getString(R.string.program_date_formate));
        for (int i = 0;i < 13 ;i++){
            // This multiplication is done in int; the largest offset, 6 days, is 518,400,000 ms
            // and fits. For example, i = 0 gives six days before now.
            long days = date.getTime() - ((middle-i)*24*60*60*1000);
            Date date1 = new Date(days);
            SimpleNavigateItem simpleNavigateItem = new SimpleNavigateItem();
            simpleNavigateItem.index = i;
                if (i==middle){
                    simpleNavigateItem.name = getResources().getString(R.string.today);
                }else {
                    simpleNavigateItem.name = sdfdetail.format(date1);
                }

            navigateItems.add(simpleNavigateItem);
        }
    }

    public void choooseMiddle() {
        // Needs the tabs already rebuilt by setTabLayoutData, otherwise getTabAt has nothing at
        // middle.
        mCatalogItemContainer.getTabAt(middle).select();
    }

    @Override
    public void success(LiveProgramListReciver data) {
        // A false state or a null list takes the same path as a network failure.
        if (data.state && data.programListItems != null) {
            if(data.programListItems.size()<=0) {
                setDefaultProgramsList();
            }else {
                // A non-empty title on the first item means the server supplied labels. Otherwise
                // the labels are a seven-day calendar, whatever the list length.
                if (data.programListItems.get(0).getTitle()!=null&& !TextUtils.isEmpty(data.programListItems.get(0).getTitle())){
                    setDatePrograms(data.programListItems);
                }else {
                    intCalender(7);
                }
            }

            // Rebuilds tabs and pages from navigateItems, so it must follow the label building and
            // come before any getTabAt call.
            super.setTabLayoutData();
            choooseMiddle();
            allProgramList.clear();
            int i = 0;
            for (LiveProgramListReciver.ProgramWeekItem programlls : data.programListItems) {
                if (i >= navigateItems.size()) {
                    break;
                }
                // Each page delays its own load by one second after setListData.
                LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
                if (fragment == null) {
                    continue;
                }
                fragment.setListData(programlls.programList);
                // Week items past the last tab (the seven-day calendar can be shorter) are left
                // out by the check above.
                String days = navigateItems.get(i).name;
                i++;

                LinkedHashMap<String, List<ProgramListItem>> programMap = new LinkedHashMap<>();
                programMap.put(days, programlls.programList);
                allProgramList.add(programMap);
            }
            // Reselects today after the same one-second delay the pages use, and resets
            // lastSelectIndex to match.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    lastSelectIndex = middle;
                    mCatalogItemContainer.getTabAt(middle).select();
                }
            }, 1000);

            // Without a registered handler, the collected per-day map is simply emptied.
            if (programGetHandle != null) {
                programGetHandle.getProgram(allProgramList);
            } else {
                if (allProgramList != null) {
                    allProgramList.clear();
                }
            }

        } else {
            fault(null);
        }

    }

    @Override
    public void fault(Object data) {

        // Every page receives null, which its setListData turns into the "no program" view.
        setDefaultProgramsList();
        super.setTabLayoutData();
        mCatalogItemContainer.getTabAt(middle).select();
        int i = 0;
        while (i < contentFragmentAdapter.getCount()) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i++);
            fragment.setListData(null);
        }
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastSelectIndex =middle;
                mCatalogItemContainer.getTabAt(middle).select();
            }
        }, 1000);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveProgramListInvoker != null) {
            liveProgramListInvoker.destory();
        }
        liveProgramListInvoker = null;

    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fragmentManager, ArrayList<Fragment> getFragments) {
        super.setCatalogItemContentList(fragmentManager, getFragments);
        // Sets the offscreen limit to the page count, so every day page is kept alive, and the
        // loops over contentFragmentAdapter can reach each page's adapter.
        mContentViewPager.setOffscreenPageLimit(getFragments.size());
    }

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem item) {
        LiveProgramItemFragment fragment = new LiveProgramItemFragment();
        fragment.liveTableIndex = item.index;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);

        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> programList = programListItems.get(item.index).programList;
            List<ProgramListItem> programList1 = new ArrayList<>();
            if (programList != null) {
                programList1 = programList;
            }
            bundle.putSerializable(Program, (Serializable) programList1);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResID() {

        return R.layout.aappfactory_livedetail_fragment;
    }

    @Override
    protected RadioButtonX createRadioButtonItem(SimpleNavigateItem item) {
        RadioButtonX programItem =  super.createRadioButtonItem(item);
        programItem.setText(item.name);
        int lightGreyBlack = getResources().getColor(R.color.light_black_color);
        programItem.setTextColor(lightGreyBlack);
        programItem.uncheckedTextColor = lightGreyBlack;
        programItem.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        programItem.drawableType = 4;
        programItem.setTextSize(12);


        programItem.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //一定要去掉此Listener，不然如果Drawable没处理好，会重复出发这个函数
                programItem.getViewTreeObserver().removeOnPreDrawListener(this);
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);

                Bitmap bitmap ;

                try {

                    bitmap = BitmapUtil.zoomBitmap(drawable.getBitmap(), programItem.getMeasuredWidth(), drawable.getBitmap().getHeight() );
                }catch (Exception e) {

                    bitmap = drawable.getBitmap();
                    e.printStackTrace();
                }
                BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), bitmap );
                BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap );
                programItem.checkedDrawable = checkedDrawable;
                programItem.uncheckedDrawable = uncheckedDrawable;
                programItem.updateEffDrawable();
                programItem.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                return true;
            }
        });

        return programItem;
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX b, int index) {
        return new RadioButtonCheckeChangedListenerX(b, index);
    }

    private class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener{

        public RadioButtonCheckeChangedListenerX(RadioButtonX b, int i) {
            super(b, i);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean b) {

            super.onCheckedChanged(buttonView, b);

            if(b){
                radioButtonX.getPaint().setFakeBoldText(true);
            }else{
                radioButtonX.getPaint().setFakeBoldText(false);
            }
        }
    };

    protected void invalidateRadioButtonsPadding() {

        int btnMargin = getResources().getDimensionPixelSize(R.dimen.appfactory_liveprogramtable_btnmargin);
        int dMargin = topContainer.getMeasuredWidth() - mCatalogItemContainer.getMeasuredWidth();
    }

    /**
     * Receives the per-day program map that success builds, in tab order.
     */
    public interface GetProgramData {
        void getProgram(List<Map<String, List<ProgramListItem>>> allprogram);
    }

    public GetProgramData programGetHandle;

    /**
     * Returns quietly when there are no pages or tableIndex is past the last page. For tableIndex
     * 2 and position 5, page 2 selects row 5 and every other page gets -1. updateChoosePlayIndex
     * then redraws each page and clears again any page whose index differs. A negative tableIndex
     * matches no page, so all pages end with no selection.
     */
    public void selectLiveTableChild(int tableIndex, int postion) {

        if (contentFragmentAdapter == null || contentFragmentAdapter.getCount() == 0) {
            return;
        }
        if (tableIndex >= contentFragmentAdapter.getCount()) {
            return;
        }
        int i = 0;
        while (i < contentFragmentAdapter.getCount()) {
            LiveProgramItemFragment item = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
            if (tableIndex == i) {
                item.liveProgramAdaptor.selectedIndex = postion;
            } else {
                item.liveProgramAdaptor.selectedIndex = -1;
            }
            item.updateChoosePlayIndex(tableIndex);

            i++;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that getArgs reads back.
        if (articleItem != null) {
            outState.putParcelable("data", articleItem);
        }

        super.onSaveInstanceState(outState);
    }


}
