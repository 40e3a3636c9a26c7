/*
 * Declares the SDK's request methods, each keyed by an owner string and taking an INetCallback
 * typed to the expected data. post and get return nothing, and every other method returns its
 * Retrofit Call, which the caller can keep to cancel the request.
 */
package com.example.sdk.http.utils;

import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;
import com.example.sdk.http.bean.Params;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The requests of the SDK; each runs asynchronously and reports to its callback.
 */
public interface INetAdapter {
    <T> Call<?> getArrayPostPage(String ownerString, Map<String, Object> paramsMap, INetCallback<NetResponseObjectArray<T>> callback);

    <T> void post(String ownerString, Params params, INetCallback<T> callback);

    <T> Call<?> getArrayPost(String ownerString, Map<String, Object> paramsMap, INetCallback<List<T>> callback);

    <T> Call<NetResponseObject<T>> getObjPost(String ownerString, Map<String, Object> paramsMap, INetCallback<T> callback);

    <T> Call<NetResponseObjectArray<T>> getArray(String ownerString, boolean isList, INetCallback<List<T>> callback);

    <T> Call<NetResponseObject<T>> getObj(String ownerString, boolean isList, INetCallback<T> callback);

    <T> void get(String ownerString, INetCallback<T> callback);

    /**
     * The caller supplies the finished request body. The callback is typed to LogBean, the data
     * the log server replies with for a stored operate log.
     */
    Call<NetResponseObject<LogBean>> addUserOperateLog(String ownerString, RequestBody requestBody, INetCallback<LogBean> callback);
}
