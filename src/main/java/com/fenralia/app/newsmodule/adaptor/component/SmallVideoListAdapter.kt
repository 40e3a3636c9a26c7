/*
 * Shows SmallVideoMod items in a RecyclerView and picks one of three row layouts from each item's
 * type value. Types 0 and 1 get a poster, text and a video container, and any other type gets only
 * a poster. setData replaces the whole list and refreshes every row. onBindViewHolder fills the
 * rows and gives the row at playIndex, with its first video URL, to one shared SimpleVideoUtil.
 * Each bound row stores its position in its tag, and clicks go through the adapter to the click
 * listener.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SimpleVideoUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SmallVideoListAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * When this is 1, type-0 rows show title and source; any other value shows author and play
     * count instead. It is read only at bind time, so a change appears after the rows are rebound.
     */
    var is_title_read = 0
    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not necessarily the
     * playing or visible one.
     */
    var itemView:View? = null
    val list: MutableList<SmallVideoMod> = arrayListOf()
    /**
     * Only the row at this position gets its URL passed to simpleVideoUtil. For example, with
     * playIndex 2, row 2 gets playback and the other rows keep only their poster.
     */
    var playIndex = 0
    /**
     * A single player helper is shared by all rows.
     */
    private var simpleVideoUtil :SimpleVideoUtil = SimpleVideoUtil(context)

    var click : OnItemClickListener? = null
    interface OnItemClickListener{
         fun onItemClick(position: Int)
    }


    fun setData(list: List<SmallVideoMod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The item's type is also the view type. onCreateViewHolder and onBindViewHolder must branch
     * on the same values, or the holder casts fail.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val smallVideoMod = list[position]


        when (smallVideoMod.type) {
            0 -> {
                val holder = viewHolder as VideoHolder

                // A recycled holder may still hold a player view from an earlier binding. Clearing
                // it first keeps video only in the playIndex row.
                holder.videoContainer.removeAllViews()
                if (is_title_read == 1){
                    holder.title.visibility= View.VISIBLE
                    holder.source.visibility= View.VISIBLE
                    holder.name.visibility= View.GONE
                    holder.playCount.visibility= View.GONE
                }else{
                    holder.title.visibility= View.GONE
                    holder.source.visibility= View.GONE
                    holder.name.visibility= View.VISIBLE
                    holder.playCount.visibility= View.VISIBLE
                }
                // 设置数据
                holder.title.text = smallVideoMod.title
                // Source and play count both show hitCount with the same suffix, so switching on
                // is_title_read changes which views are visible, not this number.
                holder.source.text = "${smallVideoMod.hitCount}次播放"
                holder.name.text = smallVideoMod.author
                holder.playCount.text = "${smallVideoMod.hitCount}次播放"
                Glide.with(context).load(smallVideoMod.poster).into(holder.videoPoster)

                if (playIndex == position){
                    // Takes the first videoAddress entry. A null or empty list passes a null URL.
                    simpleVideoUtil.setData(holder.videoContainer, smallVideoMod.videoAddress?.firstOrNull()?.url,holder.mLoadingView)
                }

            }
            1 -> {
                val holder = viewHolder as VideoHolder2

                holder.videoContainer.removeAllViews()
                // 设置数据
                holder.title.text = smallVideoMod.title
                holder.source.text = smallVideoMod.source
                Glide.with(context).load(smallVideoMod.poster).into(holder.videoPoster)

                if (playIndex == position){
                    simpleVideoUtil.setData(holder.videoContainer, smallVideoMod.videoAddress?.firstOrNull()?.url,holder.mLoadingView)
                }
            }

            else -> {
                // Any type other than 0 or 1 binds only a poster, with the app's default image
                // drawable passed to GlideUtils.
                val holder = viewHolder as VideoHolderMore
                GlideUtils.loadUrl(smallVideoMod.poster, holder.videoPoster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

            }
        }

        // The tag is the position at bind time, and onClick reports it. It is refreshed only when
        // the row is rebound.
        viewHolder.itemView.tag = position
        viewHolder.itemView.setOnClickListener(this)
        itemView = viewHolder.itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                VideoHolder(LayoutInflater.from(context).inflate(R.layout.component32_item, parent, false))
            }
            1 -> {
                VideoHolder2(LayoutInflater.from(context).inflate(R.layout.component32_item_, parent, false))
            }
            else -> {
                VideoHolderMore(LayoutInflater.from(context).inflate(R.layout.component32_item_more, parent, false))
            }
        }
    }

    /**
     * Casts the tag back to Int. With no listener set, the click does nothing.
     */
    override fun onClick(v: View?) {
        click?.onItemClick(v?.tag as Int)
    }

    /**
     * Holder for rows whose type is neither 0 nor 1.
     */
    inner class VideoHolderMore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
        val title = itemView.findViewById<TextView>(R.id.title)
        val source = itemView.findViewById<TextView>(R.id.source)
        val name = itemView.findViewById<TextView>(R.id.name)
        val playCount = itemView.findViewById<TextView>(R.id.playCount)
        val mLoadingView = itemView.findViewById<View>(R.id.mLoadingView)
    }
    /**
     * Has no name or play-count views, so type-1 rows always show title and source.
     */
    inner class VideoHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
        val title = itemView.findViewById<TextView>(R.id.title)
        val source = itemView.findViewById<TextView>(R.id.source)
        val mLoadingView = itemView.findViewById<View>(R.id.mLoadingView)
    }

}
