package com.talberio.assistantwrite.utils

import com.talberio.repository.model.Catalog

/** The columns (catalogs) of the account as last loaded, kept for the settings screens. */
object CatalogTools {

    @Volatile
    private var catalogList: List<Catalog>? = null

    /** The columns last loaded, or null before the first load. */
    @JvmStatic
    fun getCatalogList(): List<Catalog>? = catalogList

    @JvmStatic
    fun setCatalogList(list: List<Catalog>?) {
        catalogList = list
    }
}
