/*
 * Two Rx map steps that print the org.json reply to text and parse it with fastjson into the given
 * class. The second step also hands the reply to the bean through writeOriginData.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Rx transformers that turn the JSONObject answers of the app's Retrofit API into fastjson beans.
 */
public class TransUtils {

    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(final Class<T> clazz) {
        return upstream -> upstream.map(new Function<JSONObject, T>() {
            @Override
            public T apply(JSONObject jsonObject) {
                // A parse failure throws inside map, so the stream ends in onError.
                return JSON.parseObject(jsonObject.toString(), clazz);
            }
        });
    }

    /**
     * Like fastJSonTransform, and the bean also keeps the whole answer: its setOriginData(JSONObject)
     * method or its originData field receives the JSONObject.
     */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransformByWriteOriginData(final Class<T> clazz) {
        return upstream -> upstream.map(new Function<JSONObject, T>() {
            @Override
            public T apply(JSONObject jsonObject) throws Exception {
                T bean = JSON.parseObject(jsonObject.toString(), clazz);
                writeOriginData(bean, jsonObject);
                return bean;
            }
        });
    }

    /**
     * A public setOriginData(JSONObject), declared or inherited, wins. Any exception from looking
     * it up or calling it falls through to the field path.
     */
    static void writeOriginData(Object bean, JSONObject origin) throws IllegalAccessException {
        if (bean == null) return;
        try {
            Method setter = bean.getClass().getMethod("setOriginData", JSONObject.class);
            setter.invoke(bean, origin);
            return;
        } catch (Exception ignored) {
        }
        // Walks from the bean's class upward, stopping before Object. The first class that
        // declares originData ends the search; the field is set only when a JSONObject fits its
        // type (JSONObject or Object), and is left alone otherwise.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("originData");
                if (field.getType().isAssignableFrom(JSONObject.class)) {
                    field.setAccessible(true);
                    field.set(bean, origin);
                }
                return;
            } catch (NoSuchFieldException ignored) {
            }
        }
    }
}
