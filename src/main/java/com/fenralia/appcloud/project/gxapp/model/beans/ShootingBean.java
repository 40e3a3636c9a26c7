/*
 * A chosen-or-not option with a name and an int icon. It is Parcelable so a list of them can pass
 * between screens, and ShootingResponse carries such a list together with the tapped position.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shooting direction choice of the live set-up screen (横屏/竖屏): its label, icon and whether it is chosen.
 */
public class ShootingBean implements Parcelable {
    private String name;
    private int icon;
    private boolean check;

    public ShootingBean() {
    }

    public ShootingBean(String name, int icon, boolean check) {
        this.name = name;
        this.icon = icon;
        this.check = check;
    }

    /**
     * Reads name, icon and check in the order writeToParcel writes them. Any change to one side
     * must be mirrored on the other.
     */
    protected ShootingBean(Parcel in) {
        name = in.readString();
        icon = in.readInt();
        // check is restored from one byte: writeToParcel stores 1 for true and 0 for false.
        check = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * A change made here is not seen by a parceled copy, because unparceling builds a new object.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShootingBean> CREATOR = new Creator<ShootingBean>() {
        @Override
        public ShootingBean createFromParcel(Parcel in) {
            return new ShootingBean(in);
        }

        @Override
        public ShootingBean[] newArray(int size) {
            return new ShootingBean[size];
        }
    };
}
