/*
 * Wraps one random UUID string so it can be put in a Parcel and read back unchanged.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A per-fragment id that survives saved state; results and events are addressed with it.
 */
public class FragmentTag implements Parcelable {
    public String TagID = UUID.randomUUID().toString();

    public FragmentTag() {
    }

    /**
     * The field initializer first makes a fresh UUID, then this line replaces it with the saved
     * one, so a restored fragment keeps its earlier id; a plain new FragmentTag always gets a new
     * id.
     */
    protected FragmentTag(Parcel in) {
        TagID = in.readString();
    }

    public static final Creator<FragmentTag> CREATOR = new Creator<FragmentTag>() {
        @Override
        public FragmentTag createFromParcel(Parcel in) {
            return new FragmentTag(in);
        }

        @Override
        public FragmentTag[] newArray(int size) {
            return new FragmentTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagID);
    }
}
