/*
 * Carries one tip-off through an Android Parcel using 22 fields with plain getters and setters.
 * The protected Parcel constructor reads the fields back in exactly the order that writeToParcel
 * writes them, and CREATOR calls that constructor. id travels as a long, counts and flags as ints,
 * text as strings, and the image and video lists as string lists. baoLiaoMetaType is parceled
 * along with the server fields, so a row type set by the app survives being passed between
 * screens.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One tip-off ("meta" of the tip-off list / detail replies, read with fastjson): who sent it, its
 * text, catalog, counts, review status, media (image urls, video JSON texts), location and the
 * editors' reply. Passed between screens as a Parcelable (the video detail screen gets it as "meta").
 */
public class BaoLiaoMeta implements Parcelable {
    /**
     * The only long field, so it uses writeLong/readLong. Every other numeric field is an int.
     */
    private long id;
    private String title;
    private String content;
    private String summary;
    private String logo;
    private String avatar;
    private String nickName;
    private int catalogId;
    private String catalogName;
    private int favorCount;
    private int commentCount;
    private int status;
    /**
     * A String flag, unlike isSupport, which is an int. Compare the two fields differently.
     */
    private String isComment;
    private int isSupport;
    private String shareHtml;
    private String hitCount_format;
    private String location;
    private String replyContent;
    private String addTime_format;
    private List<String> image;
    private List<String> video;
    /**
     * An int that defaults to 0 when the object is built and never set, which makes a plain server
     * item count as a tip-off row.
     */
    private int baoLiaoMetaType;

    public BaoLiaoMeta() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. With 22 fields of
     * mixed types, one misplaced or missing field shifts every value after it, and a readInt may
     * then read string data.
     */
    protected BaoLiaoMeta(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        summary = in.readString();
        logo = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        catalogId = in.readInt();
        catalogName = in.readString();
        favorCount = in.readInt();
        commentCount = in.readInt();
        status = in.readInt();
        isComment = in.readString();
        isSupport = in.readInt();
        shareHtml = in.readString();
        hitCount_format = in.readString();
        location = in.readString();
        replyContent = in.readString();
        addTime_format = in.readString();
        // createStringArrayList returns null when writeStringList wrote a null list and an empty
        // list when it wrote an empty one, so the difference between null and empty survives the
        // round trip.
        image = in.createStringArrayList();
        video = in.createStringArrayList();
        // Read last because it is written last. New fields should be added at the same end of both
        // methods.
        baoLiaoMetaType = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /** review state of the tip-off; 2 = published (its detail page shows the share/more bar) */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** "1" (or empty) while comments are open */
    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    /** 1 when the current user already liked it */
    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getShareHtml() {
        return shareHtml;
    }

    public void setShareHtml(String shareHtml) {
        this.shareHtml = shareHtml;
    }

    public String getHitCount_format() {
        return hitCount_format;
    }

    public void setHitCount_format(String hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getAddTime_format() {
        return addTime_format;
    }

    public void setAddTime_format(String addTime_format) {
        this.addTime_format = addTime_format;
    }

    /** image urls */
    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    /** one JSON text per video: {"poster":..., "ANDROID":[{"url":..., "title":...}]} */
    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    /** row type set by the app, not by the server: 0 = a tip-off, 1 = the "more tip-offs" footer row of my list */
    public int getBaoLiaoMetaType() {
        return baoLiaoMetaType;
    }

    public void setBaoLiaoMetaType(int baoLiaoMetaType) {
        this.baoLiaoMetaType = baoLiaoMetaType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeString(logo);
        dest.writeString(avatar);
        dest.writeString(nickName);
        // catalogId, favorCount, commentCount and status are ints. A string written in one of
        // these positions would break every later read.
        dest.writeInt(catalogId);
        dest.writeString(catalogName);
        dest.writeInt(favorCount);
        dest.writeInt(commentCount);
        dest.writeInt(status);
        dest.writeString(isComment);
        dest.writeInt(isSupport);
        dest.writeString(shareHtml);
        dest.writeString(hitCount_format);
        dest.writeString(location);
        dest.writeString(replyContent);
        dest.writeString(addTime_format);
        // Both lists use writeStringList, and a null list is written as a null marker rather than
        // as an empty list.
        dest.writeStringList(image);
        dest.writeStringList(video);
        // Written last to match the constructor's final readInt.
        dest.writeInt(baoLiaoMetaType);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    public static final Creator<BaoLiaoMeta> CREATOR = new Creator<BaoLiaoMeta>() {
        @Override
        public BaoLiaoMeta createFromParcel(Parcel in) {
            return new BaoLiaoMeta(in);
        }

        @Override
        public BaoLiaoMeta[] newArray(int size) {
            // Used by Parcel when it reads an array of these items. Every slot starts as null.
            return new BaoLiaoMeta[size];
        }
    };
}
