/*
 * Declares how menu items are handed over for sharing; the annotation removes Java wildcards from
 * the list type.
 */
package com.lanmelor.details

import com.lanmelor.details.been.menufragmentlist.IMenuItemList

interface ArticleShareActivity {

    fun setShareData(data: List<@JvmSuppressWildcards IMenuItemList>)

}
