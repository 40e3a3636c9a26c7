/*
 * Fills one video live row: the channel title, the name of the current programme taken from the
 * item's raw JSON, and a play icon or live label depending on whether the row is the one playing.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.databinding.TxqcLivenavVideoliveadapterBinding

internal class TxqcVideoLiveItemHolder(var binding: TxqcLivenavVideoliveadapterBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setData(articleItem:ArticleItem,isPlay:Boolean)
    {
        binding.channelName.text = articleItem.title.toString()
        // Reads nowPlayBill.name from the raw JSON object. A missing object, field or JSON falls
        // back to an empty string, which hides the "now airing" prefix.
        val programName = articleItem.orginDataObject?.run {
            optJSONObject("nowPlayBill")?.run {
                optString("name", "")
            } ?: ""
        } ?: ""
          binding.programName.text =if(programName.isNotEmpty()) "正在播出：$programName" else ""
          // The play icon and the live label are always shown the opposite way: the playing row
          // shows the live label, and every other row shows the icon.
          binding.playIcon.visibility = if (isPlay) View.GONE else View.VISIBLE
          binding.isLiveText.visibility = if (isPlay) View.VISIBLE else View.GONE
    }
}
