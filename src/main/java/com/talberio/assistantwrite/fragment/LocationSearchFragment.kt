/*
 * Lets the user type a keyword, runs a Baidu POI search for it, lists the hits in a RecyclerView
 * tinted with the configured theme color, and passes a tapped hit to the host through
 * OnLocationPickedListener. The host activity must implement that interface, or attachment throws.
 * The PoiSearch lives from onViewCreated to onDestroyView, and its result listener fills the
 * adapter that the list shows. The picked-location listener is held only between onAttach and
 * onDetach.
 */
package com.talberio.assistantwrite.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.PoiInfoAdapter
import com.talberio.assistantwrite.interfaces.OnItemClickListener
import com.talberio.config.AppConfigManager

class LocationSearchFragment : Fragment() {
    private lateinit var mPoiSearch: PoiSearch
    private lateinit var poiInfoAdapter: PoiInfoAdapter
    /**
     * This is null outside the attach window, so the safe call in the item click drops taps that
     * arrive after detach.
     */
    private var listener: OnLocationPickedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        // The config's color string must be in a form Color.parseColor accepts; otherwise it
        // throws and the rest of the view setup never runs.
        val themeColor = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        poiInfoAdapter = PoiInfoAdapter(requireContext(), themeColor, object : OnItemClickListener {
            override fun onItem(position: Int) {
                val item = poiInfoAdapter.getPoiInfo(position)
                listener?.onPicked(item)
            }
        }, false)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = poiInfoAdapter
        this.view!!.findViewById<LinearLayout>(R.id.searchLayout).setBackgroundColor(themeColor)
        // Search and Done run a search and return false, which leaves the action unconsumed for
        // the system's default handling; any other action is swallowed by returning true.
        this.view!!.findViewById<EditText>(R.id.searchInputView).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    val keyword = this.view!!.findViewById<EditText>(R.id.searchInputView).text.toString()
                    // Only the empty string is refused, so a keyword made only of spaces still
                    // reaches search.
                    if (keyword.isEmpty()) {
                        Toast.makeText(requireActivity(), "关键字不能为空！", Toast.LENGTH_SHORT).show()
                        return@setOnEditorActionListener true
                    }
                    search(keyword)
                }
                else -> return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(poiRes: PoiResult?) {
                // A null result, or any error code other than NO_ERROR, shows a toast and leaves
                // the current list as it was.
                if (poiRes != null && poiRes.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Each search asks for its keyword's one page, so its results replace those
                    // of the earlier search.
                    poiInfoAdapter.setPoiInfoList(poiRes.allPoi)
                } else {
                    Toast.makeText(requireActivity(), "未找到数据！", Toast.LENGTH_SHORT).show()
                }
            }

            // The detail and indoor callbacks do nothing, because only city keyword searches are
            // issued here.
            override fun onGetPoiDetailResult(poiDetailRes: PoiDetailResult?) {

            }

            fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {

            }

            override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {

            }
        })
    }

    private fun search(text: String, city: String = "成都") {
        // cityLimit(false) lets hits from outside the given city through, and pageCapacity asks
        // for up to 50 results per page.
        mPoiSearch.searchInCity(PoiCitySearchOption()
                .city(city)
                .keyword(text).cityLimit(false).pageCapacity(50))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lateinit guard keeps destroy from throwing when onViewCreated never reached the
        // PoiSearch creation.
        if (::mPoiSearch.isInitialized) {
            mPoiSearch.destroy()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnLocationPickedListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnLocationPickedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
