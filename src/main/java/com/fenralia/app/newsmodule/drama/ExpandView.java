/*
 * Synopsis text view that switches between a two-line limit and no limit. expand and collapse
 * change the line cap and the flag that isExpand reports together, so a caller can toggle based on
 * isExpand.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The drama synopsis: shows COLLAPSED_LINES lines until expanded.
 */
public class ExpandView extends AppCompatTextView {
    static final int COLLAPSED_LINES = 2;
    private boolean expand = false;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setData(String text) {
        setText(text);
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        expand = true;
        // Integer.MAX_VALUE lifts the line cap so the whole text shows.
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expand = false;
        setMaxLines(COLLAPSED_LINES);
    }
}
