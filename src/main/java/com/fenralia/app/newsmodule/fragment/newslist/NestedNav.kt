/*
 * Adapts the second-level navigation page for use as a child page. It marks the page as chosen
 * before its fragments are handed to the base class. When the tabs are not on the toolbar, it
 * pushes the pager container down by the tab layout height. It also reports that the base class
 * should not set the real content margin.
 */
package com.fenralia.app.newsmodule.fragment.newslist

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.newsmodule.R

import java.util.ArrayList

/**
 * 二级导航页面作为子页面时，使用的fragment
 */
class NestedNav :SecondNav(){
    override fun setCatalogItemContentList(
        manager: FragmentManager,
        list: java.util.ArrayList<Fragment?>
    ) {
        // Set before the base call, so isChoosed is already true while super installs the
        // fragments.
        isChoosed = true;
        super.setCatalogItemContentList(manager, list)
    }
    override fun setRelayContentViewPadding() {
        super.setRelayContentViewPadding()

        // The margin is only needed when the tab layout sits in the content area, above the pager,
        // and not on the toolbar.
        if (secondTabIsNotOnToolBar) {
            val layout : View? = mRootView.findViewById( R.id.secondViewPagerContainer )
            if( layout != null ){
                val layoutParams: ViewGroup.LayoutParams? = layout.layoutParams
                // Only RelativeLayout params expose topMargin here; any other params type leaves
                // the layout untouched.
                if( layoutParams != null && layoutParams is RelativeLayout.LayoutParams ){
                    layoutParams.topMargin= getTableLayoutHeight()
                    layout.requestLayout()
                }
            }
        }

    }

    override fun needSetRealContentMargin(): Boolean {
        return false
    }
}
