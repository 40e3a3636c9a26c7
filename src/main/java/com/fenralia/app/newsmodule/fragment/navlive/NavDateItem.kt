package com.fenralia.app.newsmodule.fragment.navlive

/**
 * One day of the live channel's programme week (data.week of the channel list): date as
 * yyyyMMdd, title (day label) and summary (date label).
 */
class NavDateItem {
    var date: String? = null
    var title: String? = null
    var summary: String? = null
}
