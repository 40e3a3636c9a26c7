/*
 * Carries what the player needs for one video through the MediaVideoObj getters: title, VID, CDN
 * key and iv, duration and a list of lines. There is no setter for the lines, so VideoLineItem
 * objects are added to the list that getMediaItem returns. Each line holds an address, a quality
 * label and an encryption mode.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * One video handed to the player: its title, VMS id, CDN key/iv and its lines (one per quality).
 */
public class VideoPlayObj implements MediaVideoObj {
    private String title;
    private String VID;
    private String cdn_iv;
    private String cdn_key;
    private int duration;
    /**
     * Starts empty and is never replaced, so callers add lines through getMediaItem.
     */
    private List<MediaVideoItem> mediaItem = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public String getVID() {
        return VID;
    }

    /**
     * The CDN values are set under snake-case names but read back through getCDN_IV and
     * getCDN_KEY.
     */
    public void setCdn_iv(String cdn_iv) {
        this.cdn_iv = cdn_iv;
    }

    public void setCdn_key(String cdn_key) {
        this.cdn_key = cdn_key;
    }

    public String getCDN_IV() {
        return cdn_iv;
    }

    public String getCDN_KEY() {
        return cdn_key;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public List<MediaVideoItem> getMediaItem() {
        return mediaItem;
    }

    /**
     * One playable address of the video: its quality label (高清, 超清...) and CDN encryption mode.
     */
    public static class VideoLineItem implements MediaVideoItem {
        /**
         * address, quality and cdnEncypt all stay null until their setters run.
         */
        private String address;
        private String quality;
        private String cdnEncypt;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getQuality() {
            return quality;
        }

        public void setCdnEncypt(String cdnEncypt) {
            this.cdnEncypt = cdnEncypt;
        }

        /**
         * The getter for the mode is cdnEncypt(), with no get prefix, unlike the other getters
         * here.
         */
        public String cdnEncypt() {
            return cdnEncypt;
        }
    }
}
