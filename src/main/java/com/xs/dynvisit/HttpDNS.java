/*
 * Picks a reachable evaluation server host and resolves it to an IP through an HTTP DNS query,
 * reporting the outcome to an HttpDnsListener. getCurrentEvaluatingUrls fetches an endpoint config
 * by trying each built-in host in turn, and getNewUrls replaces mWssList with the config's wss
 * list. updateWssUrl then takes the host at mCurrentIndex and queries the DNS server for its IP,
 * and getIp checks the host's health endpoint before passing the IP on. Network work runs one task
 * at a time on a single-thread executor, while results posted through mHandler are handled on the
 * main thread. mWssList, mCurrentIndex, mOkReqeustIndex and mDnsUrl are shared across these steps.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.JsonUtils;
import com.xs.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDNS {
    private static final String TAG = "HttpDns";
    /**
     * One worker thread, so DNS queries, config fetches and health checks run strictly in
     * submission order.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final String SERVER_IP = "203.107.1.1";
    /**
     * Host list for health checks; starts as the release hosts and is swapped for the server's wss
     * list by getNewUrls.
     */
    private ArrayList<String> mWssList = new ArrayList<>();
    /**
     * Index of the host updateWssUrl will use next; wraps to 0 after the last.
     */
    private int mCurrentIndex;
    /**
     * Counts failed health checks in getIp to bound retries over mWssList.
     */
    private int mOkReqeustIndex;
    private String mDnsUrl;
    private Handler mHandler;
    private String mAppKey;
    private String mAccountId;
    private Context mContext;
    /**
     * Message codes that mHandler routes to getIp and getNewUrls.
     */
    private static final int HANDLE_GET_IP = 10000;
    private static final int HANDLE_GET_NEW_URLS = 10001;
    private static final boolean IS_DEBUG = false;

    //正式域名
    public static final String[] NATIVE_URLS_RELEASE = new String[]{
            "api.cloud.example",
            "gate-01.api.cloud.example",
            "gate-02.api.cloud.example",
            "gate-03.api.cloud.example",
            "203.0.113.10",
            "203.0.113.11"};

    //测试域名
    private static final String[] NATIVE_URLS_DEBUG = new String[]{
            "api.cloud.example",
            "gate-01.api.cloud.example",
            "gate-02.api.cloud.example",
            "gate-03.api.cloud.example",
            "203.0.113.10",
            "203.0.113.11",
            "trial.cloud.example"};

    /**
     * Receives the success IP or the failure; every notification is skipped while it is null.
     */
    private HttpDnsListener mHttpDnsListener;

    /**
     * Starts with the release hosts at index 0; no request is sent until getCurrentEvaluatingUrls
     * or updateWssUrl is called.
     */
    public HttpDNS(Context context, String appKey, String accountId) {
        mContext = context;
        mAccountId = accountId;
        mAppKey = appKey;
        mCurrentIndex = 0;
        initDefaultUrls();
        initHttpDns(context, accountId);
        initHandler();
    }

    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        mHttpDnsListener = httpDnsListener;
    }

    /**
     * 切换到最新ip
     */
    public void updateWssUrl() {
        // Sends the DNS query for the host at mCurrentIndex, keeping its health URL in mDnsUrl for
        // getIp, then advances the index with wraparound: with 6 hosts and index 5 it queries host
        // 5 and resets the index to 0. An empty list does nothing.
        if (mWssList != null && mWssList.size() > 0) {
            String urls = getCurrentUrl();
            mDnsUrl = urls;
            httpDnsReqeust(urls);
            mCurrentIndex++;
            if (mCurrentIndex >= mWssList.size()) {
                mCurrentIndex = 0;
            }
        }
    }

    /**
     * 获取评测ip
     */
    public void getCurrentEvaluatingUrls() {
        // With IS_DEBUG false this branch never runs; the else path fetches a config over the
        // network, and its result reaches getNewUrls through HANDLE_GET_NEW_URLS.
        if (isHaveNewEvaluatingUrls()) {
            PreferencesManager ins = PreferencesManager.getInstance(mContext);
            String address = ins.readBasicUrlsJson();
            sendHandleMessage(HANDLE_GET_NEW_URLS, address);
        } else {
            getNewEvaluatingUrls();
        }
    }

    /**
     * 初始化默认ip列表
     */
    private void initDefaultUrls() {
        Collections.addAll(mWssList, NATIVE_URLS_RELEASE);
    }


    /**
     * 通过httpdns或评测ip获取ip
     */
    private void initHandler() {
        // Bound to the main looper, so getIp and getNewUrls run on the main thread whichever
        // worker posted the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_GET_IP:
                        getIp((String) msg.obj);
                        break;
                    case HANDLE_GET_NEW_URLS:
                        getNewUrls((String) msg.obj);
                        break;
                }
            }


        };
    }

    /**
     * 获取ip
     *
     * @param ip httpDns获取的ip
     */
    private void getIp(String ip) {
        // The health check runs on mDnsUrl, the URL set by the updateWssUrl call that led here; an
        // empty URL fails straight away in basicReqeust.
        String urls = mDnsUrl;
        basicReqeust(urls, new ResponseCallback() {
            @Override
            public void responseSuccess(String auth) {
                LogUtil.w(TAG, "OkReqeust responseSuccess");
                // Success needs the body to be exactly "OK" and a non-empty IP; anything else
                // counts as a failed check.
                if ("OK".equals(auth) && !TextUtils.isEmpty(ip)) {
                    if (mHttpDnsListener != null) {
                        mHttpDnsListener.httpDNSDataSuccess(ip);
                    }
                } else {
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                LogUtil.w(TAG, "OkReqeust responseFail");
                // Retries by moving to the next host until the counter reaches the list size: with
                // 3 hosts, failures raise it to 1, 2 and 3, each followed by another updateWssUrl,
                // and the fourth failure resets it to 0 and reports failure, so up to 4 checks are
                // made.
                if (mOkReqeustIndex >= mWssList.size()) {
                    mOkReqeustIndex = 0;
                    httpDNSDataFail();
                } else {
                    mOkReqeustIndex++;
                    updateWssUrl();
                }
            }
        });
    }

    /**
     * 切换最新ip
     *
     * @param info 评测ip列表
     */
    private void getNewUrls(String info) {
        // Any missing piece, whether empty text, unparsable JSON, no endpoints or an empty wss
        // list, ends in httpDNSDataFail; otherwise the list is replaced, the index reset to 0, and
        // the first host is queried.
        if (!TextUtils.isEmpty(info)) {
            LogUtil.w(TAG, "HANDLE_GET_NEW_URLS: " + info);
            BasicUrlsEntity entity = JsonUtils.parseBasicJson(info);
            if (entity == null) {
                httpDNSDataFail();
                return;
            }
            GingerEndpointsEntity endpointsEntity = entity.getGingerEndpoints();
            if (endpointsEntity == null) {
                httpDNSDataFail();
                return;
            }
            ArrayList<String> wss = endpointsEntity.getWss();
            if (wss == null || wss.size() <= 0) {
                httpDNSDataFail();
                return;
            }
            mCurrentIndex = 0;
            mWssList = wss;
            updateWssUrl();
        } else {
            httpDNSDataFail();
        }
    }

    //返回当前地址的健康检查url，没有可用地址时返回空串
    private String getCurrentUrl() {
        // Also returns empty when the index is past the end, which basicReqeust then turns into a
        // failure.
        if (mWssList != null && mWssList.size() > 0) {
            if (mCurrentIndex >= mWssList.size()) {
                return "";
            }
        } else {
            return "";
        }
        return "https://" + mWssList.get(mCurrentIndex) + "/healthy_check";
    }

    /**
     * Posts to the main-thread handler; the message is dropped if the handler was never created.
     */
    private void sendHandleMessage(int what, String urls) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = what;
            message.obj = urls;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Always starts from the built-in release hosts, not mWssList. A fetched config is saved to
     * PreferencesManager before being posted; total failure posts an empty string, which
     * getNewUrls reports as httpDNSDataFail.
     */
    private void getNewEvaluatingUrls() {
        recursionGetEvaluatingUrls(0, NATIVE_URLS_RELEASE, new ResponseCallback() {
            @Override
            public void responseSuccess(String loginData) {
                PreferencesManager ins = PreferencesManager.getInstance(mContext);
                ins.writeBasicUrlsJson(loginData);
                sendHandleMessage(HANDLE_GET_NEW_URLS, loginData);
            }

            @Override
            public void responseFail() {
                sendHandleMessage(HANDLE_GET_NEW_URLS, "");
            }
        });
    }

    //递归 依次请求各地址获取评测地址配置，失败则尝试下一个
    private void recursionGetEvaluatingUrls(final int i, final String[] urls, final ResponseCallback responseCallback) {
        Log.w(TAG, "recursion i:" + i + " urls: " + Arrays.toString(urls));
        // Single-element array so the anonymous callback can raise the index it retries with.
        final int[] k = {i};

        // Past the last host every attempt has failed, so the caller's failure callback fires
        // once.
        if (i >= urls.length) {
            if (null != responseCallback) {
                responseCallback.responseFail();
            }
            return;
        }
        String u = urls[i];//地址
        try {
            final String[] url = {""};
            // The call only queues work, so a failure normally arrives through responseFail on the
            // worker thread; the catch covers errors thrown while queuing.
            basicReqeust("https://" + u + "/entry_param_config?application_id=" + mAppKey + "&client_type=app", new ResponseCallback() {
                @Override
                public void responseSuccess(String auth) {
                    url[0] = auth;
                    ResponseCallback resp = responseCallback;
                    if (null != resp) {
                        resp.responseSuccess(auth);
                    }
                }

                @Override
                public void responseFail() {
                    k[0]++;
                    recursionGetEvaluatingUrls(k[0], urls, responseCallback);
                }
            });
        } catch (Exception e) {
            k[0]++;
            recursionGetEvaluatingUrls(k[0], urls, responseCallback);
        }
    }

    /*
    通知httpDns处理失败
     */
    private void httpDNSDataFail() {
        if (mHttpDnsListener != null) {
            mHttpDnsListener.httpDNSDataFail();
        }
    }

    //通过httpdns解析当前地址的ip
    private void httpDnsReqeust(final String originalUrl) {
        LogUtil.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Only the host of originalUrl is sent; the query goes over plain HTTP to
                    // SERVER_IP with mAccountId in the path.
                    URL url = new URL(originalUrl);
                    String host = url.getHost();
                    String dnsQueryUrl = String.format("http://%s/%s/d?host=%s", SERVER_IP, mAccountId, host);
                    URL u = new URL(dnsQueryUrl);
                    conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(HANDLE_GET_IP);
                    conn.setReadTimeout(HANDLE_GET_IP);
                    // Any status other than 200 fails. The body must be JSON with an ips array; a
                    // missing array throws and lands in the catch, and only the first IP is used.
                    int response = conn.getResponseCode();
                    if (response == 200) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        JSONObject json = new JSONObject(sb.toString());
                        JSONArray ips = json.getJSONArray("ips");
                        if (ips == null || ips.length() == 0) {
                            httpDNSDataFail();
                            return;
                        }
                        String ip = ips.getString(0);
                        Log.d(TAG, "httpDns ip: " + ip);
                        // Handed to the main thread, where getIp health-checks the host before
                        // reporting this IP.
                        sendHandleMessage(HANDLE_GET_IP, ip);
                    } else {
                        httpDNSDataFail();
                    }
                } catch (Exception e) {
                    httpDNSDataFail();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    //按协议发送请求
    private void basicReqeust(final String originalUrl, final ResponseCallback responseCallback) {
        // Chooses the scheme by substring, testing https first because every https URL also
        // contains http; an empty or unmatched URL reports failure without calling
        // responseCallback.
        if (TextUtils.isEmpty(originalUrl)) {
            httpDNSDataFail();
            return;
        }
        if (originalUrl.contains("https")) {//https
            httpsReqeust(originalUrl, responseCallback);
        } else if (originalUrl.contains("http")) {//http
            httpReqeust(originalUrl, responseCallback);
        } else {
            httpDNSDataFail();
        }
    }

    /**
     * The whole body, read to the end and decoded at once, so a character split between reads
     * stays whole. HttpDNS2 reads its replies with it too.
     */
    static String readBody(InputStream in) throws IOException {
        // Reads until end of stream in 4096-byte chunks and closes the stream;
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        DataInputStream is = new DataInputStream(in);
        byte[] data = new byte[4096];
        int len;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while ((len = is.read(data)) != -1) {
            bytes.write(data, 0, len);
        }
        is.close();
        return bytes.toString();
    }

    //发http请求
    private void httpReqeust(final String originalUrl, final ResponseCallback responseCallback) {
        // Runs on the executor; any Throwable, including a timeout after 1000 ms or an error
        // status raised by getInputStream, becomes responseFail, and the connection is
        // disconnected in finally.
        mExecutorService.execute(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL _url = new URL(originalUrl);
                    conn = (HttpURLConnection) _url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    StringBuilder response = new StringBuilder(readBody(conn.getInputStream()));
                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (null != responseCallback) {
                        responseCallback.responseSuccess(response.toString());
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "normal request failed.", t);
                    if (null != responseCallback) {
                        responseCallback.responseFail();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    //发https请求
    private void httpsReqeust(final String originalUrl, final ResponseCallback responseCallback) {
        // Same flow and 1000 ms timeouts as httpReqeust, but over HttpsURLConnection.
        mExecutorService.execute(new Runnable() {
            public void run() {
                HttpsURLConnection conn = null;
                try {
                    URL _url = new URL(originalUrl);
                    conn = (HttpsURLConnection) _url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    LogUtil.w(TAG, "originalUrl: " + originalUrl);
                    StringBuilder response = new StringBuilder(readBody(conn.getInputStream()));
                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (null != responseCallback) {
                        responseCallback.responseSuccess(response.toString());
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "normal request failed.", t);
                    if (null != responseCallback) {
                        responseCallback.responseFail();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

    }


    private boolean isHaveNewEvaluatingUrls() {
        if (IS_DEBUG) {//测试模式
            return true;
        } else {//正式上线模式
            return false;
        }
    }

    private void initHttpDns(final Context context, String accountId) {
    }
}
