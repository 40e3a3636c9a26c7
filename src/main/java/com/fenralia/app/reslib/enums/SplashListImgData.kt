/*
 * Wraps a nullable list of strings so it can be passed as a Parcelable. writeToParcel writes the
 * list, and the Parcel constructor reads it back in the same order; a null list is written as a
 * null marker and read back as null.
 */
package com.fenralia.app.reslib.enums

import android.os.Parcel
import android.os.Parcelable

class SplashListImgData() : Parcelable {
    var datss: List<String>? = null

    constructor(datss: List<String>?) : this() {
        this.datss = datss
    }

    constructor(parcel: Parcel) : this() {
        datss = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(datss)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes the static field that the Parcelable mechanism
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<SplashListImgData> {
        override fun createFromParcel(parcel: Parcel): SplashListImgData {
            return SplashListImgData(parcel)
        }

        override fun newArray(size: Int): Array<SplashListImgData?> {
            return arrayOfNulls(size)
        }
    }
}
