/*
 * Parses an app-wide configuration response and exposes its values through getters. readFromJson
 * lets the base class read the message first. Only when the inherited state flag is set does it go
 * on to copy values from the data object into fields. Those values come from data's top-level keys
 * and from its sub-objects: placeholder, host, function_switch, task, push_tip, feedback, key and
 * content_show_position. Most fields are assigned only when their sub-object is present, so a
 * missing block leaves earlier or default values in place. Integer switches become booleans by
 * comparing them with 1.
 */
package com.fenralia.app.model.news;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherConfigReceiver extends BaseMessageReciver {
    private int login_play ;
    public int content_show_open ;
    //来源、发布时间 显示位置
    private String source_time_align ;
    private String title_align ;
    ///是否自动播放音频:0:关 ;1:开
    private int auto_play ;

    //加密html 限定key
    private String vms_cdn_key ;
    public String morefun_secret ;

    public int getLogin_play() {
        return login_play;
    }

    public void setLogin_play(int login_play) {
        this.login_play = login_play;
    }

    public String getSource_time_align() {
        return source_time_align;
    }

    public void setSource_time_align(String source_time_align) {
        this.source_time_align = source_time_align;
    }

    /**
     * Only a value of exactly 1 turns autoplay on. A 0, a 2, or a missing key (which readFromJson
     * reads as 0) all give false.
     */
    public boolean isAutoPlay() {
        return auto_play == 1;
    }


    public String getTitle_align() {
        return title_align;
    }

    public void setTitle_align(String title_align) {
        this.title_align = title_align;
    }

    public String getVms_cdn_key() {
        return vms_cdn_key;
    }

    public void setVms_cdn_key(String vms_cdn_key) {
        this.vms_cdn_key = vms_cdn_key;
    }

    public String getVms_cdn_iv() {
        return vms_cdn_iv;
    }

    public void setVms_cdn_iv(String vms_cdn_iv) {
        this.vms_cdn_iv = vms_cdn_iv;
    }

    //加密html偏移值
    private String vms_cdn_iv ;
    //任务ID
    private List<Integer> tasks ;
    //H5加载占位图
    private String mH5LoadImg;

    private String  member ;
    private String haihe ;
    private String cms ;
    private String vms ;
    private String cps;
    private String hostSpider;

    //用户标签,用户行为
    private boolean needInterestLabels;
    private boolean needUserBehavior;

    private int push_day = 0 ;
    private boolean openPush;
    /**feedback显示控制*/
    private boolean feedbackLogin = false ;
    //晓平台+NUT
    private String cps_access_key,
            cps_access_secret,

    xinzhi_token,cmc_service_key;

    //汇聚收银台
    private String beecloud_app_id;
    private String beecloud_app_secret;
    //微信账户id
    private String pay_weixin_app_id;
    private boolean is_hidden_join_spider_idcard=false; // 是否隐藏入驻政务号身份证信息 1 是隐藏 0是不隐藏 默认不隐藏

    @Override
    public void readFromJson(JSONObject json) throws JSONException {

        // The base class parses first, and the state check that follows reads the inherited flag.
        // When that flag is false, nothing under data is read and all fields keep their values.
        super.readFromJson(json);
        if(state){
            JSONObject jsonObject = json.optJSONObject("data");
            // Without a data object every field keeps its prior value. A second call never clears
            // values left by the first.
            if(jsonObject!=null){

                // These search values are overwritten on every call, falling back to 0 when
                // absent. optString without a fallback returns "" for a missing key, so
                // search_spider_name becomes "", not null.
                search_thirdparty = jsonObject.optInt("search_thirdparty",0);
                open_search_category = jsonObject.optInt("open_search_category",0);
                open_search_spider = jsonObject.optInt("open_search_spider",0);
                search_spider_name = jsonObject.optString("search_spider_name");
                login_play = jsonObject.optInt("login_play",0);

                JSONObject placeholder = jsonObject.optJSONObject("placeholder");
                if (placeholder!= null){

                    // The fallback 2 applies only when placeholder exists but lacks the key. With
                    // no placeholder at all, content_show_open keeps its field default of 0 or an
                    // earlier value.
                    content_show_open = placeholder.optInt("content_show_open",2);
                    mH5LoadImg = placeholder.optString("h5","");
                    loading = placeholder.optString("loading","");
                    network = placeholder.optString("network","");
                    noContent = placeholder.optString("noContent","");
                }

                JSONObject audio_background = jsonObject.optJSONObject("audio_background");
                if(audio_background!=null){
                    audioBgImage = audio_background.optString("img","");
                }
                // Read with no explicit fallback, so a missing key gives 0 and autoplay is turned
                // off. This overwrites any earlier value on every call.
                auto_play = jsonObject.optInt("auto_play");


                JSONObject hostJSONObject = jsonObject.optJSONObject("host");
                if(hostJSONObject != null){
                    // Each host value falls back to "" when its key is missing. If the whole host
                    // object is absent, the fields stay null and their getters return null.
                    member = hostJSONObject.optString("member","");
                    haihe = hostJSONObject.optString("haihe","");
                    cms = hostJSONObject.optString("cms","");
                    vms = hostJSONObject.optString("vms","");
                    hostSpider = hostJSONObject.optString("spider","");
                    cps = hostJSONObject.optString("cps","");
                }
                JSONObject functionSwitchJSONObject = jsonObject.optJSONObject("function_switch");
                if (functionSwitchJSONObject != null) {
                    // A switch is true only for the value 1. Any other number, or a missing key,
                    // gives false.
                    needInterestLabels = 1 ==  functionSwitchJSONObject.optInt("interest_labels",0);
                    needUserBehavior = 1 ==  functionSwitchJSONObject.optInt("user_behavior",0);
                }

                JSONArray taskjsonArray = jsonObject.optJSONArray("task");
                // tasks is replaced only by a non-empty array. An absent or empty array leaves it
                // null or holding the previous list. A non-numeric entry is stored as 0, because
                // optInt returns its default of 0.
                if(taskjsonArray != null && taskjsonArray.length() > 0){
                    tasks  = new ArrayList<>();
                    for(int i = 0 , count = taskjsonArray.length()  ; i < count  ; ++i){
                        tasks.add(taskjsonArray.optInt(i));
                    }
                }
                JSONObject push_tipJSONObject = jsonObject.optJSONObject("push_tip");
                if(push_tipJSONObject != null) {
                    // The day count defaults to 0, and the switch is on only when it equals 1.
                    push_day = push_tipJSONObject.optInt("day",0);
                    openPush = 1 ==  push_tipJSONObject.optInt("switch",0);
                }

                Log.e("ppp","feedback=="+jsonObject.optString("feedback"));
                JSONObject feedback = jsonObject.optJSONObject("feedback");
                // The length check means an empty feedback object leaves feedbackLogin at false or
                // at its earlier value.
                if (feedback!=null&&feedback.length()>0){
                    feedbackLogin = feedback.optInt("login",0)==1;
                }


                JSONObject key = jsonObject.optJSONObject("key");
                if (key!=null){
                    // Inside key, a missing entry becomes "". If key itself is absent, these
                    // fields stay null and their getters return null, so callers can see either
                    // null or "".
                    vms_cdn_key = key.optString("vms_cdn_key");
                    morefun_secret = key.optString("morefun_secret");
                    vms_cdn_iv = key.optString("vms_cdn_iv");
                    cps_access_key = key.optString("cps_access_key");
                    cps_access_secret = key.optString("cps_access_secret");
                    xinzhi_token = key.optString("xinzhi_token");
                    cmc_service_key = key.optString("cmc_service_key");
                    beecloud_app_id = key.optString("beecloud_app_id","");
                    beecloud_app_secret = key.optString("beecloud_app_secret","");
                    pay_weixin_app_id = key.optString("pay_weixin_app_id","");
                }

                JSONObject content_show_position = jsonObject.optJSONObject("content_show_position");
                if (content_show_position != null){
                    // Same rule as the key block: "" when the entry is missing, null when
                    // content_show_position itself is absent.
                    source_time_align =  content_show_position.optString("source_time");
                    title_align = content_show_position.optString("title");
                }
                // Set on every call that reaches here, becoming "" when the key is missing. The
                // idcard flag is true only when the value equals 1.
                statement_name = jsonObject.optString("statement_name");
                is_hidden_join_spider_idcard = jsonObject.optInt("is_hidden_join_spider_idcard")==1;
            }
        }
    }

    /**
     * Returns null until a response with a non-empty task array has been parsed.
     */
    public List<Integer> getTasks() {
        return tasks;
    }

    public String getmH5LoadImg() {
        return mH5LoadImg;
    }

    public String getHostSpider() {
        return hostSpider;
    }

    //音频页面背景
    private String audioBgImage;
    public String getAudioBgImage() {
        return audioBgImage;
    }
    public String getMember(){ return member; }
    public boolean isNeedInterestLabels() {
        return needInterestLabels;
    }
    public boolean isNeedUserBehavior() {
        return needUserBehavior;
    }
    public String getHaihe() {
        return haihe;
    }
    public String getCms(){
        return cms;
    }
    public String getVms(){
        return vms;
    }
    public int getPush_day() {
        return push_day;
    }
    public boolean isOpenPush() {
        return openPush;
    }

    public boolean getFeedbackLogin() {
        return feedbackLogin;
    }
    //晓平台
    public String getCps_access_key() {
        return cps_access_key;
    }
    //晓平台
    public String getCps_access_secret() {
        return cps_access_secret;
    }
    //nut
    public String getXinzhi_token(){return xinzhi_token;}
    public void setXinzhi_token(String xinzhi_token){this.xinzhi_token = xinzhi_token;}

    //cmc
    public String getCmc_service_key(){
        return cmc_service_key;
    }
    //cps
    public String getCps() {
        return cps;
    }

    //汇聚收银台
    public String getBeecloud_app_id() {
        return beecloud_app_id;
    }
    public String getBeecloud_app_secret() {
        return beecloud_app_secret;
    }

    //微信账户id
    public String getPay_weixin_app_id() {
        return pay_weixin_app_id;
    }

    /**
     * Placeholder texts filled from the placeholder block with a fallback of "". They stay null if
     * that block never arrives.
     */
    private String loading, network, noContent;

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNoContent() {
        return noContent;
    }

    public void setNoContent(String noContent) {
        this.noContent = noContent;
    }

    public int search_thirdparty = 0; // 开启了搜索第三方
    public int open_search_category = 0; // 是否开启分类搜索
    public int open_search_spider = 0; // 是否开启政务号搜索
    public String search_spider_name = ""; // 开启了政务号搜索的名称
    public String statement_name;

    /**
     * Returns the value parsed by readFromJson, unless setIs_hidden_join_spider_idcard has
     * overridden it since.
     */
    public boolean isIs_hidden_join_spider_idcard() {
        return is_hidden_join_spider_idcard;
    }

    public void setIs_hidden_join_spider_idcard(boolean is_hidden_join_spider_idcard) {
        this.is_hidden_join_spider_idcard = is_hidden_join_spider_idcard;
    }
}
