package com.talberio.assistantwrite.interfaces

import android.view.View

/** A tapped list item: its position, and with onItemClick also its view and data. Implement either. */
interface OnItemClickListener {
    fun onItem(position: Int) {
    }

    fun onItemClick(view: View, position: Int, data: Any) {
    }
}
