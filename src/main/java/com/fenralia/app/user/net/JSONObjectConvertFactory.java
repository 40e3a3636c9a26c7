/*
 * Registered in AppfacUserSDK ahead of the Gson factory, so only Retrofit methods declaring
 * JSONObject get the parsed body here, and every other return type falls through to Gson.
 */
package com.fenralia.app.user.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit methods return the reply body as an org.json JSONObject.
 */
public class JSONObjectConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory can't convert the type, so it asks the next
        // factory.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    // Wrapping as IOException makes a malformed body fail the call through its
                    // normal error path.
                    throw new IOException(e);
                } finally {
                    // Closing frees the connection even when parsing fails.
                    value.close();
                }
            }
        };
    }
}
