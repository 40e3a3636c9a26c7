/*
 * Builds and sends collection events whose data is a string map. Each event method checks init and
 * creates EventParams with a common EventBody: time, location, tenant, app key, session, platform,
 * user, IP, network and a device id. It then sets the event type and data and posts through
 * DataCollectNetInvoker.postAppCollectData with the caller's callback. Most events merge caller
 * data into a default app-info map, the app-init event sends a full device map, and button clicks
 * send an object map holding parsed JSON. onReportEvent resends prepared params as they are, which
 * is how NetCallBack retries work.
 */
package com.fenralia.datacollect.collect;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.datacollect.datamodel.DeviceInfo;
import com.fenralia.datacollect.datamodel.EventBody;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.datamodel.EventType;
import com.fenralia.datacollect.net.DataCollectNetInvoker;
import com.fenralia.datacollect.net.INetCallback;

import java.util.HashMap;
import java.util.Map;

class DataCollectImpl extends DataCollect<Map<String, String>> {
    DataCollectImpl() {
    }

    @Override
    public void onAppInitEvent(INetCallback<EventParams> netCallBack) {
        // The super call does the init check and refreshes mDeviceInfo, so the device map below is
        // built from current values.
        super.onAppInitEvent(netCallBack);
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onAppInitEvent);
        eventBody.setData(generateDeviceInfoMap());
        eventParams.setBody(eventBody);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onAppBeatEvent(Map<String, String> appBeatData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onAppBeatEvent);
        HashMap<String, String> map = generateDefaultAppInfoMap();
        // A null or empty map sends only the defaults; caller keys with the same name overwrite
        // them, e.g. a caller "device" replaces the model.
        if (appBeatData != null && appBeatData.size() != 0) {
            map.putAll(appBeatData);
        }
        eventBody.setData(map);
        eventParams.setBody(eventBody);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    /**
     * The body is attached before its type is set; this works because the same object is filled in
     * afterwards. buttonClickData must not be null, since vData is read outside the size check.
     */
    @Override
    public void onButtonClick(Map<String, String> buttonClickData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onButtonClick);
        HashMap<String, Object> hashMap = generateDefaultAppInfoObjectMap();
        if (buttonClickData != null && buttonClickData.size() != 0) {
            // Only pageName is copied from buttonClickData; vData is handled separately below, and
            // no other key is sent.
            hashMap.put("pageName", buttonClickData.get("pageName"));
        }
        String vData = buttonClickData.get("vData");
        // DataCollectManager.onButtonClick passes vData as a JSON string; parsing it back into a
        // HashMap puts a nested map into the data instead of a string.
        hashMap.put("vData", new Gson().fromJson(vData, HashMap.class));
        eventBody.setData(hashMap);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onPageBeatEvent(Map<String, String> pageBeatData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onPageBeatEvent);

        // The same merge of defaults and caller keys as the app beat, but with the page beat event
        // type.
        HashMap<String, String> map = generateDefaultAppInfoMap();
        if (pageBeatData != null && pageBeatData.size() != 0) {
            map.putAll(pageBeatData);
        }
        eventBody.setData(map);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onPageStartEvent(Map<String, String> pageStartData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onPageStartEvent);
        HashMap<String, String> map = generateDefaultAppInfoMap();
        if (pageStartData != null && pageStartData.size() != 0) {
            map.putAll(pageStartData);
        }
        eventBody.setData(map);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onPageCloseEvent(Map<String, String> pageCloseData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onPageCloseEvent);
        HashMap<String, String> map = generateDefaultAppInfoMap();
        if (pageCloseData != null && pageCloseData.size() != 0) {
            map.putAll(pageCloseData);
        }
        eventBody.setData(map);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onReportEvent(EventParams eventParams, INetCallback<EventParams> netCallBack) {
        // Unlike the other event methods, this has no checkInit call and builds no new body, so
        // the original time stamp and data are sent again.
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onRegistEvent(Map<String, String> registData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onRegistEvent);
        HashMap<String, String> map = generateDefaultAppInfoMap();
        if (registData != null && registData.size() != 0) {
            map.putAll(registData);
        }
        eventBody.setData(map);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    @Override
    public void onCustomEvent(Map<String, String> customData, INetCallback<EventParams> netCallBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventParams.setBody(eventBody);
        eventBody.setEventType(EventType.onCustomEvent);
        HashMap<String, String> map = generateDefaultAppInfoMap();
        if (customData != null && customData.size() != 0) {
            map.putAll(customData);
        }
        eventBody.setData(map);
        DataCollectNetInvoker.postAppCollectData(eventParams, netCallBack);
    }

    /**
     * Takes the platform from mAppInfo, which checkInit guarantees is set.
     */
    private <T> EventBody<T> generateCommonEventBody() {
        return generateCommonEventBody(mAppInfo.getPlatform());
    }

    private <T> EventBody<T> generateCommonEventBody(String  platform) {
        EventBody<T> eventBody = new EventBody<>();
        eventBody.setDateTime(System.currentTimeMillis());
        // Location comes from the global DataCollectConfig; a missing value becomes "" instead of
        // null.
        eventBody.setLongitude(TextUtils.isEmpty(DataCollectConfig.getConfig().getLongitude()) ? "" : DataCollectConfig.getConfig().getLongitude());
        eventBody.setLatitude(TextUtils.isEmpty(DataCollectConfig.getConfig().getLatitude()) ? "" : DataCollectConfig.getConfig().getLatitude());
        eventBody.setTenantId(mAppInfo.getTenantId());
        eventBody.setAppkey(mAppInfo.getAppKey());
        eventBody.setSessionId(mAppInfo.getSessionId());
        eventBody.setPlatform(platform);
        eventBody.setSdkVersion(mAppInfo.getSdkVersion());
        eventBody.setUserId(mAppInfo.getUserId());
        eventBody.setSalt(mAppInfo.getSalt());
        // IP and network type are read for each event, so they follow the current connection.
        eventBody.setIp(DeviceInfo.getIpAddress(mApplication));
        eventBody.setNetwork(DeviceInfo.getNetworkType(mApplication));
        // The device id joins the two values with no separator, e.g. IMEI "123" and MAC "aa:bb"
        // give "123aa:bb".
        eventBody.setDeviceId(mDeviceInfo.getImei() + mDeviceInfo.getWifiMAC());
        return eventBody;
    }

    /**
     * Sent only with the app-init event; the tablet and newInstall values are turned into strings
     * with + "".
     */
    private HashMap<String, String> generateDeviceInfoMap() {
        HashMap<String, String> deviceParams = new HashMap<>();
        deviceParams.put("product", mDeviceInfo.getProduct());
        deviceParams.put("device", mDeviceInfo.getDevice());
        deviceParams.put("wifiMAC", mDeviceInfo.getWifiMAC());
        deviceParams.put("tablet", mDeviceInfo.getTablet() + "");
        deviceParams.put("osVersion", mDeviceInfo.getOsVersion());
        deviceParams.put("language", mDeviceInfo.getLanguage());
        deviceParams.put("phoneType", mDeviceInfo.getPhoneType());
        deviceParams.put("imei", mDeviceInfo.getImei());
        deviceParams.put("imsi", mDeviceInfo.getImsi());
        deviceParams.put("mccmnc", mDeviceInfo.getMccmnc());
        deviceParams.put("newInstall", mAppInfo.getNewInstall() + "");
        deviceParams.put("versionCode", mAppInfo.getVersionCode());
        deviceParams.put("versionName", mAppInfo.getVersionName());
        deviceParams.put("appName", mAppInfo.getAppName());
        deviceParams.put("sessionId", mAppInfo.getSessionId());
        return deviceParams;
    }
    private HashMap<String, String> generateDefaultAppInfoMap(){
        HashMap<String, String> map = new HashMap<>();
        map.put("versionCode", mAppInfo.getVersionCode());
        map.put("versionName", mAppInfo.getVersionName());
        map.put("appName", mAppInfo.getAppName());
        map.put("product", mDeviceInfo.getProduct());
        // Under "device" this map puts the model, whereas generateDeviceInfoMap puts getDevice()
        // under the same key.
        map.put("device", mDeviceInfo.getModel());
        return map;
    }
    /**
     * Has the same keys as generateDefaultAppInfoMap but allows Object values, so onButtonClick
     * can store a parsed map under vData.
     */
    private HashMap<String, Object> generateDefaultAppInfoObjectMap(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("versionCode", mAppInfo.getVersionCode());
        map.put("versionName", mAppInfo.getVersionName());
        map.put("appName", mAppInfo.getAppName());
        map.put("product", mDeviceInfo.getProduct());
        map.put("device", mDeviceInfo.getModel());
        return map;
    }

}
