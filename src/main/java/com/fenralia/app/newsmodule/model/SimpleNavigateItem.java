/*
 * Holds a day tab's title and index and lets it travel through a Parcel. getTitle supplies the
 * text for the tab adapter.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.assembly.adapter.IAdapterTitle;

/**
 * A tab of a programme table (one day): its title and its index in the week list.
 */
public class SimpleNavigateItem implements Parcelable, IAdapterTitle {
    public String name;
    public int index;

    public SimpleNavigateItem() {
    }

    /**
     * Reads name and then index, the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected SimpleNavigateItem(Parcel in) {
        name = in.readString();
        index = in.readInt();
    }

    @Override
    public CharSequence getTitle() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<SimpleNavigateItem> CREATOR = new Creator<SimpleNavigateItem>() {
        @Override
        public SimpleNavigateItem createFromParcel(Parcel in) {
            return new SimpleNavigateItem(in);
        }

        @Override
        public SimpleNavigateItem[] newArray(int size) {
            return new SimpleNavigateItem[size];
        }
    };
}
