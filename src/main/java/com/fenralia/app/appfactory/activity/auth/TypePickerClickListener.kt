/*
 * Opens a wheel dialog of the activity's business author type names, starting at the index kept in
 * tv_type's tag. TypeDialogSelectedListener writes the chosen type back.
 */
package com.fenralia.app.appfactory.activity.auth

import android.view.View
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

internal class TypePickerClickListener(
    val activity: AuthActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If no index is stored, the wheel starts at 1, the second name.
        val index = activity.findViewById<TextView>(R.id.tv_type).tag as Int? ?: 1
        // A null business list gives an empty wheel.
        val tags = activity.business?.map {
            it.authorTypeName
        }?.toTypedArray() ?: run {
            arrayOf<String>()
        }
        val dialog = ColumnWheelDialog(
            activity, tags, index,
            AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor,
            TypeDialogSelectedListener(this)
        )
        dialog.show()
    }
}
