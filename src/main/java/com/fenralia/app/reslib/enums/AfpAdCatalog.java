/*
 * Holds one int, position_id, and supports both Parcel and Java serialization, so it can travel in
 * an Intent either way. AppFactoryGlobalConfig builds it from the "ad" object with parseBean.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The ad slot of a navigation (JSON "ad": {"position_id":0}); position_id &gt; 0 means the column
 * shows the AFP ad of that position.
 */
public class AfpAdCatalog implements Parcelable, Serializable {
    private int position_id;

    public AfpAdCatalog() {
    }

    protected AfpAdCatalog(Parcel in) {
        // Reads back the single int written by writeToParcel; if fields are added, the reads must
        // keep the same order as the writes.
        position_id = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<AfpAdCatalog> CREATOR = new Creator<AfpAdCatalog>() {
        @Override
        public AfpAdCatalog createFromParcel(Parcel in) {
            return new AfpAdCatalog(in);
        }

        @Override
        public AfpAdCatalog[] newArray(int size) {
            return new AfpAdCatalog[size];
        }
    };

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position_id);
    }

    @Override
    public String toString() {
        return "AfpAdCatalog{position_id=" + position_id + '}';
    }
}
