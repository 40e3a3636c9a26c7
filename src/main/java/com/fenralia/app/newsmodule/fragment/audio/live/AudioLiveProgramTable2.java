/*
 * Shows a chat-style week program table: setDatePrograms turns a list of week entries into tab
 * labels, and getViewContentFragment builds an AudioProgramItemFragment per tab with "chatStyle"
 * set. setDatePrograms must run before tabs are built, because getViewContentFragment checks the
 * inherited programListItems against navigateItems by size and index. Tabs use dark grey text in
 * both states, and a light flat background marks the selected tab.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.fenralia.app.reslib.util.AppFontToolKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioLiveProgramTable2 extends LiveProgramTableFragment {

    View.OnClickListener clickListener;
    @Override
    public void setDatePrograms(List<LiveProgramListReciver.ProgramWeekItem> programWeekItems) {
        // The list is created on first use, then cleared, so calling this again replaces the tabs
        // instead of appending to them.
        if (navigateItems == null) {
            navigateItems = new ArrayList<SimpleNavigateItem>();
        }
        navigateItems.clear();
        // The middle entry is treated as today. With 7 entries, (7-1)/2 = 3; with 0 entries,
        // integer division gives 0 and the loop never runs.
        middle =   ((programWeekItems.size() - 1) / 2);
        for (int i = 0; i < programWeekItems.size(); i++) {
            SimpleNavigateItem item = new SimpleNavigateItem();
            item.index = i;
            if (i == middle) {

                // The today tab shows the weekday and the localized "today" string on a second
                // line.
                item.name = getWeek(programWeekItems.get(i).getWeek()) + "\n" + getResources().getString(R.string.today);
            } else {
                // Other tabs show the weekday and the day number taken from the entry's title.
                item.name = getWeek(programWeekItems.get(i).getWeek()) + "\n" + getDate(programWeekItems.get(i).getTitle());
            }
            navigateItems.add(item);
        }
    }

    /**
     * This keeps the text between the month and day characters, so "3月15日" becomes "15". A title
     * without the month character is returned unchanged.
     */
    private String getDate(String string) {
        String[] strings = string.split("月");
        if (strings.length > 1) {
            String[] day = strings[1].split("日");
            if (day.length > 0) {
                string = day[0];
            }
        }
        return string;
    }

    /**
     * Maps "0" through "5" to Sunday through Friday labels; any other value, including null, falls
     * through to the Saturday label.
     */
    private String getWeek(String s) {
        if ("0".equals(s)) {
            return "周日";
        } else if ("1".equals(s)) {
            return "周一";
        } else if ("2".equals(s)) {
            return "周二";
        } else if ("3".equals(s)) {
            return "周三";
        } else if ("4".equals(s)) {
            return "周四"; 
        } else if ("5".equals(s)) {
            return "周五";
        } else {
            return "周六";
        }
    }

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem item) {

        AudioProgramItemFragment fragment = new AudioProgramItemFragment();
        fragment.liveTableIndex = item.index;
        Bundle bundle = new Bundle() ;
        bundle.putParcelable("data", item) ;
        // chatStyle makes the item fragment use the chat adaptor and finish the activity after a
        // pick.
        bundle.putBoolean("chatStyle" , true) ;
        // This styling runs on every call, not only outside full screen as in
        // AudioLiveProgramTable. Both text colours match, so selection shows only through the
        // background.
        mCatalogItemContainer.setSelectedTabIndicatorHeight(0);
        mCatalogItemContainer.setTabTextColors(0xFF333333, 0xFF333333);
        mCatalogItemContainer.setMinimumHeight((int) (getContext().getResources().getDimension(R.dimen.dimen46)));
        mCatalogItemContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                try {
                    // This background has no corner radius, so the selected tab gets a flat light
                    // fill.
                    GradientDrawable drawable = new GradientDrawable();

                    drawable.setColor(0xfff1eff2);
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(getTextView());
                    }
                    TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                    textView.setBackground(drawable);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full tab height, width sized to
                    // the text.
                    textView.getLayoutParams().height = -1;
                    textView.getLayoutParams().width = -2;
                    textView.setGravity(Gravity.CENTER);
                    // The padding is in pixels, with extra space at the bottom for the two-line
                    // label.
                    textView.setPadding(10, 0, 10, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

                try {
                    GradientDrawable drawable = new GradientDrawable();

                    drawable.setColor(0xfff1eff2);
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(getTextView());
                    }
                    TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                    // Unselected tabs keep the same sizing and padding and only drop the
                    // background, so the tab width does not change on selection.
                    textView.setBackground(null);
                    textView.getLayoutParams().height = -1;
                    textView.getLayoutParams().width = -2;
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(10, 0, 10, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Same per-index list handoff as in AudioLiveProgramTable. A null list becomes empty, and
        // on a size mismatch no list is sent.
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> programListItems = this.programListItems.get(item.index).programList;
            bundle.putSerializable("Program", (Serializable) (programListItems == null ? new ArrayList<ProgramListItem>() : programListItems));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the tab label view that the tab listeners attach when a tab has no custom view yet.
     */
    private TextView getTextView() {
        TextView textView = new TextView(getContext());
        try {
            AppFontToolKt.setTextViewFont(textView);
        } catch (Exception e) {

        }
        textView.setHeight((int) getResources().getDimension(R.dimen.dimen22));
        textView.setWidth((int) getResources().getDimension(R.dimen.dimen45));
        textView.setId(android.R.id.text1);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public int getLayoutResID() {
        // The chat layout is used whatever the arguments say.
        return R.layout.aappfactory_livedetail_fragment_chat;
    }

    @Override
    protected void getProgramList() {

    }

    public void setOnCloseBtnClickListenser(View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
    }
}
