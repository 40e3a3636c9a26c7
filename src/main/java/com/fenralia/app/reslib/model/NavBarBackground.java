/*
 * Holds a navigation bar background as three strings: a color value, an image reference and a type
 * that says which of the two applies. It can be passed through a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (color, img, type), because a Parcel
 * stores values by position, not by name.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NavBarBackground implements Parcelable {
    private String color;//背景颜色
    private String img;//背景图
    /**
     * The expected values are the COLOR and IMG constants below, but setType accepts any string
     * and nothing here checks it.
     */
    private String type;//背景类型 1-色值 2-图片

    public final static String COLOR = "1"; //背景颜色
    public final static String IMG = "2";//背景图


    /**
     * Reads strings in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same position in both methods.
     */
    protected NavBarBackground(Parcel in) {
        color = in.readString();
        img = in.readString();
        type = in.readString();
    }

    public NavBarBackground() {
    }

    public static final Creator<NavBarBackground> CREATOR = new Creator<NavBarBackground>() {
        @Override
        public NavBarBackground createFromParcel(Parcel in) {
            return new NavBarBackground(in);
        }

        @Override
        public NavBarBackground[] newArray(int size) {
            return new NavBarBackground[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(img);
        dest.writeString(type);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
