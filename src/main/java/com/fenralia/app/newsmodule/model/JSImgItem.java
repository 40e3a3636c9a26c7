/*
 * Image entry whose toJsonObject serializes its public fields with fastjson, then reparses that
 * text with org.json.
 */
package com.fenralia.app.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JSImgItem {

    public String src;
    public String info;

    public JSONObject toJsonObject() throws JSONException {
        String json = com.alibaba.fastjson.JSONObject.toJSONString(this);
        return new JSONObject(json);
    }
}
