package com.fenralia.app

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Centres the tab titles of a tab strip (second_navigate.style_align == 1): once laid out, when the
 * titles are narrower than the strip, the free width is split into equal left and right padding
 * of the title row.
 */
fun centerStyle(commonNavigator: CommonNavigator) {
    commonNavigator.post {
        val container = commonNavigator.titleContainer ?: return@post
        val free = commonNavigator.width - container.width
        if (free > 0) {
            container.setPadding(
                container.paddingLeft + free / 2, container.paddingTop,
                container.paddingRight + free / 2, container.paddingBottom
            )
        }
    }
}
