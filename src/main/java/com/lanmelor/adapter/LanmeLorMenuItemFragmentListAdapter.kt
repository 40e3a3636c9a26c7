/*
 * Shows an author page's menu items in a RecyclerView, with one of two row layouts per item, and
 * opens a news detail when a row is clicked. getItemViewType maps item type 5 to view type 1.
 * onCreateViewHolder turns view type 1 into an author video row that gets playerListener, and
 * every other type into a text-and-image row. onBindViewHolder fills each holder according to its
 * class. The adapter registers itself as its own click listener in init, so row clicks come back
 * to onItemClick.
 */
package com.lanmelor.adapter

import android.content.Context
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinAuthorItemHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.details.adapter.MViewHolder
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

class LanmeLorMenuItemFragmentListAdapter(context: Context,
                                          var playerListener: PlayClickListener? = null
) : BaseRecyclerAdapterX<IMenuItemList>(context), BaseRecyclerAdapter.ItemClickListener {

    init {
        // Assigning itself here is what connects row clicks to onItemClick below.
        itemClickListener=this
    }

    override fun onItemClick(
        position: Int,
        isFromAdaptor: Boolean,
        sender: BaseRecyclerAdapter<*>
    ) {
        Log.w("APPTAG","onItemClick")
        // Copies the clicked row into an ArticleItem, converting type with toInt(); summary is
        // filled from the title because the row has no separate summary field here.
        val item = ArticleItem().apply {
            type = getItem(position).type.toInt()
            id = getItem(position).id
            url = getItem(position).url
            title = getItem(position).title
            logo = getItem(position).logo
            summary = getItem(position).title
        }

        // The item is passed as a Parcelable together with its type and a new, empty CatalogItem.
        NewsItemClickUtils.OpenItemNewsHandle(
            context,
            item.type,
            item as Parcelable,
            CatalogItem()
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutId: Int
        // View type 1 comes only from getItemViewType for items of type 5; for example, a type 5
        // item gets view type 1 and an author row holder, and playerListener may still be null.
        if (viewType == 1) {
            layoutId =
                R.layout.shanshipin_authorpage_listitem //山市频当前作者下当前的视频数据的布局
            val view = inflate(layoutId, parent)
            return ShanShiPinAuthorItemHolder(view, playerListener)
        }
        //其他正常布局
        layoutId = R.layout.lanmelor2_adapter_lefttxt_rigntimg_item
        val view = inflate(layoutId, parent)
        return MViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The base binding runs first, then the holder-specific fields are filled.
        super.onBindViewHolder(holder, position)
        if (holder is MViewHolder) {
            val item = getItem(position)
            holder.mPublishTime.text = item.publishDate_format
            holder.mTitle.text = item.title
            // Type 2 rows show the photo badge with a count; for example, image_counts 6 gives the
            // text "6图".
            if (getItem(position).type == 2) {
                holder.photoFlag.visibility = View.VISIBLE
                holder.photoNumb.text = "${getItem(position).image_counts}图"
            } else if (getItem(position).type == 5) {
                // For type 5 the publish time is moved under the logo: its start is aligned with
                // the logo's start, it sits dimen10 below the logo, and it wraps its height with a
                // width of MATCH_CONSTRAINT.
                val parent = holder.mPublishTime.parent as ConstraintLayout
                val constraintSet = ConstraintSet()
                constraintSet.connect(
                    holder.mPublishTime.id,
                    ConstraintSet.START,
                    holder.mLogo.id,
                    ConstraintSet.START
                );
                constraintSet.connect(
                    holder.mPublishTime.id,
                    ConstraintSet.TOP,
                    holder.mLogo.id,
                    ConstraintSet.BOTTOM,
                    context.resources.getDimensionPixelSize(R.dimen.dimen10)
                );
                constraintSet.constrainHeight(holder.mPublishTime.id, ViewGroup.LayoutParams.WRAP_CONTENT)
                constraintSet.constrainWidth(holder.mPublishTime.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.applyTo(parent)
            } else {
                // Hiding the badge here stops a recycled holder that last showed a type 2 row from
                // keeping the badge.
                holder.photoFlag.visibility = View.GONE
            }
            holder.mLogo.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadUrl(
                item.logo,
                holder.mLogo,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
            // The publish time is made visible on every bind, whatever the type.
            holder.mPublishTime.visibility = View.VISIBLE
        } else if (holder is ShanShiPinAuthorItemHolder) {
            holder.setData(data[position] as IMenuItemList)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Checks itemCount so getItem is never called on an empty list; in that case and for all
        // non-5 types the base view type is used.
        if (itemCount > 0) {
            return if (getItem(position).type == 5) {
                1
            } else {
                super.getItemViewType(position)
            }
        }
        return super.getItemViewType(position)
    }

}
