/*
 * Holds the decoded reply of an image upload. The outer fields give the outcome, and data lists
 * the stored files, each as a DataBean with its file name and two forms of its address. It is a
 * plain property holder with no logic.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * Answer of an image upload (api/revelation/uploadImg): one entry per stored file.
 */
public class JHUpLoadImgBean {
    public static class DataBean {
        private String filename;
        private String url;
        private String httpUrl;

        public String getFilename() { return filename; }
        public void setFilename(String filename) { this.filename = filename; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getHttpUrl() { return httpUrl; }
        public void setHttpUrl(String httpUrl) { this.httpUrl = httpUrl; }
    }

    private int state;
    private boolean success;
    private String message;
    /**
     * data is null when the reply has no data field, so a failed or empty upload must be checked
     * for before the first entry is read.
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
