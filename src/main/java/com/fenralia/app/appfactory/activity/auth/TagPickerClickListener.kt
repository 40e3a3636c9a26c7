/*
 * Opens a wheel dialog of author tags from the view model, starting at the index kept in tv_tag's
 * tag. If the tags aren't loaded yet, the dialog opens empty and a TagObserver fills it once they
 * arrive.
 */
package com.fenralia.app.appfactory.activity.auth

import android.view.View
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

internal class TagPickerClickListener(
    val activity: AuthActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If no index is stored, the wheel starts at 1.
        val index = activity.findViewById<TextView>(R.id.tv_tag).tag as Int? ?: 1
        // When tags exist, tv_tag is reset to the first tag and index 0. The dialog's start index
        // was already read above, before this reset.
        val tags = activity.authViewModel?.tags?.value?.let { tags ->
            if (tags.isNotEmpty()) {
                activity.findViewById<TextView>(R.id.tv_tag).text = tags[0]
                activity.findViewById<TextView>(R.id.tv_tag).tag = 0
            }
            tags.toTypedArray()
        } ?: run {
            arrayOf()
        }
        val dialog = ColumnWheelDialog(
            activity, tags, index,
            AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor,
            TagDialogSelectedListener(this)
        )
        // The observer is only added while the list is still null; already loaded tags went
        // straight into the dialog.
        if (activity.authViewModel?.tags?.value == null) {
            activity.authViewModel?.tags?.observe(
                activity,
                TagObserver(this, dialog)
            )
        }
        dialog.show()
    }
}
