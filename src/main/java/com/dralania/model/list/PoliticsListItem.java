/*
 * Models one politics entry from the list and detail answers and serves it as a list item, as a
 * media source and as a Parcelable. getMediaCount adds the image and video list sizes and counts a
 * null list as empty. getAlbumUrls hands both lists and the title to PoliticsMedia.album.
 * Parceling keeps the scalar fields and the image list, but not the video, task, handling-step or
 * reply lists. The nested classes model the assignees, the handling steps and the replies that
 * detail rows bind.
 */
package com.dralania.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralania.model.IPoliticsListItem;
import com.dralania.model.IPoliticsMedia;
import com.dralania.model.IPoliticsProgress;
import com.dralania.model.IPoliticsReplyContent;
import com.dralania.model.RichMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * A politics entry of /api/politics/list (and the detail of /api/politics/show/{id}).
 */
public class PoliticsListItem implements IPoliticsListItem, IPoliticsMedia, Parcelable {
    /**
     * The entry id is a long, while reply ids in PoliticsReplyItem are strings.
     */
    private long id;
    private String title;
    private String content;
    /**
     * topFlag starts as "0", so an item whose flag is never set reads as not pinned.
     */
    private String topFlag = "0";
    private int operationStatus;
    private int status;
    private String userId;
    private String url;
    private String shareUrl;
    private String logo;
    private long praiseCount;
    private int score;
    private int contentType;
    private String hitCount_format;
    private String commentCount_format;
    private String pushTime_format;
    private String createTime_format;
    private List<String> interactioninfoImageList;
    /**
     * Videos count in getMediaCount and appear in the album, yet they are not parceled.
     */
    private List<MediaItem> interactioninfoVideoList;
    private List<PoliticsTask> politicstaskDtoList;
    private List<InteractionProcess> interactionprocessList;
    private List<PoliticsReplyItem> interactionReplyDtoList;

    public PoliticsListItem() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, since the parcel holds no
     * field names. Any mismatch shifts every later value. A rebuilt item has null video, task,
     * process and reply lists, so its getMediaCount counts only images.
     */
    protected PoliticsListItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        topFlag = in.readString();
        operationStatus = in.readInt();
        status = in.readInt();
        userId = in.readString();
        url = in.readString();
        shareUrl = in.readString();
        logo = in.readString();
        praiseCount = in.readLong();
        score = in.readInt();
        contentType = in.readInt();
        hitCount_format = in.readString();
        commentCount_format = in.readString();
        pushTime_format = in.readString();
        createTime_format = in.readString();
        // A null image list written by writeStringList comes back as null, not as an empty list.
        interactioninfoImageList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reading constructor value for value.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(topFlag);
        dest.writeInt(operationStatus);
        dest.writeInt(status);
        dest.writeString(userId);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeString(logo);
        dest.writeLong(praiseCount);
        dest.writeInt(score);
        dest.writeInt(contentType);
        dest.writeString(hitCount_format);
        dest.writeString(commentCount_format);
        dest.writeString(pushTime_format);
        dest.writeString(createTime_format);
        // This is the last value written. Everything after the image list stays null on the
        // receiving side.
        dest.writeStringList(interactioninfoImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoliticsListItem> CREATOR = new Creator<PoliticsListItem>() {
        @Override
        public PoliticsListItem createFromParcel(Parcel in) {
            return new PoliticsListItem(in);
        }

        @Override
        public PoliticsListItem[] newArray(int size) {
            return new PoliticsListItem[size];
        }
    };

    @Override
    public int getMediaCount() {
        // With 2 images and a null video list the count is 2. With both lists null it is 0, which
        // makes the detail title holder hide its grid.
        return (interactioninfoImageList == null ? 0 : interactioninfoImageList.size())
                + (interactioninfoVideoList == null ? 0 : interactioninfoVideoList.size());
    }

    @Override
    public List<RichMedia> getAlbumUrls() {
        // Each call goes back to PoliticsMedia.album with the current lists, so later changes to
        // them show up on the next call.
        return PoliticsMedia.album(interactioninfoImageList, interactioninfoVideoList, title);
    }

    @Override
    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    @Override
    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    @Override
    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    @Override
    public String getTopFlag() { return topFlag; }

    public void setTopFlag(String topFlag) { this.topFlag = topFlag; }

    @Override
    public int getOperationStatus() { return operationStatus; }

    public void setOperationStatus(int operationStatus) { this.operationStatus = operationStatus; }

    /**
     * status, userId, url, logo, praiseCount and score are not part of IPoliticsListItem. Code
     * that holds only the interface type cannot read them without casting to this class.
     */
    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    @Override
    public String getShareUrl() { return shareUrl; }

    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    public String getLogo() { return logo; }

    public void setLogo(String logo) { this.logo = logo; }

    public long getPraiseCount() { return praiseCount; }

    public void setPraiseCount(long praiseCount) { this.praiseCount = praiseCount; }

    public int getScore() { return score; }

    public void setScore(int score) { this.score = score; }

    /**
     * contentType is parceled, so a rebuilt item keeps the row kind it had.
     */
    @Override
    public int getContentType() { return contentType; }

    public void setContentType(int contentType) { this.contentType = contentType; }

    @Override
    public String getHitCount_format() { return hitCount_format; }

    public void setHitCount_format(String hitCount_format) { this.hitCount_format = hitCount_format; }

    @Override
    public String getCommentCount_format() { return commentCount_format; }

    public void setCommentCount_format(String commentCount_format) { this.commentCount_format = commentCount_format; }

    @Override
    public String getPushTime_format() { return pushTime_format; }

    public void setPushTime_format(String pushTime_format) { this.pushTime_format = pushTime_format; }

    @Override
    public String getCreateTime_format() { return createTime_format; }

    public void setCreateTime_format(String createTime_format) { this.createTime_format = createTime_format; }

    @Override
    public List<String> getInteractioninfoImageList() { return interactioninfoImageList; }

    public void setInteractioninfoImageList(List<String> interactioninfoImageList) { this.interactioninfoImageList = interactioninfoImageList; }

    /**
     * Only the image list is exposed through IPoliticsListItem. Videos are reached through this
     * getter or through getAlbumUrls.
     */
    public List<MediaItem> getInteractioninfoVideoList() { return interactioninfoVideoList; }

    public void setInteractioninfoVideoList(List<MediaItem> interactioninfoVideoList) { this.interactioninfoVideoList = interactioninfoVideoList; }

    /**
     * The task list is not parceled, so a rebuilt item returns null here.
     */
    @Override
    public List<PoliticsTask> getPoliticstaskDtoList() { return politicstaskDtoList; }

    public void setPoliticstaskDtoList(List<PoliticsTask> politicstaskDtoList) { this.politicstaskDtoList = politicstaskDtoList; }

    /**
     * Handling steps and replies are read only from a parsed detail. A parceled copy returns null
     * for both.
     */
    public List<InteractionProcess> getInteractionprocessList() { return interactionprocessList; }

    public void setInteractionprocessList(List<InteractionProcess> interactionprocessList) { this.interactionprocessList = interactionprocessList; }

    public List<PoliticsReplyItem> getInteractionReplyDtoList() { return interactionReplyDtoList; }

    public void setInteractionReplyDtoList(List<PoliticsReplyItem> interactionReplyDtoList) { this.interactionReplyDtoList = interactionReplyDtoList; }

    /** The department/person an entry was sent to. */
    public static class PoliticsTask {
        /**
         * Each task carries only the assignee's nickName.
         */
        private String nickName;

        public String getNickName() { return nickName; }

        public void setNickName(String nickName) { this.nickName = nickName; }
    }

    /** One handling step. */
    public static class InteractionProcess implements IPoliticsProgress {
        /**
         * A step keeps just its text and its formatted time, the two values the progress row
         * binds.
         */
        private String content;
        private String createTime_format;

        @Override
        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }

        @Override
        public String getCreateTime_format() { return createTime_format; }

        public void setCreateTime_format(String createTime_format) { this.createTime_format = createTime_format; }
    }

    /** A reply of the thread, with its sub-replies (replyList) and media (replyImage). */
    public static class PoliticsReplyItem implements IPoliticsReplyContent {
        private String id;
        private String replyedId;
        private String interactionId;
        private String nickName;
        private String avatar;
        private String createTime_format;
        private String content;
        private int type;
        /**
         * The field names the concrete class so a parser can build the nested replies.
         * getReplyList hands them out under the interface type.
         */
        private List<PoliticsReplyItem> replyList;
        /**
         * replyImage starts as an empty PoliticsMedia, and the setter swaps null for a new one.
         * Callers of getReplyImage need no null check while the value comes from this initializer
         * or that setter.
         */
        private PoliticsMedia replyImage = new PoliticsMedia();

        @Override
        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        @Override
        public String getReplyedId() { return replyedId; }

        public void setReplyedId(String replyedId) { this.replyedId = replyedId; }

        @Override
        public String getInteractionId() { return interactionId; }

        public void setInteractionId(String interactionId) { this.interactionId = interactionId; }

        @Override
        public String getNickName() { return nickName; }

        public void setNickName(String nickName) { this.nickName = nickName; }

        @Override
        public String getAvatar() { return avatar; }

        public void setAvatar(String avatar) { this.avatar = avatar; }

        @Override
        public String getCreateTime_format() { return createTime_format; }

        public void setCreateTime_format(String createTime_format) { this.createTime_format = createTime_format; }

        @Override
        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }

        @Override
        public int getType() { return type; }

        public void setType(int type) { this.type = type; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public List<IPoliticsReplyContent> getReplyList() { return (List) replyList; }

        public void setReplyList(List<PoliticsReplyItem> replyList) { this.replyList = replyList; }

        @Override
        public PoliticsMedia getReplyImage() { return replyImage; }

        /**
         * A null argument is replaced by an empty PoliticsMedia, so a reply without media keeps a
         * non-null media object.
         */
        public void setReplyImage(PoliticsMedia replyImage) { this.replyImage = replyImage == null ? new PoliticsMedia() : replyImage; }
    }
}
