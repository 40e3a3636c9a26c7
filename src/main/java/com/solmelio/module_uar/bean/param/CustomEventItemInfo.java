/*
 * Names one custom event item by an id and a display name and makes it Parcelable. Nine fixed
 * three-digit id strings are kept as constants beside it. The two-argument constructor fills both
 * fields at once, and writeToParcel and the Parcel constructor move itemId, then itemName, in that
 * order.
 */
package com.solmelio.module_uar.bean.param;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomEventItemInfo implements Parcelable {

    /**
     *  精准医疗
     */
    public static final String PRECISION_DOCTOR_ID = "001";

    /**
     * 疫苗接种
     */
    public static final String VACCINATION_ID = "002";

    /**
     * 健康教室
     */
    public static final String DOCTOR_CLASSROOM_ID = "003";

    /**
     * 在线问诊
     */
    public static final String DOCTOR_INQUIRY_ID = "004";

    /**
     * 应急地图
     */
    public static final String EMERGENCY_MAP_ID = "005";

    /**
     * 微课
     */
    public static final String MICRO_CLASS_ID = "006";

    /**
     * 互动游戏
     */
    public static final String INTERACTIVE_GAME_ID = "007";

    /**
     * 垃圾回收
     */
    public static final String GARBAGE_RECYCLING_ID = "008";

    /**
     * 成人挑战
     */
    public static final String ADULT_CHALLENGE_ID = "009";


    public String itemId;
    public String itemName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.itemName);
    }

    public CustomEventItemInfo() {
    }


    /**
     * Sets both fields directly without checks; a null for either is kept and written to the
     * Parcel as null.
     */
    public CustomEventItemInfo(String itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    /**
     * Reads itemId before itemName, matching the order in writeToParcel.
     */
    public CustomEventItemInfo(Parcel in) {
        this.itemId = in.readString();
        this.itemName = in.readString();
    }

    public static final Parcelable.Creator<CustomEventItemInfo> CREATOR = new Parcelable.Creator<CustomEventItemInfo>() {
        @Override
        public CustomEventItemInfo createFromParcel(Parcel source) {
            return new CustomEventItemInfo(source);
        }

        @Override
        public CustomEventItemInfo[] newArray(int size) {
            return new CustomEventItemInfo[size];
        }
    };
}
