package com.talberio.common

import android.content.res.ColorStateList
import android.graphics.Color

/** Colour helpers of the writing screens' title bars. */
object Utils {

    /** One colour for every state. */
    @JvmStatic
    fun getColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)

    /** color when enabled, the same colour with the given alpha (0..255) when disabled. */
    @JvmStatic
    fun getEnabledColorStateList(color: Int, disabledAlpha: Int): ColorStateList {
        val disabled = Color.argb(disabledAlpha, Color.red(color), Color.green(color), Color.blue(color))
        return ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(disabled, color)
        )
    }
}
