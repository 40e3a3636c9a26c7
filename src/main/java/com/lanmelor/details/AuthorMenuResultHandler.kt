/*
 * Applies an author menu result to the activity by filling the tab menu and building the bottom
 * menu bar. Nothing happens when isFinish is set or when the result's state is false. Otherwise
 * showTabLayoutMenu runs first. The bottom bar is shown and filled only when bottom_menu has
 * entries. Each entry becomes an equal-width clickable cell holding its text and a trailing icon,
 * and clicking the cell opens showAuthorMenuPop for that entry.
 */
package com.lanmelor.details

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont
import com.lanmelor.details.been.menu.AuthorMenuResult

internal class AuthorMenuResultHandler(val activity: MediaAuthorDetailActivity) :
    (AuthorMenuResult) -> Unit {

    override fun invoke(authorMenuResult: AuthorMenuResult) {

        if (activity.isFinish) return
        if (!authorMenuResult.state) return

        val bottomMenu: LinearLayout = activity.findViewById(R.id.bottomMenu)
        activity.showTabLayoutMenu(authorMenuResult)

        // If data, meta or bottom_menu is null or empty, the handler returns and leaves the bar's
        // visibility unchanged.
        if (authorMenuResult.data?.meta?.bottom_menu?.isNotEmpty() == true) {
            bottomMenu.visibility = View.VISIBLE
        } else {
            return
        }
        authorMenuResult.data?.meta?.bottom_menu?.forEach {

            val tv = TextView(activity)
            tv.setTextViewFont()
            val layout = LinearLayout(
                activity
            )
            // Each lambda captures its own entry, so every cell opens the popup for its own menu
            // item.
            layout.setOnClickListener { view ->
                showAuthorMenuPop(
                    activity,
                    view,
                    it
                )
            }

            // -0xcccccd as a 32-bit ARGB value is 0xFF333333, an opaque dark grey.
            tv.setTextColor(-0xcccccd)
            tv.gravity = Gravity.CENTER
            tv.text = sliceChar(it.name)


            val drawable1 = ContextCompat.getDrawable(
                activity, R.drawable.author_menu_dr
            )
            tv.compoundDrawablePadding =
                activity.resources.getDimensionPixelSize(R.dimen.dimen6)
            // The bounds must be set because setCompoundDrawablesRelative draws the drawable at
            // its existing bounds; the icon is dimen10 wide and dimen9 tall.
            drawable1?.setBounds(
                0,
                0,
                activity.resources.getDimensionPixelSize(R.dimen.dimen10),
                activity.resources.getDimensionPixelSize(R.dimen.dimen9)
            )
            tv.setCompoundDrawablesRelative(null, null, drawable1, null)

            tv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimensionPixelOffset(R.dimen.dimen16).toFloat()
            )
            // A width of 0 with a weight of 1 splits the bar equally; for example, three entries
            // each take a third of the width.
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            params.topMargin = 1
            params.weight = 1f
            layout.addView(tv)
            layout.gravity = Gravity.CENTER
            bottomMenu.addView(layout, params)
        }
    }
}
