/*
 * Holds the two icon urls and the size of a second-level tab, and lets them travel in a Parcel or
 * by Java serialization; the Parcel constructor and writeToParcel move the four strings in one
 * shared order.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Icons of a second-level navigation tab (JSON "second_icon_info"): selected (on) and unselected
 * (un) image urls and their size.
 */
public class SecondIconInfo implements Parcelable, Serializable {
    /**
     * Width and height are kept as text, like the urls, so all four go through the Parcel as
     * strings.
     */
    public String on, un, width, height;

    public SecondIconInfo() {
    }

    protected SecondIconInfo(Parcel in) {
        on = in.readString();
        un = in.readString();
        width = in.readString();
        height = in.readString();
    }

    public static final Creator<SecondIconInfo> CREATOR = new Creator<SecondIconInfo>() {
        @Override
        public SecondIconInfo createFromParcel(Parcel in) {
            return new SecondIconInfo(in);
        }

        @Override
        public SecondIconInfo[] newArray(int size) {
            return new SecondIconInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(on);
        dest.writeString(un);
        dest.writeString(width);
        dest.writeString(height);
    }
}
