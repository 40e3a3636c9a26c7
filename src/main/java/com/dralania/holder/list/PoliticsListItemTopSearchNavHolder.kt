/*
 * Binds the search-and-navigation header row of a politics list. The constructor builds a search
 * view through SearchViewUtils, puts it in frame_content and restyles the search area. updateData
 * stores the TopSearchItemData that receives submitted keywords. setTopNav switches between the
 * topNav bar and a divider line and can be called after binding.
 */
package com.dralania.holder.list

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.fragment.PoliticsListFragment
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils

import net.lucode.hackware.magicindicator.MagicIndicator

class PoliticsListItemTopSearchNavHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IPoliticsItemHolder {

    /**
     * Stays null until updateData receives a TopSearchItemData, so keywords submitted before
     * binding reach no handler.
     */
    private var topSearchItemData: PoliticsListFragment.TopSearchItemData? = null
    var type=0
    private var searchViewUtils: SearchViewUtils? = null
    init {
        val frameContent = itemView.findViewById<FrameLayout>(R.id.frame_content)
        // type is still 0 while init runs, so this check takes the else branch here and topNav
        // starts visible; only setTopNav applies type 1.
        if (type==1){
            itemView.findViewById<LinearLayout>(R.id.topNav).visibility=View.GONE
        }else itemView.findViewById<LinearLayout>(R.id.topNav).visibility=View.VISIBLE
        // The cast of itemView.context to Activity below requires an Activity context, otherwise
        // construction throws ClassCastException.
        searchViewUtils = SearchViewUtils.SearchViewBuilder(itemView.context)
                .setSearchParent(frameContent)
                .setSearchViewEventListener(object : OnSearchViewEventListener {
                    override fun onTextChange(inputContent: String) {

                    }

                    override fun onStartImageClick() {

                    }
                    override fun onCloseImageClick() {

                    }

                    override fun onShowSearchRelativeView() {

                    }

                    override fun onCloseSearchRelativeView() {

                    }

                    // This is the only callback with a body; it forwards the submitted keyword to
                    // the bound item data.
                    override fun onSearch(keyword: String) {
                        topSearchItemData?.doSearch(keyword)
                    }
                }).needSuspensionView(itemView.context as Activity, true)
                .build()
        val editText = searchViewUtils?.searchEdit
        editText?.hint = itemView.resources.getString(R.string.input_keyword_search)

        searchViewUtils?.imageStart?.visibility = View.GONE
        frameContent.addView(searchViewUtils?.searchView)
        val layoutSearchArea = itemView.findViewById<LinearLayout>(R.id.linear_search_area)
        // The cast requires linear_search_area to sit inside a LinearLayout; the margin is changed
        // on the existing params, which are then assigned back.
        val layoutParams = layoutSearchArea.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = 0
        layoutSearchArea.layoutParams = layoutParams
        layoutSearchArea.setBackgroundColor(Color.WHITE);
    }

    /**
     * type 1 hides topNav and shows the divider line; any other value shows topNav and hides the
     * line.
     */
    fun setTopNav(type: Int) {
       if (type==1){
           itemView.findViewById<LinearLayout>(R.id.topNav).visibility=View.GONE
           itemView.findViewById<View>(R.id.line).visibility=View.VISIBLE
           val params=itemView.findViewById<MagicIndicator>(R.id.table).layoutParams as LinearLayout.LayoutParams
           itemView.findViewById<MagicIndicator>(R.id.table).layoutParams=params
       }else {
           itemView.findViewById<View>(R.id.line).visibility=View.GONE
           itemView.findViewById<LinearLayout>(R.id.topNav).visibility=View.VISIBLE
           val params=itemView.findViewById<MagicIndicator>(R.id.table).layoutParams as LinearLayout.LayoutParams
           itemView.findViewById<MagicIndicator>(R.id.table).layoutParams=params
       }

    }


    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
    // An empty listener still makes the row clickable, so taps on it are consumed and do nothing.
    itemView.setOnClickListener {  }
        // Other item types are ignored and keep any previously bound data; initEvent runs on the
        // new view before the reference is replaced.
        if (data is PoliticsListFragment.TopSearchItemData) {
            data.initEvent(itemView)
            topSearchItemData = data
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup):PoliticsListItemTopSearchNavHolder {
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            val mView = LayoutInflater.from(parent.context).inflate(R.layout.politics_list_picitem_top_search_nav, parent, false)
            return PoliticsListItemTopSearchNavHolder(mView)
        }
    }
}
