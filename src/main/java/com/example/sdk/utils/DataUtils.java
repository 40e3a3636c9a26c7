package com.example.sdk.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DataUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The map as a JSON request body (null values are left out).
     */
    public static RequestBody toRequestBody(Map<String, Object> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }
}
