/*
 * Overlay panel holding one ListView, whose non-selectable header shows the title and whose
 * PianhuaAdapter lists every tidbit. It starts hidden, and show and dismiss switch its visibility
 * with a slide animation.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;

/**
 * The full list of a drama's tidbits over the page: a title header and every tidbit row
 * (mShowAllList with mShowAallAdapter). show/dismiss slide it in and out.
 */
public class ShowAllView extends LinearLayout {
    public ListView mShowAllList;
    public PianhuaAdapter mShowAallAdapter;
    private final TextView mTitle;

    public ShowAllView(Context context) {
        this(context, null);
    }

    public ShowAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mShowAllList = new ListView(context);
        mTitle = new TextView(context);
        int pad = getResources().getDimensionPixelSize(R.dimen.dime_tendp);
        mTitle.setPadding(pad, pad, pad, pad);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The header is added before setAdapter, which older ListView versions require. ListView
        // positions count the header, so position 1 is the first tidbit.
        mShowAllList.addHeaderView(mTitle, null, false);
        mShowAallAdapter = new PianhuaAdapter();
        mShowAllList.setAdapter(mShowAallAdapter);
        addView(mShowAllList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until show(), so isShow() is false right after construction.
        setVisibility(GONE);
    }

    public void setData(ArrayList<DramaHelper.DramaRelatedInfos> data) {
        // showAll is always true here, so every tidbit is listed, not just the first three.
        mShowAallAdapter.setData(data, true);
    }

    public void setTitles(String title) {
        mTitle.setText(title);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.base_activity_bottom_in));
    }

    public void dismiss() {
        setVisibility(GONE);
        // Visibility changes first and the animation follows, so isShow() reports the new state at
        // once.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pw_push_bottom_out));
    }
}
