package com.fenralia.app.reslib.util;

import android.text.TextUtils;

import com.fenralia.app.assembly.util.StringSort;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the barrage (danmaku) server: putSecret adds the app id and a timestamp and
 * returns the value of the "authorization" header, the md5 of the sorted key=value text of all
 * parameters + DataInvokeUtil.Sign.
 */
public class RequestParamsSecretOfBarrage extends RequestParams {

    public String putSecret(String appId) {
        put("appid", appId);
        put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(map)) + DataInvokeUtil.Sign);
    }
}
