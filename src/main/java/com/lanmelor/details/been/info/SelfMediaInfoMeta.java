/*
 * Plain bean for a self-media account's profile, reached through data.meta of SelfMediaInfoMode.
 * Each property pairs a private field with a getter and setter named after it, and the
 * certification details sit in the nested Attribute object. None of the fields is checked or
 * derived here: every value is stored as received and returned unchanged.
 */
package com.lanmelor.details.been.info;

/**
 * Profile of a self-media account.
 */
public class SelfMediaInfoMeta {
    /**
     * userId, userName and userNickName are separate strings. Nothing here links one to another or
     * requires any of them, so each may be null.
     */
    private String userId;
    private String userName;
    private String userNickName;
    private String userImage;
    private String description;
    private String personHomePageUrl;
    /**
     * Both counts are primitive ints, so a missing value reads as 0 and any value must fit in an
     * int.
     */
    private int dynamicNumber;
    private int fansNumber;
    /**
     * This is a primitive boolean, so an absent value reads as false. Its getter isHasAttention is
     * the bean form of a boolean property named hasAttention, so bean-based mapping reads and
     * writes it under that name.
     */
    private boolean hasAttention;
    /**
     * attribute stays null when the profile has no certification object, so callers must check it
     * before reading the nested fields.
     */
    private Attribute attribute;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPersonHomePageUrl() { return personHomePageUrl; }
    public void setPersonHomePageUrl(String personHomePageUrl) { this.personHomePageUrl = personHomePageUrl; }
    public int getDynamicNumber() { return dynamicNumber; }
    public void setDynamicNumber(int dynamicNumber) { this.dynamicNumber = dynamicNumber; }
    public int getFansNumber() { return fansNumber; }
    public void setFansNumber(int fansNumber) { this.fansNumber = fansNumber; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
    public Attribute getAttribute() { return attribute; }
    public void setAttribute(Attribute attribute) { this.attribute = attribute; }

    /**
     * Certification data of the account.
     */
    public static class Attribute {
        /**
         * Attribute is a static nested class, so it can be built without a SelfMediaInfoMeta
         * instance, as bean mapping needs. All of its fields are Strings, ids included, and are
         * kept exactly as set.
         */
        private String messageUserId;
        private String authorTypeId;
        private String authorTagId;
        private String depiction;
        private String companyName;
        private String companyAddress;
        private String creditCode;
        private String realName;
        private String idCard;
        private String realPhone;
        private String authorEmail;

        public String getMessageUserId() { return messageUserId; }
        public void setMessageUserId(String messageUserId) { this.messageUserId = messageUserId; }
        public String getAuthorTypeId() { return authorTypeId; }
        public void setAuthorTypeId(String authorTypeId) { this.authorTypeId = authorTypeId; }
        public String getAuthorTagId() { return authorTagId; }
        public void setAuthorTagId(String authorTagId) { this.authorTagId = authorTagId; }
        public String getDepiction() { return depiction; }
        public void setDepiction(String depiction) { this.depiction = depiction; }
        public String getCompanyName() { return companyName; }
        public void setCompanyName(String companyName) { this.companyName = companyName; }
        public String getCompanyAddress() { return companyAddress; }
        public void setCompanyAddress(String companyAddress) { this.companyAddress = companyAddress; }
        public String getCreditCode() { return creditCode; }
        public void setCreditCode(String creditCode) { this.creditCode = creditCode; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getIdCard() { return idCard; }
        public void setIdCard(String idCard) { this.idCard = idCard; }
        public String getRealPhone() { return realPhone; }
        public void setRealPhone(String realPhone) { this.realPhone = realPhone; }
        public String getAuthorEmail() { return authorEmail; }
        public void setAuthorEmail(String authorEmail) { this.authorEmail = authorEmail; }
    }
}
