/*
 * Holds one list entry's fields as a plain bean that implements IMenuItemList and can be passed
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must always be changed together. getLogo works
 * out the image address lazily from JSON held in appCustomParams and caches it behind parseFlag,
 * which is itself parcelled. getPublishDate_format falls back to the raw publish date. The spider
 * accessors wrap a nested Spider and swallow any exception, and several interface methods are
 * fixed stubs that return null or false or do nothing.
 */
package com.lanmelor.details.been.menufragmentlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;

import java.util.List;

import org.json.JSONObject;

/**
 * Every field is plain data except logo and parseFlag, which getLogo keeps in step with each
 * other. appCustomParams and praiseInfo are not among the values written to the parcel.
 */
public class Article implements Parcelable, IMenuItemList {
    private long hitCount;
    private String redirectUrl;
    private String addTime;
    private List<String> classifyId;
    private String addUser;
    private String publishDate;
    private int referType;
    private String videoId;
    private String shortTitle;
    /**
     * Besides being exposed through the interface, this value picks the image ratio in getLogo,
     * where 5 selects the 16_9 key.
     */
    private int type;
    private int shareCount;
    private String modifyTime;
    private String subTitle;
    private int audioCount;
    private String liveUrl;
    /**
     * Holds the value from setLogo or the parcel until getLogo first succeeds in parsing
     * appCustomParams, which then overwrites it.
     */
    private String logo;
    private long id;
    private int resuourceId;
    private List<String> vrUrl;
    private List<String> image;
    private int liveVideoCount;
    private int virtualHitCount;
    private AppCustomParams appCustomParams;
    private String author;
    private String catalogname;
    private long commentCount;
    private String commentFlag;
    private List<String> liveAudio;
    private String barrageFlag;
    private int status;
    private int followCount;
    private int liveActivityCount;
    private String description;
    private List<String> video;
    private String title;
    private List<String> liveVideo;
    private String adDownload;
    private int videoCount;
    private int duration;
    private String catalogId;
    private String isOpenVirtualHitCount;
    private String refername;
    private String vrType;
    private String favorTag;
    private String introduction;
    private String summary;
    private String liveActivityFlag;
    private int isVideo;
    private List<String> label;
    private String authorId;
    private String url;
    private String linkType;
    /**
     * getPublishDate_format returns publishDate instead whenever this is null or empty.
     */
    private String publishDate_format;
    private int hitCount_format;
    private int shareCount_format;
    private int commentCount_format;
    private long supportCount;
    private String supportCount_format;
    private int image_counts;
    private Spider spider_user;
    private String livetype;
    /**
     * Becomes true once getLogo has replaced logo with the parsed image address. While it is true,
     * logo is returned as is, and setLogo does not reset it.
     */
    boolean parseFlag;

    /**
     * Starts with parseFlag false, so the first getLogo call tries to derive the logo from
     * appCustomParams.
     */
    public Article() {
        parseFlag = false;
    }

    /**
     * Reads each value in the same order and with the same Parcel method as writeToParcel writes
     * it. Adding, removing or reordering a field on one side only would shift every later read.
     */
    protected Article(Parcel in) {
        // This assignment is overwritten by the parcelled flag read at the end of the constructor.
        parseFlag = false;
        hitCount = in.readLong();
        redirectUrl = in.readString();
        addTime = in.readString();
        classifyId = in.createStringArrayList();
        addUser = in.readString();
        publishDate = in.readString();
        referType = in.readInt();
        videoId = in.readString();
        shortTitle = in.readString();
        type = in.readInt();
        shareCount = in.readInt();
        modifyTime = in.readString();
        subTitle = in.readString();
        audioCount = in.readInt();
        liveUrl = in.readString();
        logo = in.readString();
        id = in.readLong();
        resuourceId = in.readInt();
        vrUrl = in.createStringArrayList();
        image = in.createStringArrayList();
        liveVideoCount = in.readInt();
        virtualHitCount = in.readInt();
        author = in.readString();
        catalogname = in.readString();
        commentCount = in.readLong();
        commentFlag = in.readString();
        liveAudio = in.createStringArrayList();
        barrageFlag = in.readString();
        status = in.readInt();
        followCount = in.readInt();
        liveActivityCount = in.readInt();
        description = in.readString();
        video = in.createStringArrayList();
        title = in.readString();
        liveVideo = in.createStringArrayList();
        adDownload = in.readString();
        videoCount = in.readInt();
        duration = in.readInt();
        catalogId = in.readString();
        isOpenVirtualHitCount = in.readString();
        refername = in.readString();
        vrType = in.readString();
        favorTag = in.readString();
        introduction = in.readString();
        summary = in.readString();
        liveActivityFlag = in.readString();
        isVideo = in.readInt();
        label = in.createStringArrayList();
        authorId = in.readString();
        url = in.readString();
        linkType = in.readString();
        publishDate_format = in.readString();
        hitCount_format = in.readInt();
        shareCount_format = in.readInt();
        commentCount_format = in.readInt();
        supportCount = in.readLong();
        supportCount_format = in.readString();
        image_counts = in.readInt();
        // Uses Spider's own class loader so that the nested Parcelable can be rebuilt. It is null
        // if none was written.
        spider_user = in.readParcelable(Spider.class.getClassLoader());
        livetype = in.readString();
        // Restores the cached-logo state, so an Article that already parsed its logo will not
        // parse it again after crossing a parcel.
        parseFlag = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: Android uses this to rebuild Article instances and
     * arrays from a parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * praiseInfo is kept only in memory, because it is neither written to nor read from the
     * parcel.
     */
    public void setPraiseInfo(PraiseInfo praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public PraiseInfo getPraiseInfo() {
        return praiseInfo;
    }

    private PraiseInfo praiseInfo;

    @Override
    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    @Override
    public long getHitCount() {
        return hitCount;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setClassifyId(List<String> classifyId) {
        this.classifyId = classifyId;
    }

    public List<String> getClassifyId() {
        return classifyId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setReferType(int referType) {
        this.referType = referType;
    }

    public int getReferType() {
        return referType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Parses at most once per successful attempt. The first element of appCustomParams'
     * customStyle imgSize list is cast to a String and parsed as a JSON object, and one key is
     * picked by type. For example, type 5 takes the "16_9" entry and type 1 takes the "4_3" entry.
     */
    @Override
    public String getLogo() {
        // Once parseFlag is true, the parse is skipped and the cached logo is returned directly.
        if (!parseFlag) {
            try {
                // Any null along this chain, an empty imgSize list, a non-String element or
                // invalid JSON throws, and the catch below absorbs it.
                JSONObject object = new JSONObject(
                        (String) getAppCustomParams().getCustomStyle().getImgSize().get(0));
                // type 5 is video: use the 16:9 image, otherwise 4:3
                if (type == 5) {
                    // org.json's optString returns an empty string when the key is absent, so logo
                    // is overwritten even when the ratio entry is missing.
                    logo = object.optString("16_9");
                } else {
                    logo = object.optString("4_3");
                }
                // The flag is set only after a successful parse, so a failure leaves it false and
                // the next call tries again.
                parseFlag = true;
            } catch (Exception e) {
                // On failure, logo keeps its earlier value, whether from setLogo, the parcel or
                // null, and that value is returned.
                e.printStackTrace();

            }
        }
        return logo;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setResuourceId(int resuourceId) {
        this.resuourceId = resuourceId;
    }

    public int getResuourceId() {
        return resuourceId;
    }

    public void setVrUrl(List<String> vrUrl) {
        this.vrUrl = vrUrl;
    }

    public List<String> getVrUrl() {
        return vrUrl;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getImage() {
        return image;
    }

    public void setLiveVideoCount(int liveVideoCount) {
        this.liveVideoCount = liveVideoCount;
    }

    public int getLiveVideoCount() {
        return liveVideoCount;
    }

    public void setVirtualHitCount(int virtualHitCount) {
        this.virtualHitCount = virtualHitCount;
    }

    public int getVirtualHitCount() {
        return virtualHitCount;
    }

    public void setAppCustomParams(AppCustomParams appCustomParams) {
        this.appCustomParams = appCustomParams;
    }

    public AppCustomParams getAppCustomParams() {
        return appCustomParams;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    public String getCatalogname() {
        return catalogname;
    }

    @Override
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setLiveAudio(List<String> liveAudio) {
        this.liveAudio = liveAudio;
    }

    public List<String> getLiveAudio() {
        return liveAudio;
    }

    public void setBarrageFlag(String barrageFlag) {
        this.barrageFlag = barrageFlag;
    }

    public String getBarrageFlag() {
        return barrageFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setLiveActivityCount(int liveActivityCount) {
        this.liveActivityCount = liveActivityCount;
    }

    public int getLiveActivityCount() {
        return liveActivityCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public List<String> getVideo() {
        return video;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setLiveVideo(List<String> liveVideo) {
        this.liveVideo = liveVideo;
    }

    public List<String> getLiveVideo() {
        return liveVideo;
    }

    public void setAdDownload(String adDownload) {
        this.adDownload = adDownload;
    }

    public String getAdDownload() {
        return adDownload;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setIsOpenVirtualHitCount(String isOpenVirtualHitCount) {
        this.isOpenVirtualHitCount = isOpenVirtualHitCount;
    }

    public String getIsOpenVirtualHitCount() {
        return isOpenVirtualHitCount;
    }

    public void setRefername(String refername) {
        this.refername = refername;
    }

    public String getRefername() {
        return refername;
    }

    public void setVrType(String vrType) {
        this.vrType = vrType;
    }

    public String getVrType() {
        return vrType;
    }

    public void setFavorTag(String favorTag) {
        this.favorTag = favorTag;
    }

    public String getFavorTag() {
        return favorTag;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setLiveActivityFlag(String liveActivityFlag) {
        this.liveActivityFlag = liveActivityFlag;
    }

    public String getLiveActivityFlag() {
        return liveActivityFlag;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkType() {
        return linkType;
    }

    @Override
    public void setPublishDate_format(String publishDate_format) {
        this.publishDate_format = publishDate_format;
    }

    @Override
    public String getPublishDate_format() {
        // For example, with publishDate_format null and publishDate set, the raw publishDate
        // string is returned; the adapter shows this value as the publish time.
        return TextUtils.isEmpty(publishDate_format) ? publishDate : publishDate_format;
    }

    public void setHitCount_format(int hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    public int getHitCount_format() {
        return hitCount_format;
    }

    public void setShareCount_format(int shareCount_format) {
        this.shareCount_format = shareCount_format;
    }

    public int getShareCount_format() {
        return shareCount_format;
    }

    public void setCommentCount_format(int commentCount_format) {
        this.commentCount_format = commentCount_format;
    }

    public int getCommentCount_format() {
        return commentCount_format;
    }

    @Override
    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    @Override
    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount_format(String supportCount_format) {
        this.supportCount_format = supportCount_format;
    }

    public String getSupportCount_format() {
        return supportCount_format;
    }

    @Override
    public void setImage_counts(int image_counts) {
        this.image_counts = image_counts;
    }

    /**
     * The adapter shows this count on photo rows.
     */
    @Override
    public int getImage_counts() {
        return image_counts;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor depends on. Lists are
     * written with writeStringList and read back with createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hitCount);
        dest.writeString(redirectUrl);
        dest.writeString(addTime);
        dest.writeStringList(classifyId);
        dest.writeString(addUser);
        dest.writeString(publishDate);
        dest.writeInt(referType);
        dest.writeString(videoId);
        dest.writeString(shortTitle);
        dest.writeInt(type);
        dest.writeInt(shareCount);
        dest.writeString(modifyTime);
        dest.writeString(subTitle);
        dest.writeInt(audioCount);
        dest.writeString(liveUrl);
        dest.writeString(logo);
        dest.writeLong(id);
        dest.writeInt(resuourceId);
        dest.writeStringList(vrUrl);
        dest.writeStringList(image);
        dest.writeInt(liveVideoCount);
        dest.writeInt(virtualHitCount);
        dest.writeString(author);
        dest.writeString(catalogname);
        dest.writeLong(commentCount);
        dest.writeString(commentFlag);
        dest.writeStringList(liveAudio);
        dest.writeString(barrageFlag);
        dest.writeInt(status);
        dest.writeInt(followCount);
        dest.writeInt(liveActivityCount);
        dest.writeString(description);
        dest.writeStringList(video);
        dest.writeString(title);
        dest.writeStringList(liveVideo);
        dest.writeString(adDownload);
        dest.writeInt(videoCount);
        dest.writeInt(duration);
        dest.writeString(catalogId);
        dest.writeString(isOpenVirtualHitCount);
        dest.writeString(refername);
        dest.writeString(vrType);
        dest.writeString(favorTag);
        dest.writeString(introduction);
        dest.writeString(summary);
        dest.writeString(liveActivityFlag);
        dest.writeInt(isVideo);
        dest.writeStringList(label);
        dest.writeString(authorId);
        dest.writeString(url);
        dest.writeString(linkType);
        dest.writeString(publishDate_format);
        dest.writeInt(hitCount_format);
        dest.writeInt(shareCount_format);
        dest.writeInt(commentCount_format);
        dest.writeLong(supportCount);
        dest.writeString(supportCount_format);
        dest.writeInt(image_counts);
        // The flags are passed through to the nested Spider so that it can write itself the same
        // way.
        dest.writeParcelable(spider_user, flags);
        dest.writeString(livetype);
        // The boolean is stored as a byte, 1 or 0, because it is read back as a byte compared with
        // 0.
        dest.writeByte((byte) (parseFlag ? 1 : 0));
    }


    @Override
    public Spider getSpider_user() {
        return spider_user;
    }

    @Override
    public void setSpider_user(Spider spider_user) {
        this.spider_user = spider_user;
    }

    @Override
    public String getLivetype() {
        return livetype;
    }

    @Override
    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    /**
     * Always returns null. Callers of the interface get no ArticleItem from this class.
     */
    @Override
    public ArticleItem getGetArticleItem() {
        return null;
    }

    /**
     * Returns the nested Spider's user id. If spider_user is null, the NullPointerException is
     * caught and null is returned.
     */
    @Override
    public String getSpiderId() {
        try {
            return getSpider_user().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the attention state straight into the shared Spider object. With no Spider it only
     * prints the exception and changes nothing.
     */
    @Override
    public void setSpiderStatus(int isAttention) {
        try {
            getSpider_user().isAttention = isAttention;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no Spider, so callers cannot tell a missing Spider from a stored 0.
     */
    @Override
    public int getSpiderStatus() {
        try {
            return getSpider_user().isAttention;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Always false for this class, whatever setShanShiPinVideoStyle was given.
     */
    @Override
    public boolean isShanShiPinVideoStyle() {
        return false;
    }

    /**
     * Does nothing; the value is not stored.
     */
    @Override
    public void setShanShiPinVideoStyle(boolean result) {

    }

    /**
     * Always null, since setProp4 stores nothing.
     */
    @Override
    public String getProp4() {
        return null;
    }

    /**
     * Ignores the argument.
     */
    @Override
    public void setProp4(String prop4) {

    }

}
