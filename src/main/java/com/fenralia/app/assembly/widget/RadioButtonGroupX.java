package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The radio group of the bottom navigation; its buttons may sit inside wrapper views, which pass
 * the group's child listener on to them.
 */
public class RadioButtonGroupX extends RadioGroup {

    public RadioButtonGroupX(Context context) {
        super(context);
    }

    public RadioButtonGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
