/*
 * Watches the view model's subscribe items and preselects the author tag of the shown self-media
 * info. It finds the first item whose authorTagId equals the info's tag id, then shows its name in
 * tv_tag. It stores that item's list index as the view's tag.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenralia.app.appfactory.R
import com.lanmelor.details.been.info.SelfMediaInfoMode
import com.lanmelor.model.attentionlist.PublicNumberType

class SubscribeItemsObserver internal constructor(
    private val outer: AuthActivityOnNext,
    private val mode: SelfMediaInfoMode
) : Observer<List<PublicNumberType.Data.SubscribeItem>?> {
    override fun onChanged(subscribeItems: List<PublicNumberType.Data.SubscribeItem>?) {
        subscribeItems?.let {
            for (subscribeItem in subscribeItems) {
                val data = mode.data
                // If the info, meta or attribute is null, the left side is null, so it matches an
                // item whose authorTagId is also null.
                if (data?.meta?.attribute?.authorTagId == subscribeItem.authorTagId) {
                    outer.activity.findViewById<TextView>(R.id.tv_tag).text =
                        subscribeItem.authorTagName
                    // The stored index is what TagPickerClickListener reads as its wheel start;
                    // indexOf gives the first equal element, so for duplicates it points to the
                    // first one.
                    outer.activity.findViewById<TextView>(R.id.tv_tag).tag =
                        subscribeItems.indexOf(subscribeItem).let { idx ->
                            if (idx < 0) null else idx
                        }
                    break
                }
            }
            // The observer removes itself after the first non-null list, matched or not; a null
            // list keeps it registered.
            outer.activity.authViewModel?.subscribeItems?.removeObserver(this)
        }
    }
}
