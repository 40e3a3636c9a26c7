package com.talberio.assistantwrite.bean.vms;

/** Answer of the VMS upload servlet: the stored file's name, path, duration and URL. */
public class UploadVideoResponseBeen {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        private String filename;
        private String path;
        private long time;
        private String url;

        public String getFilename() { return filename; }
        public String getPath() { return path; }
        public long getTime() { return time; }
        public String getUrl() { return url; }
    }
}
