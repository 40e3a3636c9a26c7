/*
 * Holds one decoded page of the user's own tip-offs. The outer fields carry the request outcome,
 * and DataBean carries the total count and this page's rows, with each RowsBean being one listed
 * item. Every field has a plain getter and setter, so a JSON mapper can fill the object by
 * property name. Nothing here is checked or derived.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * One page of the user's own tip-offs (api/article/getMyTipoffArticleList).
 */
public class JHMyBurstBean {
    public static class DataBean {
        public static class RowsBean {
            private String id;
            private String title;
            private String catalogName;
            private String addTime;
            private String logo;
            private String status;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getCatalogName() { return catalogName; }
            public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
            public String getAddTime() { return addTime; }
            public void setAddTime(String addTime) { this.addTime = addTime; }
            public String getLogo() { return logo; }
            public void setLogo(String logo) { this.logo = logo; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
        }

        /**
         * total is an int, so a reply without it reads as 0 rather than null.
         */
        private int total;
        /**
         * rows stays null when the reply has no rows field, so callers test it before iterating.
         */
        private List<RowsBean> rows;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<RowsBean> getRows() { return rows; }
        public void setRows(List<RowsBean> rows) { this.rows = rows; }
    }

    /**
     * state and success are stored side by side, and this bean does not tie one to the other.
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
