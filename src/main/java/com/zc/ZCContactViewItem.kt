package com.zc

/**
 * A row of the department screen and the search results: type 3 department (data = Department),
 * 4 divider before the people, 5 person (data = ContactItem).
 */
class ZCContactViewItem {
    var type: Int = 0
    var data: Any? = null
    var isLast: Boolean = false
}
