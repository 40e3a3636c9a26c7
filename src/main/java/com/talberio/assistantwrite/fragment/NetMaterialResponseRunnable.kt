/*
 * Applies one JSON response for a network material page to a SingleNetPickerFragment. It first
 * stops the fragment's refresh and load-more indicators, then parses the JSON with Gson. Page 1
 * replaces the adapter's list and passes in the selected media, while later pages are appended.
 */
package com.talberio.assistantwrite.fragment

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.yoake.photo.manager.bean.NetMaterialResponse

class NetMaterialResponseRunnable(private val json: String,private val fragment: SingleNetPickerFragment):Runnable {
    override fun run() {
        // Both indicators stop before parsing, so a failed or malformed response still ends the
        // spinners.
        fragment.refreshLayout?.finishLoadMore()
        fragment.refreshLayout?.finishRefresh()
        val response = try {
            Gson().fromJson<NetMaterialResponse>(json, NetMaterialResponse::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        if (response.isState) {
            when {
                // Missing meta returns before the paging check.
                response.data?.meta == null -> {
                    return
                }
                fragment.page == 1 -> {
                    fragment.adapter.setMediaList(response.data?.meta!!,fragment.selectedMediaList)
                }
                else -> {
                    fragment.adapter.addMediaList(response.data?.meta!!)
                }
            }
            // For example, lastPage 3 with currentPage 3 disables further load-more.
            if(response.data?.paging != null && response.data?.paging?.lastPage == response.data?.paging?.currentPage){
                fragment.refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }
}
