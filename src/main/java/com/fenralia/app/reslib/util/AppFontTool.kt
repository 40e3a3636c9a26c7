/*
 * Applies the bundled app font to a TextView only when the use_custom_font string resource equals
 * "1". The typeface is loaded once into a file-level cache shared by every call, and any exception
 * while loading leaves the view's current typeface in place.
 */
package com.fenralia.app.reslib.util

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenralia.app.reslib.R

/**
 * Shared by all TextViews in the process; it stays null until a load returns a typeface.
 */
private var myFont: Typeface? = null


fun TextView.setTextViewFont() {
          val context = this.context
          if ("1" == context.resources.getString(R.string.use_custom_font)) {
                   try
                   {
                             if (myFont == null) {
                                      myFont = ResourcesCompat.getFont(this.context.applicationContext, R.font.app_font)
                             }
                             typeface = myFont
                             setIncludeFontPadding(false)
                   } catch (e: java.lang.Exception) {
                             // font could not be loaded; keep the default typeface
                   }

          }

}
