package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The container a list page adds as one header (or footer) of its RecyclerViewHF, holding the
 * catalog's components above the rows.
 */
public class AppfacHeaderAndFooterContainer extends LinearLayout {
    public AppfacHeaderAndFooterContainer(Context context) {
        super(context);
    }

    public AppfacHeaderAndFooterContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
