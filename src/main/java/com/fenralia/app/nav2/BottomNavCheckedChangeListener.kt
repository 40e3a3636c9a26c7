/*
 * Handles check changes on one bottom-navigation tab of AppHome21Style. When a tab becomes
 * checked, it closes running players, selects that tab's page and highlights its background. If
 * the tab's navigate has is_back_top, it also posts scroll setup onto the view. When a tab is
 * unchecked, the view's click listener is cleared.
 */
package com.fenralia.app.nav2

import android.view.View
import com.fenralia.app.appfactory.view.ICustomRadioButton
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils
import com.fenralia.app.scroller.IScrollerRangeChangeListener

internal class BottomNavCheckedChangeListener(
    private val view: View,
    private val listener: IScrollerRangeChangeListener,
    private val style: AppHome21Style,
    private val index: Int
) : ICustomRadioButton.OnCheckedChangeListener {
     override fun onCheckedChanged(button: ICustomRadioButton, ischeck: Boolean) {
        if (ischeck) {
            MultiUtils.sendClosePlayerBrode(style)
            style.onPageSelected(index)
            style.changeSelectedNavBg(index)
            val navigate = style.moduleItems[index].navigate
            if (navigate.is_back_top) {
                //init scroll
                view.post { style.initBottomNavScroll(view, index, listener) }
            }
        } else {
            view.setOnClickListener(null)
        }
    }
}
