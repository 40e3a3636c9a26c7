/*
 * Runnable that clears the holder's whenOnInScreenSet flag, replays the page-selected handling for
 * the banner's current page, then hides the second nav's bottom divider.
 */
package com.fenralia.app.newsmodule.adaptor.component

import com.fenralia.app.fbnavsk.SecondNav

internal class Component26NavRecolourRunnable(
    private val secondNav: SecondNav,
    private val component26Holder: Component26Holder,
    private val position: Int
) : Runnable {
    override fun run() {
        component26Holder.whenOnInScreenSet = false;
        component26Holder.onLoopPageSelected(component26Holder.banner.viewPager.currentItem);
        secondNav.setTableBottomDivideVisible(false);
    }
}
