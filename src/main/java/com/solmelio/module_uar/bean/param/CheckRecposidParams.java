/*
 * Wraps a single recPosId string so it can be passed through a Parcel; writeToParcel writes it,
 * and the Parcel constructor, called by CREATOR, reads it back.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckRecposidParams implements Parcelable {

    public String recPosId;

    public String getRecPosId() {
        return recPosId;
    }

    public void setRecPosId(String recPosId) {
        this.recPosId = recPosId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recPosId);
    }

    public CheckRecposidParams() {
    }

    /**
     * A null recPosId survives the round trip as null, because Parcel string writes record null
     * separately from any text.
     */
    public CheckRecposidParams(Parcel in) {
        this.recPosId = in.readString();
    }

    public static final Creator<CheckRecposidParams> CREATOR = new Creator<CheckRecposidParams>() {
        @Override
        public CheckRecposidParams createFromParcel(Parcel source) {
            return new CheckRecposidParams(source);
        }

        @Override
        public CheckRecposidParams[] newArray(int size) {
            return new CheckRecposidParams[size];
        }
    };
}
