/*
 * Writes a wheel choice into tv_tag: the text shows the value and the view's tag keeps the index,
 * which TagPickerClickListener reads as the next start position.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog

internal class TagDialogSelectedListener(
    private val clickListener: TagPickerClickListener
) : ColumnWheelDialog.OnSelectedListener {
    override fun onSelected(index: Int, value: String) {
        clickListener.activity.findViewById<TextView>(R.id.tv_tag).text = value
        clickListener.activity.findViewById<TextView>(R.id.tv_tag).tag = index
    }
}
