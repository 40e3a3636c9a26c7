package com.google.android.factory2.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view the factory inflated together with the attribute handlers that apply to it.
 */
public class InflatedView {
    public View view;
    public List<IAttribute> attributes = new ArrayList<>();

    public InflatedView(View view) {
        this.view = view;
    }

    public void apply() {
        for (IAttribute attribute : attributes) {
            attribute.apply(view);
        }
    }
}
