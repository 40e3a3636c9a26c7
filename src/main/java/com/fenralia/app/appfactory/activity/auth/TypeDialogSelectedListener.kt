/*
 * Writes a wheel choice into tv_type: the text shows the type name and the view's tag keeps its
 * index, which TypePickerClickListener reads as the next start position.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog

internal class TypeDialogSelectedListener(
    private val clickListener: TypePickerClickListener
) : ColumnWheelDialog.OnSelectedListener {
    override fun onSelected(index: Int, value: String) {
        clickListener.activity.findViewById<TextView>(R.id.tv_type).text = value
        clickListener.activity.findViewById<TextView>(R.id.tv_type).tag = index
    }
}
