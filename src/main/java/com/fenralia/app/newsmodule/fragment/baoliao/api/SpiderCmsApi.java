/*
 * Lazily builds one Retrofit proxy for the spider_cms server named in the app's server config,
 * used for batch image uploads. Requests are signed by SignInterceptor and carry the tenant id as
 * a header. If spider_cms is empty, no proxy is built and getSpiderCmsApi returns null, trying
 * again on each later call.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.SignInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class SpiderCmsApi {

    private static ISpiderCmsApi spiderCmsApi = null;

    /**
     * An empty spider_cms logs an error and leaves the field null, so callers must handle a null
     * proxy.
     */
    private static void initSpiderCmsApi(Context context){
        String SPIDER_CMS = AppFactoryGlobalConfig.getAppServerConfigInfo(context).spider_cms;
        if (TextUtils.isEmpty(SPIDER_CMS)){
            Log.e("DataInvokeUtil", "initSpiderCmsApi failed spider_cms is null");
            return;
        }

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Every request passes through SignInterceptor before it is sent; both timeouts are 10000,
        // given in seconds.
        okHttpClientBuilder.addInterceptor(new SignInterceptor());
        okHttpClientBuilder.readTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(10000, TimeUnit.SECONDS);

        Retrofit  retrofit = new Retrofit.Builder()
                .baseUrl(SPIDER_CMS + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClientBuilder.build())
                .build();
        spiderCmsApi = retrofit.create(SpiderCmsApi.ISpiderCmsApi.class);
    }

    /**
     * The unlocked check skips locking once the proxy exists, and the second check inside the lock
     * stops two threads from both initializing it.
     */
    public static ISpiderCmsApi getSpiderCmsApi(Context context) {
        if (spiderCmsApi == null) {
            synchronized (SpiderCmsApi.class) {
                if (spiderCmsApi == null) {
                    initSpiderCmsApi(context);
                }
            }
        }
        return spiderCmsApi;
    }

    //公共接口
    public interface ISpiderCmsApi {

        //图片批量上传
        @POST("api/politics/uploadImages")
        @Multipart
        Call<PoliticsSubmitImageReturnData> uploadImages(@PartMap() Map<String, RequestBody> params,
                                                         @Part List<MultipartBody.Part> files,
                                                         @Header("tenantId") String tenantId);

    }
}
