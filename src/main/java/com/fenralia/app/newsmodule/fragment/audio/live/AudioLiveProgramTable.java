/*
 * Shows the audio live program table as one tab per navigation item, with an
 * AudioProgramItemFragment built for each tab by getViewContentFragment. Each tab's fragment gets
 * a bundle holding the item, the "fullScreen" flag and, when available, that day's program list
 * taken from the inherited programListItems. The close button in the title bar and each built
 * fragment both use the shared clickListener, so setOnCloseBtnClickListenser should run before
 * tabs are built. Outside full screen, a separate layout is used and tabs are restyled as rounded
 * pills.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.fenralia.app.reslib.util.AppFontToolKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioLiveProgramTable extends LiveProgramTableFragment {

    View.OnClickListener clickListener;

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem item) {

        AudioProgramItemFragment fragment = new AudioProgramItemFragment() ;
        // The current listener is copied into the fragment now, so a listener set later never
        // reaches fragments already built.
        fragment.closeListener = clickListener ;
        fragment.liveTableIndex = item.index;
        // Bundle.getBoolean returns false when the key is absent, so a missing flag means the
        // non-full-screen layout and styling.
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        Bundle bundle = new Bundle() ;
        bundle.putParcelable("data", item);
        bundle.putBoolean("fullScreen", fullScreen);

        // The layout chosen by getLayoutResID must contain this title view, or the next call fails
        // on null.
        View titleView = mRootView.findViewById(R.id. tv_audio_live_program_title);
        titleView.setVisibility(View.VISIBLE);
        View imgClose = titleView.findViewById(R.id.image_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so this button, unlike the fragments, sees a
                // listener set later.
                if(clickListener != null){
                    clickListener.onClick(view);
                }
            }
        });

        if(!fullScreen){
            mCatalogItemContainer.setSelectedTabIndicatorHeight(0);
            // ARGB colours: grey text for unselected tabs, white for the selected one.
            mCatalogItemContainer.setTabTextColors(0xff999999, 0xffffffff);
            mCatalogItemContainer.setMinimumHeight((int) (getContext().getResources().getDimension(R.dimen.dime_43)));
            mCatalogItemContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    try {
                        // A solid red rounded background with a 45 px corner radius marks the
                        // selected tab.
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(45);
                        drawable.setColor(0xffea413c);
                        // The custom view is created on first selection or unselection, so every
                        // styled tab ends up with a TextView whose id is text1.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(getTextView());
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        textView.setBackground(drawable);
                        // The custom view replaces the tab's default text, so the tab title is
                        // copied in.
                        textView.setText(tab.getText());
                        textView.setTextColor(0xffffffff);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                    try {
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(getTextView());
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        // Unselected tabs lose the pill background and go back to grey text.
                        textView.setBackground(null);

                        textView.setText(tab.getText());
                        textView.setTextColor(0xff999999);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        }

        // The program list is attached only when there is one list per navigation item, so
        // item.index can index programListItems. For example, with 7 tabs and 7 lists, tab 3 gets
        // list 3; a null list becomes an empty one.
        if(programListItems != null && programListItems.size() == navigateItems.size()){
            List<ProgramListItem> programListItems =  this.programListItems.get(item.index).programList;
            bundle.putSerializable("Program", (Serializable) (programListItems == null? new ArrayList<ProgramListItem>(): programListItems));
        }


        fragment.setArguments(bundle);
        return fragment ;
    }

    private TextView getTextView() {
        TextView textView = new TextView(getContext()) ;
        try{
            // Font errors are ignored and the default font stays.
            AppFontToolKt.setTextViewFont(textView);
        }catch (Exception e){

        }
        textView.setHeight((int) getResources().getDimension(R.dimen.dimen22));
        textView.setWidth((int) getResources().getDimension(R.dimen.dimen45));
        // The tab listeners find the label by this id.
        textView.setId(android.R.id.text1);
        // setTextSize(float) takes scaled pixels, so this is 15 sp.
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public int getLayoutResID() {
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        if(!fullScreen){
            return R.layout.aappfactory_audio_live_program;
        }
        return super.getLayoutResID();
    }

    /**
     * Left empty, so this class loads nothing itself and uses whatever programListItems and
     * navigateItems already hold.
     */
    @Override
    protected void getProgramList() {

    }

    /**
     * Call this before tabs are built, since getViewContentFragment copies the value into each new
     * fragment.
     */
    public void setOnCloseBtnClickListenser(View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
    }
}
