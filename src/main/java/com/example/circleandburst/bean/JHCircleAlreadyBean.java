/*
 * Mirrors one paged membership response. Each record links a user to a circle by id and also
 * embeds the circle itself. JHMyCircleAdapter and JHPersonalCircleAdapter read the embedded circle
 * through getCircle. JHMyCircleAdapter also hands the whole record to the fragment when the user
 * leaves a circle. With only getters and setters, nothing keeps a record and its embedded circle
 * consistent.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * One page of circle memberships of a user (circle/circleUser/findPage); each record carries its circle.
 */
public class JHCircleAlreadyBean {
    /**
     * Paging wrapper laid out like JHCircleAllBean.DataBean; pageRecords is null until set, so
     * callers must check it first.
     */
    public static class DataBean {
        /**
         * One membership record. circleId appears both here and in the embedded circle, and no
         * code here keeps the two equal.
         */
        public static class PageRecordsBean {
            /**
             * Same fields as JHCircleAllBean's records but a distinct nested class, so values
             * cannot be passed between them without copying field by field.
             */
            public static class CircleBean {
                private String circleId;
                private String name;
                private String img;
                private String introduce;
                private String notice;
                private int memberCount;
                private int postCount;
                /**
                 * Boolean read through isIsFocus; JHMyCircleAdapter ignores it and shows a leave
                 * button for every row.
                 */
                private boolean isFocus;

                public String getCircleId() { return circleId; }
                public void setCircleId(String circleId) { this.circleId = circleId; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getImg() { return img; }
                public void setImg(String img) { this.img = img; }
                public String getIntroduce() { return introduce; }
                public void setIntroduce(String introduce) { this.introduce = introduce; }
                public String getNotice() { return notice; }
                public void setNotice(String notice) { this.notice = notice; }
                public int getMemberCount() { return memberCount; }
                public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
                public int getPostCount() { return postCount; }
                public void setPostCount(int postCount) { this.postCount = postCount; }
                public boolean isIsFocus() { return isFocus; }
                public void setIsFocus(boolean isFocus) { this.isFocus = isFocus; }
            }

            private String circleUserId;
            private String circleId;
            private String userId;
            /**
             * Null until set; both adapters pass it to fillCircle exactly as it is.
             */
            private CircleBean circle;

            public String getCircleUserId() { return circleUserId; }
            public void setCircleUserId(String circleUserId) { this.circleUserId = circleUserId; }
            public String getCircleId() { return circleId; }
            public void setCircleId(String circleId) { this.circleId = circleId; }
            public String getUserId() { return userId; }
            public void setUserId(String userId) { this.userId = userId; }
            public CircleBean getCircle() { return circle; }
            public void setCircle(CircleBean circle) { this.circle = circle; }
        }

        private int pageNumber;
        private int pageSize;
        private int totalRecords;
        private int totalPages;
        /**
         * Not derived here, so paging code must take the value as given rather than compare
         * pageNumber with totalPages.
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
        public List<PageRecordsBean> getPageRecords() { return pageRecords; }
        public void setPageRecords(List<PageRecordsBean> pageRecords) { this.pageRecords = pageRecords; }
    }

    /**
     * Top-level status fields in the same layout as the other response beans in this package; each
     * is set independently.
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
