/*
 * Completes a Wi-Fi portal login from an in-app link. A link with the WIFI prefix is stripped to a
 * web address, that page is fetched, and the address in its script redirect is parsed into gateway
 * parameters. These are sent as an encrypted, signed request to the portal URL from resources. On
 * code 100 the returned redirect address is requested, and the outcome is shown as a toast. Each
 * step starts from the previous step's network callback, and errors and cancellations are ignored,
 * so the chain stops without notice.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenralia.app.assembly.httpc.HttpHelper;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.ruijie.wmc.open.Algorithm;
import com.ruijie.wmc.open.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZhsdWifiUtil {

    /**
     * Link prefix: isWifiItem tests for it, and wifiSomething removes it before the fetch.
     */
    static final String WIFI = "zhsd_wifi://";
    final static String VerificationCode = "auth/wifidogAuth/login";

    public static boolean isWifiItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith(WIFI)) {
            return true;
        }

        return false;
    }

    public static void wifiSomething(Context context, String url) {
        // replace removes every occurrence of the prefix, not only the leading one.
        url = url.replace(WIFI, "");
        visitTargetWebsite(context, url);

    }

    static void visitTargetWebsite(Context context, String url) {
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Takes the text after the first location.href=' once the script tags are
                    // removed. A page without that text throws on index 1, and the chain stops. A
                    // body of <script>location.href='U'</script> yields U' here, and the trailing
                    // quote is cut below.
                    result = result.replace("<script>", "").replace("</script>", "").split("location.href=\'")[1].trim();
                } catch (Exception e) {
                    return;
                }

                // Keeps the part before the first quote, so a quote inside the address would cut
                // it short.
                if (result.endsWith("'")) {
                    result = result.split("'")[0];
                }

                sendGetRequest(context, buildingContentMap(result));
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    static HashMap<String, String> buildingContentMap(String url) {
        UrlEntity urlEntity = parse(url);
        HashMap<String, String> map = new HashMap<>();
        // A redirect address without a query leaves the map empty, and the empty map is still
        // sent. Missing keys are stored with null values.
        if (urlEntity.params != null && urlEntity.params.size() > 0) {
            map.put("deviceNo", urlEntity.params.get("gw_sn"));
            map.put("ip", urlEntity.params.get("ip"));
            map.put("method", "wifiDogAuth.userOnlineDirect");
            map.put("gwPort", urlEntity.params.get("gw_port"));
            map.put("mac", urlEntity.params.get("mac"));
            map.put("gwAddress", urlEntity.params.get("gw_address"));
        }
        return map;
    }


    public static void sendGetRequest(Context context, Map<String, String> params) {
        // The parameter map is serialized to JSON and passed through Algorithm.TrippleEncrypt with
        // a fixed key. It is signed with Algorithm.md5Encrypt over the JSON plus a fixed secret
        // suffix. Content and sign travel as query parameters alongside version and appId.
        String template = JsonUtil.toJsonString(params);
        String content = Algorithm.TrippleEncrypt(template, "YOUR_3DES_KEY");
        String sign = Algorithm.md5Encrypt(template + "&YOUR_SIGN_SECRET");

        String url = context.getString(com.fenralia.app.newsmodule.R.string.zhsd_wifi_portal);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("version", "1.04");
        requestParams.addParameter("appId", "YOUR_APP_ID");
        requestParams.addParameter("content", content);
        requestParams.addParameter("sign", sign);

        x.http().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("content")) {
                        JSONObject content = object.optJSONObject("content");

                        int code = content.optInt("code");
                        // Code 100 inside content means the portal accepted the device, and
                        // redirectUrl is requested next. Other codes show desc, and a response
                        // without content shows nothing.
                        if (code == 100) {
                            sendGetRedirectUrl(context, content.optString("redirectUrl"));
                        } else {
                            String desc = content.optString("desc");
                            Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Requests the address up to the first "&url=", dropping that parameter and everything after
     * it; without it, the whole address is used. Code 100 shows a fixed success message, and other
     * codes show desc.
     */
    public static void sendGetRedirectUrl(Context context, String url) {
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getNetData(new LoadNetworkBack<String>() {
            @Override
            public void Suceess(String data) {

                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("content")) {
                        JSONObject content = object.optJSONObject("content");

                        int code = content.optInt("code");
                        if (code == 100) {
                            Toast.makeText(context, "认证成功", Toast.LENGTH_LONG).show();
                        } else {
                            String desc = content.optString("desc");
                            Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Object s) {

            }

            @Override
            public void otherData(String data) {

            }
        }, url.split("&url=")[0]);
    }


    public static class UrlEntity {
        public Map<String, String> params;
        public String baseUrl;
    }

    /**
     * Splits an address into the part before the first ? and a map of its query pairs. Null or
     * blank input leaves both fields null. An address with no ?, or with nothing after it, leaves
     * params null.
     */
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }

        url = url.trim();
        if (url.equals("")) {
            return entity;
        }

        String[] urlParts = url.split("\\?");
        entity.baseUrl = urlParts[0];
        if (urlParts.length == 1) {
            return entity;
        }

        // Only the text between the first and second ? is read as the query.
        String[] params = urlParts[1].split("&");
        entity.params = new HashMap<>();
        for (String param : params) {
            // For a=b=c only b is kept. A pair of a= or a alone gives an empty value, and a
            // repeated key keeps its last value.
            String[] p = param.split("=");
            entity.params.put(p[0], p.length > 1 ? p[1] : "");
        }

        return entity;
    }


}
