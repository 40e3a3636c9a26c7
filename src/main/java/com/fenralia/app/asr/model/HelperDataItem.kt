/*
 * Holds one entry of the voice helper list: either plain text, or a card carrying search results
 * or a navigation command. The factory methods set the matching helperType and payload. Card
 * builders leave text at its empty default, and buildOpenNavMsg starts from a card with null
 * search results.
 */
package com.fenralia.app.asr.model

import com.fenralia.app.asr.AsrSearchItem

class HelperDataItem {

    var helperType = HelperType.TxtItem
    var text: String? = ""
    var navigate: AsrCmdResultItem? = null

    var searchNewsItems: List<AsrSearchItem>? = null
    var searchText: String? = ""

    companion object{
        @JvmStatic
        fun buildTxtMsg(txt: String):HelperDataItem{
            val item = HelperDataItem()
            item.helperType = HelperType.TxtItem
            item.text = txt
            return item
        }

        @JvmStatic
        fun buildSearchMsg(searchData:List<AsrSearchItem>? = null) = HelperDataItem().apply {
            helperType = HelperType.CardItem
            searchNewsItems = searchData
        }

        @JvmStatic
        fun buildOpenNavMsg(navigate: AsrCmdResultItem?) = buildSearchMsg().apply {
            navigate.let { this.navigate = it }
        }

        @JvmStatic
        fun buildFailedMsg() = HelperDataItem().apply {
            helperType = HelperType.CardItem
        }
    }
}
