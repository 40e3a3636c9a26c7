/*
 * Binds media items in a grid where each cell shows an image, sized to an equal share of the list
 * width, plus a video badge for video items. Holders size their image from a companion cache keyed
 * by span count when a usable entry exists. They also register a pre-draw listener that measures
 * the parent RecyclerView, computes the cell size, applies it and stores it in the cache. Because
 * the cache lives in the companion, every adapter instance with the same span count shares the
 * measured size.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnPreDrawListener
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

public class BaoLiaoListGridAdapter(context: Context) :
    BaseRecyclerAdapterX<BaoNiaoMedia>(context) {
    /**
     * Column count, used both as the cache key and to split the width; the single-argument
     * constructor leaves it at -1.
     */
    var spancount: Int = -1

    constructor(context: Context, spanCount: Int) : this(context) {
        spancount = spanCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.baoniao_list_inner_recycerview_item, parent, false)
        return BaoLiaoGridItemHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is BaoLiaoGridItemHolder) {
            // getItem's result is cast, so every item in the adapter must be a BaoNiaoMedia.
            holder.setItemData(getItem(position) as BaoNiaoMedia)
        }
    }

    companion object {
        // Measured image size, cached per span count
        val sparryArray = SparseArray<BaoLiaoPictureInfo>()
    }

    inner class BaoLiaoGridItemHolder(itemView: View) : ViewHolder(itemView),
        OnPreDrawListener {
        var baoniaotupian: ImageView
        var baoniaovideoicon: ImageView
        var baoniaovideoiconlb: ImageView
        private val defaultLoading: Drawable

        init {
            defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            baoniaotupian = itemView.findViewById(R.id.baoniaotupian)
            baoniaovideoicon = itemView.findViewById(R.id.baoniaovideoicon)
            baoniaovideoiconlb = itemView.findViewById(R.id.baoniaovideoiconlb)
            // Reusing a cached size lets a new holder appear at the right size before its own
            // pre-draw measurement runs; the size is applied only when an entry exists and its
            // canUse() returns true.
            var info = sparryArray.get(spancount)
            if (info != null && info.canUse()) {
                baoniaotupian.getLayoutParams().width = info.width
                baoniaotupian.getLayoutParams().height = info.height
                baoniaotupian.getLayoutParams()
                baoniaotupian.setMinimumWidth(info.width)
                baoniaotupian.setMinimumHeight(info.height)
                baoniaotupian.requestLayout()
            }
            baoniaotupian.getViewTreeObserver().addOnPreDrawListener(this)
        }

        fun setItemData(baoNiaoMedia: BaoNiaoMedia) {
            val videoIconVisibility: Int = if (baoNiaoMedia.isVideo) View.VISIBLE else View.GONE
            // With one column a video uses the baoniaovideoiconlb badge; with more columns it uses
            // baoniaovideoicon. Non-video items hide both.
            if (spancount == 1 && videoIconVisibility == View.VISIBLE) {
                baoniaovideoiconlb.setVisibility(videoIconVisibility)
                baoniaovideoicon.setVisibility(View.GONE)
            } else {
                baoniaovideoiconlb.setVisibility(View.GONE)
                baoniaovideoicon.setVisibility(videoIconVisibility)
            }
            GlideUtils.loadUrl(baoNiaoMedia.img, baoniaotupian, null, defaultLoading)
        }

        override fun onPreDraw(): Boolean {
            if (itemView.getParent() is RecyclerView) {
                val measuredWidth = (itemView.getParent() as RecyclerView).measuredWidth
                // Split the list width into equal columns, minus the gaps between them
                val itemWidth = (measuredWidth - itemView.resources
                    .getDimensionPixelSize(R.dimen.dime_five) * (spancount - 1)) / spancount
                // Example: if the parent were 1080 px wide with three columns and a 10 px gap, the
                // width would be (1080 - 20) / 3 = 353 and the height 353 / 1.3317757, truncated
                // to 265.
                val itemHeight = (itemWidth / 1.3317757f).toInt()
                baoniaotupian.getLayoutParams().width = itemWidth
                baoniaotupian.getLayoutParams().height = itemHeight
                baoniaotupian.getLayoutParams()
                baoniaotupian.setMinimumWidth(itemWidth)
                baoniaotupian.setMinimumHeight(itemHeight)
                baoniaotupian.requestLayout()
                sparryArray.put(spancount, BaoLiaoPictureInfo(itemWidth, itemHeight))
            }
            baoniaovideoicon.getViewTreeObserver().removeOnPreDrawListener(this)
            // Returning true lets the current draw pass go ahead with the new size.
            return true
        }
    }
}
