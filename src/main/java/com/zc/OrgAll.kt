/*
 * Holds a list row's view and adds no binding of its own.
 */
package com.zc

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OrgAll(itemView: View) : RecyclerView.ViewHolder(itemView)
