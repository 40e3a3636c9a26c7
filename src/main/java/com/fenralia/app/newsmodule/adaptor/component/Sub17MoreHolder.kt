/*
 * Holder that looks up and keeps the itemIcon image view of its inflated row layout.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class Sub17MoreHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var itemIcon: ImageView = itemView.findViewById(R.id.itemIcon);
}
