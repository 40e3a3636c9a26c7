/*
 * A content tag whose texts and checked flag travel between screens as a Parcelable, with the flag
 * being the only mutable field.
 */
package com.talberio.repository.model

import android.os.Parcel
import android.os.Parcelable

/** A content tag (classification); the manuscript keeps its tagName. */
class ArticleClassify(
    val id: String?,
    val title: String?,
    val tagName: String?,
    val description: String?,
    var checked: Boolean
) : Parcelable {
    /**
     * Reads four strings, then the flag, in the same order writeToParcel writes them. The flag
     * travels as an int, so only 1 reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(tagName)
        parcel.writeString(description)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ArticleClassify> {
        override fun createFromParcel(parcel: Parcel): ArticleClassify = ArticleClassify(parcel)
        override fun newArray(size: Int): Array<ArticleClassify?> = arrayOfNulls(size)
    }
}
