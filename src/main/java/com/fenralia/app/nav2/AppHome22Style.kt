/*
 * Hosts the app home screen with sliding menus on the left and right, built from the server
 * navigation config. initDefaultStyle turns each navigate into a ModuleItem and records the home
 * index. It also reads the first navigate's top bar to decide whether each side gets the
 * navigation menu (DoubleMenuLeftFragment) or the member center (NewUserCenterHomeFragment).
 * initMenu attaches those fragments after a delay, so leftMenu and rightMenu must already be set
 * when that block runs. Local broadcasts then open either menu or swap the visible content
 * fragment, and LBS city choices rename the matching navigation menu entry.
 */
package com.fenralia.app.nav2

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.fragment.home.DoubleMenuLeftFragment
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.broadcast.GeneralBroadcast
import com.fenralia.app.reslib.enums.App22MenuInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo
import com.sobeycloud.wangjie.rsx.R
import java.util.Collections

class AppHome22Style : HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent, App22MenuInfo {
    /**
     * Position in config.navigates of the navigate flagged is_home == 1; stays 0 when no navigate
     * carries the flag.
     */
    var homeIndex = 0

    /**
     * The four top-bar controls are taken from the first navigate only; a non-null value means
     * that side shows a navigation menu or a member center.
     */
    private var containRightNavigate: TopBarItem?=null
    private var containLeftNavigate: TopBarItem?=null
    private var containLeftMember: TopBarItem?=null
    private var containRightMember: TopBarItem?=null

    override fun getContainLeftNavigate():TopBarItem?=containLeftNavigate
    override fun setContainLeftNavigate(containLeftNavigate:TopBarItem?){
        this.containLeftNavigate=containLeftNavigate
    }
    override fun getContainRightNavigate():TopBarItem?=containRightNavigate
    override fun setContainRightNavigate(containRightNavigate: TopBarItem?) {
        this.containRightNavigate = containRightNavigate
    }
    override fun getContainLeftMember():TopBarItem?=containLeftMember
    override fun setContainLeftMember(containLeftMember: TopBarItem?) {
        this.containLeftMember = containLeftMember
    }

    override fun getContainRightMember():TopBarItem?=containRightMember
    override fun setContainRightMember(containRightMember: TopBarItem?) {
        this.containRightMember = containRightMember
    }

    /**
     * Scans every navigate and keeps the last flagged one, so flags at positions 1 and 3 give 3,
     * and no flag gives 0. It then shows that page and highlights it in the navigation menu; the
     * highlight is skipped while menuFragment is null.
     */
    override fun chooseHomePage() {

        var index = 0
        val config = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        for ((i, naviagte) in config.navigates.withIndex()) {
            if (naviagte.navigate.is_home == 1) {
                index = i
            }
        }
        homeIndex = index
        initSingleFragment(getSecondNavaigateFragment(index))
        menuFragment?.chooseIndex(homeIndex)
    }

    override fun broadcastRecivehandle(intent: Intent) {
        super.broadcastRecivehandle(intent)
        // A missing "data" extra falls back to index 0. Every buffered fragment is hidden in one
        // transaction before the chosen one is shown, so only one page stays visible;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        if ("ChoosedMenuItem" == intent.action) {
            val index = intent.getIntExtra("data", 0)

            val transaction = supportFragmentManager.beginTransaction()
            for (i in mSecondNavigateBuffer.keys) {
                mSecondNavigateBuffer[i]?.let { transaction.hide(it) }
            }
            transaction.commitAllowingStateLoss()
            initSingleFragment(getSecondNavaigateFragment(index))
        } else if ("OpenLeftMenu" == intent.action) {
            if (mSliding != null && leftMenu != null) {
                val userInfo = UserInfo.getUserInfo(this)

                // The member center gets fresh login data before it slides in, and only when the
                // user is logged in.
                if (userInfo.isLogin && leftMenu is NewUserCenterHomeFragment) {
                    (leftMenu as NewUserCenterHomeFragment).refreshLoginInfo(userInfo)
                    (leftMenu as NewUserCenterHomeFragment).setMenu(true)
                }
                // A second OpenLeftMenu while the menu is open toggles it closed.
                if (!mSliding.isMenuShowing) {
                    mSliding.showMenu(true)
                } else {
                    mSliding.toggle()
                }

            }
        } else if ("OpenRightMenu" == intent.action) {
            // On the right side the login refresh runs before the null checks, so it happens even
            // when mSliding or rightMenu is null.
            val userInfo = UserInfo.getUserInfo(this)
            if (userInfo.isLogin && rightMenu is NewUserCenterHomeFragment) {
                (rightMenu as NewUserCenterHomeFragment).refreshLoginInfo(userInfo)
                (rightMenu as NewUserCenterHomeFragment).setMenu(true)
            }
            if (mSliding!=null && rightMenu!=null) {
                if (!mSliding.isSecondaryMenuShowing) {
                    mSliding.showSecondaryMenu(true)
                } else {
                    mSliding.toggle()
                }
            }

        }
    }

    /**
     * Updates whichever side menu is a DoubleMenuLeftFragment; nothing is updated when neither is.
     */
    override fun lbsCityChoosed(catalogItem: CatalogItem, old: Fragment, sameId: Boolean) {
        // The base class returns the adapter position that the chosen city replaces. The left menu
        // is tried first, so a navigation menu on both sides updates only the left one.
        val index = super.updateTableFrameStyleLBSItem(catalogItem, old, sameId)
        val menu = (leftMenu as? DoubleMenuLeftFragment) ?: (rightMenu as? DoubleMenuLeftFragment) ?: return
        val item = menu.adaptor.getItem(index)

        item.name = catalogItem.catname
        item.type = catalogItem.catalog_type
        // Without this notify the list keeps drawing the old name.
        menu.adaptor.notifyDataSetChanged()
    }

    /**
     * Navigation menu created in initDefaultStyle; null until that runs.
     */
    var menuFragment: DoubleMenuLeftFragment? = null
    override fun initChildren() {
        super.initChildren()
        // The bottom tab bar, its divider and hinderView are hidden because navigation moves into
        // the side menus.
        homeTableContainer.visibility = View.GONE
        homeBottomDivider.visibility = View.GONE
        hinderView.visibility = View.GONE
        // Registered here and removed in onDestroy, so the singleton does not keep calling a
        // destroyed activity.
        LBSChooseListener.getInstance().addLBSChoosedListener(this)
    }

    override fun initMenu() {
        super.initMenu()
        // Runs 1500 ms later, so the guard stops fragment commits on an activity that is finishing
        // or destroyed. commitNow attaches each menu before the next step runs.
        mRootView.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            if (leftMenu != null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.menu_frame_left, leftMenu as Fragment)
                        .commitNowAllowingStateLoss()
            }
            if (rightMenu != null) {

                // The secondary menu layout is set before the right fragment is replaced into
                // menu_frame_right.
                mSliding.setSecondaryMenu(R.layout.sliding_frameright)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.menu_frame_right, rightMenu as Fragment)
                        .commitNowAllowingStateLoss()
            }
            // customize the SlidingMenu
            mSliding.mode = SlidingMenu.LEFT_RIGHT   //设置左右双侧滑动菜单
        }, 1500)
    }

    /**
     * Receives five local-broadcast actions and points the receiver's handle at this activity so
     * intents come back here.
     */
    override fun initBroadcaseReciver() {
        broadcast = GeneralBroadcast()
        val intentFilter = IntentFilter()
        intentFilter.addAction("OpenLeftMenu")
        intentFilter.addAction("OpenRightMenu")
        intentFilter.addAction("CloseLeftMenu")
        intentFilter.addAction("CloseRightMenu")
        intentFilter.addAction("ChoosedMenuItem")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast!!, intentFilter)
        broadcast!!.handle = this
    }


    override fun initDefaultStyle() {
        val config = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        // Each navigate becomes a ModuleItem with icon[0] as its normal icon and icon[1] as its
        // selected icon. A navigate with one icon gets a null selected icon, and one with no icons
        // gets both null.
        for ((i, naviagte) in Collections.synchronizedCollection(config.navigates).withIndex()) {
            val icon = if (naviagte.icon.size > 0) naviagte.icon[0] else null
            val name = naviagte.name
            val selectedIco = if (naviagte.icon.size > 1) naviagte.icon[1] else null
            val item = ModuleItem(name, icon, selectedIco, icon, selectedIco, naviagte.category, naviagte.isBigIco)
            item.navigate = naviagte
            moduleItems.add(item)
            if (item.navigate.is_home == 1) {
                val config = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                // indexOf gives the first navigate equal to this one, and a later flagged navigate
                // overwrites an earlier one.
                homeIndex = (config.navigates.indexOf(naviagte))
            }
            if (i==0){
                // A control with a null or unknown type never matches navigate or member.
                containLeftNavigate=naviagte.top_bar?.left?.firstOrNull { TopBarControlType.navigate.value== it?.type }
                containRightNavigate=naviagte.top_bar?.right?.firstOrNull { TopBarControlType.navigate.value== it?.type }
                containLeftMember=naviagte.top_bar?.left?.firstOrNull { TopBarControlType.member.value== it?.type }
                containRightMember=naviagte.top_bar?.right?.firstOrNull { TopBarControlType.member.value== it?.type }
            }
        }

        // The menu receives all module items plus the home index under "HOME_ARGS_2RD" so it can
        // mark the starting entry.
        val bundle = Bundle()
        bundle.putParcelableArrayList("data", moduleItems)
        bundle.putInt("HOME_ARGS_2RD", homeIndex)

        menuFragment = DoubleMenuLeftFragment()
        menuFragment!!.arguments = bundle

        if (containLeftNavigate!=null)
        {
            leftMenu = menuFragment
        }
        // Checked after the navigate control, so if the left bar has both kinds, the member center
        // wins.
        if (containLeftMember!=null)
        {
            leftMenu = NewUserCenterHomeFragment()
            (leftMenu as NewUserCenterHomeFragment).setMenu(true)
        }

        if(containRightNavigate!=null)
        {
            // A separate DoubleMenuLeftFragment instance serves the right side when the left side
            // already holds menuFragment.
            rightMenu = if (leftMenu === menuFragment) DoubleMenuLeftFragment().apply { arguments = bundle } else menuFragment
            // Marks the fragment as belonging to the right side.
            rightMenu.setLeftMenu(false)
        }

        // As on the left, a member control overrides a navigate control on the right.
        if (containRightMember!=null)
        {
            rightMenu = NewUserCenterHomeFragment()
            (rightMenu as NewUserCenterHomeFragment).setMenu(true)
            rightMenu.setLeftMenu(false)
        }



        // With no navigates there is no page to show, so no fragment is requested.
        if (config.navigates.size > 0)
        {
            initSingleFragment(getSecondNavaigateFragment(homeIndex))
        }
    }

    private val signInController = SignInController()

    override fun onDestroy() {
        LBSChooseListener.getInstance().removeLBSChoosedListener(this)
        // Releases the sign-in controller before the base teardown runs.
        signInController.destory()
        super.onDestroy()
    }
}
