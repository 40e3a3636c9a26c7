/*
 * Holds a response with two independent parts under one DataBean: a HotBean describing a topic and
 * a PageResultBean holding the paging counters and a list of post records. The outer object adds
 * the status fields. Each post record repeats a topic id and title in hotId and hotTitle, so a
 * record can be shown without the HotBean, but nothing here checks that they match the HotBean's
 * values. All members are plain getters and setters, and no value is derived from another.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * Hot-topic posts (circle/circleHotPost/findPage): the topic (when asked by hotId) and one page of posts.
 */
public class JHCommunityMainMyBean {
    public static class DataBean {
        /**
         * Has the same fields and types as the topic record in JHCommunityMainHotBean, but it is a
         * separate class, so an instance of one cannot be used where the other is expected without
         * copying the fields.
         */
        public static class HotBean {
            private String circleHotId;
            private String title;
            private String img;
            private int peopleCount;
            private int postCount;

            public String getCircleHotId() { return circleHotId; }
            public void setCircleHotId(String circleHotId) { this.circleHotId = circleHotId; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public int getPeopleCount() { return peopleCount; }
            public void setPeopleCount(int peopleCount) { this.peopleCount = peopleCount; }
            public int getPostCount() { return postCount; }
            public void setPostCount(int postCount) { this.postCount = postCount; }
        }

        /**
         * This paging wrapper sits one level deeper than in the other page beans. Records are
         * reached as getData().getPageResult().getPageRecords(), and any step of that chain may
         * return null.
         */
        public static class PageResultBean {
            public static class PageRecordsBean {
                /**
                 * One post record; every field keeps its Java default (null, 0 or false) until its
                 * setter runs.
                 */
                private String circleHotPostId;
                /**
                 * hotId and hotTitle copy the topic identity into each record. They are stored as
                 * given and never synced with the HotBean.
                 */
                private String hotId;
                private String hotTitle;
                private String title;
                private String content;
                private String url;
                private String shareUrl;
                /**
                 * Images and videos are held as separate lists. Either may be null when unset, and
                 * the getters return the stored lists themselves.
                 */
                private List<String> imgList;
                private List<String> videoList;
                private String createId;
                private String createName;
                private String createImg;
                /**
                 * Kept as a raw long with no unit or time zone applied; an unset value reads as 0.
                 */
                private long createTime;
                private String fromPhone;
                /**
                 * Counters are plain ints; setting isLike does not change likeCount, so a caller
                 * must update both to keep them consistent.
                 */
                private int likeCount;
                private int commentCount;
                /**
                 * Both flags are booleans here, read through isIsLike and isIsFocus, whereas the
                 * circle post record in JHCirclePostListBean holds its follow value as an int.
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

            private int pageNumber;
            private int pageSize;
            private int totalRecords;
            private int totalPages;
            /**
             * Stored as given and not computed from pageNumber and totalPages.
             */
            private boolean hasNextPage;
            private List<PageRecordsBean> pageRecords;

            public int getPageNumber() { return pageNumber; }
            public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
            public int getPageSize() { return pageSize; }
            public void setPageSize(int pageSize) { this.pageSize = pageSize; }
            public int getTotalRecords() { return totalRecords; }
            public void setTotalRecords(int totalRecords) { this.totalRecords = totalRecords; }
            public int getTotalPages() { return totalPages; }
            public void setTotalPages(int totalPages) { this.totalPages = totalPages; }
            public boolean isHasNextPage() { return hasNextPage; }
            public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }
            /**
             * Returns the stored list itself, not a copy; null until setPageRecords is called.
             */
            public List<PageRecordsBean> getPageRecords() { return pageRecords; }
            public void setPageRecords(List<PageRecordsBean> pageRecords) { this.pageRecords = pageRecords; }
        }

        /**
         * Both parts start null and are set independently, so a page of posts can be present
         * without a topic; readers must check hot and pageResult for null before use.
         */
        private HotBean hot;
        private PageResultBean pageResult;

        public HotBean getHot() { return hot; }
        public void setHot(HotBean hot) { this.hot = hot; }
        public PageResultBean getPageResult() { return pageResult; }
        public void setPageResult(PageResultBean pageResult) { this.pageResult = pageResult; }
    }

    /**
     * An unset int reads as 0 and an unset boolean as false, so an unfilled bean reports success
     * as false.
     */
    private int state;
    private boolean success;
    private String message;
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
