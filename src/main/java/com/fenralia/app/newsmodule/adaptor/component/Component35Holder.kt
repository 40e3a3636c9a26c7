/*
 * Fills a weather block by passing the whole item view to a new WeatherSetter on each bind; the
 * component item itself is not read.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.view.WeatherSetter

class Component35Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
    fun setViewHolderData(componentItem: ComponentItem) {
        val view: View = itemView
        WeatherSetter(view)
    }

    override fun onClick(v: View?) {}
}
