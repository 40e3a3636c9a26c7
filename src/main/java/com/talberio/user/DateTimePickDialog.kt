package com.talberio.user

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import java.util.Calendar

/**
 * Picks a day between min and max, starting at current; the OK and cancel buttons take the theme
 * colour. The month handed to the listener is zero-based, as in Calendar.
 */
class DateTimePickDialog(
    private val context: Context,
    private val themeColor: Int,
    private val max: Calendar,
    private val min: Calendar,
    private val current: Calendar
) {

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }

    fun show() {
        val dialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth -> listener?.onDateSelected(year, month, dayOfMonth) },
            current.get(Calendar.YEAR),
            current.get(Calendar.MONTH),
            current.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = min.timeInMillis
        dialog.datePicker.maxDate = max.timeInMillis
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(themeColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(themeColor)
    }
}
