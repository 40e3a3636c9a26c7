package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a video's rates (definitions) to download: setRatear takes the video's mp4 list
 * (a JSON array of {"title", ...}), shows one row per rate and chooses the first; tapping a row
 * chooses it and hides the list. The listener gets the chosen index, or -1 when there is none.
 */
public class SelectRate extends LinearLayout {
    public final List<RateItem> mData = new ArrayList<>();
    private OnRateSelectListener listener;

    public SelectRate(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SelectRate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRateSelectListener(OnRateSelectListener listener) {
        this.listener = listener;
    }

    public void setRatear(String mp4Json) {
        mData.clear();
        removeAllViews();
        try {
            JSONArray array = new JSONArray(mp4Json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) mData.add(new RateItem(item));
            }
        } catch (Exception e) {
            // not a list: no rate
        }
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(0, 24, 0, 24);
            row.setText(mData.get(i).item.optString("title"));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    setVisibility(GONE);
                }
            });
            addView(row);
        }
        select(mData.isEmpty() ? -1 : 0);
    }

    private void select(int index) {
        if (listener != null) listener.onSelectCode(index);
    }

    public static class RateItem {
        public JSONObject item;

        public RateItem(JSONObject item) {
            this.item = item;
        }
    }

    public interface OnRateSelectListener {
        void onSelectCode(int position);
    }
}
