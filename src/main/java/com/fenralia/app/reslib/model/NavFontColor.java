/*
 * Carries a navigation font color string and a float transparency through a Parcel. The Parcel
 * constructor reads the string and then the float, in the order writeToParcel writes them.
 * Changing one side without the other would misread every value after the change.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NavFontColor implements Parcelable {
    private String color;//字体颜色
    /**
     * A plain float with no range check; if it is never set, it stays 0.0f and is written that
     * way.
     */
    private float transparency;//透明度

    protected NavFontColor(Parcel in) {
        color = in.readString();
        transparency = in.readFloat();
    }

    public NavFontColor() {
    }

    public static final Creator<NavFontColor> CREATOR = new Creator<NavFontColor>() {
        @Override
        public NavFontColor createFromParcel(Parcel in) {
            return new NavFontColor(in);
        }

        @Override
        public NavFontColor[] newArray(int size) {
            return new NavFontColor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeFloat(transparency);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }
}
