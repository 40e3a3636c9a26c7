/*
 * Holds a reply with a success flag and its letter items, and lets each item cross Android
 * component boundaries as a Parcel. An item's key and value are written and read in the same
 * order, key first, and the parcel constructor depends on that order.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralania.model.DataWithComponent;

/**
 * Letter types of api/politics/class/{type}: each item has a key (sent as classification) and a
 * shown value.
 */
public class AppfacLetterResult {
    private boolean state;
    private DataWithComponent<LetterItem> data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public DataWithComponent<LetterItem> getData() {
        return data;
    }

    public void setData(DataWithComponent<LetterItem> data) {
        this.data = data;
    }

    public static class LetterItem implements Parcelable {
        private String key;
        private String val;

        public LetterItem() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them; changing one order without the
         * other swaps key and value.
         */
        protected LetterItem(Parcel in) {
            key = in.readString();
            val = in.readString();
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(val);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        /**
         * Parcel readers use this to rebuild single items and arrays of them.
         */
        public static final Creator<LetterItem> CREATOR = new Creator<LetterItem>() {
            @Override
            public LetterItem createFromParcel(Parcel in) {
                return new LetterItem(in);
            }

            @Override
            public LetterItem[] newArray(int size) {
                return new LetterItem[size];
            }
        };
    }
}
