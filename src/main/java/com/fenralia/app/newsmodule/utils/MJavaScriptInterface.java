/*
 * Bridges page script in a WebBrowser to native features: each @JavascriptInterface method is a
 * call the page can make. Methods either return strings at once or answer later by loading
 * javascript:qrcodeCallBack(...) or javascript:locationCallBack(...) into the same view. Bridge
 * calls run on a WebView background thread, so most work that touches views or starts screens is
 * posted through webBrowser.post or runOnUiThread. Location is shared through the static fields of
 * AppFactoryGlobalConfig, which this class both reads and fills. The QR scan result comes back
 * through the onActivityResult of IActivityOnResult4Js.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.NetWorkUtil;
import com.fenralia.location.AppLocationUtils;
import com.youzan.androidsdk.YouzanSDK;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MJavaScriptInterface implements WebBrowser.IActivityOnResult4Js {
    Context mContext;
    WebBrowser webBrowser;
    //打开二维码扫描的请求码
    final int Qrcode = 20;

    public MJavaScriptInterface(Context context, WebBrowser webBrowser) {
        mContext = context;
        this.webBrowser = webBrowser;
    }

    /**
     * 供H5调用实现刷新HTML 当前页面和刷新网页(当前栏目走刷新栏目接口,其他都转登录广播)
     *
     * @param p
     */
    @JavascriptInterface
    public void refreshHTML(String p) {
        // i becomes 0 only when p equals "current", which reloads just this page. Any other value
        // posts a LoginEvent for subscribers instead.
        int i = -1;
        //p 当前   current   其他
        switch (p.hashCode()) {
            case 1126940025:
                if (p.equals("current")) {
                    i = 0;
                }
                break;
        }
        switch (i) {
            case 0://当前直接刷新
                webBrowser.reload();
                break;
            default://刷新网页
                EventBus.getDefault().post(new LoginEvent());
                break;
        }
    }

    /**
     * 供H5调用 关闭当前页面
     */
    @JavascriptInterface
    public void morefunObjcClosePage() {
        // Closes only when the context itself is a WebViewPageActivity. backClicked is posted
        // because bridge calls arrive off the UI thread.
        if (mContext instanceof WebViewPageActivity) {
            WebViewPageActivity activity = (WebViewPageActivity) mContext;
            webBrowser.post(new Runnable() {
                @Override
                public void run() {
                    activity.backClicked();
                }
            });
        }
    }


    /**
     * 供H5调用计算签名
     *
     * @param p_jsonStr 参数,json
     * @return 签名值, 返回空作为错误
     */
    @JavascriptInterface
    public String mfsign(String p_jsonStr) {
        try {

            // Every top-level value is read as a string through optString, in the JSON's key
            // order. mfSign is dropped so a signature already present in the input is not signed
            // itself.
            JSONObject jsonObject = new JSONObject(p_jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            Map<String, String> treeMap = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                String n = iterator.next();
                treeMap.put(n, jsonObject.optString(n));
            }
            // 去掉mfSign对应值
            if (treeMap.containsKey("mfSign")) {
                treeMap.remove("mfSign");
            }
            // The key-value string from StringSort is joined with "&" and the morefun secret,
            // hashed with MD5Convert and upper-cased. Invalid JSON or any other failure returns
            // "".
            String sortStr = StringSort.getMapSortKeyAndValue(treeMap);
            String hexString = StringSort.MD5Convert(sortStr + "&" + AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret);
            return hexString.toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Returns {"deviceInfo":{...}}. If any step throws, the deviceInfo key is never added and
        // the result is "{}".
        JSONObject deviceinfo = new JSONObject();
        try {
            DeviceInfo.Device4SeverInfo info = DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server();
            JSONObject resultInfo = new JSONObject();
            resultInfo.put("deviceModel", "android");
            resultInfo.put("deviceType", info.device_model);
            resultInfo.put("deviceVersion", info.system_version);
            resultInfo.put("deviceId", info.device_flag);
            resultInfo.put("ipAddress", DataInvokeUtil.NetIPforWeb);
            resultInfo.put("network", DeviceInfo.getDeviceInfo(mContext).netProtocol);
            resultInfo.put("networkType", NetWorkUtil.getProvider(mContext));

            deviceinfo.put("deviceInfo", resultInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + deviceinfo;
    }

    /**
     * H5调用生成用户信息的JSON字符串
     *
     * @param showNologinNotice 用户未登录时,true为弹出登录提示
     * @return 设备信息(始终有值), 用户信息(倘若未登录, 则返回空), 用户地理位置(始终有值)
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo(boolean showNologinNotice) {
        // Passes refresh as false, so only the noLogin flag is added when the prompt is shown.
        return morefunObjcGetUserInfo(showNologinNotice, false);
    }

    /**
     * H5调用生成用户信息的JSON字符串
     *
     * @param showNologinNotice 用户未登录时,true为弹出登录提示
     * @param refresh           true 刷新页面,false 不刷新页面
     * @return
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo(boolean showNologinNotice, boolean refresh) {

        // deviceInfo is built the same way as in getDeviceInfo. userInfo is added only when logged
        // in, so a logged-out caller gets the object without that key.
        JSONObject userinfo = null;
        boolean is_Login = UserInfo.isLogin(mContext);
        DeviceInfo.Device4SeverInfo info = DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server();
        try {

            JSONObject info_json = new JSONObject();
            JSONObject resultInfo = new JSONObject();
            resultInfo.put("deviceModel", "android");
            resultInfo.put("deviceType", info.device_model);
            resultInfo.put("deviceVersion", info.system_version);
            resultInfo.put("deviceId", info.device_flag);
            resultInfo.put("ipAddress", DataInvokeUtil.NetIPforWeb);
            resultInfo.put("network", DeviceInfo.getDeviceInfo(mContext).netProtocol);
            resultInfo.put("networkType", NetWorkUtil.getProvider(mContext));
            info_json.put("deviceInfo", resultInfo);

            JSONObject locationjson = new JSONObject();
            // The key "longtitude" is written the same way in callResultLocation, so both replies
            // carry identical location objects.
            locationjson.put("latitude", AppFactoryGlobalConfig.latitude);
            locationjson.put("longtitude", AppFactoryGlobalConfig.longitude);
            // A missing or empty address is replaced by the web_location_notice string, so
            // locationName is always present.
            if (AppFactoryGlobalConfig.locationAddress != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.locationAddress.address)) {
                locationjson.put("locationName", AppFactoryGlobalConfig.locationAddress.address);
            } else {
                locationjson.put("locationName", mContext.getString(R.string.web_location_notice));
            }
            info_json.put("userLocation", locationjson);
            info_json.put("tenantID", mContext.getString(R.string.tenantid));
            if (is_Login) {
                userinfo = getUserInfo(mContext);
                info_json.put("userInfo", userinfo);
            } else {
                if (showNologinNotice) {

                    // The prompt is asynchronous: the JSON is returned at once, and the posted
                    // task changes the page's URL afterwards.
                    webBrowser.post(new Runnable() {
                        @Override
                        public void run() {

                            String webUrl = webBrowser.getUrl();

                            String noLoginVal = mContext.getResources().getString(R.string.noLogin);
                            String pageVal = mContext.getResources().getString(R.string.refreshCurrentPage);

                            // Rebuilds the URL from its part before the first "?" plus the
                            // existing query parameters, the noLogin flag and, when refresh is
                            // true, the refreshCurrentPage flag. For example, "page?a=1" becomes
                            // "page?" followed by the serialized a=1 and noLogin entries. An empty
                            // URL leaves only "?" and the parameters.
                            String resultUrl;
                            if (TextUtils.isEmpty(webUrl)) {
                                resultUrl = "";
                            } else if (webUrl.contains("?")) {
                                resultUrl = webUrl.substring(0, webUrl.indexOf("?"));

                            } else {
                                resultUrl = webUrl;
                            }
                            Map<String, String> params = WebViewUtils.getUrlParms(webUrl, 0);
                            params.put(noLoginVal, "true");
                            if (refresh)
                                params.put(pageVal, "true");


                            String tempUrl = WebUrlContractParam.parseMap2HTTPParam(params);

                            resultUrl += ("?" + tempUrl);


                            // The new URL goes to the client's shouldOverrideUrlLoading rather
                            // than loadUrl, so the client decides what happens to it.
                            webBrowser.getWebBrowserClient().shouldOverrideUrlLoading(webBrowser, resultUrl);
                        }

                    });
                }
            }
            Log.w("WTF", "INFO_JSON built, login: " + is_Login);
            return info_json.toString();
        } catch (Exception e) {
            // Any JSON error returns "", the same value mfsign uses for failure.
            return "";
        }


    }

    /**
     * H5调用生成用户信息的JSON字符串
     *
     * @return 设备信息(始终有值), 用户信息(倘若未登录, 则返回空), 用户地理位置(始终有值)
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo() {
        // Never shows the login prompt.
        return morefunObjcGetUserInfo(false);
    }

    @JavascriptInterface
    public String getUserInfo() throws JSONException {
        return "" + getUserInfo(mContext);
    }

    /**
     * Serializes the stored user with fastjson and reparses it with org.json, so the page sees the
     * user object's fields as fastjson writes them.
     */
    protected JSONObject getUserInfo(Context context) throws JSONException {
        String json = JSON.toJSONString(UserInfo.getUserInfo(context));
        return new JSONObject(json);
    }

    @JavascriptInterface
    public void share(final String title, final String description, final String shareLogoUrl, final String shareLinkUrl) {
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle(title);
                articleItem.setSummary(description);
                articleItem.setLogo(shareLogoUrl);
                articleItem.setUrl(shareLinkUrl);

                // The share popup is anchored to the decor view of the activity found from
                // mContext.
                ShareGridPopUtils.show(mContext, articleItem, new CatalogItem(), false, false, ViewUtils.searchTintContextHostActivity(mContext).getWindow().getDecorView());
            }
        });
    }

    @JavascriptInterface
    public void qrcode() {
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                // The scanner is started by class name with request code Qrcode, which lets
                // onActivityResult pick out its answer.
                final String className = "com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture";
                Intent intent = new Intent();
                intent.setClassName(mContext, className);
                ViewUtils.searchTintContextHostActivity(mContext).startActivityForResult(intent, Qrcode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, other request codes and missing data produce no callback. A null text
        // is quoted as an empty string.
        if (resultCode == Activity.RESULT_OK && requestCode == Qrcode && data != null) {
            String qrcode = data.getStringExtra("android.intent.action.ATTACH_DATA");
            // 扫码内容作为JS字符串字面量传入,避免被当作脚本执行
            webBrowser.loadUrl("javascript:qrcodeCallBack(" + JSONObject.quote(qrcode) + ")");
        }
    }

    /**
     * 供H5调用实现栏目跳转，比如点击了【立即订阅】，那就跳转到导航栏的对应位置
     *
     * @param navname 要跳转到的导航栏中栏目名字
     * @param id
     */
    @JavascriptInterface
    public void openNavigate(String navname, String id, boolean showSecond) {
        // The Uri carries only a query, with no scheme or path: id, showSecond as "true" or
        // "false", and navname under both title and navname.
        Intent intent = new Intent();
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("id", id);
        builder.appendQueryParameter("showSecond", showSecond + "");
        builder.appendQueryParameter("title", navname);
        builder.appendQueryParameter("navname", navname);
        intent.setData(builder.build());
        intent.setClass(mContext, NavigateActivity.class);
        ViewUtils.searchTintContextHostActivity(mContext).startActivity(intent);
    }

    @JavascriptInterface
    public void getLocation() {
        // The cached location is used only when latitude and longitude are non-empty and an
        // address exists. Otherwise a one-off locator is started and disposed in whichever
        // callback fires.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.latitude) && !TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) && AppFactoryGlobalConfig.locationAddress != null) {
            //回调
            callResultLocation();
        } else {
            AppLocationUtils AppLocationUtils = new AppLocationUtils();
            AppLocationUtils.start(mContext, new AppLocationUtils.AppLocationListener() {
                @Override
                public void getLocationSuccess(AppLocationUtils.LocationModel model) {
                    AppLocationUtils.dispose();
                    // If the web view is no longer shown, the result is dropped and the page gets
                    // no callback at all. Otherwise the fix is stored globally, where
                    // LBSRefreshLocation and later calls read it.
                    if (!webBrowser.isShown()) return;
                    AppFactoryGlobalConfig.locationAddress = model.address;
                    AppFactoryGlobalConfig.latitude = model.latitude;
                    AppFactoryGlobalConfig.longitude = model.longitude;
                    callResultLocation();
                }

                @Override
                public void getLocationFailed() {
                    AppLocationUtils.dispose();
                    if (!webBrowser.isShown()) return;
                    //回调空
                    webBrowser.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure is reported as an empty string argument.
                            webBrowser.loadUrl("javascript:locationCallBack('')");
                        }
                    });

                }
            });
        }
    }

    protected void callResultLocation() {
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                JSONObject resultjson = new JSONObject();

                try {
                    JSONObject locationjson = new JSONObject();
                    locationjson.put("latitude", AppFactoryGlobalConfig.latitude);
                    locationjson.put("longtitude", AppFactoryGlobalConfig.longitude);
                    if (AppFactoryGlobalConfig.locationAddress != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.locationAddress.address)) {
                        locationjson.put("locationName", AppFactoryGlobalConfig.locationAddress.address);
                    } else {
                        locationjson.put("locationName", mContext.getString(R.string.web_location_notice));
                    }
                    resultjson.put("userLocation", locationjson);

                    //回调
                    webBrowser.loadUrl("javascript:locationCallBack(" + JSONObject.quote(resultjson.toString()) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 供H5点击登出调用
     */
    @JavascriptInterface
    public void loginOut() {
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                // The current user is read for the live module before UserInfo.loginOut runs.
                // After that, cookies, toolbar state, SDK sessions and a tenant-specific session
                // are cleared.
                AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(mContext), false);

                UserInfo.loginOut(mContext);
                WebBrowserCookie.clearCookie(mContext);
                ToolBarIconUtilsKt.noLoginUI();
                SDKUserTransfer.mofunLoginOut();
                YouzanSDK.userLogout(mContext);
                if (JiNanTenant.isJiNanQunCheng(mContext)) {
                    JiNanLiveSDKRefelect.signOut();
                }
                // Listeners are told through a broadcast carrying an empty UserInfo and through a
                // LoginEvent. The home activity is then opened with FLAG_ACTIVITY_CLEAR_TOP so
                // activities above it are removed.
                LoginBroadcast.sendLoginStatusBorad(new UserInfo(), mContext, true);
                EventBus.getDefault().post(new LoginEvent());
                Intent intent = HomePageEntrance.getHomeActivity(mContext);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ViewUtils.searchTintContextHostActivity(mContext).startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void h5AuthAppfactory(final String var) {
        Log.w("APPTAG", "" + var);
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // var + "" turns a null argument into the text "null". The value becomes the host
                // activity's result before that activity finishes, and errors such as a missing
                // host activity are only logged.
                intent.putExtra("android.intent.action.ATTACH_DATA", var + "");
                Activity activity = null;
                try {
                    activity = ViewUtils.searchTintContextHostActivity(webBrowser.getContext());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 添加请求头
     *
     * @param json
     */
    @JavascriptInterface
    public void addRequestHeader(String json) {
        try {
            // A string that is not valid JSON fails before any header is added. Otherwise each
            // value is stored as a string under its key.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                webBrowser.header.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给h5提供清除已经添加的头
     */
    @JavascriptInterface
    public void clearHeader() {
        // Removes every entry in webBrowser.header, whoever added it.
        webBrowser.header.clear();
    }


    //H5调用停止原生媒体播放
    @JavascriptInterface
    public void stopAppMediaPlay() {
        // The event carries no data; subscribers react to its type alone.
        EventBus.getDefault().post(new H5CallStopNativeMedia());
    }

    public static class H5CallStopNativeMedia {
    }

    @JavascriptInterface
    public void showMoreIcon() {
        //显示原生 更多 icon
        Activity activity = ViewUtils.searchTintContextHostActivity(mContext);
        // Unlike morefunObjcClosePage, this searches for the host activity from mContext. The
        // change runs on that activity's UI thread because bridge calls arrive off it.
        if (activity != null && activity instanceof WebViewPageActivity) {
            activity.runOnUiThread(() -> {
                ((WebViewPageActivity) activity).showMoreIcon();
            });
        }

    }

    @JavascriptInterface
    public void hideMoreIcon() {
        //隐藏原生 更多 icon
        Activity activity = ViewUtils.searchTintContextHostActivity(mContext);
        // Uses the same lookup and threading as showMoreIcon.
        if (activity != null && activity instanceof WebViewPageActivity) {
            activity.runOnUiThread(() -> {
                ((WebViewPageActivity) activity).hideMoreIcon();
            });
        }

    }
}
