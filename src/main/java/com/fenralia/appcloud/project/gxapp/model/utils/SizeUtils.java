package com.fenralia.appcloud.project.gxapp.model.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes given in the units of a 750 px wide design, scaled to the screen width (on a 1080 px screen 100 becomes 144 px).
 */
public class SizeUtils {
    private static final float DESIGN_WIDTH = 750f;
    private final Activity activity;

    public SizeUtils(Activity activity) {
        this.activity = activity;
    }

    private static int scale(View view, int designPx) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        return Math.round(designPx * width / DESIGN_WIDTH);
    }

    public static void setLayoutSizeHeight(View view, int designHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scale(view, designHeight));
        } else {
            lp.height = scale(view, designHeight);
        }
        view.setLayoutParams(lp);
    }

    public static void setTextSize(TextView view, int designSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(view, designSize));
    }

    /** A picture cell of a three-column grid: a third of the screen wide, in 4:3 (width:height). */
    public void setLayoutSize34(View view) {
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(width, width * 3 / 4);
        lp.width = width;
        lp.height = width * 3 / 4;
        view.setLayoutParams(lp);
    }
}
