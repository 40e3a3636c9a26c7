/*
 * Fills a tag dialog that opened before the tags were loaded, once the view model delivers them,
 * and preselects the first tag in tv_tag.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog

internal class TagObserver(
    private val clickListener: TagPickerClickListener,
    private val dialog: ColumnWheelDialog
) : Observer<List<String>> {
    override fun onChanged(tags: List<String>) {
        // Updates that arrive while the dialog is closed are ignored; the values come from the
        // view model's current list, not the passed one.
        if (dialog.isShowing) {
            clickListener.activity.authViewModel?.tags?.value?.let { itemTags ->
                if (itemTags.isNotEmpty()) {
                    clickListener.activity.findViewById<TextView>(R.id.tv_tag).text = itemTags[0]
                    clickListener.activity.findViewById<TextView>(R.id.tv_tag).tag = 0
                }
            }
            // For example, tags ["A","B"] give the wheel two entries, while tv_tag shows "A" with
            // tag 0.
            dialog.setValues(
                clickListener.activity.authViewModel?.tags!!.value!!.toTypedArray()
            )
        }
    }
}
