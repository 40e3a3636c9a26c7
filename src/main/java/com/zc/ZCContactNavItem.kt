package com.zc

/**
 * A row of the contacts nav page: type 1 search bar, 2 top level, 3 "all departments", 4 one of
 * the user's departments (data = its JSONObject), 5 "frequent contacts" title, 6 a frequent
 * contact (data = ContactItem). The last department row hides its connecting line.
 */
class ZCContactNavItem {
    var type: Int = 0
    var data: Any? = null
    private var last: Boolean = false

    fun isLast(): Boolean = last

    fun setLast(last: Boolean) {
        this.last = last
    }
}
