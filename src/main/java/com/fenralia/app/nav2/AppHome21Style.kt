/*
 * A home screen activity that builds its bottom tab bar from the server app config, chooses the
 * home tab, restyles the bar for the selected tab, and turns some tab types into buttons that open
 * other activities. initDefaultStyle turns each configured navigate into a ModuleItem and stores
 * the home tab index in the intent before the tabs and fragments are loaded. setRadionBtnListener
 * attaches per-type handlers and registers the second-floor pull listener, whose onHeaderMove
 * hides and restores the bar. The city-choice listener added in initDefaultStyle is removed in
 * onDestroy, and pause and resume post video events on the default EventBus.
 */
package com.fenralia.app.nav2

import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.talberio.tools.R
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2
import com.fenralia.app.appfactory.view.ICustomRadioButton
import com.fenralia.app.fbnavsk.AppStyle21SecondFloorPullListener
import com.fenralia.app.fbnavsk.setFloorPullListener
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.asr.VoiceHelper
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.activity.PoliticsObjectListActivity
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus

class AppHome21Style :  HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent,
    AppStyle21SecondFloorPullListener {
     /**
      * Position of the navigate flagged as home, 0 by default; written by initDefaultStyle and
      * chooseHomePage and used to pick the tab that is highlighted and checked.
      */
     var homeIndex=0

    /**
     * The hide height is the tab button height plus the refresh layout's measured height; for
     * example, a 150 px dimension and a 2000 px layout give 2150.
     */
    override fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout) {
        topLayerRefreshLayout.whenHideNavHeight=
         resources.getDimensionPixelOffset(R.dimen.home_table_btn_height)+topLayerRefreshLayout.getMeasuredHeight()
    }

    override fun init() {
        super.init()
    }

    override fun onHeaderMove(
        topLayerRefreshLayout: XSmartRefreshLayout,
        header: RefreshHeader?,
        dragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int,
    ) {
        // The bar hides only when the layout is in TwoLevelReleased and the offset passes a third
        // of maxDragHeight (integer division, so 900 means an offset above 300). It comes back
        // only on TwoLevelFinish, and any other state leaves visibility as it is.
        if(topLayerRefreshLayout.state== RefreshState.TwoLevelReleased&&offset>maxDragHeight/3){
            homeBottomDivider.visibility= View.GONE
            hinderView.visibility= View.GONE
            homeTableContainer.visibility= View.GONE
        }else if(topLayerRefreshLayout.state== RefreshState.TwoLevelFinish){
            homeBottomDivider.visibility= View.VISIBLE
            hinderView.visibility= View.VISIBLE
            homeTableContainer.visibility= View.VISIBLE
        }
    }

    override fun chooseHomePage() {
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style)
        // If no navigate is flagged as home, homePosition stays 0 and the first tab is used; if
        // several are flagged, the last one wins.
        var homePosition=0
        appServerConfigInfo.navigates.forEachIndexed { index, it->
            if(it.navigate.is_home==1){
                homePosition=index
            }
        }
        homeIndex=homePosition
        changeSelectedNavBg(homePosition)
        // The child at homeIndex must exist and implement Checkable, or the cast fails; isChecked
        // is set only when it is not already checked.
        val checkable = homeTableGuideGroup.getChildAt(homeIndex) as Checkable
        if(!checkable.isChecked)
            checkable.isChecked = true
    }

    override  fun initDefaultStyle() {
        window.decorView.setFitsSystemWindows(getFitSystemWindow())
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style)
        appServerConfigInfo.navigates.forEach {
            // The icon list is mapped to four slots as first, second, first, second, with missing
            // entries as null, so a one-icon list gives (icon0, null, icon0, null).
            val e: ModuleItem = ModuleItem(
                it.name, it.icon.let { i ->
                    if (i.size > 0)
                        i.get(0)
                    else
                        null
                }, it.icon.let { i ->
                    if (i.size > 1)
                        i.get(1)
                    else
                        null
                }, it.icon.let { i ->
                    if (i.size > 0)
                        i.get(0)
                    else
                        null
                }, it.icon.let { i ->
                    if (i.size > 1)
                        i.get(1)
                    else
                        null
                }, it.category, it.isBigIco)
            e.navigate = it
            // Each home-flagged navigate writes HOME_ARGS_2RD and its index into the intent;
            // indexOf returns the first equal entry, and if several navigates are flagged the last
            // one processed wins.
            if(it.navigate.is_home==1){
                intent.putExtra("HOME_ARGS_2RD",true)
                val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                homeIndex = appServerConfigInfo.navigates.indexOf(it)
                intent.putExtra("HOME_ARGS_BENXI_NAV_INDEX", homeIndex)
            }
            moduleItems.add(e)
        }
        // These run only after every navigate has been added to moduleItems.
        loadTabels()
        initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates)
        LBSChooseListener.getInstance().addLBSChoosedListener(this)
        // With no module items the background step is skipped; changeSelectedNavBg also checks the
        // index against the list size.
        if(moduleItems.isNotEmpty()){
            changeSelectedNavBg(homeIndex)
        }
    }

    override fun setRadionBtnListener(radioButtonX: View?, index: Int) {
        // A null button still registers the floor pull listener before returning.
        if (radioButtonX == null) {
            setFloorPullListener(this)
            return
        }
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style)

        // An index past the navigate list returns without registering the floor pull listener.
        if (index >= appServerConfigInfo.navigates.size) {
            return
        }
        val navigate = appServerConfigInfo.navigates[index]
        // The type tag is cast to String, so the view must carry a String under this id. Types 31,
        // 40, 43 and 44 open activities on touch, and every other type acts as a normal tab.
        when (radioButtonX.getTag(com.sobeycloud.wangjie.rsx.R.id.tag_radio_ModuleItem_type) as String) {
            "31" -> {
                // The handler returns true for every event and clears the selected state, so the
                // button never acts as a tab; the activity starts only on ACTION_UP.
                radioButtonX.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        radioButtonX.isSelected = false
                        if (event!!.action == MotionEvent.ACTION_UP) {
                            val intent = Intent(this@AppHome21Style, BaoLiaoActivity::class.java)
                            // If the name lookup throws, the stack trace is printed and the intent
                            // has no title.
                            try {
                                intent.putExtra("title", moduleItems[index]?.name)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val appServerConfigInfo =
                                AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style)

                            // catalogId is the id of the navigate at the same index, read again
                            // from the config.
                            intent.putExtra(
                                "catalogId",
                                appServerConfigInfo.navigates[index].id
                            )
                            startActivity(intent)
                        }
                        return true
                    }
                })
            }

            "40" -> {
                radioButtonX.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        radioButtonX.isSelected = false
                        if (event!!.action == MotionEvent.ACTION_UP) {
                            // The navigate name is passed twice, followed by its id, true, and the
                            // navigate's args.
                            NeedToAskingPoliticsActivity.startActivity(
                                this@AppHome21Style,
                                navigate.name,
                                navigate.name,
                                navigate.id,
                                true,
                                AppModuleUtils.getNavigateArgs(navigate)
                            )
                        }
                        return true
                    }
                })
            }

            "43" -> {
                radioButtonX.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        radioButtonX.isSelected = false
                        if (event!!.action == MotionEvent.ACTION_UP) {
                            // When is_select_politics_spider is 1 the user picks a politics object
                            // first; otherwise the asking screen opens with a null object.
                            if (navigate.is_select_politics_spider == 1) {
                                PoliticsObjectListActivity.startChoosePoliticsObject(
                                    this@AppHome21Style,
                                    AppModuleUtils.getNavigateArgs(navigate),
                                    true
                                )
                            } else {
                                NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(
                                    this@AppHome21Style,
                                    null,
                                    AppModuleUtils.getNavigateArgs(navigate)
                                )
                            }
                        }
                        return true
                    }
                })
            }

            "44" -> {
                radioButtonX.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        radioButtonX.isSelected = false
                        if (event!!.action == MotionEvent.ACTION_UP) {
                            // VoiceHelper receives the tab's normal image URL under the
                            // ACTION_ATTACH_DATA key.
                            var intent = Intent(this@AppHome21Style, VoiceHelper::class.java)
                            intent.putExtra(
                                Intent.ACTION_ATTACH_DATA,
                                moduleItems[index].imgNormalUrl
                            )
                            startActivity(intent)
                        }
                        return true
                    }
                })
            }
            else -> {
                // One scroll range listener is made per button and shared by the posted runnable
                // and the checked-change listener below.
                var listener: IScrollerRangeChangeListener = ScrollRangeChangeListener(radioButtonX)

                // If the tab is already checked and its navigate allows back-to-top, a scroll
                // runnable is queued on the button with post.
                if (radioButtonX is ICustomRadioButton && radioButtonX.isChecked && moduleItems[index].navigate.is_back_top) {

                    radioButtonX.post(BottomNavScrollRunnable(radioButtonX, listener, this, index))
                }


                if (radioButtonX is ICustomRadioButton) {


                    radioButtonX.setOnCheckedChangeListener(BottomNavCheckedChangeListener(radioButtonX, listener, this, index))
                }
            }
        }

        // Reached by every branch that passes the index check, so each button setup registers the
        // floor pull listener.
        setFloorPullListener(this)
    }

    internal fun changeSelectedNavBg(currentSelectedIndex:Int){
        // An index outside moduleItems, or a navigate with no bottom_background, leaves the
        // current bar styling unchanged.
        if(currentSelectedIndex>=moduleItems.size)
            return
        val bottomBackground=moduleItems[currentSelectedIndex].navigate.bottom_background
        if(bottomBackground!=null){

            // Type "1" means a solid color from bottomBackground.color; any other type shows
            // bottomBackground.img behind the tabs with a transparent bar.
            val isOne=bottomBackground.type=="1"
            if (isOne) {
                skinFooterImage.visibility=View.GONE
                try {
                    // If parseColor throws on a bad color string, the catch below swallows it: the
                    // footer image stays hidden and the tabs keep their previous colors.
                    val color = Color.parseColor(bottomBackground.color)
                    hinderView.setBackgroundColor(color)
                    // The range includes childCount, and getChildAt returns null there, so the is
                    // check skips that last step.
                    for(i in 0 ..homeTableGuideGroup.childCount){
                        val childAt = homeTableGuideGroup.getChildAt(i)
                        if(childAt is HomeNavigateLinearV2){
                            childAt.setCircleTitleBgColor(color, false)
                        }
                    }

                } catch (e: java.lang.Exception) {
                }
            } else {
                skinFooterImage.visibility=View.VISIBLE
                // Any type other than "1" shows the image behind a transparent bar and gives each
                // HomeNavigateLinearV2 a white circle title background with the flag set to true.
                skinFooterImage.load(bottomBackground!!.img)
                hinderView.setBackgroundColor(Color.TRANSPARENT)
                for(i in 0 ..homeTableGuideGroup.childCount){
                    val childAt = homeTableGuideGroup.getChildAt(i)
                    if(childAt is HomeNavigateLinearV2){
                        childAt.setCircleTitleBgColor(Color.WHITE, true)
                    }
                }
            }
        }
    }
    override fun lbsCityChoosed(
        catalogItem: CatalogItem,
        old: Fragment,
        sameId: Boolean
    ) {
        // The city choice is passed to the base class, together with the old fragment and whether
        // the id is the same.
        updateTableFrameStyleLBSItem(catalogItem,old,sameId)
    }

    override fun onDestroy() {
        // This removes the listener added in initDefaultStyle before the base class tears down.
        LBSChooseListener.getInstance().removeLBSChoosedListener(this)
        super.onDestroy()
    }


    override fun onPause() {
        // OnVideoPause is posted before the base class pauses.
        EventBus.getDefault().post(OnVideoPause())
        super.onPause()
    }


    override fun onResume() {
        // OnVideoResume is posted before the base class resumes.
        EventBus.getDefault().post(OnVideoResume())
        super.onResume()
    }


}
