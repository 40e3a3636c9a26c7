/*
 * Turns a tapped search result into a fresh nearby search: paging and selection restart at zero,
 * search mode is switched on, and the place's name and location drive nearbyPoiSearch before the
 * search view closes.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.view.View
import android.view.View.OnClickListener

import com.baidu.mapapi.search.core.PoiInfo
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity.MySearchViewHolder

internal class MySearchItemClickListener(
    private val holder: MySearchViewHolder,
    private val poi: PoiInfo
) : OnClickListener {
    override fun onClick(v: View?) {
        holder.activity.loadIndex = 0
        holder.activity.isSearch = true
        holder.activity.checkPosition = 0
        holder.activity.keyWord = poi.name
        holder.activity.nearbyPoiSearch(holder.activity.keyWord, poi.location)
        holder.activity.closeSearch()
    }
}
