/*
 * Loads an author's menus and turns them into the page's navigation. getAuthorMenu requests the
 * menus, parses them into AuthorMenuResult and hands the result to AuthorMenuResultHandler. That
 * handler calls showTabLayoutMenu and builds bottom cells whose clicks go to showAuthorMenuPop.
 * showTabLayoutMenu rebuilds the activity's pager adapter and tab navigator from one title list,
 * and menu entries open ZiMenTiMenuItemActivity through openMenuItem. The activity's frags list is
 * shared state: the tab code may replace its contents, and the pager adapter reads it.
 */
package com.lanmelor.details

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.activity.ZiMenTiMenuItemActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menu.AuthorMenuResult
import com.lanmelor.fragment.LanmeLorMenuItemFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import java.util.concurrent.atomic.AtomicReference

/** Longest menu name shown in the bottom bar before it is cut with "…". */
private const val MENU_NAME_MAX = 5

/**
 * Loads the author's menus (tabs and bottom bar) of the self-media page.
 */
fun getAuthorMenu(activity: MediaAuthorDetailActivity) {
    // The reply is parsed with the FastJSON transform before the scheduler transform. Errors go
    // only to AuthorMenuErrorLogger, so on failure no tab or bottom menu work runs.
    DataInvokeUtil.getLanmeLorApi().getAuthorMenu(activity.author_id)
        .compose(TransUtils.fastJSonTransform(AuthorMenuResult::class.java))
        .compose(RxUtils.schedulersTransformer())
        .subscribe({ AuthorMenuResultHandler(activity).invoke(it) },
            { AuthorMenuErrorLogger.invoke(it) })
}

/**
 * The author's tab menus replace the default tabs (articles / photos / videos); without tab
 * menus the default tabs stay and only get their titles.
 */
fun MediaAuthorDetailActivity.showTabLayoutMenu(authorMenuResult: AuthorMenuResult) {
    val menus = authorMenuResult.data?.meta?.top_menu
    val titles: List<String>
    // Null and empty top menus are treated alike, and frags is left as it is. The fixed titles
    // therefore line up only if frags already holds one page per default title, in the same order.
    if (menus.isNullOrEmpty()) {
        titles = listOf("文章", "组图", "视频")
    } else {
        // Clearing first makes the menus the only pages. Titles are built from the same list in
        // the same order, so page i and title i belong to the same menu; a null name becomes an
        // empty title.
        frags.clear()
        menus.forEach { frags.add(LanmeLorMenuItemFragment.newInstance(it, author_id)) }
        titles = menus.map { it.name ?: "" }
    }
    val titleList = AtomicReference<List<String>?>(titles)
    // A new adapter is set on each call, so a second menu reply replaces the pages instead of
    // adding to them.
    viewPager.adapter = AuthorMenuPagerAdapter(titleList, supportFragmentManager, this)
    val navigator = CommonNavigator(this)
    navigator.adapter = object : CommonNavigatorAdapter() {
        // The navigator counts titles while the pager counts frags, so the two agree only when
        // every page has a title.
        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.text = titles[index]
            titleView.normalColor = 0xFF666666.toInt()
            titleView.selectedColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
            // Tapping a title switches the pager. ViewPagerHelper.bind below carries pager swipes
            // back to the indicator.
            titleView.setOnClickListener { viewPager.currentItem = index }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // MODE_WRAP_CONTENT sizes the underline to the title's content rather than to the
            // whole tab width.
            indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
            indicator.setColors(AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor)
            return indicator
        }
    }
    mTabLayout.navigator = navigator
    ViewPagerHelper.bind(mTabLayout, viewPager)
}

/**
 * A bottom menu entry: with sub entries a popup lists them, otherwise the entry's content opens
 * directly (ZiMenTiMenuItemActivity).
 */
fun showAuthorMenuPop(activity: MediaAuthorDetailActivity, anchor: View, item: AuthorMenuItem) {
    val children = item.children
    // Null and empty children are treated alike: the entry itself opens and no popup is shown.
    if (children.isNullOrEmpty()) {
        openMenuItem(activity, item)
        return
    }
    val popup = PopupMenu(activity, anchor)
    // Each child's list index is used as both its menu item id and its order, so itemId maps
    // straight back into children. For example, tapping the third item gives id 2 and opens
    // children[2].
    children.forEachIndexed { index, child -> popup.menu.add(0, index, index, child.name) }
    popup.setOnMenuItemClickListener {
        openMenuItem(activity, children[it.itemId])
        true
    }
    popup.show()
}

private fun openMenuItem(activity: MediaAuthorDetailActivity, item: AuthorMenuItem) {
    val intent = Intent(activity, ZiMenTiMenuItemActivity::class.java)
    // The item travels in its Parcelable form, sub entries included. The author id is sent under
    // the key "user_id".
    intent.putExtra("data", item)
    intent.putExtra("user_id", activity.author_id)
    activity.startActivity(intent)
}

/** Names longer than [MENU_NAME_MAX] characters are cut and end with "…". */
fun sliceChar(name: String?): String {
    if (name == null) return ""
    // With MENU_NAME_MAX at 5, a seven-character name keeps its first five characters plus "…",
    // while a name of five characters or fewer is returned unchanged.
    return if (name.length > MENU_NAME_MAX) name.substring(0, MENU_NAME_MAX) + "…" else name
}
