/*
 * Click handler for a search button that opens the search activity by class name through the nav2
 * startActivity extension, passing a flag taken from the item's search_range.
 */
package com.fenralia.app.nav2.toolbar

import android.view.View
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.reslib.model.TopBarItem

class SearchClickListener(
    val topBarItem: TopBarItem,
    val bar: HqySbToolBar,
    val fragment: Any?
):View.OnClickListener {
    override fun onClick(v: View?) {


        // A search_range of 0 passes false; any other value, such as 1 or -1, passes true.
        if (topBarItem.search_range == 0) {
            bar.context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity",
                false
            )
        } else {
            bar.context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity",
                true
            )
        }
    }
}
