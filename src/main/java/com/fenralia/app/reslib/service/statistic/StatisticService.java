/*
 * Runs as an Android started service that reports app statistics to the server named by
 * R.string.apihost. Each start intent carries an int extra "type": 1 posts a startup report at
 * most once per calendar day, 2 posts a one-time activation report, and 3 posts a click report
 * built from the intent's "data" list. All three build their parameters from the device info
 * fields and send them asynchronously through HTTPClient.postData, logging the outcome. Startup
 * and activation also write the request and the response text to cache files. The per-day and
 * activation state lives in AppSharePreference, so it persists across service restarts.
 */
package com.fenralia.app.reslib.service.statistic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.httpc.HttpHelper;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;
import com.fenralia.app.user.utils.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传统计接口
 * 1、启动统计
 * 2、启动时激活统计
 * 3、点击统计
 */

public class StatisticService extends Service {
    static final String TAG="StatisticService";
    /**
     * Static, so it is shared by all instances and set only once, in the first onCreate; endpoint
     * paths are appended to it directly with no separator added.
     */
    static String ServerURL;

    @Override
    public void onCreate() {
        super.onCreate();
        if (ServerURL == null)
            ServerURL = getResources().getString(R.string.apihost);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = 0;
        if (intent != null) {
            // A null intent, or one without the extra, leaves type at 0 and falls to the default
            // branch, so no report is sent.
            type = intent.getIntExtra("type", 0);
        }
        switch (type) {
            case 1:
                // isTodayAppStarted also records today as started, so checking and marking happen
                // in one call; a second type-1 start on the same day sends nothing.
                if (!isTodayAppStarted())
                    invokeStartAppStatistic(intent);
                break;
            case 2:
                invokeActiveAppStatistic(intent);
                break;
            case 3:
                //进行点击统计
                invokeClickAppStatistic(intent);
                break;
            default:
                break;
        }
        // The received flags and startId are replaced by these values before Service's default
        // implementation is called, and its result is returned.
        return super.onStartCommand(intent, START_REDELIVER_INTENT, 2);
    }

    protected void invokeStartAppStatistic(Intent intent) {
        String url = ServerURL + "api/statistics/startup";

        HttpHelper httpclient = new HTTPClient();
        RequestParams params = new RequestParamsX();
        DeviceInfo.Device4SeverInfo info = DeviceInfo.getDeviceInfo(StatisticService.this).getDeviceInfo4Server();
        try {
            // The device info's string form is parsed as JSON, and each key with a non-empty value
            // becomes a request parameter. If the string is not valid JSON, the exception is
            // printed and the request still goes out without device fields.
            JSONObject json = new JSONObject(info.toString());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved before sending: the URL followed by the params' string form, so the attempted
        // request is on record even when the call fails.
        FileUtil.saveData(url + params, FileUtil.CACHE, "startCount.txt");
        httpclient.postData(url, params, new LoadNetworkBack<Object>() {
            @Override
            public void Suceess(Object result) {
                Log.d(TAG,"result" + result);
                FileUtil.saveData(result.toString(), FileUtil.CACHE, "startCountSucc.txt");
            }

            @Override
            public void Failure(Object result) {
                Log.d(TAG,"Failure" + result);
                FileUtil.saveData(result.toString(), FileUtil.CACHE, "startCountFailed.txt");
            }

            @Override
            public void otherData(String data) {

                Log.d(TAG,"result" + data);
            }
        });
    }

    /**
     * Used both as the preference name and as the key inside it for the activation flag.
     */
    static String FirstOpen = "FirstOpen";

    protected void invokeActiveAppStatistic(Intent intent) {
        // 已激活过则不再上传激活信息
        Map<String, ?> activited = AppSharePreference.getSharedData(FirstOpen, StatisticService.this);
        boolean appfirstOpen = false;
        // A missing key counts as not yet activated.
        if (activited.containsKey(FirstOpen)) {
            appfirstOpen = (Boolean) activited.get(FirstOpen);
        }
        if (appfirstOpen)
            return;
        // 统计首次激活统计信息
        try {
            // The class is loaded by name through reflection, so there is no compile-time
            // reference to it. Any failure here, such as the class being absent, is printed, and
            // the activation post still goes ahead.
            Class cls = getClass().getClassLoader().loadClass("com.fenralia.app.reslib.analysis.AnalysisUtils");
            Utility.invokeStaticMethod(cls, "firstOpenAppAnalysis",//要调用的方法的名称
                    new Object[]{StatisticService.this},//方法中的参数,可以是多个
                    new Class[]{Context.class});//参数类型,可以是多个
        } catch (Exception e) {
            e.printStackTrace();
        }


        String url = ServerURL + "api/statistics/activation";
        HttpHelper httpclient = new HTTPClient();
        RequestParams params = new RequestParamsX();

        DeviceInfo.Device4SeverInfo info = DeviceInfo.getDeviceInfo(StatisticService.this).getDeviceInfo4Server();
        try {
            JSONObject json = new JSONObject(info.toString());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileUtil.saveData(url + params, FileUtil.CACHE, "startActive.txt");
        // Captured for the callback, which needs the service as the context to save the flag.
        Context context=this;
        httpclient.postData(url, params, new LoadNetworkBack<Object>() {
            @Override
            public void Suceess(Object result) {
                Log.d(TAG,"result" + result);
                FileUtil.saveData(result.toString(), FileUtil.CACHE, "startActiveSucc.txt");
                // Only a response whose text contains "true" sets the flag. On failure or any
                // other reply nothing is stored, so the next type-2 start sends the activation
                // again.
                if (String.valueOf("" + result).contains("true")) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put(FirstOpen, true);
                    AppSharePreference.saveData(FirstOpen, data, context);
                }
            }

            @Override
            public void Failure(Object result) {
                Log.d(TAG,"Failure" + result);
                FileUtil.saveData(result.toString(), FileUtil.CACHE, "startActiveFailed.txt");
            }

            @Override
            public void otherData(String data) {

                Log.d(TAG,"result" + data);
            }
        });

    }

    protected void invokeClickAppStatistic(Intent intent) {
        String url = ServerURL + "api/statistics/hit";

        HttpHelper httpclient = new HTTPClient();
        RequestParams params = new RequestParamsX();

        // Only reached with a non-null intent, since a null one yields type 0; the list extra is
        // sent as its toString text under "para".
        params.put("para", intent.getParcelableArrayListExtra("data").toString());
        DeviceInfo.Device4SeverInfo info = DeviceInfo.getDeviceInfo(StatisticService.this).getDeviceInfo4Server();
        try {
            JSONObject json = new JSONObject(info.toString());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpclient.postData(url, params, new LoadNetworkBack<Object>() {
            @Override
            public void Suceess(Object result) {
                Log.d(TAG,"result" + result);

                // A successful reply only adds a log line; no state is saved, so each type-3
                // intent sends one report.
                if (String.valueOf("" + result).contains("true")) {
                    Log.d(TAG,"提交统计成功");
                }
            }

            @Override
            public void Failure(Object result) {
                Log.d(TAG,"Failure" + result);
            }

            @Override
            public void otherData(String data) {

                Log.d(TAG,"result" + data);
            }
        });

    }


    protected boolean isTodayAppStarted() {
        String value = "";
        // Stores and compares a yyyy-MM-dd day string in the device's default time zone. Any
        // stored value unequal to today's, for example the previous day's, counts as not started
        // and is overwritten with today's date.
        Map<String, ?> map = AppSharePreference.getSharedData(NativeDataSaveKey.StartApp, StatisticService.this);
        if (map != null && map.containsKey(NativeDataSaveKey.StartApp)) {
            value = map.get(NativeDataSaveKey.StartApp).toString();
        }
        long timStr = System.currentTimeMillis();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(timStr);
        boolean bStartApp = false;
        if (!TextUtils.isEmpty(value)) {
            if (value.equals(date)) {
                bStartApp = true;
            }

        }
        if (!bStartApp) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(NativeDataSaveKey.StartApp, date);
            AppSharePreference.saveData(NativeDataSaveKey.StartApp, dataMap, StatisticService.this);
        }
        return bStartApp;

    }
}
