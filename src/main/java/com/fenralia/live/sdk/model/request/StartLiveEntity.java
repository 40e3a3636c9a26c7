package com.fenralia.live.sdk.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an anchor fills in before a show: title, cover, screen direction (0 landscape, 1 portrait), the
 * anchor and the live group. Travels from the set-up screen to the publish screen.
 */
public class StartLiveEntity implements Parcelable {
    public String task_title;
    public String task_pic;
    public int direction;
    public String user_id;
    public String group_id;

    public StartLiveEntity() {
    }

    protected StartLiveEntity(Parcel in) {
        task_title = in.readString();
        task_pic = in.readString();
        direction = in.readInt();
        user_id = in.readString();
        group_id = in.readString();
    }

    public static final Creator<StartLiveEntity> CREATOR = new Creator<StartLiveEntity>() {
        @Override
        public StartLiveEntity createFromParcel(Parcel in) {
            return new StartLiveEntity(in);
        }

        @Override
        public StartLiveEntity[] newArray(int size) {
            return new StartLiveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_title);
        dest.writeString(task_pic);
        dest.writeInt(direction);
        dest.writeString(user_id);
        dest.writeString(group_id);
    }
}
