package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holder of a tab (table) component inside a column's component container; the bottom list
 * logic finds the last of these to know where the tab content starts.
 */
public class TableComponentContainer extends LinearLayout {

    public TableComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TableComponentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
