package com.google.android.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Shows the normal drawable, or the selected one (tinted with the colour) while the view is
 * selected.
 */
public class SelectStateDrawable extends StateListDrawable {

    public SelectStateDrawable(Drawable normal, Drawable selected, int selectedTint) {
        Drawable tinted = DrawableCompat.wrap(selected.mutate());
        DrawableCompat.setTint(tinted, selectedTint);
        addState(new int[]{android.R.attr.state_selected}, tinted);
        addState(new int[]{}, normal);
    }
}
