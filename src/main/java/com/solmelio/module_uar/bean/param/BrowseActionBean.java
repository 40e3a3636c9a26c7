/*
 * Carries one browse action record and passes it between Android components as a Parcelable.
 * writeToParcel writes the five fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR hands the Parcel to that constructor. The nested fromPageInfo
 * travels as its own Parcelable.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowseActionBean implements Parcelable {

    public String actType;
    public PageInfoBean fromPageInfo;
    public String fromRecPosId;
    public double stayTime;
    public double scrollProp;

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public PageInfoBean getFromPageInfo() {
        return fromPageInfo;
    }

    public void setFromPageInfo(PageInfoBean fromPageInfo) {
        this.fromPageInfo = fromPageInfo;
    }

    public String getFromRecPosId() {
        return fromRecPosId;
    }

    public void setFromRecPosId(String fromRecPosId) {
        this.fromRecPosId = fromRecPosId;
    }

    public double getStayTime() {
        return stayTime;
    }

    public void setStayTime(double stayTime) {
        this.stayTime = stayTime;
    }

    public double getScrollProp() {
        return scrollProp;
    }

    public void setScrollProp(double scrollProp) {
        this.scrollProp = scrollProp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actType);
        // fromPageInfo is written with its class name, so the reader needs PageInfoBean's class
        // loader; a null value is written as a null marker and read back as null.
        dest.writeParcelable(this.fromPageInfo, flags);
        dest.writeString(this.fromRecPosId);
        dest.writeDouble(this.stayTime);
        dest.writeDouble(this.scrollProp);
    }

    public BrowseActionBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field in
     * one method but not the other shifts every later read.
     */
    public BrowseActionBean(Parcel in) {
        this.actType = in.readString();
        this.fromPageInfo = in.readParcelable(PageInfoBean.class.getClassLoader());
        this.fromRecPosId = in.readString();
        this.stayTime = in.readDouble();
        this.scrollProp = in.readDouble();
    }

    public static final Parcelable.Creator<BrowseActionBean> CREATOR = new Parcelable.Creator<BrowseActionBean>() {
        @Override
        public BrowseActionBean createFromParcel(Parcel source) {
            return new BrowseActionBean(source);
        }

        @Override
        public BrowseActionBean[] newArray(int size) {
            return new BrowseActionBean[size];
        }
    };


    /**
     * Eight action names; actType is a plain String, so nothing in this class limits it to these
     * constants.
     */
    public enum BrowseActType {
        /**
         * 操作类型
         */
        open, close, mark, share, score, like, dislike, comment
    }
}
