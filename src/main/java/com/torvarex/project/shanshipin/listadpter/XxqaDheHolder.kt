/*
 * Caches the three views of a row inflated from xxqa_adapter_douhuier (thumbnail image, player
 * container and loading indicator), which XxqaDHEAdapter reads on every bind.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

internal class XxqaDheHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var image: ImageView
    var videoContainer: FrameLayout
    var loadingView: View

    init {
        image = itemView.findViewById(R.id.image)
        videoContainer = itemView.findViewById(R.id.videoContainer)
        loadingView = itemView.findViewById(R.id.loadingView)
    }
}
