/*
 * Shows one audio library as a plain text list and loads it page by page from the list address
 * passed in the arguments. loadPage is called once when the view is created and again from the
 * scroll listener when the end is reached. The loading and hasMore flags stop overlapping and
 * needless requests. Each answer appends to audios and advances page. The selected index drives
 * the row highlight, and a tap passes the picked Audio to the activity if it implements
 * OnAudioSelectListener.
 */
package com.talberio.assistantwrite.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.repository.DataRepository
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage
import java.util.TreeMap

/**
 * One page of the audio picker: the audios of a material library (url), 20 per page, the next
 * page loading when the list is scrolled to its end. A tap selects the row and tells the host
 * (an OnAudioSelectListener).
 */
class AudioLibraryFragment : Fragment() {

    private val audios = ArrayList<Audio>()
    /**
     * Index into audios of the highlighted row; -1 until the first tap.
     */
    private var selected = -1
    /**
     * Next page number to request; it advances only after a page arrives.
     */
    private var page = 1
    private var loading = false
    /**
     * Turns false once a page comes back short or a request fails, so later scrolling sends no
     * more requests.
     */
    private var hasMore = true
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.talberio_fragment_audio_library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.talberio_audio_empty)
        val list = view.findViewById<RecyclerView>(R.id.talberio_audio_list)
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = TextView(parent.context)
                // Converts 15dp to pixels; for example, density 2.0 gives 30px of padding on every
                // side.
                val pad = (15 * parent.resources.displayMetrics.density).toInt()
                row.setPadding(pad, pad, pad, pad)
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return object : RecyclerView.ViewHolder(row) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val audio = audios[position]
                val row = holder.itemView as TextView
                row.text = "${audio.title ?: ""}  ${duration(audio.durationTime)}"
                row.setBackgroundColor(if (position == selected) Color.parseColor("#E8F1FE") else Color.WHITE)
                row.setOnClickListener {
                    // Reads the holder's current position at tap time, because the position bound
                    // earlier may be stale after items are inserted.
                    val position = holder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val old = selected
                    selected = position
                    // Redraws the old row to clear its highlight and the new one to show it; on
                    // the first tap old is -1 and is skipped.
                    if (old >= 0) notifyItemChanged(old)
                    notifyItemChanged(selected)
                    (activity as? OnAudioSelectListener)?.onSelected(audios[selected])
                }
            }

            override fun getItemCount(): Int = audios.size
        }
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only while scrolling down with the last item in view; for example, with 20
                // rows, last visible index 19 triggers a load, and the guard in loadPage ignores
                // the repeats while that request runs.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= audios.size - 1) {
                    loadPage()
                }
            }
        })
        loadPage()
    }

    private fun loadPage() {
        if (loading || !hasMore) return
        loading = true
        val url = arguments?.getString(ARG_URL) ?: return
        // Captures the requested page so the result advances from that value rather than from
        // whatever page holds later.
        val pageToLoad = page
        val context = requireContext().applicationContext
        load(this) {
            val params = TreeMap<String, String>().apply {
                put("user", UserManager(context).get().accessToken)
                put("page", pageToLoad.toString())
                put("perPage", PER_PAGE.toString())
            }
            DataRepository.get<Meta<List<Audio>>>(
                context, url, DataRepository.genericType<ResponseMessage<Meta<List<Audio>>>>(), params
            )
        } then {
            loading = false
            // A false state or a missing meta list counts as no data, which ends paging.
            val items = if (it.state) it.data?.meta else null
            if (items != null) {
                audios.addAll(items)
                page = pageToLoad + 1
                // A full page means more may follow; for example, 13 items (fewer than 20) stops
                // further loads.
                hasMore = items.size >= PER_PAGE
                adapter.notifyDataSetChanged()
            } else {
                hasMore = false
            }
            // The empty hint shows only when no audio has loaded at all, even after a failed later
            // page.
            emptyView?.visibility = if (audios.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Whole seconds as mm:ss (or h:mm:ss); empty when unknown. */
    private fun duration(seconds: String?): String {
        // A null or non-numeric value yields an empty string, so the row shows the title only.
        val time = seconds?.toIntOrNull() ?: return ""
        // For example, 3725 seconds gives 1:02:05 and 125 seconds gives 02:05.
        return if (time >= 3600) String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60)
        else String.format("%02d:%02d", time / 60, time % 60)
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_URL = "url"
        private const val ARG_TYPE = "type"
        private const val PER_PAGE = 20

        /** position: the tab index; url: the library's list address; type: the picking mode (1 = one audio). */
        @JvmStatic
        fun newInstance(position: Int, url: String, type: Int): AudioLibraryFragment =
            AudioLibraryFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, position)
                    putString(ARG_URL, url)
                    putInt(ARG_TYPE, type)
                }
            }
    }
}
