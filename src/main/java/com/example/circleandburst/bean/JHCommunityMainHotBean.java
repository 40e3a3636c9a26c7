/*
 * Holds a paged response of hot topics as plain mutable objects. The outer object carries the
 * status fields and one DataBean. The DataBean carries the paging counters and a list of
 * PageRecordsBean, each holding one topic's id, title, image and two counts. The class has no
 * logic: values pass in through the setters and out through the getters unchanged.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * One page of hot topics (circle/circleHot/findPage).
 */
public class JHCommunityMainHotBean {
    public static class DataBean {
        public static class PageRecordsBean {
            private String circleHotId;
            private String title;
            private String img;
            /**
             * peopleCount and postCount are independent ints stored as given; neither is derived
             * from the other, and both read 0 when unset.
             */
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
         * Paging counters are stored as given; hasNextPage is not computed from pageNumber and
         * totalPages, so all of them must be set together to agree.
         */
        private int pageNumber;
        private int pageSize;
        private int totalRecords;
        private int totalPages;
        private boolean hasNextPage;
        /**
         * Null until set; getPageRecords returns this list itself, not a copy.
         */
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
