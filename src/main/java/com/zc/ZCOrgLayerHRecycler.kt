/*
 * Bare RecyclerView holder that only wraps its row view and binds nothing.
 */
package com.zc

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ZCOrgLayerHRecycler(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
