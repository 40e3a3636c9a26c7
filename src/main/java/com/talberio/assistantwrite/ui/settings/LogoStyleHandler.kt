/*
 * Fills the cover-style row of the settings screen from a style-list response and shows or hides
 * the cover pickers to match the manuscript's logo_type. Because it is a suspend function type, an
 * instance can be passed straight to then after loading the styles.
 */
package com.talberio.assistantwrite.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.LogoStyle
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage

/**
 * Shows the manuscript's cover style (logo_type) by name under the style row. Style 3 (no cover)
 * hides the cover pages; the others show them, and with refreshRadio the first ratio page is
 * selected again.
 */
internal class LogoStyleHandler(
    private val activity: NextSettingActivity,
    private val refreshRadio: Boolean
) : suspend (ResponseMessage<Meta<List<LogoStyle>>>) -> Unit {

    override suspend fun invoke(message: ResponseMessage<Meta<List<LogoStyle>>>) {
        val container = activity.findViewById<LinearLayout>(R.id.logoStyleContainer)
        // The container is cleared on every call, so a repeated response replaces the row instead
        // of adding a second one.
        container.removeAllViews()
        // A failed response and a list with no style for the current logo_type both end in a
        // hidden row.
        val styles = if (message.state) message.data?.meta else null
        val style = styles?.firstOrNull { it.code == activity.manuscript.logo_type }
        if (style == null) {
            container.visibility = View.GONE
        } else {
            val row = LayoutInflater.from(activity).inflate(R.layout.catalog_wechat_selected_item, container, false)
            row.findViewById<TextView>(R.id.catalog_wechat_title).text = style.name
            // The row only displays the style, so its delete icon is hidden.
            row.findViewById<ImageView>(R.id.catalog_wechat_delete).visibility = View.GONE
            container.addView(row)
            container.visibility = View.VISIBLE
        }
        // This depends on logo_type alone, so for 3 the covers hide even when no matching style
        // was found.
        val covers = if (activity.manuscript.logo_type == 3) View.GONE else View.VISIBLE
        activity.findViewById<View>(R.id.coverGroup).visibility = covers
        activity.findViewById<View>(R.id.coverViewPager).visibility = covers
        // Resets to the first ratio page only when the covers are shown.
        if (refreshRadio && covers == View.VISIBLE) {
            activity.findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio0)
        }
    }
}
