/*
 * Kotlin extensions: one gives a Spinner an ArrayAdapter with custom layouts, and the other
 * reports whether a RecyclerView has scrolled to its end.
 */
package com.dralania.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

fun <T> Spinner.showAdapter(data: List<T>) {
    adapter = object : ArrayAdapter<T>(context, R.layout.adapter_mytopactionbar_spinner, data) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var view = convertView
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_mytopactionbar_spinner_item, parent, false)
            }
            // Row text is the item's toString.
            view?.findViewById<TextView>(R.id.spinner_textView)?.text = "${getItem(position)}"
            return view
        }

    }
}

fun RecyclerView.isSlideToBottom(): Boolean {
    // With extent 800 and offset 1200 against a range of 2000, the sum reaches the range, so it
    // returns true.
    return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()
}
