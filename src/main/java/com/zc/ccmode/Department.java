package com.zc.ccmode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department of the contact directory (api/cucedu/department): id, name and number of members.
 */
public class Department implements Parcelable {
    private String id;
    private String pid;
    private String name;
    private int usercnt;

    public Department() {
    }

    protected Department(Parcel in) {
        id = in.readString();
        pid = in.readString();
        name = in.readString();
        usercnt = in.readInt();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getUsercnt() { return usercnt; }
    public void setUsercnt(int usercnt) { this.usercnt = usercnt; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeInt(usercnt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
