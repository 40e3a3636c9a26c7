/*
 * A single shared click listener shows the share grid popup for the article in the clicked view's
 * tag, anchored to the host activity's decor view; errors are printed and swallowed.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils

object ShareGridClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            val articleItem = v.tag as ArticleItem
            ShareGridPopUtils.show(v.context, articleItem, null, false, false, ViewUtils.searchTintContextHostActivity(v.context).window.decorView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
