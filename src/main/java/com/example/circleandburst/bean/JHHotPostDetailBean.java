/*
 * Holds a response with a single hot-topic post rather than a page. The outer object carries the
 * status fields, and the DataBean carries the post's ids, texts, share data, media lists, author
 * fields, counters and two per-user flags. The DataBean has the same fields and types as the post
 * record in JHCommunityMainMyBean, but it is a separate class, so moving a post between the two
 * requires copying each field. There is no logic beyond storing and returning values.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * One hot-topic post (circle/circleHotPost/findPage with id).
 */
public class JHHotPostDetailBean {
    public static class DataBean {
        /**
         * hotId and hotTitle identify the topic the post belongs to; they are stored as given and
         * not checked against any topic object.
         */
        private String circleHotPostId;
        private String hotId;
        private String hotTitle;
        private String title;
        private String content;
        private String url;
        private String shareUrl;
        /**
         * Images and videos are held as separate lists. Either may be null when unset, and the
         * getters return the stored lists themselves, not copies.
         */
        private List<String> imgList;
        private List<String> videoList;
        private String createId;
        private String createName;
        private String createImg;
        /**
         * Kept as a raw long with no unit or time zone applied here; an unset value reads as 0.
         */
        private long createTime;
        private String fromPhone;
        /**
         * Counters are plain ints kept as received; setIsLike does not touch likeCount, so both
         * must be updated together for a toggle to stay consistent.
         */
        private int likeCount;
        private int commentCount;
        /**
         * Both flags are booleans read through isIsLike and isIsFocus; each is false when unset.
         */
        private boolean isLike;
        private boolean isFocus;

        public String getCircleHotPostId() { return circleHotPostId; }
        public void setCircleHotPostId(String circleHotPostId) { this.circleHotPostId = circleHotPostId; }
        public String getHotId() { return hotId; }
        public void setHotId(String hotId) { this.hotId = hotId; }
        public String getHotTitle() { return hotTitle; }
        public void setHotTitle(String hotTitle) { this.hotTitle = hotTitle; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getShareUrl() { return shareUrl; }
        public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
        public List<String> getImgList() { return imgList; }
        public void setImgList(List<String> imgList) { this.imgList = imgList; }
        public List<String> getVideoList() { return videoList; }
        public void setVideoList(List<String> videoList) { this.videoList = videoList; }
        public String getCreateId() { return createId; }
        public void setCreateId(String createId) { this.createId = createId; }
        public String getCreateName() { return createName; }
        public void setCreateName(String createName) { this.createName = createName; }
        public String getCreateImg() { return createImg; }
        public void setCreateImg(String createImg) { this.createImg = createImg; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public String getFromPhone() { return fromPhone; }
        public void setFromPhone(String fromPhone) { this.fromPhone = fromPhone; }
        public int getLikeCount() { return likeCount; }
        public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
        public boolean isIsLike() { return isLike; }
        public void setIsLike(boolean isLike) { this.isLike = isLike; }
        public boolean isIsFocus() { return isFocus; }
        public void setIsFocus(boolean isFocus) { this.isFocus = isFocus; }
    }

    private int state;
    private boolean success;
    private String message;
    /**
     * Null until setData is called, so readers must check it before use.
     */
    private DataBean data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
}
