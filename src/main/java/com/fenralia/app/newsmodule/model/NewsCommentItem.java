/*
 * Comment record with its nested list of replies. It moves between Android components as a
 * Parcelable and is shown through ICommentObj, where the id is the comment id and the title and
 * url are always empty strings. The Parcel constructor and writeToParcel handle the same fifteen
 * values in the same order, with replies going through ReplyCommentItem.CREATOR. A field added to
 * one must go in at the same position in the other. The support count is clamped at zero both when
 * set and when read.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.interfaces.ICommentObj;

import java.util.List;

public class NewsCommentItem implements Parcelable, ICommentObj {

    private String content;
    private String created;
    private String nickname;
    private String created_format;
    private int issupport;
    /**
     * Starts at 0; setSupports(-3) stores 0, and the getter also returns max(supports, 0).
     */
    private int supports = 0;
    private boolean topFlag = false;
    private String uid;
    protected List<ReplyCommentItem> replays;
    private long commentid;
    protected int reply;
    private String area_grade;
    protected String avatar;
    private String addUserLeaveFlag;
    private boolean isReplyListHeader = false; // 标示为 评论列表的第一项

    public NewsCommentItem() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Swapping two reads of the same type, say
     * created and created_format, would silently swap their values rather than fail.
     */
    protected NewsCommentItem(Parcel in) {
        content = in.readString();
        created = in.readString();
        created_format = in.readString();
        nickname = in.readString();
        supports = in.readInt();
        issupport = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        topFlag = in.readByte() != 0;
        uid = in.readString();
        // Pairs with writeTypedList: a null list is written as length -1 and comes back as null,
        // while an empty list comes back empty.
        replays = in.createTypedArrayList(ReplyCommentItem.CREATOR);
        commentid = in.readLong();
        reply = in.readInt();
        avatar = in.readString();
        area_grade = in.readString();
        addUserLeaveFlag = in.readString();
        isReplyListHeader = in.readByte() != 0;
    }


    public static final Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel in) {
            return new NewsCommentItem(in);
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated_format() {
        return created_format;
    }

    public void setCreated_format(String created_format) {
        this.created_format = created_format;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public boolean isTopFlag() {
        return topFlag;
    }

    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ReplyCommentItem> getReplays() {
        return replays;
    }

    public void setReplays(List<ReplyCommentItem> replays) {
        this.replays = replays;
    }

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getSupports() {
        // Clamps again on read because the Parcel constructor assigns supports directly, bypassing
        // the setter, so a negative parceled value still reads as 0.
        return Math.max(supports, 0);
    }

    public void setSupports(int supports) {
        this.supports = Math.max(supports, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // created_format is written before nickname to match the constructor; the order the fields
        // are declared in does not matter here.
        dest.writeString(content);
        dest.writeString(created);
        dest.writeString(created_format);
        dest.writeString(nickname);
        dest.writeInt(supports);
        dest.writeInt(issupport);
        dest.writeByte((byte) (topFlag ? 1 : 0));
        dest.writeString(uid);
        dest.writeTypedList(replays);
        dest.writeLong(commentid);
        dest.writeInt(reply);
        dest.writeString(avatar);
        dest.writeString(area_grade);
        dest.writeString(addUserLeaveFlag);
        dest.writeByte((byte) (isReplyListHeader ? 1 : 0));
    }

    public boolean isReplyListHeader() {
        return isReplyListHeader;
    }

    public void setReplyListHeader(boolean replyListHeader) {
        isReplyListHeader = replyListHeader;
    }

    @Override
    public long getId() {
        // Delegates to the comment id, so two items with the same commentid report the same
        // ICommentObj id.
        return getCommentid();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }
}
