/*
 * Carries one picked local video (its path, name and length) between screens as a Parcelable, so
 * it can travel in an Intent extra. The values are set once through a constructor and afterwards
 * are only read.
 */
package com.example.circleandburst.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video picked on JHPickVideoActivity (returned as the "jh_choice_video" extra).
 */
public class JHPickVideoInfo implements Parcelable {
    private String path;
    private String name;
    private long duration;

    public JHPickVideoInfo(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Reads path, name and then duration, the same order writeToParcel writes them. Changing the
     * order on one side without the other shifts every later field.
     */
    protected JHPickVideoInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        duration = in.readLong();
    }

    public static final Creator<JHPickVideoInfo> CREATOR = new Creator<JHPickVideoInfo>() {
        @Override
        public JHPickVideoInfo createFromParcel(Parcel in) {
            return new JHPickVideoInfo(in);
        }

        @Override
        public JHPickVideoInfo[] newArray(int size) {
            return new JHPickVideoInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
    }
}
