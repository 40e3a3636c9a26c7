/*
 * Pairs a reply count with its parent comment and implements Parcelable, so the pair can be
 * written to and rebuilt from a Parcel.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Parcel
import android.os.Parcelable

import com.fenralia.app.newsmodule.model.NewsCommentItem

data class MoreReplyItem(var size: Int, var commentItem: NewsCommentItem?) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them, count first and then the comment;
     * changing one order without the other corrupts the item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readParcelable(
            NewsCommentItem::class.java.classLoader
        )
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeParcelable(commentItem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreReplyItem> {
        override fun createFromParcel(parcel: Parcel): MoreReplyItem {
            return MoreReplyItem(parcel)
        }

        override fun newArray(size: Int): Array<MoreReplyItem?> {
            return arrayOfNulls(size)
        }
    }


}
