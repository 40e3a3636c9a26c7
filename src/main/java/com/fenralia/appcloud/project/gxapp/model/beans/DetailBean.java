/*
 * Models the parsed article detail. DetailBean only wraps meta, and MetaBean carries the article's
 * scalar fields plus a SpiderBean for the publishing account and VideoBean values for its videos.
 * Every field is set through the setters during JSON parsing. Only getContent changes what it
 * returns.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/**
 * Answer of the app-factory api/content/show/{id}: {"meta":{article fields}}.
 */
public class DetailBean {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * The article itself. getMeta returns null when the answer has no meta object, so callers must
     * check it before reading any field.
     */
    public static class MetaBean {
        /**
         * id and type are primitives, so a missing key leaves 0, and callers cannot tell that from
         * a real 0.
         */
        private int id;
        private int type;
        private String title;
        private String content;
        private String summary;
        private String logo;
        private String url;
        private String publishdate;
        private String referName;
        private String prop4;
        /**
         * spider and video stay null when the answer omits them, so callers reading a nested value
         * such as the nickname must check first.
         */
        private SpiderBean spider;
        private VideoBean video;
        /**
         * Several videos as a list, kept beside the single video. Either one may be null when its
         * key is absent, and nothing here reconciles the two.
         */
        private List<VideoBean> video_arr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns an empty string instead of null when the answer has no content, so callers can
         * render it without a null check. The other getters return null for missing fields.
         */
        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
        }

        public String getReferName() {
            return referName;
        }

        public void setReferName(String referName) {
            this.referName = referName;
        }

        public String getProp4() {
            return prop4;
        }

        public void setProp4(String prop4) {
            this.prop4 = prop4;
        }

        public SpiderBean getSpider() {
            return spider;
        }

        public void setSpider(SpiderBean spider) {
            this.spider = spider;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public List<VideoBean> getVideo_arr() {
            return video_arr;
        }

        public void setVideo_arr(List<VideoBean> video_arr) {
            this.video_arr = video_arr;
        }
    }

    /** The self-media account that published the article. */
    public static class SpiderBean {
        private String userNickName;

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
