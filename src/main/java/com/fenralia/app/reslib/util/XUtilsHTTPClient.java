/*
 * Subclass of xUtils HttpUtils. Each URL passes through Utility.replaceUrl and is logged. Requests
 * that carry parameters get app identification fields and an MD5 sign added before the parent
 * sends them. Plain RequestParams are signed here by addSignParam. XUtilsRequestParams instances
 * are left alone because that class adds the same fields when its query list is read. GET calls
 * without params are sent to the params overloads with null, so they are signed too. Other methods
 * without params go to the parent unsigned.
 */
package com.fenralia.app.reslib.util;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.assembly.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络通讯工具类,使用xutils
 */
public class XUtilsHTTPClient extends HttpUtils{

    static final String TAG = "xutils";

    public XUtilsHTTPClient() {

        //关闭请求缓存
        configHttpCacheSize(0);
        configDefaultHttpCacheExpiry(0);
        configCurrentHttpCacheExpiry(0);
    }

    /**
     * These constructors keep the parent's cache settings, unlike the no-argument constructor.
     */
    public XUtilsHTTPClient(int threadPoolSize) {
        super(threadPoolSize);
    }

    public XUtilsHTTPClient(String userAgent) {
        super(userAgent);
    }

    public XUtilsHTTPClient(int threadPoolSize, String userAgent) {
        super(threadPoolSize, userAgent);
    }

    @Override
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        url = Utility.replaceUrl(url);


        // The instanceof test already rules out null. The flag is true only for
        // XUtilsRequestParams, which signs itself, so addSignParam runs for every other params
        // object.
        boolean bMake_params = params != null&& params instanceof XUtilsRequestParams;

        if(!bMake_params)
        {
            if(params==null)
            {
                // A missing params object becomes an empty one so the app fields and sign are
                // still attached.
                params = new RequestParams();
            }

            addSignParam(params);
        }

        Log.w(TAG, url+" param:"+params.getQueryStringParams());

        return super.sendSync(method, url, params);
    }

    /**
     * Only query string pairs take part; body parameters are neither checked nor signed. For
     * example, a params object holding only id=5 gets tenantid, cms_app_id, app_id, client,
     * api_version and app_version, plus language when IsBirdLanguage is set. All of these then go
     * into the signed map.
     */
    public final void addSignParam(RequestParams params)
    {
        Map<String, String> map = new HashMap<String, String>();
        List<NameValuePair> nvParam = params.getQueryStringParams();

        // Pairs with empty values are kept out of the map. A key sent with an empty value
        // therefore counts as missing, and its default is added as a second pair.
        for (NameValuePair pair: nvParam) {
            if(!TextUtils.isEmpty(pair.getValue()))
            {
                map.put(pair.getName(), pair.getValue());
            }
        }

        if (!map.containsKey("tenantid")) {
            map.put("tenantid", DataInvokeUtil.TenantId);
            params.addQueryStringParameter("tenantid",DataInvokeUtil.TenantId);
        }

        if (!map.containsKey("cms_app_id")) {
            map.put("cms_app_id", DataInvokeUtil.Cms_App_Id);
            params.addQueryStringParameter("cms_app_id",DataInvokeUtil.Cms_App_Id);
        }

        if (!map.containsKey("app_id")) {
            map.put("app_id",DataInvokeUtil.VALUE_App_Id);
            params.addQueryStringParameter("app_id",DataInvokeUtil.VALUE_App_Id);
        }

        if (!map.containsKey("client")) {
            map.put("client", "android");
            // Unlike the other keys, client is appended to the list read at the top instead of
            // through addQueryStringParameter.
            nvParam.add(new BasicNameValuePair("client", "android"));
        }

        if (!map.containsKey("api_version")) {
            map.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
            params.addQueryStringParameter("api_version", DataInvokeUtil.HTTPInterfaceVersion);
        }

        if (!map.containsKey("app_version")) {
            map.put("app_version", DataInvokeUtil.APP_VERSION_CODE);
            params.addQueryStringParameter("app_version",DataInvokeUtil.APP_VERSION_CODE);
        }

        // Language is added only when DataInvokeUtil.IsBirdLanguage is true.
        if (!map.containsKey("language") && DataInvokeUtil.IsBirdLanguage) {
            map.put("language", DataInvokeUtil.API_LANGUAGE);
            params.addQueryStringParameter("language",DataInvokeUtil.API_LANGUAGE);
        }

        // A sign supplied by the caller is kept as it is, and no new one is computed.
        if (map.containsKey("sign")) {
            map.clear();
        }else
        {
            // The collected map goes through StringSort.sortMap and getMapSortKeyValue.
            // DataInvokeUtil.Sign is appended to the result, and the MD5 of that string becomes
            // the sign value.
            map = StringSort.sortMap(map);
            String str = StringSort.getMapSortKeyValue(map);
            String sign = Md5Encryption.md5(str + DataInvokeUtil.Sign);

            params.addQueryStringParameter("sign", sign);
        }
    }

    @Override
    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        url = Utility.replaceUrl(url);

        // Only GET is rerouted into the signed three-argument overload, which runs replaceUrl on
        // the URL again.
        if(method == HttpMethod.GET)
        {
            return sendSync(method, url, null);
        }else {
            Log.w(TAG, url);
            return super.sendSync(method, url);
        }
    }

    @Override
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        url = Utility.replaceUrl(url);

        boolean bMake_params = params != null&& params instanceof XUtilsRequestParams;

        if(!bMake_params)
        {
            if(params==null)
            {
                params = new RequestParams();
            }

            addSignParam(params);
        }

        Log.w(TAG, url+" param:"+params.getQueryStringParams());
        return super.send(method,url,params,callBack);
    }

    @Override
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        url = Utility.replaceUrl(url);

        Log.w(TAG, url);

        // GET goes through the signed four-argument overload, which logs and runs replaceUrl
        // again; other methods are sent unsigned.
        if(method == HttpMethod.GET)
        {
            return send(method, url, null, callBack);
        }else {
            return super.send(method, url, callBack);
        }
    }

}
