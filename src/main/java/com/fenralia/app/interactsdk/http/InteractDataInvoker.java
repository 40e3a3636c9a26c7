/*
 * Builds and holds one shared Retrofit client for the interaction server, with 10-second connect
 * and read timeouts, and converts replies to JSONObject. getInteractApi builds the client on first
 * use, so HOST must be set before that first call. A later change to HOST has no effect until
 * init() runs again.
 */
package com.fenralia.app.interactsdk.http;

import com.fenralia.app.user.net.JSONObjectConvertFactory;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Client of the interaction server at HOST (set before init()).
 */
public class InteractDataInvoker {
    public static String HOST;

    public interface InteractApi {
        /**
         * {"state":true,"data":{AmbushDetail}}; state false or no data when nothing is live.
         */
        @GET("api/ambush/{id}")
        Call<JSONObject> getAmbushDetail(@Path("id") String ambushId);
    }

    /**
     * Null until init() runs; each call to init() replaces it with a new client.
     */
    static InteractApi interactApi;

    public static void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
        // Retrofit's baseUrl throws when HOST is null, so init() fails until HOST has been set.
        interactApi = new Retrofit.Builder().baseUrl(HOST)
                .addConverterFactory(new JSONObjectConvertFactory())
                .client(client).build().create(InteractApi.class);
    }

    public static InteractApi getInteractApi() {
        if (interactApi == null) {
            init();
        }
        return interactApi;
    }
}
