package com.fenralia.app.barrage.until;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
