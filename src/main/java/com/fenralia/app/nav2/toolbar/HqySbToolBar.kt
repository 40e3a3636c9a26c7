/*
 * Builds a toolbar from a Navigate config and wires its click actions. update sizes the bar for
 * the status bar, then lays out the left, right, first middle and first bottom items inside the
 * inflated RelativeLayout container. It records each generated view against its TopBarItem in
 * rsMap, and a final pass picks a click listener from each item's control type. Integral-type
 * views are also kept in integralMod, which getIntegral and clearnIntegral later fill with point
 * text. So update must run before those two calls.
 */
package com.fenralia.app.nav2.toolbar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.generateBottomSearchBox
import com.fenralia.app.nav2.generateLp
import com.fenralia.app.nav2.generateView
import com.fenralia.app.nav2.isImageIcon
import com.fenralia.app.nav2.isSearchBox
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.App22MenuInfo
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.TopBarControlClickType
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.user.model.UserInfo

import java.util.HashMap

class HqySbToolBar : Toolbar {
    /**
     * Filled by update with one entry per integral-type view, in layout order; getIntegral and
     * clearnIntegral only act on entries already here.
     */
    var integralMod = mutableListOf<IntegralMod>()
    /**
     * Holds every left, right, middle wrapper and bottom view; set from the inflated layout in the
     * constructor.
     */
    var container: RelativeLayout? = null

    /**
     * Clears the title and all content insets so the inflated container starts at x=0 and spans
     * the whole toolbar width.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        super.setTitle("")
        setId(R.id.mediacloudapp_toolbar)
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        setContentInsetStartWithNavigation(0);

        // Inflating with this toolbar as root attaches the layout directly, so toolbarContainer
        // can be found right after.
        LayoutInflater.from(context).inflate(R.layout._newnavtoolbarcontainer, this);
        container = findViewById(R.id.toolbarContainer)
    }

    /**
     * Both shorter constructors end here, passing the appcompat toolbarStyle attribute as the
     * default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.toolbarStyle)

    constructor(context: Context) : this(context, null)

    /**
     * With addChildView false, only the status-bar padding and height are applied and no items are
     * built or wired.
     */
    fun update(
        navigate: Navigate,
        fragment: Any? = null,
        addChildView: Boolean = true
    ) {

        // Reads layoutParams, so the toolbar must already have layout params. Height is status bar
        // plus bar dimension, e.g. 63px + 147.0f = 210px after the float sum is truncated by
        // toInt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight =  ViewUtils.getStatusBarHeight(context.resources)

            setPaddingRelative(0, statusBarHeight, 0, 0)
            layoutParams.height =  (statusBarHeight +  context.resources.getDimension(R.dimen.top_action_bar_height)).toInt()
            requestLayout()
        }

        if (!addChildView) return

        // Maps each laid-out item to its view for the listener pass at the end; keys follow
        // TopBarItem equality, so an equal item overwrites the earlier view.
        val rsMap = HashMap<TopBarItem, View>()
        val leftTopBar = navigate.top_bar?.left


        // Chains the left views: the first aligns to parent start and each next goes END_OF the
        // one before. leftLastViewId ends as the rightmost left view, which the middle wrapper is
        // anchored to.
        var previewSiblingViewId = 0
        var leftLastViewId = 0
        leftTopBar?.forEach {

            // Items whose generated pair has no view are skipped entirely and leave the chain and
            // ids unchanged.
            it.generateView(context,false)?.takeIf { it.first != null }?.run {

                val view = first!!
                leftLastViewId = view.id
                view.contentDescription = it.content
                val lp = generateLp(context, false)
                // Only positive ids continue the chain. With ids 5 then 7, view 5 sits at the
                // start and view 7 goes END_OF 5. An id of 0 or -1 would restart at the parent
                // start.
                if (previewSiblingViewId > 0) {
                    lp.addRule(RelativeLayout.END_OF, previewSiblingViewId)
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                }
                lp.addRule(RelativeLayout.CENTER_VERTICAL)

                // Image icons get a width equal to the bar height.
                if (it.isImageIcon()) {
                    lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                }
                previewSiblingViewId = view.id

                rsMap[it] = view
                // valueOf needs second.type to name a TopBarControlType constant; a null type
                // becomes "" and matches none. Integral views get dimen20 margins on both sides.
                if (TopBarControlType.integral == TopBarControlType.valueOf(second.type ?: "")){
                    integralMod.add(IntegralMod(view,second))
                    val margin = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                    lp.setMargins(margin,0, margin ,0)
                }

                container?.addView(view, lp)
            }
        }

        // Mirrors the left side. The first right item aligns to the parent end and each next goes
        // START_OF the previous one, so the list runs right to left.
        val rightTopBar = navigate.top_bar?.right
        previewSiblingViewId = 0
        // Ends holding the last processed right item, which is the leftmost right view that the
        // middle wrapper stops at.
        var rightFirstViewId = 0
        rightTopBar?.forEach {

            it.generateView(context,false)?.takeIf { it.first != null }?.run {

                val view = first!!
                rightFirstViewId = view.id

                view.contentDescription = it.content
                val lp = generateLp(context, false)
                if (previewSiblingViewId > 0) {
                    lp.addRule(RelativeLayout.START_OF, previewSiblingViewId)
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
                lp.addRule(RelativeLayout.CENTER_VERTICAL)

                if (it.isImageIcon()) {
                    lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                }

                previewSiblingViewId = view.id;

                rsMap[it] = view
                if (TopBarControlType.integral == TopBarControlType.valueOf(second.type ?: "")){
                    integralMod.add(IntegralMod(view,second))
                    val margin = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                    lp.setMargins(margin,0, margin, 0)
                }

                container?.addView(view, lp)
            }
        }


        navigate.top_bar?.middle?.forEachIndexed { index, it ->

            if (index != 0) return@forEachIndexed

            // only the first middle item is shown, centered between the left and right items
            val container = RelativeLayout(context)
            // The wrapper spans from the last left view, or the parent start, to the leftmost
            // right view, or the parent end. It is added even when the middle item yields no view.
            container.gravity = Gravity.CENTER

            val lp = generateLp(context, false)
            if (leftLastViewId > 0) {
                lp.addRule(RelativeLayout.END_OF, leftLastViewId)
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
            }

            if (rightFirstViewId > 0) {
                lp.addRule(RelativeLayout.START_OF, rightFirstViewId)
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            this.container?.addView(container, lp)

            // The middle view fills the wrapper's width unless it is an image icon, which takes
            // the bar height. A search box keeps full width with a dimen28 height.
            it.generateView(context,true)?.takeIf { it.first != null }?.run {

                val view = first!!

                view.contentDescription = it.content
                val lp = generateLp(context, false)
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT

                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                rsMap[it] = view

                if (it.isImageIcon()) {
                    lp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                }else if ( it.isSearchBox() )
                    lp.height =
                        context.resources.getDimensionPixelOffset(R.dimen.dimen28)
                if (TopBarControlType.integral == TopBarControlType.valueOf(second.type ?: "")){
                    integralMod.add(IntegralMod(view,second))
                    val margin = context.resources.getDimensionPixelSize(R.dimen.dimen20)
                    lp.setMargins(margin,0, margin ,0)
                }

                container.addView(view, lp)

            }


        }


        // Only the first bottom item is used. Its type is forced to searchBox, so the listener
        // pass below gives it a SearchClickListener.
        navigate.top_bar?.bottom?.forEachIndexed { index, item ->
            if(index != 0) return@forEachIndexed
            item.type = TopBarControlType.searchBox.name
            // takeIf { true } keeps any non-null view, so the only filter is
            // generateBottomSearchBox returning null.
            item.generateBottomSearchBox(context)?.takeIf { true }?.run {

                val view = this
                val btnId = view.id
                view.contentDescription = item.content
                // Full width under the row, with dimen10 side margins and a dimen8 bottom margin;
                // that dimen8 is also added to the bar height below.
                val lp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp.marginStart = resources.getDimension(R.dimen.dimen10).toInt()
                lp.marginEnd = resources.getDimension(R.dimen.dimen10).toInt()
                lp.bottomMargin = resources.getDimension(R.dimen.dimen8).toInt()

                rsMap[item] = view

                container?.addView(view, lp)

                view.id
                Log.d("HqySbToolBar","HqySbToolBar height =${this@HqySbToolBar.layoutParams.height} searchbox H:${view.height}")
                // Grows the bar by dimen30 + dimen8 so the box fits under the top row; the two
                // floats are summed before truncation.
                this@HqySbToolBar.layoutParams.height += (view.resources.getDimension(R.dimen.dimen30)+view.resources.getDimension(R.dimen.dimen8)).toInt()
                this@HqySbToolBar.requestLayout()
                Log.d("HqySbToolBar","HqySbToolBar reset height =${this@HqySbToolBar.layoutParams.height}  searchbox H:${view.height}")
            }
        }
        // valueOf needs each item's type to name a constant; bottom items always pass as
        // searchBox.
        rsMap.forEach {
            when (TopBarControlType.valueOf(it.key.type)) {
                // When the context implements App22MenuInfo, a local broadcast asks the host to
                // open a side menu. The right-member check runs second, so it wins over left; with
                // neither, the action stays ACTION_SYNC.
                TopBarControlType.member -> {
                    it.value.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if(context is App22MenuInfo){
                                val intent = Intent()
                                intent.action = Intent.ACTION_SYNC
                                if((context as App22MenuInfo).containLeftMember!=null){
                                    intent.action = "OpenLeftMenu";
                                }
                                if((context as App22MenuInfo).containRightMember!=null){
                                    intent.action = "OpenRightMenu";
                                }
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            }else{

                                // Outside a menu host, a logged-out user in a tenant where isParty
                                // holds goes to invokeLightTower through reflection. Everyone else
                                // opens the user center activity by class name.
                                val loginUtils = Reflect.on("com.fenralia.app.newsmodule.utils.LoginUtils")

                                val info = UserInfo.getUserInfo(context)

                                if(!info.isLogin && JiNanTenant.isParty(context)){
                                    loginUtils.callBest("invokeLightTower", context)
                                }else{
                                    val intent1 = Intent()
                                    intent1.setClassName(context, "com.fenralia.app.appfactory.activity.UserCeneterHomeActivity")
                                    context.startActivity(intent1)
                                }
                            }
                        }
                    })
                }
                TopBarControlType.qrCode -> {
                    it.value.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Starts the scanner through the nav2 startActivity extension, which
                            // takes a class name.
                            context.startActivity("com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture")
                        }
                    })
                }
                // Only image views in an App22MenuInfo context get a listener. The broadcast
                // follows the same right-over-left rule as member.
                TopBarControlType.navigate -> {
                    if(it.value is ImageView){
                        if(context is App22MenuInfo) {
                            it.value.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_SYNC
                                    if((context as App22MenuInfo).containLeftNavigate!=null){
                                        intent.action = "OpenLeftMenu";
                                    }
                                    if((context as App22MenuInfo).containRightNavigate!=null){
                                        intent.action = "OpenRightMenu";
                                    }
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                }
                            })
                        }
                    }
                }
                // Both search types share one listener, which receives the item, this toolbar and
                // the fragment.
                TopBarControlType.searchBox, TopBarControlType.searchBtn -> {
                    it.value.setOnClickListener(SearchClickListener(it.key, this,
                        fragment))
                }
                TopBarControlType.voiceHelper -> {
                    it.value.setOnClickListener(VoiceHelperClickListener(it.key, this,
                        fragment))
                }
                else -> {
                    // Other types map their click string to TopBarControlClickType. If the string
                    // names no constant, the exception is swallowed and the view gets no listener.
                    try {
                        val type = TopBarControlClickType.valueOf(it.key.click)
                        it.value.setOnClickListener(TopBarActionClickListener(type, it.key, it.value, this,
                            fragment))
                    } catch (ex: Exception) {
                    }

                }


            }

        }

    }

    /**
     * When logged in, one request is sent per integral view. A click of normal_integral maps to 1,
     * study_integral to 2, and anything else to 3. Logged out, each view shows the dash
     * placeholder. Every integral view must be a TextView.
     */
    fun getIntegral(){
        if (UserInfo.isLogin(context)){
            val userInfo = UserInfo.getUserInfo(context)
            integralMod.forEach {
                val type = when(it.bar.click){
                    "normal_integral" -> 1
                    "study_integral"  -> 2
                    else -> 3
                }
                getPoint(userInfo,type,it.view as TextView)
            }
        }else{
            integralMod.forEach {
                (it.view as TextView).text = "积分:—"
            }
        }
    }

    /**
     * Resets every integral view to the placeholder, whatever the login state.
     */
    fun clearnIntegral(){
        integralMod.forEach {
            (it.view as TextView).text = "积分:—"
        }
    }

    /**
     * Asynchronous. Only a successful reply with state true changes the text, showing
     * data.integral or 0 through optInt when the field is missing. otherData and Failure leave the
     * current text as it is.
     */
    private fun getPoint(info: UserInfo, type: Int ,view : TextView){

        DataInvokeUtil.member_integral(info.token, info.userid, type, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                result.run {
                    if (state) {
                        val integer = orginData.optJSONObject("data").optInt("integral")
                        view.text = "积分:${integer}"
                    }
                }
            }

            override fun otherData(string: String) {
            }

            override fun Failure(result: Any) {
            }

        }, BaseMessageReciver())
    }
}
