package com.fenralia.appcloud.project.gxapp.model.api.params;

import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.Md5Encryption;

import org.xutils.http.RequestParams;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * xUtils request parameters of the GX module's requests. setSign adds the app's identifying parameters (tenant, api
 * and app versions, app ids, client) to the request and a "sign" computed like the app's other requests:
 * md5 of the parameters sorted by key as "k=v&k=v" followed by the signing key.
 */
public class MyRequestParams extends RequestParams {

    public MyRequestParams(String uri) {
        super(uri);
        setConnectTimeout(10 * 1000);
        setReadTimeout(30 * 1000);
    }

    /**
     * @param map the query parameters the caller also added to this request (the same pairs)
     */
    public void setSign(SortedMap<Object, Object> map) {
        Map<String, String> all = new TreeMap<>();
        if (map != null) {
            for (Map.Entry<Object, Object> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    all.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        addCommon(all, "tenantid", DataInvokeUtil.TenantId);
        addCommon(all, "api_version", DataInvokeUtil.HTTPInterfaceVersion);
        addCommon(all, "app_version", DataInvokeUtil.APP_VERSION_CODE);
        addCommon(all, "cms_app_id", DataInvokeUtil.Cms_App_Id);
        addCommon(all, "app_id", DataInvokeUtil.VALUE_App_Id);
        addCommon(all, "client", "android");
        String sign = Md5Encryption.md5(StringSort.getMapSortKeyValue(all) + DataInvokeUtil.Sign);
        addQueryStringParameter("sign", sign);
    }

    private void addCommon(Map<String, String> all, String key, String value) {
        if (all.containsKey(key) || value == null) return;
        all.put(key, value);
        addQueryStringParameter(key, value);
    }
}
