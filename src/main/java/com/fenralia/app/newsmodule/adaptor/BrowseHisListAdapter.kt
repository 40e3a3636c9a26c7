/*
 * Binds browse-history rows and section headers in a sectioned quick adapter. Each row bind sets
 * the title and shows the select button only in edit mode, mirroring the entry's selected state.
 * It shows the video icon for type "5". It also rescans all data and tells selectedListener
 * whether any entry is selected.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.HistorySectionBean

class BrowseHisListAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<HistorySectionBean>?) :
    BaseSectionQuickAdapter<HistorySectionBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    var selectedListener: SelectedListener? = null

    override fun convertHead(helper: BaseViewHolder?, item: HistorySectionBean?) {
        helper?.itemView?.findViewById<TextView>(R.id.browseHeader)?.text = item?.header
    }

    /**
     * Header entries carry no t, so they count as unselected. The listener is called on every row
     * bind, not only when the selection changes.
     */
    override fun convert(helper: BaseViewHolder, item: HistorySectionBean?) {
        val count = data.size
        var selected = false
        for (i in 0 until count) {
            val hasSelected = data[i].t?.isSelect ?: false
            if (hasSelected) {
                selected = true
                break
            }
        }
        selectedListener?.haveSelected(selected)
        helper.itemView.findViewById<TextView>(R.id.browseTitle).text = item?.t?.title
        helper.itemView.findViewById<ImageView>(R.id.btnSelect)
            .visibility = if (item?.t?.isEdit == true) View.VISIBLE else View.GONE

        helper.itemView.findViewById<ImageView>(R.id.btnSelect).isSelected = item?.t?.isSelect ?: false
        // 视频字图标控制
        helper.itemView.findViewById<ImageView>(R.id.videoIcon).visibility = if (item?.t?.type == 5.toString()) View.VISIBLE else View.GONE
    }

    interface SelectedListener {
        fun haveSelected(has: Boolean)
    }
}
