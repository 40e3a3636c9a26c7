/*
 * Binds a component that shows a horizontally scrolling list of short videos, with an optional
 * text or image title and an optional "more" entry. bindViewHolder parses the component's JSON
 * into two parallel lists: ArticleItem entries in dataList, which are handed to TikTokActivity on
 * tap, and SmallVideoMod entries in smallVideoList, which feed SmallVideoListAdapter. The init
 * block wires the adapter's click handler and a scroll listener. That listener turns the
 * horizontal offset, the per-item width singleWidth and the total width rightBorder into the index
 * of the item that should play. The holder also observes LiveEventBus attention events keyed by
 * each item's spider_user id, and onChanged copies them into dataList.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity
import com.fenralia.app.newsmodule.model.Address
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.user.model.UserInfo
import org.json.JSONArray
import org.json.JSONException
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 视频列表组件
 */
class Component32Holder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView), Observer<SpiderAttention?> {
    /**
     * Read from the navigate object of the component data and passed as the title when
     * SmallVideoGridActivity opens.
     */
    var titleName: String? = null
    /**
     * Adapter data, index-aligned with dataList. When style is 0 and show_more is 1, it also holds
     * one extra trailing "more" entry that has no counterpart in dataList.
     */
    private val smallVideoList: MutableList<SmallVideoMod> = ArrayList()
    /**
     * Null until the first bind. The click and scroll handlers dereference it with !!, so they
     * rely on bindViewHolder having run.
     */
    var componentItem: ComponentItem? = null
    var mRecyclerView: RecyclerView = itemView.findViewById(R.id.mRecyclerView)
    var titleText: TextView = itemView.findViewById(R.id.jinghuaTitle)
    var flagView: View = itemView.findViewById(R.id.flag_view)
    var titleImage: ImageView = itemView.findViewById(R.id.jinghuatitle_image)
    var titleContainer: View = itemView.findViewById(R.id.titleContainer)

    /**
     * Reused across binds; each bind overwrites its fields rather than creating a new object.
     */
    var catalogItem: CatalogItem = CatalogItem()
    var dataList: ArrayList<ArticleItem> = ArrayList()

    var adapter: SmallVideoListAdapter? = null

    /**
     * Each flag comes from show_switch when that object exists, otherwise from GlobalSwitch.
     */
    var mShowSwitch: ShowSwitch = ShowSwitch()
    /**
     * Forwarded unchanged to TikTokActivity.
     */
    var more_read_total = 0
    /**
     * Pixel width of one list item. The scroll listener uses it to map offsets to item indexes,
     * and bind recomputes it from style.
     */
    var singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)

    var is_title_read = 0
    /**
     * Value of more_position: 0 puts the "more" entry inside the list, and any other value uses
     * the separate moreLayout.
     */
    var style = 0

    var moreLayout: View = itemView.findViewById(R.id.moreLayout)
    var moreTitleView: TextView = itemView.findViewById(R.id.moreTitleView)
    var moreTitleIcon: ImageView = itemView.findViewById(R.id.moreTitleIcon)
    var moreName: String? = null
    var moreIcon: String? = null

    fun bindViewHolder(componentItem: ComponentItem) {
        // The whole parse runs only when a different component is bound. Rebinding the same
        // instance keeps the current lists.
        if (this.componentItem != componentItem) {
            // Detaches observers for the previous items before the list is cleared, so events for
            // old user ids stop reaching this holder.
            for (oldItem in dataList) {
                if (oldItem.spider_user != null) {
                    LiveEventBus.get(
                        "SPIDER_USER_ATTENTION" + oldItem.spider_user!!.userId,
                        SpiderAttention::class.java
                    ).removeObserver(this)
                }
            }
            dataList.clear()
            smallVideoList.clear()
            this.componentItem = componentItem

            // Ids are stored as strings by concatenation, e.g. navigate_id 12 becomes "12".
            catalogItem.catid = "" + componentItem.navigate_id
            catalogItem.catalog_type = "" + componentItem.category
            catalogItem.catalogStyle = componentItem.style

            catalogItem.catname =
                if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname

            // An exception anywhere in this parse is printed and skipped. Fields assigned before
            // it keep their new values, and later ones keep the previous bind's values.
            try {
                val otherDataJson = componentItem.orginDataObject
                // A flag is on only when its value is exactly 1; a missing key or any other number
                // turns it off.
                val showSwitchJson = otherDataJson.optJSONObject("show_switch")
                if (showSwitchJson != null) {
                    mShowSwitch.allowShowHitCount =
                        showSwitchJson.optInt("show_hit_count", 0) == 1
                    mShowSwitch.allowShowInteractionCount =
                        showSwitchJson.optInt("show_interaction_count", 0) == 1
                    mShowSwitch.allowShowPublishDate =
                        showSwitchJson.optInt("show_publish_date", 0) == 1
                    mShowSwitch.allowShowSource = showSwitchJson.optInt("show_source", 0) == 1
                    mShowSwitch.allowShowComment = showSwitchJson.optInt("show_comment", 0) == 1
                } else {
                    mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                    mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                    mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                    mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                    mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
                }

                // Without other_field, more_read_total, style and is_title_read keep whatever the
                // previous bind set.
                val otherField = otherDataJson.optJSONObject("other_field")
                if (otherField != null) {
                    more_read_total = otherField.optInt("more_read_total", 0)
                    style = otherField.optInt("more_position", 0) //更多按钮显示位置
                    is_title_read = otherField.optInt("is_title_read", 0)
                    // Pushed to the adapter as well, since the adapter is created in init and
                    // exists by now.
                    adapter?.is_title_read = is_title_read

                    if (componentItem.show_more == 1) {
                        // more_name falls back to the localized see-more string when the key is
                        // absent.
                        moreName = otherField.optString(
                            "more_name", itemView.context.resources
                                .getString(R.string.Jinghua_seeMore)
                        )
                        // Style 0 takes more_icon_0 and any other style takes more_icon_1; a
                        // missing key yields an empty string.
                        moreIcon =
                            if (style == 0) otherField.optString("more_icon_0") else otherField.optString(
                                "more_icon_1"
                            )
                    }
                }

                var navigate = otherDataJson.optJSONObject("navigate")
                if (navigate != null) {
                    // titleName is only replaced when a navigate object exists.
                    titleName = navigate.optString("name")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val itemBgColor = DefaultBgUtil.getTintColor(itemView.context)
            titleText.setTextColor(itemBgColor)
            flagView.setBackgroundColor(itemBgColor)
            titleContainer.visibility = View.VISIBLE
            // title_type 1 shows title as text, 2 treats title as an image URL, and any other
            // value hides the whole title row.
            when (componentItem.title_type) {
                1 -> {
                    titleImage.visibility = View.GONE
                    titleText.text = componentItem.title
                    // Fresh layout params on each bind, so rules added for a previous alignment do
                    // not carry over.
                    val titleLayoutParam =
                        RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // text_align 1 centers the title and hides the flag bar. Any other value
                    // places the title after title_view, starts its text, and pads it 24 px on the
                    // start side.
                    if (componentItem.text_align != 1) {
                        flagView.visibility = View.VISIBLE
                        titleLayoutParam.alignWithParent = false
                        titleLayoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT)
                        titleLayoutParam.addRule(RelativeLayout.END_OF, R.id.title_view)
                        titleText.gravity = Gravity.START
                        titleText.setPadding(24, 0, 0, 0)
                    } else {
                        flagView.visibility = View.GONE
                        titleLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
                        titleLayoutParam.removeRule(RelativeLayout.END_OF)
                        titleText.gravity = Gravity.CENTER
                    }
                    titleText.layoutParams = titleLayoutParam
                }

                2 -> {
                    titleImage.visibility = View.VISIBLE
                    GlideUtils.loadUrl(
                        componentItem.title,
                        titleImage,
                        null,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    )
                }

                else -> titleContainer.visibility = View.GONE
            }

            // Empty or malformed element JSON is treated as an empty array.
            val cptJsonItems = try {
                JSONArray(componentItem.element)
            } catch (e: JSONException) {
                JSONArray()
            }
            var index = 0
            val count = cptJsonItems.length()
            while (index < count) {
                val cptJsonItem = cptJsonItems.optJSONObject(index)
                // The logo value serves both as the item's logo and as the video poster.
                val firstPic = cptJsonItem.optString("logo")

                // Appended in the same order as the SmallVideoMod below, so a list position also
                // indexes dataList.
                val item = ArticleItem.parse(cptJsonItem)
                item.mShowSwitch = componentItem.mShowSwitch
                item.logo = firstPic
                dataList.add(item)

                // Removing before observing keeps one registration per key, even when several
                // items share a user id. The lifecycle owner is the host activity found from the
                // context.
                if (item.spider_user != null) {
                    LiveEventBus.get(
                        "SPIDER_USER_ATTENTION" + item.spider_user!!.userId,
                        SpiderAttention::class.java
                    ).removeObserver(this)
                    LiveEventBus.get(
                        "SPIDER_USER_ATTENTION" + item.spider_user!!.userId,
                        SpiderAttention::class.java
                    )
                        .observe(
                            ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner,
                            this
                        )
                }

                //将ArticleItem数据转换为SmallVideoMod
                val videoMod = SmallVideoMod()
                videoMod.setType(style) //模式
                smallVideoList.add(videoMod)

                //标题
                videoMod.setTitle(cptJsonItem.optString("title"))
                //热度
                videoMod.setHitCount(cptJsonItem.optString("hitCount_format"))
                //作者
                videoMod.setAuthor(cptJsonItem.optString("Author"))
                //来源
                videoMod.setSource(cptJsonItem.optString("ReferName"))
                //视频
                var videoObject = cptJsonItem.optJSONObject("video")
                // The poster and video are set only when a video object exists. The first key
                // present among mp4Address, vodAddress and tsAddress decides the source, even if
                // its value is not an array, in which case the address is null.
                if (videoObject != null) {
                    videoMod.setPoster(firstPic)
                    if (videoObject.has("mp4Address")) {
                        videoMod.setVideoAddress(resolutionAddress(videoObject.optJSONArray("mp4Address")))
                    } else if (videoObject.has("vodAddress")) {
                        videoMod.setVideoAddress(resolutionAddress(videoObject.optJSONArray("vodAddress")))
                    } else if (videoObject.has("tsAddress")) {
                        videoMod.setVideoAddress(resolutionAddress(videoObject.optJSONArray("tsAddress")))
                    }

                }
                index++
            }

            // Attention state for the list is resolved only for a logged-in user.
            val userInfo = UserInfo.getUserInfo(itemView.context)
            if (userInfo.isLogin) {
                SpiderAttentionUtils.handleAttentionList(userInfo, dataList)
            }
            singleWidth =
                if (style == 0) itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1) else itemView.resources.getDimensionPixelOffset(
                    R.dimen.item_32_2
                )

            // With show_more 1 and style 0, a type-2 SmallVideoMod with the more icon as its
            // poster is appended. With any other style, the separate moreLayout is shown and opens
            // the grid.
            if (componentItem.show_more == 1) {
                if (style == 0) {
                    val moreSmallVideoMod = SmallVideoMod()
                    moreSmallVideoMod.poster = moreIcon
                    moreSmallVideoMod.type = 2
                    smallVideoList.add(moreSmallVideoMod)
                } else {
                    moreLayout.visibility = View.VISIBLE
                    // The fallback text is used when moreName is still null, i.e. when no
                    // other_field was parsed.
                    moreTitleView.text = moreName ?: "点击查看更多"
                    GlideUtils.loadUrl(
                        moreIcon,
                        moreTitleIcon,
                        null,
                        ContextCompat.getDrawable(itemView.context, R.drawable.cpt32_moreicon)
                    )
                    moreLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            SmallVideoGridActivity.startActivity(
                                itemView.context,
                                titleName,
                                catalogItem.catid,
                                catalogItem
                            )
                        }
                    })
                }
            } else {
                moreLayout.visibility = View.GONE
            }
            adapter?.setData(smallVideoList)
            // Total content width, e.g. 5 entries at 300 px gives 1500. The scroll listener uses
            // it to detect the right end.
            rightBorder = smallVideoList.size * singleWidth
        }
    }

    //处理视频清晰度
    private fun resolutionAddress(array: JSONArray?): ArrayList<Address>? {
        // Returns null for a null array, otherwise one Address(title, url) per entry.
        // getJSONObject throws on a non-object entry, and this call sits outside the bind's try
        // block.
        var arrayList: ArrayList<Address>? = null
        if (array != null) {
            arrayList = ArrayList()
            for (index in 0 until array.length()) {
                val mod = array.getJSONObject(index)
                val add = array.getJSONObject(index)
                arrayList.add(Address(mod?.optString("title"), add?.optString("url")))
            }
        }
        return arrayList
    }

    /**
     * Runs once per holder, so the adapter and listeners survive every later rebind.
     */
    init {
        val mContext = itemView.context

        adapter = SmallVideoListAdapter(mContext)
        adapter!!.click = object : SmallVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // With 4 videos plus a "more" entry, positions 0 to 3 open TikTokActivity and
                // position 4 opens the grid. Position is passed straight through because it
                // matches dataList.
                if (style == 0 && componentItem!!.show_more == 1 && position == smallVideoList.size - 1) {
                    SmallVideoGridActivity.startActivity(
                        mContext,
                        titleName,
                        catalogItem.catid,
                        catalogItem
                    )
                } else {
                    TikTokActivity.startActivity(
                        mContext,
                        dataList,
                        position,
                        catalogItem.catid,
                        0,
                        more_read_total
                    )
                }
            }
        }

        mRecyclerView.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Offset at which the play index was last recalculated; it updates only after the 15
            // px gate below.
            var lastScrollX = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val scrollX = getScrollXDistance(mRecyclerView.getLayoutManager() as LinearLayoutManager)
                // Movements under 15 px since the last recalculation are ignored.
                if (abs(scrollX - lastScrollX) < 15) {
                    return
                }
                // Forward scroll picks the item at the right edge, backward picks the first fully
                // visible one. With singleWidth 300, width 1000 and scrollX 400, forward gives
                // 1400/300 - 1 = 3 and backward gives ceil(1.33) = 2.
                val i =
                    if (scrollX > lastScrollX) (scrollX + recyclerView.measuredWidth) / singleWidth - 1 else ceil(
                        scrollX / singleWidth.toDouble()
                    )
                        .toInt()
                var playIndex = if (scrollX < 15) 0 else i
                // Within 15 px of the right end the last entry wins, e.g. rightBorder 1500, width
                // 1000, scrollX 490 leaves 10.
                if (rightBorder - mRecyclerView.measuredWidth - scrollX < 15) {
                    playIndex = adapter!!.list.size - 1
                }
                Log.e("CCCCCC", scrollX.toString() + "  " + playIndex + "  " + if (scrollX > lastScrollX) "<—" else "—>");
                lastScrollX = scrollX
                // The "more" entry never becomes the playing item; lastScrollX has already moved,
                // so the next check starts from here.
                if (style == 0 && componentItem!!.show_more == 1 && playIndex == adapter!!.list.size - 1) {
                    return
                }
                // A full refresh happens only when the target index actually changes.
                if (adapter!!.playIndex != playIndex) {
                    adapter!!.playIndex = playIndex
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Estimates the offset from the first visible item, assuming every item is as wide as that
     * one. Position 2, width 300 and left -50 give 650, and 0 is returned when no view is found.
     */
    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        val position = linearManager.findFirstVisibleItemPosition()
        val firstVisibleChildView = linearManager.findViewByPosition(position) ?: return 0
        return firstVisibleChildView!!.width * position - firstVisibleChildView.left
    }

    /**
     * Copies the event's attention value into every item whose spider_user id matches, so items
     * sharing a user all update. It changes only the data and does not notify the adapter.
     */
    override fun onChanged(s: SpiderAttention?) {
        for (articleItem in dataList) {
            if (articleItem.spider_user != null && articleItem.spider_user!!.userId == s?.id) {
                articleItem.spider_user!!.isAttention = s?.attention!!
            }
        }
    }

    /**
     * Pixel width of all entries, written at the end of each bind and read by the scroll listener.
     */
    var rightBorder = 0
}
