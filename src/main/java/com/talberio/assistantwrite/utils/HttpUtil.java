/*
 * Builds and sends the app's HTTP requests over one shared OkHttp client: multipart uploads of
 * image and video files, and signed GET or form-POST calls for catalogs, material lists,
 * manuscripts, drafts and permissions. Each call method assembles its parameters in a SortedMap,
 * so keys are ordered, and adds the user's access token from UserManager. GET calls append the
 * query text and a "sign" value from Utils; POST calls pass through getSignFormBody, which merges
 * the common parameters before signing. Every request is sent with enqueue, so the method returns
 * at once and OkHttp calls the Callback later on one of its own threads, not the Android main
 * thread.
 */
package com.talberio.assistantwrite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talberio.assistantwrite.bean.vms.UploadVideoResponseBeen;
import com.talberio.assistantwrite.interfaces.ProgressListener;
import com.talberio.common.tools.UserManager;
import com.talberio.repository.model.PushChannel;
import com.talberio.repository.model.User;
import com.talberio.repository.model.manuscript.Image;
import com.talberio.repository.model.manuscript.Manuscript;
import com.talberio.repository.util.ApiUrl;
import com.talberio.repository.util.DataBridge;
import com.talberio.repository.util.Utils;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class HttpUtil {

    /**
     * Base URL for both image-upload methods; it must be assigned before they are called, since
     * concatenating a null gives a URL starting with "null", which OkHttp's Request.Builder.url
     * rejects with IllegalArgumentException.
     */
    public static String spiderHost;
    /**
     * Base URL for uploadVideoFile, under the same rule as spiderHost: set it before the first
     * video upload.
     */
    public static String vmsHost;

    /**
     * Holder idiom: INSTANCE is built only when SingleHolder is first touched, through
     * getInstance, and the JVM runs that static initializer once, so every caller gets the same
     * client and its connection pool.
     */
    public static class SingleHolder {
        static OkHttpClient INSTANCE = getOkHttpClient();
    }

    /**
     * Most methods below send through this client; getOperationPower and getAddArticlePower build
     * their own instead.
     */
    public static OkHttpClient getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Builds the shared client with an SSL socket factory whose context uses the platform trust
     * manager from getTrustManager. If any step throws, including getTrustManager finding no
     * X509TrustManager, the stack trace is printed and a plain OkHttpClient with library defaults
     * is returned, so the caller always gets a usable client.
     */
    private static OkHttpClient getOkHttpClient() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");

            X509TrustManager[] trustManager = getTrustManager();

            // A null key-manager array means no client certificate is offered; the trust-manager
            // array decides which server certificates are accepted.
            sslContext.init(null, trustManager, new SecureRandom());

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the same X509TrustManager that the socket factory was built from, so
            // element 0 of the same array is passed alongside it.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .sslSocketFactory(sslSocketFactory, trustManager[0])
                    .build();

            return client;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw.
        return new OkHttpClient();

    }

    // Platform default trust manager, so server certificates are actually verified
    private static X509TrustManager[] getTrustManager() throws Exception {
        // The platform's default algorithm picks the trust manager type the device normally uses.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore tells the factory to use the system's installed CA certificates.
        factory.init((KeyStore) null);
        // The factory may return several managers; the first X509TrustManager found is the one
        // used.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return new X509TrustManager[]{(X509TrustManager) manager};
            }
        }
        // Thrown when no X509 manager exists; getOkHttpClient catches it and falls back to a
        // default client.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Uploads one image as a multipart form with a fixed "compressFlag" of "1". The body is
     * wrapped in ProgressRequestBody with the listener, and the request carries the logged-in
     * user's token in an "access_token" header instead of a signed parameter.
     */
    public static void uploadImageFile(Context context, File file, ProgressListener listener, Callback callback) {

        MultipartBody body = null;
        RequestBody fileBoody = null;
        MultipartBody.Builder builder = null;

        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("compressFlag", "1");

        // The file is sent as raw octet-stream bytes whatever its real image type.
        fileBoody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The uploaded file name is the hex MD5 of the original name plus the extension from
        // Utils; for example "photo.jpg" goes up as that name's MD5 digits followed by ".jpg". MD5
        // returns null only if the digest throws, and the part name would then start with "null".
        builder.addFormDataPart("request", MD5(file.getName()) + "." + Utils.Companion.getFileExtension(file), fileBoody);
        body = builder.build();

        Request.Builder rBuilder;

        rBuilder = new Request.Builder()
                .url(spiderHost + "/utils/fileStorage/upload/file")
                .post(new ProgressRequestBody(body, listener));
        // Token comes from UserManager.get(), read at call time, so a user must be logged in
        // before uploading.
        rBuilder.addHeader("access_token", new UserManager(context).get().getAccessToken());

        // Enqueued on the shared client; the callback receives the raw upload response.
        getInstance().newCall(rBuilder.build()).enqueue(callback);
    }

    /**
     * Same request as uploadImageFile but with one part per file in list order. Every part uses
     * the same field name "request", and an empty list sends only the compressFlag field.
     */
    public static void uploadImageFiles(Context context, List<File> files, ProgressListener listener, Callback callback) {

        MultipartBody body = null;
        RequestBody fileBoody = null;
        MultipartBody.Builder builder = null;

        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("compressFlag", "1");

        // Each file gets its own RequestBody; reusing the variable is fine because the builder
        // already holds the earlier parts.
        for (File file : files) {

            fileBoody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // Two files with the same name get the same MD5-based part name.
            builder.addFormDataPart("request", MD5(file.getName()) + "." + Utils.Companion.getFileExtension(file), fileBoody);
        }

        body = builder.build();
        Request.Builder rBuilder = new Request.Builder()
                .url(spiderHost + "/utils/fileStorage/upload/file")
                .post(new ProgressRequestBody(body, listener));
        rBuilder.addHeader("access_token", new UserManager(context).get().getAccessToken());
        getInstance().newCall(rBuilder.build()).enqueue(callback);
    }

    /**
     * Uploads one video to the vmsHost servlet. Unlike the image uploads it sends no access_token
     * header and keeps the file's own name; the tenant ID from DataBridge and "type=video" travel
     * in the query string.
     */
    public static void uploadVideoFile(File file, ProgressListener listener, Callback callback) {

        RequestBody fileBoody = null;
        MultipartBody.Builder builder = null;
        MultipartBody body = null;

        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        fileBoody = RequestBody.create(MediaType.parse("video/mp4"), file);
        // Part is typed video/mp4 whatever the file's actual container.
        builder.addFormDataPart("request", file.getName(), fileBoody);

        body = builder.build();
        // TenantID is concatenated into the URL without encoding, so its value must already be
        // URL-safe.
        Request.Builder rBuilder = new Request.Builder()
                .url(vmsHost + "/servlet/BlUploadServlet?TenantID=" + DataBridge.INSTANCE.getPARAM_TENANTID() + "&type=video")
                .post(new ProgressRequestBody(body, listener));

        getInstance().newCall(rBuilder.build()).enqueue(callback);
    }

    /**
     * GET of the article catalog: the common parameters plus the user's token, followed by a sign
     * computed over that same map.
     */
    public static void getArticleCatalog(Context context, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getARTICLE_CATALOG();

        // getCommonParameters supplies the base keys; "user" is added to that map so the sign
        // covers it.
        SortedMap<String, String> param = Utils.Companion.getCommonParameters();
        param.put("user", new UserManager(context).getUser().getAccessToken());
        StringBuilder builder = new StringBuilder(url);
        // The sign is appended last and is not in the map, so it is not signed itself.
        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));

        Request request = new Request.Builder().url(builder.toString()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * GET of a page of image materials. nextPage goes into "page" and page into "perPage"; for
     * example nextPage 2 and page 20 request the second page of twenty.
     */
    public static void getMaterialImageList(Context context, int nextPage, int page, String keyword, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getMATERIAL_IMAGE_LIST();

        SortedMap<String, String> param = Utils.Companion.getCommonParameters();
        param.put("user", new UserManager(context).getUser().getAccessToken());
        param.put("page", nextPage + "");
        param.put("perPage", page + "");
        // TextUtils.isEmpty is true for both null and "", so with no keyword the "title" filter is
        // left out of the query and out of the sign.
        if (!TextUtils.isEmpty(keyword)) param.put("title", keyword);
        StringBuilder builder = new StringBuilder(url);
        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));

        Request request = new Request.Builder().url(builder.toString()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Same query shape as getMaterialImageList, against the video-material endpoint.
     */
    public static void getMaterialVideoList(Context context, int nextPage, int page, String keyword, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getMATERIAL_VIDEO_LIST();

        SortedMap<String, String> param = Utils.Companion.getCommonParameters();
        param.put("user", new UserManager(context).getUser().getAccessToken());
        param.put("page", nextPage + "");
        param.put("perPage", page + "");
        if (!TextUtils.isEmpty(keyword)) param.put("title", keyword);
        StringBuilder builder = new StringBuilder(url);
        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));

        Request request = new Request.Builder().url(builder.toString()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Submits a manuscript as a signed form POST; isPublish selects publishing ("1") or saving
     * without publishing ("0"). Optional text fields go in only when non-empty, and the media
     * fields depend on the manuscript type.
     */
    public static void convergentArticle(Context context, Manuscript manuscript, boolean isPublish, Callback callback) {

        //发布稿件
        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getCONVERGENT_ARTICLE();

        // A bare TreeMap is enough here because getSignFormBody merges in the common parameters
        // before signing.
        SortedMap<String, String> param = new TreeMap<>();

        //修改执行入库参数
        if (!TextUtils.isEmpty(manuscript.getArticle_id())) param.put("article_id", manuscript.getArticle_id());
        param.put("title", manuscript.getTitle().toString());
        param.put("type", manuscript.getType() + "");

        // Type 2 sends the image list as a JSON string; type 5 sends a video ID; any other type
        // sends neither.
        switch (manuscript.getType()) {
            case 2://图文
                try {
                    JSONArray imageArray = new JSONArray();
                    for (Image image : manuscript.getImages()) {
                        JSONObject object = new JSONObject();
                        object.put("image", image.getImage());
                        // A null note is sent as "", so every image object has both keys.
                        object.put("note", image.getNote() != null ? image.getNote() : "");
                        imageArray.put(object);
                    }
                    param.put("images", imageArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The video ID is put as-is; with no video set, the "video_id" key holds a null value.
            case 5:
                param.put("video_id", manuscript.getVideo_id());
                break;
        }

        if (!TextUtils.isEmpty(manuscript.getContent()))
            param.put("content", manuscript.getContent());
        if (!TextUtils.isEmpty(manuscript.getKeyWord()))
            param.put("keyword", manuscript.getKeyWord());
        if (!TextUtils.isEmpty(manuscript.getLogo()))
            param.put("logo", manuscript.getLogo());
        // Catalog IDs are joined with commas and no trailing comma; IDs 3, 7 and 9 give "3,7,9",
        // and an empty list still sends "publish_catalog_id" as "".
        if (manuscript.getArticleCatalogs() != null) {
            StringBuilder catalogId = new StringBuilder();
            for (int i = 0; i < manuscript.getArticleCatalogs().size(); i++) {
                catalogId.append(manuscript.getArticleCatalogs().get(i).getId());
                if (i < manuscript.getArticleCatalogs().size() - 1){
                    catalogId.append(",");
                }
            }
            param.put("publish_catalog_id", catalogId.toString());
        }
        if (!TextUtils.isEmpty(manuscript.getSummary()))
            param.put("summary", manuscript.getSummary());
        param.put("user", new UserManager(context).getUser().getAccessToken());

        // Location fields use bracketed keys such as "address[city]", and each is sent only when
        // non-empty.
        if (manuscript.getScene() != null) {
            if (!TextUtils.isEmpty(manuscript.getScene().getAddress()))
                param.put("address[address]", manuscript.getScene().getAddress());
            if (!TextUtils.isEmpty(manuscript.getScene().getCountry()))
                param.put("address[country]", manuscript.getScene().getCountry());
            if (!TextUtils.isEmpty(manuscript.getScene().getProvince()))
                param.put("address[province]", manuscript.getScene().getProvince());
            if (!TextUtils.isEmpty(manuscript.getScene().getCity()))
                param.put("address[city]", manuscript.getScene().getCity());
            if (!TextUtils.isEmpty(manuscript.getScene().getCounty()))
                param.put("address[county]", manuscript.getScene().getCounty());
            if (!TextUtils.isEmpty(manuscript.getScene().getLatitude()))
                param.put("address[latitude]", manuscript.getScene().getLatitude());
            if (!TextUtils.isEmpty(manuscript.getScene().getLongitude()))
                param.put("address[longitude]", manuscript.getScene().getLongitude());
        }

        if (manuscript.getPushChannels() != null) {

            JSONArray channelArray = new JSONArray();
            // A channel whose JSONObject.put throws is dropped while the rest are still sent; a
            // non-null empty list sends "[]".
            for (PushChannel pushChannel : manuscript.getPushChannels()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("channel_type_code", pushChannel.getTypeCode());
                    object.put("channel_type_name", pushChannel.getTypeName());
                    object.put("channel_app_name", pushChannel.getAppName());
                    object.put("uuid", pushChannel.getUuid());
                    channelArray.put(object);
                } catch (JSONException ignore) {
                }
            }

            param.put("partner_info", channelArray.toString());
        }

        // Both flags are always sent, as "1" or "0".
        param.put("is_publish", isPublish ? "1" : "0");
        param.put("is_comment", String.valueOf(manuscript.isAllowComment() ? 1 : 0));//评论开关

        // Common parameters and the sign are added last, so the sign covers every field placed
        // above.
        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * Signed POST built from an UploadVideoResponseBeen.Data (file name, path, duration value and
     * URL) plus the given title, tags and optional description.
     */
    public static void materialTranscode(Context context, String title, String tempTags, String description, UploadVideoResponseBeen.Data data, Callback callback) {

        //服务端video入库
        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getMATERIAL_TRANSCODE();

        SortedMap<String, String> param = new TreeMap<>();
        if (!TextUtils.isEmpty(description)) {
            param.put("description", description);
        }
        // These Data getters are read directly, so data must be non-null.
        param.put("filename", data.getFilename());
        param.put("path", data.getPath());
        param.put("tags", tempTags);
        // The time value is sent as its decimal string form.
        param.put("time", data.getTime() + "");
        param.put("title", title);
        param.put("url", data.getUrl());
        param.put("user", new UserManager(context).getUser().getAccessToken());

        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Signed POST that deletes one image by its file ID for the current user.
     */
    public static void imageDelete(Context context, String image_id, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getDEL_IMAGE();

        SortedMap<String, String> param = new TreeMap<>();
        param.put("file_id", image_id);
        param.put("user", new UserManager(context).getUser().getAccessToken());

        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * Signed POST that deletes one video by its video ID.
     */
    public static void videoDelete(Context context, String video_id, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getDEL_VIDEO();

        SortedMap<String, String> param = new TreeMap<>();
        param.put("video_id", video_id);
        param.put("user", new UserManager(context).getUser().getAccessToken());

        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Signed POST that updates an image's tags and title; both keys are always sent, even when the
     * values are null.
     */
    public static void imageUpdate(Context context, String image_id, String tempTags, String title, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getUPDATE_IMAGE();

        SortedMap<String, String> param = new TreeMap<>();
        param.put("file_id", image_id);
        param.put("tags", tempTags);
        param.put("title", title);
        param.put("user", new UserManager(context).getUser().getAccessToken());

        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Signed POST for a video; description is sent only when non-empty, so an empty one leaves the
     * stored value out of the request.
     */
    public static void videoUpdate(Context context, String video_id, String tempTags, String title, String description, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getUPDATE_VIDEO();

        SortedMap<String, String> param = new TreeMap<>();
        param.put("video_id", video_id);
        param.put("tags", tempTags);
        param.put("title", title);
        if (!TextUtils.isEmpty(description)) param.put("description", description);
        param.put("user", new UserManager(context).getUser().getAccessToken());

        FormBody.Builder builder = getSignFormBody(context, param);
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * GET of the current user's operation permissions, identified by own ID, own token and login
     * type. It runs on a newly built OkHttpClient with library defaults, not the shared instance
     * from getInstance.
     */
    public static void getOperationPower(Context context, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getOPERATION_POWER();
        SortedMap<String, String> param = Utils.Companion.getCommonParameters();
        UserManager userManager = new UserManager(context);
        User user = userManager.get();

        param.put("own_id", user.getId());
        param.put("own_user", user.getAccessToken());
        param.put("login_type", userManager.getLoginType() + "");
        // Login type 1 also sends the parent user's ID, though not the parent token; any other
        // type sends only the user's own fields.
        if (userManager.getLoginType() == 1) {
            User parentUser = userManager.getFather();
            param.put("parent_id", parentUser.getId());
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));

        Request request = new Request.Builder().url(builder.toString()).build();
        // A new client per call shares no connection pool with the shared instance.
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Same parameters and client handling as getOperationPower, against the article-permission
     * endpoint.
     */
    public static void getAddArticlePower(Context context, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getARTICLE_POWER();
        SortedMap<String, String> param = Utils.Companion.getCommonParameters();
        UserManager userManager = new UserManager(context);
        User user = userManager.get();

        param.put("own_id", user.getId());
        param.put("own_user", user.getAccessToken());
        param.put("login_type", userManager.getLoginType() + "");
        if (userManager.getLoginType() == 1) {
            User parentUser = userManager.getFather();
            param.put("parent_id", parentUser.getId());
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));

        Request request = new Request.Builder().url(builder.toString()).build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * GET of a page of the user's articles. Note the mapping: the page argument is sent as
     * "status", nextPage as "page" and perPage as "perPage".
     */
    public static void getDraftList(Context context, int page, int nextPage, int perPage, int loginType, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getARTICLE_LIST();

        StringBuilder builder = new StringBuilder(url);

        SortedMap<String, String> param = Utils.Companion.getCommonParameters();

        // Login type 1 identifies the request through the parent account (own ID, parent ID and
        // parent token).
        if (loginType == 1) {
            User fatherUser = new UserManager(context).getFather();
            param.put("own_id", new UserManager(context).get().getId());
            param.put("parent_id", fatherUser.getId());
            param.put("parent_user", fatherUser.getAccessToken());
        }

        // Login type 2 sends only the user's own token; any other loginType sends neither
        // credential set.
        if (loginType == 2) {
            param.put("own_user", new UserManager(context).getUser().getAccessToken());
        }

        // loginType is always sent, whichever branch ran.
        param.put("page", nextPage + "");
        param.put("login_type", loginType + "");
        param.put("perPage", perPage + "");
        param.put("status", page + "");

        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));
        Request request = new Request.Builder().url(builder.toString()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * Signed POST that deletes an article. The credential fields match getArticleShow, and login
     * type 1 adds both the parent ID and the parent token.
     */
    public static void articleDelete(Context context, String articleId, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getARTICLE_DELETE();

        SortedMap<String, String> param = new TreeMap<>();
        param.put("article_id", articleId);

        UserManager userManager = new UserManager(context);
        User user = userManager.get();

        param.put("own_id", user.getId());
        param.put("own_user", user.getAccessToken());
        param.put("login_type", userManager.getLoginType() + "");
        // getLoginType is read again here rather than reusing the value put above.
        if (userManager.getLoginType() == 1) {
            User parentUser = userManager.getFather();
            param.put("parent_id", parentUser.getId());
            param.put("parent_user", parentUser.getAccessToken());
        }

        FormBody.Builder builder = getSignFormBody(context, param);

        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * Signed GET of one article's details, with own credentials plus parent ID and token when the
     * login type is 1.
     */
    public static void getArticleShow(Context context, String id, Callback callback) {

        String url = ApiUrl.INSTANCE.getSERVER() + ApiUrl.INSTANCE.getARTICLE_DETAIL();

        StringBuilder builder = new StringBuilder(url);

        SortedMap<String, String> param = Utils.Companion.getCommonParameters();

        param.put("article_id", id);

        UserManager userManager = new UserManager(context);
        User user = userManager.get();

        param.put("own_id", user.getId());
        param.put("own_user", user.getAccessToken());
        param.put("login_type", userManager.getLoginType() + "");
        if (userManager.getLoginType() == 1) {
            User parentUser = userManager.getFather();
            param.put("parent_id", parentUser.getId());
            param.put("parent_user", parentUser.getAccessToken());
        }

        builder.append('?').append(Utils.Companion.buildParamsText(param));
        builder.append('&').append("sign=").append(Utils.Companion.getSign(param));
        Request request = new Request.Builder().url(builder.toString()).build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * Merges the common parameters into the caller's map, which is changed in place, and returns a
     * form builder with every entry plus a trailing "sign".
     */
    public static FormBody.Builder getSignFormBody(Context context, SortedMap<String, String> parameters) {

        // putAll overwrites duplicates, so a caller key that is also a common parameter ends up
        // with the common value.
        parameters.putAll(Utils.Companion.getCommonParameters());
        FormBody.Builder formBuilder = new FormBody.Builder();
        // SortedMap iteration gives ascending key order, so fields are written alphabetically; the
        // sign is computed over the merged map only after every field is added, and it goes in as
        // the last field.
        for (String key : parameters.keySet()) {
            formBuilder.add(key, parameters.get(key));
        }
        //最后添加签名
        formBuilder.add("sign", Utils.Companion.getSign(parameters));
        // The builder is returned unbuilt, so callers call build().
        return formBuilder;
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with MD5 and returns the digest
     * as lowercase hexadecimal.
     */
    public static String MD5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            hash = md.digest();
            // Signum 1 makes BigInteger read the digest as a positive number, so the hex text has
            // no minus sign.
            return new BigInteger(1, hash).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the digest step threw; callers then get null.
        return null;
    }

}
