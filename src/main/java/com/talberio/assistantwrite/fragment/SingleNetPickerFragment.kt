/*
 * Loads the cloud images, or videos, into a three-column grid a page at a time, with OkHttp
 * delivering each answer to this fragment as its Callback. onResponse reads the body off the main
 * thread and posts a NetMaterialResponseRunnable. That runnable uses page to choose between
 * replacing the list (page 1) and appending. Pull-to-refresh resets page to 1, load-more
 * increments it before the request, and a failure steps it back. The adapter and the click handler
 * share selectedMediaList, which holds at most one item.
 */
package com.talberio.assistantwrite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.utils.HttpUtil
import com.yoake.photo.manager.bean.Media
import com.yoake.photo.manager.bean.NetMediaMeta
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The cloud material library (images, or videos for mediaType Media.VIDEO) as a grid, PER_PAGE
 * items a page: pull to refresh reloads page 1, load-more appends the next page. One item can be
 * picked (selectedMediaList); tapping it again unpicks it.
 */
class SingleNetPickerFragment : Fragment(), Callback {

    /**
     * Set to null when the view is destroyed; every use goes through ?., so an answer arriving
     * later skips the indicator calls.
     */
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Read by NetMaterialResponseRunnable: 1 means replace the grid, anything higher means append.
     */
    var page = 1
    /**
     * Every tap clears it before adding, so it never holds more than one item.
     */
    val selectedMediaList = ArrayList<NetMediaMeta>()
    val adapter = NetMediaAdapter()

    /**
     * Falls back to images when no argument was given.
     */
    private val mediaType: Int
        get() = arguments?.getInt(ARG_MEDIA_TYPE, Media.IMAGE) ?: Media.IMAGE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.talberio_fragment_single_net_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout?.setOnRefreshListener {
            page = 1
            // Re-enables load-more after an earlier last page had switched it off.
            it.resetNoMoreData()
            load()
        }
        refreshLayout?.setOnLoadMoreListener {
            // Raised before the request so load() asks for the next page; onFailure lowers it
            // again.
            page++
            load()
        }
        load()
    }

    override fun onDestroyView() {
        refreshLayout = null
        super.onDestroyView()
    }

    private fun load() {
        if (mediaType == Media.VIDEO) {
            HttpUtil.getMaterialVideoList(requireContext(), page, PER_PAGE, "", this)
        } else {
            HttpUtil.getMaterialImageList(requireContext(), page, PER_PAGE, "", this)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        activity?.runOnUiThread {
            // Steps back so the next load-more retries the page that failed; page 1 is never
            // lowered.
            if (page > 1) {
                page--
            }
            // Passing false marks the refresh or load-more as unsuccessful.
            refreshLayout?.finishRefresh(false)
            refreshLayout?.finishLoadMore(false)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Runs on OkHttp's thread; a missing body becomes an empty string, which Gson parses to
        // null, so the runnable stops after ending the indicators.
        val json = response.body()?.string() ?: ""
        // Nothing is posted when the fragment is no longer attached to an activity.
        activity?.runOnUiThread(NetMaterialResponseRunnable(json, this))
    }

    /** The grid of the library; the picked item carries a check mark. */
    inner class NetMediaAdapter : RecyclerView.Adapter<NetMediaAdapter.Holder>() {
        private val mediaList = ArrayList<NetMediaMeta>()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.netMediaImage)
            val checked: ImageView = view.findViewById(R.id.netMediaChecked)
            val title: TextView = view.findViewById(R.id.netMediaTitle)
        }

        /** Replaces the list (page 1); selected items no longer listed are dropped from the selection. */
        fun setMediaList(list: List<NetMediaMeta>, selected: MutableList<NetMediaMeta>) {
            mediaList.clear()
            mediaList.addAll(list)
            // Matches by id because a fresh page holds new objects; for example, a picked id
            // absent from the new page 1 is unpicked.
            selected.retainAll { picked -> mediaList.any { it.id == picked.id } }
            notifyDataSetChanged()
        }

        fun addMediaList(list: List<NetMediaMeta>) {
            val start = mediaList.size
            mediaList.addAll(list)
            // Inserts from the old size, so only the new rows bind; for example, 20 existing plus
            // 20 new notifies positions 20 to 39.
            notifyItemRangeInserted(start, list.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.talberio_item_net_media, parent, false))

        override fun getItemCount(): Int = mediaList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = mediaList[position]
            holder.title.text = media.title
            Glide.with(holder.image).load(media.logo).into(holder.image)
            holder.checked.visibility =
                if (selectedMediaList.any { it.id == media.id }) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                val at = holder.adapterPosition
                if (at == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                val item = mediaList[at]
                // Checked before clearing: tapping the picked item leaves the selection empty, and
                // tapping another item replaces the pick.
                val wasPicked = selectedMediaList.any { it.id == item.id }
                selectedMediaList.clear()
                if (!wasPicked) {
                    selectedMediaList.add(item)
                }
                // Redraws every row, since the previous check mark may be on any row.
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val ARG_MEDIA_TYPE = "mediaType"
        private const val PER_PAGE = 20

        @JvmStatic
        fun newInstance(mediaType: Int): SingleNetPickerFragment = SingleNetPickerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_MEDIA_TYPE, mediaType) }
        }
    }
}
