package com.google.android.factory2.view.layoutInflate;

import android.view.LayoutInflater;

/**
 * A layout inflater factory that remembers the views it inflated with handled attributes.
 */
public interface InflateFactory2 extends LayoutInflater.Factory2 {

    /** Applies the handled attributes again to every remembered view. */
    void updateView();

    /** Forgets the remembered views that are no longer attached to a window. */
    void removeDestoryView();

    /** Forgets everything (the activity is finishing). */
    void destory();
}
