/*
 * Holds one lazily built Retrofit client for multipart video uploads. getBlApi creates it from the
 * vms address, and uploadVideo sends a form map and file parts to a caller-given path.
 * convertToRequestBody makes text parts for the form map, and the two filesToMultipartBodyParts
 * overloads make the file parts; the second gives each media item its own progress reporting
 * through ProgressRequestBody.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.util.Log;
import android.webkit.URLUtil;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.fenralia.app.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.net.AppfacUserSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Video uploads of tip-offs to the vms server (address from the app server config); the upload
 * path (servlet/BlUploadServlet?...) is given by the caller, relative to that address.
 */
public class VMSApi {

    interface Service {
        @POST
        @Multipart
        Call<SubmitVideoReturnData> uploadVideo(@Url String url, @PartMap Map<String, RequestBody> params,
                                                @Part List<MultipartBody.Part> files);
    }

    /**
     * Created once, so later changes to the configured vms address aren't picked up.
     */
    private static VMSApi blApi;
    private final Service service;

    private VMSApi(Service service) {
        this.service = service;
    }

    /** The client, built on first use from the configured vms address. */
    public static synchronized VMSApi getBlApi() {
        // synchronized keeps two threads from building two clients on first use.
        if (blApi == null) {
            String vms = AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).vms;
            // isNetworkUrl accepts only http or https addresses, so a null or empty value also
            // takes the fallback.
            if (!URLUtil.isNetworkUrl(vms)) {
                // Without an address the uploads fail through onFailure instead of crashing here.
                Log.w("APPTAG", "vms address is not configured");
                vms = "http://appfac/";
            }
            // Every timeout is 10000 seconds, about 2.8 hours.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(10000, TimeUnit.SECONDS)
                    .connectTimeout(10000, TimeUnit.SECONDS)
                    .writeTimeout(10000, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(vms.endsWith("/") ? vms : vms + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            blApi = new VMSApi(retrofit.create(Service.class));
        }
        return blApi;
    }

    public Call<SubmitVideoReturnData> uploadVideo(String url, Map<String, RequestBody> params, List<MultipartBody.Part> files) {
        return service.uploadVideo(url, params, files);
    }

    public static RequestBody convertToRequestBody(String param) {
        // Wraps the string as a text/plain body for a plain form field.
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /** Every file as a "file" part of type video/mp4. */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // All parts share the field name "file" and carry the file's own name; an empty list gives
        // no parts.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        return parts;
    }

    /** Like filesToMultipartBodyParts(List), each part reporting its progress to its callbacks. */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files,
                                                                     Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> uploadCallbacks) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        // Part order follows the map's iteration order.
        for (Map.Entry<LocalMediaWithState, File> entry : files.entrySet()) {
            File file = entry.getValue();
            ProgressRequestBody requestBody = new ProgressRequestBody(file, MediaType.parse("video/mp4"),
                    file.getName(), uploadCallbacks.get(entry.getKey()));
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        return parts;
    }
}
