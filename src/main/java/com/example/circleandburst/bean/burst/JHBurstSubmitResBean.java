/*
 * Collects the fields of one tip-off form before it is sent. These are the tenant and column it
 * goes to, its title, the sender's contact details and account identity, and the uploaded media.
 * Every field is a String with a plain getter and setter, so the whole object can be turned into
 * JSON or form fields by property name.
 */
package com.example.circleandburst.bean.burst;


/**
 * Form of a tip-off (api/revelation/add); resourceList is the JSON array of JHBurstSubmitBean.
 */
public class JHBurstSubmitResBean {
    /**
     * A field that is never set stays null. Whether null fields are left out or sent is up to the
     * code that serializes the form.
     */
    private String tenantID;
    private String title;
    private String catalogId;
    private String phone;
    private String address;
    private String realName;
    private String uid;
    private String token;
    private String nickName;
    private String userName;
    private String logo;
    /**
     * Because resourceList is a String, the resources must be serialized to JSON text before they
     * are set. The setter stores whatever text it gets without parsing or checking it.
     */
    private String resourceList;

    public String getTenantID() { return tenantID; }
    public void setTenantID(String tenantID) { this.tenantID = tenantID; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCatalogId() { return catalogId; }
    public void setCatalogId(String catalogId) { this.catalogId = catalogId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getResourceList() { return resourceList; }
    public void setResourceList(String resourceList) { this.resourceList = resourceList; }
}
