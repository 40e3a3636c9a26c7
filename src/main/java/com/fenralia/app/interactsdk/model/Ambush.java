/*
 * Holds the data of one interaction point: id, type and name strings. It can be passed between
 * Android components as a Parcelable and is also Serializable. The Parcel constructor reads the
 * three strings in the same order that writeToParcel writes them.
 */
package com.fenralia.app.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An interaction point ("ambush") set on a navigation or on the member centre; type tells where it
 * fires, e.g. "login" after a login. JSON: {"id":"","type":"","name":""}.
 */
public class Ambush implements Parcelable, Serializable {
    public String id;
    public String type;
    public String name;

    public Ambush() {
    }

    /**
     * Reads id, type and name in exactly the order writeToParcel writes them. Reordering only one
     * side would swap the fields.
     */
    protected Ambush(Parcel in) {
        id = in.readString();
        type = in.readString();
        name = in.readString();
    }

    /**
     * Android uses this to rebuild single Ambush objects and arrays from a Parcel.
     */
    public static final Creator<Ambush> CREATOR = new Creator<Ambush>() {
        @Override
        public Ambush createFromParcel(Parcel in) {
            return new Ambush(in);
        }

        @Override
        public Ambush[] newArray(int size) {
            return new Ambush[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
    }
}
