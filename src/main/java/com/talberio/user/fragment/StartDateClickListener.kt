package com.talberio.user.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.talberio.user.DateTimePickDialog
import java.util.Calendar

/**
 * The start date field of the filter window: picks a day (from the one shown) and keeps it in the
 * field's tag and text; a day after the end date is refused.
 */
internal class StartDateClickListener(
    private val window: ArticleStatisticsFilterWindow,
    private val endDate: TextView,
    private val beginDate: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.selectDate(window.themeColor, beginDate.tag as? Calendar, object : DateTimePickDialog.OnDateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
                val calendar = window.getDateCalendar(year, month, dayOfMonth)
                val end = endDate.tag as? Calendar
                if (end != null && window.dateFormat(calendar) > window.dateFormat(end)) {
                    Toast.makeText(window.context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show()
                    return
                }
                beginDate.tag = calendar
                beginDate.text = window.dateFormat(calendar)
            }
        })
    }
}
