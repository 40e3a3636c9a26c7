/*
 * Opens the author detail screen for the Spider the shared reference holds at click time, passing
 * its userId, or null when the reference is empty.
 */
package com.torvarex.project.shanshipin.fragment

import android.view.View
import com.fenralia.app.model.news.Spider
import com.lanmelor.details.MediaAuthorDetailActivity
import java.util.concurrent.atomic.AtomicReference

internal class SpiderAuthorClickListener(private val spiderInfo: AtomicReference<Spider?>) : View.OnClickListener {
    override fun onClick(v: View) {
        MediaAuthorDetailActivity.start(v.context, spiderInfo.get()?.userId)
    }
}
