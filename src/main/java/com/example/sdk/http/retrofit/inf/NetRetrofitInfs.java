package com.example.sdk.http.retrofit.inf;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server's API.
 */
public interface NetRetrofitInfs {
    /**
     * Stores one user operate log: JSON {"type": n, "logDetail": {...}}.
     */
    @POST("log/addUserOperateLog")
    Call<NetResponseObject<LogBean>> addUserOperate(@Body RequestBody requestBody);
}
