/*
 * Base fragment for navigation pages. It builds each page's view from the creation bundle: a
 * top-level or second-level layout, an optional toolbar, and the content layout from layoutResID.
 * The content is then padded below the status bar and toolbar. The toolbar may not be measured yet
 * when the view is built, so one-shot pre-draw listeners redo the padding and the top background
 * height once it has a height. The fragment listens on EventBus from onCreateView until onDestroy,
 * for login changes and sticky AFP ad results. choosed() starts the ad request and the delayed
 * ambush trigger. Scroller flags form a bitmask, and every change is pushed to all registered
 * listeners as the whole current mask.
 */
package com.fenralia.app.nav2.fragment

import android.app.Activity
import android.database.Observable
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.interactsdk.utils.InteractTAG
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.AfpCatalogEventResult
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.eventbus.utils.NavigateAdUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.IInteractTrigger
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class HqyNavFragment : BaseFragment(), INaviateState, Handler.Callback,
    IListItemScroller,
    IScrollerRangeChangeObserver {

    /**
     * Holds the IScrollerRangeChangeListener instances. Each flag change sends the full
     * scrollerFlags value to all of them.
     */
    @JvmField
    val scrollRangeChangeObservable = ScrollRangeChangeObservable()
    open var nid: String? = null
    /**
     * Shown in the view's contentDescription in onViewCreated.
     */
    @JvmField
    var navigateIndex = 0

    var top_back_ground: ImageView? = null
    /**
     * Set to true by choosed() and back to false by unChosoed().
     */
    @JvmField
    var hadChoosed = false
    open var navigate: Navigate? = null
    /**
     * Restored in onCreate from the SaveArgs key and written back in onSaveInstanceState only when
     * non-null, so it carries over through repeated recreation.
     */
    @JvmField
    var saveInstanceArguments: Bundle? = null
    @JvmField
    val SaveArgs = "SaveArgs"

    /**
     * Runs on the main looper with this fragment as its callback. Because handleMessage returns
     * false, it is used here only for postDelayed runnables.
     */
    protected var handler: Handler = Handler(Looper.getMainLooper(), this)

    var toolbar: HqySbToolBar? = null
    /**
     * Set to !showToolBar only when a Navigate exists. When true, the toolbar stub is still
     * inflated, and onViewCreated pushes the content below the status bar.
     */
    var when_toolbar_noshow = false

    /**
     * True when navigate.is_top_bar > 0 and the category is not "13".
     */
    var showToolBar = false
    @JvmField
    var floatButtonGroup: FloatButtonGroup? = null
    /**
     * The root of the subclass content inflated into the navigateContentView stub. It is null if
     * that root is not a ViewGroup.
     */
    var realyContentView: ViewGroup? = null

    /**
     * Replaces the whole mask with flag. Infix and/or share precedence and run left to right, so
     * the old bits are cleared first. For example, mask 0b110 with flag 0b001 gives 0b001, and
     * listeners are notified. An unchanged mask sends no notification.
     */
    protected fun setScrollerFlag(flag: Int) {
        if (scrollerFlags == flag) return
        scrollerFlags = scrollerFlags and 0 or flag
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * Returns early if any bit of flag is already set. For example, mask 0b01 with flag 0b11 stays
     * 0b01. Otherwise the bits are ORed in and listeners are notified.
     */
    protected fun addScrollerFlag(flag: Int) {
        if (hasScrollerFlag(flag)) return
        scrollerFlags = scrollerFlags or flag
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * Clears only the given bits. For example, 0b111 minus 0b010 gives 0b101. Listeners are
     * notified only when the mask actually changes.
     */
    protected fun removeScrollerFlag(flag: Int) {
        val old = scrollerFlags
        val now = old and flag.inv()
        if (now == old) return
        scrollerFlags = now
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * True when any bit of flag is set in the mask. A flag of 0 always gives false.
     */
    protected fun hasScrollerFlag(flag: Int): Boolean {
        return scrollerFlags and flag != 0
    }

    init {
        Log.w(TAG, javaClass.simpleName + "init")
    }

    /**
     * Returns the measured height of the toolbar's container. It returns 0 when the toolbar or
     * container is missing, or before the first layout. Callers treat 0 as "not measured yet" and
     * defer work to a pre-draw listener.
     */
    fun getToolbarLayoutHeight(): Int {
        if (toolbar == null) {
            Log.d(TAG, "toolbar is null ")
            return 0
        }

        if (toolbar?.container == null) {
            Log.d(TAG, "toolbar container is null ")
            return 0
        }

        return toolbar?.container?.height ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Only the SaveArgs bundle is taken from saved state here. onCreateView rebuilds
            // navigate from the full saved bundle.
            saveInstanceArguments = it.getBundle(SaveArgs)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags the view with this fragment under topLevelNav, so code holding only the view can
        // reach the fragment.
        view.setTag(R.id.topLevelNav, this)
        getView()?.contentDescription = "index:$navigateIndex+  ${javaClass.simpleName}${
            Calendar.getInstance().time
        }"

        // Pages whose root fragment is an ISecondFragment get a transparent background so the
        // parent's background shows through. All other pages get white.
        when (rootFragment) {
            is ISecondFragment -> {
                mRootView?.setBackgroundColor(Color.TRANSPARENT)
            }
            else ->
                mRootView?.setBackgroundColor(Color.WHITE)
        }

        // Must be looked up before resetTopBackGroundHeight, which sizes this view.
        top_back_ground = view.findViewById(R.id.top_back_ground)

        resetTopBackGroundHeight()

        // When the toolbar is hidden, the content would sit under the status bar, so it gets a top
        // margin equal to the status bar height. This only applies when its layout params support
        // margins.
        if (when_toolbar_noshow && needSetRealContentMargin()) {
            realyContentView?.let { container ->
                container.setBackgroundColor(Color.WHITE)

                if (Build.VERSION.SDK_INT >= 19) {
                    val statusBarHeight =
                        ViewUtils.getStatusBarHeight(view.context.resources)
                    val marginLayoutParams =
                        (container.layoutParams as? ViewGroup.MarginLayoutParams)
                    if (marginLayoutParams != null) {
                        marginLayoutParams.topMargin = statusBarHeight
                        container.requestLayout()
                    }
                }
            }
        }

    }

    /**
     * Type "1" paints a solid parsed color and pads the view by the status bar height. Any other
     * type loads navBarBackground.img through GlideUtils. Both set the height to status bar plus
     * toolbar height, for example 24 + 48 = 72 px. A bad color string is caught, and in that case
     * the sizing after it is skipped.
     */
    open fun setTopBackground(navBarBackground: NavBarBackground) {
        if (navBarBackground.type == "1") {
            try {
                top_back_ground?.setBackgroundColor(Color.parseColor(navBarBackground.color))

                if (Build.VERSION.SDK_INT >= 19) {
                    // Requires mRootView, so this only works after onCreateView has run.
                    val statusBarHeight = ViewUtils.getStatusBarHeight(mRootView!!.context.resources)
                    top_back_ground?.setPaddingRelative(0, statusBarHeight, 0, 0)
                    val backHeight = statusBarHeight + getToolbarLayoutHeight()
                    top_back_ground?.layoutParams?.height = backHeight
                    top_back_ground?.requestLayout()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                val backHeight =
                    (ViewUtils.getStatusBarHeight(mRootView!!.context.resources) + getToolbarLayoutHeight())
                top_back_ground?.layoutParams?.height = backHeight
                top_back_ground?.requestLayout()
            }
            GlideUtils.loadUrl(navBarBackground.img, top_back_ground)
        }
    }

    /**
     * Does nothing when there is no navigate or no top_background. It is called again from the
     * toolbar's pre-draw listener once the toolbar height is known.
     */
    fun resetTopBackGroundHeight() {
        val top_background = navigate?.top_background
        if (top_background != null) {
            setTopBackground(top_background)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // The guard matters because onCreateView runs again on every view recreation, while the
        // subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // A recreated fragment reads the saved state bundle with the original arguments merged
        // over it, so navigate is rebuilt from the arguments.
        if (savedInstanceState != null) {
            createBundle = Bundle(savedInstanceState)
            arguments?.let { createBundle.putAll(it) }
        } else if (fragmentArguments != null) {
            // Used only when there is no saved state. If both are null, createBundle keeps its
            // current value.
            createBundle = fragmentArguments
        }

        // A missing navigate keeps the second-level layout, and no toolbar is shown.
        navigate = createBundle?.getParcelable("navigate")

        var layout: Int
        layout = R.layout._newnavbasefragment_secondlevel

        if (navigate != null) {
            layout = R.layout._newnavbasefragment_toplevel
            showToolBar = navigate!!.is_top_bar > 0

            // Category "13" hides the toolbar but still sets when_toolbar_noshow, so the stub is
            // inflated and the ids exist.
            if ("13" == navigate?.category) {
                showToolBar = false
            }

            when_toolbar_noshow = !showToolBar
        }

        mRootView = inflater.inflate(layout, null) as ViewGroup
        if (showToolBar || when_toolbar_noshow) {//第三层栏目有些不显示toolbar 但是需要添加相同的id
            // After inflate, setting the ViewStub's visibility applies to the inflated toolbar.
            // That is how the hidden case is collapsed further down.
            var toolbarViewStub = mRootView!!.findViewById<ViewStub>(R.id.toolbarStub)
            if (toolbarViewStub != null)
                toolbarViewStub.inflate()

            toolbar = mRootView!!.findViewById(R.id.mediacloudapp_toolbar)
            // Before the first layout the height is 0. This listener runs once when the toolbar is
            // about to draw, recomputes the content padding and background height, and then
            // removes itself.
            if (getToolbarLayoutHeight() == 0 && showToolBar) {
                toolbar?.viewTreeObserver?.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        setRelayContentViewPadding()
                        resetTopBackGroundHeight()
                        toolbar?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }

            if (!showToolBar && toolbarViewStub != null) {
                toolbarViewStub.visibility = View.GONE
            }

            if (navigate != null) {
                // The third argument tells the toolbar whether it is actually shown.
                toolbar?.update(navigate!!, this, !when_toolbar_noshow)
                Log.d(TAG, "MMP toolbarLayoutHeight " + getToolbarLayoutHeight())
            }
        }

        /*该类型栏目不显示topbar*/
        if ("13" == navigate?.category) {
            // Category "13" also hides the toolbar background container and the toolbar itself.
            toolBarBgContainer = mRootView!!.findViewById(R.id.toolBarBgContainer)
            toolBarBgContainer?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        var navigateContentView = mRootView!!.findViewById<ViewStub>(R.id.navigateContentView)
        // The content layout comes from layoutResID. The stub is replaced by the inflated view.
        navigateContentView.layoutResource = layoutResID
        realyContentView = navigateContentView.inflate() as? ViewGroup
        realyContentView?.setBackgroundColor(Color.TRANSPARENT)

        if (showToolBar) {
            setRelayContentViewPadding()
        }
        return mRootView
    }

    var toolBarBgContainer: ViewGroup? = null

    /**
     * Sets the content's top padding to status bar plus toolbar height on API 19+, or to the
     * toolbar height alone below that. For example, 24 + 56 = 80 px. While the toolbar height is
     * still 0, each call adds another self-removing pre-draw listener that calls this again.
     */
    protected open fun setRelayContentViewPadding() {
        realyContentView?.let { container ->
            container.setBackgroundColor(Color.TRANSPARENT)

            if (getToolbarLayoutHeight() == 0 && showToolBar) {
                toolbar?.viewTreeObserver?.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        setRelayContentViewPadding()
                        toolbar?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }

            if (showToolBar) {
                if (Build.VERSION.SDK_INT >= 19) {
                    val statusBarHeight =
                        ViewUtils.getStatusBarHeight(container.context.resources)

                    // Requires toolbar.container to exist whenever showToolBar is true.
                    container.setPaddingRelative(
                        container.paddingStart,
                        statusBarHeight + toolbar?.container!!.height,
                        container.paddingEnd,
                        container.paddingBottom
                    )

                    Log.d(
                        TAG,
                        "SecondNav 2左：${container.paddingStart} 上:${container.paddingTop} 右:${container.paddingEnd} 下${container.paddingBottom}  toolbarLayoutHeight: ${getToolbarLayoutHeight()}"
                    )
                } else {
                    container.setPaddingRelative(
                        container.paddingStart,
                        toolbar?.container!!.height,
                        container.paddingEnd,
                        container.paddingBottom
                    )

                    Log.d(
                        TAG,
                        "SecondNav 1左：${container.paddingStart} 上:${container.paddingTop} 右:${container.paddingEnd} 下${container.paddingBottom}"
                    )
                }
            }
        }
    }

    /**
     * Subclasses return false to skip the status-bar margin applied in onViewCreated when the
     * toolbar is hidden.
     */
    open fun needSetRealContentMargin(): Boolean {
        return true
    }

    /**
     * Creates the float button group once and attaches it once to mRootView at the bottom end. The
     * bottom margin is dimen50 + dime_twenty and the end margin is dime_twenty. Every call passes
     * the new data to it. Nothing happens if the activity is missing or destroyed.
     */
    protected fun initFloatWin(data: JSONObject?) {
        if (activity == null) {
            return
        }
        val activity = activity
        if (activity != null && activity.isDestroyed) {
            return
        }
        if (null == floatButtonGroup) {
            floatButtonGroup = FloatButtonGroup(activity)
        }
        if (null == floatButtonGroup!!.parent) {
            val r = activity!!.resources
            val margin = r.getDimensionPixelSize(R.dimen.dime_twenty)
            val height = r.getDimensionPixelSize(R.dimen.dime_60)
            val departmentMarginBottom = r.getDimensionPixelSize(R.dimen.dimen50)
            val rlp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height
            )
            rlp.alignWithParent = true
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END)
            rlp.setMarginEnd(margin)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            rlp.bottomMargin = departmentMarginBottom + margin
            mRootView!!.addView(floatButtonGroup)
            // The RelativeLayout params are set after addView, so they take effect in mRootView's
            // layout.
            floatButtonGroup!!.layoutParams = rlp
        }
        floatButtonGroup!!.setData(data)
    }

    fun hideFloatWin() {
        // Only an attached group is removed, cleared and dropped. The next initFloatWin then
        // builds a fresh one.
        if (null != floatButtonGroup && null != floatButtonGroup!!.parent) {
            (floatButtonGroup!!.parent as ViewGroup).removeView(floatButtonGroup)
            floatButtonGroup!!.clear()
            floatButtonGroup = null
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. It is ignored when no
     * group exists.
     */
    fun setFloatWinVisible(visible: Int) {
        if (floatButtonGroup != null) {
            floatButtonGroup!!.visibility = visible
        }
    }

    fun haveFloat(): Boolean {
        // Requires both a group and its componentItem.
        return floatButtonGroup != null && floatButtonGroup!!.componentItem != null
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * Pairs with the registration in onCreateView. Unregistering here rather than in onDestroyView
     * keeps events flowing across view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Detaches the inflated root from its parent before the view is torn down.
        if (null != mRootView?.parent) {
            (mRootView?.parent as ViewGroup).removeView(mRootView)
        }
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Forwards the bundle restored in onCreate, so it survives the next recreation as well.
        if (null != saveInstanceArguments) {
            outState.putBundle(SaveArgs, saveInstanceArguments)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Marks the page as chosen. If the catalog has an AFP position id > 0, it builds a key from
     * catid followed by that id, for example "12" and 3 give "123". It sets that key as the
     * current nav and requests ad data. It then clears the activity's last interact action right
     * away. After 500 ms it clears it again and triggers the ambush action if the catalog has a
     * non-empty ambush list.
     */
    override fun choosed() {
        hadChoosed = true
        val parcelable = fragmentArguments?.getParcelable<CatalogItem>("catalog")

        if (null != parcelable && null != parcelable.getAfpAdCatalog() && parcelable.getAfpAdCatalog().getPosition_id() > 0) {
            // The leading "" forces string concatenation rather than numeric addition.
            val catid: String = "" + parcelable.getCatid() + parcelable.getAfpAdCatalog()
                .getPosition_id()
            NavigateAdUtils.getInstance().setCurrentNav(catid)
            NavigateAdUtils.getInstance().getAfpData(parcelable, catid)
            Log.w(TAG, "choosed:$parcelable")
        }

        Log.w(InteractTAG.TAG, "triggerAmbushAction")
        var haveAmbush = false

        if (parcelable != null && parcelable.getAmbushArrayList() != null && parcelable.getAmbushArrayList().size > 0) {
            haveAmbush = true
        }

        if (activity != null && activity is IInteractTrigger) {
            val trigger = activity as IInteractTrigger?
            trigger?.clearLastAction()
        }
        var finalHaveAmbush = haveAmbush
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The activity is checked again because the fragment may have been detached during
                // the 500 ms delay.
                if (activity != null && activity is IInteractTrigger) {
                    val trigger = activity as IInteractTrigger?
                    trigger?.clearLastAction()

                    if (finalHaveAmbush && trigger != null) {
                        trigger.triggerAmbushAction(fragmentArguments)
                    }
                }
            }
        }, 500)
    }

    /**
     * Runs on the main thread. After any login event, a user who is not logged in has the toolbar
     * integral cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onResultOrResumeHandlea(loginEvent: LoginEvent) {
        if (activity == null) {
            return
        }

        if (!UserInfo.isLogin(activity)) {
            toolbar?.clearnIntegral()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the toolbar integral each time the page resumes.
        toolbar?.getIntegral()
    }

    override fun unChosoed() {
        Log.w(TAG, "unChosoed")
        hadChoosed = false
    }

    /**
     *  收到 afp 广告结果后，若属于当前栏目且尚未展示过，则弹出广告
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) //在ui线程执行
    fun showAdDialog(result: AfpCatalogEventResult) {
        // The sticky subscription means a result posted before registration is delivered on
        // register. A dialog is shown only when four things hold: this page's key matches the
        // current nav, the key matches the result type, the key has not been shown yet, and the
        // result has ads. The key is then recorded as shown. Any exception, such as a missing
        // catalog, is caught and printed.
        try {
            val parcelable = fragmentArguments?.getParcelable<CatalogItem>("catalog")

            val catid = parcelable!!.getCatid() + parcelable.getAfpAdCatalog().getPosition_id()

            val key = NavigateAdUtils.getInstance().current
            val moreThanOne =
                result.getData().getAdResults() != null && result.getData().getAdResults().size > 0

            if (catid == key && key == result.getType() && !NavigateAdUtils.getInstance()
                    .hasShowed(key) && moreThanOne
            ) {
                val run: Runnable = object : Runnable {
                    override fun run() {
                        NavigateAdUtils.getInstance()
                            .showAdDialog(activity as Activity?, result)
                        NavigateAdUtils.getInstance().addShowedNav(key)
                    }
                }

                // With an activity, the dialog runs at once. Otherwise the same runnable is posted
                // 500 ms later.
                if (activity != null) {
                    run.run()
                } else {
                    handler?.postDelayed(run, 500)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pads the view's top by top_action_bar_height, plus the status bar height on API 19+.
     */
    fun appfacFit(it: View) {
        var topLevelTopHeight =
            it.context.resources!!.getDimensionPixelOffset(R.dimen.top_action_bar_height)
        if (Build.VERSION.SDK_INT >= 19) {
            val statusBarHeight = ViewUtils.getStatusBarHeight(it.context.resources)
            it.setPaddingRelative(
                it.paddingStart,
                statusBarHeight + topLevelTopHeight,
                it.paddingEnd,
                it.paddingBottom
            )
        } else {
            it.setPaddingRelative(
                it.paddingStart,
                topLevelTopHeight,
                it.paddingEnd,
                it.paddingBottom
            )
        }
    }

    /**
     * The default does not handle scrolling. dispatchScroller delegates here, so subclasses
     * override this method.
     */
    override fun handleScroller(): Boolean {
        return false
    }

    override fun dispatchScroller(): Boolean {
        return handleScroller()
    }

    override fun registerScrollerRangeChangeListener(listener: IScrollerRangeChangeListener?) {
        // Null is rejected with an exception. A new listener immediately receives the current
        // mask, so it does not have to wait for the next change. A duplicate is not added again
        // but still gets this callback.
        if (listener == null)
            throw RuntimeException("not allow register a null object into ScrollRangeChangeObservable")
        scrollRangeChangeObservable.registerObserver(listener)
        listener.onScrollRangeChange(scrollerFlags)
    }

    override fun unregisterScrollerRangeChangeListener(listener: IScrollerRangeChangeListener?) {
        // Null or unregistered listeners are ignored by the overridden unregisterObserver.
        scrollRangeChangeObservable.unregisterObserver(listener)
    }

    /**
     * Declared as an inner class so it can read this fragment's scrollerFlags. The overrides skip
     * null, duplicate or unknown observers, where the base android.database.Observable would
     * throw.
     */
    inner class ScrollRangeChangeObservable :
        Observable<IScrollerRangeChangeListener>() {

        fun notifyScrollRangeChange() {
            for (l in mObservers) {
                l.onScrollRangeChange(scrollerFlags)
            }
        }

        override fun unregisterObserver(observer: IScrollerRangeChangeListener?) {
            if (observer != null && mObservers.contains(observer))
                super.unregisterObserver(observer)
        }

        override fun registerObserver(observer: IScrollerRangeChangeListener?) {
            if (observer != null && !mObservers.contains(observer))
                super.registerObserver(observer)
        }
    }

    /**
     * Starts at 0, meaning no flags are set. It changes only through the set, add and remove
     * methods above.
     */
    private var scrollerFlags = 0b0

    /**
     * True only when the first component's widget is 999926. A null or empty list gives false.
     */
    protected fun needRemoveSelfBanner(componentItems: List<ComponentItem>?): Boolean {
        var needRemoveSelfBanner = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val head = componentItems[0]
            if (head != null && head.widget == 999926) {
                needRemoveSelfBanner = true
            }
        }

        return needRemoveSelfBanner
    }

    /**
     * True only when the first component's widget is 999931. A null or empty list gives false.
     */
    fun needAddComponent31(componentItems: List<ComponentItem>?): Boolean {
        var needAdd31 = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val head = componentItems[0]
            if (head != null && head.widget == 999931) {
                needAdd31 = true
            }
        }

        return needAdd31
    }

    /**
     * True only when the first component's widget is 999936. A null or empty list gives false.
     */
    fun needAddComponent36(componentItems: List<ComponentItem>?): Boolean {
        var needAdd36 = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val head = componentItems[0]
            if (head != null && head.widget == 999936) {
                needAdd36 = true
            }
        }
        return needAdd36
    }

    /**
     * Chooses a background color for the refresh layout, then sets the header text to white on any
     * non-white background and black on white. Pages with special_effect 1 or 2 are left
     * untouched. The color source depends on the root and parent fragment classes and the navigate
     * settings. Any parse failure falls back to white. For a NavigateActivity page in the darkGray
     * case, the server config color overrides the result.
     */
    fun setRefreshLayoutColor(refreshLayout: XSmartRefreshLayout?, navigate: Navigate?) {
        if (refreshLayout == null || navigate == null) {
            return
        }

        val special_effect = navigate?.special_effect
        if (special_effect == 1 || special_effect == 2) {
            return
        }

        var headTextColor: Int = Color.BLACK
        var bgColor: Int = Color.WHITE
        var darkGray = false

        if ((rootFragment.javaClass.simpleName == "SecondNav" || rootFragment.javaClass.simpleName == "NestedNav")) {
            //普通
            if (parentFragment?.javaClass?.simpleName == "HammerNavigateSub") {
                try {
                    val hammer_navigate = navigate.three_navigate?.background_color
                    bgColor = Color.parseColor(hammer_navigate)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bgColor = Color.WHITE
                }
            } else {
                // darkGray is set only when this fragment manager holds exactly one fragment.
                darkGray = fragmentManager?.fragments?.size == 1
                try {
                    // secondNavOnToolBar chooses between the top_background color and the
                    // second_navigate style settings.
                    val navBackground = navigate.secondNavOnToolBar()
                    if (navBackground) {
                        //非普通
                        val top_background = navigate?.top_background
                        if (top_background?.type == "1") {
                            try {
                                bgColor = Color.parseColor(top_background?.color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                bgColor = Color.WHITE
                            }
                        } else {
                            bgColor = Color.WHITE
                        }
                    } else {
                        val snav = navigate?.second_navigate
                        if (snav != null && snav.style == 1) {
                            val backgroundBean = snav.navigate_show_backgroud
                            // Style 1 with type 1 uses the app's main color. Other types parse the
                            // bean's own color.
                            if (backgroundBean.type == 1) {
                                val instance: AppFactoryGlobalConfig.ServerAppConfigInfo =
                                    AppFactoryGlobalConfig.getAppServerConfigInfo(refreshLayout.context)
                                val backgroundColor = instance.mainColor
                                bgColor = backgroundColor
                            } else {
                                bgColor = Color.parseColor(backgroundBean.color)
                            }
                        } else {
                            bgColor = Color.WHITE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    bgColor = Color.WHITE
                }
            }
        } else {

            val top_background = navigate?.top_background
            // Roots other than SecondNav and NestedNav always allow the NavigateActivity override
            // below.
            darkGray = true
            if (top_background?.type == "1") {
                try {
                    bgColor = Color.parseColor(top_background?.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bgColor = Color.WHITE
                }
            } else {
                bgColor = Color.WHITE
            }
        }

        if (darkGray && activity?.javaClass?.simpleName == "NavigateActivity") {
            val serverConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
            val customDetailNavigateBgColor = serverConfigInfo.customDetailNavigateBgColor
            // The custom color is used only when it begins with "#" and parses; otherwise the app
            // main color applies.
            if (customDetailNavigateBgColor != null && customDetailNavigateBgColor.startsWith("#")) {
                bgColor = try { Color.parseColor(customDetailNavigateBgColor) } catch (e: IllegalArgumentException) { serverConfigInfo.mainColor }
            } else {
                bgColor = serverConfigInfo.mainColor
            }
        }

        //判断字体的颜色
        headTextColor = if (bgColor != Color.WHITE) {
            Color.WHITE
        } else {
            Color.BLACK
        }

        // Sets the footer's maximum drag rate to 1.0 before the colors are applied.
        refreshLayout.setFooterMaxDragRate(1.0f)
        refreshLayout.setBackgroundColor(bgColor)
        refreshLayout.setHeaderBackgroundColor(bgColor)
        refreshLayout.setHeaderTextColor(headTextColor)
    }

}

/**
 * Whether scroller flags (as passed to IScrollerRangeChangeListener) hold the given flag bit(s);
 * flag 0 asks whether no flag is set.
 */
fun hasFlag(flags: Int, flag: Int): Boolean = if (flag == 0) flags == 0 else flags and flag != 0
