/*
 * A mutable bean of four strings describing a push channel that travels between screens as a
 * Parcelable. The no-argument constructor plus setters fill it in code, and the protected Parcel
 * constructor rebuilds it through CREATOR. Every field may be null.
 */
package com.talberio.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A partner channel an article can be pushed to (type code/name, app name, uuid). */
public class PushChannel implements Parcelable {
    private String typeCode;
    private String typeName;
    private String appName;
    private String uuid;

    /**
     * Leaves every field null until the setters are called.
     */
    public PushChannel() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them: typeCode, typeName,
     * appName, uuid.
     */
    protected PushChannel(Parcel in) {
        typeCode = in.readString();
        typeName = in.readString();
        appName = in.readString();
        uuid = in.readString();
    }

    public String getTypeCode() { return typeCode; }
    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeCode);
        dest.writeString(typeName);
        dest.writeString(appName);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<PushChannel> CREATOR = new Creator<PushChannel>() {
        @Override
        public PushChannel createFromParcel(Parcel in) {
            return new PushChannel(in);
        }

        @Override
        public PushChannel[] newArray(int size) {
            return new PushChannel[size];
        }
    };
}
