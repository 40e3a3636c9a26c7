/*
 * Shows a row with the chosen city's name on the left and a fixed label on the right. Clicking
 * anywhere on the row opens the city list for a result, passing along the column item and the tag.
 * The city name is filled in only inside setVisiableHeight, so catalogItem must be set before that
 * call for the name to appear.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.LBSCityListChooseActivity;

/**
 * Header of a location (LBS) column: shows the chosen city and, on click, opens the city list
 * (LBSCityListChooseActivity, request 10086) for the column; tag is the id of the page that holds it.
 */
public class LocationChooseHeader extends LinearLayout implements View.OnClickListener {
    public static final int REQUEST_CODE = 10086;

    public CatalogItem catalogItem;
    public String tag;
    private final TextView cityName;

    public LocationChooseHeader(Context context) {
        this(context, null);
    }

    public LocationChooseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15 dp to pixels for the left and right padding; at density 2.0 this gives 30 px
        // on each side.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        cityName = new TextView(context);
        cityName.setTextSize(15);
        // A width of 0 with weight 1 makes the name take all the space the label leaves, which
        // pushes the label to the right end.
        addView(cityName, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView change = new TextView(context);
        change.setText("切换");
        change.setTextSize(13);
        addView(change);
        setOnClickListener(this);
    }

    /**
     * Sets the header's height (it sits in list views as well as in plain layouts).
     */
    public void setVisiableHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no layout params yet, the view has not been added to a parent, so list-view params
        // are created for it; otherwise the existing params are reused, which keeps the parent's
        // own params type.
        if (params == null) {
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            cityName.setText(catalogItem.getLbsItem().getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Starting an activity for a result needs an Activity context, so without one, or without
        // a catalog item, the click does nothing.
        if (catalogItem == null || !(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(getContext(), LBSCityListChooseActivity.class);
        intent.putExtra("data", catalogItem);
        intent.putExtra("tag", tag);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
    }
}
