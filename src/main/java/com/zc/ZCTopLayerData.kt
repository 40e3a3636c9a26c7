package com.zc

/**
 * One step of the department breadcrumb: its title and department id; top-level steps
 * (the directory root) carry no department.
 */
class ZCTopLayerData {
    var title: String? = null
    var departId: String? = null
    var isTopLevel: Boolean = false
}
