/*
 * Holds a poster and two lists of play addresses, Mp4Address and vodAddress, both made of the
 * nested url-and-title type. Either list is null when the answer omits it.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.List;

/**
 * The video of an article detail (meta.video, or one entry of meta.video_arr): poster and play addresses.
 */
public class VideoBean {
    private String poster;
    /**
     * The field shares its name with the nested type. In setMp4Address the bare name refers to
     * this field, because the parameter is spelled with a lower-case m.
     */
    private List<Mp4Address> Mp4Address;
    private List<Mp4Address> vodAddress;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public List<Mp4Address> getMp4Address() {
        return Mp4Address;
    }

    public void setMp4Address(List<Mp4Address> mp4Address) {
        Mp4Address = mp4Address;
    }

    public List<Mp4Address> getVodAddress() {
        return vodAddress;
    }

    public void setVodAddress(List<Mp4Address> vodAddress) {
        this.vodAddress = vodAddress;
    }

    /** One play address (a quality line). */
    public static class Mp4Address {
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
