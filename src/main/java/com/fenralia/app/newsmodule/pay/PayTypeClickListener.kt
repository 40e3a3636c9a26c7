/*
 * Marks the clicked pay type row as the dialog's selection, then redraws every row to show it.
 */
package com.fenralia.app.newsmodule.pay

import android.view.View

internal class PayTypeClickListener(private val adapter: PayDialog.PayTypeAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.dialog.selected = adapter.dialog.list[position]
        adapter.notifyDataSetChanged()
    }
}
