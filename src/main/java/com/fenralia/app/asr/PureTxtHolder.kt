/*
 * Holds the text view of a plain-text row, looked up once when the holder is created.
 */
package com.fenralia.app.asr

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class PureTxtHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var sayWord: TextView = itemView.findViewById(R.id.sayWord)
}
