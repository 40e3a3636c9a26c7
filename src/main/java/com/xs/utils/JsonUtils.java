package com.xs.utils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the evaluation-endpoint configuration that entry_param_config returns:
 * {"ginger_endpoints": {"wss": ["host", ...]}}.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * Returns null for text that is not a JSON object; a missing "ginger_endpoints" gives an entity
     * without endpoints, a missing "wss" an endpoints entity without hosts.
     */
    public static BasicUrlsEntity parseBasicJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            BasicUrlsEntity entity = new BasicUrlsEntity();
            JSONObject endpoints = root.optJSONObject("ginger_endpoints");
            if (endpoints != null) {
                GingerEndpointsEntity endpointsEntity = new GingerEndpointsEntity();
                JSONArray wss = endpoints.optJSONArray("wss");
                if (wss != null) {
                    ArrayList<String> hosts = new ArrayList<>();
                    for (int i = 0; i < wss.length(); i++) {
                        hosts.add(wss.getString(i));
                    }
                    endpointsEntity.setWss(hosts);
                }
                entity.setGingerEndpoints(endpointsEntity);
            }
            return entity;
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseBasicJson failed: " + e.getMessage());
            return null;
        }
    }
}
