/*
 * Carries one live room entry as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcel. The protected constructor reads values back in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework. The no-arg
 * constructor leaves every String null and every number zero until setters run. LiveRoomListResult
 * wraps a list of these items as its payload.
 */
package com.fenralia.live.component.model.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;

/**
 * The Parcelable contract comes through IFenraliaLiveRoomItem: describeContents and writeToParcel
 * are overrides, and CREATOR must stay a public static final field with that exact name for
 * Android to find it.
 */
public class LiveRoomItem implements IFenraliaLiveRoomItem {

    /**
     * There are nineteen fields, and each one is written and read in the Parcel methods below, so
     * any new field must be added to both at the same position.
     */
    private String user_id ;
    private String user_name;
    private String anchor_name ;
    private String real_name;
    private String phone ;
    private String portrait ;
    private String status ;
    private String group_id ;
    private String created_at;
    private String task_id ;
    /**
     * task_status is an int while status above is a String, so the Parcel code pairs writeInt with
     * readInt here and writeString with readString there.
     */
    private int  task_status ;
    private String task_title ;
    private String task_pic ;
    private long start_time ;
    private long end_time ;
    private int thumbs_up ;
    private long visits ;
    private String share_url;//分享的直播链接
    private String cps_id;



    public LiveRoomItem() {
    }

    /**
     * A Parcel holds values without names, so each read takes the next value in sequence. This
     * order must mirror writeToParcel line for line; swapping the start_time and end_time reads,
     * for example, would silently exchange the two timestamps.
     */
    protected LiveRoomItem(Parcel in) {
        user_id = in.readString();
        user_name = in.readString();
        anchor_name = in.readString();
        real_name = in.readString();
        phone = in.readString();
        portrait = in.readString();
        status = in.readString();
        group_id = in.readString();
        created_at = in.readString();
        task_id = in.readString();
        // readInt here matches writeInt(task_status); changing one type without the other
        // misaligns every field read after it.
        task_status = in.readInt();
        task_title = in.readString();
        task_pic = in.readString();
        // start_time, end_time and visits are longs, read with readLong to match the writeLong
        // calls.
        start_time = in.readLong();
        end_time = in.readLong();
        thumbs_up = in.readInt();
        visits = in.readLong();
        share_url = in.readString();
        cps_id = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an item on the receiving side, and newArray when
     * it needs a typed array of items.
     */
    public static final Parcelable.Creator<LiveRoomItem> CREATOR = new Parcelable.Creator<LiveRoomItem>() {
        @Override
        public LiveRoomItem createFromParcel(Parcel in) {
            return new LiveRoomItem(in);
        }

        @Override
        public LiveRoomItem[] newArray(int size) {
            return new LiveRoomItem[size];
        }
    };

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    @Override
    public String getAnchor_name() {
        return anchor_name;
    }

    @Override
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    @Override
    public String getReal_name() {
        return real_name;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public String getPortrait() {
        return portrait;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    @Override
    public String getGroup_id() {
        return group_id;
    }

    @Override
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String getCreated_at() {
        return created_at;
    }

    @Override
    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    @Override
    public String getTask_id() {
        return task_id;
    }

    @Override
    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    @Override
    public int getTask_status() {
        return task_status;
    }

    @Override
    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    @Override
    public String getTask_title() {
        return task_title;
    }

    @Override
    public void setTask_pic(String task_pic) {
        this.task_pic = task_pic;
    }

    @Override
    public String getTask_pic() {
        return task_pic;
    }

    @Override
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public long getStart_time() {
        return start_time;
    }

    @Override
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public long getEnd_time() {
        return end_time;
    }

    @Override
    public void setThumbs_up(int thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    @Override
    public int getThumbs_up() {
        return thumbs_up;
    }

    @Override
    public void setVisits(long visits) {
        this.visits = visits;
    }

    /**
     * cps_id uses camelCase accessors (setCpsId/getCpsId) unlike the other fields, but it is still
     * parcelled, as the last value.
     */
    @Override
    public void setCpsId(String cpsId) {
        this.cps_id = cpsId;
    }

    @Override
    public String getCpsId() {
        return  cps_id;
    }

    @Override
    public long getVisits() {
        return visits;
    }

    @Override
    public String getShare_url() {
        return this.share_url;
    }

    @Override
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Returns zero because the item holds only Strings and numbers, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used, and every field is written unconditionally. writeString
     * accepts null, which readString returns as null on the other side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(user_id);
        parcel.writeString(user_name);
        parcel.writeString(anchor_name);
        parcel.writeString(real_name);
        parcel.writeString(phone);
        parcel.writeString(portrait);
        parcel.writeString(status);
        parcel.writeString(group_id);
        parcel.writeString(created_at);
        parcel.writeString(task_id);
        parcel.writeInt(task_status);
        parcel.writeString(task_title);
        parcel.writeString(task_pic);
        parcel.writeLong(start_time);
        parcel.writeLong(end_time);
        parcel.writeInt(thumbs_up);
        parcel.writeLong(visits);
        parcel.writeString(share_url);
        parcel.writeString(cps_id);

    }
}
