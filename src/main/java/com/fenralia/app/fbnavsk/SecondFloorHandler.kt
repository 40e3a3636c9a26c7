/*
 * Sets up a two-layer pull-down effect on an HqyNavFragment's refresh layout. The mode comes from
 * navigate.special_effect: 2 inflates one second-floor layout under an XTwoLevelHeader, and 1
 * inflates another whose image height follows the drag, under a plain TwoLevelHeader. Both modes
 * fill the secondFloorStub ViewStub and find an inner XSmartRefreshLayout, the lower layer. That
 * layer may only load more, and pulling its footer moves the upper layout's spinner or closes the
 * second floor. Listeners share mutable state through AtomicReference holders. When rootFragment
 * is a SecondNav, the toolbar, root view and background image are taken from it instead of this
 * fragment.
 */
package com.fenralia.app.fbnavsk

import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.NoPaddingTopFragment
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.view.basicstyle.BasicStyleHeader
import com.fenralia.app.view.twolevel.XTrans2Footer
import com.fenralia.app.view.twolevel.XTwoLevelFooter
import com.fenralia.app.view.twolevel.XTwoLevelHeader
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import java.util.concurrent.atomic.AtomicReference

/**
 * Log tag used by the two-level and footer callbacks below.
 */
const val SecondTag = "SecondTag"

fun HqyNavFragment.initFStyle(topLayerRefreshLayout: XSmartRefreshLayout?, header: View?) {
    // Padding is applied before the LBS check, but navPaddingTopMatch makes the same check itself,
    // so under an IHammerNavigate4LBS parent nothing changes at all.
    navPaddingTopMatch()

    if (parentFragment as? IHammerNavigate4LBS != null) {
        return
    }

    // A null navigate or special_effect becomes 0. Any value other than 1 or 2 gets the padding
    // only.
    val special_effect = navigate?.special_effect?:0
    if ((special_effect == 1 || special_effect == 2)) {
        if (rootFragment is SecondNav) {
            (rootFragment as SecondNav).setTableBottomDivideVisible(false)
        }
        // -0x1 is the ARGB int for opaque white, so the upper content covers the lower layer while
        // the two are stacked.
        topLayerRefreshLayout?.refreshContent?.view?.setBackgroundColor(-0x1)
        // A label that tells this layout apart from the lower layer, which gets its own name in
        // each setup function.
        topLayerRefreshLayout?.name = "上层刷新"
    }

    // Each mode needs a non-null upper layout. Without one the effect is skipped silently.
    if (special_effect == 2) {
        if (topLayerRefreshLayout != null) {
            initSecondFloor(topLayerRefreshLayout)
        }
    } else if ((special_effect == 1)) {
        if (topLayerRefreshLayout != null) {
            initSouHuStyle(topLayerRefreshLayout, header)
        }
    }
}


fun HqyNavFragment.initSecondFloor(topLayerRefreshLayout: XSmartRefreshLayout) {
    // After a ViewStub inflates, it is removed from the hierarchy. A second call then finds no
    // stub, and the safe calls skip inflation.
    val secondFloorStub = this.mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.setLayoutResource(R.layout._fhssecondfloorlevel)
    secondFloorStub?.inflate()

    // The holder lets the click and top-layer listeners read the same lower layout. It starts
    // GONE, so only the upper layer shows at first.
    val secondFloorRefreshRef = AtomicReference<XSmartRefreshLayout?>(this.mRootView.findViewById<XSmartRefreshLayout>(R.id.secondFloorRefresh))
    secondFloorRefreshRef.get()?.visibility = View.GONE

    secondFloorRefreshRef.get()?.name = "下层刷新"

    val mRecycle = this.mRootView.findViewById<RecyclerView>(R.id.secondFloorRecyclerView)
    if (mRecycle != null) {
        val rvStartPadding = mRecycle.paddingStart
        // Only the top padding changes, to the status bar height, so the first row sits below the
        // status bar.
        mRecycle.setPaddingRelative(rvStartPadding, ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources), mRecycle.paddingEnd, mRecycle.paddingBottom)
    }
    // These default to this fragment's views and are replaced by the SecondNav root's views when
    // present. They go only to the top-layer listener.
    var toolbar = this.toolbar
    var mRootView: View? = this.mRootView
    var top_back_ground = this.top_back_ground
    if (rootFragment is SecondNav) {
        val navFragment = rootFragment as SecondNav
        toolbar = navFragment.toolbar
        mRootView = navFragment.mRootView
        top_back_ground = navFragment.top_back_ground
    }

    // The recycler may be null here. The catalog comes from the "catalog" argument and may also be
    // null.
    val mSpecialEffectDataUtils = SpecialEffectDataUtils(mRecycle, nid)

    val catalogItem = fragmentArguments?.getParcelable<CatalogItem>("catalog")

    mSpecialEffectDataUtils.setCatalog(catalogItem)

    //初始化2楼
    val header = XTwoLevelHeader(topLayerRefreshLayout.context)
    // Drag ratio at which releasing the header opens the second floor, as the library header reads
    // it.
    header.setFloorRate(1.25f)
    header.setOnTwoLevelListener(object : OnTwoLevelListener {
        // Runs each time the second floor opens and sets a new click listener on the icon layer,
        // replacing the old one. Returning true lets the header go ahead into the two-level state.
        override fun onTwoLevel(it: RefreshLayout): Boolean {
            Log.w(SecondTag, "onTwoLevel")
            header.view.findViewById<View>(R.id.secondFloorIconLayer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the icon closes the second floor and pulls the lower spinner back to
                    // 0.
                    header.finishTwoLevel()
                    secondFloorRefreshRef.get()?.moveSpinnerInfinitely(0f)
                }

            })
            if (rootFragment is SecondNav) {
                val navFragment = rootFragment as SecondNav
                // Turns off the pager's horizontal swipe so it does not fight vertical drags on
                // the second floor.
                navFragment.viewPager?.allowLeftRightTouch = false
            }
            secondFloorRefreshRef.get()?.touchEnable = true
            // A top-level variable shared by every fragment; when it is null, no one is notified.
            floorPullListener?.startTwoLevel(topLayerRefreshLayout)
            if (haveFloat()) {
                setFloatWinVisible(View.GONE)
            }
            return true
        }
    })
    header.setRefreshHeader(XTwoLevelHeader.SecondFloorHeader(topLayerRefreshLayout.context))    //设置二楼头部

    topLayerRefreshLayout.setRefreshHeader(header)
    // Each view is wrapped in its own holder. These are the root-or-self choices made above.
    topLayerRefreshLayout.setOnMultiPurposeListener(SecondFloorTopLayerListener(this, topLayerRefreshLayout, AtomicReference<HqySbToolBar?>(toolbar), AtomicReference<ImageView?>(top_back_ground), secondFloorRefreshRef, AtomicReference<View?>(mRootView), AtomicReference<SpecialEffectDataUtils?>(mSpecialEffectDataUtils), AtomicReference<RecyclerView?>(mRecycle)))

    //设置2楼的下拉列表
    val secondFloorRefresh = secondFloorRefreshRef.get()
    if (null != secondFloorRefresh) {
        // The lower layer only loads more: pulling its footer up is the gesture that goes back to
        // the upper layer.
        secondFloorRefresh.setEnableRefresh(false)  //禁止下拉
        secondFloorRefresh.setEnableOverScrollBounce(false) //禁止列表滚动时 越界回弹
        secondFloorRefresh.setEnableAutoLoadMore(false) //关闭 自动加载更多
        secondFloorRefresh.setEnableOverScrollDrag(false)   //禁用越界拖动（仿苹果效果）
        secondFloorRefresh.setEnableLoadMore(true)

        val footer = XTwoLevelFooter(topLayerRefreshLayout.context)
        // Width -1 is MATCH_PARENT; the footer height is the dimen80 size in pixels.
        secondFloorRefresh.setRefreshFooter(footer, -1, topLayerRefreshLayout.context.resources.getDimensionPixelOffset(R.dimen.dimen80))

        // Runs after 2000 ms, when both layouts have been measured. Integer division happens
        // before toFloat, so a 1920 px layout with a 250 px header gives a max drag rate of 7.0f,
        // not 7.68f.
        secondFloorRefresh.postDelayed({
            // Marking no more data means pulling up never starts a real load.
            secondFloorRefresh.finishLoadMoreWithNoMoreData()
            topLayerRefreshLayout.setHeaderMaxDragRate((topLayerRefreshLayout.measuredHeight / topLayerRefreshLayout.headerHeight).toFloat())
            // Skips the footer rate while the footer still has zero height, which also avoids
            // dividing by zero.
            if (footer.measuredHeight > 0) {
                secondFloorRefresh.setFooterMaxDragRate((secondFloorRefresh.measuredHeight / footer.measuredHeight).toFloat())
            }
        }, 2000)

        secondFloorRefresh.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                // Every load-more request ends at once as no more data; the footer exists only for
                // the drag gesture.
                secondFloorRefresh.finishLoadMoreWithNoMoreData()
            }

            // Last drag percent reported while dragging. finish reads it to choose a direction,
            // then resets it to 0.
            var percent = 0f

            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
                Log.w(SecondTag, "footer moving  isDragging:$isDragging  percent:$percent offset:$offset footerHeight:$footerHeight maxDragHeight:$maxDragHeight")
                if (isDragging) {
                    this.percent = percent
                    if (offset > footerHeight) {
                        // The upper layer follows the finger. With measuredHeight 1920,
                        // footerHeight 160 and offset 400, the upper spinner goes to 1680.
                        topLayerRefreshLayout.moveSpinnerInfinitely((topLayerRefreshLayout.measuredHeight + footerHeight).toFloat() - offset)
                    }
                }
            }

            override fun onFooterReleased(footer: RefreshFooter?, i: Int, extendHeight: Int) {
                super.onFooterReleased(footer, i, extendHeight)
                // finish can be reached from a footer release or from the PullUpToLoad to None
                // change below.
                this.finish()
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                super.onStateChanged(refreshLayout, oldState, newState)
                if (oldState == RefreshState.PullUpToLoad && newState == RefreshState.None) {
                    finish()
                }
            }

            fun finish() {
                secondFloorRefresh.finishLoadMoreWithNoMoreData()
                // Above 1.5 the pull counts as a return: the second floor closes and the lower
                // spinner resets. Otherwise the upper spinner snaps back to full height and the
                // second floor stays open.
                if (this.percent > 1.5f) {
                    header.finishTwoLevel()
                    secondFloorRefresh.moveSpinnerInfinitely(0f)
                } else {
                    topLayerRefreshLayout.moveSpinnerInfinitely(topLayerRefreshLayout.measuredHeight.toFloat())
                }
                this.percent = 0f
            }
        })
    }
}

/**
 * Global mutable hook. In this document it is only read, inside onTwoLevel.
 */
var floorPullListener: AppStyle21SecondFloorPullListener? = null
fun HqyNavFragment.initSouHuStyle(topLayerRefreshLayout: XSmartRefreshLayout, header: View?) {
    // Flag on the upper layout that marks this mode.
    topLayerRefreshLayout.appfac = true
    val secondFloorStub = this.mRootView?.findViewById<ViewStub>(R.id.secondFloorStub)
    secondFloorStub?.setLayoutResource(R.layout._fhnaveffect_souhu)
    secondFloorStub?.inflate()

    val secondFloorRefreshRef = AtomicReference<XSmartRefreshLayout?>(this.mRootView.findViewById<XSmartRefreshLayout>(R.id.secondFloorRefresh))
    secondFloorRefreshRef.get()?.name = "下层刷新"

    // The data helper gets the lower layout, the header view passed into initFStyle, the icon and
    // nid.
    val mSpecialEffectDataUtils = SoHuSpecialDataUtils(secondFloorRefreshRef.get(), header, navigate?.special_effect_icon, nid)

    val catalogItem = fragmentArguments?.getParcelable<CatalogItem>("catalog")

    mSpecialEffectDataUtils.setCatalog(catalogItem)

    val secondFloorImage = AtomicReference<ImageView?>(this.mRootView?.findViewById<ImageView>(R.id.secondFloorImage))

    // secondFloorOffset, pullEnabled and header are shared by the footer listener and the delayed
    // runnable. pullEnabled also goes to the top-layer listener.
    val secondFloorOffset = AtomicReference<Int?>(0)   //底部刷新时 有内容占二楼图片实际偏移量
    val pullEnabled = AtomicReference<Boolean?>(false) //下拉时 回弹状态
    // Only a first guess based on the toolbar size. The pre-draw pass below replaces it with the
    // full top height.
    val defaultSecondFloorImageHeight = AtomicReference<Int?>(activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0)

    val toolbar = AtomicReference<HqySbToolBar?>(this.toolbar)
    val mRootView = AtomicReference<View?>(this.mRootView)
    var currentItemIndex = -1
    var top_back_ground = this.top_back_ground
    if (rootFragment is SecondNav) {
        val navFragment = rootFragment as SecondNav
        toolbar.set(navFragment.toolbar)
        mRootView.set(navFragment.mRootView)
        currentItemIndex = navFragment.viewPager?.currentItem ?: -1
        top_back_ground = navFragment.top_back_ground
    }
    // The toolbar and tab layout are made transparent so the second-floor image behind them shows
    // through.
    toolbar.get()?.setBackgroundColor(0)
    mRootView.get()?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(0)
    secondFloorRefreshRef.get()?.alpha = 1.0f
    topLayerRefreshLayout.refreshContent.view.setBackgroundResource(R.drawable.listview_gradient)
    val contentView = topLayerRefreshLayout.refreshContent.view
    // AbsListView keeps one scroll listener, so this replaces any existing one. A RecyclerView
    // listener is added alongside others. Any other content type gets no scroll tracking.
    if (contentView is AbsListView) {
        contentView.setOnScrollListener(SouHuListViewScrollListener(secondFloorRefreshRef, AtomicReference<View?>(contentView)))
    } else if (contentView is RecyclerView) {
        contentView.addOnScrollListener(SouHuRecyclerScrollListener(secondFloorRefreshRef))
    }

    val setSecondFloorImageHeight = SecondFloorImageHeightSetter(this, secondFloorImage)

    // Top height = tab bar + toolbar + status bar. The tab bar falls back to the toolbar size when
    // unmeasured, and counts 0 without a SecondNav root. With toolbar 120, tab 100 and status 60,
    // the default is 280, and the image gets 280 plus out_top_action_bar_height.
    val setSecondFloorImageDefaultHeight = {
        var toolbarHeight = activity?.resources?.getDimensionPixelOffset(R.dimen.top_action_bar_height) ?: 0
        var tabBarHeight = mRootView.get()?.findViewById<View>(R.id.table_layout)?.measuredHeight
                ?: toolbarHeight
        if (rootFragment !is SecondNav) {
            tabBarHeight = 0
        }
        if (rootFragment is SecondNav && parentFragment as? HqyNavFragment != null) {
            // Under a parent HqyNavFragment, a hidden parent toolbar counts 0, and so does the tab
            // bar when the parent puts its second nav on the toolbar.
            val navFragment = parentFragment as HqyNavFragment
            toolbarHeight = if (!navFragment.showToolBar) 0 else toolbarHeight
            val parentNavigate = navFragment.navigate
            tabBarHeight = if (parentNavigate != null && parentNavigate.secondNavOnToolBar()) 0 else tabBarHeight
        }
        defaultSecondFloorImageHeight.set(tabBarHeight + toolbarHeight + ViewUtils.getStatusBarHeight(topLayerRefreshLayout.context.resources))
        val outTopActionBarHeight = activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height) ?: 0
        realyContentView?.setBackgroundColor(Color.TRANSPARENT)
        setSecondFloorImageHeight(defaultSecondFloorImageHeight.get()!! + outTopActionBarHeight)
    }

    // Runs once on the first pre-draw, when table_layout has a measured height. The listener
    // removes itself first; returning true lets the frame draw.
    secondFloorImage.get()?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            secondFloorImage.get()?.viewTreeObserver?.removeOnPreDrawListener(this)
            setSecondFloorImageDefaultHeight()
            return true
        }
    })

    //初始化2楼
    val header = TwoLevelHeader(topLayerRefreshLayout.context)
    header.setFloorRate(1.25f)
    header.setOnTwoLevelListener(SouHuTwoLevelListener(this, secondFloorRefreshRef, topLayerRefreshLayout))
    val mRefreshHeader = BasicStyleHeader(topLayerRefreshLayout.context)
    // The inner refresh header is transparent so the second-floor image stays visible through it.
    mRefreshHeader.setBackgroundColor(Color.TRANSPARENT)
    header.setRefreshHeader(mRefreshHeader)    //设置二楼头部

    topLayerRefreshLayout.setRefreshHeader(header)
    // Cap on the image's height change, 0 when there is no activity.
    val secondFloorImageMaxHeight = activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height)
            ?: 0

    topLayerRefreshLayout.setOnMultiPurposeListener(SouHuTopLayerListener(this, topLayerRefreshLayout, setSecondFloorImageHeight, defaultSecondFloorImageHeight, secondFloorImageMaxHeight, toolbar, mRootView, mSpecialEffectDataUtils, pullEnabled, secondFloorRefreshRef))

    val secondFloorRefresh = secondFloorRefreshRef.get()
    if (null != secondFloorRefresh) {
        secondFloorRefresh.setEnableRefresh(false)  //禁止下拉
        secondFloorRefresh.setEnableOverScrollBounce(false) //禁止列表滚动时 越界回弹
        secondFloorRefresh.setEnableAutoLoadMore(false) //关闭 自动加载更多
        secondFloorRefresh.setEnableOverScrollDrag(false)   //禁用越界拖动（仿苹果效果）
        secondFloorRefresh.setEnableLoadMore(true)

        val footerListener = SouHuFooterListener(secondFloorRefresh, topLayerRefreshLayout, secondFloorOffset, pullEnabled, header)
        // The footer moves without moving the list content with it.
        secondFloorRefresh.setEnableFooterTranslationContent(false)

        val footer = XTrans2Footer(topLayerRefreshLayout.context)
        secondFloorRefresh.setRefreshFooter(footer)
        // Starts after 2000 ms and gets the same shared holders as the footer listener created
        // above.
        secondFloorRefresh.postDelayed(SouHuHeaderDragRateRunnable(secondFloorRefresh, topLayerRefreshLayout, secondFloorOffset, pullEnabled, header), 2000)
        secondFloorRefresh.viewTreeObserver.addOnPreDrawListener(FooterDragRatePreDrawListener(secondFloorRefresh))
        // The footer listener is registered last, after the footer and drag-rate hooks are in
        // place.
        secondFloorRefresh.setOnMultiPurposeListener(footerListener)
    }
}

/**
 * Pads the top of realyContentView so content starts below the SecondNav's status bar, toolbar and
 * tab layout. It does nothing under an LBS parent or any NoPaddingTopFragment ancestor.
 */
fun HqyNavFragment.navPaddingTopMatch() {
    if (parentFragment as? IHammerNavigate4LBS != null) {
        return
    }

    if (hasNoPaddingParent()) return

    if (rootFragment is SecondNav) {
        val mSecondNav = rootFragment as SecondNav
        val tableLayoutHeight = mSecondNav.getTableLayoutHeight()
        val realyContentView = this.realyContentView
        if (realyContentView != null)
            realyContentView.setBackgroundColor(0)

        // A toolbar height of 0 means it has not been laid out yet. A one-shot pre-draw listener
        // reruns this function, and each rerun that still sees 0 adds a fresh listener. Padding is
        // set at the first pre-draw where the toolbar has height.
        if (realyContentView != null && (rootFragment as SecondNav).getToolbarLayoutHeight() == 0) {
            (rootFragment as SecondNav).toolbar?.let {
                val viewTreeObserver = it.viewTreeObserver
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            navPaddingTopMatch()
                            (rootFragment as SecondNav).toolbar?.let {
                                val vto: ViewTreeObserver? = it.viewTreeObserver
                                vto?.removeOnPreDrawListener(this)
                            }
                            return true
                        }
                    })
                }
            }
            return
        }
        if (realyContentView != null) {
            // With toolbar 120, tab 100 and status bar 60, the padding is 280. Mode 1 adds
            // out_top_action_bar_height on top of that, for the second-floor image.
            val calMargins = (rootFragment as SecondNav).getToolbarLayoutHeight() + tableLayoutHeight
            var secondFloorPaddingInit = 0
            val special_effect = (navigate?.special_effect ?: 0)
            val secondFloorPaddingSecond = activity?.resources?.getDimensionPixelOffset(R.dimen.out_top_action_bar_height) ?: 0
            // Below KitKat the status bar adds nothing to the padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                secondFloorPaddingInit = ViewUtils.getStatusBarHeight(mRootView.context.resources)
            }
            if (special_effect == 1) {
                // Relative padding keeps the existing start, end and bottom values; only the top
                // changes.
                realyContentView.setPaddingRelative(realyContentView.paddingStart, calMargins + secondFloorPaddingInit + secondFloorPaddingSecond, realyContentView.paddingEnd, realyContentView.paddingBottom)
            } else {
                realyContentView.setPaddingRelative(realyContentView.paddingStart, calMargins + secondFloorPaddingInit, realyContentView.paddingEnd, realyContentView.paddingBottom)
            }
        }
    } else {
        // Without a SecondNav root, no padding is applied. The background is made transparent
        // unless when_toolbar_noshow is set.
        if (!when_toolbar_noshow) {
            val realyContentView = this.realyContentView
            realyContentView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

/**
 * Walks up the parentFragment chain. It returns true at the first NoPaddingTopFragment and false
 * once an ancestor has no parent.
 */
fun HqyNavFragment.hasNoPaddingParent(): Boolean {
    var ancestor = parentFragment
    while (ancestor != null) {
        if (ancestor is NoPaddingTopFragment) return true
        ancestor = ancestor.parentFragment
    }
    return false
}
