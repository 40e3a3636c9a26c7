/*
 * Recycler adapter that shows a mixed feed of LanmeLorListItem rows in several LanmeLor2 holder
 * layouts and opens each row on tap. View types come from the base class, and this adapter picks a
 * layout only when the base returns a WhiteViewHolder. Binding gives the holder the adapter's
 * catalogItem before update. Clicks send article rows through NewsItemClickUtils and all other
 * rows to LanmeLorAttentionDetail.
 */
package com.lanmelor.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.adapter.RecyclerAdapterImplFkInnerComponent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.activity.LanmeLorAttentionDetail
import com.lanmelor.holder.LanmeLor2DynamicBaseViewHolder
import com.lanmelor.holder.LanmeLor2DynamicGridImageHolder
import com.lanmelor.holder.LanmeLor2DynamicImageCol3Holder
import com.lanmelor.holder.LanmeLor2DynamicLeftRightStyle
import com.lanmelor.holder.LanmeLor2DynamicVideo
import com.lanmelor.model.listitem.LanmeLor2PublishStyle
import com.lanmelor.model.listitem.LanmeLorListItem

class LanmeLor2Style1AttentionListAdapter(context: Context) :
    RecyclerAdapterImplFkInnerComponent<LanmeLorListItem?>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder = super.onCreateViewHolder(parent, viewType)
        // Only a WhiteViewHolder from the base is replaced. A type that matches no branch below
        // keeps that WhiteViewHolder.
        if (viewHolder is WhiteViewHolder) {
            // Text-only rows are the title-only style or raw type 1. Raw types 2 and 3 go to the
            // grid and video layouts.
            viewHolder = if (viewType == LanmeLor2PublishStyle.CMS3OnlyTitle || viewType == 1) {
                LanmeLor2DynamicBaseViewHolder(
                    inflate(R.layout.lanmelor2_adapter_dynamic_puretxt_item, parent)
                )
            } else if (viewType == 2) {
                LanmeLor2DynamicGridImageHolder(
                    inflate(R.layout.lanmelor2_adapter_dynamicimg_item, parent)
                )
            } else if (viewType == LanmeLor2PublishStyle.CMS_VIDEO
                || viewType == LanmeLor2PublishStyle.CMSBigImg
                || viewType == 3
            ) {
                LanmeLor2DynamicVideo(
                    inflate(
                        R.layout.lanmelor2_adapter_dynamic_videoitem,
                        parent
                    )
                )
            } else if (viewType == LanmeLor2PublishStyle.CMSThreeImg || viewType == LanmeLor2PublishStyle.CMS_PHOTOS) {
                LanmeLor2DynamicImageCol3Holder(
                    inflate(
                        R.layout.lanmelor2_adapter_dynamic_groupimg_item,
                        parent
                    )
                )
            } else if (viewType == LanmeLor2PublishStyle.CMS_IMG_TXT) {
                LanmeLor2DynamicLeftRightStyle(
                    inflate(
                        R.layout.lanmelor2_adapter_dynamic_lefttxt_rigntimg_item,
                        parent
                    )
                )
            } else viewHolder
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only LanmeLor2DynamicBaseViewHolder instances get data here. catalogItem is set before
        // update, and a null item at this position makes the !! throw.
        if (holder is LanmeLor2DynamicBaseViewHolder) {
            val catalogItem = this.catalogItem
            holder.catalogItem=catalogItem
            holder.update(getItem(position)!!)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // The row position comes from the view's recyclerItemTag, and the cast throws if that tag
        // is missing or not an Int.
        val index = v?.getTag(R.id.recyclerItemTag) as Int
        val item = getItem(index)
        if (item != null) {
            // Article rows open with the article's own type and this adapter's catalogItem.
            if (item.isappfacArticleItem() && item.articleItem != null) {
                NewsItemClickUtils.OpenItemNewsHandle(
                    getContext(),
                    item.articleItem.type,
                    item.articleItem,
                    catalogItem
                )
            } else {
                val intent = Intent()
                // An empty dynamic text is replaced with the publish_news string on the list item
                // itself before it is sent to the detail screen, so the change stays in the list
                // data.
                if (TextUtils.isEmpty(item.dynamicContentDto.content)) {
                    val contentStr = v!!.resources.getString(R.string.publish_news)
                    item.dynamicContentDto.content = contentStr
                }
                intent.putExtra("data", item)
                intent.setClass(getContext(), LanmeLorAttentionDetail::class.java)
                getContext().startActivity(intent)
            }
        }
    }
}
