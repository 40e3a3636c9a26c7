/*
 * Works out the colours, text sizes, underline colour and item spacing for a tab strip's labels.
 * Each setting has two forms: one reads the app-wide server config and one reads a
 * NavigateTableStyle. When the style is null, the style form hands off to the config form. Colours
 * come back as a Pair of unselected then selected colour. An underline colour of 0 means the
 * underline is hidden.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.core.util.Pair
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateTableStyle
import com.fenralia.app.reslib.util.HomePageEntrance

/**
 * 获取默认的标签点击颜色
 *
 */
fun getTabLayoutStateColor(context: Context): Pair<Int, Int> {
    val navigate_show_selected_type =
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type

    val frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    // With no selected-type setting, every frame value gives the same pair: light black when
    // unselected and the tint colour when selected.
    return if (TextUtils.isEmpty(navigate_show_selected_type)) {
        if (HomePageEntrance.isHomeActivityInstance(context) && "2"==frame) {
            Pair.create(
                context.resources.getColor(R.color.light_black_color),
                DefaultBgUtil.getTintColor(context)
            )
        } else {
            if ("8" == frame) {
                Pair.create(
                    context.resources.getColor(R.color.light_black_color),
                    DefaultBgUtil.getTintColor(context)
                )
            } else {
                Pair.create(
                    context.resources.getColor(R.color.light_black_color),
                    DefaultBgUtil.getTintColor(context)
                )
            }
        }
    } else {
        var typeColor: Int
        // Only unselected type "2" reads a custom colour, and an unparseable value falls back to
        // light black.
        typeColor = if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_type == "2") {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_color)
            } catch (e: Exception) {
                context.resources.getColor(R.color.light_black_color)
            }
        } else {
            context.resources.getColor(R.color.light_black_color)
        }
        // Type "3" parses its own colour and falls back to the unselected colour, type "2" uses
        // the tint, and any other value makes selected look the same as unselected.
        val typeColorSelected: Int = if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type == "3") {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_color)
            } catch (e: Exception) {
                typeColor
            }
        } else {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type == "2") {
                DefaultBgUtil.getTintColor(context)
            } else {
                typeColor
            }
        }
        Pair.create(typeColor, typeColorSelected)
    }
}

/**
 * Kotlin resolves a one-argument call to the single-parameter overload, because it prefers a
 * candidate that needs no default, so the null case does not recurse.
 */
fun getTabLayoutStateColor(context: Context, tableStyle: NavigateTableStyle? = null): Pair<Int, Int> {
    if (tableStyle == null) {
        return getTabLayoutStateColor(context)
    }

    // Both colours start as the tint, so a missing or failing setting leaves the tint in place.
    var typeColor: Int = DefaultBgUtil.getTintColor(context)
    var typeColorSelected: Int = DefaultBgUtil.getTintColor(context)

    if (tableStyle.navigate_show_unselected?.type == 2) {
        try {
            typeColor = Color.parseColor(tableStyle.navigate_show_unselected?.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Type 1 copies the unselected result, and a type other than 1 or 3 keeps the tint.
    if (tableStyle.navigate_show_selected?.type == 1) {
        typeColorSelected = typeColor
    } else if (tableStyle.navigate_show_selected?.type == 3) {
        try {
            typeColorSelected = Color.parseColor(tableStyle.navigate_show_selected?.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return Pair.create(typeColor, typeColorSelected)
}

/**
 * 获取下划线颜色
 * @return 0 隐藏
 */
fun getIndicatorLineColor(context: Context, tableStyle: NavigateTableStyle? = null): Int {
    // Any parse failure, a null colour included, returns 0, which hides the underline.
    if (tableStyle != null && tableStyle.navigate_show_underline == 1) {
        return try {
            Color.parseColor(tableStyle.navigate_show_underline_color ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
    return 0
}

fun getIndicatorLineColor(context: Context): Int {
    val underLineColorStr =
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline_color

    val frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    // An empty colour string gives white for frame "2" or "8" and the tint otherwise. A non-empty
    // one uses the config's underLineColor, which is not parsed here.
    return if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline == 1) {
        if (TextUtils.isEmpty(underLineColorStr)) {
            if ("2" == frame || "8" == frame) {
                Color.WHITE
            } else {
                DefaultBgUtil.getTintColor(context)
            }
        } else {
            AppFactoryGlobalConfig.getAppServerConfigInfo(context).underLineColor
        }
    } else {
        0
    }
}

fun getTableIndicatorTextSize(context: Context): Float {
    val tableIndicatorTextSize = context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)

    // A tenantid matching tenant_jiangxi overrides the size with dimen18, in whole pixels.
    if (context.resources.getString(R.string.tenantid) == context.resources.getString(
            R.string.tenant_jiangxi
        )
    ) {
        return context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
    }
    return tableIndicatorTextSize
}

fun getTableIndicatorTextSize(context: Context, tableStyle: NavigateTableStyle? = null): Float {
    if (tableStyle == null) {
        return getTableIndicatorTextSize(context)
    }
    var tableIndicatorTextSize = context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)
    // A positive font_size_select replaces the default size, but the tenant check below still
    // wins.
    if (tableStyle.font_size_select > 0) {
        tableIndicatorTextSize = tableStyle.font_size_select
    }

    if (context.resources.getString(R.string.tenantid) == context.resources.getString(
            R.string.tenant_jiangxi
        )
    ) {
        return context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
    }
    return tableIndicatorTextSize
}

fun getTableIndicatorScaleTextSize(context: Context, tableStyle: NavigateTableStyle? = null): Float {
    if (tableStyle == null) {
        return if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_size == 1) {
            getTableIndicatorTextSize(context) + context.resources.getDimension(R.dimen.dimen3)
        } else {
            getTableIndicatorTextSize(context)
        }
    }

    // With font_size_selected > 0 and navigate_show_size 1, that value is used as is. With
    // show_size not 1, the base size is used with no enlargement.
    return if (tableStyle.font_size_selected > 0) {
        if (tableStyle.navigate_show_size == 1) {
            tableStyle.font_size_selected
        } else {
            getTableIndicatorTextSize(context, tableStyle)
        }
    } else {
        // Without an explicit selected size, show_size 1 adds dimen3 to the base. For example, a
        // base of 16 plus a dimen3 of 3 gives 19.
        var textSize = getTableIndicatorTextSize(context, tableStyle)
        if (tableStyle.navigate_show_size == 1) {
            textSize += context.resources.getDimension(R.dimen.dimen3)
        }
        textSize
    }
}

/**
 * 获取标签间隔
 */
fun getTableIndicatorGap(context: Context): Int {
    val navigate_show_spacing = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_spacing
    return if (navigate_show_spacing > 0) {
        // The spacing is scaled down. For example, 30 becomes dpToPx(10) on ordinary devices, or
        // 12 raw pixels on an ad machine.
        if (!Utility.isAdMachine(context)) Utility.dpToPx(context, navigate_show_spacing / 3f) else (navigate_show_spacing / 2.5f).toInt()
    } else {
        context.resources.getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin)
    }
}

fun getTableIndicatorGap(context: Context, tableStyle: NavigateTableStyle? = null, needMod: Boolean = true): Int {
    if (tableStyle == null) {
        return getTableIndicatorGap(context)
    }
    val navigate_show_spacing = tableStyle.navigate_show_spacing
    return if (navigate_show_spacing > 0) {
        return if (!Utility.isAdMachine(context)) Utility.dpToPx(context, navigate_show_spacing / 3f) else (navigate_show_spacing / 2.5f).toInt()
    } else {
        // A non-positive style spacing falls back to the config spacing or the dimension default.
        getTableIndicatorGap(context)
    }
}
