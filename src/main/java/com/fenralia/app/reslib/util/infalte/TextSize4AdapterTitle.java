package com.fenralia.app.reslib.util.infalte;

import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.factory2.model.Attribute;

/**
 * textSize of an inflated TextView, scaled by the font size the user picked
 * (ImgTxtNewsFontControl: 88%, 100%, 112% or 128% of the layout's size); re-applied when it
 * changes.
 */
public class TextSize4AdapterTitle extends Attribute {
    float layoutTextSize;

    @Override
    public void init(View view, AttributeSet attrs, String name, String value) {
        super.init(view, attrs, name, value);
        if (view instanceof TextView) {
            layoutTextSize = ((TextView) view).getTextSize();
        }
    }

    @Override
    public void apply(View view) {
        if (view instanceof TextView && layoutTextSize > 0) {
            int percent = ImgTxtNewsFontControl.getWebViewFontSize(view.getContext()).getZoomPercent();
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize * percent / 100f);
        }
    }
}
