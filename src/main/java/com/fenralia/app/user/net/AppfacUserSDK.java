package com.fenralia.app.user.net;

import android.app.Application;

import com.fenralia.app.user.R;
import com.fenralia.app.user.utils.DeviceInfo;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holder of the user SDK: the application, the device description sent with logins, and the
 * Retrofit clients of the user API and the spider token API on BaseUrl (R.string.apihost), signed
 * by SignInterceptor. init(Application) must run first, when the app starts.
 */
public class AppfacUserSDK {
    public static Application application;
    public static DeviceInfo deviceInfo;
    public static Gson gson = new Gson();
    /**
     * Platform of accounts registered in the app itself (not through a social login).
     */
    public static String DefaultPlatform = "appfactory";
    /**
     * Signed fields the app adds beside the SDK's own (cms_app_id, app_id, app_version).
     */
    public static final Map<String, String> OtherMfsignArgs = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Host of the user API; must end with "/".
     */
    public static String BaseUrl;

    static String tenantId;
    static String apiVersion;
    static String signKey;
    static String language;

    private static UserApi userApi;
    private static SpiderApi spiderApi;
    private static String apiBaseUrl;

    public static void init(Application app) {
        application = app;
        deviceInfo = DeviceInfo.getDeviceInfo(app);
        BaseUrl = app.getString(R.string.apihost);
        tenantId = app.getString(R.string.tenantid);
        apiVersion = app.getString(R.string.http_api_version);
        signKey = app.getString(R.string.httprequest_encrypt_key);
        language = "1".equals(app.getString(R.string.is_bird_language)) ? app.getString(R.string.api_language) : null;
    }

    public static synchronized UserApi getUserApi() {
        buildApis();
        return userApi;
    }

    public static synchronized SpiderApi getSpiderApi() {
        buildApis();
        return spiderApi;
    }

    /**
     * (Re)builds the clients when BaseUrl differs from the one they were made for.
     */
    private static void buildApis() {
        if (userApi != null && BaseUrl != null && BaseUrl.equals(apiBaseUrl)) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0])
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .client(client)
                .addConverterFactory(new JSONObjectConvertFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        userApi = retrofit.create(UserApi.class);
        spiderApi = retrofit.create(SpiderApi.class);
        apiBaseUrl = BaseUrl;
    }
}
