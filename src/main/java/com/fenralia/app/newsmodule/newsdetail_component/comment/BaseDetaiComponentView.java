package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Context;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Vertical container for a news detail component that hosts a fragment; keeps the context and the
 * fragment manager the component attaches its fragment with.
 */
public class BaseDetaiComponentView extends LinearLayoutCompat {
    protected Context mContext;
    protected FragmentManager fragmentManager;

    public BaseDetaiComponentView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        setOrientation(VERTICAL);
    }
}
