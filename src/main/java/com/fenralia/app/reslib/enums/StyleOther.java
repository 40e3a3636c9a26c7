/*
 * Carries three integer style values for a navigation or component, read and written through
 * getters and setters, and copied through a Parcel by CREATOR; the same object can also be
 * Java-serialized.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Extra style values of a navigation or component (JSON "style_other"): the separator image's
 * width and height, and the left/right distance of the list in dp.
 */
public class StyleOther implements Parcelable, Serializable {
    /**
     * Unset fields stay 0, so a missing style_other value reads as a zero separator size and zero
     * distance.
     */
    private int spacing_width;
    private int spacing_height;
    private int distance;

    public StyleOther() {
    }

    /**
     * Reads the ints in the order writeToParcel writes them; a new field must be added at the same
     * place in both.
     */
    protected StyleOther(Parcel in) {
        spacing_width = in.readInt();
        spacing_height = in.readInt();
        distance = in.readInt();
    }

    public static final Creator<StyleOther> CREATOR = new Creator<StyleOther>() {
        @Override
        public StyleOther createFromParcel(Parcel in) {
            return new StyleOther(in);
        }

        @Override
        public StyleOther[] newArray(int size) {
            return new StyleOther[size];
        }
    };

    public int getSpacing_width() {
        return spacing_width;
    }

    public void setSpacing_width(int spacing_width) {
        this.spacing_width = spacing_width;
    }

    public int getSpacing_height() {
        return spacing_height;
    }

    public void setSpacing_height(int spacing_height) {
        this.spacing_height = spacing_height;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is spacing_width, spacing_height, distance, matching the Parcel
        // constructor.
        dest.writeInt(spacing_width);
        dest.writeInt(spacing_height);
        dest.writeInt(distance);
    }
}
