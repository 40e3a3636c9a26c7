/*
 * Hosts a second-level tab strip, a MagicIndicator driven by a CommonNavigator, above a ViewPager
 * with one content fragment per catalog item. getArgs loads the catalog list from fragment
 * arguments or the activity intent, and initOther either fetches child catalogs through
 * NavigateDataInvoker or calls success directly. success prepends the navigate's own item, then
 * gogogo and initTableView set up the tab row and the column editor, and setTabLayoutData builds
 * the lazy page adapter through setCatalogItemContentList. The adapter's page list, mShowMenuData
 * and mDataList share page indices. Refresh, scroll-to-top, choose/unchoose, hidden-state and
 * scroll calls are passed on to the current page's fragment.
 */
package com.fenralia.app.fbnavsk

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.fenralia.app.centerStyle
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.adapter.IAdapterTitle
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditColumnView
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.newsmodule.utils.getTableIndicatorGap
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.haveSecondNavigate
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IListItemScrollerParent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.view.XSecondContainer
import com.fenralia.app.view.XViewPager
import java.util.concurrent.atomic.AtomicReference
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

open class SecondNav : HqyNavFragment(), ISecondFragment, DataInvokeCallBack<NavigateListReciver>, ViewPager.OnPageChangeListener,
    EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener, View.OnClickListener, ToolBarActionF5OrTop,
    IListItemScrollerParent, IScrollerRangeChangeListener {
    /**
     * Index of the page shown first after the adapter is built. -1 means unset: setTabLayoutData
     * sets it to the first item whose second_is_home is above 0, and setCatalogItemContentList
     * falls back to 0.
     */
    private var secondHomeIndex : Int = -1

    companion object{
        /**
         * Key for the catalog list in fragment arguments, intent extras and saved state alike.
         */
        @JvmField
        var Catatlogs = "catalogs"
    }

    /**
     * Called by the page registered in choosedIndexNavigate, so only the selected page's scroll
     * range reaches setScrollerFlag.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
         setScrollerFlag(scrollFlag)
    }

    /**
     * If onInterceptScroller is true, handleScroller's result is returned. Otherwise the current
     * page gets first try when it is an IListItemScroller, and super handles it when the page
     * returns false or is not one.
     */
    override fun dispatchScroller(): Boolean {
        var scroller = false
        if (onInterceptScroller()){
            return  handleScroller()
        }
        if (contentFragmentAdapter != null && viewPager!=null&&contentFragmentAdapter!!.count > 0) {
            // Guards getItem against a current index past the adapter's count.
            if (viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                // This adapter's getItem creates the page fragment on demand when its slot is
                // still null.
                val contentFragment = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
                if (contentFragment != null ) {
                    if ( contentFragment is IListItemScroller) {
                        scroller = contentFragment.dispatchScroller()
                    }
                }
            }
        }
        if (!scroller){
            scroller = super.dispatchScroller()
        }
        return scroller
    }



    override fun initOther() {
        super.initOther()

        // The invoker reports back to this fragment, so a fetch ends in success or fault.
        navigateDatInvoker = NavigateDataInvoker(this)
        val activity = navigate
        if (activity != null) {
            // Child catalogs are fetched only when the navigate has a second level and no items
            // came from arguments or the intent. Otherwise tabs are built at once from the
            // existing items. With a null navigate, neither path runs.
            if (activity.haveSecondNavigate()) {
                if (navigateItems == null || navigateItems!!.size <= 0) {
                    navigateDatInvoker?.invokeChildNavigate(
                        activity.id,
                        getActivity()
                    )
                } else {
                    success(null)
                }
            } else {
                success(null)
            }
        }
    }

    //是否为红色风格
    var isRectTabStyle: Boolean = false
    /**
     * Items actually shown as tabs, possibly trimmed to navigate_num; position i matches page i
     * and title i.
     */
    protected var mShowMenuData: ArrayList<CatalogItem>? = null
    var hadChooseZero = false
    private var tabLayoutStub: ViewStub? = null
    /**
     * Title list for the tabs; lateinit, first assigned in setTabLayoutData or onChange, and read
     * by updateChildItemFragment.
     */
    lateinit var mDataList: ArrayList<IAdapterTitle>
    /**
     * Full catalog list from arguments, intent or server; saved in onSaveInstanceState and cleared
     * in onDestroy.
     */
    internal var navigateItems: MutableList<CatalogItem>? = null
    var lastColor = 0
    /**
     * Read from the "navigate" argument in getArgs only while still null; gives the editor its
     * catalog id.
     */
    protected var mNavigate: Navigate? = null
    /**
     * Set to true in gogogo when the tabs get their own row instead of sitting on the toolbar. It
     * controls the row's height, colors, margins and the editor placement.
     */
    var secondTabIsNotOnToolBar: Boolean = false
        private set

    /**
     * The navigate's own catalog item is inserted at index 0, so its page comes first. Its catname
     * is replaced by the navigate's sname when that is non-empty. Example: server catalogs [A, B]
     * become [self, A, B].
     */
    override fun success(secondDatas: NavigateListReciver?) {
        val arg = AppModuleUtils.getNavigateArgs(navigate)
        if (arg != null ) {
            arg.navigate = navigate
        }
        // A server result replaces navigateItems. With no result (a fault, or data already
        // present), the self item is inserted into the existing list instead.
        if (secondDatas?.catalogs != null) {
            if ( arg!= null) {
                if (!TextUtils.isEmpty(arg!!.navigate.sname)) {
                    arg!!.catname = arg!!.navigate.sname
                }
                secondDatas.catalogs.add(0, arg)
            }
            navigateItems= secondDatas.catalogs
        }else if ( navigateItems != null) {
            if (arg != null) {
                if (!TextUtils.isEmpty(arg!!.navigate.sname)) {
                    arg!!.catname = arg!!.navigate.sname
                }
                navigateItems?.add(0, arg)
            }
        }
        gogogo()

    }


    /**
     * On the toolbar the tab views already exist. Otherwise the ViewStub holding the tab row is
     * inflated first; a ViewStub can be inflated only once, so this path runs once per view.
     */
    private fun gogogo() {
        val hNavigate = navigate
        //标记是否在toolbar上显示二级栏目
        if (hNavigate != null && hNavigate.secondNavOnToolBar()) {
            initTableView()
        } else {
            secondTabIsNotOnToolBar = true
            tabLayoutStub?.inflate()
            initTableView()
        }
    }

    /**
     * Returns the second_tablelayout_height dimension only when the tab row is not GONE and sits
     * in its own row, else 0. A single page hides the row (see setCatalogItemContentList), so the
     * height is then 0.
     */
    fun getTableLayoutHeight():Int {
        mRootView?.findViewById<View>(R.id.table_layout)?.let {
            if (it.visibility != View.GONE && secondTabIsNotOnToolBar) {
                return it.context.resources.getDimensionPixelOffset(R.dimen.second_tablelayout_height)
            }
        }
        return 0
    }

    /**
     * Tints the add icon with the selected title color. Skipped for rect style (style 2) and for
     * tabs on the toolbar. secondTabColors must already be set by setTableColor, or the !! throws.
     */
    fun updateEditColor() {
        val rectStyle = navigate?.second_navigate?.style == 2
        if (rectStyle || !secondTabIsNotOnToolBar) return
        expand_Btn?.let {
            val second = secondTabColors!!.second!!
            it.setImageDrawable(Utility.tintDrawable(second,ContextCompat.getDrawable(
                activity!!,
                R.drawable.taps_add_norm
            ))
            )
        }
    }

    /**
     * On a failed fetch the tabs are still built, from whatever navigateItems holds.
     */
    override fun fault(errormsg: Any?) {
        Log.w("APPTAG", "get second navigate error")
        //获取失败的时候，设置展示导航栏
        success(null)
    }

    /**
     * Toggles the column editor. When hidden, it is brought to the front, scrolled to the top,
     * given the shown items and current page, then animated in with edit_nav_show; when shown,
     * closeProcess closes it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.expand_container_taps -> {
                mEditColumnView?.let {
                    if (!it.isShown) {
                        it.bringToFront()
                        it.scroll_view?.scrollTo(0, 0)
                        it.visibility = View.VISIBLE
                        it.setCurrShowData(mShowMenuData)
                        it.currPage(viewPager?.currentItem ?: 0)
                        it.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity, R.anim.edit_nav_show
                            )
                        )
                        it.show()
                    } else {
                        it.closeProcess()
                    }
                }
            }
        }
    }

    internal var mCatalogItemContainer: MagicIndicator? = null
    private var expand_Btn: ImageView? = null
    private var mEditColumnView: EditColumnView? = null
    private var mShowEdit: RelativeLayout? = null
    /**
     * Last page picked in the editor. setCatalogItemContentList resets it to 0.
     */
    var lastSelectIndex = -1
    /**
     * Set by choosed and unChosoed; choosedIndexNavigate does nothing while it is false.
     */
    protected var isChoosed = false
    /**
     * Editor pick: the index is published to SearchNavigateActivity, the pager animates to it and
     * OnPauseBaoliaoViedeoList is posted on EventBus. Any exception is only printed.
     */
    override fun onSelect(index: Int) {
        lastSelectIndex = index
        SearchNavigateActivity.setCatalogId(lastSelectIndex)
        try {
            viewPager?.setCurrentItem(
                lastSelectIndex, true
            )
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds pages from the editor's new item list. Unlike setTabLayoutData, fragments are
     * created eagerly here, and items whose fragment comes back null are left out of list.
     */
    override fun onChange(showData: List<CatalogItem>?) {
        if (showData != null) {
            mShowMenuData?.clear()
            list.clear()
            mShowMenuData?.addAll(showData)
            val mTempList = ArrayList<IAdapterTitle>()
            mShowMenuData?.let { showMenuData ->
                for (c in showMenuData) {

                    val fragment = getViewContentFragment(c)
                    if (fragment != null) {
                        list.add(fragment)
                    }
                }
                mTempList.addAll(showMenuData)
                // Assigns the lateinit title list before setCatalogItemContentList runs, in case
                // setTabLayoutData never set it.
                if (!this::mDataList.isInitialized) {
                    mDataList = mTempList
                }
                // Replaces the adapter, rebinds the indicator and selects the home page before the
                // selection below is applied.
                setCatalogItemContentList(
                    childFragmentManager,
                    list
                )
                contentFragmentAdapter?.titleList = mTempList
                if (lastSelectIndex >= showMenuData.size) {
                    lastSelectIndex = 0
                    viewPager?.currentItem = 0
                } else {
                    viewPager?.currentItem = lastSelectIndex
                }

                // Moves the indicator straight to the chosen index without waiting for a pager
                // callback.
                mCatalogItemContainer?.onPageSelected(
                    lastSelectIndex
                )

                mDataList = mTempList
                // Rebuilds the tab titles for the new list, then the title spacing is applied
                // again.
                commonNavigator.notifyDataSetChanged()
                resetIndicatorPadding()
            }
        }
    }


    var navigateDatInvoker: NavigateDataInvoker? = null
    lateinit var commonNavigator: CommonNavigator

    /**
     * Title spacing comes from a divider drawable between titles, not from padding. Its width is
     * gap minus 2 × dimen1 when gap is larger, else gap. Example: gap 20 px and dimen1 2 px give
     * padding 4 and a 16 × 1 px ALPHA_8 bitmap used only for its width. Rect style with a
     * second_navigate keeps the existing divider.
     */
    fun resetIndicatorPadding() {
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val gap = getTableIndicatorGap(activity!!, this.navigate?.second_navigate)
        val padding = resources.getDimension(R.dimen.dimen1).toInt() * 2
        val barVerticalPar = gap.let {
            if (it > padding) it - padding else it
        }
        val navigate = navigate
        val secondNavigate = navigate?.second_navigate
        val rectTabStyle = navigate?.second_navigate?.style == 2
        if (secondNavigate == null || !rectTabStyle) {
            commonNavigator.titleContainer.dividerDrawable = BitmapDrawable(
                activity!!.resources,
                Bitmap.createBitmap(barVerticalPar, 1, Bitmap.Config.ALPHA_8)
            )
        }
        val second_navigate = navigate?.second_navigate
        if (second_navigate != null) {
            // style_align 1 centres the titles through centerStyle.
            if (second_navigate.style_align == 1) {
                //导航栏居中对齐
                centerStyle(commonNavigator)
            }
        }
    }

    fun initIndicator() {
        // shared with the navigator, which reads whether the rect style is active
        val isRectStyle = AtomicReference<Boolean?>(navigate?.second_navigate?.style == 2)
        val indicatorStyle = navigate?.second_navigate?.style
        // Keeps the previous style, 1 by default, when the navigate gives none.
        this.style = indicatorStyle ?: this.style
        this.commonNavigator = SecondNavNavigator(this, isRectStyle, activity!!)

        commonNavigator.isSkimOver = true
        // Rect style needs the container to be an XSecondContainer; the cast throws for any other
        // MagicIndicator.
        if (isRectStyle.get() == true) {
            (mCatalogItemContainer as XSecondContainer?)?.needClip = true
            initRectStyleIndicator()
        } else {
            initOldStyleIndicator()
        }

        mCatalogItemContainer?.setNavigator(commonNavigator)
        resetIndicatorPadding()
        // Binds the indicator to the pager so page scrolls and selections move the tabs.
        ViewPagerHelper.bind(
            mCatalogItemContainer, viewPager
        )
    }

      /**
       * Indicator line color for non-rect styles, recomputed in setTableColor.
       */
      var lineColor  = Color.WHITE
    var isDefaultColor = true
    /**
     * updateEditColor runs before setTableColor here, so it uses the colors from the previous
     * setTableColor call. refreshColor runs last because it reads the colors setTableColor just
     * stored.
     */
    fun resetDefaultStyle() {
        setTableBottomDivideVisible(true)
        updateEditColor()
        resetTopBackGroundHeight()
        setTableColor()
        refreshColor()
    }

    /**
     * first is the normal title color and second the selected one, as refreshColor applies them.
     */
    var secondTabColors: Pair<Int, Int>? = null
    /**
     * Background of the tab row. Non-rect style in its own row uses the server main color,
     * replaced by the parsed color when navigate_show_backgroud.type is 2. A parse failure keeps
     * the main color, and no background config leaves the row unchanged. Rect style in its own row
     * is white; on the toolbar both styles are transparent. A null navigate changes nothing.
     */
    fun setTableColor(){
        isDefaultColor = true
        lineColor = getIndicatorLineColor(activity!!, navigate?.second_navigate)
        secondTabColors = getTabLayoutStateColor(activity!!, navigate?.second_navigate)
        navigate?.let { nav ->
            if (nav.second_navigate?.style != 2) {
                if (secondTabIsNotOnToolBar) {
                    nav.second_navigate?.navigate_show_backgroud?.let {
                        var bg = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor
                        if (it.type == 2) {
                            try {
                                bg = Color.parseColor(it.color)
                            } catch (e : Exception) {
                                e.printStackTrace()
                            }
                        }
                        mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(bg)
                    }
                } else {
                    mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
                }
            } else if (secondTabIsNotOnToolBar) {
                mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.WHITE)
            } else {
                mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }


    /**
     * Indicator style, replaced in initIndicator by second_navigate.style when present.
     */
    var style = 1
    private fun initRectStyleIndicator() {
        commonNavigator.adapter = SecondNavRectStyleAdapter(this)
    }

    private fun initOldStyleIndicator() {
        commonNavigator.adapter = SecondNavOldStyleAdapter(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout._newfs2rdnavbk
    }

    fun getMCatalogItemContainer(): MagicIndicator? {
        return mCatalogItemContainer
    }

    fun setMCatalogItemContainer(mCatalogItemContainer: MagicIndicator?) {
        this.mCatalogItemContainer = mCatalogItemContainer
    }

    var viewPager: XViewPager ? = null

    /**
     * Tapping the loading view retries the child-catalog fetch unless a load is already running,
     * then shows the loading state.
     */
    override fun initView() {
        loadingView = findViewById(R.id.loadingLayout)
        loadingView?.setBackgroundColor(Color.TRANSPARENT)
        initStateView()
        loadingView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (currentState != TYPE_LOADING) {
                    val navigate: Navigate? = navigate
                    if (navigate != null) {
                        navigateDatInvoker?.invokeChildNavigate(
                            navigate.id,
                            activity
                        )
                    }
                    showStateView(TYPE_LOADING, false)
                }
            }
        })
        viewPager = Utility.findViewById(mRootView, R.id.mContentViewPager) as XViewPager?
        tabLayoutStub = mRootView.findViewById(R.id.tabLayoutStub)
        getArgs()
        setListener()
    }

    /**
     * Pushes the tab row below the status bar and toolbar, e.g. 24 px status bar + 56 px toolbar
     * gives a top margin of 80 px. Applies only when the toolbar shows and the tabs have their own
     * row.
     */
    override fun setRelayContentViewPadding() {
        if (showToolBar && secondTabIsNotOnToolBar) {
            mRootView.findViewById<View>(R.id.table_layout)?.let {
                val params = it!!.layoutParams as? ViewGroup.MarginLayoutParams
                var actionBarHeight = getToolbarLayoutHeight()
                //设置ToolBar布局上边框，布局高度等于statusBar和ToolBar高度
                params?.topMargin = ViewUtils.getStatusBarHeight(it.context.resources) + actionBarHeight

                Log.d(TAG, "actionBarHeight :${actionBarHeight}  topMargin： ${params?.topMargin}")
                it.requestLayout()
            }
        }
        Log.w(TAG, "不重写 交给真实的去设置")
    }

    fun getSecondHomeIndex():Int{
        return secondHomeIndex
    }

    fun setSecondHomeIndex(index:Int){
        secondHomeIndex = index
    }

    /**
     * The source is the full navigateItems when the edit button is GONE (navigateItems must then
     * be non-null). Otherwise it is the editor's showData, or an empty list. A null mShowEdit also
     * takes the editor path.
     */
    protected fun setTabLayoutData() {
        setTableColor()

        val navigateItems = if (mShowEdit?.visibility == View.GONE) {
            this.navigateItems!!
        } else {
            mEditColumnView?.showData ?: ArrayList()
        }
        mShowMenuData = ArrayList()
        navigate?.let {
            // Style 2 keeps only the first navigate_num items when that number is 1..size.
            // Example: 8 items with navigate_num 5 give 5 tabs, while 0 or 9 keep all 8.
            if (it.second_navigate?.style == 2 /*多面导航*/){
                val  t = it.second_navigate?.navigate_num ?: 0
                if (t > 0 && t <= navigateItems.size) {
                    mShowMenuData!!.addAll(navigateItems.subList(0, t))
                    Log.w("APPTAG", "最大显示" + t + " 个导航")
                }else{
                    mShowMenuData!!.addAll(navigateItems)
                }
            } else {
                mShowMenuData!!.addAll(navigateItems)
            }
        } ?: let {
            mShowMenuData!!.addAll(navigateItems)
        }
        // Unless opened from NavigateActivity, each item gets a clone of the parent Navigate with
        // its own names, style, tags, coordinates and politics flags. Each page fragment thus sees
        // per-item settings, and the home index is found only in this branch.
        for (i in mShowMenuData!!.indices) {
            val item = mShowMenuData!![i]
            if (this.navigate != null && !fromNavigateActivity) {
                val newItemNavigateEntity: Navigate = navigate!!.clone() as Navigate
                if (secondHomeIndex == -1 && item.second_is_home>0){
                    secondHomeIndex = i
                }
                if (item.navigate != null) {
                    newItemNavigateEntity.setName(item.navigate.name)
                    newItemNavigateEntity.setSname(item.navigate.sname)
                    newItemNavigateEntity.style = item.navigate.style
                }
                if (item.navigate != null && item.navigate.quanguodangmei_tag != null && !item.navigate.quanguodangmei_tag.isEmpty()) {
                    newItemNavigateEntity.quanguodangmei_tag = item.navigate.quanguodangmei_tag
                }
                if (item.navigate != null && item.navigate.map_lng_lat != null && !item.navigate.map_lng_lat.isEmpty()) {
                    newItemNavigateEntity.map_lng_lat = item.navigate.map_lng_lat
                }

                //每一项导航单独设置是否开启政务类型
                newItemNavigateEntity.politics_type = item.politics_type
                //每一项导航单独设置是否开启政务识别标志
                newItemNavigateEntity.politics_identification = item.politics_identification
                //每一项导航单独设置是否开启政务野蛮标签
                newItemNavigateEntity.politics_class_show = item.politics_class_show
                newItemNavigateEntity.special_effect = item.navigate?.special_effect ?: 0
                //每一项导航单独设置是否开启三级栏目
                newItemNavigateEntity.three_navigate = item.navigate.three_navigate
                item.navigate = newItemNavigateEntity
            }
        }
        // One null slot per shown item; the adapter's getItem fills a slot the first time that
        // page is requested.
        val objects: Array<Fragment?> = arrayOfNulls(mShowMenuData!!.size)
        list.clear()
        list.addAll(objects.asList())
        try {
            // With no items, the adapter and titles are left as they were.
            if (list.size > 0) {
                val mTempList = ArrayList<IAdapterTitle>()
                mTempList.addAll(mShowMenuData!!)
                contentFragmentAdapter?.titleList = mTempList
                mDataList = mTempList
                setCatalogItemContentList(
                    childFragmentManager,
                    list
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
        }
        closeStateView()
        updateEditColor()
        // Needs secondTabColors, set by setTableColor at the start of this method.
        mEditColumnView?.updateCloseDrawableColor(secondTabColors!!.second!!)
        Log.w("APPTAG", "initTabLayout end")
    }

    fun getMEditColumnView(): EditColumnView? {
        return mEditColumnView
    }

    fun setMEditColumnView(mEditColumnView: EditColumnView?) {
        this.mEditColumnView = mEditColumnView
    }

    fun getMShowEdit(): RelativeLayout? {
        return mShowEdit
    }

    fun setMShowEdit(mShowEdit: RelativeLayout?) {
        this.mShowEdit = mShowEdit
    }

    fun getExpand_Btn(): ImageView? {
        return expand_Btn
    }

    fun setExpand_Btn(expand_Btn: ImageView?) {
        this.expand_Btn = expand_Btn
    }

    /**
     * The edit button shows only when the server's otherFunction.navigate_edit is above 0 and the
     * style is not rect. Both branches end in setTabLayoutData, and the visibility set just before
     * decides which list it reads.
     */
    protected fun initTableView() {
        Log.w("APPTAG", "initTabLayout start")
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer)
        mEditColumnView = findViewById(R.id.editcolumnview) as EditColumnView?
        mShowEdit = findViewById(R.id.expand_container_taps) as RelativeLayout?
        val rectStyle = navigate?.second_navigate?.style == 2
        var isShow = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)!!.otherFunction != null
                && AppFactoryGlobalConfig.getAppServerConfigInfo(activity)!!.otherFunction.navigate_edit > 0
        if (isShow && !rectStyle) {
            if (mNavigate != null) {
                mEditColumnView?.setCataLogId(mNavigate!!.id)
            }
            mEditColumnView?.setData(navigateItems)
            mEditColumnView?.setOnChangeListener(this)
            mEditColumnView?.setOnChannelSelectLisener(this)
            mShowEdit?.visibility = View.VISIBLE
            mShowEdit?.setOnClickListener(this)
            expand_Btn = Utility.findViewById(mRootView, R.id.expand_Btn) as ImageView?
            setTabLayoutData()
        } else {
            mShowEdit?.visibility = View.GONE
            setTabLayoutData()
        }
    }

    private var fromNavigateActivity: Boolean = false

    fun getFromNavigateActivity(): Boolean {
        return fromNavigateActivity
    }

    fun setFromNavigateActivity(fromNavigateActivity: Boolean) {
        this.fromNavigateActivity = fromNavigateActivity
    }

    /**
     * Fragment arguments take precedence over the activity intent. The boolean under
     * Intent.ACTION_INSERT sets fromNavigateActivity. Without a list, the single "catalog"
     * parcelable is wrapped in one. A missing one throws, the exception is logged, and
     * navigateItems stays empty.
     */
    protected fun getArgs() {
        try {
            if (getFragmentArguments() != null) {
                navigateItems =
                    getFragmentArguments().getParcelableArrayList(
                        Catatlogs
                    )
                fromNavigateActivity =
                    getFragmentArguments().getBoolean(Intent.ACTION_INSERT, false)
            } else if (getActivity() != null) {
                navigateItems =
                    activity!!.intent.getParcelableArrayListExtra(
                        Catatlogs
                    )
                fromNavigateActivity =
                    activity!!.intent.getBooleanExtra(Intent.ACTION_INSERT, false)
            }
            if (navigateItems == null) {
                navigateItems = ArrayList<CatalogItem>()
                if (getFragmentArguments() != null) {
                    navigateItems!!.add(
                        getFragmentArguments().getParcelable("catalog")!!
                    )
                } else if (getActivity() != null) {
                    navigateItems!!.add(
                        activity!!.intent.getParcelableExtra("catalog")!!
                    )
                }
            }
            if (mNavigate == null) mNavigate = getFragmentArguments().getParcelable("navigate")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
    }

    protected fun setListener() {
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * The index is published to SearchNavigateActivity. Default styling is restored unless
     * cpt26Map holds a fragment for this index. Without an adapter, the method stops before the
     * EventBus post and page selection.
     */
    override fun onPageSelected(index: Int) {
        SearchNavigateActivity.setCatalogId(index)
        if (cpt26Map[index] == null) resetDefaultStyle()
        if (contentFragmentAdapter == null) return
        EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
        choosedIndexNavigate(index)
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
    }

    override fun onPageScrollStateChanged(arg0: Int) {
    }

    /**
     * Only while this fragment is chosen: marks the page at index chosen and all others unchosen.
     * The scroll-range listener is also moved so that only this page reports to
     * onScrollRangeChange.
     */
    protected fun choosedIndexNavigate(index: Int) {
        if (isChoosed) {
            if (contentFragmentAdapter != null) {
                val contentFragment: Fragment = contentFragmentAdapter!!.getItem(index)
                if (contentFragment != null && contentFragment is INaviateState) {
                    contentFragment.choosed()

                    for (fragment in contentFragmentAdapter!!.list) {
                        if (fragment != null && fragment is INaviateState && fragment != contentFragment) {
                            fragment.unChosoed()
                        }
                        if (fragment is IScrollerRangeChangeObserver){
                            if (fragment != contentFragment ){
                                fragment.unregisterScrollerRangeChangeListener(this)
                            }
                        }
                    }
                    if (contentFragment is IScrollerRangeChangeObserver){
                        contentFragment.registerScrollerRangeChangeListener(this)
                    }
                }
            }
        }
    }

    internal var list = ArrayList<Fragment?>()
    fun getViewContentFragment(catalogItem: CatalogItem): Fragment? {
        return AppModuleUtils.getViewContentFragment(activity!!,catalogItem)
    }

    var contentFragmentAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Keyed by page index; onPageSelected and refreshColor check it.
     */
    var cpt26Map = HashMap<Int, Fragment>()

    /**
     * A single page hides the tab row. With more pages the row is shown, and the toolbar-dependent
     * steps follow.
     */
    protected open fun setCatalogItemContentList(
        manager: FragmentManager, list: ArrayList<Fragment?>
    ) {
        if (list.size == 1) {
            mRootView.findViewById<View>(R.id.table_layout)?.visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.table_layout)?.let {
                it.visibility = View.VISIBLE

                // Own row: transparent background, tinted add icon (skipped for style 2), then
                // more_navigate_logo loaded into the same button.
                if (secondTabIsNotOnToolBar) {
                    it.setBackgroundColor(Color.TRANSPARENT)
                    //红色导航不设置字体图标
                    if (navigate?.second_navigate?.style != 2) {
                        expand_Btn?.let {
                            val second = secondTabColors!!.second!!
                            it.setImageDrawable(
                                    Utility.tintDrawable( second, ContextCompat.getDrawable(
                                            activity!!,
                                            R.drawable.taps_add_norm
                                    ))
                            )
                        }
                    }
                    val navLogo = navigate?.more_navigate_logo
                    GlideUtils.loadUrl(navLogo, expand_Btn)

                } else {
                    //如果是工具栏上面，需要把TABLE LAYOUT 放在 编辑按钮控件上面
                    (mEditColumnView?.parent as ViewGroup).removeView(mEditColumnView)
                    mRootView.addView(mEditColumnView)
                    val params = mEditColumnView?.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.topMargin = ViewUtils.getStatusBarHeight(mRootView!!.context.resources)
                    mEditColumnView?.requestLayout()
                }
            }

            // A toolbar height of 0 delays the margin and background work to the toolbar's first
            // pre-draw. The listener removes itself after running once.
            if (getToolbarLayoutHeight() == 0) {//表示toolbar还没有初始化
                toolbar?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        setRelayContentViewPadding()
                        resetTopBackGroundHeight()
                        toolbar?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                })
            } else {
                setRelayContentViewPadding()
                resetTopBackGroundHeight()
            }
        }

        contentFragmentAdapter = object : CatalogContentFragmentAdapter(manager, list) {

            // Creates a page fragment the first time its slot is requested and tells an
            // HqyNavFragment its page index. If creation returns null the slot stays null and the
            // result is left to super.getItem.
            override fun getItem(position: Int): Fragment {
                if (list[position] == null) {
                    val titleEntity = mShowMenuData!![position]
                    val fragment = getViewContentFragment(titleEntity)
                    if (fragment != null) {
                        if (fragment is HqyNavFragment) {
                            fragment.navigateIndex = position
                        }
                        list[position] = fragment
                    }
                }
                return super.getItem(position)
            }
        }
        contentFragmentAdapter?.needDestory = false
        // Resets selection state, keeps one neighbouring page on each side alive and rebinds the
        // indicator to the new adapter.
        lastSelectIndex = 0
        viewPager?.setAdapter(contentFragmentAdapter)
        viewPager?.setOffscreenPageLimit(1)
        initIndicator()
        if (secondHomeIndex == -1) secondHomeIndex = 0

        viewPager?.setCurrentItem(secondHomeIndex)
        // Runs the selection logic for the home page directly, then restores the default style.
        onPageSelected(secondHomeIndex)
        resetDefaultStyle()
    }

    /**
     * Keeps the loading view below the status bar and toolbar after the top background changes.
     */
    override fun setTopBackground(navBarBackground: NavBarBackground) {
        super.setTopBackground(navBarBackground)
        val params = loadingView?.layoutParams as? ViewGroup.MarginLayoutParams
        val barHeight = getToolbarLayoutHeight()
        params?.topMargin = barHeight + ViewUtils.getStatusBarHeight(mRootView!!.context.resources)
        loadingView?.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (navigateItems != null) {
            navigateItems!!.clear()
        }
    }

    /**
     * Copies the items into a new ArrayList, which putParcelableArrayList requires. Nothing is
     * saved when the list is null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val list = ArrayList<CatalogItem>()
        if (navigateItems != null) {
            list.addAll(navigateItems!!)
            outState.putParcelableArrayList(Catatlogs, list)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * When oldFragment is one of this pager's pages, its title is replaced in mDataList,
     * mShowMenuData, the title view and the editor, and the indicator is nudged to that position.
     */
    override fun updateChildItemFragment(
        catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean
    ) {
        if (contentFragmentAdapter != null && contentFragmentAdapter?.list?.contains(oldFragment) == true) {

            val pos = contentFragmentAdapter?.list?.indexOf(oldFragment) ?: -1
            if (pos > -1 && pos < mDataList.size) {
                mDataList[pos] = catalogItem
                if (mShowMenuData != null && pos < mShowMenuData!!.size)
                    if (mShowMenuData!![pos] != null) {
                        mShowMenuData!![pos].catname = catalogItem.catname
                        val pagerTitleView =
                            commonNavigator.getPagerTitleView(pos) as SimplePagerTitleView?
                        pagerTitleView?.text = catalogItem.catname
                        mEditColumnView?.updateChannelItem(catalogItem, pos)
                        mCatalogItemContainer?.onPageScrolled(pos, 0f, 0)
                    }
            }


            // A different id replaces the page fragment, but only once: the first caller sets
            // LBSChooseListener's hadHandle, and later calls skip.
            if (!sameId) { //栏目id相同就不处理了
                if (!LBSChooseListener.getInstance().hadHandle) {
                    LBSChooseListener.getInstance().hadHandle = true
                    //替换LBS城市 ，底层
                    val newItem: Fragment? = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                    if (newItem != null) {
                        if (newItem is HqyNavFragment) {
                            newItem.navigateIndex = pos
                            newItem.hadChoosed = true
                        }
                        contentFragmentAdapter?.setItem(pos, newItem)
                        viewPager?.updateItemFragment(pos, newItem)
                    }
                }
            }
        } else {//如果底层
            // When oldFragment is not a page here, replacement is left to a parent implementing
            // IHammerNavigate4LBS, under the same id and hadHandle rules.
            if (oldFragment.getParentFragment() is IHammerNavigate4LBS) {
                if (!sameId) { //栏目id相同就不处理了
                    //替换LBS城市 ，底层
                    if (!LBSChooseListener.getInstance().hadHandle) {
                        LBSChooseListener.getInstance().hadHandle = true
                        val newItem: Fragment? = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                        if (newItem != null) {
                            (oldFragment.getParentFragment() as IHammerNavigate4LBS).replaceLBSFragment(
                                catalogItem, oldFragment, newItem
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the call to the current page when it implements ToolBarActionF5OrTop.
     */
    override fun f5() {
        if (contentFragmentAdapter != null && viewPager != null&&contentFragmentAdapter!!.count > 0) {
            if (viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val contentFragment = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
                if (contentFragment != null ) {
                    if ( contentFragment is ToolBarActionF5OrTop) {
                        contentFragment!!.f5()
                    }
                }
            }
        }
    }

    /**
     * Same forwarding as f5, for gun.
     */
    override fun gun() {
        if (contentFragmentAdapter != null && viewPager != null&&contentFragmentAdapter!!.count > 0) {
            if (viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val contentFragment = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
                if (contentFragment != null ) {
                    if ( contentFragment is ToolBarActionF5OrTop) {
                        contentFragment!!.gun()
                    }
                }
            }
        }
    }

    fun setTableBottomDivideVisible(v:Boolean) {
    }



    //choosed nav
    override fun choosed() {
        // Records the chosen state that choosedIndexNavigate checks, then forwards to the current
        // page.
        isChoosed = true
        if (contentFragmentAdapter != null && viewPager != null&&contentFragmentAdapter!!.count > 0) {
            if (viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val contentFragment = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
                if (contentFragment != null && contentFragment is INaviateState) {
                    contentFragment!!.choosed()
                }
            }
        }
    }

    override fun unChosoed() {
        // Clears the chosen state so page changes stop calling choosed on children.
        isChoosed = false
        if (contentFragmentAdapter != null && viewPager != null &&contentFragmentAdapter!!.count > 0) {
            if (viewPager!!.currentItem < contentFragmentAdapter!!.count) {
                val contentFragment = contentFragmentAdapter!!.getItem(viewPager!!.currentItem)
                if (contentFragment != null && contentFragment is INaviateState) {
                    contentFragment.unChosoed()
                }
            }
        }
    }

    //是否包含山市评
    //处理子FRagment 隐藏的方法
    var isContainsShanshiping: Boolean = false
    /**
     * Hiding hides every page. Showing reveals only the current page and tells the others they are
     * hidden. Example: with page 1 of 3 current, pages 0 and 2 get true and page 1 gets false.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isContainsShanshiping && hidden) {
            EventBus.getDefault().post(OnVideoPause())
        }
        contentFragmentAdapter?.list?.forEachIndexed { index, o ->
            (o as? Fragment)?.run {
                if (hidden) {
                    onHiddenChanged(hidden)
                } else {
                    if (index == viewPager?.currentItem) {
                        onHiddenChanged(hidden)
                    } else {
                        onHiddenChanged(!hidden)
                    }
                }
            }
        }
    }


    fun getCurrentItemIndex(): Int {
        return viewPager?.currentItem ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores this fragment on its root view under secondNavTag, so the view can be mapped back
        // to this fragment.
        view.setTag(R.id.secondNavTag,this)
    }

    /**
     * Requires the navigator's indicator to be a LinePagerIndicatorX, an adapter to be set and
     * secondTabColors to hold both colors. Rect style draws the line in the normal title color,
     * other styles in lineColor.
     */
    fun refreshColor() {
        val lineX = commonNavigator.pagerIndicator as LinePagerIndicatorX
        val rectStyle = navigate?.second_navigate?.style == 2
        if (rectStyle){
            lineX.setColors(secondTabColors?.first)
        }else {
            lineX.setColors(lineColor)
        }
        for (i in 0 until commonNavigator.adapter!!.count) {
            val pagerTitleView = commonNavigator.getPagerTitleView(i) as SimplePagerTitleView?
            if (pagerTitleView != null) {
                pagerTitleView.normalColor = secondTabColors?.first!!
                pagerTitleView.selectedColor = secondTabColors?.second!!
                // The current title gets the selected color, and the indicator is re-placed at its
                // current offset so the new color shows at once.
                if (viewPager != null && viewPager?.currentItem == i) {
                    pagerTitleView.setTextColor(pagerTitleView.selectedColor)
                    lineX.onPageScrolled(i, lineX.positionOffset, lineX.positionOffsetPixels)
                    val isNavigateActivity = ViewUtils.searchTintContextHostActivity(context) is NavigateActivity
                } else {
                    pagerTitleView.setTextColor(pagerTitleView.normalColor)
                    val activity = ViewUtils.searchTintContextHostActivity(context)
                    // For each other title, inside NavigateActivity with a non-empty cpt26Map, the
                    // activity's nav bar is recolored with the selected color.
                    if (activity is NavigateActivity && cpt26Map.size != 0) {
                        activity.refreshNavBarColor(pagerTitleView.selectedColor)
                    }
                }
            }
        }
    }

    /**
     * Always false, so dispatchScroller goes to the current page first.
     */
    override fun onInterceptScroller(): Boolean {
        return false
    }

}
