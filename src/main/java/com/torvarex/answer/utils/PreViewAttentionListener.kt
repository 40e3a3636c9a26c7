package com.torvarex.answer.utils

import android.widget.TextView

/** A tap on "follow" of an answer's author (userId), with the button that was tapped. */
interface PreViewAttentionListener {
    fun onPreAttention(userId: Int, view: TextView)
}
