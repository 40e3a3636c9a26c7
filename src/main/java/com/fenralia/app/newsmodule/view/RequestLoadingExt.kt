package com.fenralia.app.newsmodule.view

import android.view.View

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding

/**
 * States of the shared request-state view (R.layout.lib_request_loading_layout) used by the Txqc live
 * navigation controls: loading (progress), closed (hidden), no content and network error (image).
 */
fun LibRequestLoadingLayoutBinding.showLoading() {
    root.visibility = View.VISIBLE
    progressBar.visibility = View.VISIBLE
    imageLoading.visibility = View.GONE
}

fun LibRequestLoadingLayoutBinding.closeLoading() {
    root.visibility = View.GONE
}

fun LibRequestLoadingLayoutBinding.showNoContent() {
    showImage(R.drawable.no_content)
}

fun LibRequestLoadingLayoutBinding.showNetError() {
    showImage(R.drawable.net_not_give_force)
}

private fun LibRequestLoadingLayoutBinding.showImage(drawableRes: Int) {
    root.visibility = View.VISIBLE
    progressBar.visibility = View.GONE
    imageLoading.setImageResource(drawableRes)
    imageLoading.visibility = View.VISIBLE
}
