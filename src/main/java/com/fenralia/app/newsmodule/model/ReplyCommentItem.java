/*
 * One reply under a comment, carried inside NewsCommentItem's reply list. It is rebuilt either
 * from a Parcel through CREATOR or from JSON by fastjson in ReplyListHelper. fastjson fills an
 * instance through the public no-argument constructor and the setters, so setter names such as
 * setCreate_format and setReply_nickname decide which JSON keys are picked up. Parceling handles
 * fourteen values in a fixed order that differs from the declaration order, and the constructor
 * and writeToParcel must keep that order identical.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyCommentItem implements Parcelable {

    private long parentCid;
    private String create;
    private String content;
    private String uid;
    private String nickName;

    private String location;
    private String create_format;
    private String reply_id;
    private String avatar;
    private String reply_nickname;
    private int issupport;
    /**
     * Unlike NewsCommentItem there is no clamping: a negative count that is set or parceled here
     * is returned unchanged.
     */
    private int supports;
    private String area_grade;
    private String addUserLeaveFlag;

    /**
     * Used by fastjson, which creates each element of the reply array with this constructor before
     * calling the setters.
     */
    public ReplyCommentItem() {
    }


    /**
     * Read order is parentCid, create, create_format, uid, avatar, content, reply_id, location,
     * nickName, issupport, supports, area_grade, addUserLeaveFlag, reply_nickname; a mismatch with
     * writeToParcel shifts every later value.
     */
    protected ReplyCommentItem(Parcel in) {
        parentCid = in.readLong();
        create = in.readString();
        create_format = in.readString();
        uid = in.readString();
        avatar = in.readString();
        content = in.readString();
        reply_id = in.readString();
        location = in.readString();
        nickName = in.readString();
        issupport = in.readInt();
        supports = in.readInt();
        area_grade = in.readString();
        addUserLeaveFlag = in.readString();
        reply_nickname = in.readString();
    }

    /**
     * NewsCommentItem passes this CREATOR to createTypedArrayList, so every reply in a parceled
     * comment is rebuilt through the Parcel constructor above.
     */
    public static final Creator<ReplyCommentItem> CREATOR = new Creator<ReplyCommentItem>() {
        @Override
        public ReplyCommentItem createFromParcel(Parcel in) {
            return new ReplyCommentItem(in);
        }

        @Override
        public ReplyCommentItem[] newArray(int size) {
            return new ReplyCommentItem[size];
        }
    };

    public long getParentCid() {
        return parentCid;
    }

    public void setParentCid(long parentCid) {
        this.parentCid = parentCid;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getCreate_format() {
        return create_format;
    }

    public void setCreate_format(String create_format) {
        this.create_format = create_format;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public void setArea_grade(String area_grade) {
        this.area_grade = area_grade;
    }

    public String getAddUserLeaveFlag() {
        return addUserLeaveFlag;
    }

    public void setAddUserLeaveFlag(String addUserLeaveFlag) {
        this.addUserLeaveFlag = addUserLeaveFlag;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // parentCid goes first as a long; moving it would misalign the long read against the
        // string reads that follow.
        dest.writeLong(parentCid);
        dest.writeString(create);
        dest.writeString(create_format);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(reply_id);
        dest.writeString(location);
        dest.writeString(nickName);
        dest.writeInt(issupport);
        dest.writeInt(supports);
        dest.writeString(area_grade);
        dest.writeString(addUserLeaveFlag);
        // reply_nickname is last in both methods even though it is declared before issupport.
        dest.writeString(reply_nickname);
    }

}
