/*
 * List adapter for a drama's tidbit rows. setData swaps the list and the showAll mode and redraws;
 * getCount caps the rows in short mode; getView builds plain TextViews in code, numbers them from
 * 1 and colors each by its entry's isChoce.
 */
package com.fenralia.app.newsmodule.drama;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/**
 * Rows of a drama's tidbits (片花 1, 片花 2, ...); the chosen one is drawn in the app's main color.
 * Without showAll only the first MAX_SHORT rows are shown, the rest are in ShowAllView.
 */
public class PianhuaAdapter extends BaseAdapter {
    static final int MAX_SHORT = 3;
    private ArrayList<DramaHelper.DramaRelatedInfos> mData;
    private boolean showAll;

    public void setData(ArrayList<DramaHelper.DramaRelatedInfos> data, boolean showAll) {
        this.mData = data;
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mData == null) return 0;
        // E.g. 5 tidbits show 3 rows in short mode and all 5 with showAll; 2 tidbits show 2 either
        // way.
        return showAll ? mData.size() : Math.min(MAX_SHORT, mData.size());
    }

    @Override
    public DramaHelper.DramaRelatedInfos getItem(int position) {
        // No null check is needed: with no data getCount is 0, so the list never asks for an item.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Padding, gravity, text size and layout params are set only on a new row; a recycled row
        // keeps them.
        if (row == null) {
            row = new TextView(parent.getContext());
            int pad = parent.getResources().getDimensionPixelSize(R.dimen.dime_tendp);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.setText(parent.getResources().getString(R.string.pianhua) + " " + (position + 1));
        // The color is set on every bind so a recycled row doesn't keep the previous row's
        // highlight.
        row.setTextColor(getItem(position).isChoce
                ? AppFactoryGlobalConfig.getAppServerConfigInfo(parent.getContext()).getMainColor() : Color.DKGRAY);
        return row;
    }
}
