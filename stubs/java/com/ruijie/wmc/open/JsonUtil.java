// Stand-in for com.ruijie.wmc.open.JsonUtil of the Ruijie WMC open-platform SDK (vendor jar, not served by any
// registry): turns request parameters into JSON text.
package com.ruijie.wmc.open;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {
    public static String toJsonString(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return value == null ? "null" : JSONObject.quote(value.toString());
    }
}
