/*
 * Shows a banner carousel whose images and titles come from the component JSON's "element" array,
 * and tints the surrounding navigation with a color taken from the banner image on screen.
 * bindViewHolder fills two parallel lists and adds one item per element to the LoopPager, which
 * calls back createImageView, displayImage and the page-selected hooks. Tinting happens only when
 * the component's componentIndex is 0: findLayerWrapper first walks the parent views to find the
 * refresh layout and the navigation fragments, then rendColor's Palette result feeds setNavColor.
 * Attach, detach and the second nav's ViewPager listener manage the runFind and refreshed flags,
 * and so when the listener is registered and when resetDefaultStyle may run.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.view.LoopPager
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout

class Component26Holder(itemView: View) : ViewHolderBase(itemView), LoopPager.OnLooperPagerHandle, View.OnAttachStateChangeListener, ViewPager.OnPageChangeListener, GlideUtils.GlideLoadListener {
    /**
     * Last swatch picked in rendColor; setNavColor reuses it when the banner is off screen. While
     * it is null, setNavColor changes nothing.
     */
    var currentColor: Palette.Swatch? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    var thirdNav: HammerNavigateSub? = null
    var secondNav: SecondNav? = null
    var topLevelNav: HqyNavFragment? = null
    private var is_discoloration:Int = 0
    private var title_line = 0
    var refreshLayout: XSmartRefreshLayout? = null
    /**
     * Set once a tint has been applied or scheduled for this holder, so the off-screen fallback to
     * currentColor runs at most once; nothing in this class sets it back to false.
     */
    var whenOnInScreenSet = false
    /**
     * Guards findLayerWrapper so the parent walk runs once; it is cleared when the component is
     * not first, which lets a later call walk again.
     */
    var runFind = false
    var componentItem: ComponentItem? = null
    /**
     * Set on detach and when setNavColor first resets the second nav's style; onPageSelected
     * consumes it, and setNavColor resets the style again only after it has been cleared.
     */
    var refreshed = false
    /**
     * Parallel to bannerImages and to the banner's items by index x; displayImage and
     * onLoopPageSelectedReallyReallyIndex index these lists directly, so all three must keep the
     * same length.
     */
    internal  var bannerTitles: MutableList<CharSequence> = ArrayList<CharSequence>()
    internal  var bannerImages:MutableList<String> = ArrayList<String>()
    lateinit var contentLayout:View
    lateinit var  banner:LoopPager
    private var is_loop:Int = 0
    private var is_auto:Int = 0
    private var keep_time:Int = 0
    private var title_position:Int = 0
    // 避免与 ViewHolder.getPosition() 冲突
    @get:JvmName("getPosition_2")
    lateinit var position :TextView
    lateinit var  tv_banner_title:TextView

    init {
        contentLayout = itemView.findViewById(R.id.contentLayout);
        banner = itemView.findViewById<LoopPager>(R.id.banner);
        position=itemView.findViewById<TextView>(R.id.position)
        tv_banner_title=itemView.findViewById<TextView>(R.id.tv_banner_title)
        title_line = 1
        is_discoloration = 1

        // The click uses pagerIndex to pick the matching JSON entry rather than the Data payload;
        // the !! throws when "element" is missing from the component.
        banner.onItemClickListener = object:LoopPager.OnItemClickListener{
            override fun onClick(loopPager: LoopPager?, pagerIndex: Int, data: Any?) {
                if (componentItem != null){
                    val dArray = componentItem!!.orginDataObject.optJSONArray("element")!!
                    val dJson =dArray.optJSONObject(pagerIndex)
                    ComponentClickUtils.OpenItemComponent(itemView.context, componentItem, dJson)
                }

            }
        }
        banner.onLooperPagerHandle = this
        banner.autoSwitch = true
        banner.switchInterval = 3000
        // Registers this holder so onViewAttachedToWindow and onViewDetachedFromWindow run as the
        // row enters and leaves the window.
        itemView.addOnAttachStateChangeListener(this)
    }

    /**
     * For example, index 2 with five titles shows its title and "3/5".
     */
    override fun onLoopPageSelectedReallyReallyIndex(pagerIndex: Int) {

        tv_banner_title.text=bannerTitles.get(pagerIndex)
        position.text=(pagerIndex+1).toString() + "/" + bannerTitles.size

    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Called by the second nav's ViewPager. When the newly selected page is the one holding
     * topLevelNav, the recolor is posted 100 ms later and the method returns; otherwise a pending
     * refreshed flag is consumed.
     */
    override fun onPageSelected(position: Int) {
        if (secondNav == null) return
        if (topLevelNav != null) {
            if (secondNav!!.contentFragmentAdapter != null && secondNav!!.contentFragmentAdapter!!.list != null) {
                // indexOf gives -1 when topLevelNav is not in the list, and no selected position
                // equals -1, so that case falls through.
                val listIndex = secondNav!!.contentFragmentAdapter!!.list.indexOf(topLevelNav)
                if (position == listIndex) {
                    secondNav!!.view?.postDelayed(
                        Component26NavRecolourRunnable(
                            secondNav!!,
                            this,
                            position
                        ), 100)
                    return
                }
            }
        }

        if (!refreshed) return
        refreshed = false

        // A row with no parent has left the list, so its listener is removed. The removal is
        // posted instead of done here, so the pager's listener list is not changed while this
        // callback is being dispatched.
        if (this.itemView.parent == null) {
            secondNav!!.mRootView?.postDelayed(object : Runnable {
                override fun run() {
                    removedHandle()
                }
            }, 500)
        }

    }

    fun removedHandle() {
        secondNav?.viewPager?.removeOnPageChangeListener(this)
    }

    /**
     * Marks the holder so the next page change on the second nav clears refreshed and may
     * unregister the listener.
     */
    override fun onViewDetachedFromWindow(v: View) {
        Log.w("APPTAG", "onViewDetachedFromWindow")
         removed = true;
        refreshed = true
    }

    var removed = false
    /**
     * The listener is removed before it is added because findLayerWrapper may already have added
     * it, and adding it twice would deliver each page event twice.
     */
    override fun onViewAttachedToWindow(v: View) {
        Log.w("APPTAG", "onViewAttachedToWindow")
         removed = false;

        if (componentItem?.componentIndex == 0) {
            findLayerWrapper()
            secondNav?.viewPager?.removeOnPageChangeListener(this)
            secondNav?.viewPager?.addOnPageChangeListener(this)
        }
    }

    /**
     * The tag holds the item index so onLoopPageSelected can find this page again with
     * findViewWithTag.
     */
    override fun createImageView(context: Context, position: LoopPager.ImageItem): View {
        var layoutInflater = LayoutInflater.from(context)
        var view = layoutInflater.inflate(R.layout.cpt26_banner_item, null, false)
        view.tag = position.index
        displayImage(context,position,view)
        return view
    }

    /**
     * Throws IndexOutOfBounds if data.index is outside bannerImages. This holder is passed as the
     * load listener, so success(drawable) sees each loaded image.
     */
    override fun displayImage(context: Context, data: LoopPager.ImageItem, view: View) {
        val iconImage = view.findViewById<ImageView>(R.id.image_banner)
        GlideUtils.loadUrl(
            bannerImages[data.index],
            iconImage,
            this,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            false,
            false,
            null,
            true
        )
    }

    /**
     * Only the first component on the page tints the navigation; any other component resets
     * runFind and stops listening to the second nav's pager.
     */
    override fun onLoopPageSelected(position: Int) {
        var component = componentItem ?: return

        if (component.componentIndex == 0) {
            findLayerWrapper()

            try {
                // getLocalVisibleRect overwrites the rect passed in, so its screen-size values
                // serve only as a buffer; the call returns true when some part of the row is
                // visible.
                if (itemView.isShown && itemView.getLocalVisibleRect(
                        Rect(
                            0,
                            0,
                            this.context.resources.displayMetrics.widthPixels,
                            this.context.resources.displayMetrics.heightPixels
                        )
                    )
                ) {
                    whenOnInScreenSet = true
                    // This looks up the pager child that shows the selected position's item (tagged
                    // with its index in createImageView). If that page is not made yet, the lookup
                    // throws, and the surrounding catch swallows the exception.
                    val position = banner.viewPager.findViewWithTag<View>(banner.realIndex(position))
                        .findViewById<ImageView>(R.id.image_banner)
                    if (position.drawable != null && position.drawable is BitmapDrawable) {
                        val bitmap = (position.drawable as BitmapDrawable).bitmap
                        rendColor(bitmap)
                    }
                } else if (!whenOnInScreenSet) {
                    // An off-screen first banner still applies the last known color once, so the
                    // navigation is not left untinted.
                    setNavColor(currentColor)
                    whenOnInScreenSet = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            runFind = false
            secondNav?.viewPager?.removeOnPageChangeListener(this)
        }
    }

    /**
     * Palette runs asynchronously and calls back later. The choice falls from vibrant to muted to
     * light muted; if all three are null, currentColor becomes null and setNavColor does nothing.
     */
    private fun rendColor(bitmap: Bitmap) {
        Palette.from(bitmap).maximumColorCount(10)
            .generate(object : Palette.PaletteAsyncListener {
                override fun onGenerated(colors: Palette?) {
                    if (colors == null) return
                    val vibrantSwatch = colors.vibrantSwatch
                    val dominantSwatch = colors.dominantSwatch
                    val darkVibrantSwatch = colors.darkVibrantSwatch
                    val lightVibrantSwatch = colors.lightVibrantSwatch
                    val mutedSwatch = colors.mutedSwatch
                    val darkMutedSwatch = colors.darkMutedSwatch
                    val lightMutedSwatch = colors.lightMutedSwatch
                    currentColor = vibrantSwatch ?: mutedSwatch ?: lightMutedSwatch
                    setNavColor(currentColor)
                }
            })
    }

    /**
     * Walks from the row's parent up to the activity's decor view. The first XSmartRefreshLayout
     * found is kept, and secondNav and thirdNav are overwritten on every tagged match, so the
     * outermost wins. topLevelNav keeps the innermost match. Each secondNav match also registers
     * the page listener.
     */
    fun findLayerWrapper() {
        if (runFind || this.itemView.parent == null) return
        runFind = true

        val context = ViewUtils.searchTintContextHostActivity(this.itemView.context);

        var viewPars: ViewParent? = this.itemView.parent
        while (viewPars != null) {
            // Stops before reaching the window root; the walk also ends when a parent is null.
            if (viewPars == context.window.decorView) return
            val view = viewPars as View
            if (refreshLayout == null && view is XSmartRefreshLayout) {
                refreshLayout = view
                refreshLayout?.setHeaderTextColor(-0x1)
                refreshLayout?.setFooterMaxDragRate(1f)
            }
            if (view.getTag(R.id.secondNavTag) != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav
                secondNAvRootView = secondNav?.view
                secondNav?.viewPager?.addOnPageChangeListener(this)
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub
                thirdNavRootView = thirdNav?.view
            }

            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment?
            }

            viewPars = view.parent
        }
    }

    /**
     * The refresh layout and third nav are tinted first. A second nav with special_effect 1 stops
     * the method there. Without a second nav, only topLevelNav's background and the host
     * activity's nav bar change.
     */
    fun setNavColor(color: Palette.Swatch?) {
        if(color != null) {
            refreshLayout?.setHeaderBackgroundColor(color.rgb)
            refreshLayout?.setBackgroundColor(color.rgb)
            refreshLayout?.setHeaderTextColor(-0x1)
            thirdNav?.setNavigateBgColor(color.rgb)
            if (secondNav?.navigate?.special_effect == 1) return

            if (secondNav == null) {
                if (topLevelNav != null) {
                    topLevelNav?.top_back_ground?.setBackgroundColor(color.rgb)

                    val context = ViewUtils.searchTintContextHostActivity(itemView.context)
                    if (context is NavigateActivity) {
                        context.refreshNavBarColor(color.rgb)
                    }

                    return
                }
            }

            //第二栏目
            if (secondNav != null) {
                // lastColor is recorded even when the second nav is showing another page, so it is
                // kept for later use.
                secondNav?.lastColor = color.rgb

                val currentTabIndex = secondNav!!.viewPager?.currentItem
                val currentPageIndex =
                    if (secondNav!!.contentFragmentAdapter != null && secondNav?.contentFragmentAdapter?.list != null)
                        secondNav?.contentFragmentAdapter?.list?.indexOf(topLevelNav) else null;
                // The rest applies only while the second nav's current tab is the page that
                // contains this banner.
                if (topLevelNav != null && currentTabIndex == currentPageIndex) {

                    // resetDefaultStyle runs once per cycle; onPageSelected clears refreshed so
                    // that it can run again.
                    if (!refreshed) {
                        refreshed = true
                        secondNav!!.resetDefaultStyle()
                    }

                    val secondNavCptPageIndex =
                        secondNav!!.contentFragmentAdapter?.list?.indexOf(topLevelNav) ?: -1
                    if (secondNavCptPageIndex >= 0) {
                        // Records which page of the second nav holds a colored banner, keyed by
                        // its adapter index.
                        secondNav!!.cpt26Map[secondNavCptPageIndex] = topLevelNav!!
                    }
                    secondNav?.top_back_ground?.setBackgroundColor(color.rgb)
                    secondNav?.top_back_ground?.setImageDrawable(null)
                    if (secondNav!!.navigate?.special_effect != 1) {
                        secondNav?.mRootView?.findViewById<View>(R.id.table_layout)
                            ?.setBackgroundColor(color.rgb)
                        val context = ViewUtils.searchTintContextHostActivity(secondNav!!.context)
                        if (context is NavigateActivity) {
                            context.refreshNavBarColor(color.rgb)
                        }
                    }
                    secondNav?.setTableBottomDivideVisible(false)
                }
            }
        }
    }


    /**
     * Handles a banner with exactly one image: it repeats the visibility and tint steps of
     * onLoopPageSelected, using the loaded drawable directly. Drawables that are not bitmaps are
     * ignored.
     */
    override fun success(drawable: Drawable?) {
        if (bannerImages != null && bannerImages.size == 1){
            if (drawable is BitmapDrawable){
                componentItem ?:return

                if (componentItem!!.componentIndex == 0) {
                    findLayerWrapper()
                    try {

                        if (itemView.isShown && itemView.getLocalVisibleRect(
                                Rect(
                                    0,
                                    0,
                                    this.context.resources.displayMetrics.widthPixels,
                                    this.context.resources.displayMetrics.heightPixels
                                )
                            )
                        ) {
                            whenOnInScreenSet = true
                            val bitmap = drawable.bitmap
                            rendColor(bitmap)
                        } else if (!whenOnInScreenSet) {
                            setNavColor(currentColor)
                            whenOnInScreenSet = true
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    runFind = false
                    secondNav?.viewPager?.removeOnPageChangeListener(this)
                }
            }
        }

    }

    override fun failed() {

    }

    override fun success() {

    }

    /**
     * Payload stored with each banner item. The click handler reads the JSON instead of this
     * object.
     */
    class Data {
        //标题
        var  title: CharSequence? = null
        //url
        var url: String? = null
    }
    /**
     * 绑定视图
     *
     * @param componentItem
     */
    public fun bindViewHolder(componentItem: ComponentItem) {
        // Rebinding the same instance is skipped, so scrolling back does not rebuild the banner or
        // reset its page.
        if (componentItem === this.componentItem) return

        this.componentItem = componentItem

        // Auto-switching is turned off while the items are rebuilt, and the last step sets it
        // again from the new item count.
        banner.cleanAll()
        banner.autoSwitch = false
        bannerTitles.clear()
        bannerImages.clear()

        //根据屏幕宽度设置横幅高度
        val viewGroupLayoutParams = contentLayout.layoutParams
        // The height follows the screen width; for example, a width of 1080 px gives 1080 /
        // 1.7857143 = 604.8, truncated to 604.
        val bannerHeight =
            (context.resources.displayMetrics.widthPixels / 1.7857143f).toInt()
        // A view without layout params cannot be resized yet, so the height is applied just before
        // the first draw. The listener removes itself so it runs only once.
        if (viewGroupLayoutParams == null) {
            contentLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentLayout.viewTreeObserver.removeOnPreDrawListener(this);

                    val layoutParams = contentLayout.layoutParams
                    layoutParams.height = bannerHeight
                    contentLayout.layoutParams = layoutParams

                    return true
                }
            })
        } else {
            val layoutParams = contentLayout.layoutParams
            layoutParams.height = bannerHeight
            contentLayout.layoutParams = layoutParams
        }
        try {
            //<editor-fold desc="配置属性">
            val mJSONObject = componentItem.orginDataObject
            val other = mJSONObject.optJSONObject("other_field")
            if (other != null) {

                // Missing keys fall back to 1 for title_line and is_discoloration and to 0 for the
                // rest.
                title_line = other.optInt("title_line", 1);
                is_loop=other.optInt("is_loop")
                is_auto= other.optInt("is_auto")
                keep_time = other.optInt("keep_time")
                title_position =  other.optInt("title_position")
                is_discoloration =  other.optInt("is_discoloration",1)

            }


            //</editor-fold>
            val rightObj = mJSONObject.optJSONArray("element")
            if (rightObj != null) {
                // Each element adds its title, built by payTips with the pay label text and size,
                // its "icon" URL, and a banner item at the same index.
                for (x in 0 until rightObj.length()) {
                    val lJson = rightObj.optJSONObject(x)
                    //添加图片标题和跳转等信息
                    bannerTitles.add(lJson.payTips(itemView.context, itemView.context.resources.getString(R.string.pay_a_pei), itemView.resources.getDimension(R.dimen.pay_label_size), itemView.resources.getDimension(R.dimen.pay_label_bgradius).toInt()))
                    bannerImages.add(lJson.optString("icon"))
                    val data = Data()
                    data.title = bannerTitles[x]
                    data.url = bannerImages[x]
                    banner.addItem(x,data)
                }
            }
            // Auto-switching runs only when there is more than one item; a single image also gets
            // its tint through success(drawable).
            banner.autoSwitch = banner.items.size > 1
            banner.updateLayout()
        } catch (e: Exception) {
            // An exception partway through leaves the lists and the banner with the items added so
            // far.
            e.printStackTrace()
        }

    }
}
