/*
 * Builds a bottom pop-up with a date picker, a 24-hour time picker and a confirm button, and
 * reports the picked values as text to the listener set beforehand. A new pop-up is built on every
 * showDatePicker call. Confirming calls the listener and closes the pop-up.
 */
package com.talberio.assistantwrite.ui.window

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TimePicker

/**
 * A bottom pop-up to pick a date and a time. The listener gets year, month (1-12) and day as
 * numbers in text, and the time as "HH:mm".
 */
class DatePickerPop(private val activity: Activity) {

    interface OnDateSelectedListener {
        fun onDate(year: String, monthOfYear: String, dayOfMonth: String, isToday: String)
    }

    /**
     * Only the last listener set is kept. With none set, confirming just closes the pop-up.
     */
    private var listener: OnDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    /** Shows the pop-up over parent, starting at year/month (1-12)/day; color tints the confirm button. */
    fun showDatePicker(parent: View, color: Int, year: Int, month: Int, day: Int) {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val datePicker = DatePicker(activity).apply {
            calendarViewShown = false
            // DatePicker months run 0-11, so an incoming 3 (March) starts the picker at 2.
            init(year, month - 1, day, null)
        }
        val timePicker = TimePicker(activity).apply { setIs24HourView(true) }
        val confirm = Button(activity).apply {
            text = "确定"
            setTextColor(Color.WHITE)
            setBackgroundColor(color)
        }
        layout.addView(datePicker)
        layout.addView(timePicker)
        layout.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The pop-up is focusable, and with a background drawable and outside touch on, a tap
        // outside closes it without reporting.
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        confirm.setOnClickListener {
            @Suppress("DEPRECATION")
            val time = String.format("%02d:%02d", timePicker.currentHour, timePicker.currentMinute)
            // Adding 1 brings the month back to 1-12, and the time text is passed as the fourth
            // argument, isToday.
            listener?.onDate(
                datePicker.year.toString(), (datePicker.month + 1).toString(),
                datePicker.dayOfMonth.toString(), time
            )
            popup.dismiss()
        }
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
