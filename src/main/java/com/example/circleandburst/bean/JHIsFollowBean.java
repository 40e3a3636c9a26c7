/*
 * Holds one relation record between two users along with the status fields, with no list or
 * paging. fromId and toId name the two sides, and isFocus carries the relation as an int.
 */
package com.example.circleandburst.bean;


/**
 * Relation of the user to another (circle/circleFocus/findPage): isFocus 0 none, 1 blocked, 2 followed.
 */
public class JHIsFollowBean {
    public static class DataBean {
        private String fromId;
        private String toId;
        /**
         * Stored as any int; nothing here limits it to particular values, and an unset value reads
         * as 0.
         */
        private int isFocus;

        public String getFromId() { return fromId; }
        public void setFromId(String fromId) { this.fromId = fromId; }
        public String getToId() { return toId; }
        public void setToId(String toId) { this.toId = toId; }
        public int getIsFocus() { return isFocus; }
        public void setIsFocus(int isFocus) { this.isFocus = isFocus; }
    }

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
