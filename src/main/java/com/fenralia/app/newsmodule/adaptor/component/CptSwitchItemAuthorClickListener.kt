/*
 * Opens the author detail page for the holder's current record when clicked, but only while the
 * holder's item view is visible.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import com.lanmelor.details.MediaAuthorDetailActivity

internal class CptSwitchItemAuthorClickListener(private val holder: CptSwitchItemHolder) :View.OnClickListener {

    override fun onClick(v: View) {
        holder.apply {
            if (itemView.visibility == View.VISIBLE) {
                MediaAuthorDetailActivity.start(v.context, pageRecord?.userId)
            }
        }
    }

}
