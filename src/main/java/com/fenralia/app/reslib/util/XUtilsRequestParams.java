/*
 * xUtils 2 RequestParams that appends app identification pairs and an MD5 sign every time its
 * query string list is read. XUtilsHTTPClient recognises this type and skips its own addSignParam,
 * so the fields come from here. The keys, defaults and sign rule match addSignParam, with one
 * difference: every pair here is added to the returned list.
 */
package com.fenralia.app.reslib.util;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.fenralia.app.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XUtilsRequestParams extends RequestParams {
    public XUtilsRequestParams() {
        super();
    }

    public XUtilsRequestParams(String charset) {
        super(charset);
    }

    /**
     * @return get请求时自动添加app标识信息
     */
    @Override
    public List<NameValuePair> getQueryStringParams() {
        List<NameValuePair> params = super.getQueryStringParams();

        Map<String,String> map = new HashMap<>();

        // As in XUtilsHTTPClient, empty values are ignored, so such keys receive their default as
        // an extra pair.
        for (NameValuePair pair: params) {
            if(!TextUtils.isEmpty(pair.getValue()))
            {
                map.put(pair.getName(),pair.getValue());
            }
        }

        if (!map.containsKey("tenantid")) {
            map.put("tenantid",DataInvokeUtil.TenantId);
            params.add(new BasicNameValuePair("tenantid",DataInvokeUtil.TenantId));
        }

        if (!map.containsKey("api_version")) {
            map.put("api_version",DataInvokeUtil.HTTPInterfaceVersion);
            params.add(new BasicNameValuePair("api_version",DataInvokeUtil.HTTPInterfaceVersion));
        }

        if (!map.containsKey("app_version")) {
            map.put("app_version",DataInvokeUtil.APP_VERSION_CODE);
            params.add(new BasicNameValuePair("app_version",DataInvokeUtil.APP_VERSION_CODE));
        }

        if (!map.containsKey("cms_app_id")) {
            map.put("cms_app_id",DataInvokeUtil.Cms_App_Id);
            params.add(new BasicNameValuePair("cms_app_id",DataInvokeUtil.Cms_App_Id));
        }

        if (!map.containsKey("app_id")) {
            map.put("app_id",DataInvokeUtil.VALUE_App_Id);
            params.add(new BasicNameValuePair("app_id",DataInvokeUtil.VALUE_App_Id));
        }

        if (!map.containsKey("client")) {
            map.put("client","android");
            params.add(new BasicNameValuePair("client","android"));
        }

        // Language is included only when IsBirdLanguage is true.
        if (!map.containsKey("language")&& DataInvokeUtil.IsBirdLanguage) {
            map.put("language",DataInvokeUtil.API_LANGUAGE);
            params.add(new BasicNameValuePair("language",DataInvokeUtil.API_LANGUAGE));
        }

        // A caller-supplied sign stops a new one from being added.
        if (map.containsKey("sign")) {
            map.clear();
        }else
        {
            // The insertion order differs from addSignParam, but the same map goes through
            // StringSort before hashing with DataInvokeUtil.Sign appended.
            map = StringSort.sortMap(map);
            String str= StringSort.getMapSortKeyValue(map);
            String sign = Md5Encryption.md5(str+DataInvokeUtil.Sign);
            params.add(new BasicNameValuePair("sign",sign));

        }
        return params;
    }
}
