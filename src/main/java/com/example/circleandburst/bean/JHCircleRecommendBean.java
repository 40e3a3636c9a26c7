/*
 * Holds a response whose data is a plain list of circles rather than a paged wrapper. The outer
 * object carries the status fields and the list. Each DataBean describes one circle with its
 * texts, image, two counts and a follow flag. All members are simple getters and setters with no
 * checks and no derived values.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * Recommended circles of the circle intro page.
 */
public class JHCircleRecommendBean {
    public static class DataBean {
        private String circleId;
        private String name;
        private String img;
        private String introduce;
        private String notice;
        /**
         * The counts are ints kept as given; unset values read as 0.
         */
        private int memberCount;
        private int postCount;
        /**
         * Boolean read through isIsFocus and written through setIsFocus; false when unset.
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

    private int state;
    private boolean success;
    private String message;
    /**
     * No paging fields exist for this list. It is null until setData is called, and getData
     * returns the stored list itself, so callers must check for null before iterating.
     */
    private List<DataBean> data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
}
