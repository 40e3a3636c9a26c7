/*
 * Holds the decoded reply of a video upload. The outer fields give the outcome, and data lists the
 * stored files, each as a DataBean with a file name, an address and a stored file name. It is a
 * plain property holder with no logic.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * Answer of a video upload (material/upload/materials or the tip-off video upload): one entry per stored file.
 */
public class JHUpLoadVideoBean {
    public static class DataBean {
        private String filename;
        private String url;
        private String fileUrlName;

        public String getFilename() { return filename; }
        public void setFilename(String filename) { this.filename = filename; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getFileUrlName() { return fileUrlName; }
        public void setFileUrlName(String fileUrlName) { this.fileUrlName = fileUrlName; }
    }

    private int state;
    private boolean success;
    private String message;
    /**
     * data is null when the reply has no data field, so it must be checked before an entry is
     * taken from it.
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
