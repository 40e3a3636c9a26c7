/*
 * Holds a paged response of comments on a hot-topic post as plain mutable objects. The outer
 * object carries the status fields and one DataBean. The DataBean carries the paging counters and
 * a list of PageRecordsBean, each of which is one comment. Values go in through the setters and
 * come out through the getters unchanged, and no field is checked or derived.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * One page of comments of a hot-topic post (circle/circleHotPostComment/findPage).
 */
public class JHCommunityPostEvaluateBean {
    public static class DataBean {
        /**
         * Its fields match the comment record in JHCirclePostEvaluateBean except that the ids are
         * named hotPostCommentId and hotPostId. The two are separate classes and cannot be used in
         * place of each other without copying.
         */
        public static class PageRecordsBean {
            private String hotPostCommentId;
            private String hotPostId;
            private String headImg;
            private String name;
            private String userId;
            /**
             * Kept as a raw long with no unit or time zone applied here; an unset value reads as
             * 0.
             */
            private long createTime;
            private String comment;
            /**
             * Read through isIsLike. Changing it does not change likeCount, so a caller toggling
             * the like must adjust the count itself to keep the two consistent.
             */
            private boolean isLike;
            private int likeCount;

            public String getHotPostCommentId() { return hotPostCommentId; }
            public void setHotPostCommentId(String hotPostCommentId) { this.hotPostCommentId = hotPostCommentId; }
            public String getHotPostId() { return hotPostId; }
            public void setHotPostId(String hotPostId) { this.hotPostId = hotPostId; }
            public String getHeadImg() { return headImg; }
            public void setHeadImg(String headImg) { this.headImg = headImg; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getUserId() { return userId; }
            public void setUserId(String userId) { this.userId = userId; }
            public long getCreateTime() { return createTime; }
            public void setCreateTime(long createTime) { this.createTime = createTime; }
            public String getComment() { return comment; }
            public void setComment(String comment) { this.comment = comment; }
            public boolean isIsLike() { return isLike; }
            public void setIsLike(boolean isLike) { this.isLike = isLike; }
            public int getLikeCount() { return likeCount; }
            public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
        }

        /**
         * Paging counters are stored as given; totalPages and hasNextPage are not computed from
         * totalRecords, pageSize or pageNumber.
         */
        private int pageNumber;
        private int pageSize;
        private int totalRecords;
        private int totalPages;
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
         * Returns the stored list itself, not a copy; null until setPageRecords is called, so
         * check for null before iterating.
         */
        public List<PageRecordsBean> getPageRecords() { return pageRecords; }
        public void setPageRecords(List<PageRecordsBean> pageRecords) { this.pageRecords = pageRecords; }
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
