// Stand-in for the yoake photo-manager module (com.yoake.photo.manager); no registry serves it.
package com.yoake.photo.manager.utils;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
