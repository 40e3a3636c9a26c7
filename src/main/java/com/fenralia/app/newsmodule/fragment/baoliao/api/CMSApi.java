/*
 * Builds and caches a Retrofit client for the revelation backend, whose base address comes from
 * the cms value in the app's server config. getBlApi creates the BLApi proxy on first use through
 * init, which may rewrite that config value first; calling init again replaces the cached proxy.
 * Every request passes through AdApiInterceptor, which rebuilds form-encoded bodies field by field
 * before sending. Static helpers wrap files and strings as multipart parts for the uploadImg call,
 * and one variant attaches per-file progress callbacks.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.util.Log;
import android.webkit.URLUtil;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.CatalogListBeen;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitImageReturnData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.AppfacUserSDK;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class CMSApi {

    public static String SSP_ID = "1";
    /**
     * Cached proxy shared by all callers; it stays null until init runs.
     */
    static CMSApi.BLApi blApi;

    /**
     * Each call builds a new OkHttp client; both timeouts are 10000, given in seconds.
     */
    public static synchronized void init() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.readTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.addInterceptor(new CMSApi.AdApiInterceptor());
        okHttpClientBuilder.connectTimeout(10000, TimeUnit.SECONDS);


        // When the cms value is not an http or https address, a prefix is added to it in place; the
        // stored config value itself is changed.
        if(!URLUtil.isNetworkUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms)) {
            Log.w("APPTAG", "爆尿后台接口地址没有配置");
            AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms =
                    "http://appfac/" + AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms;
        }


        // Retrofit requires a base URL that ends in a slash, hence the appended "/"; Gson parses
        // the JSON replies, and the call adapter also allows RxJava2 return types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).cms + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClientBuilder.build())
                .build();

        if (blApi != null) {
            blApi = null;
        }
        // Replaces any earlier proxy, so a later init picks up a changed cms value for callers
        // that call getBlApi again.
        blApi = retrofit.create(CMSApi.BLApi.class);
    }

    /**
     * The lazy init runs under the class lock, the same monitor that init's synchronized modifier
     * takes, so two first callers cannot both build a client.
     */
    public static CMSApi.BLApi getBlApi() {
        synchronized (CMSApi.class) {
            if (blApi == null) {
                init();
            }
        }
        return blApi;
    }

    /**
     * Every file goes under the form field name file with type image/png, whatever its real
     * format; an empty list yields an empty list of parts.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 为每个文件创建带上传进度回调的 part
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files,
                                                                     Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> uploadCallbacks) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        Set<Map.Entry<LocalMediaWithState, File>> entries = files.entrySet();
        for (Map.Entry<LocalMediaWithState, File> entry : entries) {
            // A media item with no entry in uploadCallbacks gets null passed as its callbacks;
            // part order follows the map's iteration order.
            ProgressRequestBody.UploadCallbacks callbacks = uploadCallbacks.get(entry.getKey());
            final ProgressRequestBody requestBody = new ProgressRequestBody(entry.getValue(), MediaType.parse("image/png"),
                    entry.getValue().getName(), callbacks);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getValue().getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Wraps a plain string as a text/plain part, the form that the params map of uploadImg
     * expects.
     */
    public static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }


    /**
     * Registered on every client that init builds.
     */
    static class AdApiInterceptor implements Interceptor {

        //表单请求体按已编码的字段重新构建
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();

            RequestBody body = chain.request().body();
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    contentType.charset(charset);
                }

                // Only a FormBody is rebuilt; addEncoded copies the already-encoded names and
                // values so nothing is encoded twice, and the request keeps its method. Multipart
                // and other bodies pass through unchanged.
                if (body instanceof FormBody) {
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody oidFormBody = (FormBody) body;
                    for (int i = 0; i < oidFormBody.size(); i++) {
                        newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    }

                    requestBuilder.method(chain.request().method(), newFormBody.build());
                }

            } else {
                // With no body, the URL is parsed back through java.net.URL and set again along
                // with the method, leaving the request otherwise as it was.
                URL url = new URL(chain.request().url().toString());
                requestBuilder.method(chain.request().method(), chain.request().body());
                requestBuilder.url(url);
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    //公共接口
    public interface BLApi {

        //获取投稿分类列表
        @GET("api/com/revelation/getRevelationCatalogList")
        @Headers("Content-type:application/json;charset=UTF-8")
        Call<CatalogListBeen> getRevelationCatalogList(@Query("TenantID") String TenantID);

        //添加爆料
        @POST("api/com/revelation/add")
        @FormUrlEncoded
        Call<SubmitRevelationReturnData> addRevelation(
                @Field("TenantID") String TenantID,
                @Field("catalogId") String catalogId,
                @Field("content") String content,
                @Field("isPublic") String isPublic,
                @Field("nickname") String nickname,
                @Field("realname") String realname,
                @Field("resourceList") String resourceList,
                @Field("source") String source,
                @Field("type") String type,

                @Field("tipMemberPhone") String tipMemberPhone,
                @Field("avatar") String avatar,
                @Field("desc") String desc,
                @Field("devices") String devices,
                @Field("email") String email,

                @Field("isanonymous") String isanonymous,
                @Field("phone") String phone,
                @Field("showphoneflag") String showphoneflag,
                @Field("title") String title,
                @Field("uid") String uid,


                @Field("location") String location,
                @Field("x") String x,
                @Field("y") String y);

        //图片上传接口
        @POST("api/revelation/uploadImg")
        @Multipart
        Call<SubmitImageReturnData> uploadImg(@PartMap() Map<String, RequestBody> params,
                                              @Part List<MultipartBody.Part> files);

    }
}
