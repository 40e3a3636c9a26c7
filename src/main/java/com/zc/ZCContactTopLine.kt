/*
 * An empty view holder that only wraps the given row view.
 */
package com.zc

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ZCContactTopLine(itemView: View) : RecyclerView.ViewHolder(itemView)
