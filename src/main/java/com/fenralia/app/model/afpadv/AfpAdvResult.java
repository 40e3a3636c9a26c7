/*
 * Data holder for an ad response: a status string plus a list of Ad entries, each carrying two
 * integer codes, a Set of type and display settings, and Creative items with tracking URL lists,
 * Media content and playback Effects. The nested classes are plain getter and setter holders with
 * no logic of their own. The IAdResultItem methods do not read this data, so callers wanting
 * content go through getAd() and the nested accessors. Integer constants name ad slot and list
 * layout codes, and EventType pairs event names with numeric codes.
 */
package com.fenralia.app.model.afpadv;

import com.fenralia.app.admode.IAdResultItem;

import java.util.ArrayList;

public class AfpAdvResult implements IAdResultItem {
    /**
     * Constant status text; setStatus stores its argument unchanged, so a match against OK depends
     * on the exact string received.
     */
    public static final String OK = "ok";

    //开屏广告
    public static final int STARTAPP_AD = 9;
    //详情广告
    public static final int NORMAL_DETAIL_AD = 6;
    //列表广告
    public static final int LIST_AD = 12;
    //图片+标题
    public static final int LIST_ADTYPE_TITILE_BIGIMG = 1;
    //图片+文字
    public static final int LIST_ADTYPE_SMALLIMG_DES = 2;
    //图片+文字（一行）
    public static final int LIST_ADTYPE_SMALLIMG_ROW = 3;
    /**
     * The slot codes (9, 6, 12, 15) do not overlap each other, while the layout codes 1 to 3 form
     * a separate set, so a value must be read against the right group.
     */
    public static final int NAVIGATE_TOGGLE_AD = 15;

    private String status;
    /**
     * Null until setAd is called; getAd returns this same list object, so edits made by a caller
     * change this result.
     */
    private ArrayList<Ad> ad;

    public ArrayList<Ad> getAd() {
        return ad;
    }

    public void setAd(ArrayList<Ad> ad) {
        this.ad = ad;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * These IAdResultItem accessors ignore status and ad and always return fixed values (0, null
     * or an empty array), so using this object as an ad item yields no type, title, images, URLs
     * or display time.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String[] getImages() {
        // A new empty array is returned on each call rather than null, so callers can loop over it
        // without a null check.
        return new String[0];
    }

    @Override
    public String getSrcUrl() {
        return null;
    }

    @Override
    public String getShowInvokeUrl() {
        return null;
    }

    @Override
    public int getShowTime() {
        return 0;
    }

    @Override
    public String getClickJumpUrl() {
        return null;
    }

    @Override
    public String getClickInvokeUrl() {
        return null;
    }

    /**
     * One ad entry grouping two integer codes (aid, tid), a Set of type and display settings, and
     * the list of Creative variants.
     */
    public static class Ad {
        private int aid;
        private int tid;
        /**
         * Set here is the nested AfpAdvResult.Set class, not java.util.Set, which this file does
         * not import.
         */
        private Set set;
        private ArrayList<Creative> creative;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public ArrayList<Creative> getCreative() {
            return creative;
        }

        public void setCreative(ArrayList<Creative> creative) {
            this.creative = creative;
        }

        public Set getSet() {
            return set;
        }

        public void setSet(Set set) {
            this.set = set;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }

    /**
     * One creative: string codes plus four URL lists and nested Media and Effects; every list is
     * null until set and is returned by reference, not copied.
     */
    public static class Creative {
        private String cid;
        private String mid;
        private String priority;
        /**
         * Kept as a String here while Media.event is an int, so comparing it with
         * EventType.getValue() needs a parse first.
         */
        private String event;
        private String stype;
        private ArrayList<String> impression;
        private ArrayList<String> click;
        private ArrayList<String> playstart;
        private ArrayList<String> download;
        private Media media;
        private Effects effects;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public ArrayList<String> getClick() {
            return click;
        }

        public void setClick(ArrayList<String> click) {
            this.click = click;
        }

        public ArrayList<String> getDownload() {
            return download;
        }

        public void setDownload(ArrayList<String> download) {
            this.download = download;
        }

        public Effects getEffects() {
            return effects;
        }

        public void setEffects(Effects effects) {
            this.effects = effects;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public ArrayList<String> getImpression() {
            return impression;
        }

        public void setImpression(ArrayList<String> impression) {
            this.impression = impression;
        }

        public Media getMedia() {
            return media;
        }

        public void setMedia(Media media) {
            this.media = media;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public ArrayList<String> getPlaystart() {
            return playstart;
        }

        public void setPlaystart(ArrayList<String> playstart) {
            this.playstart = playstart;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }
    }


    /**
     * Field names keep underscores (click_url, ad_words, img_url) while the accessors use camel
     * case, so anything mapping by field name sees the underscored names and anything mapping by
     * accessor sees clickUrl, adWords and imgUrl.
     */
    public static class Media {
        private String click_url;
        private String ad_words;

        public String getAdWords() {
            return ad_words;
        }

        public void setAdWords(String ad_words) {
            this.ad_words = ad_words;
        }

        public String getClickUrl() {
            return click_url;
        }

        public void setClickUrl(String click_url) {
            this.click_url = click_url;
        }

        /**
         * Integer event code that can be compared directly with EventType.getValue(); a value of
         * 2, for example, matches DOWNLOAD.
         */
        private int event;
        private int h;
        private String img_url;
        private String title;
        private int type;
        private int w;

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getImgUrl() {
            return img_url;
        }

        public void setImgUrl(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }
    }

    /**
     * Both fields are public, so they can be changed directly as well as through the setters,
     * which do no checking.
     */
    public static class Effects {
        public int play_type;
        public int duration;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPlay_type() {
            return play_type;
        }

        public void setPlay_type(int play_type) {
            this.play_type = play_type;
        }
    }

    /**
     * atype is private while setting is public, so setting can be replaced without going through
     * setSetting.
     */
    public static class Set {
        private int atype;
        public Setting setting;

        public int getAtype() {
            return atype;
        }

        public void setAtype(int atype) {
            this.atype = atype;
        }

        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }
    }

    /**
     * The enable_click and enable_skip fields are declared after their accessors but are ordinary
     * public instance fields that start at 0, like display_time.
     */
    public static class Setting {
        public int display_time;

        public int getDisplay_time() {
            return display_time;
        }

        public void setDisplay_time(int display_time) {
            this.display_time = display_time;
        }

        public int getEnable_click() {
            return enable_click;
        }

        public void setEnable_click(int enable_click) {
            this.enable_click = enable_click;
        }

        public int getEnable_skip() {
            return enable_skip;
        }

        public void setEnable_skip(int enable_skip) {
            this.enable_skip = enable_skip;
        }

        public int enable_click;
        public int enable_skip;
    }

    /**
     * Each constant carries the int passed to its constructor, e.g. CALL carries 3 and OPEN_MAP 6;
     * the codes run from 1 in declaration order, so ordinal() is always one less than getValue().
     */
    public enum EventType {
        LINK(1),//链接
        DOWNLOAD(2),//下载
        CALL(3),//打电话
        VIDEO_PLAY(4),
        AUDIO_PLAY(5),
        OPEN_MAP(6);//打开地图

        /**
         * Assigned only by the constructor; nothing else in this enum writes it.
         */
        int value;

        EventType(int i) {
            this.value = i;
        }


        public int getValue() {
            return value;
        }
    }


}
