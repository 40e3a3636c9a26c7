/*
 * Holds one news list entry and carries it between the app's screens and modules. Items usually
 * come from JSON through parse, which lets fastjson fill the fields, using setters where they
 * exist, and keeps both the raw text and an org.json copy for later re-reading. Several setters
 * derive extra state as they run: setAppCustomParams fills the sdk fields, cmsCustomStyle, movie
 * and zerenbianji; setCustomColumn builds the disclaimer; setHtmlUrl can rewrite type. The Parcel
 * constructor and writeToParcel move a fixed, ordered subset of fields through Android parcels.
 * buildComponent and buildBaoLiaoItem turn the kept data into other models and cache the result in
 * the shared extendField, while equality and hashing depend on id alone.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.IAppfacMore;
import com.fenralia.app.model.interfaces.ICommentObj;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItem implements Parcelable, Cloneable, IAppfacMore
        , UserRecommend.KeyWord, ICommentObj, ComponenInterFace, ILanmeLor2ListItemInfo , IMenuItemList {


    /**
     * One static instance serves every item and caller; the pattern prints a four-digit year,
     * two-digit month and two-digit day joined by hyphens, using the device's default locale.
     */
    public static final SimpleDateFormat DateFormat
            = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    /**
     * Neither this flag nor isFromTop is written by writeToParcel, so an item rebuilt from a
     * Parcel starts with both false.
     */
    public boolean isCurrentPlay = false;

    public boolean isFromTop = false;

    /**
     * 属性  isAdvertisement =2  isCustomTitileFlag = true; 显示自定义头部
     * isAdvertisement =1 旧banner 样式
     * 用来标识是否是新的样式 头部信息 在 isCMSTopic的 时候获取
     */
    public boolean isCustomTitileFlag;

    /**
     * 跳转是否开启聊天室 0 开启  1不开启
     */
    public int chatRoomOpen = 0;


    /**
     * 如果fromComponent 不为0 属性是从component 中转过来的 然后做一些属性区分 使用同一 holder
     */
    protected int fromComponent = 0;

    /**
     * These four defaults hold for items made with the no-argument constructor when nothing sets
     * them; the Parcel constructor always overwrites all four from the stream.
     */
    protected boolean linkNews = true;
    protected boolean onlyTitle = true;
    protected int showreadingcountflag = 1;
    protected int tagsflag = 1;

    /**
     * Starts as an empty string, but setPublishdate and the Parcel constructor can store null;
     * getPublishdate turns null back into "".
     */
    protected String publishdate = "";

    private String text_audio_url;

    /**
     * app参数：用来维护客户端的一些控制，包括不限于必传字段，机型适配控制等，用json字符串维护。例如
     * {
     * "lightApp": {
     * "AAA": 1,
     * "ios":0,
     * "android":1
     * }
     *
     * }
     */

    protected String AppCustomParams;

    /**
     * 该字段用于维护跟客户端有紧密联系的结构数据，比如图集的显示等等
     */
    protected CMSFieldStyle cmsCustomStyle;

    /**
     * Filled from the sdkInfo object by setAppCustomParams, and also parcelled on its own; the
     * Parcel constructor reads these after AppCustomParams, so the parcelled values replace the
     * parsed ones.
     */
    public String sdkFlag;
    public String sdkPara;
    /**
     * Items made with the no-argument constructor keep this initial string until setRedirectUrl or
     * the Parcel constructor replaces it.
     */
    private String redirectUrl = "aaaaa";
    /**
     * Cache slot shared by buildComponent and buildBaoLiaoItem; it holds whichever model was built
     * last and is not parcelled.
     */
    public Object extendField;

    /**
     * 异步播放
     */
    public boolean isPlayNow = false;

    /**
     * Not parcelled, so an item rebuilt from a Parcel has no special list.
     */
    private List<ArticleItem> special;

    private String SourceImage;

    /**
     * JSON text that buildComponent parses into a ComponentItem; not parcelled.
     */
    private String subgroup;

    private boolean isShanShiPinVideoStyle = false;

    public boolean isBigImageStyle = false;

    private int image_counts;


    /**
     * The only field consulted by equals and hashCode.
     */
    protected long id;
    protected int catalogId;
    protected int cid;
    /**
     * Can be overwritten by setHtmlUrl, and getVideo reads it to decide whether to fill an empty
     * video.
     */
    protected int type;
    private String title;
    private String real_title;

    protected String logo;
    protected String summary;
    protected String icon;
    protected long hitCount;
    protected String ReferName;
    private String ReferCatalogName;
    protected String url;
    protected String content;

    protected String customColumn;


    private long commentCount;
    protected String image;
    protected String videoType;
    protected String vid;
    private String prop4;
    protected String prop2;
    protected String parentId;
    protected String listPic;
    protected String slidePic;
    protected String htmlUrl;
    protected String video;
    protected String audio;
    protected String audio_logo;
    protected String audio_title;
    /**
     * Read through getIsComment, which reports "0" for null or empty; canComment is true only for
     * "1".
     */
    protected String isComment;
    protected int isAdvertisement;
    protected int isBarrage;
    protected int isSupport;//是否已点赞
    private long supportCount;
    public long interactionCount;


    protected String ReferSourceID;
    //横竖屏视频显示控制字段
    //ReferSourceID = 51:竖屏视频  ReferSource=49:横屏视频
    protected Object tag;
    protected String video_logo;

    public String Author;
    private String livetype;
    public String avatar;

    public String share_title;
    public String share_abstract;

    public String shareTitle;
    public String shareImage;
    public int is_share;
    /**
     * Kept in step with spider_user: each getter fills its own field from the other when its own
     * is null.
     */
    protected Spider spider;

    public String author;
    private String Attribute;

    protected Spider spider_user;

    protected CustomColumns customColumns;
    /**
     * Package-private; setAppCustomParams builds it from the movie JSON, the Parcel constructor
     * replaces it afterwards, and getMovie creates an empty one on demand.
     */
    AppCustomMovie movie;

    protected String wechatUrl;

    /**
     * Returns the list as stored, which may be null; writeStringList and createStringArrayList
     * keep a null list as null across a parcel.
     */
    @Override
    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    protected String publishdate_format;
    protected List<String> keyword;
    public ShowSwitch mShowSwitch;

    /**
     * When spider is unset but spider_user is not, the user object is copied in and kept, so after
     * this call both fields refer to the same Spider; a spider already set is returned even if
     * spider_user differs.
     */
    public Spider getSpider() {
        if (spider_user != null && spider == null) {
            spider = spider_user;
        }
        return spider;
    }

    /**
     * Also seeds spider_user, but only while spider_user is still null; passing null clears spider
     * but leaves spider_user, and the next getSpider call copies spider_user back.
     */
    public void setSpider(Spider spider) {
        if (spider != null && spider_user == null) {
            this.spider_user = spider;
        }
        this.spider = spider;
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Built by setCustomColumn and not parcelled; the Parcel constructor assigns customColumn
     * directly, so a rebuilt item has no disclaimer.
     */
    protected Disclaimer disclaimer;

    public String getSdkFlag() {
        return sdkFlag;
    }

    public String getSdkPara() {
        return sdkPara;
    }

    public int getFromComponent() {
        return fromComponent;
    }

    public void setFromComponent(int fromComponent) {
        this.fromComponent = fromComponent;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShare_abstract() {
        return share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public long getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(long interactionCount) {
        this.interactionCount = interactionCount;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getReferSourceID() {
        return ReferSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        ReferSourceID = referSourceID;
    }

    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    @Override
    public long getSupportCount() {
        return supportCount;
    }

    @Override
    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }


    public String getCps_id() {
        return cps_id;
    }

    public void setCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    private String cps_id;

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    private String PayType;

    private String small_procedures_id;

    public String getSmall_procedures_id() {
        return small_procedures_id;
    }

    public void setSmall_procedures_id(String small_procedures_id) {
        this.small_procedures_id = small_procedures_id;
    }

    public String getSmall_procedures_path() {
        return small_procedures_path;
    }

    public void setSmall_procedures_path(String small_procedures_path) {
        this.small_procedures_path = small_procedures_path;
    }

    private String small_procedures_path;


    public String getReferTarget() {
        return ReferTarget;
    }

    /**
     * Takes the text before the first comma and parses it as a long: "123,456" gives 123 and "789"
     * gives 789. A null or empty value gives 0, and "," splits to an empty array, which also gives
     * 0; a first part that is not a number makes Long.parseLong throw NumberFormatException.
     */
    public Long getReferTargetLong() {
        if (!TextUtils.isEmpty(ReferTarget)) {
            String[] parts = ReferTarget.split(",");
            if (parts.length != 0) {
                return Long.parseLong(parts[0]);
            }
        }
        return 0L;
    }

    public void setReferTarget(String referTarget) {
        ReferTarget = referTarget;
    }

    private String ReferTarget;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    private String vip_price;

    public String getPay_tips() {
        return pay_tips;
    }

    public void setPay_tips(String pay_tips) {
        this.pay_tips = pay_tips;
    }

    private String pay_tips;

    /**
     * Only the stored value 1 maps to true; 0, 2 or any other number is false.
     */
    public boolean getIs_vip_price() {
        if (is_vip_price == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setIs_vip_price(int is_vip_price) {
        this.is_vip_price = is_vip_price;
    }

    private int is_vip_price;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    protected String goodsID;

    public ShowSwitch getmShowSwitch() {
        return mShowSwitch;
    }

    public void setmShowSwitch(ShowSwitch mShowSwitch) {
        this.mShowSwitch = mShowSwitch;
    }

    public static SimpleDateFormat getDateFormat() {
        return DateFormat;
    }

    @Override
    public int getImage_counts() {
        return image_counts;
    }

    @Override
    public void setImage_counts(int image_counts) {
        this.image_counts = image_counts;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    public String getSourceImage() {
        return SourceImage;
    }

    public void setSourceImage(String sourceImage) {
        SourceImage = sourceImage;
    }

    public List<ArticleItem> getSpecial() {
        return special;
    }

    public void setSpecial(List<ArticleItem> special) {
        this.special = special;
    }

    public String getAttribute() {
        return Attribute;
    }

    public void setAttribute(String attribute) {
        Attribute = attribute;
    }

    @Override
    public String getLivetype() {
        return livetype;
    }

    @Override
    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getReferCatalogName() {
        return ReferCatalogName;
    }

    public void setReferCatalogName(String referCatalogName) {
        ReferCatalogName = referCatalogName;
    }

    @Override
    public Spider getSpider_user() {
        if (spider != null && spider_user == null) {
            spider_user = spider;
        }
        return spider_user;
    }

    @Override
    public void setSpider_user(Spider spider_user) {
        if (spider_user != null && spider == null) {
            spider = spider_user;
        }
        this.spider_user = spider_user;
    }

    public Share_poster getShare_poster() {
        return share_poster;
    }

    public void setShare_poster(Share_poster share_poster) {
        this.share_poster = share_poster;
    }

    public Share_poster share_poster;

    public int getShowreadingcountflag() {
        return showreadingcountflag;
    }

    public void setShowreadingcountflag(int showreadingcountflag) {
        this.showreadingcountflag = showreadingcountflag;
    }

    public int getTagsflag() {
        return tagsflag;
    }

    public void setTagsflag(int tagsflag) {
        this.tagsflag = tagsflag;
    }

    public String getText_audio_url() {
        return text_audio_url;
    }

    public void setText_audio_url(String text_audio_url) {
        this.text_audio_url = text_audio_url;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
    }

    public String getAndroid_download() {
        return android_download;
    }

    public void setAndroid_download(String android_download) {
        this.android_download = android_download;
    }

    private String android_scheme;
    private String android_download;

    public CustomColumns getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(CustomColumns customColumns) {
        this.customColumns = customColumns;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a read without the matching write shifts every later value and corrupts the item.
     */
    protected ArticleItem(Parcel in) {
        id = in.readLong();
        catalogId = in.readInt();
        cid = in.readInt();
        type = in.readInt();
        title = in.readString();
        real_title = in.readString();
        ReferCatalogName = in.readString();
        logo = in.readString();
        summary = in.readString();
        icon = in.readString();
        fromComponent = in.readInt();
        hitCount = in.readLong();
        ReferName = in.readString();
        linkNews = in.readByte() != 0;
        onlyTitle = in.readByte() != 0;
        // Goes through the setter, so cmsCustomStyle, zerenbianji, movie, sdkFlag and sdkPara are
        // rebuilt from the JSON text; several of these are then overwritten by their own parcelled
        // values further down.
        setAppCustomParams(in.readString());
        // Assigned directly rather than through setCustomColumn, so the disclaimer is not rebuilt
        // here.
        customColumn = in.readString();
        share_title = in.readString();
        share_abstract = in.readString();
        url = in.readString();
        content = in.readString();
        commentCount = in.readLong();
        image = in.readString();
        videoType = in.readString();
        vid = in.readString();
        prop4 = in.readString();
        prop2 = in.readString();
        parentId = in.readString();
        listPic = in.readString();
        slidePic = in.readString();
        htmlUrl = in.readString();
        video = in.readString();
        audio = in.readString();
        audio_logo = in.readString();
        audio_title = in.readString();
        publishdate = in.readString();
        isComment = in.readString();
        isAdvertisement = in.readInt();
        isBarrage = in.readInt();
        isSupport = in.readInt();
        supportCount = in.readLong();
        interactionCount = in.readLong();
        ReferSourceID = in.readString();
        // readValue needs this class loader to rebuild whatever object type tag held when it was
        // written.
        tag = in.readValue(ArticleItem.class.getClassLoader());
        video_logo = in.readString();
        // These two overwrite what setAppCustomParams parsed above, so values changed after
        // parsing survive the trip.
        sdkPara = in.readString();
        sdkFlag = in.readString();
        Author = in.readString();
        livetype = in.readString();
        avatar = in.readString();
        shareTitle = in.readString();
        shareImage = in.readString();
        is_share = in.readInt();
        spider = in.readParcelable(Spider.class.getClassLoader());
        customColumns = in.readParcelable(CustomColumns.class.getClassLoader());
        // Replaces the movie that setAppCustomParams may have built; it is null here if movie was
        // null when written, and getMovie then supplies an empty one.
        movie = in.readParcelable(AppCustomMovie.class.getClassLoader());
        wechatUrl = in.readString();
        keyword = in.createStringArrayList();
        Attribute = in.readString();
        mShowSwitch = in.readParcelable(ShowSwitch.class.getClassLoader());
        redirectUrl = in.readString();
        publishdate_format = in.readString();
        goodsID = in.readString();
        price = in.readString();
        hitCount_format = in.readString();
        commentCount_format = in.readString();
        android_scheme = in.readString();
        android_download = in.readString();
        ReferTarget = in.readString();
        PayType = in.readString();
        cps_id = in.readString();
        author = in.readString();
        tagsflag=in.readInt();
        showreadingcountflag=in.readInt();
        chatRoomOpen=in.readInt();
        // spider and spider_user were written as two separate parcelables, so even if they were
        // one object before, they come back as two equal but separate Spider objects; a status
        // change on one is then not seen through the other.
        spider_user = in.readParcelable(Spider.class.getClassLoader());
        text_audio_url = in.readString();
    }

    /**
     * Android calls this to rebuild items and arrays of items from a Parcel; both methods simply
     * delegate.
     */
    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    /**
     * Leaves every field at its declared initial value.
     */
    public ArticleItem() {

    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public String getReal_title() {
        return real_title;
    }

    public void setReal_title(String real_title) {
        this.real_title = real_title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    public String getVideo_logo() {
        return video_logo;
    }

    public void setVideo_logo(String video_logo) {
        this.video_logo = video_logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String getProp4() {
        return prop4;
    }

    @Override
    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        // The stored text is kept as given; only type changes as a side effect.
        this.htmlUrl = htmlUrl;
        // 含 http 的外链按 H5 类型处理
        if (!TextUtils.isEmpty(htmlUrl) && this.htmlUrl.contains("http")) {
            // Replaces whatever type the item had; a later setType call replaces it again. The
            // contains test matches the four letters anywhere in the string, so https addresses
            // match as well.
            this.type = 1008611;
        }
    }

    public String getVideo() {
        // 类型为5且视频为空时返回空的 JSON 对象
        if (this.type == 5 && TextUtils.isEmpty(video))
            video = "{}";
        // The "{}" is written back into the field rather than only returned, so later getters and
        // writeToParcel see it too.
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_logo() {
        return audio_logo;
    }

    public void setAudio_logo(String audio_logo) {
        this.audio_logo = audio_logo;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getPublishdate() {
        // Null and empty both come back as "", so callers never receive null.
        if (TextUtils.isEmpty(publishdate)) {
            return "";
        }
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Object getExtendField() {
        return extendField;
    }

    public void setExtendField(Object extendField) {
        this.extendField = extendField;
    }

    public String getIsComment() {
        if (TextUtils.isEmpty(isComment))
            return "0";
        return isComment;
    }

    /**
     * Compares against getIsComment, so null, "", "0" or "2" all give false; only the exact string
     * "1" allows comments.
     */
    public final boolean canComment() {
        return "1".equals(getIsComment());
    }

    public void setIsComment(String isComment) {
        // Empty input is stored as "0", so this setter never leaves null or "" in the field.
        if (TextUtils.isEmpty(isComment))
            isComment = "0";
        this.isComment = isComment;
    }

    public String getCommentCount_format() {
        return commentCount_format;
    }

    public void setCommentCount_format(String commentCount_format) {
        this.commentCount_format = commentCount_format;
    }

    protected String commentCount_format;

    public String getHitCount_format() {
        return hitCount_format;
    }

    public void setHitCount_format(String hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    protected String hitCount_format;

    @Override
    public long getHitCount() {
        return hitCount;
    }

    @Override
    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public String getReferName() {
        return ReferName;
    }

    public void setReferName(String referName) {
        ReferName = referName;
    }

    public boolean isOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(boolean onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getZerenbianji() {
        return zerenbianji;
    }

    public void setZerenbianji(String zerenbianji) {
        this.zerenbianji = zerenbianji;
    }

    public String zerenbianji;

    public String getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(String customColumn) {
        // The raw text is stored first, so it is kept even when parsing fails.
        this.customColumn = customColumn;
        // Expects a JSON object holding a "disclaimer" object with "name" and "value"; missing
        // keys inside it become "". When the text is not JSON or has no disclaimer object, the
        // exception is caught and printed, and the earlier disclaimer stays as it was.
        try {
            JSONObject jsonObject = new JSONObject(customColumn);
            JSONObject json = jsonObject.optJSONObject("disclaimer");
            Disclaimer disclaimer = new Disclaimer();
            disclaimer.setName(json.optString("name", ""));
            disclaimer.setValue(json.optString("value", ""));
            this.disclaimer = disclaimer;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(catalogId);
        dest.writeInt(cid);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(real_title);
        dest.writeString(ReferCatalogName);
        dest.writeString(logo);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeInt(fromComponent);
        dest.writeLong(hitCount);
        dest.writeString(ReferName);
        dest.writeByte((byte) (linkNews ? 1 : 0));
        dest.writeByte((byte) (onlyTitle ? 1 : 0));
        // The raw JSON text is written, not the parsed pieces; the reader hands it back to
        // setAppCustomParams.
        dest.writeString(AppCustomParams);
        dest.writeString(customColumn);
        dest.writeString(share_title);
        dest.writeString(share_abstract);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeLong(commentCount);
        dest.writeString(image);
        dest.writeString(videoType);
        dest.writeString(vid);
        dest.writeString(prop4);
        dest.writeString(prop2);
        dest.writeString(parentId);
        dest.writeString(listPic);
        dest.writeString(slidePic);
        dest.writeString(htmlUrl);
        dest.writeString(video);
        dest.writeString(audio);
        dest.writeString(audio_logo);
        dest.writeString(audio_title);
        dest.writeString(publishdate);
        dest.writeString(isComment);
        dest.writeInt(isAdvertisement);
        dest.writeInt(isBarrage);
        dest.writeInt(isSupport);
        dest.writeLong(supportCount);
        dest.writeLong(interactionCount);
        dest.writeString(ReferSourceID);
        dest.writeValue(tag);
        dest.writeString(video_logo);
        dest.writeString(sdkPara);
        dest.writeString(sdkFlag);
        dest.writeString(Author);
        dest.writeString(livetype);
        dest.writeString(avatar);
        dest.writeString(shareTitle);
        dest.writeString(shareImage);
        dest.writeInt(is_share);
        // Written on its own even when spider and spider_user are the same object; see the
        // matching reads.
        dest.writeParcelable(spider, flags);
        dest.writeParcelable(customColumns, flags);
        dest.writeParcelable(movie, flags);
        dest.writeString(wechatUrl);
        dest.writeStringList(keyword);
        dest.writeString(Attribute);
        dest.writeParcelable(mShowSwitch, flags);
        dest.writeString(redirectUrl);
        dest.writeString(publishdate_format);
        dest.writeString(goodsID);
        dest.writeString(price);
        dest.writeString(hitCount_format);
        dest.writeString(commentCount_format);
        dest.writeString(android_scheme);
        dest.writeString(android_download);
        dest.writeString(ReferTarget);
        dest.writeString(PayType);
        dest.writeString(cps_id);
        dest.writeString(author);
        dest.writeInt(tagsflag);
        dest.writeInt(showreadingcountflag);
        dest.writeInt(chatRoomOpen);
        dest.writeParcelable(spider_user,flags);
        dest.writeString(text_audio_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ArticleItem getGetArticleItem() {
        return this;
    }

    public String getAppCustomParams() {
        return AppCustomParams;
    }

    /**
     * Parses the JSON text and sets derived state from it; empty text only clears cmsCustomStyle
     * and leaves sdkFlag, sdkPara, movie and zerenbianji as they were.
     */
    public void setAppCustomParams(String appCustomParams) {
        AppCustomParams = appCustomParams;

        if (TextUtils.isEmpty(AppCustomParams)) {
            cmsCustomStyle = null;
        } else {
            try {
                JSONObject object = new JSONObject(AppCustomParams);

                JSONObject sdkObj = object.optJSONObject("sdkInfo");
                // Without an sdkInfo object the two sdk fields keep their previous values.
                if (sdkObj != null) {
                    sdkFlag = sdkObj.optString("sdkFlag", "");
                    sdkPara = sdkObj.optString("sdkPara", "");
                }


                // A missing customStyle is treated as type 0, so cmsCustomStyle is cleared and the
                // movie block below still runs.
                JSONObject customStyle = object.optJSONObject("customStyle");
                // This local type shadows the item's type field, so the style type never changes
                // the item's own type.
                int type = customStyle == null ? 0 : customStyle.optInt("type", 0);
                JSONArray array = customStyle == null ? null : customStyle.optJSONArray("imgPath");
                if (type == 0) {
                    cmsCustomStyle = null;
                } else {
                    cmsCustomStyle = new CMSFieldStyle();
                    cmsCustomStyle.type = type;
                    cmsCustomStyle.imgPath.clear();
                    if (array != null)
                        for (int i = 0; i < array.length(); i++) {
                            cmsCustomStyle.imgPath.add(array.optString(i, ""));
                        }
                }


                JSONObject movieROOT = object.optJSONObject("movie");

                // Without a movie object, movie and zerenbianji keep their previous values.
                if (movieROOT != null) {
                    // optString without a default yields "" when the key is absent, so zerenbianji
                    // becomes empty rather than null.
                    this.zerenbianji = movieROOT.optString("zerenbianji");
                    this.movie = new AppCustomMovie();
                    movie.setEnName(movieROOT.optString("enName", ""));
                    movie.setMvTime(movieROOT.optString("mvTime", ""));
                    movie.setYear(movieROOT.optString("year", ""));
                    movie.setAudioplayerImagePath(movieROOT.optString("audioplayerImagePath", ""));
                    movie.setShareThumbnail(movieROOT.optString("shareThumbnail", ""));
                    movie.setShareTitle(movieROOT.optString("shareTitle", ""));
                    movie.setShareSummary(movieROOT.optString("shareSummary", ""));
                    // Missing keys in the movie object become "", except isStudyContent, which
                    // defaults to "0".
                    movie.setIsStudyContent(movieROOT.optString("isStudyContent", "0"));
                }

            } catch (Exception e) {
                // Only the style is cleared on a parse error; sdk or movie values set before the
                // failing step stay.
                cmsCustomStyle = null;
            }
        }

    }

    /**
     * Never returns null: an empty AppCustomMovie is created and kept on first access.
     */
    public AppCustomMovie getMovie() {
        if (movie == null) {
            movie = new AppCustomMovie();
        }
        return movie;
    }

    public void setMovie(AppCustomMovie movie) {
        // A null argument is swapped for an empty AppCustomMovie, keeping getMovie's non-null
        // result.
        this.movie = movie == null ? new AppCustomMovie() : movie;
    }

    public CMSFieldStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Parses via the string overload, then swaps in the caller's JSONObject as orginDataObject in
     * place of the freshly parsed copy.
     */
    public static ArticleItem parse(JSONObject json) {
        ArticleItem item = parse("" + json);
        item.orginData = "" + json;
        item.orginDataObject = json;
        return item;
    }

    /**
     * Splits Attribute on commas and looks for an exact "dubbing" entry: "video,dubbing" gives
     * true, while "Dubbing" or " dubbing" with a leading space gives false.
     */
    public boolean isDubbing() {
        if (!TextUtils.isEmpty(Attribute)) {
            String[] Attributes = Attribute.split(",");
            if (Attributes.length != 0) {
                for (String attribute : Attributes) {
                    if ("dubbing".equals(attribute)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * fastjson builds the item from the text, so setters with side effects (setAppCustomParams,
     * setCustomColumn, setHtmlUrl) run during parsing. The raw text is kept in orginData; if
     * org.json cannot parse it, orginDataObject stays null and the item is still returned.
     */
    public static ArticleItem parse(String json) {
        ArticleItem item = com.alibaba.fastjson.JSONObject.parseObject(json, ArticleItem.class);
        item.orginData = json;
        try {
            item.orginDataObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Set only by the parse methods; buildBaoLiaoItem reads orginDataObject, and both are left out
     * of the parcel.
     */
    public String orginData = null;
    public JSONObject orginDataObject = null;

    /**
     * Returns the ComponentItem cached in extendField if there is one; otherwise parses subgroup
     * into a new one and caches it.
     */
    public ComponentItem buildComponent() {

        ComponentItem com;
        // extendField is shared with buildBaoLiaoItem, so after that method runs this check fails
        // and a fresh ComponentItem is built and replaces the cached one.
        if (extendField != null && extendField instanceof ComponentItem) {
            com = (ComponentItem) extendField;
        } else {
            com = new ComponentItem();
            try {
                // A null or malformed subgroup throws here; the exception is dropped and the empty
                // ComponentItem is still cached by the finally block.
                JSONObject viewGroup = new JSONObject(getSubgroup());
                com.parse(viewGroup);
            } catch (Exception e) {

            } finally {
                this.extendField = com;
            }
        }
        // Copied on every call, cached or not, so the component always carries the item's current
        // show switch.
        com.mShowSwitch = mShowSwitch;
        return com;
    }


    public BaoNiaoListItem buildBaoLiaoItem() {
        BaoNiaoListItem baoNiaoListItem;
        // Shares extendField with buildComponent; whichever method ran last owns the cache, and
        // the other rebuilds on its next call.
        if (extendField != null && extendField instanceof BaoNiaoListItem) {
            baoNiaoListItem = (BaoNiaoListItem) extendField;
        } else {
            baoNiaoListItem = new BaoNiaoListItem();
            try {
                // This is built from orginDataObject, so it depends on the item having come
                // through parse. Without it the empty item is kept.
                if (orginDataObject != null) {
                    // The stored JSON is re-parsed into the other model; if fastjson throws, the
                    // empty item built above is the one cached and returned.
                    baoNiaoListItem = JSON.parseObject("" + orginDataObject, BaoNiaoListItem.class);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                this.extendField = baoNiaoListItem;
            }

        }
        return baoNiaoListItem;
    }

    /**
     * 获取作者id
     */
    @Override
    public String getSpiderId() {
        // Reads through getSpider_user, which may first copy spider into spider_user; returns null
        // when neither is set.
        if (getSpider_user() != null) {
            return getSpider_user().getUserId();
        }
        return null;
    }

    @Override
    public void setSpiderStatus(int status) {
        if (getSpider_user() != null) {
            getSpider_user().isAttention = status;
        }
    }

    @Override
    public int getSpiderStatus() {
        if (getSpider_user() != null) {

            return getSpider_user().isAttention;
        }

        return 0;
    }

    @Override
    public String getPublishDate_format() {
        return publishdate_format;
    }

    @Override
    public void setPublishDate_format(final String publishDate_format) {
        this.publishdate_format = publishDate_format;
    }

    @Override
    public boolean isShanShiPinVideoStyle() {
        return isShanShiPinVideoStyle;
    }

    @Override
    public void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle) {
        isShanShiPinVideoStyle = shanShiPinVideoStyle;
    }

    @Override
    public boolean equals(Object obj) {


        if (obj instanceof ArticleItem) {
            ArticleItem others = (ArticleItem) obj;
            if (others.getId() == id) {
                return true;
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
