/*
 * Wraps the read count. getData returns null when the answer lacks data, and reads is 0 when data
 * is present without a reads value.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * Answer of the app-factory api/content/read: {"data":{"reads":n}}.
 */
public class ReadCount {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int reads;

        public int getReads() {
            return reads;
        }

        public void setReads(int reads) {
            this.reads = reads;
        }
    }
}
