/*
 * Builds the rows of a RecyclerView from components whose itemType picks both a layout and a
 * holder class, then fills each holder with that item's componentModel. Control runs from
 * getItemViewType, which reads itemType, to onCreateViewHolder, which inflates the matching
 * layout, to onBindViewHolder, which chooses the fill step by the holder's runtime class. The one
 * piece of shared state is catalogItem, which many holders receive just before they are filled.
 * Codes with no branch produce an empty WhiteViewHolder row.
 */
package com.fenralia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinLiveComponent
import com.fenralia.app.model.adaptor.IRecyclerViewComponent
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.adaptor.component.Component19Style
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder
import com.fenralia.app.newsmodule.adaptor.component.Component23Holder
import com.fenralia.app.newsmodule.adaptor.component.Component24Holder
import com.fenralia.app.newsmodule.adaptor.component.Component25Holder
import com.fenralia.app.newsmodule.adaptor.component.Component26Holder
import com.fenralia.app.newsmodule.adaptor.component.Component27Holder
import com.fenralia.app.newsmodule.adaptor.component.Component28Holder
import com.fenralia.app.newsmodule.adaptor.component.Component30Holder
import com.fenralia.app.newsmodule.adaptor.component.Component31Holder
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder
import com.fenralia.app.newsmodule.adaptor.component.Component34Holder
import com.fenralia.app.newsmodule.adaptor.component.Component35Holder
import com.fenralia.app.newsmodule.adaptor.component.Component36Holder
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe16Style
import com.fenralia.app.newsmodule.adaptor.component.ComponentSubscribe17Style
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle
import com.fenralia.app.newsmodule.adaptor.component.EqualbannerHodler
import com.fenralia.app.newsmodule.adaptor.component.GonggeHolder
import com.fenralia.app.newsmodule.adaptor.component.Groupingpalacehodler
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcasStyletHolder
import com.fenralia.app.newsmodule.adaptor.component.ScrollbroadcastHolder

/**
 * Items are looked up through the base class's getItem, which may return null because of the
 * nullable bound on T, so every lookup here uses !! and throws if no item exists at the position.
 * The context used for inflation is the base class's property, since a plain constructor parameter
 * is not visible inside member functions.
 */
open class RecyclerAdapterImplFkInnerComponent<T : IRecyclerViewComponent?>(context: Context)  : BaseRecyclerAdapterX<T>(context) {
    /**
     * Holders read this at bind time, not at creation, so changing it only reaches rows bound
     * afterwards. Holders 19, 20, the switch style and 27 never receive it.
     */
    var catalogItem: CatalogItem? = null


    // Unknown view types get an empty placeholder row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each code must equal an itemType set on the data. For example, an item with itemType
        // 999922 inflates component_type22 and gets a Component22Holder. Codes with no branch
        // here, such as 999918 or 999933, fall through to the else row.
        return when (viewType) {
            99999 -> {
                // Passing parent with attachToRoot false lets the layout resolve its LayoutParams
                // against the RecyclerView, which then attaches the view itself.
                val view=   LayoutInflater.from(context).inflate(R.layout.ass_scrollbraadcaststly, parent, false)
                ScrollbroadcasStyletHolder(view)
            }
            999910 -> {
                val view=   LayoutInflater.from(context).inflate(R.layout.ass_scrollbraadcast, parent, false)
                ScrollbroadcastHolder(view)
            }
            99991 -> {
                val view=   LayoutInflater.from(context).inflate(R.layout.assenbly_viewpager, parent, false)
                GonggeHolder(view)
            }
            99992 -> {
                val view=   LayoutInflater.from(context).inflate(R.layout.assembly_gongge, parent, false)
                Groupingpalacehodler(view)
            }
            99993 -> {
                val view=  LayoutInflater.from(context).inflate(R.layout.assembly_equalbanner, parent, false)
                    EqualbannerHodler(view)
            }
            999916 -> {
                val view=  LayoutInflater.from(context).inflate(R.layout.component_subcribe16, parent, false)
                ComponentSubscribe16Style(view)
            }
            999917 -> {
                val view=  LayoutInflater.from(context).inflate(R.layout.component_subcribe17, parent, false)
                ComponentSubscribe17Style(view)
            }
            999919 -> {
                 val view= LayoutInflater.from(context).inflate(R.layout.componenttype19, parent, false)
                Component19Style(view)
            }
            999920 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.componenttype20, parent, false)
                Component20Holder(view)
            }
            999921 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.cpt_sub_switch_style, parent, false)
                CptSubscribeSwitchStyle(view)
            }
            999922 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component_type22, parent, false)
                Component22Holder(view)
            }
            999923 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component_type23, parent, false)
                Component23Holder(view)
            }
            999924 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component_type24, parent, false)
                Component24Holder(view)
            }
            999925 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component_type25, parent, false)
                Component25Holder(view)
            }
            999926 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component_type26, parent, false)
                Component26Holder(view)
            }
            999927 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component27, parent, false)
                Component27Holder(view)
            }
            999928 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component28, parent, false)
                Component28Holder(view)
            }
            999929 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component29, parent, false)
                // Code 999929 is the only one served by a holder class from a different package,
                // paired with layout component29.
                ShanShiPinLiveComponent(view)
            }
            999930 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component30, parent, false)
                Component30Holder(view)
            }
            999931 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component31, parent, false)
                Component31Holder(view)
            }
            999932 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component32, parent, false)
                Component32Holder(view)
            }
            999934 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component34, parent, false)
                Component34Holder(view)
            }
            999935 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component35, parent, false)
                Component35Holder(view)
            }
            999936 -> {
                val view= LayoutInflater.from(context).inflate(R.layout.component36, parent, false)
                Component36Holder(view)
            }

            else -> {
                // WhiteViewHolder has no branch in onBindViewHolder, so this row shows the layout
                // exactly as inflated.
                val view= LayoutInflater.from(context).inflate(R.layout.aappfactory_album_groupemptytitle, parent, false)
                WhiteViewHolder(view)
            }

        }
    }
    /**
     * catalogItem is set before setViewHolderData, so the holder already has it while it fills its
     * views from componentModel.
     */
    fun showSubscribe16Data(componentSubscribe16Style: ComponentSubscribe16Style,index :Int){
        val componentModel = getItem(index)!!
        componentSubscribe16Style.catalogItem=catalogItem
        componentSubscribe16Style.setViewHolderData(componentModel.componentModel)
    }

    /**
     * Same order as the type 16 helper: catalogItem first, then the data.
     */
    fun showSubscribe17Data(componentSubscribe17Style: ComponentSubscribe17Style,index :Int){
        val componentModel = getItem(index)!!
        componentSubscribe17Style.catalogItem=catalogItem
        componentSubscribe17Style.setViewHolderData(componentModel.componentModel)
    }

    /**
     * Type 19 gets only the componentModel, passed through setData instead of setViewHolderData.
     * No catalogItem is given.
     */
    fun setCPType19Data(component19Style:Component19Style,index:Int){
        val componentModel = getItem(index)!!
        component19Style.setData(componentModel.componentModel)
    }

    /**
     * The switch style is filled without catalogItem.
     */
    fun setSptSubSwitchData(cptSubscribeSwitchStyle: CptSubscribeSwitchStyle,index: Int){
        val componentModel = getItem(index)!!
        cptSubscribeSwitchStyle.setViewHolderData(componentModel.componentModel)
    }

    /**
     * Type 20 is filled through bindViewHolder and gets no catalogItem.
     */
    fun setCPType20Data(component20Holder:Component20Holder,index:Int){
        val componentModel = getItem(index)!!
        component20Holder.bindViewHolder(componentModel.componentModel)
    }
    /**
     * Kotlin's when runs only the first matching is branch. Holders with no branch, such as
     * Component28Holder through Component36Holder, ShanShiPinLiveComponent and WhiteViewHolder,
     * get only what super.onBindViewHolder does.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class's binding runs before the type-specific fill below, so any view state it
        // sets can be overwritten by the holder.
        super.onBindViewHolder(holder, position)
        when(holder){
            is ScrollbroadcastHolder ->{
                 // For each holder that takes catalogItem, it is assigned before the data, the
                 // same order used by the subscribe helpers.
                 holder.catalogItem=catalogItem
                 holder.setViewHolderData(getItem(position)!!.componentModel)
            }
            is ScrollbroadcasStyletHolder ->{
                holder.catalogItem=catalogItem
                holder.setViewHolderData(getItem(position)!!.componentModel)
            }
            is GonggeHolder ->{
                holder.catalogItem=catalogItem
                holder.setViewHolderData(getItem(position)!!.componentModel)
            }
            is EqualbannerHodler ->{
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position)!!.componentModel)
            }
            is Groupingpalacehodler ->{
                holder.catalogItem = catalogItem
                holder.setViewHolderData(getItem(position)!!.componentModel)
            }

            is ComponentSubscribe16Style ->{
                // Types 16, 17, 19, 20 and the switch style go through helper methods that look up
                // the item again from the position.
                showSubscribe16Data(holder,position)
            }

            is ComponentSubscribe17Style ->{
                showSubscribe17Data(holder,position)
            }
            is Component19Style ->{
                setCPType19Data(holder,position)
            }
            is Component20Holder ->{
                setCPType20Data(holder,position)
            }
            is CptSubscribeSwitchStyle ->{
                setSptSubSwitchData(holder,position)
            }
            is Component22Holder ->{
                holder.catalogItem=catalogItem
                holder.setViewHolderData(getItem(position)!!.componentModel)
            }
            is Component23Holder ->{
                holder.catalogItem=catalogItem
                val componentModel = getItem(position)!!
                holder.setViewHolderData(componentModel.componentModel)
            }
            is Component24Holder ->{
                holder.catalogItem=catalogItem
                val componentModel = getItem(position)!!
                holder.setViewHolderData(componentModel.componentModel)
            }
            is Component25Holder ->{
                holder.catalogItem=catalogItem
                // Types 25 and 26 are filled through bindViewHolder rather than setViewHolderData,
                // though they still receive catalogItem first.
                holder.bindViewHolder(getItem(position)!!.componentModel)
            }
            is Component26Holder ->{
                holder.catalogItem=catalogItem
                holder.bindViewHolder(getItem(position)!!.componentModel)
            }
            is Component27Holder ->{
                // Type 27 gets only the componentModel.
                holder.bindViewHolder(getItem(position)!!.componentModel)
            }

        }

    }

    /**
     * Has no fields or binding logic of its own. It exists so unmatched view types still yield a
     * valid ViewHolder.
     */
    class WhiteViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The item's itemType is returned unchanged and becomes the viewType in onCreateViewHolder. A
     * null item at this position throws here, before any row is created.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)!!.itemType
    }
}
