package com.fenralia.app.reslib.util;

import android.text.TextUtils;

import com.fenralia.app.assembly.util.StringSort;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * Request parameters that carry the app's base fields (tenantid, api_version, app_version,
 * client, cms_app_id, app_id[, language]) and the signature over all text parameters
 * (md5 of the sorted key=value text + DataInvokeUtil.Sign); they are added when the request is
 * built, so HTTPClient sends them as they are.
 */
public class RequestParamsX extends RequestParams {

    public RequestParamsX() {
        super();
    }

    @Override
    protected String getParamString() {
        addSignParams();
        return super.getParamString();
    }

    @Override
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        addSignParams();
        return super.getEntity(progressHandler);
    }

    /**
     * Adds the base fields that are not set yet and (re)computes "sign".
     */
    public void addSignParams() {
        urlParams.remove(DataInvokeUtil.SIGN);
        putIfAbsent(DataInvokeUtil.TENANTID, DataInvokeUtil.TenantId);
        putIfAbsent(DataInvokeUtil.API_VERSION, DataInvokeUtil.HTTPInterfaceVersion);
        putIfAbsent(DataInvokeUtil.APP_VERSION, DataInvokeUtil.APP_VERSION_CODE);
        putIfAbsent(DataInvokeUtil.CLIENT, DataInvokeUtil.ClientFlag);
        putIfAbsent(DataInvokeUtil.CMS_APP_ID, DataInvokeUtil.Cms_App_Id);
        putIfAbsent(DataInvokeUtil.KEY_APP_ID, DataInvokeUtil.VALUE_App_Id);
        if (DataInvokeUtil.IsBirdLanguage) {
            putIfAbsent(DataInvokeUtil.LANGUAGE, DataInvokeUtil.API_LANGUAGE);
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String sign = Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(map)) + DataInvokeUtil.Sign);
        urlParams.put(DataInvokeUtil.SIGN, sign);
    }

    void putIfAbsent(String key, String value) {
        if (!urlParams.containsKey(key) && value != null) {
            urlParams.put(key, value);
        }
    }
}
