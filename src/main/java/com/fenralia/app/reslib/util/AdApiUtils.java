package com.fenralia.app.reslib.util;

import android.os.Build;
import android.webkit.URLUtil;

import com.fenralia.app.user.net.JSONObjectConvertFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * SSP ad server access: the host is the server configuration's ad_host
 * (DataInvokeUtil.BMS_ADHOPST), else the app's API host.
 */
public class AdApiUtils {
    /**
     * The app's media id at the SSP.
     */
    public static final String SSP_ID = "appfactory";

    public interface AdApi {
        @FormUrlEncoded
        @POST("ssp/ad")
        Call<JSONObject> getImgAdData(@Field("param") String param);
    }

    private static AdApi adApi;
    private static String adApiHost;

    public static synchronized AdApi getAdApi() {
        String host = URLUtil.isNetworkUrl(DataInvokeUtil.BMS_ADHOPST) ? DataInvokeUtil.BMS_ADHOPST : DataInvokeUtil.ServerURL;
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        if (adApi == null || !host.equals(adApiHost)) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(host)
                    .addConverterFactory(new JSONObjectConvertFactory())
                    .client(new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS).build()).build();
            adApi = retrofit.create(AdApi.class);
            adApiHost = host;
        }
        return adApi;
    }

    /**
     * The request parameter for one ad position: a JSON text with the position, the SSP id and the
     * device.
     */
    public static String parseSSPParam(String positionId, String sspId) {
        JSONObject param = new JSONObject();
        try {
            param.put("position_id", positionId);
            param.put("ssp_id", sspId);
            param.put("tenantid", DataInvokeUtil.TenantId);
            param.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
            param.put("os", "android");
            param.put("os_version", Build.VERSION.RELEASE);
            param.put("model", Build.MODEL);
            if (DataInvokeUtil.deviceInfo != null) {
                param.put("device_id", DataInvokeUtil.deviceInfo.getMobileIMEI());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * The reply body as an object of the given class; null when the call failed or had no body.
     */
    public static <T> T parseResponse(Response<JSONObject> response, Class<T> cls) throws IOException {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return null;
        }
        return com.alibaba.fastjson.JSON.parseObject(response.body().toString(), cls);
    }

    /**
     * Hands the parsed reply (null when it could not be read) to onResponse(T).
     */
    public static abstract class SimpleAdCallBack<T> implements Callback<JSONObject> {
        final Class<T> cls;

        public SimpleAdCallBack(Class<T> cls) {
            this.cls = cls;
        }

        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            T obj = null;
            try {
                obj = parseResponse(response, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onResponse(obj);
        }

        protected abstract void onResponse(T obj);
    }
}
