/*
 * Binds one contact row. The person icon is tinted once, when the holder is created. setData fills
 * the full name and a short name label.
 */
package com.zc

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.zc.ccmode.ContactItem

class ContactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var logo = itemView.findViewById(R.id.logo) as ImageView
    var title = itemView.findViewById(R.id.title) as TextView
    var hname = itemView.findViewById(R.id.hname) as TextView

    init {
        // The default user icon is tinted with DefaultBgUtil's colour inside init. Each recycled
        // holder therefore tints once rather than on every bind.
        var drawable = ContextCompat.getDrawable(itemView.context!!, R.drawable.zccct_usericon)
        drawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(itemView.context!!), drawable)
        logo.setImageDrawable(drawable)
    }

    fun setData(cct: ContactItem, isEndNode: Boolean = false) {
        title.text = cct.realname
        val he = cct.realname
        // Show only the last two characters of longer names
        if (he != null && he.length > 2) {
            // For example, a six-character name shows only its last two characters. Names of one
            // or two characters, and null, are shown unchanged.
            hname.text = he.subSequence(he.length - 2, he.length)
        } else {
            hname.text = he
        }
    }
}
