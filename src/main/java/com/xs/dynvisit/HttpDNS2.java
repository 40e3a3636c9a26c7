/*
 * Finds a reachable server address and reports it once to an HttpDnsListener. A round first
 * re-checks a cached domain/IP pair; otherwise it walks a fixed list of entry hosts to fetch a
 * config whose "wss" entries are resolved through an HTTP DNS query and then health-checked.
 * Control moves between pollingDomainNameUrl, updateWssUrl, httpDnsReqeust and ipHealthyCheck
 * through callbacks on a shared thread pool, and each failure falls back to the next candidate one
 * level up. Index fields hold progress across these levels, and isReturnIp lets only the first
 * success or failure of a round reach the listener, including the failure raised by the timer.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.IpUtils;
import com.xs.utils.JsonUtils;
import com.xs.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Http DNS解析域名类(带超时处理)
 */

public class HttpDNS2 {
    private static final String TAG = "HttpDns2";
    private static final boolean IS_DEBUG = false;
    public static final String[] NATIVE_URLS_DEBUG = new String[]{
            "api.vendor.example",
            "gate-01.api.vendor.example",
            "gate-02.api.vendor.example",
            "gate-03.api.vendor.example",
            "203.0.113.10",
            "203.0.113.11",
            "trial.vendor.example",
    };
    /**
     * Entry hosts used for config requests, tried in array order by pollingDomainNameUrl.
     */
    private static final String[] NATIVE_URLS_RELEASE = new String[]{
            "api.vendor.example",
            "gate-01.api.vendor.example",
            "gate-02.api.vendor.example",
            "gate-03.api.vendor.example",
            "203.0.113.10",
            "203.0.113.11",
    };
    private String[] mDomainNameArr;
    /**
     * HTTP DNS servers tried in order by httpDnsReqeust; a query moves to the next one only after
     * a non-200 status or an exception.
     */
    private static final String[] SERVER_IP = new String[]{"203.107.1.1", "203.107.1.33",
            "203.107.1.34", "203.107.1.35"};
    private Context mContext;
    /**
     * Index of the next entry host to request; it is advanced right after each request is queued
     * and reset to 0 once the list is exhausted.
     */
    private int mCurrentDomainNameIndex;
    /**
     * Index of the next wss entry to try; it is reset to 0 when a new wss list arrives or the
     * current one is exhausted.
     */
    private int mCurrentIpIndex;
    /**
     * Endpoints from the most recent config response; it starts empty, so updateWssUrl falls
     * through to host polling until a config has been parsed.
     */
    private ArrayList<String> mWssList;
    /**
     * Two worker threads run every network request, so listener callbacks arrive on pool threads,
     * or on the timer thread for a timeout.
     */
    private ExecutorService mExecutorService;
    /**
     * Set once a round has reported an outcome; startTimer clears it to open a new round.
     */
    private AtomicBoolean isReturnIp = new AtomicBoolean(false);
    private HttpDnsListener mHttpDnsListener;
    private Thread mTimerThread;

    private String mAppKey, mAccountId;

    private static final String SPLIT = "_Sep_";
    /**
     * Budget for a whole round across every fallback step; each single request has its own 1000 ms
     * connect and read limits.
     */
    private static final long COUNT_DOWN_TIME = 10000;//总超时时间ms，可按需设置

    public HttpDNS2(Context context, String appKey, String accountId) {
        this.mWssList = new ArrayList<>();
        this.mExecutorService = Executors.newFixedThreadPool(2);
        this.mContext = context;
        this.mAccountId = accountId;
        this.mAppKey = appKey;
        mDomainNameArr = NATIVE_URLS_RELEASE;
        mCurrentDomainNameIndex = 0;
        mCurrentIpIndex = 0;
    }

    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        this.mHttpDnsListener = httpDnsListener;
    }

    /**
     * The listener should be set before this call, since an outcome reached with no listener still
     * sets isReturnIp and is then lost.
     */
    public void getCurrentUsableIp() {
        startTimer();
        if (isHaveUsableIp()) {
            String usableIpJson = PreferencesManager.getInstance(mContext).readUsableIpJson();
            // The stored value has the form "<domain>_Sep_<ip>", so splitting gives the domain at
            // index 0 and the IP at index 1.
            String[] splits = usableIpJson.split(SPLIT);
            if (splits.length >= 2) {
                JSONArray array = new JSONArray();
                String domainName = splits[0];
                String ip = splits[1];
                array.put(ip);
                LogUtil.w(TAG, "domainName: " + domainName + "   ip: " + ip);
                // The cached IP is checked with its domain as Host; if the check fails,
                // ipHealthyCheck runs past this one-element array and calls updateWssUrl, which
                // clears the cache and polls hosts while mWssList is still empty.
                ipHealthyCheck(0, array, domainName);
            } else {
                // A stored value without the separator cannot be used, so host polling starts and
                // the value is dropped.
                pollingDomainNameUrl();
                PreferencesManager.getInstance(mContext).clearUsableIpJson();
            }
        } else {
            pollingDomainNameUrl();
        }
    }

    private boolean isHaveUsableIp() {
        boolean isHaveUsefulIp = !TextUtils.isEmpty(PreferencesManager.getInstance(mContext).readUsableIpJson());
        LogUtil.w(TAG, "isHaveUsefulIp: " + isHaveUsefulIp);
        return isHaveUsefulIp;
    }

    /**
     * Success hands the config body to getNewUrls, which parses it or, if the body is empty, polls
     * the next host.
     */
    private void getNewEvaluatingUrls() {
        recursionGetEvaluatingUrls(new ResponseCallback() {
            @Override
            public void responseSuccess(String returnInfoJson) {
                getNewUrls(returnInfoJson);
            }

            @Override
            public void responseFail() {
                getNewUrls("");
            }
        });
    }

    private void recursionGetEvaluatingUrls(final ResponseCallback responseCallback) {
        Log.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + " urls: " + Arrays.toString(mDomainNameArr));
        try {
            // The request has no Host override, so the URL's own host name is used for certificate
            // checking; failures go straight to the next entry host rather than through the
            // caller's responseFail.
            basicReqeust(null, "https://" + mDomainNameArr[mCurrentDomainNameIndex] + "/entry_param_config?application_id=" + mAppKey + "&client_type=app", new ResponseCallback() {
                @Override
                public void responseSuccess(String returnInfoJson) {
                    if(responseCallback != null) {
                        responseCallback.responseSuccess(returnInfoJson);
                    }
                }

                @Override
                public void responseFail() {
                    pollingDomainNameUrl();
                }
            });
        } catch (Exception e) {
            pollingDomainNameUrl();
        }
    }

    /**
     * Any missing level in the parsed config (entity, endpoints, or an empty wss list) moves on to
     * the next entry host.
     */
    private void getNewUrls(String returnInfo) {
        LogUtil.w(TAG, "getNewUrls: " + returnInfo);
        if (!TextUtils.isEmpty(returnInfo)) {
            BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(returnInfo);
            if (basicUrlsEntity == null) {
                pollingDomainNameUrl();
                return;
            }
            GingerEndpointsEntity gingerEndpointsEntity = basicUrlsEntity.getGingerEndpoints();
            if (gingerEndpointsEntity == null) {
                pollingDomainNameUrl();
                return;
            }
            ArrayList<String> wss = gingerEndpointsEntity.getWss();
            if (wss == null || wss.isEmpty()) {
                pollingDomainNameUrl();
                return;
            }
            // A new list restarts the endpoint index so that trying begins at its first entry.
            mCurrentIpIndex = 0;
            mWssList = wss;
            updateWssUrl();
        } else {
            pollingDomainNameUrl();
        }
    }

    /**
     * With six hosts, calls at indexes 0 to 5 each send a request; the seventh call sees index 6
     * >= 6, resets the index and reports failure for the round.
     */
    private synchronized void pollingDomainNameUrl() {
        LogUtil.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + "  mDomainNameArr size: " + mDomainNameArr.length);
        if (mCurrentDomainNameIndex >= mDomainNameArr.length) {
            mCurrentDomainNameIndex = 0;
            httpDNSDataFail();
            return;
        }

        // The request URL is built from the current index before the work is queued, so
        // incrementing afterwards makes the next call use the next host.
        getNewEvaluatingUrls();
        mCurrentDomainNameIndex++;
    }

    private synchronized void updateWssUrl() {
        LogUtil.w(TAG, "mCurrentIpIndex: " + mCurrentIpIndex + "  mWssList size: " + mWssList.size());
        if (mWssList == null || mWssList.isEmpty()) {
            PreferencesManager.getInstance(mContext).clearUsableIpJson();
            pollingDomainNameUrl();
            return;
        }

        // When every wss entry has been tried, the index resets and the next entry host is asked
        // for a fresh list.
        if (mCurrentIpIndex >= mWssList.size()) {
            mCurrentIpIndex = 0;
            pollingDomainNameUrl();
            return;
        }

        String originalUrl = mWssList.get(mCurrentIpIndex);
        // An entry that is already an IP skips the DNS query and is health-checked directly with a
        // fixed host name as Host.
        if (IpUtils.isIp(originalUrl)) {
            JSONArray array = new JSONArray();
            array.put(originalUrl);
            ipHealthyCheck(0, array, "api.vendor.example");
        } else {
            httpDnsReqeust(0, originalUrl);
        }
        // Incremented after dispatch so that a later failure callback calling updateWssUrl takes
        // the following entry.
        mCurrentIpIndex++;
    }

    /**
     * When every DNS server has failed, the whole round is reported as failed instead of moving on
     * to the next wss entry.
     */
    private void httpDnsReqeust(final int index, final String originalUrl) {
        LogUtil.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        // A one-element array lets the anonymous Runnable increment the captured index.
        final int[] indexs = {index};
        if (indexs[0] >= SERVER_IP.length) {
            httpDNSDataFail();
            return;
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String currentServerIp = SERVER_IP[indexs[0]];
                    LogUtil.w(TAG, "ali server ip: " + currentServerIp);
                    String httpDnsUrl = "http://" + currentServerIp
                            + "/" + mAccountId + "/d?host=" + originalUrl;
                    HttpURLConnection conn = (HttpURLConnection) new URL(httpDnsUrl).openConnection();
                    conn.setConnectTimeout(1000);//设置连接服务器超时时间
                    conn.setReadTimeout(1000);//设置读取数据超时时间
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        //从服务器获得一个输入流
                        InputStream inputStream = conn.getInputStream();
                        //根据输入流和编码方式创建一个buffer流
                        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String line;
                        StringBuilder dataStr = new StringBuilder();
                        while ((line = bf.readLine()) != null) {
                            dataStr.append(line);
                        }
                        bf.close();
                        conn.disconnect();
                        JSONObject jsonObject = new JSONObject(dataStr.toString());
                        // getJSONArray throws when "ips" is absent, which lands in the catch block
                        // and retries with the next DNS server; an empty array skips to the next
                        // wss entry instead.
                        JSONArray ips = jsonObject.getJSONArray("ips");
                        if (ips == null || ips.length() == 0) {
                            Log.d(TAG, "ips.length() is 0...");
                            updateWssUrl();
                        } else {
                            Log.d(TAG, "httpDns ip: " + ips.toString());
                            ipHealthyCheck(0, ips, originalUrl);
                        }
                    } else {
                        indexs[0]++;
                        httpDnsReqeust(indexs[0], originalUrl);
                        LogUtil.w(TAG, "parse ip failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    indexs[0]++;
                    httpDnsReqeust(indexs[0], originalUrl);
                    LogUtil.e(TAG, "parse ip failed");
                }
            }
        });
    }

    /**
     * Candidate IPs are tested one at a time; each failure tests the next one, and after the last
     * the next wss entry is tried.
     */
    private void ipHealthyCheck(final int index, final JSONArray ips, final String domainName) {
        final int[] indexs = {index};
        if (indexs[0] >= ips.length()) {
            updateWssUrl();
            return;
        }
        final String ip = ips.optString(indexs[0]);
        // The connection goes to the IP itself, while domainName is sent as the Host header and
        // used for certificate verification in httpsReqeust.
        basicReqeust(domainName, "https://" + ip + "/healthy_check", new ResponseCallback() {
            @Override
            public void responseSuccess(String returnInfoJson) {
                LogUtil.w(TAG, "OkReqeust responseSuccess");
                // Only a body exactly equal to "OK" counts as healthy; any other body goes down
                // the failure path and the next IP is tested.
                if ("OK".equals(returnInfoJson) && !TextUtils.isEmpty(ip)) {
                    // An already stored pair is never overwritten, so the cache keeps the first
                    // working pair until it is cleared.
                    if (!isHaveUsableIp()) {
                        StringBuilder usableIp = new StringBuilder();
                        usableIp.append(domainName).append(SPLIT).append(ip);
                        PreferencesManager.getInstance(mContext).writeUsableIpJson(usableIp.toString());
                    }

                    LogUtil.w(TAG, "ipHealthyCheck  isReturnIp: " + isReturnIp.get());
                    // Only the first outcome of a round is delivered; a later success or the
                    // timer's failure finds the flag already set and does nothing.
                    if (isReturnIp.compareAndSet(false, true)) {
                        if (mHttpDnsListener != null) {
                            mHttpDnsListener.httpDNSDataSuccess(ip);
                        }
                    }
                } else {
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                LogUtil.w(TAG, "OkReqeust responseFail");
                indexs[0]++;
                ipHealthyCheck(indexs[0], ips, domainName);
            }
        });
    }

    /**
     * Interrupting the previous timer makes its sleep throw, so an old round cannot report failure
     * into the new one; clearing the flag lets the new round report.
     */
    private synchronized void startTimer() {
        if (mTimerThread != null) {
            mTimerThread.interrupt();
        }
        isReturnIp.set(false);
        mTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After 10000 ms the timer reports failure unless a success has already set
                    // isReturnIp.
                    Thread.sleep(COUNT_DOWN_TIME);
                    httpDNSDataFail();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mTimerThread.start();
    }

    private void httpDNSDataFail() {
        LogUtil.w(TAG, "httpDNSDataFail,  isReturnIp: " + isReturnIp.get());
        if (isReturnIp.compareAndSet(false, true)) {
            if (mHttpDnsListener != null) {
                mHttpDnsListener.httpDNSDataFail();
            }
        }
    }

    /**
     * The "https" test must come first, because any https URL also contains "http".
     */
    private void basicReqeust(String domainName, String originalUrl, ResponseCallback responseCallback) {
        if(TextUtils.isEmpty(originalUrl)) {
            httpDNSDataFail();
        }

        if(originalUrl.contains("https")) {
            httpsReqeust(domainName, originalUrl, responseCallback);
        } else if(originalUrl.contains("http")) {
            httpReqeust(originalUrl, responseCallback);
        } else {
            httpDNSDataFail();
        }
    }

    /**
     * HttpsURLConnection.getInputStream throws for error statuses, so those responses reach
     * responseFail through the catch block, as do timeouts.
     */
    private void httpsReqeust(final String domainName, final String originalUrl, final ResponseCallback responseCallback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    // A domain is given only for IP-direct requests; in that case the certificate
                    // is verified against the domain instead of against the IP in the URL.
                    if(!TextUtils.isEmpty(domainName)) {
                        conn.setRequestProperty("Host", domainName);
                        conn.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(domainName, session);
                            }
                        });
                    }
                    LogUtil.w(TAG, "originalUrl: " + originalUrl);
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        stringBuilder.append(HttpDNS.readBody(conn.getInputStream()));
                    } finally {
                        conn.disconnect();
                    }
                    LogUtil.w(TAG, "Response: " + stringBuilder.toString());
                    if (responseCallback != null) {
                        responseCallback.responseSuccess(stringBuilder.toString());
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "normal request failed.", e);
                    if (responseCallback != null) {
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * Plain HTTP counterpart of httpsReqeust, with no Host override; any exception, including an
     * error status, is reported through responseFail.
     */
    private void httpReqeust(final String originalUrl, final ResponseCallback responseCallback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        stringBuilder.append(HttpDNS.readBody(conn.getInputStream()));
                    } finally {
                        conn.disconnect();
                    }
                    LogUtil.w(TAG, "Response: " + stringBuilder.toString());
                    if (responseCallback != null) {
                        responseCallback.responseSuccess(stringBuilder.toString());
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "normal request failed.", e);
                    if (responseCallback != null) {
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * Starts a new timed round without the cache step, going on from the current wss list and
     * index so that the next endpoint is tried.
     */
    public void updateWssUrlWithTimer() {
        LogUtil.w(TAG, "updateWssUrlWithTimer");
        startTimer();
        updateWssUrl();
    }
}
