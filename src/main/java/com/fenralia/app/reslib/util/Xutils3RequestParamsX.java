/*
 * xUtils 3 RequestParams that adds app identification pairs and an MD5 sign whenever its body or
 * query lists are read, both through fckx. The query list first takes in all body params, so its
 * sign covers both sets. The no-argument constructor sets the SSL socket factory from
 * SSLSocketClient. The four-argument constructor turns off caching and sets ten second timeouts.
 * The uri constructor keeps the library defaults. Unlike the xUtils 2 classes, there is no
 * language field, and a sign is always appended.
 */
package com.fenralia.app.reslib.util;

import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.user.net.SSLSocketClient;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.app.ParamsBuilder;

public class Xutils3RequestParamsX extends RequestParams {

    public Xutils3RequestParamsX() {
        super();
        setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
    }

    public Xutils3RequestParamsX(String uri) {
        super(uri);
    }

    public Xutils3RequestParamsX(String uri, ParamsBuilder paramsBuilder, String[] signs, String[] cacheKeys) {
        super(uri, paramsBuilder, signs, cacheKeys);
        setCacheMaxAge(0);
        // Both timeouts are in milliseconds: 10*1000 is ten seconds.
        setConnectTimeout(10*1000);
        setReadTimeout(10*1000);
    }


    @Override
    public List<KeyValue> getBodyParams() {
        List<KeyValue> params = super.getBodyParams();
        fckx(params);
        return params;
    }

    @Override
    public List<KeyValue> getQueryStringParams() {
        List<KeyValue> params = super.getQueryStringParams();
        // Body pairs are merged into the query list, so the fields and sign are computed over
        // query plus body together.
        params.addAll(super.getBodyParams());
        fckx(params);
        return params;
    }

    /**
     * 添加app标识信息及签名
     */
    public void fckx(List<KeyValue> params) {
        // Empty values are skipped. A repeated key keeps the last value seen.
        Map<String,String> map = new LinkedHashMap<>();

        Iterator<KeyValue> iterator = params.iterator();
        while (iterator!=null && iterator.hasNext()) {
            KeyValue pair= iterator.next();
            if(!TextUtils.isEmpty(pair.getValueStr()))
            {
                map.put(pair.key, pair.getValueStr());
            }
        }

        if (!map.containsKey("tenantid")) {
            map.put("tenantid",DataInvokeUtil.TenantId);
            params.add(new KeyValue("tenantid",DataInvokeUtil.TenantId));
        }

        if (!map.containsKey("api_version")) {
            map.put("api_version",DataInvokeUtil.HTTPInterfaceVersion);
            params.add(new KeyValue("api_version",DataInvokeUtil.HTTPInterfaceVersion));
        }

        if (!map.containsKey("app_version")) {
            map.put("app_version",DataInvokeUtil.APP_VERSION_CODE);
            params.add(new KeyValue("app_version",DataInvokeUtil.APP_VERSION_CODE));
        }

        if (!map.containsKey("cms_app_id")) {
            map.put("cms_app_id",DataInvokeUtil.Cms_App_Id);
            params.add(new KeyValue("cms_app_id",DataInvokeUtil.Cms_App_Id));
        }

        if (!map.containsKey("app_id")) {
            map.put("app_id",DataInvokeUtil.VALUE_App_Id);
            params.add(new KeyValue("app_id",DataInvokeUtil.VALUE_App_Id));
        }

        if (!map.containsKey("client")) {
            map.put("client","android");
            params.add(new KeyValue("client","android"));
        }

        // A sign already present in the list does not stop a new one. It is included in the hashed
        // map like any other non-empty pair.
        String str= StringSort.getMapSortKeyValue(StringSort.sortMap(map));
        String sign = Md5Encryption.md5(str+DataInvokeUtil.Sign);
        params.add(new KeyValue("sign", sign));

        // The log holds the URI, every pair including the sign, and the sign again.
        Log.w("APPTAG",getUri()+params + "sign:" + sign);
    }
}
