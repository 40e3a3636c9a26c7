/*
 * Builds the JSON sections of a report from stored records and device readings, one public static
 * method per section. Most list methods read rows from the database singleton. Methods that take a
 * session start string ssd replace a null one with DefaultValues.DEFAULT_VALUE before querying,
 * except getActivityInfos. getBaseInfo runs the device collector before it reads the shared
 * DeviceInfo2 instance, and it and getUserInfo both call UserIdManager.init before reading from
 * it. Error handling differs by method: some return an empty or partial result on failure,
 * getUserInfo declares JSONException, and the rest let exceptions reach the caller.
 */
package com.lorvatec.monitor.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorvatec.monitor.Constants;
import com.lorvatec.monitor.DebugConfig;
import com.lorvatec.monitor.cache.UserCache;
import com.lorvatec.monitor.identity.IdManager;
import com.lorvatec.monitor.identity.UserIdManager;
import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.imp.AccountInfo;
import com.lorvatec.monitor.imp.ActivityInfo;
import com.lorvatec.monitor.imp.AppOpenInfo;
import com.lorvatec.monitor.imp.AppPullRecord;
import com.lorvatec.monitor.imp.CustomEventInfo;
import com.lorvatec.monitor.imp.DeviceCollector;
import com.lorvatec.monitor.imp.DeviceInfo2;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.imp.NetworkAppInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PropertyInfo;
import com.lorvatec.monitor.imp.WakeInfo;
import com.lorvatec.monitor.manager.AppManager;
import com.lorvatec.monitor.manager.DefaultValues;
import com.lorvatec.monitor.manager.HardwareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据组装类
 *
 */
public final class ReportBuilder {
    /**
     * 构建JSONArray对象
     *
     * @return JsonArray
     */
    private static JSONArray newJsonArray() {
        return new JSONArray();
    }

    /**
     * 获取Page的标识信息、用户标识信息、版本编号以及页面采集的会话开始时间组装为json格式
     *
     * @param context 上下文
     * @param ssd     会话开始时间
     * @return json格式的页面信息
     */
    public static JSONArray getPageInfos(Context context, String ssd) {
        // A null session start is replaced by the default value so the database query still gets a
        // key; getCustomEventInfos and getWakeInfo do the same.
        if (ssd == null) {
            ssd = DefaultValues.DEFAULT_VALUE;
        }
        List<PageInfo> infoList = LorvatecDatabase.getInstance(context).getPageRecords(ssd);
        JSONArray array = new JSONArray();
        try {
            // The first pass links each record to its neighbours in list order, so the order the
            // database returns is taken as the visit order. A neighbour whose pageType is "1" is
            // named by its pageId, and any other neighbour by its className. Example: record A
            // (type "0", class "MainActivity") followed by record B (type "1", id "p2") gives
            // A.nextPageName = "p2" and B.prevPageName = "MainActivity". The first record gets no
            // previous name and the last gets no next name.
            for (int i = 0; i < infoList.size(); i++) {
                // Skips the last element so that i + 1 stays inside the list.
                if (i != infoList.size() - 1) {
                    if (!infoList.get(i + 1).pageType.equals("1")) {
                        infoList.get(i).nextPageName = infoList.get(i + 1).className;
                    } else {
                        infoList.get(i).nextPageName = infoList.get(i + 1).pageId;
                    }
                }
                // Skips the first element so that i - 1 stays inside the list.
                if (i != 0) {
                    if (!infoList.get(i - 1).pageType.equals("1")) {
                        infoList.get(i).prevPageName = infoList.get(i - 1).className;
                    } else {
                        infoList.get(i).prevPageName = infoList.get(i - 1).pageId;
                    }
                }
            }

            // Serialisation runs only after every link is set, because each record's next and
            // previous fields come from its neighbours, which the first pass may still be
            // changing.
            for (PageInfo pageInfo : infoList) {
                array.put(PageInfo.toJson(pageInfo));
            }
            String tag = Constants.TAG;
            new StringBuilder("页面打开关闭信息---：").append(array);
        } catch (Throwable e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * 获取DeviceCollector.java类中的基础信息以，EGID，HUID组成json格式
     *
     * @param context context
     * @return json格式的基础信息
     */
    public static JSONObject getBaseInfo(Context context) {
        JSONObject mJSONObject = new JSONObject();
        // Everything below runs inside one try whose catch block is empty. Any exception therefore
        // ends the build silently, and the caller gets the keys added before the failure instead
        // of an error.
        try {
            // Collection has to run before the singleton is read, because every device field
            // copied below comes from the DeviceInfo2 instance that collect fills.
            new DeviceCollector(context).collect();
            DeviceInfo2 mInfo2 = DeviceInfo2.getInstance();

            // Each key is written only when its value is non-empty, so a missing reading leaves
            // the key out instead of sending an empty string.
            if (!TextUtils.isEmpty(mInfo2.sn)) {
                mJSONObject.put("SN", mInfo2.sn);
            }

            if (!TextUtils.isEmpty(mInfo2.di)) {
                mJSONObject.put("DI", mInfo2.di);
            }

            if (!TextUtils.isEmpty(mInfo2.mac)) {
                mJSONObject.put("MAC", mInfo2.mac);
            }

            // IMSI is also dropped when it holds the literal text "null", which is what
            // String.valueOf yields for a null reference.
            if (!TextUtils.isEmpty(mInfo2.imsi) && !mInfo2.imsi.equals("null")) {
                mJSONObject.put("IMSI", mInfo2.imsi);
            }

            // AID--账户id
            if (!TextUtils.isEmpty(mInfo2.aid)) {
                mJSONObject.put("AID", mInfo2.aid);
            }

            if (!TextUtils.isEmpty(mInfo2.snr)) {
                mJSONObject.put("SNR", mInfo2.snr);
            }

            if (!TextUtils.isEmpty(mInfo2.getDb())) {
                mJSONObject.put("DB", mInfo2.getDb());
            }

            if (!TextUtils.isEmpty(mInfo2.dm)) {
                mJSONObject.put("DM", mInfo2.dm);
            }

            if (!TextUtils.isEmpty(mInfo2.sv)) {
                mJSONObject.put("SV", mInfo2.sv);
            }

            if (!TextUtils.isEmpty(mInfo2.ij)) {
                mJSONObject.put("IJ", mInfo2.ij);
            }

            if (!TextUtils.isEmpty(mInfo2.apn)) {
                mJSONObject.put("APN", mInfo2.apn);
            }
            if (!TextUtils.isEmpty(mInfo2.an)) {
                mJSONObject.put("AN", mInfo2.an);
            }
            if (!TextUtils.isEmpty(mInfo2.ac)) {
                mJSONObject.put("AC", mInfo2.ac);
            }
            if (!TextUtils.isEmpty(mInfo2.ak)) {
                mJSONObject.put("AK", mInfo2.ak);
            }
            if (!TextUtils.isEmpty(mInfo2.aui)) {
                mJSONObject.put("AUI", mInfo2.aui);
            }

            // SDKV--SDK版本号
            if (!TextUtils.isEmpty("3.7.9|20171212")) {
                mJSONObject.put("SDKV", "3.7.9|20171212");
            }

            if (!TextUtils.isEmpty(mInfo2.av)) {
                mJSONObject.put("AV", mInfo2.av);
            }

            if (!TextUtils.isEmpty(mInfo2.apil)) {
                mJSONObject.put("APIL", mInfo2.apil);
            }

            if (!TextUtils.isEmpty(mInfo2.mo)) {
                mJSONObject.put("MO", mInfo2.mo);
            }
            if (!TextUtils.isEmpty(mInfo2.pn)) {
                mJSONObject.put("PN", mInfo2.pn);
            }

            if (!TextUtils.isEmpty("Android")) {
                mJSONObject.put("SN", "Android");
            }

            // debug为0
            mJSONObject.put("DBG", "0");

            mJSONObject.put("HJK", "0");

            // 服务是否运行
            mJSONObject.put("SIR", "0");

            // TMPID+EGID
            List<String> eMon_IDs = IdManager.getInstance(context).getIds();
            // The id list is used only when it holds exactly two entries. Index 0 goes to TMPID
            // and index 1 to EGID, each only if non-empty; a list of any other size adds neither
            // key.
            if (eMon_IDs.size() == 2) {
                if (!TextUtils.isEmpty(eMon_IDs.get(0))) {
                    mJSONObject.put("TMPID", eMon_IDs.get(0));
                }
                if (!TextUtils.isEmpty(eMon_IDs.get(1))) {
                    mJSONObject.put("EGID", eMon_IDs.get(1));
                }
            }

            // 设备信息
            // IMS-------IP地址
            if (!TextUtils.isEmpty(mInfo2.ims)) {
                mJSONObject.put("IMS", mInfo2.ims);
            }
            // BMAC------Bluetooth_MAC
            if (!TextUtils.isEmpty(mInfo2.bmac)) {
                mJSONObject.put("BMAC", mInfo2.bmac);
            }
            // RES----------设备分辨率
            if (!TextUtils.isEmpty(mInfo2.res)) {
                mJSONObject.put("RES", mInfo2.res);
            }
            // SFS
            if (!TextUtils.isEmpty(mInfo2.sfs)) {
                mJSONObject.put("SFS", mInfo2.sfs);
            }

            // TZ--时区
            if (!TextUtils.isEmpty(mInfo2.tz)) {
                mJSONObject.put("TZ", mInfo2.tz);
            }

            // SA--设备宽度
            if (!TextUtils.isEmpty(mInfo2.sa)) {
                mJSONObject.put("SA", mInfo2.sa);
            }

            // SL--设备长度
            if (!TextUtils.isEmpty(mInfo2.sl)) {
                mJSONObject.put("SL", mInfo2.sl);
            }

            // SH--设备高度
            if (!TextUtils.isEmpty(mInfo2.sh)) {
                mJSONObject.put("SH", mInfo2.sh);
            }

            // MPN--移动网络运营商。
            if (!TextUtils.isEmpty(mInfo2.mpn)) {
                mJSONObject.put("MPN", mInfo2.mpn);
            }

            // NOC--移动网络运营商名称。
            if (!TextUtils.isEmpty(mInfo2.noc)) {
                mJSONObject.put("NOC", mInfo2.noc);
            }

            // NON--手机网络制式。
            if (!TextUtils.isEmpty(mInfo2.non)) {
                mJSONObject.put("NON", mInfo2.non);
            }

            // The collected service flag is read once and used twice: for the top-level SIR value
            // and to decide whether SIRDES goes into ETDM.
            int sir = mInfo2.sir;

            // SIR--服务是否运行
            mJSONObject.put("SIR", String.valueOf(sir));

            //HUID---统计sdk生成的用户唯一标识id
            UserIdManager.init(context);
            String huid = UserIdManager.getHuid();
            if (!TextUtils.isEmpty(huid)) {
                mJSONObject.put("HUID", huid);
            }

            //ETDM
            JSONObject otherJson = new JSONObject();

            //SIRDES--服务运行内容
            if (sir == 1) {
                otherJson.put("SIRDES", mInfo2.sirdes);
            }
            //BS--电池充电状态
            String batteryStatus = HardwareInfo.getBatteryStatus();
            // Each battery reading is checked for both null and empty text, the same test
            // TextUtils.isEmpty makes, so a missing reading leaves its key out.
            if (batteryStatus != null && !batteryStatus.equals("")) {
                otherJson.put("BS", batteryStatus);
            }
            //BH--电池健康状态
            String batteryHealth = HardwareInfo.getBatteryHealth();
            if (batteryHealth != null && !batteryHealth.equals("")) {
                otherJson.put("BH", batteryHealth);
            }
            //BL--当前电池电量
            String batteryLevel = HardwareInfo.getBatteryLevel();
            if (batteryLevel != null && !batteryLevel.equals("")) {
                otherJson.put("BL", batteryLevel);
            }
            //BSL--电池最大电量
            String batteryScale = HardwareInfo.getBatteryScale();
            if (batteryScale != null && !batteryScale.equals("")) {
                otherJson.put("BSL", batteryScale);
            }
            //BP--电池采用何种方法进行充电
            String batteryPlugged = HardwareInfo.getBatteryPlugged();
            if (batteryPlugged != null && !batteryPlugged.equals("")) {
                otherJson.put("BP", batteryPlugged);
            }
            //BT--电池温度
            String batteryTemperature = HardwareInfo.getBatteryTemperature();
            if (batteryTemperature != null && !batteryTemperature.equals("")) {
                otherJson.put("BT", batteryTemperature);
            }
            //CM--设备CPU
            otherJson.put("CM", Build.CPU_ABI + ":" + Build.CPU_ABI2);

            //DMN--设备厂商
            otherJson.put("DMN", Build.MANUFACTURER);

            //AM--MAC 地址
            if (!TextUtils.isEmpty(mInfo2.am)) {
                otherJson.put("AM", mInfo2.am);
            }
            //AS--分辨率
            if (!TextUtils.isEmpty(mInfo2.as)) {
                otherJson.put("AS", mInfo2.as);
            }
            //BI--设备 ID
            if (!TextUtils.isEmpty(mInfo2.bi)) {
                otherJson.put("BI", mInfo2.bi);
            }
            //BD--主板
            if (!TextUtils.isEmpty(mInfo2.bd)) {
                otherJson.put("BD", mInfo2.bd);
            }
            //BPT--设备产品名称
            if (!TextUtils.isEmpty(mInfo2.bpt)) {
                otherJson.put("BPT", mInfo2.bpt);
            }
            //BDE--设备硬件 特征码
            if (!TextUtils.isEmpty(mInfo2.bde)) {
                otherJson.put("BDE", mInfo2.bde);
            }
            //BB--无线电固件版本(基带)
            if (!TextUtils.isEmpty(mInfo2.bb)) {
                otherJson.put("BB", mInfo2.bb);
            }
            //BBL--BOOT.img 引导程序版本
            if (!TextUtils.isEmpty(mInfo2.bbl)) {
                otherJson.put("BBL", mInfo2.bbl);
            }
            //BHW--设备硬件制造商
            if (!TextUtils.isEmpty(mInfo2.bhw)) {
                otherJson.put("BHW", mInfo2.bhw);
            }
            //BSA--型号
            if (!TextUtils.isEmpty(mInfo2.bsa)) {
                otherJson.put("BSA", mInfo2.bsa);
            }
            //BSAS--公开发售型号
            if (!TextUtils.isEmpty(mInfo2.bsas)) {
                otherJson.put("BSAS", mInfo2.bsas);
            }
            //BSASS--ODM型号
            if (!TextUtils.isEmpty(mInfo2.bsass)) {
                otherJson.put("BSASS", mInfo2.bsass);
            }
            //BTE
            if (!TextUtils.isEmpty(mInfo2.bte)) {
                otherJson.put("BTE", mInfo2.bte);
            }
            //BTS
            if (!TextUtils.isEmpty(mInfo2.bts)) {
                otherJson.put("BTS", mInfo2.bts);
            }
            //BFP--设备标识，用于辨别设备上的软硬件
            if (!TextUtils.isEmpty(mInfo2.bfp)) {
                otherJson.put("BFP", mInfo2.bfp);
            }
            //BRV--设备规范名
            if (!TextUtils.isEmpty(mInfo2.brv)) {
                otherJson.put("BRV", mInfo2.brv);
            }
            //BIR--构建 ID
            if (!TextUtils.isEmpty(mInfo2.bir)) {
                otherJson.put("BIR", mInfo2.bir);
            }
            //BBO--构建此 OS 的用户名
            if (!TextUtils.isEmpty(mInfo2.bbo)) {
                otherJson.put("BBO", mInfo2.bbo);
            }
            //BSP--系统补丁的安全补丁
            if (!TextUtils.isEmpty(mInfo2.bsp)) {
                otherJson.put("BSP", mInfo2.bsp);
            }
            //BSI--运营商名称与构建 ID 组合的字符串
            if (!TextUtils.isEmpty(mInfo2.bsi)) {
                otherJson.put("BSI", mInfo2.bsi);
            }
            //BPSI--构建此 OS 的主机
            if (!TextUtils.isEmpty(mInfo2.bpsi)) {
                otherJson.put("BPSI", mInfo2.bpsi);
            }

            //BC--构建时间
            if (!TextUtils.isEmpty(mInfo2.bc)) {
                otherJson.put("BC", mInfo2.bc);
            }

            // The nested object is attached last, holding whichever ETDM fields were non-empty.
            mJSONObject.put("ETDM", otherJson);

            String tag = Constants.TAG;
            new StringBuilder("基础信息---：").append(mJSONObject);
        } catch (Exception e) {
        }

        return mJSONObject;
    }

    /**
     * 获取自定义事件信息
     *
     * @param context 上下文
     * @param ssd     会话开始时间
     * @return 自定义事件的json格式
     */
    public static JSONArray getCustomEventInfos(Context context, String ssd) {
        if (ssd == null) {
            ssd = DefaultValues.DEFAULT_VALUE;
        }

        // There is no try block here, so a database or serialisation failure reaches the caller.
        // An empty record list gives an empty array.
        List<CustomEventInfo> infoList = LorvatecDatabase.getInstance(context).getEventRecords(ssd);
        JSONArray array = new JSONArray();
        for (CustomEventInfo cdInfo : infoList) {
            array.put(CustomEventInfo.toJson(cdInfo));
        }
        String tag = Constants.TAG;
        new StringBuilder("自定义事件信息---：").append(array);
        return array;
    }

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @return 用户信息的json格式
     * @throws JSONException 组装json失败
     */
    public static JSONObject getUserInfo(Context context) throws JSONException {
        // JSON failures in this method are not caught; the method declares JSONException so the
        // caller has to handle them.
        JSONObject mJSONObject = new JSONObject();
        EGUser eg_user = null;
        // The in-memory cache is checked first and the database only on a cache miss. When context
        // is null, both lookups are skipped and no user is found.
        if (context != null) {
            eg_user = UserCache.getUser();
            if (eg_user == null) {
                eg_user = LorvatecDatabase.getInstance(context).getUser();
                if (eg_user != null) {
                    String tag = Constants.TAG;
                } else {
                    String tag = Constants.TAG;
                }

            } else {
                String tag = Constants.TAG;
            }

        }
        // When no user is found, the result stays the empty object created above, and PPD and ETDM
        // can still be added to it.
        if (eg_user != null) {
            mJSONObject = EGUser.toJson(eg_user);
        }

        List<PropertyInfo> infoList = LorvatecDatabase.getInstance(context).getPushIds();
        Map<String, String> infoMap = new HashMap<>();
        // Push ids are keyed by provider, so when two records share a provider, the later one in
        // list order wins.
        for (PropertyInfo info : infoList) {
            infoMap.put(info.provider, info.pushId);
        }
        // PPD is added only when at least one push id exists; otherwise the key is absent.
        if (infoMap.size() > 0) {
            JSONObject subObj = new JSONObject(infoMap);
            mJSONObject.put("PPD", subObj);
        }
        //ETDM--用户类型
        UserIdManager.init(context);
        String userType = UserIdManager.getUserType();
        JSONObject otherJson = new JSONObject();
        // Only user types "0" and "1" produce an ETDM object, holding NOU with the same value. Any
        // other value, including null or empty, leaves ETDM out.
        if (!TextUtils.isEmpty(userType) && userType.equals("0")) {
            otherJson.put("NOU", "0");
            mJSONObject.put("ETDM", otherJson);
        } else if (!TextUtils.isEmpty(userType) && userType.equals("1")) {
            otherJson.put("NOU", "1");
            mJSONObject.put("ETDM", otherJson);
        }

        String tag = Constants.TAG;
        new StringBuilder("用户信息---：").append(mJSONObject);

        return mJSONObject;
    }

    /**
     * 获取用户开启ugd状态信息
     *
     * @param context 上下文
     * @return ugd状态的json格式
     */
    public static JSONObject getUgdInfo(Context context) {
        JSONObject mJSONObject = new JSONObject();
        try {
            // When the feature is off, the result is an empty object. When it is on, the result
            // holds UGD "1", UHT as the current epoch time in milliseconds (stored as a long) and
            // SSD from DefaultValues.getSsd().
            if (AppManager.isUgdEnabled(context)) {
                mJSONObject.put("UGD", "1");
                mJSONObject.put("UHT", System.currentTimeMillis());
                mJSONObject.put("SSD", DefaultValues.getSsd());
            }
        } catch (JSONException e) {
            // The stack trace is printed only when the debug flag is set. The object keeps
            // whatever was put before the failure.
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }

        }
        return mJSONObject;
    }

    /**
     * 获取WakeInfo存储的用户标识、唤醒时间、唤醒来源和sessionStart组装为json格式
     *
     * @param context 上下文
     * @param ssd     会话开始时间
     * @return json格式的应用唤醒信息
     */
    public static JSONObject getWakeInfo(Context context, String ssd) {
        if (ssd == null) {
            ssd = DefaultValues.DEFAULT_VALUE;
        }

        HashMap<String, String> infoMap = new HashMap<String, String>();
        WakeInfo mWakeInfo = LorvatecDatabase.getInstance(context).getWakeRecord(ssd);
        String huid = mWakeInfo.huid;
        String wakeTime = mWakeInfo.wt;

        // Both the user id and the wake time must be non-empty; otherwise an empty object is
        // returned and WF and SSD are never looked at.
        if (!TextUtils.isEmpty(huid) && !TextUtils.isEmpty(wakeTime)) {
            infoMap.put("HUID", huid);
            infoMap.put("WT", wakeTime);
            if (!TextUtils.isEmpty(mWakeInfo.wf)) {
                infoMap.put("WF", mWakeInfo.wf);
            }

            // SSD comes from the session id stored on the wake record and falls back to
            // DefaultValues.getSsd() when that id is empty. The ssd argument only selects the
            // record and never becomes the SSD value.
            if (!TextUtils.isEmpty(mWakeInfo.sessionId)) {
                infoMap.put("SSD", mWakeInfo.sessionId);
            } else {
                infoMap.put("SSD", DefaultValues.getSsd());
            }

            // The map holds only strings, so every field of the resulting object is a string.
            JSONObject mJSONObject = new JSONObject(infoMap);
            String tag = Constants.TAG;
            new StringBuilder("唤醒信息---：").append(mJSONObject);
            return mJSONObject;
        } else {
            return new JSONObject();
        }
    }

    /**
     * 获取网络下载预装信息
     *
     * @param context 上下文对象
     * @return json格式
     */
    public static JSONArray getNetworkAppInfos(Context context) {
        // One object is built per pull record, with keys APN, AN, SCN and HT. There is no session
        // filter, and exceptions reach the caller.
        List<NetworkAppInfo> networkLinks = LorvatecDatabase.getInstance(context).getServicePullRecords();
        JSONArray array = new JSONArray();
        for (int i = 0; i < networkLinks.size(); i++) {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("APN", networkLinks.get(i).packageName);
            infoMap.put("AN", networkLinks.get(i).appName);
            infoMap.put("SCN", networkLinks.get(i).serviceComponentName);
            infoMap.put("HT", networkLinks.get(i).happenTime);
            array.put(new JSONObject(infoMap));
        }
        return array;
    }

    /**
     * 获取应用推广详情
     *
     * @param context 上下文
     * @param ssd     会话开始时间
     * @return 应用推荐json格式
     */
    public static JSONArray getActivityInfos(Context context, String ssd) {
        // Unlike the other session methods, ssd is passed on unchanged, so a null is not replaced
        // by the default value.
        List<ActivityInfo> activityLinks = LorvatecDatabase.getInstance(context).getCampaigns(ssd);
        JSONArray array = new JSONArray();
        for (ActivityInfo info : activityLinks) {
            array.put(ActivityInfo.toJson(info));
        }
        String tag = Constants.TAG;
        new StringBuilder("活动推广信息---：").append(array);
        return array;
    }


    /**
     * 获取广告商账户信息
     *
     * @param context 上下文对象
     * @return json格式
     */
    public static JSONArray getAccountInfos(Context context) {
        List<AccountInfo> accountInfos = LorvatecDatabase.getInstance(context).getAdvertises();
        JSONArray array = new JSONArray();
        // A null or empty record list returns an empty array without entering the loop.
        if (null != accountInfos && accountInfos.size() > 0) {
            // A JSONException stops the loop, and the array keeps the accounts added before it.
            try {
                for (AccountInfo info : accountInfos) {
                    JSONObject mJSONObject = new JSONObject();
                    mJSONObject.put("AID", info.advertiseId);
                    mJSONObject.put("AC", info.advertiseClick);
                    array.put(mJSONObject);
                }
            } catch (JSONException e) {

            }
        }
        return array;
    }

    /**
     * 获取应用下载详情
     *
     * @param context 上下文
     * @return 应用下载详情json格式
     */
    public static JSONArray getDownloadInfos(Context context) {
        // Each pull record becomes an object with keys AN, APN, DL and HT. There is no session
        // filter, and exceptions reach the caller.
        List<AppPullRecord> appPulls = LorvatecDatabase.getInstance(context).getAppPulls();
        JSONArray array = new JSONArray();
        for (int i = 0; i < appPulls.size(); i++) {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("AN", appPulls.get(i).appName);
            infoMap.put("APN", appPulls.get(i).packageName);
            infoMap.put("DL", appPulls.get(i).deepLink);
            infoMap.put("HT", appPulls.get(i).happenTime);
            array.put(new JSONObject(infoMap));
        }
        return array;
    }

    /**
     * 应用打开关闭信息
     *
     * @param context 上下文环境
     * @return 应用打开关闭详情
     */
    public static JSONArray getAppOpenInfos(Context context) {
        // Records are serialised in database order through AppOpenInfo.toJson. There is no session
        // filter and no error handling, so a failure reaches the caller.
        List<AppOpenInfo> appOpenInfos = LorvatecDatabase.getInstance(context).getApplicationRecords();
        JSONArray array = new JSONArray();
        for (AppOpenInfo info : appOpenInfos) {
            array.put(AppOpenInfo.toJson(info));
        }
        String tag = Constants.TAG;
        new StringBuilder("应用打开关闭信息---：").append(array);
        return array;
    }
}
