package com.talberio.user.tools

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Dates of the article statistics filter. */
object DateTools {

    /** The day as "yyyy-MM-dd". */
    @JvmStatic
    fun dateFormat(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.time)
}
