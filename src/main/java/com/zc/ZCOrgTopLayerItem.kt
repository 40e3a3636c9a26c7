/*
 * Holder that looks up a row's title text and logo view once, for whoever binds it.
 */
package com.zc

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class ZCOrgTopLayerItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title: TextView = itemView.findViewById(R.id.title)
    var logo: View = itemView.findViewById(R.id.logo)
}
