// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): a live room.
package com.dorvimex.flive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Room implements Parcelable {
    private String room_id;
    private String room_name;
    private String user_name;
    private String plan_start_time;
    private String create_time;
    private String room_pic;

    public Room() {
    }

    public Room(String room_id, String room_name, String user_name, String plan_start_time, String create_time, String room_pic) {
        this.room_id = room_id;
        this.room_name = room_name;
        this.user_name = user_name;
        this.plan_start_time = plan_start_time;
        this.create_time = create_time;
        this.room_pic = room_pic;
    }

    protected Room(Parcel in) {
        room_id = in.readString();
        room_name = in.readString();
        user_name = in.readString();
        plan_start_time = in.readString();
        create_time = in.readString();
        room_pic = in.readString();
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRoom_pic() {
        return room_pic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_id);
        dest.writeString(room_name);
        dest.writeString(user_name);
        dest.writeString(plan_start_time);
        dest.writeString(create_time);
        dest.writeString(room_pic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
