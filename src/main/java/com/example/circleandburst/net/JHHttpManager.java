/*
 * Sends the app's HTTP requests through one shared OkHttp client: query-string GETs, JSON POSTs,
 * multipart image and video uploads and a multipart form submission. Every public request method
 * first checks connectivity; when offline it shows a toast and returns without calling the
 * listener. Every enqueued call reports through GetBack, which moves to the main thread and,
 * unless the context is a finishing Activity, calls finishBack and then dataBack or errorBack with
 * the caller's order tag. Only GET requests carry the extra headers from addHeaders.
 */
package com.example.circleandburst.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.example.circleandburst.bean.burst.JHBurstSubmitResBean;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.sina.weibo.sdk.net.HttpManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 查询信息的管理类
 */
public class JHHttpManager {

    /**
     * volatile makes the instance built inside getInstance visible to other threads only once it
     * is fully constructed.
     */
    private static volatile JHHttpManager instance;

    /**
     * Content type for doPost bodies, which carry the raw JSON text of the params.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client per manager, with connect and read timeouts of 30 * 1000 ms, which is 30 seconds.
     */
    private OkHttpClient client;

    private JHHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS).build();
    }

    public static JHHttpManager getInstance() {

        // Double-checked locking on a volatile field; the second check inside the lock is what
        // prevents two instances being built.
        if (instance == null) {

            synchronized (JHHttpManager.class) {
                if (instance == null) {
                    instance = new JHHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发起get请求
     *
     * @param url 请求地址
     */
    public void doGet(Context context, String baseUrl, String url, HashMap<String, String> params, JHRequestCallBack listener, int order) {

        // Offline, the toast is the only signal; the listener's finishBack is not called, so a
        // loading state the caller started stays up.
        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }

        StringBuilder param = new StringBuilder();
        try {

            // HashMap iteration order is not defined, so {userId=5, pageSize=6} can become
            // "userId=5&pageSize=6" or the reverse. Only values are URL-encoded, not keys.
            Set<String> set = params.keySet();
            Iterator<String> it = set.iterator();
            int index = 0;
            while (it.hasNext()) {
                String key = it.next();

                // The index counter puts "&" between pairs but never before the first one.
                if (index > 0)
                    param.append("&");
                // A null value makes URLEncoder.encode throw; the catch below then reports it to
                // the listener as an error.
                param.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));

                index++;
            }

            // For example, baseUrl "a", url "b" and one pair x=1 give "a/b?x=1"; an empty map
            // still leaves a trailing "?".
            String temp = String.format("%s/%s?%s", baseUrl, url, param.toString());

            Request request = addHeaders().url(temp).build();

            Call call = client.newCall(request);

            // GET callbacks are created with type 1, and every other request uses 2.
            call.enqueue(new GetBack(context, listener, order, 1));

        } catch (Exception e) {
            // Calls finishBack before errorBack, the same order GetBack uses, so callers can clear
            // loading state before handling the error.
            listener.finishBack();
            listener.errorBack("网络请求异常", order);
        }

    }

    /**
     * 发起post请求
     *
     * @param url 请求地址
     */
    public void doPost(Context context, String baseUrl, String url, JSONObject params, JHRequestCallBack listener, int order) {


        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }


        JHPostReqMessage reqMessage = new JHPostReqMessage();
        reqMessage.setChannel("android");

        reqMessage.setData(params.toString());
        String temp = String.format("%s/%s", baseUrl, url);
        // The body is exactly params.toString(); no headers from addHeaders are added to POST
        // requests.
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder().url(temp).post(body).build();
        // newCall and enqueue run inside a lock on the SDK's HttpManager class object; every POST
        // and upload method here shares that lock.
        synchronized (HttpManager.class) {

            Call call = client.newCall(request);
            call.enqueue(new GetBack(context, listener, order, 2));
        }

    }

    /**
     * 发起文件上传请求
     *
     * @param url 图片文件路径
     */
    public void upLoadImg(Context context, String url, JHRequestCallBack listener, int order) {

        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }

        // The same path string is used to read the file and as the multipart filename, so the full
        // local path is sent as the filename.
        File file1 = new File(url);
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("image/*"), file1);

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", url, fileBody1)
                .addFormDataPart("TenantID", JHPreferencesUtils.getString(context, "groupId"))
                .build();

        // The upload host comes from the "upload_img" preference, with a fixed API path appended.
        Request request = new Request.Builder()
                .url(JHPreferencesUtils.getString(context, "upload_img") + "/api/revelation/uploadImg")
                .post(multipartBody)
                .build();

        synchronized (HttpManager.class) {

            Call call = client.newCall(request);
            call.enqueue(new GetBack(context, listener, order, 2));
        }

    }

    /**
     * 发起文件上传请求
     * @param url  视频文件路径
     */
    public void upLoadVideo(Context context, String url, JHRequestCallBack listener, int order) {

        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }

        File file1 = new File(url);
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);

        // Unlike upLoadImg, this adds a "type" part set to "video" and posts to the fixed
        // JHBaseUrl.upload_video address.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", url, fileBody1)
                .addFormDataPart("type", "video")
                .addFormDataPart("TenantID", JHPreferencesUtils.getString(context, "groupId"))
                .build();

        Request request = new Request.Builder()
                .url(JHBaseUrl.upload_video)
                .post(multipartBody)
                .build();

        synchronized (HttpManager.class) {

            Call call = client.newCall(request);
            call.enqueue(new GetBack(context, listener, order, 2));
        }

    }
    /**
     * 发起文件上传请求
     * 上传视频
     * @param url  请求地址
     */
    public void upLoadVideo2(Context context, String baseUrl, String url,String groupId, String videoUrl, JHRequestCallBack listener, int order) {

        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }

        // This variant takes the target URL and groupId from the caller, sends the file under the
        // part name "files", and builds its URL the same way as doPost.
        File file1 = new File(videoUrl);
        String temp = String.format("%s/%s", baseUrl, url);
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", videoUrl, fileBody1)
                .addFormDataPart("type", "video")
                .addFormDataPart("groupId", groupId)
                .build();

        Request request = new Request.Builder()
                .url(temp)
                .post(multipartBody)
                .build();

        synchronized (HttpManager.class) {

            Call call = client.newCall(request);
            call.enqueue(new GetBack(context, listener, order, 2));
        }

    }

    /**
     * 发布
     */
    public void submitBurst(Context context, JHBurstSubmitResBean bean, JHRequestCallBack listener, int order) {

        if (!isNetworkAvailable(context)) {
            JHToastUtils.showToast(context, "当前网络不可用");
            return;
        }

        // Every bean field is sent as a plain text form part; resourceList goes as a single string
        // value.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("TenantID", bean.getTenantID())
                .addFormDataPart("title", bean.getTitle())
                .addFormDataPart("catalogId", bean.getCatalogId())
                .addFormDataPart("phone", bean.getPhone())
                .addFormDataPart("address", bean.getAddress())
                .addFormDataPart("realName", bean.getRealName())
                .addFormDataPart("uid", bean.getUid())
                .addFormDataPart("token", bean.getToken())
                .addFormDataPart("nickName", bean.getNickName())
                .addFormDataPart("userName", bean.getUserName())
                .addFormDataPart("logo", bean.getLogo())
                .addFormDataPart("resourceList", bean.getResourceList())
                .build();

        Request request = new Request.Builder()
                .url(JHBaseUrl.burst_url+ "/api/revelation/add")
                .post(multipartBody)
                .build();

        synchronized (HttpManager.class) {

            Call call = client.newCall(request);
            call.enqueue(new GetBack(context, listener, order, 2));
        }

    }

    /**
     * Returns a fresh builder on each call with keep-alive and client description headers; only
     * doGet uses it.
     */
    private Request.Builder addHeaders() {

        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("platform", "2");
        builder.addHeader("phoneModel", Build.MODEL);
        builder.addHeader("systemVersion", Build.VERSION.RELEASE);
        builder.addHeader("appVersion", "3.2.0");
        return builder;
    }

    /**
     * Only an Activity that is finishing counts; an application context or any other non-Activity
     * context always lets the callbacks run.
     */
    private boolean isFinishing(Context context) {

        if (context != null && context instanceof Activity) {

            Activity act = Activity.class.cast(context);

            if (act != null && act.isFinishing())
                return true;

        }

        return false;
    }

    /**
     * Carries the listener, context and order tag of one call so that its result reaches the right
     * handler.
     */
    private class GetBack implements Callback {

        JHRequestCallBack mCallBack;
        Context mContext;
        int mOrder;
        int mType;

        GetBack(Context context, JHRequestCallBack callback, int order, int type) {
            mContext = context;
            mCallBack = callback;
            mOrder = order;
            mType = type;
        }

        @Override
        public void onFailure(Call call, final IOException e) {

            // OkHttp calls back on a background thread, so the result is posted to the main looper
            // before the listener, which updates UI, is called.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    // If the Activity is finishing, neither finishBack nor errorBack runs.
                    if (!isFinishing(mContext)) {
                        mCallBack.finishBack();
                        mCallBack.errorBack("网络请求异常", mOrder);
                    }
                }
            });

        }

        @Override
        public void onResponse(Call call, Response response) {

            String temp = null;
            try {
                // The body can be read only once; an IOException here leaves temp null.
                temp = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();

            }

            // A failed read turns into an empty string, so dataBack always gets a non-null value.
            // The HTTP status code is never checked, so error responses also go to dataBack.
            if (temp == null)
                temp = "";

            // Copied into a final local so the posted Runnable can capture it.
            final String result = temp;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    if (!isFinishing(mContext)) {

                        mCallBack.finishBack();

                        mCallBack.dataBack(result, mOrder);

                    }

                }
            });


        }
    }

    /**
     * 判断网络是否可用
     *
     * @param mContext context上下文
     * @return 是否有网络
     */
    public static boolean isNetworkAvailable(Context mContext) {
        // Uses the application context, so the lookup does not depend on the caller's Activity.
        Context mContextBase = mContext.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) mContextBase.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no ConnectivityManager, no active network, or the active
        // network is not available.
        return null == cm ? false : null != cm.getActiveNetworkInfo() && cm.getActiveNetworkInfo().isAvailable();
    }

}
