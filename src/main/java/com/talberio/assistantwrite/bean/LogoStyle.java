/*
 * Carries one cover style, an int code and a display name, as a Parcelable so a list of styles can
 * pass between screens. It has an empty constructor for setter-based filling and a two-argument
 * one for direct building.
 */
package com.talberio.assistantwrite.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A cover (logo) style of the account: its code is the manuscript's logo_type (3: no cover). */
public class LogoStyle implements Parcelable {
    private int code;
    private String name;

    public LogoStyle() {
    }

    public LogoStyle(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Read order (int, then string) must mirror writeToParcel, or code and name would be read from
     * the wrong positions.
     */
    protected LogoStyle(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<LogoStyle> CREATOR = new Creator<LogoStyle>() {
        @Override
        public LogoStyle createFromParcel(Parcel in) {
            return new LogoStyle(in);
        }

        @Override
        public LogoStyle[] newArray(int size) {
            return new LogoStyle[size];
        }
    };
}
