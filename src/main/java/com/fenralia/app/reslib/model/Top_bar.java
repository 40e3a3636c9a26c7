/*
 * Groups the four rows of top bar controls and copies them through a Parcel as typed lists of
 * TopBarItem.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A navigation's top bar (JSON "top_bar"): the controls on its left, middle, right and in the row
 * below it.
 */
public class Top_bar implements Parcelable, Serializable {
    public ArrayList<TopBarItem> left;
    public ArrayList<TopBarItem> middle;
    public ArrayList<TopBarItem> right;
    public ArrayList<TopBarItem> bottom;

    public Top_bar() {
    }

    protected Top_bar(Parcel in) {
        // createTypedArrayList gives back null where writeTypedList wrote a null list, so a side
        // that was null stays null after restore rather than becoming empty; callers must check
        // each list.
        left = in.createTypedArrayList(TopBarItem.CREATOR);
        middle = in.createTypedArrayList(TopBarItem.CREATOR);
        right = in.createTypedArrayList(TopBarItem.CREATOR);
        bottom = in.createTypedArrayList(TopBarItem.CREATOR);
    }

    public static final Creator<Top_bar> CREATOR = new Creator<Top_bar>() {
        @Override
        public Top_bar createFromParcel(Parcel in) {
            return new Top_bar(in);
        }

        @Override
        public Top_bar[] newArray(int size) {
            return new Top_bar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Left, middle, right, bottom: the same order the Parcel constructor reads.
        dest.writeTypedList(left);
        dest.writeTypedList(middle);
        dest.writeTypedList(right);
        dest.writeTypedList(bottom);
    }
}
