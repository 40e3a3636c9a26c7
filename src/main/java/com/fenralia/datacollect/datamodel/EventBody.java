/*
 * Holds one event as a plain mutable bean: its type, a payload of any type T, the event time, the
 * position, and envelope strings of the kinds AppInfo and DeviceInfo supply. Every field has a
 * getter and a setter, and nothing is validated or given a default. Fields left unset stay null,
 * and dateTime stays 0.
 */
package com.fenralia.datacollect.datamodel;

/**
 * Body of one collected event: the common envelope (time, position, tenant, app, session, user,
 * device, network) and the event's data.
 */
public class EventBody<T> {
    private EventType eventType;
    /**
     * The payload's shape is chosen by whoever creates the instance, through T; this class never
     * inspects it.
     */
    private T data;
    /**
     * Event time as a long, with no unit enforced here; it is 0 until setDateTime is called.
     */
    private long dateTime;
    /**
     * Longitude and latitude are kept as strings, not numbers, and stay null when no position is
     * set.
     */
    private String longitude;
    private String latitude;
    private String tenantId;
    private String appkey;
    private String sessionId;
    private String platform;
    private String sdkVersion;
    private String userId;
    /**
     * The salt is only carried; nothing in this bean hashes or derives anything from it.
     */
    private String salt;
    private String ip;
    private String network;
    /**
     * A plain string copied in by the caller, separate from any DeviceInfo object and unchecked
     * here.
     */
    private String deviceId;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
