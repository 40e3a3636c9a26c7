/*
 * Click listener that opens AppfacLetterTypeActivity for the fragment's catalogItem, or for a new
 * CatalogItem when that is null. When the callback returns an item, it stores its key as the
 * fragment's classification and shows its val in appfac_typelist.
 */
package com.dralania.fragment

import android.view.View
import com.fenralia.app.model.news.CatalogItem
import com.dralania.activity.AppfacLetterTypeActivity

class PoliticsTypePickerClickListener(private val fragment: NeedToAskingPoliticsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        AppfacLetterTypeActivity.startActivity(
                fragment.requireActivity(),
                fragment.catalogItem ?: CatalogItem()) {
            it?.also {
                fragment.classification = it.key
                fragment.appfac_typelist?.setText(it.`val`)
            }
        }
    }
}
