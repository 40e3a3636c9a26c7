package com.talberio.user.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.talberio.user.DateTimePickDialog
import java.util.Calendar

/**
 * The end date field of the filter window: picks a day (from the one shown) and keeps it in the
 * field's tag and text; a day before the start date is refused.
 */
internal class EndDateClickListener(
    private val window: ArticleStatisticsFilterWindow,
    private val beginDate: TextView,
    private val endDate: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.selectDate(window.themeColor, endDate.tag as? Calendar, object : DateTimePickDialog.OnDateSelectedListener {
            override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
                val calendar = window.getDateCalendar(year, month, dayOfMonth)
                val begin = beginDate.tag as? Calendar
                if (begin != null && window.dateFormat(calendar) < window.dateFormat(begin)) {
                    Toast.makeText(window.context, "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show()
                    return
                }
                endDate.tag = calendar
                endDate.text = window.dateFormat(calendar)
            }
        })
    }
}
