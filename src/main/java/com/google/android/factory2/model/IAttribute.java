package com.google.android.factory2.model;

import android.util.AttributeSet;
import android.view.View;

/**
 * Handles one XML attribute of inflated views: it reads the attribute's value when a view is
 * inflated and applies it to the view then and again whenever the factory updates its views
 * (e.g. after the font size setting changed).
 */
public interface IAttribute {

    /** Reads the attribute's value from the inflated view's XML attributes. */
    void init(View view, AttributeSet attrs, String name, String value);

    /** Applies the attribute to the view. */
    void apply(View view);
}
