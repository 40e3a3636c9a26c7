/*
 * Keeps one process-wide ServerAppConfigInfo built from the configuration's "data" object,
 * together with static location and image-placeholder state. getAppServerConfigInfo fills it
 * lazily from the cache file or the packaged asset. initServerConfig overwrites the same instance
 * in place with a fresh response, so code holding the object sees the new values.
 * ServerAppConfigInfo.initServerConfig reads every top-level key with a fallback, then parses the
 * navigation tree recursively and resolves each column's city list against the user's saved
 * choice. Only a parse with isNative false writes the splash images to MMKV.
 */
package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.reslib.model.LBSItem;
import com.fenralia.app.reslib.util.LBSUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The app's global configuration: the server configuration (GET api/configuration, "data"
 * object; cached in FileUtil.CACHE/configuration.json, packaged as the asset named by
 * R.string.app_global_configpath) and the device location.
 * <p>
 * Layout of the "data" object read by ServerAppConfigInfo.initServerConfig (every key optional):
 * <pre>
 * app {tenantid}; frame, color (main colour "#rrggbb"), bar_color, top_color, header, footer,
 * bar_background_img, version, app_title, app_summary, article_summary;
 * is_member, is_area, area_type, base, round, three, big, audio_style, video_style,
 * first_navigate_style, cancel_support, tourist_support, isopen_list_icon, list_icon_style,
 * list_logo_width, list_logo_height, open_micro_webview;
 * navigate_show_selected_type, navigate_show_selected_color, navigate_show_unselected_type,
 * navigate_show_unselected_color, navigate_show_size, navigate_show_spacing,
 * navigate_show_underline, navigate_show_underline_color;
 * content_list, content_list_images, content_list_img_text, content_list_video,
 * content_list_special, content_list_link, content_list_live, content_list_radio,
 * content_list_banner, content_list_micro_live, content_list_baoliao, content_list_title,
 * content_list_title_type, content_show, content_show_top_color, custom_detail_navigate_bg_color,
 * content_show_hit_count, content_show_keyword, content_show_publish_date,
 * content_show_responsible_editor, content_show_source, content_show_disclaimer, show_author,
 * show_{author,hit_count,publish_date,responsible_editor,source}_{bold,color}, show_text_audio,
 * show_weather, show_hit_count, show_interaction_count, show_publish_date, show_source,
 * show_comment;
 * is_ad, ad_type, position_id, ad_host; starting_img, starting_imgs [], starting_img_time,
 * loading_img, guide_img []; android_update_version, android_update_url, android_update_message,
 * update_url, is_force;
 * spider, spider_cms, cms, vms, convergent, morefun2, baidu_voice_helper_back_img;
 * share_poster {PosterShareBean}, share_spider_poster, politics_list_status_style {status: colour},
 * other_function {OtherFunctionBean}, news_detail_config {show_top_bar, buttons [], show_icon {}},
 * member {name, icon [], ambush [Ambush]}, imgtxt_news_bar, photo_news_bar, link_news_bar,
 * topic_news_bar, activity_news_bar, video_album_news_bar, audio_album_news_bar
 * ({title_type, value}); navigate [navigation, see ServerAppConfigInfo.parseNavigate].
 * </pre>
 */
public class AppFactoryGlobalConfig {
    /**
     * Log tag for the warnings written when a config source cannot be read or a bean cannot be
     * parsed.
     */
    static final String TAG = "AppFactoryGlobalConfig";
    /**
     * Cache file of the last server configuration, under FileUtil.CACHE.
     */
    public static final String CONFIG_CACHE_FILE = "configuration.json";

    /**
     * Location state shared across the app; nothing in this class writes these four fields.
     */
    public static Address locationAddress;
    public static String latitude;
    public static String longitude;
    public static BDLocation location;
    /**
     * Placeholder of images that are loading; set from the configuration's loading image.
     */
    public static Drawable defaultImageLoadDrawable;

    /**
     * Package-private holder of the config; the two synchronized methods below create it only
     * while it is still null.
     */
    static ServerAppConfigInfo serverAppConfigInfo;

    /**
     * The server configuration; before one was set it is read from the cache file, else from the
     * packaged configuration.
     */
    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        // Loaded only once. Even when no local config can be read, the empty instance with its
        // field defaults is stored, and later calls return it without trying the files again.
        if (serverAppConfigInfo == null) {
            ServerAppConfigInfo info = new ServerAppConfigInfo();
            JSONObject data = readLocalConfig(context);
            if (data != null) {
                // isNative is true, so this startup parse does not overwrite the saved splash
                // images.
                info.initServerConfig(data, true, context);
            }
            serverAppConfigInfo = info;
        }
        return serverAppConfigInfo;
    }

    /**
     * Reuses the existing instance when there is one and overwrites its fields, so anyone holding
     * the old reference sees the new values. The list fields are replaced with new lists rather
     * than cleared.
     */
    public static synchronized void initServerConfig(JSONObject data, boolean isNative, Context context) {
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = new ServerAppConfigInfo();
        }
        serverAppConfigInfo.initServerConfig(data, isNative, context);
    }

    /**
     * When nothing has set it, a flat drawable in getDefaultImagLoadBackground's colour is created
     * once, and that same drawable is returned to every caller.
     */
    public static Drawable getDefaultImageLoadDrawable() {
        if (defaultImageLoadDrawable == null) {
            defaultImageLoadDrawable = new ColorDrawable(getDefaultImagLoadBackground());
        }
        return defaultImageLoadDrawable;
    }

    /**
     * Background colour of images that are loading.
     */
    public static int getDefaultImagLoadBackground() {
        // Opaque light grey, with alpha 0xFF.
        return 0xFFF2F2F2;
    }

    /**
     * Returns the "data" object of the cached config, else that of the packaged one, else null.
     */
    static JSONObject readLocalConfig(Context context) {
        String text = null;
        try {
            text = FileUtil.readTextFile(FileUtil.CACHE + CONFIG_CACHE_FILE);
            // Parsed only as a check: a missing file, null text or broken JSON throws, text is
            // cleared, and the packaged asset is tried instead.
            new JSONObject(text);
        } catch (Exception e) {
            Log.w(TAG, "config cache: " + e);
            text = null;
        }
        if (TextUtils.isEmpty(text)) {
            // The asset path comes from a string resource, and try-with-resources closes the
            // stream on every path.
            try (InputStream in = context.getAssets().open(context.getString(R.string.app_global_configpath))) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop. Bytes pile up in
                // memory and are decoded once as UTF-8, so multibyte characters split across
                // buffers stay intact.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                text = out.toString("UTF-8");
            } catch (Exception e) {
                Log.w(TAG, "packaged config: " + e);
            }
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A top-level object without "data" gives null, and the caller then keeps the field
            // defaults.
            return new JSONObject(text).optJSONObject("data");
        } catch (Exception e) {
            Log.w(TAG, "config: " + e);
            return null;
        }
    }

    /**
     * Field bag for the parsed config; until initServerConfig runs, the fields hold the
     * initialisers below. Several Java names differ from their JSON keys: cancelSupport reads
     * cancel_support, listlogoWidth reads list_logo_width, customDetailNavigateBgColor reads
     * custom_detail_navigate_bg_color and otherFunction reads other_function.
     */
    public static class ServerAppConfigInfo {
        public String tenantid;
        public String frame = "";
        public String color = "";
        /**
         * The same fallback colour is written again in initServerConfig, so the two places must
         * change together.
         */
        public int mainColor = Color.parseColor("#E73E3E");
        /**
         * Derived colour int, taken from the bar_color key and else from mainColor.
         */
        public int bar_color;
        /**
         * Derived from navigate_show_underline_color, falling back to mainColor.
         */
        public int underLineColor;
        public String top_color;
        public String header;
        public String footer;
        public String bar_background_img;
        public String version;
        public String app_title;
        public String app_summary;
        public String article_summary;

        public int is_member;
        public int is_area;
        public String area_type;
        public int base;
        /**
         * True only when the JSON value is exactly 1.
         */
        public boolean round;
        public int three;
        public int big;
        public int audio_style;
        public int video_style;
        public int first_navigate_style;
        public int cancelSupport;
        public int touristSupport;
        public int isopen_list_icon;
        public int list_icon_style;
        public int listlogoWidth;
        public int listlogoHeight;
        public int open_micro_webview;

        public String navigate_show_selected_type = "";
        public String navigate_show_selected_color = "";
        public String navigate_show_unselected_type = "";
        public String navigate_show_unselected_color = "";
        public int navigate_show_size;
        public int navigate_show_spacing;
        public int navigate_show_underline;
        public String navigate_show_underline_color = "";

        public String content_list = "";
        public String content_list_images = "";
        public String content_list_img_text = "";
        public String content_list_video = "";
        public String content_list_special = "";
        public String content_list_link = "";
        public String content_list_live = "";
        public String content_list_radio = "";
        /**
         * The "3" default is repeated as the fallback in initServerConfig; the other
         * content_list_* strings fall back to "".
         */
        public String content_list_banner = "3";
        public int content_list_micro_live;
        public int content_list_baoliao;
        public String content_list_title;
        public int content_list_title_type;
        public String content_show = "";
        public String content_show_top_color = "";
        public String customDetailNavigateBgColor;
        public int content_show_hit_count;
        public int content_show_keyword;
        public int content_show_publish_date;
        public int content_show_responsible_editor;
        public int content_show_source;
        public int content_show_disclaimer;
        public int show_author;
        public int show_author_bold;
        public String show_author_color;
        public int show_hit_count_bold;
        public String show_hit_count_color;
        public int show_publish_date_bold;
        public String show_publish_date_color;
        public int show_responsible_editor_bold;
        public String show_responsible_editor_color;
        public int show_source_bold;
        public String show_source_color;
        public int show_text_audio;
        public int show_weather;
        /**
         * These five default to 1, so a config that leaves them out still shows each item; only an
         * explicit 0 hides it.
         */
        public int show_hit_count = 1;
        public int show_interaction_count = 1;
        public int show_publish_date = 1;
        public int show_source = 1;
        public int show_comment = 1;

        public int is_ad;
        public int ad_type;
        public int position_id;
        public String ad_host;
        public String starting_img;
        /**
         * Never null after a parse: initServerConfig replaces it with a list from toStringList,
         * which is empty when the key is absent.
         */
        public ArrayList<String> starting_imgs = new ArrayList<>();
        /**
         * Default 1, which is also the fallback used when the key is absent.
         */
        public int starting_img_time = 1;
        public String loading_img;
        public ArrayList<String> guide_img = new ArrayList<>();
        /**
         * Raw JSON form of guide_img, kept alongside the string list; both are filled from the
         * same array.
         */
        public JSONArray guide_img_json = new JSONArray();
        public String android_update_version;
        public String android_update_url;
        public String android_update_message;
        public String update_url;
        public int is_force;

        public String spider;
        public String spider_cms;
        public String cms;
        public String vms;
        public String convergent;
        public String morefun2;
        public String baidu_voice_helper_back_img;

        public PosterShareBean share_poster;
        public PosterShareBean share_spider_poster;
        /**
         * Raw JSON mapping a status to a colour; null when the key is absent.
         */
        public JSONObject politics_list_status_style;
        public OtherFunctionBean otherFunction;
        /**
         * Null until initServerConfig runs; after that parseNewsDetailConfig always supplies an
         * object.
         */
        public NewsDetailStyleConfig newsDetailConfig;
        /**
         * Rebuilt on every parse, so a config without member leaves an empty name and an empty
         * icon list.
         */
        public Member member = new Member();
        public ArrayList<Ambush> memberAmbush = new ArrayList<>();

        public NavigateBarStyle imgtxtNewsBar;
        public NavigateBarStyle photoNewsBar;
        public NavigateBarStyle linkNewsBar;
        public NavigateBarStyle topicNewsBar;
        public NavigateBarStyle activityNewsBar;
        public NavigateBarStyle videoAlbumNewsBar;
        public NavigateBarStyle audioAlbumNewsBar;

        /**
         * Top-level navigations in server order; array entries that are not objects are dropped.
         */
        public List<Navigate> navigates = new ArrayList<>();

        /**
         * Placeholders and audio background of the "other config" (OtherConfigUtil).
         */
        public String h5LoadImg;
        /**
         * Like h5LoadImg, none of these is written by initServerConfig, so parsing the server
         * config again keeps them.
         */
        public String loading;
        public String network;
        public String noContent;
        public String audioBgImage;

        /**
         * Reads the configuration's "data" object. isNative: the configuration comes from the app
         * itself (cache compare or packaged file); only a server configuration (false) stores its
         * splash images for the next start.
         */
        public void initServerConfig(JSONObject data, boolean isNative, Context context) {
            // A null object returns at once and leaves every earlier value in place.
            if (data == null) {
                return;
            }
            // tenantid comes from the nested app object and is "" when that object is missing.
            JSONObject app = data.optJSONObject("app");
            tenantid = app != null ? app.optString("tenantid", "") : "";
            frame = data.optString("frame", "");
            color = data.optString("color", "");
            // For example, color "#1E88E5" becomes that colour, while "" or an unparsable value
            // keeps the fallback. mainColor is set before bar_color and underLineColor, because
            // both fall back to it.
            mainColor = parseColor(color, Color.parseColor("#E73E3E"));
            bar_color = parseColor(data.optString("bar_color", ""), mainColor);
            top_color = data.optString("top_color", "");
            header = data.optString("header", "");
            footer = data.optString("footer", "");
            bar_background_img = data.optString("bar_background_img", "");
            version = data.optString("version", "");
            app_title = data.optString("app_title", "");
            app_summary = data.optString("app_summary", "");
            article_summary = data.optString("article_summary", "");

            is_member = data.optInt("is_member", 0);
            is_area = data.optInt("is_area", 0);
            area_type = data.optString("area_type", "");
            base = data.optInt("base", 0);
            round = data.optInt("round", 0) == 1;
            three = data.optInt("three", 0);
            big = data.optInt("big", 0);
            audio_style = data.optInt("audio_style", 0);
            video_style = data.optInt("video_style", 0);
            first_navigate_style = data.optInt("first_navigate_style", 0);
            // cancel_support, tourist_support, list_logo_width and list_logo_height land in fields
            // whose names differ from the keys.
            cancelSupport = data.optInt("cancel_support", 0);
            touristSupport = data.optInt("tourist_support", 0);
            isopen_list_icon = data.optInt("isopen_list_icon", 0);
            list_icon_style = data.optInt("list_icon_style", 0);
            listlogoWidth = data.optInt("list_logo_width", 0);
            listlogoHeight = data.optInt("list_logo_height", 0);
            open_micro_webview = data.optInt("open_micro_webview", 0);

            navigate_show_selected_type = data.optString("navigate_show_selected_type", "");
            navigate_show_selected_color = data.optString("navigate_show_selected_color", "");
            navigate_show_unselected_type = data.optString("navigate_show_unselected_type", "");
            navigate_show_unselected_color = data.optString("navigate_show_unselected_color", "");
            navigate_show_size = data.optInt("navigate_show_size", 0);
            navigate_show_spacing = data.optInt("navigate_show_spacing", 0);
            navigate_show_underline = data.optInt("navigate_show_underline", 0);
            navigate_show_underline_color = data.optString("navigate_show_underline_color", "");
            // Needs mainColor to be set already, since it is the fallback.
            underLineColor = parseColor(navigate_show_underline_color, mainColor);

            content_list = data.optString("content_list", "");
            content_list_images = data.optString("content_list_images", "");
            content_list_img_text = data.optString("content_list_img_text", "");
            content_list_video = data.optString("content_list_video", "");
            content_list_special = data.optString("content_list_special", "");
            content_list_link = data.optString("content_list_link", "");
            content_list_live = data.optString("content_list_live", "");
            content_list_radio = data.optString("content_list_radio", "");
            content_list_banner = data.optString("content_list_banner", "3");
            content_list_micro_live = data.optInt("content_list_micro_live", 0);
            content_list_baoliao = data.optInt("content_list_baoliao", 0);
            content_list_title = data.optString("content_list_title", "");
            content_list_title_type = data.optInt("content_list_title_type", 0);
            content_show = data.optString("content_show", "");
            content_show_top_color = data.optString("content_show_top_color", "");
            customDetailNavigateBgColor = data.optString("custom_detail_navigate_bg_color", "");
            content_show_hit_count = data.optInt("content_show_hit_count", 0);
            content_show_keyword = data.optInt("content_show_keyword", 0);
            content_show_publish_date = data.optInt("content_show_publish_date", 0);
            content_show_responsible_editor = data.optInt("content_show_responsible_editor", 0);
            content_show_source = data.optInt("content_show_source", 0);
            content_show_disclaimer = data.optInt("content_show_disclaimer", 0);
            show_author = data.optInt("show_author", 0);
            show_author_bold = data.optInt("show_author_bold", 0);
            show_author_color = data.optString("show_author_color", "");
            show_hit_count_bold = data.optInt("show_hit_count_bold", 0);
            show_hit_count_color = data.optString("show_hit_count_color", "");
            show_publish_date_bold = data.optInt("show_publish_date_bold", 0);
            show_publish_date_color = data.optString("show_publish_date_color", "");
            show_responsible_editor_bold = data.optInt("show_responsible_editor_bold", 0);
            show_responsible_editor_color = data.optString("show_responsible_editor_color", "");
            show_source_bold = data.optInt("show_source_bold", 0);
            show_source_color = data.optString("show_source_color", "");
            show_text_audio = data.optInt("show_text_audio", 0);
            show_weather = data.optInt("show_weather", 0);
            // Absent keys give 1 (shown), which matches the field initialisers.
            show_hit_count = data.optInt("show_hit_count", 1);
            show_interaction_count = data.optInt("show_interaction_count", 1);
            show_publish_date = data.optInt("show_publish_date", 1);
            show_source = data.optInt("show_source", 1);
            show_comment = data.optInt("show_comment", 1);

            is_ad = data.optInt("is_ad", 0);
            ad_type = data.optInt("ad_type", 0);
            position_id = data.optInt("position_id", 0);
            ad_host = data.optString("ad_host", "");
            starting_img = data.optString("starting_img", "");
            // Non-string entries become their text form, and a missing array gives an empty list.
            starting_imgs = toStringList(data.optJSONArray("starting_imgs"));
            starting_img_time = data.optInt("starting_img_time", 1);
            loading_img = data.optString("loading_img", "");
            // optJSONArray is called twice; an absent key gives a new empty array, so
            // guide_img_json is never null after a parse.
            guide_img_json = data.optJSONArray("guide_img") != null ? data.optJSONArray("guide_img") : new JSONArray();
            guide_img = toStringList(guide_img_json);
            android_update_version = data.optString("android_update_version", "");
            android_update_url = data.optString("android_update_url", "");
            android_update_message = data.optString("android_update_message", "");
            // Falls back to android_update_url when update_url is absent, so android_update_url
            // has to be read first.
            update_url = data.optString("update_url", android_update_url);
            is_force = data.optInt("is_force", 0);

            spider = data.optString("spider", "");
            spider_cms = data.optString("spider_cms", "");
            cms = data.optString("cms", "");
            vms = data.optString("vms", "");
            convergent = data.optString("convergent", "");
            morefun2 = data.optString("morefun2", "");
            baidu_voice_helper_back_img = data.optString("baidu_voice_helper_back_img", "");

            // parseBean returns null for an absent or unparsable object, so share_poster,
            // share_spider_poster and otherFunction can all be null after a parse.
            share_poster = parseBean(data.optJSONObject("share_poster"), PosterShareBean.class);
            share_spider_poster = parseBean(data.optJSONObject("share_spider_poster"), PosterShareBean.class);
            politics_list_status_style = data.optJSONObject("politics_list_status_style");
            otherFunction = parseBean(data.optJSONObject("other_function"), OtherFunctionBean.class);
            // Never null; an absent object yields the defaults built by parseNewsDetailConfig.
            newsDetailConfig = parseNewsDetailConfig(data.optJSONObject("news_detail_config"));

            JSONObject memberJson = data.optJSONObject("member");
            // Reset before reading, so the previous member does not survive a config that has
            // none.
            member = new Member();
            memberAmbush = new ArrayList<>();
            if (memberJson != null) {
                member.name = memberJson.optString("name", "");
                member.icon = toStringList(memberJson.optJSONArray("icon"));
                // Ambush entries that are not objects are skipped.
                memberAmbush = parseAmbushList(memberJson.optJSONArray("ambush"));
            }

            // Each bar style is null when its key is absent.
            imgtxtNewsBar = NavigateBarStyle.parse(data.optJSONObject("imgtxt_news_bar"));
            photoNewsBar = NavigateBarStyle.parse(data.optJSONObject("photo_news_bar"));
            linkNewsBar = NavigateBarStyle.parse(data.optJSONObject("link_news_bar"));
            topicNewsBar = NavigateBarStyle.parse(data.optJSONObject("topic_news_bar"));
            activityNewsBar = NavigateBarStyle.parse(data.optJSONObject("activity_news_bar"));
            videoAlbumNewsBar = NavigateBarStyle.parse(data.optJSONObject("video_album_news_bar"));
            audioAlbumNewsBar = NavigateBarStyle.parse(data.optJSONObject("audio_album_news_bar"));

            // The navigations are collected into a local list and assigned at the end, so
            // navigates is swapped in one step rather than growing in place.
            List<Navigate> list = new ArrayList<>();
            JSONArray navigateArray = data.optJSONArray("navigate");
            for (int i = 0; navigateArray != null && i < navigateArray.length(); i++) {
                JSONObject item = navigateArray.optJSONObject(i);
                if (item != null) {
                    // parseNavigate uses the context to look up the saved city choice for each
                    // column.
                    list.add(parseNavigate(item, context));
                }
            }
            navigates = list;

            if (!isNative) {
                // Only a server response (isNative false) stores the splash list and its duration
                // for the next start.
                saveSplashImages();
            }
        }

        /**
         * A navigation: id, catid, name, sname, category, style, icon [], lbs_ide, lbs_list
         * [LBSItem], ambush [Ambush], style_other {StyleOther}, ad {AfpAdCatalog},
         * second_icon_info {SecondIconInfo}, the fields Nav2Parser reads (top_bar, colours,
         * second/three_navigate, politics_*...) and children [child navigations].
         */
        Navigate parseNavigate(JSONObject item, Context context) {
            Navigate nav = new Navigate();
            // optString without a fallback gives "" for an absent id, catid, name or category.
            nav.id = item.optString("id");
            nav.catid = item.optString("catid");
            nav.name = item.optString("name");
            nav.sname = item.optString("sname", "");
            nav.category = item.optString("category");
            nav.style = item.optInt("style", 0);
            nav.icon = toStringList(item.optJSONArray("icon"));
            nav.snavigate_type = item.optInt("snavigate_type", 0);
            nav.ambushList = parseAmbushList(item.optJSONArray("ambush"));
            // Null when absent or unparsable, as are ad and second_icon_info.
            nav.styleOther = parseBean(item.optJSONObject("style_other"), StyleOther.class);
            nav.afpAdCatalog = parseBean(item.optJSONObject("ad"), AfpAdCatalog.class);
            nav.second_icon_info = parseBean(item.optJSONObject("second_icon_info"), SecondIconInfo.class);
            nav.setQuestion_answer_icon(item.optString("question_answer_icon"));
            // -1 when lbs_ide is absent.
            nav.lbs_ide = item.optInt("lbs_ide", -1);
            // Without lbs_list, lbsItemList stays null and chooseLbsItem returns null, so lbsItem
            // and lbsNavigateDataId stay unset.
            nav.lbsItemList = parseLbsList(item.optJSONArray("lbs_list"), nav.id);
            nav.lbsItem = chooseLbsItem(nav.lbsItemList, nav.id, context);
            if (nav.lbsItem != null) {
                nav.lbsNavigateDataId = nav.lbsItem.getCity_nid();
            }
            Nav2ParserKt.parse(nav, item);
            JSONArray children = item.optJSONArray("children");
            if (children != null) {
                // Children are parsed last, with this navigation passed as their parent.
                nav.categoryChildren = parseChildren(children, nav, context);
            }
            return nav;
        }

        /**
         * Parses one level of children and recurses into each child's own children; array entries
         * that are not objects are skipped.
         */
        ArrayList<Navigate.CategoryChildren> parseChildren(JSONArray array, Navigate parent, Context context) {
            ArrayList<Navigate.CategoryChildren> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Navigate.CategoryChildren child = new Navigate.CategoryChildren();
                child.id = item.optString("id");
                child.name = item.optString("name");
                child.category = item.optString("category");
                child.style = item.optInt("style", 0);
                child.icon = toStringList(item.optJSONArray("icon"));
                // icon_width and icon_height are 0 when absent.
                child.icon_width = item.optInt("icon_width", 0);
                child.icon_height = item.optInt("icon_height", 0);
                child.snavigate_type = item.optInt("snavigate_type", 0);
                // order_id defaults to the position in the array, so the third child without an
                // order_id gets 2.
                child.orderId = item.optInt("order_id", i);
                child.selected = item.optInt("selected", 0);
                child.ambushList = parseAmbushList(item.optJSONArray("ambush"));
                child.styleOther = parseBean(item.optJSONObject("style_other"), StyleOther.class);
                child.afpAdCatalog = parseBean(item.optJSONObject("ad"), AfpAdCatalog.class);
                child.second_icon_info = parseBean(item.optJSONObject("second_icon_info"), SecondIconInfo.class);
                child.is_second_navigate = item.optInt("is_second_navigate", 0);
                child.question_answer_icon = item.optString("question_answer_icon");
                child.second_is_home = item.optInt("second_is_home", 0);
                child.is_select_politics_spider = item.optInt("is_select_politics_spider", 0);
                // Defaults are politics_type 1, a fixed label for politics_identification and
                // politics_class_show 0.
                child.politics_type = item.optInt("politics_type", 1);
                child.politics_identification = item.optString("politics_identification", "问政");
                child.politics_class_show = item.optInt("politics_class_show", 0);
                child.lbs_ide = item.optInt("lbs_ide", -1);
                child.lbsItemList = parseLbsList(item.optJSONArray("lbs_list"), child.id);
                child.lbsItem = chooseLbsItem(child.lbsItemList, child.id, context);
                if (child.lbsItem != null) {
                    child.lbsNavigateDataId = child.lbsItem.getCity_nid();
                }
                JSONObject threeNavigate = item.optJSONObject("three_navigate");
                // Kept as a JSON string, and null when three_navigate is absent.
                child.three_navigate_string = threeNavigate != null ? threeNavigate.toString() : null;
                JSONArray children = item.optJSONArray("children");
                if (children != null) {
                    // The recursion passes the same top-level parent, not this child, so children
                    // at every depth point to the top navigation.
                    child.categoryChildrenList = parseChildren(children, parent, context);
                }
                // setNavigate links the child back to that top-level navigation.
                child.setNavigate(parent);
                list.add(child);
            }
            return list;
        }

        /**
         * Unlike parseAmbushList, this returns null rather than an empty list when the array is
         * absent; chooseLbsItem handles both.
         */
        static ArrayList<LBSItem> parseLbsList(JSONArray array, String navigateId) {
            if (array == null) {
                return null;
            }
            ArrayList<LBSItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                LBSItem lbs = parseBean(array.optJSONObject(i), LBSItem.class);
                if (lbs != null) {
                    // An item without its own navigate id takes the navigation's id; entries that
                    // are not objects or cannot be parsed are skipped.
                    if (TextUtils.isEmpty(lbs.getNavigateId())) {
                        lbs.setNavigate_id(navigateId);
                    }
                    list.add(lbs);
                }
            }
            return list;
        }

        /**
         * The city the user picked for the navigation, else the list's first (default) entry.
         */
        static LBSItem chooseLbsItem(List<LBSItem> list, String navigateId, Context context) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            // Without a context, the saved choice is not looked up and the first entry is used.
            LBSItem choosed = context != null ? LBSUtils.getChoosedLBSItemData(context, navigateId) : null;
            if (choosed != null) {
                // Matching is by city name. Example: for a list [A, B, C], a saved choice named
                // like C gives C, while a saved city missing from the list gives A.
                LBSItem match = LBSItem.matchCityFromList(list, choosed.getCity_name());
                if (match != null) {
                    return match;
                }
            }
            return list.get(0);
        }

        /**
         * Never null: an absent array gives an empty list, and only id, type and name are read.
         */
        static ArrayList<Ambush> parseAmbushList(JSONArray array) {
            ArrayList<Ambush> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    Ambush ambush = new Ambush();
                    ambush.id = item.optString("id");
                    ambush.type = item.optString("type");
                    ambush.name = item.optString("name");
                    list.add(ambush);
                }
            }
            return list;
        }

        /**
         * Always returns a config with a non-null ShowIcon and button set. show_top_bar defaults
         * to 1, and a missing object also shows the top bar.
         */
        static NewsDetailStyleConfig parseNewsDetailConfig(JSONObject json) {
            NewsDetailStyleConfig config = new NewsDetailStyleConfig();
            // LinkedHashSet keeps the server's button order and drops repeats, so ["a", "b", "a"]
            // becomes a, b.
            LinkedHashSet<String> buttons = new LinkedHashSet<>();
            if (json != null) {
                config.setShowTopBar(json.optInt("show_top_bar", 1) == 1);
                buttons.addAll(toStringList(json.optJSONArray("buttons")));
                config.setShowIcon(parseBean(json.optJSONObject("show_icon"), NewsDetailStyleConfig.ShowIcon.class));
            } else {
                config.setShowTopBar(true);
            }
            // Also covers an unparsable show_icon, for which parseBean returned null.
            if (config.getShowIcon() == null) {
                config.setShowIcon(new NewsDetailStyleConfig.ShowIcon());
            }
            config.setLinkedHashSet(buttons);
            return config;
        }

        void saveSplashImages() {
            try {
                MMKV mmkv = MMKV.defaultMMKV();
                // The list goes in wrapped in SplashListImgData, and the duration is stored
                // separately as an int.
                mmkv.encode(NativeDataSaveKey.starting_imgs_arr, new SplashListImgData(starting_imgs));
                mmkv.encode("starting_img_time", starting_img_time);
            } catch (Throwable e) {
                // MMKV not initialised in this process: the splash keeps its packaged image
                Log.w(TAG, "splash images not saved: " + e);
            }
        }

        /**
         * Converts by writing the org.json object back out as text and parsing that with fastjson.
         * Returns null and logs the class name when json is null or the conversion fails.
         */
        static <T> T parseBean(JSONObject json, Class<T> cls) {
            if (json == null) {
                return null;
            }
            try {
                return JSON.parseObject(json.toString(), cls);
            } catch (Exception e) {
                Log.w(TAG, cls.getSimpleName() + ": " + e);
                return null;
            }
        }

        /**
         * Never returns null; a missing array gives an empty list.
         */
        static ArrayList<String> toStringList(JSONArray array) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }

        /**
         * Returns defaultColor for null, empty or unparsable text; Color.parseColor throws on bad
         * input, and that is caught here.
         */
        static int parseColor(String color, int defaultColor) {
            if (TextUtils.isEmpty(color)) {
                return defaultColor;
            }
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return defaultColor;
            }
        }

        /**
         * The start-ad image of the "imgs" object ({"WIDTHxHEIGHT": url, ...}) whose size ratio is
         * closest to the screen's; "" without images.
         */
        public Object getImagesNewApi(JSONObject imgs, Context context) {
            if (imgs == null || imgs.length() == 0) {
                return "";
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Screen ratio as height over width, or 0 when the width is unknown. Keys are read as
            // WIDTHxHEIGHT, so size[1] / size[0] compares like with like.
            float screen = metrics.widthPixels > 0 ? (float) metrics.heightPixels / metrics.widthPixels : 0f;
            String best = null;
            float bestDiff = Float.MAX_VALUE;
            Iterator<String> keys = imgs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String url = imgs.optString(key, "");
                // Entries with an empty URL are never candidates.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // A key that is not a size keeps this large diff, so any sized key beats it, yet
                // such a key is still returned when nothing else exists.
                float diff = Float.MAX_VALUE / 2;
                // x, *, : and _ all work as separators, and case does not matter, so "1080X1920"
                // and "1080_1920" both read as sizes.
                String[] size = key.toLowerCase().split("[x*:_]");
                try {
                    if (size.length == 2) {
                        // Example on a 1080×1920 screen (ratio 1.778): "1080x1920" gives 0 and
                        // "1080x2340" gives about 0.389, so the first one wins.
                        diff = Math.abs(Float.parseFloat(size[1]) / Float.parseFloat(size[0]) - screen);
                    }
                } catch (NumberFormatException e) {
                    // a key that is no size ranks last
                }
                // Strict < keeps the first key met when diffs tie.
                if (best == null || diff < bestDiff) {
                    best = url;
                    bestDiff = diff;
                }
            }
            // Declared as Object, but the value returned is always a String.
            return best == null ? "" : best;
        }

        public String getFrame() {
            return frame;
        }

        public String getColor() {
            return color;
        }

        public int getMainColor() {
            return mainColor;
        }

        public int getBar_color() {
            return bar_color;
        }

        public int getUnderLineColor() {
            return underLineColor;
        }

        public String getTop_color() {
            return top_color;
        }

        public String getHeader() {
            return header;
        }

        public String getFooter() {
            return footer;
        }

        public String getBar_background_img() {
            return bar_background_img;
        }

        public String getVersion() {
            return version;
        }

        public String getApp_title() {
            return app_title;
        }

        public String getApp_summary() {
            return app_summary;
        }

        public String getArticle_summary() {
            return article_summary;
        }

        public int getIs_member() {
            return is_member;
        }

        public int getIs_area() {
            return is_area;
        }

        public String getArea_type() {
            return area_type;
        }

        public int getBase() {
            return base;
        }

        public boolean isRound() {
            return round;
        }

        public int getThree() {
            return three;
        }

        public int getBig() {
            return big;
        }

        public int getAudio_style() {
            return audio_style;
        }

        public int getCancelSupport() {
            return cancelSupport;
        }

        public int getTouristSupport() {
            return touristSupport;
        }

        public String getNavigate_show_selected_type() {
            return navigate_show_selected_type;
        }

        public String getNavigate_show_selected_color() {
            return navigate_show_selected_color;
        }

        public String getNavigate_show_unselected_type() {
            return navigate_show_unselected_type;
        }

        public String getNavigate_show_unselected_color() {
            return navigate_show_unselected_color;
        }

        public int getNavigate_show_size() {
            return navigate_show_size;
        }

        public int getNavigate_show_spacing() {
            return navigate_show_spacing;
        }

        public int getNavigate_show_underline() {
            return navigate_show_underline;
        }

        public String getNavigate_show_underline_color() {
            return navigate_show_underline_color;
        }

        public String getContent_list() {
            return content_list;
        }

        public String getContent_list_images() {
            return content_list_images;
        }

        public String getContent_list_img_text() {
            return content_list_img_text;
        }

        public String getContent_list_video() {
            return content_list_video;
        }

        public String getContent_list_special() {
            return content_list_special;
        }

        public String getContent_list_link() {
            return content_list_link;
        }

        public String getContent_list_live() {
            return content_list_live;
        }

        public String getContent_list_radio() {
            return content_list_radio;
        }

        public String getContent_list_banner() {
            return content_list_banner;
        }

        public int getContent_list_micro_live() {
            return content_list_micro_live;
        }

        public String getContent_list_title() {
            return content_list_title;
        }

        public int getContent_list_title_type() {
            return content_list_title_type;
        }

        public String getContent_show() {
            return content_show;
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public String getCustomDetailNavigateBgColor() {
            return customDetailNavigateBgColor;
        }

        public int getShow_hit_count() {
            return show_hit_count;
        }

        public int getShow_interaction_count() {
            return show_interaction_count;
        }

        public int getShow_publish_date() {
            return show_publish_date;
        }

        public int getShow_source() {
            return show_source;
        }

        /**
         * True for any positive show_comment, not only for 1.
         */
        public boolean isAllowShowComment() {
            return show_comment > 0;
        }

        /**
         * Unlike isAllowShowComment, only the value 1 counts.
         */
        public boolean isShow_Weather() {
            return show_weather == 1;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getAd_host() {
            return ad_host;
        }

        public String getStarting_img() {
            return starting_img;
        }

        public int getStarting_img_time() {
            return starting_img_time;
        }

        public String getLoading_img() {
            return loading_img;
        }

        /**
         * Returns the stored list itself, so changing it changes the config.
         */
        public List<String> getGuide_img() {
            return guide_img;
        }

        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        /**
         * Returns android_update_version.
         */
        public String getAndroid_update_versio() {
            return android_update_version;
        }

        public String getAndroid_update_url() {
            return android_update_url;
        }

        public String getAndroid_update_message() {
            return android_update_message;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public int getIs_force() {
            return is_force;
        }

        /**
         * May be null; see parseBean. The same holds for getShare_spider_poster and
         * getOtherFunction.
         */
        public PosterShareBean getShare_poster() {
            return share_poster;
        }

        public PosterShareBean getShare_spider_poster() {
            return share_spider_poster;
        }

        public OtherFunctionBean getOtherFunction() {
            return otherFunction;
        }

        /**
         * Null only before the first parse.
         */
        public NewsDetailStyleConfig getNewsDetailConfig() {
            return newsDetailConfig;
        }

        /**
         * Never null.
         */
        public Member getMember() {
            return member;
        }

        public List<Ambush> getMemberAmbush() {
            return memberAmbush;
        }

        /**
         * Null when imgtxt_news_bar was absent; the same holds for the other bar getters below.
         */
        public NavigateBarStyle getImgtxtNewsBar() {
            return imgtxtNewsBar;
        }

        public NavigateBarStyle getPhotoNewsBar() {
            return photoNewsBar;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        public NavigateBarStyle getTopicNewsBar() {
            return topicNewsBar;
        }

        public NavigateBarStyle getActivityNewsBar() {
            return activityNewsBar;
        }

        public NavigateBarStyle getVideoAlbumNewsBar() {
            return videoAlbumNewsBar;
        }

        public NavigateBarStyle getAudioAlbumNewsBar() {
            return audioAlbumNewsBar;
        }

        /**
         * Replaced as a whole on each parse, so a list obtained earlier keeps the old navigations.
         */
        public List<Navigate> getNavigates() {
            return navigates;
        }

        public String getH5LoadImg() {
            return h5LoadImg;
        }

        public String getLoading() {
            return loading;
        }

        public String getNetwork() {
            return network;
        }

        public String getNoContent() {
            return noContent;
        }

        public String getAudioBgImage() {
            return audioBgImage;
        }

        /**
         * The member centre entry of the bottom tabs: its name and its selected/unselected icons.
         */
        public static class Member {
            /**
             * These defaults keep both fields non-null when the config has no member object.
             */
            public String name = "";
            public List<String> icon = new ArrayList<>();

            public String getName() {
                return name;
            }

            public List<String> getIcon() {
                return icon;
            }
        }

        /**
         * Title bar of a detail page: title_type 0 the channel header image, 1 the server title
         * text, 2 the server title image, 3 a dynamic value, 4 an outside header image, 5 custom
         * text; value holds the text or image.
         */
        public static class NavigateBarStyle {
            private int title_type;
            private String value;

            public int getTitle_type() {
                return title_type;
            }

            public String getValue() {
                return value;
            }

            /**
             * Null when the key is absent; otherwise title_type defaults to 0 and value to "".
             */
            static NavigateBarStyle parse(JSONObject json) {
                if (json == null) {
                    return null;
                }
                NavigateBarStyle style = new NavigateBarStyle();
                style.title_type = json.optInt("title_type", 0);
                style.value = json.optString("value", "");
                return style;
            }
        }

        /**
         * Switches and keys of the "other config" (api/config-other, OtherConfigUtil) and of the
         * app's own state.
         */
        public static class OtherConfig {
            /**
             * Static, so these values are shared across the process and are not reset by
             * initServerConfig.
             */
            public static int content_show_open;
            public static int search_thirdparty;
            public static int open_search_category;
            public static int open_search_spider;
            public static String search_spider_name = "";
            public static String hostSpider;
            public static String member;
            public static int login_play;
            public static boolean needInterestLabels;
            public static boolean needUserBehavior;
            /**
             * Null until it is assigned.
             */
            public static List<Integer> tasks;
            public static boolean openPush;
            public static int push_day;
            public static boolean feedbackLogin;
            public static String morefun_secret;
            public static String vms_cdn_key;
            public static String vms_cdn_iv;
            public static String beecloud_app_id;
            public static String beecloud_app_secret;
            public static String pay_weixin_app_id;
            public static String source_time_align;
            public static String title_align;
            public static String statement_name;
            public static String xinzhi_token;
            public static boolean is_hidden_join_spider_idcard;
            /**
             * First start of the day (AppConfig.isTodayFirst).
             */
            public static boolean isTodayFirst;
            /**
             * 1 when politics columns open on the "choose an object" step first.
             */
            public static int isStep1Choose;
        }
    }
}
