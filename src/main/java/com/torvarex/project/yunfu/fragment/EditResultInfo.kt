/*
 * Carries an organisation id and name between activities as a Parcelable. The parcel constructor
 * reads the two strings in the order writeToParcel writes them, orgId then orgName, and either one
 * may be null.
 */
package com.torvarex.project.yunfu.fragment

import android.os.Parcel
import android.os.Parcelable

/** A renamed organisation, handed back by EditOrgNameActivity (ACTION_ATTACH_DATA). */
class EditResultInfo(val orgId: String?, val orgName: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orgId)
        parcel.writeString(orgName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditResultInfo> {
        override fun createFromParcel(parcel: Parcel): EditResultInfo = EditResultInfo(parcel)

        override fun newArray(size: Int): Array<EditResultInfo?> = arrayOfNulls(size)
    }
}
