/*
 * Holds the image, the video icon and the second video icon views of one album cell, looked up
 * once when the holder is created.
 */
package com.dralania.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class MediaAlbumItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var image: ImageView = itemView.findViewById(R.id.image)
    var videoIcon: View = itemView.findViewById(R.id.videoIcon)
    var videoIconlb: View = itemView.findViewById(R.id.videoIconlb)
}
