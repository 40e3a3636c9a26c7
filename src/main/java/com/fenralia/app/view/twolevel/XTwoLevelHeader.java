package com.fenralia.app.view.twolevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.fenralia.app.reslib.R;
import com.fenralia.app.view.basicstyle.BasicStyleHeader;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

/**
 * The second-floor header of the column pages; it carries the close mark of the second floor
 * (secondFloorIconLayer, at its bottom).
 */
public class XTwoLevelHeader extends TwoLevelHeader {

    public XTwoLevelHeader(Context context) {
        this(context, null);
    }

    public XTwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView closeMark = new ImageView(context);
        closeMark.setId(R.id.secondFloorIconLayer);
        closeMark.setImageResource(R.drawable.second_edit_close);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(closeMark, params);
    }

    /** The refresh header shown inside the second-floor header. */
    public static class SecondFloorHeader extends BasicStyleHeader {
        public SecondFloorHeader(Context context) {
            super(context);
        }
    }
}
