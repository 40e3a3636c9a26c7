package com.fenralia.live.component.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Look of the live module that the host app may set: the theme colour buttons and labels are tinted
 * with, and the placeholder shown while covers load (null: the module's own).
 */
public class FenraliaLiveModuleConst {
    public static int ThemeBgColor = Color.parseColor("#E63B3B");
    public static Drawable defaultLoadingPlaceHolder;
}
