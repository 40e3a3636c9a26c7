// Stand-in for com.utovr.gson.Gson, the copy of Gson that the UtoVR player SDK carries under its own
// package (the SDK is served by no registry). It hands the work to Gson itself.
package com.utovr.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
