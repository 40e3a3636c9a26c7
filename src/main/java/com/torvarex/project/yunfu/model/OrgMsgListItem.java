/*
 * A Parcelable organisation message, so a message can travel in an Intent or Bundle between
 * screens. The parcel constructor reads the fields in exactly the order writeToParcel writes them:
 * id, msgType, userStatus, waitRead, orgName, parentId, nickName, realName, mobile, imgUrl,
 * ofParty. Adding or moving a field needs the same change in both places. The public no-argument
 * constructor lets an instance be built without a parcel.
 */
package com.torvarex.project.yunfu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One organisation message (api/member/org-structure/message-list). msgType 1: a join request to
 * approve (administrator), else the result of one's own request. userStatus: "1" approved,
 * "2" refused, "3" waiting. ofParty "1": party member.
 */
public class OrgMsgListItem implements Parcelable {
    public String id;
    public int msgType;
    public String userStatus;
    public boolean waitRead;
    public String orgName;
    public String parentId;
    public String nickName;
    public String realName;
    public String mobile;
    public String imgUrl;
    public String ofParty;

    public OrgMsgListItem() {
    }

    protected OrgMsgListItem(Parcel in) {
        id = in.readString();
        msgType = in.readInt();
        userStatus = in.readString();
        // waitRead travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        waitRead = in.readByte() != 0;
        orgName = in.readString();
        parentId = in.readString();
        nickName = in.readString();
        realName = in.readString();
        mobile = in.readString();
        imgUrl = in.readString();
        ofParty = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(msgType);
        dest.writeString(userStatus);
        dest.writeByte((byte) (waitRead ? 1 : 0));
        dest.writeString(orgName);
        dest.writeString(parentId);
        dest.writeString(nickName);
        dest.writeString(realName);
        dest.writeString(mobile);
        dest.writeString(imgUrl);
        dest.writeString(ofParty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds items through the protected parcel constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<OrgMsgListItem> CREATOR = new Creator<OrgMsgListItem>() {
        @Override
        public OrgMsgListItem createFromParcel(Parcel in) {
            return new OrgMsgListItem(in);
        }

        @Override
        public OrgMsgListItem[] newArray(int size) {
            return new OrgMsgListItem[size];
        }
    };
}
