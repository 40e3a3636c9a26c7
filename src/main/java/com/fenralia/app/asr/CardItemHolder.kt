/*
 * Binds one result card from a HelperDataItem, showing a navigation shortcut, a nested list of
 * search hits, or a title and empty placeholders. updateData stores the item as the tag of
 * moreSearchView and openNavTitle. The click listeners set up in init read the item back from
 * those tags, so clicks do nothing until updateData has run. The "more" view opens a search screen
 * with the item's searchText, and the navigation title picks one of three destinations from
 * navigate.domain. The nested list keeps one AsrSearchAdapter for the holder's life and gets new
 * data on each bind.
 */
package com.fenralia.app.asr

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.asr.model.HelperDataItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.activity.PoliticsObjectListActivity

class CardItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var navView: View = itemView.findViewById(R.id.navView)
    var titleView: View = itemView.findViewById(R.id.titleView)
    var searchResultList: RecyclerView = itemView.findViewById(R.id.searchResultList)
    var searchEmptyView: View = itemView.findViewById(R.id.searchEmptyView)
    var recgonEmptyView: View = itemView.findViewById(R.id.recgonEmptyView)
    var moreSearchView: View = itemView.findViewById(R.id.moreSearchView)
    var openNavTitle: TextView = itemView.findViewById(R.id.openNavTitle)
    /**
     * Created once per holder; updateData replaces its data instead of creating a new adapter, so
     * scroll setup and the adapter binding in init stay valid.
     */
    var searchItemAdapter = AsrSearchAdapter(itemView.context)
    var cardTitle: TextView = itemView.findViewById(R.id.cardTitle)
    var searchText: String? = ""
    /**
     * There are three outcomes: hits present (list shown, title only without navigation), no hits
     * with navigation (only searchEmptyView), and no hits without navigation (no-result title plus
     * recgonEmptyView). Each branch sets every view it relies on because recycled holders keep the
     * previous card's visibility.
     */
    fun updateData(data: HelperDataItem) {
        // These tags are the only link between the bound item and the click listeners in init.
        moreSearchView.tag = data
        openNavTitle.tag = data
        if (data.navigate != null) {
            navView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            // The key joins domain and intent, e.g. domain "navigation" and intent "12" give
            // "navigation12". That key is looked up in navigate.object, falling back to an empty
            // title when it is missing.
            var navigateKey = data.navigate?.domain + data.navigate?.intent
            var targetTitle = data.navigate?.`object`?.optString(navigateKey, "") ?: ""
            openNavTitle.text = itemView.resources.getString(R.string.asr_search_click_opennav_title, targetTitle)
        } else {
            navView.visibility = View.GONE
        }
        // Hidden up front and shown again only on the hits path, so the no-result cases never show
        // the "more" link.
        moreSearchView.visibility = View.GONE
        // A null list and an empty list both fall through to the no-result handling below.
        if (data.searchNewsItems?.isNotEmpty() == true) {
            cardTitle.setText(R.string.asr_search_result_title)
            if (data.navigate == null) {
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
            searchResultList.visibility = View.VISIBLE
            searchEmptyView.visibility = View.GONE
            searchItemAdapter.setData(data.searchNewsItems)
            // The whole list is replaced, so a full refresh is used rather than item-level
            // notifications.
            searchItemAdapter.notifyDataSetChanged()
            recgonEmptyView.visibility = View.GONE
            moreSearchView.visibility = View.VISIBLE
            // Returning here skips the no-result handling, which would otherwise hide the list
            // again.
            return
        }
        // 没有匹配结果 时显示无结果内容
        if (data.navigate != null) {
            titleView.visibility = View.GONE
            recgonEmptyView.visibility = View.GONE
            searchResultList.visibility = View.GONE
            searchEmptyView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.VISIBLE
            cardTitle.setText(R.string.asr_search_noresult)
            recgonEmptyView.visibility = View.VISIBLE
            searchResultList.visibility = View.GONE
            searchEmptyView.visibility = View.GONE
        }
    }

    init {
        searchResultList.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(itemView.context, true)
        searchResultList.adapter = searchItemAdapter
        moreSearchView.setOnClickListener { view ->
            if (moreSearchView.tag != null && moreSearchView.tag is HelperDataItem) {
                var helperDataItem = moreSearchView.tag as HelperDataItem
                var intent = Intent()
                // The target is named by a string, so it is not linked at compile time. If no such
                // activity is declared, startActivity throws ActivityNotFoundException.
                intent.setClassName(
                    view.context,
                    "com.fenralia.app.appfactory.activity.search.SearchActivity"
                )
                // ACTION_ATTACH_DATA is only the extra key here; the receiving screen must read
                // the query under that same key.
                intent.putExtra(Intent.ACTION_ATTACH_DATA, helperDataItem.searchText)
                view.context.startActivity(intent)
            }
        }
        openNavTitle.setOnClickListener { view ->
            if (openNavTitle.tag != null && openNavTitle.tag is HelperDataItem) {
                var helperDataItem = openNavTitle.tag as HelperDataItem
                if (helperDataItem.navigate != null) {
                    var intent = Intent()
                    // navigate.domain selects the destination. Only the "navigation" branch fills
                    // in this intent; the other branches start their screens through helper calls.
                    if (helperDataItem.navigate!!.domain == "navigation") {
                        intent.setClass(view.context, NavigateActivity::class.java)
                        var builder = Uri.Builder()
                        // With no scheme or path, the built Uri holds only the query, e.g.
                        // ?id=12&showSecond=true&title=... for intent "12".
                        builder.appendQueryParameter("id", helperDataItem.navigate!!.intent)
                        builder.appendQueryParameter("showSecond", "true")
                        var title =
                            helperDataItem.navigate?.domain + helperDataItem.navigate?.intent
                        builder.appendQueryParameter(
                            "title",
                            helperDataItem.navigate?.`object`?.optString(title, "") ?: ""
                        )
                        intent.data = builder.build()
                    } else if (helperDataItem.navigate!!.domain == "wenzheng") {
                        var navigate = Navigate()
                        navigate.politics_identification = "问政"
                        navigate.politics_type = 1
                        // When this server flag is 1, the user picks an object from a list first.
                        // Otherwise the asking screen opens directly with no object and a blank
                        // CatalogItem.
                        if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isStep1Choose==1) {
                            PoliticsObjectListActivity.startChoosePoliticsObject(
                                ViewUtils.searchTintContextHostActivity(view.context),
                                AppModuleUtils.getNavigateArgs(navigate), true
                            )
                        }else{
                            NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(
                                view.context,
                                null,
                                CatalogItem()
                            )
                        }
                    } else if (helperDataItem.navigate!!.domain == "baoliao") {
                        // The title uses the same domain+intent key scheme as the card text in
                        // updateData.
                        var title = helperDataItem.navigate?.domain + helperDataItem.navigate?.intent
                        BaoLiaoActivity.startActivity(
                            view.context,
                            helperDataItem.navigate?.`object`?.optString(title, "") ?: "",
                            helperDataItem.navigate!!.intent
                        )
                    }
                    // The intent has a component only after the "navigation" branch. This check
                    // stops an empty intent from being started after the helper-launched branches
                    // or an unknown domain, which then does nothing.
                    if (intent.component?.className?.length ?: 0 > 0) {
                        view.context.startActivity(intent)
                    }
                }
            }
        }
    }
}
