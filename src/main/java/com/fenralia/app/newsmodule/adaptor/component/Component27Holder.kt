/*
 * Binds one list component into a RecyclerView row: a header that is a tinted text title, an image
 * title or hidden, an optional "more" link, and an embedded ListView of articles. The constructor
 * looks up the views once, attaches a NewsListItemStyleAdaptor to the ListView and wires both
 * click handlers. bindViewHolder then reads the component's raw JSON for display switches,
 * more-link settings and the element array, fills bannerData and hands it to the adapter. Both
 * click handlers read componentItem and catalogItem when the click happens, so they act on
 * whatever item was bound last.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.GlobalSwitch

import org.json.JSONObject

class Component27Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var jinghuaTitle: TextView
    var jinghuatitle_image: ImageView
    var jinghua_texttitle: RelativeLayout
    var title_view: View
    var moreContaier: View
    var moreText: TextView
    var titleContainer: View
    var sliceLine: View

    /**
     * One instance is reused across binds. Its fields are overwritten on each bind, and it is the
     * catalog passed along with every article click.
     */
    var catalogItem: CatalogItem = CatalogItem()
    var bannerData = ArrayList<ArticleItem>()
    var adapter: NewsListItemStyleAdaptor
    /**
     * The same LayoutParams object persists across binds, so each alignment branch below removes
     * the rule the other branch added instead of starting fresh.
     */
    var lp: RelativeLayout.LayoutParams
    var componentItem: ComponentItem? = null
    var jinghuaListView: ListView
    var key = 0
    var morePosition = 0
    var mShowSwitch: ShowSwitch
    var moreName: String? = null

    init {
        jinghuaTitle = itemView.findViewById(R.id.jinghuaTitle)
        jinghuatitle_image = itemView.findViewById(R.id.jinghuatitle_image)
        jinghua_texttitle = itemView.findViewById(R.id.jinghua_texttitle)
        title_view = itemView.findViewById(R.id.title_view)
        moreContaier = itemView.findViewById(R.id.moreContaier)
        moreText = itemView.findViewById(R.id.moreText)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        sliceLine = itemView.findViewById(R.id.sliceLine)

        // The adapter is built with its own blank CatalogItem, not the holder's catalogItem.
        adapter = NewsListItemStyleAdaptor(itemView.context, CatalogItem())
        mShowSwitch = ShowSwitch()

        jinghuaListView = itemView.findViewById(R.id.jinghuaListView)

        // A header tap opens the component only when show_more is 1. Any other value makes the tap
        // do nothing.
        titleContainer?.setOnClickListener { clicked ->
            componentItem?.let {
                if (it.show_more == 1) {
                    ComponentClickUtils.OpenItemComponent(clicked.context, componentItem, null)
                }
            }
        }
        jinghuaListView.adapter = adapter
        // Position indexes the adapter's current list, which holds bannerData after a bind. The
        // cast assumes every entry is an ArticleItem.
        jinghuaListView.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            val item = adapter.listContentData[position] as ArticleItem
            NewsItemClickUtils.OpenItemNewsHandle(
                view.context,
                item.type, item, catalogItem
            )
        }

        lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        // Binding an item equal to the one already bound returns at once and leaves the views as
        // they are.
        if (this.componentItem == componentItem) {
            return
        }
        bannerData.clear()
        this.componentItem = componentItem
        catalogItem.catid = componentItem.navigate_id.toString()
        catalogItem.catalog_type = componentItem.category.toString()
        catalogItem.catalogStyle = componentItem.style
        // TextUtils.isEmpty is true for both null and "", so either one falls back to name.
        catalogItem.catname = if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname
        // These are reset before parsing so values from a previous component cannot carry over
        // when other_field is absent.
        key = 0
        morePosition = 0
        moreName = itemView.context.resources.getString(R.string.Jinghua_seeMore)
        try {
            val other = componentItem.orginDataObject

            // Display switches from the component config, falling back to the global defaults
            val showSwitchJson = other.optJSONObject("show_switch")
            if (showSwitchJson!= null){
                // Each flag is true only for an exact value of 1. A key missing from a present
                // show_switch object counts as 0 and hides that detail; it does not fall back to
                // GlobalSwitch.
                mShowSwitch.allowShowHitCount = showSwitchJson.optInt("show_hit_count",0) == 1
                mShowSwitch.allowShowInteractionCount = showSwitchJson.optInt("show_interaction_count",0) == 1
                mShowSwitch.allowShowPublishDate = showSwitchJson.optInt("show_publish_date",0) == 1
                mShowSwitch.allowShowSource = showSwitchJson.optInt("show_source",0) == 1
                mShowSwitch.allowShowComment = showSwitchJson.optInt("show_comment",0) == 1
            }else{
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }

            val otherField = other.optJSONObject("other_field")
            // Without other_field, key, morePosition and moreName keep the defaults set above.
            otherField?.let {
                // optInt returns 0 when "display" is missing.
                key = it.optInt("display")
                morePosition = it.optInt("more_position", 0)
                moreName = it.optString("more_name", itemView.context.resources.getString(R.string.Jinghua_seeMore))
            }

            val arr = other.optJSONArray("element")
            var o: JSONObject? = null
            var i = 0
            // A missing element array leaves the list empty. A non-object entry throws and is
            // caught below, so entries parsed before it are kept and the rest are dropped.
            while (arr != null && i < arr.length()) {
                o = arr.optJSONObject(i)
                if (o == null)
                    throw NullPointerException()
                val logo = o.optString("logo")
                val bannerItem = ArticleItem.parse(o)
                // Articles take the switches held on componentItem. The holder's mShowSwitch,
                // filled above, is not copied onto them here.
                bannerItem.mShowSwitch = componentItem.mShowSwitch
                bannerItem.setLogo(logo)
                bannerData.add(bannerItem)
                i++
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs even after a parse failure, so the adapter always gets whatever was collected,
        // which may be an empty list.
        adapter.setListContentData(bannerData)
        adapter.notifyDataSetChanged()
        if (componentItem.show_more == 0) {
            moreContaier.visibility = View.GONE
        } else {
            moreContaier.visibility = View.VISIBLE
            // For example, a moreName of "See more" is shown as "See more>".
            moreText.text = (moreName + ">")
        }
        // 1 shows a tinted text title, 2 loads title as an image URL, and 3 hides the header. Any
        // other value leaves the header visibility from the previous bind.
        when (componentItem.title_type) {
            1 -> {
                titleContainer.visibility = View.VISIBLE
                jinghua_texttitle.visibility = View.VISIBLE
                jinghuatitle_image.visibility = View.GONE
                title_view.visibility = View.VISIBLE
                jinghuaTitle.text = componentItem.title
                title_view.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.context))
                jinghuaTitle.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
                // 1 centres the title and shows the slice line. 2 places the title after the
                // title_view bar at the start. Any other value keeps whatever rules lp already
                // carries.
                when (componentItem.text_align) {
                    1 -> {
                        title_view.visibility = View.GONE
                        sliceLine.visibility = View.VISIBLE
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                        lp.removeRule(RelativeLayout.END_OF)
                        jinghuaTitle.layoutParams = lp
                        jinghuaTitle.gravity = Gravity.CENTER
                    }
                    2 -> {
                        lp.alignWithParent = false
                        title_view.visibility = View.VISIBLE
                        sliceLine.visibility = View.GONE
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT)
                        lp.addRule(RelativeLayout.END_OF, R.id.title_view)
                        jinghuaTitle.gravity = Gravity.START
                        jinghuaTitle.layoutParams = lp
                    }
                }
            }
            2 -> {
                titleContainer.visibility = View.VISIBLE
                jinghuatitle_image.visibility = View.VISIBLE
                jinghua_texttitle.visibility = View.GONE
                // In this branch, title holds the image URL rather than display text. The app's
                // default image-load drawable is passed along with it.
                GlideUtils.loadUrl(
                    componentItem.title,
                    jinghuatitle_image,
                    null,
                    AppFactoryGlobalConfig
                        .getDefaultImageLoadDrawable()
                )
            }
            3 -> titleContainer.visibility = View.GONE
        }
    }
}
