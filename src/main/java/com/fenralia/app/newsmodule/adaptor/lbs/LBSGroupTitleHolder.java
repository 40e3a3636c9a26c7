/*
 * Holds the single title TextView of a section row, found once through Utility.findViewById when
 * the holder is built and kept final.
 */
package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

/**
 * Section title of the city picker ("current location", "other cities").
 */
public class LBSGroupTitleHolder extends BaseViewHolder {

    public final TextView locationGroupTitle;

    public LBSGroupTitleHolder(View itemView) {
        super(itemView);
        locationGroupTitle = (TextView) Utility.findViewById(itemView, R.id.locationGroupTitle);
    }
}
