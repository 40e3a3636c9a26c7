/*
 * Describes one top bar control and copies it through a Parcel field by field; it can also be
 * Java-serialized.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One control on a navigation's top bar (JSON item of top_bar.left / middle / right / bottom).
 * type names a TopBarControlType, click a TopBarControlClickType (or an integral kind),
 * content/logo/font_color/style/url configure it.
 */
public class TopBarItem implements Parcelable, Serializable {
    /**
     * type and click are plain strings, not the enum types, so a value the enums lack still
     * round-trips through the Parcel unchanged.
     */
    public String type;
    public String click;
    public String content;
    public String logo;
    public String font_color;
    public int style;
    public String url;
    public int search_content;
    public int search_range;

    public TopBarItem() {
    }

    /**
     * Reads in the order writeToParcel writes: type, click, content, logo, font_color, style, url,
     * search_content, search_range; the three ints sit at positions six, eight and nine, so moving
     * one would misread the rest.
     */
    protected TopBarItem(Parcel in) {
        type = in.readString();
        click = in.readString();
        content = in.readString();
        logo = in.readString();
        font_color = in.readString();
        style = in.readInt();
        url = in.readString();
        search_content = in.readInt();
        search_range = in.readInt();
    }

    public static final Creator<TopBarItem> CREATOR = new Creator<TopBarItem>() {
        @Override
        public TopBarItem createFromParcel(Parcel in) {
            return new TopBarItem(in);
        }

        @Override
        public TopBarItem[] newArray(int size) {
            return new TopBarItem[size];
        }
    };

    /**
     * Only font_color and style have getters; the other fields are read as public fields.
     */
    public String getFont_color() {
        return font_color;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(click);
        dest.writeString(content);
        dest.writeString(logo);
        dest.writeString(font_color);
        dest.writeInt(style);
        dest.writeString(url);
        dest.writeInt(search_content);
        dest.writeInt(search_range);
    }
}
