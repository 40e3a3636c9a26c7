package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height grid inside a list row that leaves touches to the row, so a tap on the pictures
 * opens the row like a tap elsewhere on it.
 */
public class JHNotScrollGridFocusView extends JHNotScrollGridView {

    public JHNotScrollGridFocusView(Context context) {
        super(context);
    }

    public JHNotScrollGridFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHNotScrollGridFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
