package com.talberio.repository.model

import android.os.Parcel
import android.os.Parcelable

/** A publishing column (catalog) an article can be placed in. */
class Catalog(val id: String, val title: String?) : Parcelable {
    /**
     * Reads in write order; a null id in the parcel becomes an empty string, so id is never null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Catalog> {
        override fun createFromParcel(parcel: Parcel): Catalog = Catalog(parcel)
        override fun newArray(size: Int): Array<Catalog?> = arrayOfNulls(size)
    }
}
