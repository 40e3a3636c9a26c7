/*
 * Collects post parameters in a HashMap; put returns this so calls can be chained, and a repeated
 * key replaces its earlier value.
 */
package com.example.sdk.http.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a generic post.
 */
public class Params {
    public final Map<String, Object> map = new HashMap<>();

    public Params put(String key, Object value) {
        map.put(key, value);
        return this;
    }
}
