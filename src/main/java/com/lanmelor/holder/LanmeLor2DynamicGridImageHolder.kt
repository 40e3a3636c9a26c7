/*
 * Adds the dynamicImage RecyclerView to the base dynamic row, and all binding is left to the base
 * update.
 */
package com.lanmelor.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class LanmeLor2DynamicGridImageHolder(itemView: View) : LanmeLor2DynamicBaseViewHolder(itemView) {
    var dynamicImage : RecyclerView = itemView.findViewById(R.id.dynamicImage);
}
