/*
 * Models the author-type reply of the self-media join flow: a success flag and a Data holding one
 * personal type and a list of business types. Person and Bus carry the same two strings and are
 * Parcelable, so a chosen type can be put in a Parcel, while the reply wrapper itself is not.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reply of the self-media (spider) author types: {"state":true,"data":{"person":{Person},
 * "business":[{Bus}]}}.
 */
public class SpiderAuthTypeData {
    /**
     * state is private and only read through isState, while data is a public field read directly.
     */
    private boolean state;
    public Data data;

    public boolean isState() {
        return state;
    }

    public static class Data {
        public Person person;
        public ArrayList<Bus> business;
    }

    public static class Person implements Parcelable {
        public String authorTypeId;
        public String authorTypeName;

        public Person() {
        }

        /**
         * Reads id then name, the order writeToParcel uses.
         */
        protected Person(Parcel in) {
            authorTypeId = in.readString();
            authorTypeName = in.readString();
        }

        public static final Creator<Person> CREATOR = new Creator<Person>() {
            @Override
            public Person createFromParcel(Parcel in) {
                return new Person(in);
            }

            @Override
            public Person[] newArray(int size) {
                return new Person[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorTypeId);
            dest.writeString(authorTypeName);
        }
    }

    /**
     * Same two fields and Parcel layout as Person, kept as its own class for the business list.
     */
    public static class Bus implements Parcelable {
        public String authorTypeId;
        public String authorTypeName;

        public Bus() {
        }

        /**
         * Reads id then name, matching writeToParcel below.
         */
        protected Bus(Parcel in) {
            authorTypeId = in.readString();
            authorTypeName = in.readString();
        }

        public static final Creator<Bus> CREATOR = new Creator<Bus>() {
            @Override
            public Bus createFromParcel(Parcel in) {
                return new Bus(in);
            }

            @Override
            public Bus[] newArray(int size) {
                return new Bus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorTypeId);
            dest.writeString(authorTypeName);
        }
    }
}
