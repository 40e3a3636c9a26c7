/*
 * Plain data holder whose public fields mirror the JSON keys of the SSP reply. It adapts the reply
 * to IAdResults, and each ad to IAdResultItem by mapping show_url to the show invoke url,
 * click_url to the jump url and click_report_url to the click invoke url. Both classes are
 * Serializable.
 */
package com.fenralia.app.admode.ssp.bean;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.IAdResults;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the SSP ad server (AdApiUtils.getAdApi().getImgAdData):
 * {"code":0,"msg":"","ads":[{"ad_type":1,"title":"","images":[],"src_url":"","show_url":"",
 * "show_time":3,"click_url":"","click_report_url":""}]}; ad_type 1 is an image ad, 2 a video ad.
 */
public class SSPAdModel implements IAdResults, Serializable {
    /**
     * Values of ad_type; getAdType returns the raw number, so any other value passes through as it
     * is.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int code;
    public String msg;
    public List<Ad> ads;

    @Override
    public List<Ad> getAdResults() {
        // Returns null when ads was never set, so callers must check for it.
        return ads;
    }

    public static class Ad implements IAdResultItem, Serializable {
        public int ad_type;
        public String title;
        public List<String> images;
        public String src_url;
        public String show_url;
        public int show_time;
        public String click_url;
        public String click_report_url;

        @Override
        public int getAdType() {
            return ad_type;
        }

        @Override
        public String getAdTitle() {
            return title;
        }

        @Override
        public String[] getImages() {
            // Never returns null: a missing images list gives an empty array, and otherwise a new
            // array filled from the list.
            return images == null ? new String[0] : images.toArray(new String[0]);
        }

        @Override
        public String getSrcUrl() {
            return src_url;
        }

        @Override
        public String getShowInvokeUrl() {
            return show_url;
        }

        @Override
        public int getShowTime() {
            return show_time;
        }

        @Override
        public String getClickJumpUrl() {
            return click_url;
        }

        @Override
        public String getClickInvokeUrl() {
            return click_report_url;
        }
    }
}
