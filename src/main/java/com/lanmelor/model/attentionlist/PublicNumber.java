/*
 * Stores a followed account as a row of the public_number table through xUtils column annotations.
 * The same object also serves as subscription data and as list item info. The subscription methods
 * map onto existing fields: the spider id is userId, the spider status is attention as 1 or 0, and
 * the data object is the instance itself. Equality and hashing look only at attention, lastTime
 * and userId. The list item type is held in _mType, which has no column and starts at 2 unless a
 * constructor or setType changes it.
 */
package com.lanmelor.model.attentionlist;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;
import com.lanmelor.interfaces.ISubscribeData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "public_number")
public class PublicNumber implements ISubscribeData<PublicNumber>, ILanmeLor2ListItemInfo {
    /**
     * Primary key of the row, marked by isId = true; it plays no part in equals or hashCode.
     */
    @Column(name = "ID", isId = true)
    int id;
    @Column(name = "authorIconUrl")
    String authorIconUrl;
    @Column(name = "userId")
    String userId;
    @Column(name = "userImage")
    String userImage;
    @Column(name = "userNickName")
    String userNickName;
    /**
     * One of the three fields compared by equals and mixed into hashCode, so changing it on an
     * object already in a HashSet or HashMap makes that entry unreachable.
     */
    @Column(name = "lastTime")
    long lastTime;
    @Column(name = "newDynamicContent")
    String newDynamicContent;
    @Column(name = "newDynamicId")
    String newDynamicId;
    @Column(name = "newDynamicTime")
    long newDynamicTime;
    @Column(name = "fansNumber")
    int fansNumber;
    /**
     * Follow state; read and written as spider status 1 or 0, and also part of equality.
     */
    @Column(name = "attention")
    boolean attention;
    @Column(name = "userDetailShareUrl")
    String userDetailShareUrl;
    @Column(name = "description")
    String description;
    @Column(name = "userName")
    String userName;
    @Column(name = "newDynamicTime_format")
    String newDynamicTime_format;
    /**
     * Kept as an int column, unlike newDynamicTime_format, which is a String.
     */
    @Column(name = "fansNumber_format")
    int fansNumber_format;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getNewDynamicContent() {
        return newDynamicContent;
    }

    public void setNewDynamicContent(String newDynamicContent) {
        this.newDynamicContent = newDynamicContent;
    }

    public String getNewDynamicId() {
        return newDynamicId;
    }

    public void setNewDynamicId(String newDynamicId) {
        this.newDynamicId = newDynamicId;
    }

    public long getNewDynamicTime() {
        return newDynamicTime;
    }

    public void setNewDynamicTime(long newDynamicTime) {
        this.newDynamicTime = newDynamicTime;
    }

    public String getNewDynamicTime_format() {
        return newDynamicTime_format;
    }

    public void setNewDynamicTime_format(String newDynamicTime_format) {
        this.newDynamicTime_format = newDynamicTime_format;
    }

    public int getFansNumber_format() {
        return fansNumber_format;
    }

    public void setFansNumber_format(int fansNumber_format) {
        this.fansNumber_format = fansNumber_format;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public void setAuthorIconUrl(String authorIconUrl) {
        this.authorIconUrl = authorIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getUserDetailShareUrl() {
        return userDetailShareUrl;
    }

    public void setUserDetailShareUrl(String userDetailShareUrl) {
        this.userDetailShareUrl = userDetailShareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    private int _mType = 2;
    public PublicNumber(){

    }

    public PublicNumber(int type){
        _mType = type;
    }

    @Override
    public int getType() {
        return _mType;
    }

    @Override
    public void setType(int type){
        _mType = type;
    }

    /**
     * Two records match when their follow state, lastTime and userId all match, whatever the other
     * columns hold; a null userId matches only another null userId, and any object that is not a
     * PublicNumber never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PublicNumber) {

            PublicNumber pn = (PublicNumber) obj;

            if (this.attention == pn.attention
                && this.lastTime == pn.lastTime
                && (this.userId == null ? pn.userId == null : this.userId.equals(pn.userId))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields in the same order as equals, so equal objects get equal
        // hashes. The long is folded by XOR of its two halves: lastTime = (1L << 32) | 5 gives 1 ^
        // 5 = 4 before the userId step.
        int result = attention ? 1 : 0;
        result = 31 * result + (int) (lastTime ^ (lastTime >>> 32));
        result = 31 * result + (userId == null ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public String getSpiderId() {
        return userId;
    }

    /**
     * Only a status of exactly 1 sets attention; 0, 2 or any other value clears it.
     */
    @Override
    public void setSpiderStatus(int status) {
        attention = status == 1;
    }

    @Override
    public int getSpiderStatus() {
        return attention ? 1 : 0;
    }

    /**
     * Returns this same instance, so changes made through the result change this record.
     */
    @Override
    public PublicNumber getDate() {
        return this;
    }
}
