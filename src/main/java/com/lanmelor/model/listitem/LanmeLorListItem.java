/*
 * Models one feed entry, carrying its user, counters and raw content JSON, and passes between
 * Android components as a Parcelable. Setting the raw content parses it into either an ArticleItem
 * or a DynamicContent object. Most list-item interface methods read from or write to that
 * ArticleItem, catch any exception and fall back to 0, null or false. getItemType picks the view
 * type from dynamicType, the isFromLanmeLor2 flag and an optional componentItem. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

import com.fenralia.app.model.adaptor.IRecyclerViewComponent;
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;

import org.json.JSONObject;

public class LanmeLorListItem implements Parcelable, IRecyclerViewComponent, ILanmeLor2ListItemInfo, IMenuItemList {

    /**
     * Values of dynamicType; only Publish (5) marks an article item, and getLogo handles 2, 3 and
     * Publish.
     */
    public final static int OnlyText = 1;
    public final static int ImgText = 2;
    public final static int Video = 3;
    public final static int Audio = 4;
    public final static int Publish = 5;

    private String userId;
    private String userNickName;
    private String userImage;
    private String authorIconUrl;
    private String dynamicId;
    private String tenantId;
    private String communityId;
    private String dynamicContent;
    private String plateId;
    private String plateName;
    private long readNumber;
    private long pressNumber;
    private long commentNumber;
    private long createTime;
    private boolean hasAttention;
    private String reviewResult;
    private int dynamicType;
    private String dynamicAttribute;
    private String actionURl;
    private boolean hasPress;
    private DynamicContentDto dynamicContentDto;
    private String bussnissId;
    private int bussnissType;
    private String dynamicDetailShareUrl;
    private String userDetailShareUrl;
    private String createTime_formate;
    private String pressNumber_formate;
    private String readNumber_formate;
    private String description;
    /**
     * When set and dynamicType is not positive, the item is a component and its widget number
     * becomes the item type.
     */
    public ComponentItem componentItem;
    /**
     * Filled by setDynamicContent when the content JSON has no "type" key; getTitle falls back to
     * it.
     */
    public DynamicContent dynamicContentDao;
    /**
     * Filled by setDynamicContent when the content JSON has a "type" key; most delegating getters
     * and setters below depend on it being non-null.
     */
    public ArticleItem articleItem;
    /**
     * Not written to the parcel, so a copy made from a parcel starts with an empty array.
     */
    public SparseArrayCompat otherUse = new SparseArrayCompat();
    /**
     * Not written to the parcel, so an unparcelled copy is false and a dynamicType of 5 then
     * yields item type 5 instead of a LanmeLor2PublishStyle code.
     */
    public boolean isFromLanmeLor2 = false;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime_formate() {
        return createTime_formate;
    }

    public void setCreateTime_formate(String createTime_formate) {
        this.createTime_formate = createTime_formate;
    }

    public String getPressNumber_formate() {
        return pressNumber_formate;
    }

    public void setPressNumber_formate(String pressNumber_formate) {
        this.pressNumber_formate = pressNumber_formate;
    }

    public String getReadNumber_formate() {
        return readNumber_formate;
    }

    public void setReadNumber_formate(String readNumber_formate) {
        this.readNumber_formate = readNumber_formate;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public boolean isHasPress() {
        return hasPress;
    }

    public String getDynamicDetailShareUrl() {
        return dynamicDetailShareUrl;
    }

    public void setDynamicDetailShareUrl(String dynamicDetailShareUrl) {
        this.dynamicDetailShareUrl = dynamicDetailShareUrl;
    }

    public String getUserDetailShareUrl() {
        return userDetailShareUrl;
    }

    public void setUserDetailShareUrl(String userDetailShareUrl) {
        this.userDetailShareUrl = userDetailShareUrl;
    }

    public LanmeLorListItem() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setAuthorIconUrl(String authorIconUrl) {
        this.authorIconUrl = authorIconUrl;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }

    /**
     * The raw string is stored before parsing, so getDynamicContent returns it even when parsing
     * fails. Invalid JSON throws inside the try, which is caught and printed. Neither parsed field
     * is cleared first, so a later call that takes the other branch leaves the earlier parsed
     * object in place.
     */
    public void setDynamicContent(String dynamicContent) {

        this.dynamicContent = dynamicContent;
        try {
            JSONObject jo = new JSONObject(dynamicContent);

            // The presence of a "type" key alone chooses ArticleItem.parse over the fastjson
            // mapping.
            if (jo.has("type")) {
                articleItem = ArticleItem.parse(dynamicContent);
            } else {
                dynamicContentDao = com.alibaba.fastjson.JSONObject.parseObject(dynamicContent, DynamicContent.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDynamicContent() {
        return dynamicContent;
    }


    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setReadNumber(long readNumber) {
        this.readNumber = readNumber;
    }

    public long getReadNumber() {
        return readNumber;
    }

    public void setPressNumber(long pressNumber) {
        this.pressNumber = pressNumber;
    }

    public long getPressNumber() {
        return pressNumber;
    }

    public void setCommentNumber(long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean getHasAttention() {
        return hasAttention;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicAttribute(String dynamicAttribute) {
        this.dynamicAttribute = dynamicAttribute;
    }

    public String getDynamicAttribute() {
        return dynamicAttribute;
    }

    public void setActionURl(String actionURl) {
        this.actionURl = actionURl;
    }

    public String getActionURl() {
        return actionURl;
    }

    public void setHasPress(boolean hasPress) {
        this.hasPress = hasPress;
    }

    public boolean getHasPress() {
        return hasPress;
    }

    public void setDynamicContentDto(DynamicContentDto dynamicContentDto) {
        this.dynamicContentDto = dynamicContentDto;
    }

    public DynamicContentDto getDynamicContentDto() {
        return dynamicContentDto;
    }

    public void setBussnissId(String bussnissId) {
        this.bussnissId = bussnissId;
    }

    public String getBussnissId() {
        return bussnissId;
    }

    public void setBussnissType(int bussnissType) {
        this.bussnissType = bussnissType;
    }

    public int getBussnissType() {
        return bussnissType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; any field added here
     * must be read at the same position there. componentItem, articleItem, dynamicContentDao,
     * otherUse, isFromLanmeLor2 and spider are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userNickName);
        dest.writeString(this.userImage);
        dest.writeString(this.authorIconUrl);
        dest.writeString(this.dynamicId);
        dest.writeString(this.tenantId);
        dest.writeString(this.communityId);
        dest.writeString(this.dynamicContent);
        dest.writeString(this.plateId);
        dest.writeString(this.plateName);
        dest.writeLong(this.readNumber);
        dest.writeLong(this.pressNumber);
        dest.writeLong(this.commentNumber);
        dest.writeLong(this.createTime);
        // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.hasAttention ? (byte) 1 : (byte) 0);
        dest.writeString(this.reviewResult);
        dest.writeInt(this.dynamicType);
        dest.writeString(this.dynamicAttribute);
        dest.writeString(this.actionURl);
        dest.writeByte(this.hasPress ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.dynamicContentDto, flags);
        dest.writeString(this.bussnissId);
        dest.writeInt(this.bussnissType);
        dest.writeString(this.dynamicDetailShareUrl);
        dest.writeString(this.userDetailShareUrl);
        dest.writeString(this.createTime_formate);
        dest.writeString(this.pressNumber_formate);
        dest.writeString(this.readNumber_formate);
        dest.writeString(this.description);
    }

    /**
     * Restores dynamicContent through setDynamicContent, so articleItem or dynamicContentDao is
     * parsed again after unparcelling.
     */
    protected LanmeLorListItem(Parcel in) {
        this.userId = in.readString();
        this.userNickName = in.readString();
        this.userImage = in.readString();
        this.authorIconUrl = in.readString();
        this.dynamicId = in.readString();
        this.tenantId = in.readString();
        this.communityId = in.readString();
        setDynamicContent(in.readString());
        this.plateId = in.readString();
        this.plateName = in.readString();
        this.readNumber = in.readLong();
        this.pressNumber = in.readLong();
        this.commentNumber = in.readLong();
        this.createTime = in.readLong();
        this.hasAttention = in.readByte() != 0;
        this.reviewResult = in.readString();
        this.dynamicType = in.readInt();
        this.dynamicAttribute = in.readString();
        this.actionURl = in.readString();
        this.hasPress = in.readByte() != 0;
        // Uses the DynamicContentDto class loader so the nested Parcelable can be found when
        // reading.
        this.dynamicContentDto = in.readParcelable(DynamicContentDto.class.getClassLoader());
        this.bussnissId = in.readString();
        this.bussnissType = in.readInt();
        this.dynamicDetailShareUrl = in.readString();
        this.userDetailShareUrl = in.readString();
        this.createTime_formate = in.readString();
        this.pressNumber_formate = in.readString();
        this.readNumber_formate = in.readString();
        this.description = in.readString();
    }

    /**
     * Lazily built and cached by getSpider_user; not parcelled.
     */
    Spider spider;

    public static final Parcelable.Creator<LanmeLorListItem> CREATOR = new Parcelable.Creator<LanmeLorListItem>() {
        @Override
        public LanmeLorListItem createFromParcel(Parcel source) {
            return new LanmeLorListItem(source);
        }

        @Override
        public LanmeLorListItem[] newArray(int size) {
            return new LanmeLorListItem[size];
        }
    };

    /**
     * Trace: dynamicType 5 gives the LanmeLor2PublishStyle code when isFromLanmeLor2 is set and 5
     * otherwise; any other positive dynamicType, such as 2, is returned as is. A dynamicType of 0
     * or below gives the component widget when componentItem exists, else 0.
     */
    @Override
    public int getItemType() {
        if (getDynamicType() > 0) {
            if (getDynamicType() == 5) {
                if (isFromLanmeLor2) {
                    return LanmeLor2PublishStyle.GetLanmeLorItemType(this);
                } else {
                    return 5;
                }
            } else {
                return getDynamicType();
            }
        } else if (isappfacComponent()) {
            return componentItem.getWidget();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isappfacComponent() {
        return componentItem != null;
    }

    @Override
    public int getImage_counts() {
        //组件预留 不用
        return 0;
    }

    /**
     * This setter and the other list-item setters below that have empty bodies ignore their
     * argument, so the matching getters keep reading this object's fields or articleItem.
     */
    @Override
    public void setLogo(String value) {

    }

    /**
     * Depends only on dynamicType, not on whether articleItem was parsed, which is why
     * LanmeLor2PublishStyle also checks articleItem for null.
     */
    @Override
    public boolean isappfacArticleItem() {
        return getDynamicType() == 5;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setPublishDate_format(String value) {

    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setId(long id) {

    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public void setImage_counts(int counts) {

    }

    @Override
    public String getComponentOriginData() {
        if (componentItem != null) {
            return componentItem.orginData;
        } else {
            return null;
        }
    }

    @Override
    public ComponentItem getComponentModel() {
        return componentItem;
    }

    @Override
    public void setProp4(String data) {
    }

    @Override
    public void setCommentCount(long data) {
    }

    @Override
    public String getSpiderId() {
        return userId;
    }

    @Override
    public void setSpiderStatus(int status) {
        // Only status 1 sets hasAttention; a spider already cached by getSpider_user keeps its old
        // isAttention value.
        hasAttention = status == 1;
    }

    @Override
    public int getSpiderStatus() {
        return hasAttention ? 1 : 0;
    }

    /**
     * Switches on getItemType, so the Publish case is reached only when that returns 5. Type 2
     * gives the first image URL and type 3 the first video poster. A missing DTO, an empty list or
     * a null articleItem throws, which is caught, and null is returned, as it is for all other
     * types.
     */
    @Override
    public String getLogo() {
        try {
            switch (getItemType()) {
                case 2: {
                    return (String) getDynamicContentDto().getImageUrlList().get(0);
                }
                case 3: {
                    return ((DynamicVideoDtoList) getDynamicContentDto().getDynamicVideoDtoList().get(0)).getPoster();
                }
                case Publish: {
                    return articleItem.getLogo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTitle() {
        String title = "";

        try {
            // Prefers the article title; with no articleItem it reads dynamicContentDao, and if
            // that is null too the exception is caught and the empty string is returned.
            title = articleItem != null ? articleItem.getTitle() : dynamicContentDao.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    @Override
    public int getType() {
        // Reports the business type, not dynamicType.
        return getBussnissType();
    }

    @Override
    public long getId() {
        long id = 0l;

        try {
            // bussnissId "123" gives 123; null or a non-numeric value such as "abc" throws, which
            // is caught, leaving 0.
            id = Long.valueOf(getBussnissId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    @Override
    public String getPublishDate_format() {
        return createTime_formate;
    }

    @Override
    public String getUrl() {
        String url = null;

        try {
            url = articleItem.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    @Override
    public Spider getSpider_user() {
        // Built only once, from this item's userId, userImage and follow state, with userNickName
        // used for both name and nickname. Later changes to those fields are not copied into the
        // cached Spider.
        if (spider == null) {
            spider = new Spider();
            spider.isAttention = hasAttention ? 1 : 0;
            spider.setUserId(userId);
            spider.setUserName(userNickName);
            spider.setUserNickName(userNickName);
            spider.setUserImage(userImage);
            // Also hands the new Spider to articleItem, so the article reports the same user.
            setSpider_user(spider);
        }

        return spider;
    }

    @Override
    public void setSpider_user(Spider spider) {
        // Forwards to articleItem only and does not replace the cached spider field; with no
        // articleItem the exception is caught and the call does nothing.
        try {
            articleItem.setSpider_user(spider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getHitCount() {
        long data = 0l;

        try {
            // Like the other article-backed getters below, this returns its default (0, null or
            // false) when articleItem is null or its call throws.
            data = articleItem.getHitCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void setHitCount(long data) {
        try {
            articleItem.setHitCount(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLivetype() {
        String data = null;

        try {
            data = articleItem.getLivetype();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void setLivetype(String data) {
        try {
            articleItem.setLivetype(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getProp4() {
        String data = null;

        try {
            data = articleItem.getProp4();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public long getCommentCount() {
        long data = 0l;

        try {
            data = articleItem.getCommentCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public long getSupportCount() {
        long data = 0l;

        try {
            data = articleItem.getSupportCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void setSupportCount(long data) {
        try {
            articleItem.setSupportCount(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShanShiPinVideoStyle() {
        boolean data = false;

        try {
            data = articleItem.isShanShiPinVideoStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void setShanShiPinVideoStyle(boolean data) {
        try {
            articleItem.setShanShiPinVideoStyle(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArticleItem getGetArticleItem() {
        // May be null when the content JSON lacked a "type" key or failed to parse.
        return articleItem;
    }
}
