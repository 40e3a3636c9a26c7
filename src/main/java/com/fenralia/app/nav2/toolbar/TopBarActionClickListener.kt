/*
 * Handles a click on a top bar button according to its configured click type. Home asks the
 * hosting activity to choose the home page, refresh and top notify the fragment, the two link
 * types open a web page activity with the item's url, and spider_creation installs a
 * WriteClickListener. Home, refresh and top act only when the host or fragment implements the
 * needed interface, and other types do nothing.
 */
package com.fenralia.app.nav2.toolbar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.TopBarControlClickType
import com.fenralia.app.reslib.model.TopBarItem

class TopBarActionClickListener(
    val click: TopBarControlClickType,
    val topBarItem: TopBarItem,
    val targetView: View,
    val bar: HqySbToolBar,
    val fragment: Any?
) :View.OnClickListener{
    override fun onClick(v: View?) {
        // The host activity is found from the toolbar's context; if it is null, the type check in
        // the home branch fails and nothing happens.
        val viewParentHost: Activity? = ViewUtils.searchTintContextHostActivity(bar.context)
        when (click) {
            TopBarControlClickType.home -> {
                if (viewParentHost is NavigateHomeEvent) {
                    viewParentHost.chooseHomePage()
                }
            }
            // Refresh and top share ToolBarActionF5OrTop, so a fragment of any other type, or
            // null, makes both clicks do nothing.
            TopBarControlClickType.refresh -> {
                if (fragment is ToolBarActionF5OrTop) {
                    //刷新 通知topbar的宿主刷新内容
                    fragment.f5()
                }
            }
            TopBarControlClickType.top -> {
                if (fragment is ToolBarActionF5OrTop) {
                    //置顶 通知topbar的宿主回到顶部
                    fragment.gun()
                }
            }
            TopBarControlClickType.third_link, TopBarControlClickType.turn_link -> {
                val intent = Intent()
                val builder = Uri.Builder()
                // The title is always sent empty; the item's url is added as a query parameter, so
                // Uri.Builder encodes it, and the web page activity reads both from the intent
                // data.
                builder.appendQueryParameter("title", "")
                builder.appendQueryParameter("url", topBarItem.url);
                intent.data = builder.build()
                intent.setClassName(
                    targetView.context,
                    "com.fenralia.app.newsmodule.activity.WebViewPageActivity"
                )
                targetView.context.startActivity(intent)
            }
            TopBarControlClickType.spider_creation -> {
                // This only replaces the listener, so the write flow starts on the next click of
                // the view, not on this one.
                targetView.setOnClickListener(WriteClickListener(this))
            }
            else -> {
            }
        }
    }
}
