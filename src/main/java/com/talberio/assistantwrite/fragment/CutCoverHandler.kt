package com.talberio.assistantwrite.fragment

import android.net.Uri
import com.talberio.assistantwrite.ui.settings.NextSettingActivity

/**
 * Stores the cut cover of page index: it becomes the page's cover, is uploaded under the page's
 * tag, and the first page's cut (or the first cut at all) becomes the main cover.
 */
class CutCoverHandler(
    private val target: CoverCropTarget,
    private val index: Int
) : suspend (Uri) -> Unit {
    override suspend fun invoke(uri: Uri) {
        val fragment = target.fragment
        val viewModel = fragment.viewModel
        fragment.arguments?.getString("tag")?.let { tag ->
            (fragment.activity as? NextSettingActivity)?.sizeTag?.put(index, tag)
        }
        viewModel.setUri(index, uri)
        if (index == 0 || viewModel.uri.value == null) {
            viewModel.setUri(uri, true)
        }
    }
}
