/*
 * A category with a non-null id and an optional style name that travels between screens as a
 * Parcelable.
 */
package com.talberio.repository.model

import android.os.Parcel
import android.os.Parcelable

/** A custom category (style) of the account; its id goes into the manuscript's class_ids. */
class ArticleCategory(val id: String, val styleName: String?) : Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them; a null id in the parcel
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(styleName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ArticleCategory> {
        override fun createFromParcel(parcel: Parcel): ArticleCategory = ArticleCategory(parcel)
        override fun newArray(size: Int): Array<ArticleCategory?> = arrayOfNulls(size)
    }
}
