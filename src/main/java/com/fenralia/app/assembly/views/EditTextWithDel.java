/*
 * Shows a clear mark in the end slot of the field only while it has focus and text, and empties
 * the field when a tap is released over that mark. The text watcher and the focus listener both
 * call updateMark, so the mark follows every edit and every focus change. onTouchEvent only looks
 * for the mark while the end slot holds it. Clearing the text fires the watcher again, which hides
 * the mark.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text that shows a clear mark at its end while it has focus and text; tapping the mark
 * empties it.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable deleteMark;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        deleteMark = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (deleteMark != null) {
            // The mark is a square 1.2 times the text size, e.g. 40px text gives 48px;
            // setCompoundDrawablesRelative draws a drawable with its own bounds, so they must be
            // set here or the mark has no size.
            int size = (int) (getTextSize() * 1.2f);
            deleteMark.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMark();
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateMark();
            }
        });
    }

    private void updateMark() {
        boolean show = hasFocus() && length() > 0;
        // The array is ordered start, top, end, bottom; the other three slots are passed back
        // unchanged so only the end slot is switched.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? deleteMark : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking that the end slot holds this mark limits clearing to the times the mark is
        // visible.
        if (event.getAction() == MotionEvent.ACTION_UP && deleteMark != null
                && getCompoundDrawablesRelative()[2] == deleteMark) {
            // In RTL the end slot is on the left, so the hit strip runs from the left padding
            // inward; in LTR, width 600, right padding 20 and a 48px mark give start 532, and a
            // release at x >= 532 clears.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int start = rtl ? getPaddingLeft() + deleteMark.getBounds().width()
                    : getWidth() - getPaddingRight() - deleteMark.getBounds().width();
            if (rtl ? event.getX() <= start : event.getX() >= start) {
                // Emptying the text makes afterTextChanged call updateMark, which hides the mark;
                // returning true consumes the release.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
