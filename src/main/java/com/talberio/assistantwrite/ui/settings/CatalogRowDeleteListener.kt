package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.talberio.assistantwrite.R
import com.talberio.repository.model.Catalog

/** Deleting a column row removes the row and the column; the last one hides the list. */
class CatalogRowDeleteListener(
    private val row: View,
    private val catalog: Catalog,
    private val activity: NextSettingActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val container = activity.findViewById<LinearLayout>(R.id.columnContainer)
        container.removeView(row)
        activity.manuscript.articleCatalogs?.remove(catalog)
        if (container.childCount == 0) {
            container.visibility = View.GONE
        }
    }
}
