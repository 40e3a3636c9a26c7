/*
 * Extends the base list holder with a rich-media section: updateData runs the base binding first,
 * then passes the item to PoliticsMediaTypeHolder only when it implements IPoliticsMedia.
 */
package com.dralania.holder.list

import android.view.View

import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.model.IPoliticsListItem
import com.dralania.model.IPoliticsMedia

class PoliticsListRichMediaHolder(itemView: View, fromUserCenter: Boolean) : PoliticsListItemHolderBase(itemView, fromUserCenter) {
   var richMediaHolder: PoliticsMediaTypeHolder
    init {
         richMediaHolder= PoliticsMediaTypeHolder(itemView)
        richMediaHolder= PoliticsMediaTypeHolder(itemView)
    }
    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        super.updateData(data, navigate)
        // Items without media leave the media section as it was last bound.
        if (data is IPoliticsMedia){
            richMediaHolder.updateData(data)

        }

    }

}
