// Stand-in for Carbs0126's NumberPickerView (cn.carbswang.android:NumberPickerView, not served by
// the registries this build uses): a picker over a range of values shown as given labels; built on
// the platform NumberPicker, which has the same members.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
