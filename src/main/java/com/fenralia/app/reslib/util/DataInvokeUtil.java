/*
 * Static gateway for the app's server calls. initVariable reads the host, app ids, signing key,
 * API version and feature flags from string resources into static fields and copies cms_app_id,
 * app_id and app_version into AppfacUserSDK.OtherMfsignArgs. It then builds the two Retrofit
 * service proxies and starts the public IP lookup. Most methods fill a parameter object and hand
 * it, with a LoadNetworkBack and an IJsonParsable, to HTTPClient or HttpHelper. Others use xUtils,
 * either asynchronously with a callback or blocking and returning the body or a parsed object.
 * Every URL is built from the static fields, so initVariable must run before any request.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.httpc.HttpHelper;
import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.http.InteractDataInvoker;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.TaoBaoIP;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.app.user.net.JSONObjectConvertFactory;
import com.fenralia.app.user.net.SSLSocketClient;
import com.fenralia.app.user.net.SignInterceptor;
import com.fenralia.app.user.utils.DeviceInfo;
import com.zhy.http.okhttp.intercepter.HttpLoggingInterceptor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every member is static, so the configuration is process-wide: a second initVariable call
 * replaces the values that all later requests read, and rebuilds both Retrofit proxies.
 */
public class DataInvokeUtil {
   /**
    * These key names serve as request parameter names and as map keys in
    * AppfacUserSDK.OtherMfsignArgs. The two signed requests also include them in the MD5 input, so
    * renaming one changes the wire name and every signature computed over it.
    */
   public static final String CMS_APP_ID = "cms_app_id";
   public static final String KEY_APP_ID="app_id";
   public static final String APP_VERSION = "app_version";
   public static final String API_VERSION = "api_version";
   public final static String LANGUAGE = "language";
   public final static String TENANTID = "tenantid";
   public final static String SIGN = "sign";
   /**
    * CLIENT with ClientFlag produces client=android. Some content requests always add it, others
    * only when OpenAfpAdv is set.
    */
   public final static String CLIENT="client";
   public final static String ClientFlag="android";

   /**
    * When true, uploadUserHead and submitMediaComment add language=API_LANGUAGE before signing, so
    * the language value is covered by the signature.
    */
   public static boolean IsBirdLanguage;//是否为多语言

   public static String Cms_App_Id;
   public static String VALUE_App_Id;
   /**
    * Base for nearly every endpoint, joined by plain string concatenation. Most paths are appended
    * without a leading slash, e.g. ServerURL + "api/weather", so the resource value needs its own
    * trailing '/'. Retrofit also rejects a base URL that lacks one.
    */
   public static String ServerURL = "";
   public static String HTTPInterfaceVersion = "";
   public static String API_LANGUAGE;
   public static String TenantId;
   /**
    * Key appended to the sorted parameter string before MD5 hashing in uploadUserHead and
    * submitMediaComment. initVariable replaces the initial value with the httprequest_encrypt_key
    * resource.
    */
   public static String Sign = "test1";
   /**
    * Filled asynchronously by getNetIPforWeb, either from the lookup response or from
    * Utility.getRandomIp() when the lookup or its parsing fails.
    */
   public static String NetIPforWeb;
   /**
    * True only when the open_afp_adv resource is exactly "1". It gates the client flag and
    * navigate_id on several content requests and selects the parameterized branch in
    * getServerAppConfig.
    */
   public static boolean OpenAfpAdv;
   /**
    * Holds deviceInfo.getAppVersionName(), not a numeric code. It is sent as app_version in
    * submitMediaComment and stored in OtherMfsignArgs.
    */
   public static String APP_VERSION_CODE;
   /**
    * Stays null until initVariable runs. createAdInvokeParam dereferences it without a check, so
    * an ad request made before initialization throws a NullPointerException.
    */
   public static DeviceInfo deviceInfo = null;
   /**
    * Ad server base URL; callers append "/api" or "/api/vast" to it.
    */
   public static String ADAPI = "http://afpapi.alimama.com/";
   public static String BMS_ADHOPST;

   /**
    * Must run first, on a thread where a Context is available. Each config string comes from
    * resources. ServerURL is assigned before initLanmeLorApi and initYunFuTongApi because both
    * capture it as their Retrofit base URL at build time, and a later change to ServerURL is not
    * seen by those proxies.
    */
   public static void initVariable(Context ctx) {
      ServerURL = ctx.getResources().getString(R.string.apihost);
      Cms_App_Id = ctx.getResources().getString(R.string.cms_app_id);
      AppfacUserSDK.OtherMfsignArgs.put(CMS_APP_ID, Cms_App_Id);
      VALUE_App_Id = ctx.getResources().getString(R.string.app_id);
      AppfacUserSDK.OtherMfsignArgs.put(KEY_APP_ID, VALUE_App_Id);
      Sign = ctx.getResources().getString(R.string.httprequest_encrypt_key);
      HTTPInterfaceVersion = ctx.getResources().getString(R.string.http_api_version);
      TenantId = ctx.getResources().getString(R.string.tenantid);
      API_LANGUAGE = ctx.getResources().getString(R.string.api_language);
      PackageName = ctx.getPackageName();
      // deviceInfo has to be set before APP_VERSION_CODE is computed, because the version name is
      // read from it a few lines below.
      deviceInfo = DeviceInfo.getDeviceInfo(ctx);
      // A plain string comparison: "1" enables the flag, and any other text, including "true" or "
      // 1", leaves it false. IsBirdLanguage follows the same rule.
      OpenAfpAdv = "1".equals(ctx.getResources().getString(R.string.open_afp_adv));

      IsBirdLanguage = "1".equals(ctx.getResources().getString(R.string.is_bird_language));

      APP_VERSION_CODE = deviceInfo.getAppVersionName();
      AppfacUserSDK.OtherMfsignArgs.put(APP_VERSION, APP_VERSION_CODE);
      // HOST is assigned first, so it is already set when InteractDataInvoker.init() runs on the
      // next line.
      InteractDataInvoker.HOST = "http://interact.example:8618/";
      InteractDataInvoker.init();
      // Each call builds a fresh OkHttp client and Retrofit proxy and replaces the previous
      // instance in the static field.
      initLanmeLorApi();
      initYunFuTongApi();
      // The lookup is asynchronous. NetIp and NetIPforWeb keep their previous values (null on
      // first start) until its callback fires, so requests made right after startup may carry a
      // null ip.
      getNetIPforWeb();
   }

   /**
    * Client IP sent as the ip parameter on ad requests. It is written by getNetIP, by the success
    * path of getNetIPforWeb and by syncgetAdByPositionId. Only getNetIP holds a lock while writing
    * it.
    */
   static String NetIp;

   /**
    * Requests api/configuration. With OpenAfpAdv the params carrying client=android are sent;
    * otherwise the three-argument getNetData form is used and no parameters go out.
    */
   public static void getServerAppConfig(Context ctx, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable jsonParsable) {
      HTTPClient client = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put(CLIENT, ClientFlag);
      if (OpenAfpAdv) {
         param.put(CLIENT, ClientFlag);
         client.getNetData(back, ServerURL + "api/configuration", jsonParsable, param);
      } else {
         client.getNetData(back, ServerURL + "api/configuration", jsonParsable);
      }
   }

   /**
    * Asynchronous ad fetch through xUtils 2 HttpUtils. When requestCallBack is null nothing is
    * sent at all. Unlike syncgetAdByPositionId, it does not refresh NetIp first, so the ip
    * parameter may still be null early in the app's life.
    */
   public static void getAdByPositionId(String adId, final RequestCallBack<String> requestCallBack) {
      final HttpUtils httpUtils = new HttpUtils();
      // Connect and socket timeouts are both 10 000 ms. The three cache settings at zero keep
      // HttpUtils from answering from its response cache.
      httpUtils.configTimeout(10 * 1000);
      httpUtils.configSoTimeout(1 * 10 * 1000);
      httpUtils.configHttpCacheSize(0);
      httpUtils.configDefaultHttpCacheExpiry(0);
      httpUtils.configCurrentHttpCacheExpiry(0);
      com.lidroid.xutils.http.RequestParams params = createAdInvokeParam(adId);
      // This path passes the URL through Utility.replaceUrl, while syncgetAdByPositionId uses
      // ADAPI + "/api" unchanged.
      String url = Utility.replaceUrl(ADAPI + "/api");
      // An exception thrown synchronously by send is turned into onFailure with an HttpException
      // wrapper, so the caller sees errors only through the callback.
      if (requestCallBack != null) {
         try {
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, requestCallBack);
         } catch (Exception e) {
            if (requestCallBack != null) {
               requestCallBack.onFailure(new HttpException(e), e.getMessage());
            }
         }
      }
   }

   /**
    * Builds the ad query from mostly fixed values plus device data. It reads PackageName and
    * deviceInfo, so initVariable must have run. NetIp is read at call time and may be null.
    */
   static com.lidroid.xutils.http.RequestParams createAdInvokeParam(String adId) {
      com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
      param.addQueryStringParameter("method", "getAppadNews");
      param.addQueryStringParameter("aid", adId);
      // net and netp are fixed strings, not read from the device's actual connection; apvc is
      // likewise fixed at "1.0.0".
      param.addQueryStringParameter("net", "wifi");
      param.addQueryStringParameter("netp", "4G");
      param.addQueryStringParameter("apvc", "1.0.0");
      param.addQueryStringParameter("apvn", PackageName);
      // Sent as whatever NetIp holds at this moment; no lookup is triggered here.
      param.addQueryStringParameter("ip", NetIp);
      param.addQueryStringParameter("ver", "1");
      param.addQueryStringParameter("mn", Build.MODEL);
      param.addQueryStringParameter("os", "android");
      param.addQueryStringParameter("osv", Build.VERSION.RELEASE);
      // Dereferences deviceInfo, which is the reason for the initialization precondition above.
      param.addQueryStringParameter("imei", deviceInfo.getMobileIMEI());
      return param;
   }

   /**
    * Set from ctx.getPackageName() in initVariable and sent as apvn in ad requests.
    */
   static String PackageName;

   /**
    * Blocking ad fetch: sendSync performs network I/O on the calling thread, which Android forbids
    * on the main thread. It returns the body text, or null on any exception, including a timeout
    * or a non-success status reported by xUtils.
    */
   public static String syncgetAdByPositionId(String adId) {
      // Fills NetIp through getNetIP when it is null or empty, so this path never sends an empty
      // ip unless getNetIP itself yields one.
      if (TextUtils.isEmpty(NetIp)) {
         NetIp = getNetIP();
      }
      final HttpUtils httpUtils = new HttpUtils();
      httpUtils.configTimeout(10 * 1000);
      httpUtils.configSoTimeout(1 * 10 * 1000);
      httpUtils.configHttpCacheSize(0);
      httpUtils.configDefaultHttpCacheExpiry(0);
      httpUtils.configCurrentHttpCacheExpiry(0);
      com.lidroid.xutils.http.RequestParams params = createAdInvokeParam(adId);
      String url = ADAPI + "/api";
      try {
         return httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, params).readString();
      } catch (Exception e) {

         return null;
      }
   }

   /**
    * Posts method=getAppAdItem with a JSON string in the parameter field. time is converted from
    * milliseconds to whole seconds by integer division; for example 90500 ms becomes "90".
    */
   @Deprecated
   public static void getAdBypositionId(String url, String catalogId, String tenant, long time, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient httpClient = new HTTPClient();
      RequestParams para = new RequestParamsX();
      para.put("method", "getAppAdItem");
      JSONObject param = new JSONObject();
      try {
         param.put("catalogid", catalogId);
         param.put("tenant", tenant);
         param.put("time", String.valueOf(time / 1000L));
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Concatenating with "" turns the JSONObject into its compact JSON text, e.g.
      // {"catalogid":"3","tenant":"t","time":"90"}.
      para.put("parameter", "" + param);
      httpClient.postData(url, para, back, parser);
   }

   /**
    * Synchronized, so concurrent callers update NetIp one at a time. The value comes only from
    * Utility.getRandomIp().
    */
   public static synchronized String getNetIP() {
      HttpUtils otherhttpUtils = new HttpUtils();
      otherhttpUtils.configTimeout(2);
      otherhttpUtils.configSoTimeout(2);
      try {
         // NetIp is assigned inside the condition, so even an empty result is stored before the
         // check.
         if (!TextUtils.isEmpty(NetIp = Utility.getRandomIp())) {
            return NetIp;
         }
      } catch (Exception e) {

      }
      // Reached when the first result was empty or the call threw. getRandomIp runs once more, and
      // its result is stored and returned even if it is empty too.
      return NetIp = Utility.getRandomIp();
   }

   /**
    * Public and mutable, so it can be repointed before getNetIPforWeb runs. The method appends
    * ip=myip and a millisecond time value, which gives each request a distinct URL.
    */
   public static String IP_LOOKUP_URL = "http://ip.taobao.com/service/getIpInfo.php";

   /**
    * Asynchronous lookup of the device's public IP. On success the body is parsed with fastjson
    * and data.ip is copied into both NetIPforWeb and NetIp. A parse error, or a null data object
    * causing a NullPointerException, goes to otherData, as does a transport failure.
    */
   public static void getNetIPforWeb() {
      HTTPClient httpClient = new HTTPClient();
      LoadNetworkBack<String> backString = new LoadNetworkBack<String>() {
         @Override
         public void Suceess(String s) {
            try {
               // fastjson maps the response onto the model class by field names; a body that is
               // not JSON throws and takes the fallback path.
               TaoBaoIP ipinfo = com.alibaba.fastjson.JSONObject.parseObject(s, TaoBaoIP.class);
               NetIPforWeb = ipinfo.getData().getIp();
               NetIp = NetIPforWeb;
            } catch (Exception e) {
               // Both failure routes call otherData(null); the argument is ignored there.
               otherData(null);
            }
         }

         @Override
         public void Failure(Object o) {
            otherData(null);
         }

         @Override
         public void otherData(String s) {
            NetIPforWeb = Utility.getRandomIp();
         }
      };
      // The HTTPClient instance and its callback are created per call; the result is written only
      // into the static fields.
      httpClient.getNetData(backString, IP_LOOKUP_URL + "?ip=myip&time=" + System.currentTimeMillis());
   }


   /**
    * Player ad request. method=getPlayerAd is sent both in the URL query and as a form field, with
    * the ad settings in a JSON parameter. cushion carries AdMode as a number.
    */
   public static void getPlayerAd(String dewsUrl, String tenantId, int AdMode, String articleCatalogId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient httpClient = new HTTPClient();
      RequestParams para = new RequestParamsX();
      para.put("method", "getPlayerAd");
      JSONObject param = new JSONObject();
      try {
         param.put("tenant", tenantId);
         param.put("cushion", AdMode);
         param.put("catalogid", articleCatalogId);
         // Seconds since the epoch by integer division, e.g. 125999 ms gives "125", sent as a
         // string inside the JSON.
         param.put("time", "" + System.currentTimeMillis() / 1000);
      } catch (Exception e) {
         e.printStackTrace();
      }
      para.put("parameter", "" + param);
      // The query suffix is added to the caller's dewsUrl as given, so dewsUrl must not already
      // contain a query string, or a second '?' is produced.
      httpClient.postData(dewsUrl + "?method=getPlayerAd", para, back, parser);
   }

   /**
    * Requests a look-back URL for a live stream. start_time and end_time are sent as decimal
    * strings with no unit conversion, so they must already be in the unit the server expects.
    */
   public static void getLiveUrlPlayBackUrl(String rtspUrl, String cdn_code, long start_time, long end_time, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient httpClient = new HTTPClient();
      RequestParams param = new RequestParamsX();
      // cdn_code is omitted entirely when null or empty rather than sent blank.
      if (!TextUtils.isEmpty(cdn_code)) {
         param.put("cdn_code", cdn_code);
      }
      param.put("url", rtspUrl);
      param.put("start_time", "" + start_time);
      param.put("end_time", "" + end_time);
      httpClient.getNetData(back, ServerURL + "api/content/look-back", parser, param);
   }

   /**
    * Same request with ismany fixed at 0.
    */
   public static <T> String getArticleSupport(String articleId, String uid, int type, RequestCallBack<T> requestCallBack) {
      return getArticleSupport(articleId, uid, type, 0, requestCallBack);
   }

   /**
    * Dual mode. With a null callback it blocks and returns the response body, or null on failure.
    * With a callback it sends asynchronously and returns null immediately; an exception thrown by
    * send is only printed and does not reach the callback.
    */
   public static <T> String getArticleSupport(String articleId, final String uid, int type, int isMany, final RequestCallBack<T> requestCallBack) {
      XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      XUtilsRequestParams param = new XUtilsRequestParams();
      String url = ServerURL + "api/content/support/";
      param.addQueryStringParameter("article_id", articleId);
      param.addQueryStringParameter("uid", uid);
      param.addQueryStringParameter("ismany", "" + isMany);
      param.addQueryStringParameter("type", "" + type);
      try {
         // The callback being null is the only thing that selects blocking mode, so a caller that
         // wants the return value must pass null and stay off the main thread.
         if (requestCallBack == null) {
            return client.sendSync(HttpRequest.HttpMethod.GET, url, param).readString();
         }
         // The async send returns nothing useful here, so control falls through to the final
         // return null.
         client.send(HttpRequest.HttpMethod.GET, url, param, requestCallBack);
      } catch (Exception e) {
         e.printStackTrace();

      }
      return null;
   }

   /**
    * Same dual-mode pattern as getArticleSupport, against the spider attention-count endpoint.
    * articleId is sent under the key spider_id.
    */
   public static <T> String judgeSpiderAttention(String token, String articleId, String spiderList, final RequestCallBack<T> requestCallBack) {
      XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      XUtilsRequestParams param = new XUtilsRequestParams();
      String url = ServerURL + "api/spider/judge-attention-number";
      param.addQueryStringParameter("access_token", token);
      param.addQueryStringParameter("spider_id", articleId);
      // "" + spiderList turns a null list into the literal text "null" rather than omitting the
      // parameter.
      param.addQueryStringParameter("spider_list", "" + spiderList);
      try {
         if (requestCallBack == null) {
            return client.sendSync(HttpRequest.HttpMethod.GET, url, param).readString();
         }
         client.send(HttpRequest.HttpMethod.GET, url, param, requestCallBack);
      } catch (Exception e) {
         e.printStackTrace();

      }
      return null;
   }

   /**
    * lat and lon are always sent, even when empty. default is 1 when either is null or empty, else
    * 0. For example lat="" and lon="118.7" sends default=1, while both filled sends default=0.
    */
   public static void getWeather(String lat, String lon, String style, String adCode, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient client = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("lat", lat);
      param.put("lon", lon);
      // 缺少经纬度时 default 传 1
      param.put("default", (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) ? 1 : 0);
      param.put("style", style);
      // adCode is sent under the key source, not under its own name.
      param.put("source", adCode);
      client.getNetData(back, ServerURL + "api/weather", parser, param);
   }

   /**
    * The catalog id is embedded in the path "api/content/show/{id}/style". page and perPage are
    * sent as strings.
    */
   public static void getShanShiPinVideos(String articleCatalogId, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/show/" + articleCatalogId + "/style";
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      HTTPClient ct = new HTTPClient();
      ct.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * navigate_id is sent only when it is non-empty and OpenAfpAdv is on. reading is always 0.
    * Unlike the seven-argument overload, this one never adds the client flag, and its perPage is
    * passed as an int rather than a string.
    */
   public static void getArticleByIdWithUid(String articleId, String navigateId, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/show/" + articleId;
      RequestParams param = new RequestParamsX();
      if (!TextUtils.isEmpty(navigateId) && OpenAfpAdv) {
         param.put("navigate_id", navigateId);
      }
      param.put("reading", 0);
      param.put("page", String.valueOf(page));
      param.put("perPage", perPage);
      HTTPClient ct = new HTTPClient();
      ct.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Blocking counterpart of the article fetch with all xUtils caching disabled. It applies the
    * same navigate_id rule and adds client=android when OpenAfpAdv is on. It returns the body, or
    * null on any exception.
    */
   public static String sysGetArticleByIdWithUid(String articleId, String navigateId, String uid, int page, int perPage) {
      String subUrl = "api/content/show/" + articleId;
      final XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      client.configHttpCacheSize(0);
      client.configDefaultHttpCacheExpiry(0);
      client.configCurrentHttpCacheExpiry(0);
      XUtilsRequestParams param = new XUtilsRequestParams();
      String url = ServerURL + subUrl;
      if (!TextUtils.isEmpty(navigateId) && OpenAfpAdv) {
         param.addQueryStringParameter("navigate_id", navigateId);
      }
      param.addQueryStringParameter("reading", "0");
      param.addQueryStringParameter("page", String.valueOf(page));
      param.addQueryStringParameter("perPage", String.valueOf(perPage));
      if (OpenAfpAdv) {
         param.addQueryStringParameter(CLIENT, ClientFlag);
      }
      try {
         return client.sendSync(HttpRequest.HttpMethod.GET, url, param).readString();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Sends reading=0, page and perPage as strings, plus client=android when OpenAfpAdv is on; no
    * navigate_id is ever added here.
    */
   public static void getArticleByIdWithUid(String articleId, String uid, String token, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/show/" + articleId;
      RequestParams param = new RequestParamsX();
      param.put("reading", "0");
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      if (OpenAfpAdv) {
         param.put(CLIENT, ClientFlag);
      }
      HTTPClient ct = new HTTPClient();
      ct.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Builds the same parameter set as the seven-argument getArticleByIdWithUid, in a different
    * insertion order, against the same path.
    */
   public static void getArticleById(String articleId, String uid, String token, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/show/" + articleId;
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("reading", "0");
      param.put("perPage", String.valueOf(perPage));
      if (OpenAfpAdv) {
         param.put(CLIENT, ClientFlag);
      }
      HTTPClient ct = new HTTPClient();
      ct.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Topic (special) detail: the topic id goes into the path, and paging is sent as strings.
    */
   public static void getTopicDetailById(String topicId, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/special/" + topicId;
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      new HTTPClient().getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Fixed path "api/content/tip-off/rank" with page and perPage as strings.
    */
   public static void getRankList(int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      new HTTPClient().getNetData(back, ServerURL + "api/content/tip-off/rank", parser, param);
   }

   //用户首页推荐
   public static void getCMSArticleListById(String tags, String keywords, int page, String uid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      // Null or empty tags and keywords are normalized to "", so both keys are always present.
      // user_id is added only when uid is non-empty. The path begins with '/' and is concatenated
      // onto ServerURL as it stands.
      RequestParams param = new RequestParamsX();
      if (TextUtils.isEmpty(tags)) {
         tags = "";
      }
      if (TextUtils.isEmpty(keywords)) {
         keywords = "";
      }
      param.put("tags", tags);
      param.put("key_words", keywords);
      if (!TextUtils.isEmpty(uid))
         param.put("user_id", uid);
      param.put("page", page);
      if (OpenAfpAdv) {
         param.put(CLIENT, ClientFlag);
      }
      new HTTPClient().getNetData(back, ServerURL + "/api/content/smart-recommend", parser, param);
   }

   //栏目文章列表
   public static void getArticleListById(String articleCatalogId, int page, int perPage, String uid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      // Catalog listing. A non-empty uid is sent under the key zc_catid, not as a user id, and
      // client=android is added when OpenAfpAdv is on.
      String subUrl = "api/content/list/" + articleCatalogId;
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      if (!TextUtils.isEmpty(uid))
         param.put("zc_catid", uid);
      if (OpenAfpAdv) {
         param.put(CLIENT, ClientFlag);
      }
      new HTTPClient().getNetData(back, ServerURL + subUrl, parser, param);
   }

   //相关文章列表
   public static void getRelateArticleListById(String articleCatalogId, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      // The path starts with '/', unlike most others in this class, and is simply appended to
      // ServerURL.
      String subUrl = "/api/content/relative-article/" + articleCatalogId;
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      new HTTPClient().getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Posts token, user_id and the invitation code together; no field is optional here.
    */
   public static void invitationCode(String token, String user_id, String code, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("invitation_code", code);
      new HTTPClient().postData(ServerURL + "api/member/invitation-code", param, back, parser);
   }

   /**
    * Paged invite history. Paging is sent as strings alongside token and uid.
    */
   public static void getInviteLog(String token, String uid, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("uid", uid);
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      new HTTPClient().getNetData(back, ServerURL + "api/member/invite-log", parser, param);
   }

   /**
    * Removes a linked third-party login identified by openid for the given user.
    */
   public static void deleteOutward(String token, String user_id, String openid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("openid", openid);
      new HTTPClient().postData(ServerURL + "api/outward-delete", param, back, parser);
   }

   /**
    * Binds a third-party account. nickname, openid, platform, token and user_id are always sent.
    * Each profile field after them is added only when non-empty, so null and "" are treated alike
    * and simply omitted.
    */
   public static void bindOutward(String token, String user_id, String openid, String nickname, String platform, String avatar, String city,
                                  String country, String language, String province, String sex, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("nickname", nickname);
      param.put("openid", openid);
      param.put("platform", platform);
      param.put("token", token);
      param.put("user_id", user_id);
      if (!TextUtils.isEmpty(avatar))
         param.put("avatar", avatar);
      if (!TextUtils.isEmpty(city))
         param.put("city", city);
      if (!TextUtils.isEmpty(country))
         param.put("country", country);
      if (!TextUtils.isEmpty(language))
         param.put("language", language);
      if (!TextUtils.isEmpty(province))
         param.put("province", province);
      if (!TextUtils.isEmpty(sex))
         param.put("sex", sex);
      new HTTPClient().postData(ServerURL + "api/member/bind-other", param, back, parser);
   }

   /**
    * Posts rather than fetching, even though it only reads the list of linked accounts.
    */
   public static void getOutwardList(String token, String user_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      new HTTPClient().postData(ServerURL + "api/outward-list", param, back, parser);
   }

   /**
    * Checks an SMS code. type takes the same kind of value as the MobileCaptchaType_* constants
    * declared further down.
    */
   public static void checkMobileCaptcha(String mobile, String type, String verify, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("mobile", mobile);
      param.put("type", type);
      param.put("verify", verify);
      new HTTPClient().getNetData(back, ServerURL + "api/check-verify", parser, param);
   }

   /**
    * Requests an SMS code for mobile. The same type value is later sent to checkMobileCaptcha
    * together with the code the user enters.
    */
   public static void getMobileCaptcha(String mobile, String type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("mobile", mobile);
      param.put("type", type);
      new HTTPClient().getNetData(back, ServerURL + "api/mobile-verify", parser, param);
   }

   /**
    * Only device.device_flag is sent. A null device throws a NullPointerException before any
    * request is made.
    */
   public static void getPictureCaptcha(DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("device_flag", device.device_flag);
      new HTTPClient().getNetData(back, ServerURL + "api/img-verify", parser, param);
   }

   /**
    * Posts to the same api/img-verify path that getPictureCaptcha reads from, with the entered
    * text in verify and the same device_flag.
    */
   public static void checkPictureCaptcha(String verify, DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("device_flag", device.device_flag);
      param.put("verify", verify);
      new HTTPClient().postData(ServerURL + "api/img-verify", param, back, parser);
   }

   /**
    * invitation_code is added only when non-empty. device must not be null because device_flag is
    * read from it.
    */
   public static void signUp(String platform, String mobile, String verify, String nickname, String password, DeviceInfo.Device4SeverInfo device,
                             String invitationCode, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("platform", platform);
      param.put("mobile", mobile);
      param.put("nickname", nickname);
      param.put("password", password);
      param.put("verify", verify);
      param.put("device_flag", device.device_flag);
      if (!TextUtils.isEmpty(invitationCode))
         param.put("invitation_code", invitationCode);
      new HTTPClient().postData(ServerURL + "api/register", param, back, parser);
   }

   /**
    * system_name is fixed at "2" for this client, and device_type is converted to its decimal
    * string. appVersion is sent under the APP_VERSION key.
    */
   public static void signIn(String mobile, String platform, String password, String appVersion, String nickname, String avatar,
                             DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("mobile", mobile);
      param.put("nickname", nickname);
      param.put("avatar", avatar);
      param.put("platform", platform);
      param.put("password", password);
      param.put(APP_VERSION, appVersion);
      param.put("device_model", device.device_model);
      param.put("device_flag", device.device_flag);
      param.put("device_type", String.valueOf(device.device_type));
      param.put("system_name", String.valueOf(2));
      param.put("system_version", device.system_version);
      new HTTPClient().postData(ServerURL + "api/login", param, back, parser);
   }

   /**
    * Signed multipart upload. The common fields are collected in a HashMap, then sign =
    * MD5(StringSort's sorted key/value string + Sign) is added. Every entry, sign included,
    * becomes a query parameter, and the avatar file goes in the body. HashMap's iteration order
    * does not matter because the signature input is sorted first.
    */
   public static void uploadUserHead(String user_id, String token, String avatarPath, String appVersion, DeviceInfo.Device4SeverInfo device,
                                     RequestCallBack<String> requestCallBack) {
      XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      XUtilsRequestParams param = new XUtilsRequestParams();
      Map map = new HashMap<>();
      map.put("user_id", user_id);
      map.put("token", token);
      map.put(APP_VERSION, appVersion);
      map.put("device_model", device.device_model);
      map.put(API_VERSION, HTTPInterfaceVersion);
      map.put(CMS_APP_ID, Cms_App_Id);
      map.put(KEY_APP_ID, VALUE_App_Id);
      map.put(TENANTID, TenantId);
      map.put(CLIENT, ClientFlag);
      // language is added before the signature is computed, so it is part of the signed set.
      if (IsBirdLanguage) {
         map.put(LANGUAGE, API_LANGUAGE);
      }
      // 参数排序后拼接密钥生成签名
      map.put(SIGN, Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(map)) + Sign));
      // Each key and value is cast to String. Every value put above is a String, so adding a
      // non-String value to the map would fail here with a ClassCastException.
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
         param.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
      }
      // If adding the file throws, the stack trace is printed and the request still goes out
      // without the avatar part.
      try {
         param.addBodyParameter("avatar", new File(avatarPath));
      } catch (Exception e) {
         e.printStackTrace();
      }
      String url = ServerURL + "api/avatar";
      // A null callback means nothing is sent. An exception from send is reported through
      // onFailure instead of escaping.
      if (requestCallBack != null) {
         try {
            client.send(HttpRequest.HttpMethod.POST, url, param, requestCallBack);
         } catch (Exception e) {
            if (requestCallBack != null) {
               requestCallBack.onFailure(new HttpException(e), e.getMessage());
            }
         }
      }
   }

   /**
    * Only perPage is sent, as an int; the article id is embedded in the path.
    */
   public static void getRelativeVideoList(String articleId, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/recommend-video/" + articleId;
      HTTPClient hcj = new HTTPClient();
      RequestParamsX param = new RequestParamsX();
      param.put("perPage", perPage);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Delegates with a null date, which selects the parameterless branch of the overload below.
    */
   public static void getLiveVideoProgramList(String liveId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      getLiveVideoProgramList(liveId, null, back, parser);
   }

   /**
    * A null or empty date uses the three-argument getNetData with no parameters; otherwise date is
    * sent as given, with no format check here.
    */
   public static void getLiveVideoProgramList(String liveId, String date, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/playbill/" + liveId;
      HTTPClient hcj = new HTTPClient();
      if (TextUtils.isEmpty(date)) {
         hcj.getNetData(back, ServerURL + subUrl, parser);
      } else {
         RequestParams param = new RequestParamsX();
         param.put("date", date);
         hcj.getNetData(back, ServerURL + subUrl, parser, param);
      }
   }

   /**
    * Asks for the program list as a window of before_days and next_days around the server's
    * current day, both sent as ints.
    */
   public static void getLiveVideoProgramListByDays(String liveId, int beforeDays, int nextDays, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/playbill/" + liveId;
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("before_days", beforeDays);
      param.put("next_days", nextDays);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Parameterless fetch of api/other-interface; otherinterface below requests the same URL.
    */
   public static void getH5LinkList(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/other-interface", parser);
   }

   /**
    * Parameterless fetch of the statement text under api/about.
    */
   public static void getDeclared(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/about/statement", parser);
   }

   /**
    * Parameterless fetch of the slogan text under api/about.
    */
   public static void getAppIntroduce(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/about/slogan", parser);
   }

   /**
    * The target id goes into the path and type selects what kind of item it is. uid is sent only
    * when non-empty.
    */
   public static void getCommentList(int type, String id, int page, String uid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/comment/" + id;
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      if (!TextUtils.isEmpty(uid))
         param.put("uid", uid);
      param.put("type", "" + type);
      param.put("page", String.valueOf(page));
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Signed comment post through xUtils3, built as a multipart request. It uses the same MD5
    * scheme as uploadUserHead, but with a LinkedHashMap; the optional file goes in the body and
    * all signed fields, sign included, go in the query string. devise must not be null.
    */
   public static void submitMediaComment(String avatar, String nickname, String id, String uid, String content, File file, int anonymousFlag,
                                         String areaGrade, String latAndLon, String location, DeviceInfo.Device4SeverInfo devise,
                                         Callback.CommonCallback<? extends Object> callback) {
      org.xutils.http.RequestParams param = new org.xutils.http.RequestParams();
      // Without a file the request is still multipart, because setMultipart(true) is applied
      // regardless.
      if (file != null) {
         param.addBodyParameter("file", file);
      }
      param.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
      param.setMultipart(true);
      // A cache max age of 0 stops xUtils3 from reusing a cached response. Both timeouts are 10
      // 000 ms.
      param.setCacheMaxAge(0L);
      param.setConnectTimeout(10 * 1000);
      param.setReadTimeout(10 * 1000);
      Map map = new LinkedHashMap<>();
      map.put(TENANTID, TenantId);
      map.put(API_VERSION, HTTPInterfaceVersion);
      map.put(APP_VERSION, APP_VERSION_CODE);
      map.put(CMS_APP_ID, Cms_App_Id);
      map.put(KEY_APP_ID, VALUE_App_Id);
      map.put(CLIENT, ClientFlag);
      map.put("avatar", avatar);
      map.put("nickname", nickname);
      map.put("id", id);
      map.put("uid", uid);
      map.put("content", content);
      map.put("anonymous_flag", "" + anonymousFlag);
      // area_grade and latandlon are skipped when empty, but location only when null, so an empty
      // location is still signed and sent.
      if (!TextUtils.isEmpty(areaGrade))
         map.put("area_grade", areaGrade);
      if (!TextUtils.isEmpty(latAndLon))
         map.put("latandlon", latAndLon);
      if (location != null)
         map.put("location", location);
      map.put("device_id", devise.device_flag);
      map.put("phone_type", devise.device_model);
      // language joins the map before signing, as in uploadUserHead.
      if (IsBirdLanguage) {
         map.put(LANGUAGE, API_LANGUAGE);
      }
      // 参数排序后拼接密钥生成签名
      map.put(SIGN, Md5Encryption.md5(StringSort.getMapSortKeyValue(StringSort.sortMap(map)) + Sign));
      // The same String cast rule as in uploadUserHead applies to every value added to this map.
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
         param.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
      }
      param.setUri(ServerURL + "api/comment");
      // Asynchronous; the result arrives only through callback, and the Cancelable returned by
      // post is not kept.
      x.http().post(param, callback);
   }

   /**
    * Lists comments written by uid, paged, with page sent as a string.
    */
   public static void user_comment(String uid, int page, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("uid", uid);
      param.put("page", String.valueOf(page));
      hcj.getNetData(back, ServerURL + "api/comment/user-comment", parser, param);
   }

   /**
    * commentId and topicId are already Strings; String.valueOf only turns a null into the text
    * "null".
    */
   public static void upvote_comment(String commentId, String topicId, String uid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("uid", uid);
      param.put("commentid", String.valueOf(commentId));
      param.put("topicid", String.valueOf(topicId));
      hcj.postData(ServerURL + "api/comment/upvote", param, back, parser);
   }

   /**
    * Posts to the delete path rather than issuing an HTTP DELETE.
    */
   public static void deleteComment(String commentId, String uid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("uid", uid);
      param.put("commentid", String.valueOf(commentId));
      hcj.postData(ServerURL + "api/comment/delete", param, back, parser);
   }

   //热门搜索
   public static void hotSearch(String type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {//search-hot
      // The caller's type is passed through unchanged to select the hot-search list.
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("type", type);
      hcj.getNetData(back, ServerURL + "api/content/search-hot", parser, param);
   }

   /**
    * The search text is sent under the key query, and paging as ints.
    */
   public static void searchNews(String keyword, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      param.put("perPage", perPage);
      param.put("query", keyword);
      hcj.getNetData(back, ServerURL + "api/content/search", parser, param);
   }

   /**
    * Third-party app search. The keyword is sent as name, against a path that uses underscores in
    * "third_party_app", unlike LanmeLorApi.searchApp.
    */
   public static void searchThirdApp(String keyword, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      param.put("perPage", perPage);
      param.put("name", keyword);
      hcj.getNetData(back, ServerURL + "api/third_party_app/index", parser, param);
   }

   /**
    * Shares api/password with findpsw. This one identifies the user by user_id, token and
    * old_password, while findpsw uses the mobile number and an SMS code. The caller's method
    * string is sent as _method.
    */
   public static void restpsw(String uid, String method, String OldPsw, String token, String NewPsw, String NewspwAgain, DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("user_id", uid);
      param.put("_method", method);
      param.put("old_password", OldPsw);
      param.put("token", token);
      param.put("password", NewPsw);
      param.put("password_confirmation", NewspwAgain);
      new HTTPClient().postData(ServerURL + "api/password", param, back, parser);
   }

   /**
    * The path begins with '/', and the caller supplies the _method value.
    */
   public static void modifynickname(String userid, String method, String nickname, String token, DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("user_id", userid);
      param.put("nickname", nickname);
      param.put("_method", method);
      param.put("token", token);
      new HTTPClient().postData(ServerURL + "/api/member/nickname", param, back, parser);
   }

   /**
    * Changes the bound mobile. verify is the SMS code obtained for the modify-phone captcha type.
    */
   public static void modifyphone(String userid, String phoneNo, String code, String token, String method, DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("user_id", userid);
      param.put("token", token);
      param.put("mobile", phoneNo);
      param.put("verify", code);
      param.put("_method", method);
      new HTTPClient().postData(ServerURL + "api/mobile", param, back, parser);
   }

   /**
    * Password reset without login: mobile plus SMS code plus the new password entered twice.
    */
   public static void findpsw(String phone, String newspw, String newspwagain, String code, DeviceInfo.Device4SeverInfo device, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("mobile", phone);
      param.put("password", newspw);
      param.put("password_confirmation", newspwagain);
      param.put("verify", code);
      new HTTPClient().postData(ServerURL + "api/password", param, back, parser);
   }

   /**
    * status is sent as action, converted to its decimal string.
    */
   public static void integral(int status, String token, String user_id, String integral_type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("action", String.valueOf(status));
      param.put("user_id", user_id);
      param.put("integral_type", integral_type);
      hcj.postData(ServerURL + "api/integral/sign", param, back, parser);
   }

   /**
    * have_own is sent as an int together with the parent navigate_id.
    */
   public static void getNavigateChildren(String navigate_id, int have_own, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("have_own", have_own);
      param.put("navigate_id", navigate_id);
      hcj.getNetData(back, ServerURL + "api/navigate/children", parser, param);
   }

   /**
    * 特效视频内容接口调用
    */
   public static void getSpecialEffect(int page, int perPage, String catalog_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      // client=android is sent unconditionally here, unlike the OpenAfpAdv-gated list requests.
      String subUrl = "api/content/list/" + catalog_id + "/special-effect";
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put(CLIENT, ClientFlag);
      param.put("page", page);
      param.put("perPage", perPage);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * Same action/token/user_id shape as integral, with isStudyContent in place of integral_type.
    */
   public static void addintegral(int status, String token, String user_id, String isStudyContent, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("action", String.valueOf(status));
      param.put("user_id", user_id);
      param.put("isStudyContent", isStudyContent);
      hcj.postData(ServerURL + "api/integral/add-integral", param, back, parser);
   }

   /**
    * system_name is the text "android" here, while signIn and loginBySmsVerificationCode send 2.
    */
   public static void refreshLoginInfo(String token, String user_id, String platform, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("platform", platform);
      param.put("system_name", "android");
      hcj.postData(ServerURL + "api/renovation-login", param, back, parser);
   }

   /**
    * Parameterless fetch of the member feedback endpoint.
    */
   public static void feedback(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/member/feedback", parser);
   }

   /**
    * category and system_name are converted to strings. mobile, user_id and contact are added only
    * when non-empty. The path starts with '/'.
    */
   public static void addfeedbackl(String appVersion, int category, String content, int system_name, String system_version, String contact, String mobile, String user_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put(APP_VERSION, appVersion);
      param.put("category", String.valueOf(category));
      param.put("content", content);
      param.put("system_name", String.valueOf(system_name));
      param.put("system_version", system_version);
      if (!TextUtils.isEmpty(mobile))
         param.put("mobile", mobile);
      if (!TextUtils.isEmpty(user_id))
         param.put("user_id", user_id);
      if (!TextUtils.isEmpty(contact))
         param.put("contact", contact);
      hcj.postData(ServerURL + "/api/feedback", param, back, parser);
   }

   /**
    * Goes through getNetDataPost rather than postData; useraccount is sent as username.
    */
   public static void shareStatistics(String article_id, String source, String target,
                                      String user_id,
                                      String useraccount, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("article_id", article_id);
      param.put("source", source);
      param.put("target", target);
      param.put("user_id", user_id);
      param.put("username", useraccount);
      hcj.getNetDataPost(back, ServerURL + "api/statistics/share", parser, param);
   }

   /**
    * useraccount is sent as username.
    */
   public static void integraltask(String token, String user_id, String useraccount, String integral_type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("username", useraccount);
      param.put("integral_type", integral_type);
      hcj.getNetData(back, ServerURL + "api/integral/task", parser, param);
   }

   /**
    * peerPage is sent as perPage, and a non-empty group as org_id.
    */
   public static void getYftRankList(int page, int peerPage, String group, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      param.put("perPage", peerPage);
      if (!TextUtils.isEmpty(group))
         param.put("org_id", group);
      hcj.getNetData(back, ServerURL + "api/integral/ranking", parser, param);
   }

   /**
    * page and perPage are turned into strings by concatenation.
    */
   public static void integralList(String token, String user_id, String integralType, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("integral_type", integralType);
      param.put("page", "" + page);
      param.put("perPage", "" + perPage);
      hcj.getNetData(back, ServerURL + "api/integral/list", parser, param);
   }

   /**
    * day is passed through as given, with no format check here.
    */
   public static void integralSignStatus(String day, String user_id, String integral_type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("day", day);
      param.put("user_id", user_id);
      param.put("integral_type", integral_type);
      hcj.getNetData(back, ServerURL + "api/integral/sign-status", parser, param);
   }

   /**
    * Requests the same URL as getH5LinkList.
    */
   public static void otherinterface(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/other-interface", parser);
   }

   /**
    * Before posting, writes the parameter set's string form to social_login_reg.txt under
    * FileUtil.CACHE, then logs in with the third-party identity.
    */
   public static void SharePop(String avatar, String platform, String openid, String nickname, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("avatar", avatar);
      param.put("platform", platform);
      param.put("openid", openid);
      param.put("nickname", nickname);
      FileUtil.saveTextFile(FileUtil.CACHE + "social_login_reg.txt", "" + param);
      hcj.postData(ServerURL + "api/outward-login", param, back, parser);
   }

   /**
    * Like SharePop but for the login-bind path; unionid is sent only when non-empty, and the same
    * cache file is written.
    */
   public static void outwardLoginBind(String avatar, String platform, String openid, String nickname, String unionid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("avatar", avatar);
      param.put("platform", platform);
      param.put("openid", openid);
      param.put("nickname", nickname);
      if (!TextUtils.isEmpty(unionid)) {
         param.put("unionid", unionid);
      }
      FileUtil.saveTextFile(FileUtil.CACHE + "social_login_reg.txt", "" + param);
      hcj.postData(ServerURL + "api/outward-login-bind", param, back, parser);
   }

   /**
    * All device fields come from device, which must not be null. system_name is the int 2. The SMS
    * code is sent under verify_msg, not verify.
    */
   public static void loginBySmsVerificationCode(DeviceInfo.Device4SeverInfo device, String mobile, String platform, String verify_code, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("app_version", device.app_version);
      param.put("device_flag", device.device_flag);
      param.put("device_model", device.device_model);
      param.put("device_type", device.device_type);
      param.put("mobile", mobile);
      param.put("platform", platform);
      param.put("system_name", 2);
      param.put("system_version", device.system_version);
      param.put("verify_msg", verify_code);
      hcj.postData(ServerURL + "api/smg-login", param, back, parser);
   }

   /**
    * invitation_code is added only when code is non-empty.
    */
   public static void outwardBindMobile(String mobile, String openid, String platform, String verification_code, String code, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("mobile", mobile);
      param.put("platform", platform);
      param.put("openid", openid);
      param.put("verify", verification_code);
      if(!TextUtils.isEmpty(code))
         param.put("invitation_code",code);
      hcj.postData(ServerURL + "api/outward-bind-mobile", param, back, parser);
   }

   public final static String MobileCaptchaType_Regist = "1";//验证码种类 1―用户注册
   public final static String MobileCaptchaType_ForgetPsw = "2";//验证码种类 2―忘记密码
   //验证码种类 3―修改手机号码
   public final static String MobileCaptchaType_ModifyPhoneNo = "3";//修改手机号码
   /**
    * Value "4" is not defined among these constants; SMS login uses "5".
    */
   public final static String MobileCaptchaType_Login_BySms = "5";//验证码种类 短信登录
   public final static String MobileCaptchaType_ModifyPhoneBind = "6";
   //验证码种类 9―注销账户
   public final static String MobileCaptchaType_LOGOUT_ACCOUNT = "9";//注销账户

   /**
    * _method is fixed to "put" and sent inside a form post.
    */
   public static void userInfo(String nickname, String password, String token, String user_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("nickname", nickname);
      param.put("password", password);
      param.put("token", token);
      param.put("user_id", user_id);
      param.put("_method", "put");
      hcj.postData(ServerURL + "api/member/user-info", param, back, parser);
   }

   /**
    * Sends an empty parameter object through the four-argument getNetData.
    */
   public static void getStartAdInfo(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParamsX param = new RequestParamsX();
      hcj.getNetData(back, ServerURL + "api/start-ad", parser, param);
   }

   /**
    * Adds a like. cancelArticlepointslike sends the same fields to the same path through
    * deleteData.
    */
   public static void articlepointslike(long articleId, String uid, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("article_id", String.valueOf(articleId));
      param.put("uid", uid);
      param.put("type", type);
      model.postData(ServerURL + "api/content/support", param, back, parser);
   }

   /**
    * Same parameters and path as articlepointslike; only the HTTPClient method differs.
    */
   public static void cancelArticlepointslike(long articleId, String uid, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("article_id", String.valueOf(articleId));
      param.put("uid", uid);
      param.put("type", type);
      model.deleteData(ServerURL + "api/content/support", param, back, parser);
   }

   /**
    * Posts token and user_id only.
    */
   public static void member_integral(String token, String userid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", userid);
      model.postData(ServerURL + "api/integral/member-integral", param, back, parser);
   }

   /**
    * org_id is sent under the key type.
    */
   public static void member_integral(String token, String userid, int org_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", userid);
      param.put("type", org_id);
      model.postData(ServerURL + "api/integral/member-integral", param, back, parser);
   }

   /**
    * useraccount is sent as username.
    */
   public static void getAnswerCount(String useraccount, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("username", useraccount);
      model.getNetData(back, ServerURL + "api/yunfu/answer-by-username", parser, param);
   }

   /**
    * Paged drama list, with page and perPage as strings.
    */
   @Deprecated
   public static void getDramaList(int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      new HTTPClient().getNetData(back, ServerURL + "api/content/drama-list", parser, param);
   }

   /**
    * The path starts with '/'.
    */
   public static void getDramaDetail(String dramaId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("drama_id", dramaId);
      new HTTPClient().getNetData(back, ServerURL + "/api/content/drama-content", parser, param);
   }

   /**
    * Both identifiers are sent as query parameters, not in the path.
    */
   public static void getDramaVideoInfo(String article_id, String catalog_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("article_id", article_id);
      param.put("catalog_id", catalog_id);
      new HTTPClient().getNetData(back, ServerURL + "api/content/drama-info", parser, param);
   }

   /**
    * Builds the barrage JSON by string concatenation. Only barrageContent goes through
    * JSONObject.quote, which adds the surrounding quotes and escapes, e.g. hi "x" becomes "hi
    * \"x\"". The other values are placed between literal quotes as given.
    */
   public static void addBarrage(String barrageUrl, String appId, DeviceInfo.Device4SeverInfo device4SeverInfo, String tenantid, String guid, String sec, String pos
      , String size, String color, String barrageContent, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
		String data = "{\"cid\":\"" + device4SeverInfo.device_flag + "\",\"guid\":\"" + guid +
			"\",\"sec\":\"" + sec + "\",\"detail\":{\"pos\":\"" + pos + "\",\"sz\":\"" + size + "\",\"cl\":\"" + color + "\",\"val\":" + JSONObject.quote(barrageContent) + "}}";
		RequestParamsSecretOfBarrage requestParams = new RequestParamsSecretOfBarrage();
		requestParams.put("data", data);
		requestParams.put("tenantid", tenantid);
		// putSecret runs after data and tenantid are set; its return value becomes the
		// authorization header.
		String authorization = requestParams.putSecret(appId);
		HttpHelper httpHelper = new HttpHelper();
		Map<String, String> header = new HashMap<>();
		header.put("authorization", authorization);
		httpHelper.addHeader(header);
		// The path is appended to the caller's barrageUrl, so that URL must not end with '/' to
		// avoid a doubled slash.
		httpHelper.postData(barrageUrl + "/barrage/api/vod/addBarrage", requestParams, back, parser);
	}

	/**
	 * @param appId     应用ID
	 */
	public static void getBarrage(String barrageUrl, String appId, String tenantid, String liveid, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
		// Same authorization flow as addBarrage. data carries only the guid, taken from liveid and
		// inserted between literal quotes without escaping.
		RequestParamsSecretOfBarrage requestParams = new RequestParamsSecretOfBarrage();
		requestParams.put("tenantid", tenantid);
		requestParams.put("data", "{\"guid\":\"" + liveid + "\"}");
		String authorization = requestParams.putSecret(appId);
		HttpHelper httpHelper = new HttpHelper();
		Map<String, String> header = new HashMap<>();
		header.put("authorization", authorization);
		httpHelper.addHeader(header);
		httpHelper.postData(barrageUrl + "/barrage/api/vod/getAllBarrageData", requestParams, back, parser);
	}

   /**
    * Posts reads as a string. readStatisticsCMS targets the same path.
    */
   public static void readStatistics(String articleId, int reads, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("article_id", articleId);
      param.put("reads", String.valueOf(reads));
      new HTTPClient().postData(ServerURL + "/api/content/read", param, back, parser);
   }

   /**
    * Both values are sent as decimal strings.
    */
   public static void cancleAnonymous(long commentId, int anonymousFlag, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("id", String.valueOf(commentId));
      param.put("anonymous_flag", String.valueOf(anonymousFlag));
      new HTTPClient().postData(ServerURL + "/api/comment/comment-anonymous", param, back, parser);
   }

   /**
    * type is sent only when it is 0 or greater, so -1 omits it. reads is sent as an int here.
    */
   public static void readStatisticsCMS(String articleId, int reads, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("article_id", articleId);
      param.put("reads", reads);
      if (type >= 0) {
         param.put("type", type);
      }
      new HTTPClient().postData(ServerURL + "/api/content/read", param, back, parser);
   }

   /**
    * Passes -1, which means the type parameter is left out.
    */
   public static String sysreadStatisticsCMS(String articleId, int reads) {
      return sysreadStatisticsCMS(articleId, reads, -1);
   }

   /**
    * Blocking POST with 10 000 ms timeouts. It returns the body text, or null on any exception.
    */
   public static String sysreadStatisticsCMS(String articleId, int reads, int type) {
      XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      XUtilsRequestParams param = new XUtilsRequestParams();
      String url = ServerURL + "/api/content/read";
      param.addQueryStringParameter("article_id", articleId);
      param.addQueryStringParameter("reads", "" + reads);
      if (type >= 0) {
         param.addQueryStringParameter("type", "" + type);
      }
      try {
         return client.sendSync(HttpRequest.HttpMethod.POST, url, param).readString();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Parameterless fetch of api/config-other.
    */
   public static void getOtherConfig(LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      new HTTPClient().getNetData(back, ServerURL + "api/config-other", parser);
   }

   /**
    * Spider-service call. The base comes from AppFactoryGlobalConfig's spider entry, not from
    * ServerURL. Identity and tenant travel as headers, and pageSize is fixed at 12.
    */
   public static void getSubFindPage(String uid, String token, int pageNumber, String spiderAuthorization, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParams();
      HttpHelper httpHelper = new HttpHelper();
      Map<String, String> header = new HashMap<>();
      // authorization_spider is added only for a non-empty value; the other headers are always
      // set.
      if (spiderAuthorization != null && !TextUtils.isEmpty(spiderAuthorization)) {
         header.put("authorization_spider", spiderAuthorization);
      }
      header.put("grant_type", "spider_member");
      header.put("Content-Type", "application/x-www-form-urlencoded");
      header.put("uid", uid);
      header.put("token", token);
      header.put(TENANTID, TenantId);
      param.put("pageNumber", pageNumber);
      param.put("pageSize", 12);
      httpHelper.addHeader(header);
      httpHelper.postData(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider
            + "/community/communityUser/client/findPage", param, back, parser);
   }

   /**
    * Same header set as getSubFindPage, with userList as the only form field.
    */
   public static void subAttention(String uid, String token, String userList, String spiderAuthorization, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParams();
      HttpHelper httpHelper = new HttpHelper();
      Map<String, String> header = new HashMap<>();
      if (spiderAuthorization != null && !TextUtils.isEmpty(spiderAuthorization)) {
         header.put("authorization_spider", spiderAuthorization);
      }
      header.put("grant_type", "spider_member");
      header.put("Content-Type", "application/x-www-form-urlencoded");
      header.put("uid", uid);
      header.put("token", token);
      header.put(TENANTID, TenantId);
      param.put("userList", userList);
      httpHelper.addHeader(header);
      httpHelper.postData(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider
            + "/community/communityUser/client/attention", param, back, parser);
   }

   /**
    * Asynchronous follow; the Class-typed overload further down does the same call synchronously.
    */
   public static void attention(String accessToken, String hisUserId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParamsX param = new RequestParamsX();
      HTTPClient hcj = new HTTPClient();
      param.put("access_token", accessToken);
      param.put("hisUserId", hisUserId);
      hcj.postData(ServerURL + "api/spider/attention", param, back, parser);
   }

   /**
    * Asynchronous unfollow through the api/spider/un-attention path.
    */
   public static void unAttention(String accessToken, String hisUserId, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParamsX param = new RequestParamsX();
      HTTPClient hcj = new HTTPClient();
      param.put("access_token", accessToken);
      param.put("hisUserId", hisUserId);
      hcj.postData(ServerURL + "api/spider/un-attention", param, back, parser);
   }

   /**
    * The access token goes in an access_token header, not as a parameter. The URL comes from the
    * spider base.
    */
   public static void checkIsAttentioned(String attentionedId, String accessToken, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      Map<String, String> header = new HashMap<>();
      header.put("access_token", accessToken);
      hcj.addHeader(header);
      param.put("attentionedId", attentionedId);
      hcj.getNetData(back,
            AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider
                  + "/community/communityUser/client/checkIsAttentioned", parser, param);
   }

   /**
    * Asynchronous; getSpiderToken below is the synchronous twin of this request.
    */
   public static void spiderAuth(String token, String user_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParamsX param = new RequestParamsX();
      param.put("token", token);
      param.put("user_id", user_id);
      hcj.getNetData(back, ServerURL + "api/spider/auth", parser, param);
   }

   /**
    * org_id is sent under the key platform.
    */
   public static void getPartyInfo(String uid, String token, String mobile, String org_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("user_id", uid);
      param.put("token", token);
      param.put("mobile", mobile);
      param.put("platform", org_id);
      model.getNetData(back, ServerURL + "/api/member/party", parser, param);
   }

   /**
    * party_number is sent only when non-empty; every other field is always sent, and org_id goes
    * out as platform.
    */
   public static void addPartyInfoPost(String uid, String token, String realname, String phone, String id, String department, String joindate, String party, String org_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient model = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("user_id", uid);
      param.put("token", token);
      param.put("real_name", realname);
      param.put("mobile", phone);
      param.put("id_number", id);
      param.put("group", department);
      param.put("join_time", joindate);
      if (!TextUtils.isEmpty(party))
         param.put("party_number", party);
      param.put("platform", org_id);
      model.postData(ServerURL + "/api/member/party", param, back, parser);
   }

   /**
    * Fire-and-forget: a null callback and no parser, so any response is not delivered to the
    * caller.
    */
   public static void invokeAfpStatics(String url) {
      new HTTPClient().getNetData(null, url);
   }

   /**
    * Blocking POST to the VAST path with a millisecond ts value. gid is sent only when positive,
    * e.g. 0 omits it. It returns the body, or null after printing the exception.
    */
   public static String syncGetVideoAd(int type, int gid) {
      final HttpUtils httpUtils = new HttpUtils();
      httpUtils.configTimeout(10 * 1000);
      httpUtils.configSoTimeout(1 * 10 * 1000);
      httpUtils.configHttpCacheSize(0);
      httpUtils.configDefaultHttpCacheExpiry(0);
      httpUtils.configCurrentHttpCacheExpiry(0);
      com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
      param.addQueryStringParameter("ts", "" + System.currentTimeMillis());
      if (gid > 0)
         param.addQueryStringParameter("gid", "" + gid);
      param.addQueryStringParameter("ver", "1");

      String url = ADAPI + "/api/vast";
      try {
         return httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, param).readString();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * The URL uses the member base from AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig. The
    * whole behavior payload is sent as one params string.
    */
   public static void pushBehavior(String jsonBehaviorParam, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HttpHelper model = new HttpHelper();
      String url = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member + "/api/rec/behavior";
      RequestParams param = new RequestParamsX();
      param.put("params", jsonBehaviorParam);
      model.getNetData(back, url, parser, param);
   }

   /**
    * page and perPage are sent only when non-zero, vid, uid and tipoff_catalogid only when
    * non-empty. source is always sent.
    */
   public static void contentComponent(String componentId, String articleId, String uid, String vid, int source, String tipoffCatalogId, int page, int perPage,
                                       LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/content/component/" + componentId;
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("article_id", articleId);
      if (vid != null && !TextUtils.isEmpty(vid))
         param.put("vid", vid);
      if (uid != null && !TextUtils.isEmpty(uid))
         param.put("uid", uid);
      if (page != 0)
         param.put("page", page);
      if (perPage != 0)
         param.put("perPage", perPage);
      if (!TextUtils.isEmpty(tipoffCatalogId))
         param.put("tipoff_catalogid", tipoffCatalogId);
      param.put("source", source);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * preference is posted as given together with user_id.
    */
   public static void addInterestTag(String user_id, String preference, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("user_id", user_id);
      param.put("preference", preference);
      hcj.postData(ServerURL + "api/member/tag", param, back, parser);
   }

   /**
    * Fetches the tag list from the same path that addInterestTag posts to.
    */
   public static void getInterestTagList(int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", String.valueOf(page));
      param.put("perPage", String.valueOf(perPage));
      hcj.getNetData(back, ServerURL + "api/member/tag", parser, param);
   }

   /**
    * Sends user_id only.
    */
   public static void getYouZanToken(String user_id, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("user_id", user_id);
      hcj.getNetData(back, ServerURL + "api/member/youzan", parser, param);
   }

   /**
    * Dual mode, like getArticleSupport. With a null callback it blocks and returns the body; with
    * a callback it sends asynchronously and returns null. Here an exception is reported through
    * onFailure when a callback exists.
    */
   public static String getMicroLiveData(boolean isAutoRefresh, String order, String liveId, String refreshDate, RequestCallBack<String> requestCallBack) {
      XUtilsHTTPClient client = new XUtilsHTTPClient();
      client.configTimeout(10 * 1000);
      client.configSoTimeout(10 * 1000);
      client.configHttpCacheSize(0);
      client.configDefaultHttpCacheExpiry(0);
      client.configCurrentHttpCacheExpiry(0);
      XUtilsRequestParams param = new XUtilsRequestParams();
      // isAutoRefresh is sent as "1" or "0".
      param.addQueryStringParameter("isAutoRefresh", isAutoRefresh ? "1" : "0");
      if (!TextUtils.isEmpty(order)) {
         param.addQueryStringParameter("order", order);
      }
      // Only a warning is logged when auto-refresh is requested without refreshDate; the request
      // still goes out without it.
      if (isAutoRefresh && TextUtils.isEmpty(refreshDate)) {
         Log.w("APPTAG", "  isAutoRefresh=1\u65f6\uff0crefreshDate\u5fc5\u4f20");
      }
      if (!TextUtils.isEmpty(refreshDate)) {
         param.addQueryStringParameter("refreshDate", refreshDate);
      }
      String subUrl = "api/content/micro-live/" + liveId;
      String url = ServerURL + subUrl;
      // Logs the full URL with its query parameters at warning level on every call.
      Log.w("APPTAG", url + "?" + param.getQueryStringParams().toString());
      try {
         if (requestCallBack == null) {
            return client.sendSync(HttpRequest.HttpMethod.GET, url, param).readString();
         }
         client.send(HttpRequest.HttpMethod.GET, url, param, requestCallBack);
      } catch (Exception e) {
         if (requestCallBack != null) {
            requestCallBack.onFailure(new HttpException(e), e.getMessage());
         }
      }
      return null;
   }

   /**
    * Posts paging and the tenant id as form fields to the spider guessYouLike path. access_token
    * is a header only when non-empty. The Cancelable is returned so the caller can abort.
    */
   public static Callback.Cancelable guanzhuliebiao(int pageNumber, int pageSize, String accessToken, Callback.CommonCallback<?> callback) {
      String url = Utility.replaceUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider
            + "/community/communityUser/client/guessYouLike");
      org.xutils.http.RequestParams param = new org.xutils.http.RequestParams(url);
      param.setCacheMaxAge(0L);
      param.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
      if (!TextUtils.isEmpty(accessToken)) {
         param.addHeader("access_token", accessToken);
      }
      param.addBodyParameter("pageNumber", "" + pageNumber);
      param.addBodyParameter("pageSize", "" + pageSize);
      param.addBodyParameter("tenantId", TenantId);
      param.addBodyParameter("unAttentionIsNullFillInfo", "true");
      return x.http().post(param, callback);
   }

   /**
    * Uploads a video to the spider storage path with 300 000 ms (5 minute) connect and read
    * timeouts. The headers are set by hand alongside the file body.
    */
   public static Callback.Cancelable uploadVideo(String accessToken, File file, Callback.CommonCallback<?> callback) {
      String url = Utility.replaceUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppfacUserSDK.application).spider
            + "/utils/videoStorage/upload/video");
      org.xutils.http.RequestParams param = new org.xutils.http.RequestParams(url);
      param.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
      param.addHeader("access_token", accessToken);
      param.addHeader("Content-Type", "video/quicktime");
      param.addHeader("Content-Disposition", "form-data; name=file;filename=video.mp4");
      param.addBodyParameter("file", file);
      param.setConnectTimeout(300000);
      param.setReadTimeout(300000);
      param.addBodyParameter("thranscode", "false");
      return x.http().request(HttpMethod.POST, param, callback);
   }

   /**
    * img and video are sent only when non-empty; access_token, plate_id, content and type always.
    */
   public static void communityPublish(String accessToken, String content, String plateId, String type, String img, String video,
                                       LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("access_token", accessToken);
      param.put("plate_id", plateId);
      param.put("content", content);
      param.put("type", type);
      if (!TextUtils.isEmpty(img))
         param.put("img", img);
      if (!TextUtils.isEmpty(video))
         param.put("video", video);
      hcj.postData(ServerURL + "api/community", param, back, parser);
   }

   /**
    * Posts the file under the field name upload. The target URL comes entirely from
    * Utility.replaceUrl.
    */
   public static Callback.Cancelable uploadVideo(String filePath, Callback.CommonCallback<?> callback) {
      String url = Utility.replaceUrl("");
      org.xutils.http.RequestParams param = new org.xutils.http.RequestParams(url);
      File file = new File(filePath);
      param.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
      param.addBodyParameter("upload", file);
      return x.http().post(param, callback);
   }

   /**
    * Blocking xUtils3 GET that parses the response into clazz. Any failure is thrown as a
    * Throwable. access_token is added only when non-empty.
    */
   public static <T> T getLanmeLorDetail(String id, String accessToken, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "/api/community/" + id);
      if (!TextUtils.isEmpty(accessToken)) {
         param.addQueryStringParameter("access_token", accessToken);
      }
      return x.http().getSync(param, clazz);
   }

   /**
    * Synchronous version of spiderAuth, returning the parsed clazz instance.
    */
   public static <T> T getSpiderToken(String token, String user_id, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/auth");
      param.addQueryStringParameter("token", token);
      param.addQueryStringParameter("user_id", user_id);
      return x.http().getSync(param, clazz);
   }

   /**
    * Synchronous follow, with the fields sent as body parameters of a POST.
    */
   public static <T> T attention(String accessToken, String hisUserId, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/attention");
      param.addBodyParameter("access_token", accessToken);
      param.addBodyParameter("hisUserId", hisUserId);
      return x.http().postSync(param, clazz);
   }

   /**
    * Synchronous unfollow, mirroring the attention overload.
    */
   public static <T> T unAttention(String accessToken, String hisUserId, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/un-attention");
      param.addBodyParameter("access_token", accessToken);
      param.addBodyParameter("hisUserId", hisUserId);
      return x.http().postSync(param, clazz);
   }

   public static <T> T getPublicNumberType(String token, String user_id, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/number-type");
      return x.http().getSync(param, clazz);
   }

   /**
    * Synchronous GET of the number-type list; the access token is added as a body parameter.
    */
   public static <T> T getPublicNumberType(String accessToken, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/number-type");
      param.addBodyParameter("access_token", accessToken);
      return x.http().getSync(param, clazz);
   }

   /**
    * Fetches the content list for navigateId synchronously, with no paging parameters.
    */
   public static <T> T getPublicNumberTypeWithNavigate(String navigateId, Class<T> clazz) throws Throwable {
      String subUrl = "api/content/list/" + navigateId;
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + subUrl);
      return x.http().getSync(param, clazz);
   }

   /**
    * tagId goes into the path. page and perPage are added only when non-empty.
    */
   public static <T> T getPublicNumberTypeByTagId(String accessToken, String page, String perPage, String tagId, Class<T> clazz)
         throws Throwable {
      String subUrl = "api/spider/number/" + tagId;
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + subUrl);
      param.addBodyParameter("access_token", accessToken);
      if (!TextUtils.isEmpty(page)) {
         param.addBodyParameter("page", page);
      }
      if (!TextUtils.isEmpty(perPage)) {
         param.addBodyParameter("perPage", perPage);
      }
      return x.http().getSync(param, clazz);
   }

   /**
    * Every filter except access_token is optional and added only when non-empty.
    */
   public static <T> T searchPublicNumberType(String accessToken, String page, String perPage, String tagId, String username, Class<T> clazz)
         throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/number-search");
      param.addBodyParameter("access_token", accessToken);
      if (!TextUtils.isEmpty(page)) {
         param.addBodyParameter("page", page);
      }
      if (!TextUtils.isEmpty(perPage)) {
         param.addBodyParameter("perPage", perPage);
      }
      if (!TextUtils.isEmpty(username)) {
         param.addBodyParameter("username", username);
      }
      if (!TextUtils.isEmpty(tagId)) {
         param.addBodyParameter("tag_id", tagId);
      }
      return x.http().getSync(param, clazz);
   }

   /**
    * Paged list of followed accounts. page and perPage are optional strings.
    */
   public static <T> T getMyAttentionPublicNumberList(String accessToken, String page, String perPage, Class<T> clazz) throws Throwable {
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + "api/spider/attention-number");
      param.addBodyParameter("access_token", accessToken);
      if (!TextUtils.isEmpty(page)) {
         param.addBodyParameter("page", page);
      }
      if (!TextUtils.isEmpty(perPage)) {
         param.addBodyParameter("perPage", perPage);
      }
      return x.http().getSync(param, clazz);
   }

   /**
    * page is always sent, even if empty. The reply paging fields are sent only when non-empty.
    */
   public static void getCommunityCommentList(String communityId, String page, String replyPage, String replyPerPage,
                                              LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/community/" + communityId + "/comment";
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      if (!TextUtils.isEmpty(replyPage))
         param.put("reply_page", replyPage);
      if (!TextUtils.isEmpty(replyPerPage))
         param.put("reply_perPage", replyPerPage);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * parent_id and replyUserId are added only when non-empty, so a top-level comment simply omits
    * them.
    */
   public static void publishCommunityComment(String communityId, String accessToken, String content, String parentId, String replyUserId,
                                              LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/community/" + communityId + "/comment";
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("access_token", accessToken);
      param.put("content", content);
      if (!TextUtils.isEmpty(parentId))
         param.put("parent_id", parentId);
      if (!TextUtils.isEmpty(replyUserId))
         param.put("replyUserId", replyUserId);
      hcj.postData(ServerURL + subUrl, param, back, parser);
   }

   /**
    * Synchronous like, as a POST to the support path.
    */
   public static <T> T like(String accessToken, String communityId, Class<T> clazz) throws Throwable {
      String subUrl = "api/community/" + communityId + "/support";
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + subUrl);
      param.addBodyParameter("access_token", accessToken);
      return x.http().postSync(param, clazz);
   }

   /**
    * Same path and body as like, but issued as an HTTP DELETE through requestSync.
    */
   public static <T> T unLike(String accessToken, String communityId, Class<T> clazz) throws Throwable {
      String subUrl = "api/community/" + communityId + "/support";
      Xutils3RequestParamsX param = new Xutils3RequestParamsX();
      param.setUri(ServerURL + subUrl);
      param.addBodyParameter("access_token", accessToken);
      return x.http().requestSync(HttpMethod.DELETE, param, clazz);
   }

   /**
    * anonymous is fixed at "0" in addition to the caller's anonymous_flag. location is sent only
    * when non-empty; the other fields are always sent. devise must not be null.
    */
   public static void submitReplayComment(int type, String avatar, String commentId, String content, String nickname, String relaId,
                                          String replyAvatar, String replyNickname, String replyUid, String uid, String anonymousFlag,
                                          String latAndLon, String areaGrade, String location, DeviceInfo.Device4SeverInfo devise,
                                          LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("anonymous", "0");
      param.put("avatar", avatar);
      param.put("type", type);
      param.put("comment_id", commentId);
      param.put("content", content);
      param.put("nickname", nickname);
      param.put("rela_id", relaId);
      param.put("reply_avatar", replyAvatar);
      param.put("reply_nickname", replyNickname);
      param.put("reply_uid", replyUid);
      param.put("uid", uid);
      param.put("anonymous_flag", anonymousFlag);
      param.put("latandlon", latAndLon);
      param.put("area_grade", areaGrade);
      param.put("phone_type", devise.device_model);
      param.put("device_id", devise.device_flag);
      if (!TextUtils.isEmpty(location))
         param.put("location", location);
      new HTTPClient().postData(ServerURL + "api/comment/reply", param, back, parser);
   }

   /**
    * Comment like through postData. commentCancelSupport sends the same fields to the same path
    * through deleteData.
    */
   public static void commentSupport(String commentId, String uid, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("id", commentId);
      param.put("type", "" + type);
      param.put("uid", uid);
      new HTTPClient().postData(ServerURL + "/api/comment/support", param, back, parser);
   }

   /**
    * Mirrors commentSupport, but uses deleteData.
    */
   public static void commentCancelSupport(String commentId, String uid, int type, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("id", commentId);
      param.put("type", "" + type);
      param.put("uid", uid);
      new HTTPClient().deleteData(ServerURL + "/api/comment/support", param, back, parser);
   }

   /**
    * The path starts with '/'.
    */
   public static void getCommentUserList(String articleId, int page, int perPage, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      RequestParams param = new RequestParamsX();
      param.put("article_id", articleId);
      param.put("page", page);
      param.put("perPage", perPage);
      new HTTPClient().getNetData(back, ServerURL + "/api/comment-user", parser, param);
   }

   /**
    * Same paging rules as getCommunityCommentList, but keyed by comment id.
    */
   public static void getCommunityReplyCommentList(String commentId, String page, String replyPage, String replyPerPage,
                                                   LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/community/comment/" + commentId + "/reply";
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      if (!TextUtils.isEmpty(replyPage))
         param.put("reply_page", replyPage);
      if (!TextUtils.isEmpty(replyPerPage))
         param.put("reply_perPage", replyPerPage);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   /**
    * uid is sent only when non-empty; page is passed as a string.
    */
   public static void getReplyCommentList(String uid, int type, String commentId, String page,
                                          LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      String subUrl = "api/comment/reply-list/" + commentId;
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("page", page);
      param.put("type", type);
      if (!TextUtils.isEmpty(uid))
         param.put("uid", uid);
      hcj.getNetData(back, ServerURL + subUrl, parser, param);
   }

   //评论
   public static void submitComment(  int type,
                                      String avatar,//头像地址
                                      String nickname,
                                      String id,//资讯id
                                      String uid,//用户id
                                      String content,
                                      int anonymous,
                                      String areaGrade, String latAndLon, String location, DeviceInfo.Device4SeverInfo devise,
                                      LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable parser) {
      // area_grade, latandlon and location are checked only against null, so empty strings are
      // still sent. submitMediaComment uses emptiness checks for the first two.
      HTTPClient hcj = new HTTPClient();
      RequestParams param = new RequestParamsX();
      param.put("avatar", avatar);
      param.put("nickname", nickname);
      param.put("id", id);
      param.put("uid", uid);
      param.put("type", "" + type);
      param.put("content", content);
      param.put("anonymous_flag", "" + anonymous);
      if (areaGrade != null)
         param.put("area_grade", areaGrade);
      if (latAndLon != null)
         param.put("latandlon", latAndLon);
      if (location != null)
         param.put("location", location);
      param.put("device_id", devise.device_flag);
      param.put("phone_type", devise.device_model);
      hcj.postData(ServerURL + "api/comment", param, back, parser);
   }


   /**
    * Returns null until initLanmeLorApi has run, normally through initVariable.
    */
   public static synchronized LanmeLorApi getLanmeLorApi() {
      return lanmeLorApi;
   }

   /**
    * Replaced on every initLanmeLorApi call; read through the synchronized getter.
    */
   static LanmeLorApi lanmeLorApi;

   /**
    * 初始化自媒体接口
    */
   public static void initLanmeLorApi() {
      // The OkHttp client adds SignInterceptor to every request and takes its SSL socket factory,
      // trust manager and hostname verifier from SSLSocketClient. Read and connect timeouts are 10
      // 000 ms.
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new SignInterceptor());

      // Casts the first element of SSLSocketClient.getTrustManager() to X509TrustManager; any
      // other type there throws a ClassCastException.
      builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0]);
      builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
      builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      // Captures ServerURL now. Retrofit throws if it does not end with '/'. Interface paths
      // starting with '/' resolve against the host root, dropping any path segment of ServerURL,
      // while the others are appended to it.
      Retrofit retrofit = new Retrofit.Builder().baseUrl(DataInvokeUtil.ServerURL)
         .addConverterFactory(new JSONObjectConvertFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build()).build();

      // The proxy creates a Retrofit call for each method invocation; every method of the
      // interface shares this client and base URL.
      lanmeLorApi = retrofit.create(LanmeLorApi.class);
   }

   /**
    * Builds a new client with the same interceptor, SSL setup and timeouts as initLanmeLorApi on
    * every call; nothing is cached.
    */
   public static OkHttpClient getClient() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new SignInterceptor());

      builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0]);
      builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
      builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      return builder.build();
   }

   /**
    * Set by initYunFuTongApi and read through the synchronized getter below.
    */
   static YunFuTongApi yunFuTongApi;

   /**
    * Returns null if initYunFuTongApi has not run yet.
    */
   public static synchronized YunFuTongApi getYunFuTongApi() {
      return yunFuTongApi;
   }

   /**
    * Like initLanmeLorApi, but the RxJava adapter is created with Schedulers.io(), so these
    * Observables subscribe on the IO scheduler by default. The body-logging interceptor is
    * attached only when the tag is loggable at DEBUG.
    */
   public static void initYunFuTongApi() {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("YunFuHttp");
      interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(new SignInterceptor());
      // Log.isLoggable is checked once, at build time; changing the log level later has no effect
      // on this client.
      if (Log.isLoggable("YunFuHttp", Log.DEBUG)) {
         builder.addInterceptor(interceptor);
      }
      builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0]);
      builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
      builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      // Uses ServerURL as it stands at this moment, with the same trailing-slash requirement as
      // the other proxy.
      Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerURL)
         .addConverterFactory(new JSONObjectConvertFactory())
         .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
         .client(builder.build()).build();

      yunFuTongApi = retrofit.create(YunFuTongApi.class);
   }

   /**
    * Retrofit service for organization membership and messages. Every method returns an Observable
    * whose body is converted by JSONObjectConvertFactory, and nothing is sent until it is
    * subscribed.
    */
   public interface YunFuTongApi {
      /**
       * keyword, page and perPage go in the query string.
       */
      @GET("api/member/get-member-list")
      Observable<JSONObject> getMemberList(@Query("keyword") String keyword, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * 获取管理的机构
       */
      @GET("api/member/org-structure/my-org")
      Observable<JSONObject> getMyOrg(@Query("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * 获取机构信息
       */
      @GET("api/member/org-structure/org-list")
      Observable<JSONObject> getOrgList(@Query("org_id") Integer org_id, @Query("org_name") String org_name, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * 修改机构名称
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/update-org")
      Observable<JSONObject> updateOrgName(@Field("user_id") String user_id, @Field("org_id") String org_id, @Field("org_name") String org_name);

      /**
       * 根据机构ID获取机构用户列表
       */
      @GET("api/member/org-structure/member-list-by-orgid")
      Observable<JSONObject> getOrgMember(@Query("org_id") int org_id, @Query("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * 向机构中批量增加用户
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/batch-save")
      Observable<JSONObject> addMembersIntoOrg(@Field("user_ids") String user_ids, @Field("org_id") String selectIds);

      /**
       * 对批量导入的待加入机构用户进行验证
       */
      @GET("api/member/org-structure/user-verify")
      Observable<JSONObject> userCanJoinOrg(@Query("user_id") String user_id, @Query("org_id") String org_id);

      /**
       * 获取机构等级联动数据
       */
      @GET("api/member/org-structure/org-crumbs")
      Observable<JSONObject> getOrgCrumbs(@Query("org_id") int orgId);

      /**
       * 删除机构下用户
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/delete-org-member")
      Observable<JSONObject> deleteOrgMember(@Field("user_id") String user_id, @Field("be_user_id") String be_user_id, @Field("org_id") String org_id);


      /**
       * 申请加入机构
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/join-org")
      Observable<JSONObject> joinOrg(@FieldMap Map<String, Object> body);

      /**
       * 获取消息列表
       */
      @GET("api/member/org-structure/message-list")
      Observable<JSONObject> getOrgMsgList(@Query("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * 获取系统消息详情
       */
      @GET("api/member/org-structure/message-log")
      Observable<JSONObject> getOrgMsgLog(@Query("id") String id);

      /**
       * 操作机构申请
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/deal-opration")
      Observable<JSONObject> operationOrgApply(@Field("user_id") String user_id, @Field("user_status") String user_status, @Field("id") String id);

      /**
       * 标记阅读
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/read-message")
      Observable<JSONObject> readOrgMsg(@Field("user_id") String user_id, @Field("id") String id);

      /**
       * Returns the count of unread organization messages for user_id.
       */
      @GET("api/member/org-structure/wait-message-num")
      Observable<JSONObject> getUnReadMsgNum(@Query("user_id") String user_id);

      /**
       * org_id is an int here, while most other org calls in this interface send it as a String.
       */
      @FormUrlEncoded
      @POST("api/member/org-structure/out-org")
      Observable<JSONObject> outOrg(@Field("user_id") String user_id, @Field("org_id") int org_id);
   }

   /**
    * Retrofit service for reports, Q&A, history, collections, payments, politics, spider accounts
    * and search. Requests run on the subscribing thread, because this proxy's adapter has no
    * default scheduler.
    */
   public interface LanmeLorApi {

      /**
       * 发起投诉
       */
      @FormUrlEncoded
      @POST("api/content/report")
      Observable<JSONObject> submitReport(@Field("reported_content") String reported_content, @Field("reported_id") String reported_id, @Field("reported_identifier") String reported_identifier,
                                          @Field("reported_type") String reported_type, @Field("uid") String uid);

      /**
       * The same path as submitReport, read with GET to get the report types for reported_type.
       */
      @GET("api/content/report")
      Observable<JSONObject> getReportTypeList(@Query("reported_type") String reported_type);

      /**
       * 投诉爆料列表
       */
      @GET("api/content/my-tip-off")
      Observable<JSONObject> getMyTipOff(@Query("user_id") String user_id, @Query("status") String status, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * {id} is replaced by the URL-encoded tipOffId.
       */
      @GET("api/content/tip-off/{id}")
      Observable<JSONObject> getTipOffDetail(@Path("id") String tipOffId);

      /**
       * catalogId and tipOffId are ints here, while getTipOffDetail takes the id as a String.
       */
      @GET("api/content/tip-off/relative-video")
      Observable<JSONObject> getTipOffAbout(@Query("catalog_id") int catalogId, @Query("tip_off_id") int tipOffId, @Query("page") int page, @Query("perPage") int perPage);

      @GET("api/question-answer/get-all")
      Observable<JSONObject> getMyZhihuList(@QueryMap Map<String, Object> param);

      /**
       * The caller builds the filter map; nothing is added here.
       */
      @GET("api/question-answer/question-list")
      Observable<JSONObject> getQuestionList(@QueryMap Map<String, Object> param);

      /**
       * Same QueryMap rule: every key and value must be non-null.
       */
      @GET("api/question-answer/question/my-question-list")
      Observable<JSONObject> getMyQuestionList(@QueryMap Map<String, Object> param);

      @FormUrlEncoded
      @POST("api/question-answer/add-question")
      Observable<JSONObject> addQuestion(@FieldMap Map<String, Object> param);

      /**
       * Form-encoded answer submission built from the caller's map.
       */
      @FormUrlEncoded
      @POST("api/question-answer/add-answer")
      Observable<JSONObject> addAnswer(@FieldMap Map<String, Object> param);

      /**
       * The id is in the path, and the remaining filters come from the map.
       */
      @GET("api/question-answer/question/{id}")
      Observable<JSONObject> questionDetail(@Path("id") int id, @QueryMap Map<String, Object> param);

      /**
       * Same shape as questionDetail, for answers.
       */
      @GET("api/question-answer/answer/{id}")
      Observable<JSONObject> answerDetail(@Path("id") int id, @QueryMap Map<String, Object> param);

      /**
       * All filters come from the map.
       */
      @GET("api/question-answer/answer-list")
      Observable<JSONObject> getAnswerList(@QueryMap Map<String, Object> param);

      /**
       * Form-encoded praise built from the caller's map.
       */
      @FormUrlEncoded
      @POST("api/question-answer/answer/do-praise")
      Observable<JSONObject> doPraise(@FieldMap Map<String, Object> param);

      /**
       * Lists concerned questions with map-supplied filters.
       */
      @GET("api/question-answer/question/my-concern-list")
      Observable<JSONObject> getMyConcernQuestionList(@QueryMap Map<String, Object> param);

      /**
       * Lists the user's replies with map-supplied filters.
       */
      @GET("api/question-answer/answer/my-reply-list")
      Observable<JSONObject> getMyReplyList(@QueryMap Map<String, Object> param);

      /**
       * A GET on the history path; addHistory and deleteHistory target the same path with other
       * methods.
       */
      @GET("api/history/{id}")
      Observable<JSONObject> getHistoryList(@Path("id") String id, @QueryMap Map<String, Object> param);

      /**
       * A POST to the same path as getHistoryList, with a form body.
       */
      @FormUrlEncoded
      @POST("api/history/{id}")
      Observable<JSONObject> addHistory(@Path("id") String id, @FieldMap Map<String, Object> param);

      /**
       * The id is in the path, and the existence check's filters come from the map.
       */
      @GET("api/history/{id}/is-history")
      Observable<JSONObject> isExistHistory(@Path("id") String id, @QueryMap Map<String, Object> param);

      @FormUrlEncoded
      @HTTP(method = "DELETE", path = "api/history/{id}", hasBody = true)
      Observable<JSONObject> deleteHistory(@Path("id") String historyId, @FieldMap Map<String, Object> param);

      /**
       * Form post that clears history for the user given in the map.
       */
      @FormUrlEncoded
      @POST("api/history/clean-by-user")
      Observable<JSONObject> cleanHistory(@FieldMap Map<String, Object> param);

      /**
       * Form post built from the caller's map.
       */
      @FormUrlEncoded
      @POST("api/concern/do-concern")
      Observable<JSONObject> addConcern(@FieldMap Map<String, Object> param);

      /**
       * Lists agreed answers with map-supplied filters.
       */
      @GET("api/question-answer/answer/my-agree-list")
      Observable<JSONObject> getMyAgreeAnswerList(@QueryMap Map<String, Object> param);

      /**
       * Same endpoint as getPayAssets, but this one has no leading slash, so it resolves under
       * ServerURL's own path instead of the host root.
       */
      @GET("api/payment/{user_id}/assets")
      Observable<JSONObject> getMyGold(@Path("user_id") String user_id);

      /**
       * Paged bill list for user_id.
       */
      @GET("api/payment/{user_id}/bill")
      Observable<JSONObject> getCostRecord(@Path("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * Paged collection list for user_id.
       */
      @GET("api/collection/{user_id}")
      Observable<JSONObject> getCollectionList(@Path("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * navId is sent as source and categoryId as source_id, alongside the display fields.
       */
      @FormUrlEncoded
      @POST("api/collection/{user_id}")
      Observable<JSONObject> toCollection(@Path("user_id") String user_id, @Field("logo") String logo, @Field("source") int navId, @Field("source_id") String categoryId,
                                          @Field("summary") String summary, @Field("title") String title, @Field("type") int type, @Field("url") String collectionUrl);

      /**
       * topicId is sent as source_id.
       */
      @GET("api/collection/{user_id}/is-collection")
      Observable<JSONObject> isCollection(@Path("user_id") String user_id, @Query("source") int source, @Query("source_id") String topicId);

      /**
       * Deletion is a POST whose _method field carries the caller's deleteMethod value.
       */
      @FormUrlEncoded
      @POST("api/collection/{id}")
      Observable<JSONObject> deleteCollection(@Path("id") int id, @Field("user_id") String user_id, @Field("_method") String deleteMethod);

      /**
       * msgId is in the path and userId goes as msg_user_id.
       */
      @GET("api/msg/{id}")
      Observable<JSONObject> getMsgNoteDetail(@Path("id") String msgId, @Query("msg_user_id") String userId);

      /**
       * The user id forms the middle path segment, e.g. api/42/msg.
       */
      @GET("api/{id}/msg")
      Observable<JSONObject> getMsgNoteList(@Path("id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * The leading '/' resolves against the host root.
       */
      @FormUrlEncoded
      @POST("/api/strand-tenant")
      Observable<JSONObject> report(@Field("json") String json, @Field("config_return_tenantid") String configReturnTenantid, @Field("url") String url);

      /**
       * Wrapped in Response, so the subscriber sees the status code and headers as well as the
       * converted body.
       */
      @GET("/api/configuration")
      Observable<Response<JSONObject>> getConfiguration();

      /**
       * Posts the token as a form field to the member path for userId.
       */
      @FormUrlEncoded
      @POST("api/member/{userId}")
      Observable<JSONObject> getUserInfo(@Path("userId") String userId, @Field("token") String token);

      /**
       * Overloaded by arity with the next method, which uses a different path and adds a keyword.
       */
      @GET("/api/content/list/{id}")
      Observable<JSONObject> getContentList(@Path("id") String catId, @Query("page") int page, @Query("perPage") int perPage, @Query("client") String client);

      /**
       * Same name as the previous method, but a different path and an extra keyword parameter.
       */
      @GET("/api/content/yinglishi_list/{id}")
      Observable<JSONObject> getContentList(@Path("id") String catalog_id, @Query("page") int page, @Query("perPage") int perPage, @Query("client") String client,
                                            @Query("keyword") String keyword);

      /**
       * haveOwert is sent as have_own.
       */
      @GET("/api/navigate/children")
      Observable<JSONObject> getSecondNav(@Query("navigate_id") String navId, @Query("have_own") int haveOwert);

      /**
       * The form body comes from a String-to-String map.
       */
      @FormUrlEncoded
      @POST("/api/politics/add-politics")
      Observable<JSONObject> addPolitics(@FieldMap Map<String, String> param);

      /**
       * Paging uses pageNumber and pageSize here rather than page and perPage.
       */
      @GET("/api/politics/my-politics")
      Observable<JSONObject> getMyPoliticsList(@Query("userId") String userId, @Query("operationStatus") String operationStatus, @Query("pageNumber") int pageNumber,
                                               @Query("pageSize") int pageSize, @Query("orderField") String orderField, @Query("type") int type);

      /**
       * schoolId is sent as authorId.
       */
      @GET("/api/politics/show/{id}")
      Observable<JSONObject> getPoliticsDetail(@Path("id") long id, @Query("backReplyNumber") int backReplyNumber, @Query("userId") String userId, @Query("authorId") String schoolId);

      /**
       * The next overload adds a title filter.
       */
      @GET("/api/politics/list")
      Observable<JSONObject> getPoliticsList(@Query("authorId") String authorId, @Query("operationStatus") String operationStatus, @Query("pageNumber") int pageNumber,
                                             @Query("pageSize") int pageSize, @Query("orderField") String orderField, @Query("type") int type);

      /**
       * Same path as above, with title inserted before type.
       */
      @GET("/api/politics/list")
      Observable<JSONObject> getPoliticsList(@Query("authorId") String authorId, @Query("operationStatus") String operationStatus, @Query("pageNumber") int pageNumber,
                                             @Query("pageSize") int pageSize, @Query("orderField") String orderField, @Query("title") String title, @Query("type") int type);

      /**
       * Parameterless form of the author list; the overload below accepts filters.
       */
      @GET("/api/politics/media-author-list")
      Observable<JSONObject> getPoliticsAuthorList();

      /**
       * All six fields are sent as form fields.
       */
      @FormUrlEncoded
      @POST("/api/politics/politics-reply")
      Observable<JSONObject> politicsAddReply(@Field("interactionId") String interactionId, @Field("relaId") String relaId, @Field("content") String content,
                                              @Field("nickName") String nickName, @Field("avatar") String avatar, @Field("parentId") String parentId);

      /**
       * score is sent as an int.
       */
      @FormUrlEncoded
      @POST("/api/politics/interaction-score")
      Observable<JSONObject> politicsMarkScore(@Field("id") String id, @Field("score") int score, @Field("nickName") String nickName, @Field("userId") String userId);

      /**
       * Same path as the parameterless version, with map-supplied query parameters.
       */
      @GET("/api/politics/media-author-list")
      Observable<JSONObject> getPoliticsAuthorList(@QueryMap Map<String, String> param);

      /**
       * type is an int placed in the path.
       */
      @GET("api/politics/class/{type}")
      Observable<JSONObject> getPoliticsType(@Path("type") int type);

      /**
       * topId is in the path, while interactionId and uid go in the query.
       */
      @GET("/api/politics/questioning-list/{id}")
      Observable<JSONObject> getPoliticReplyList(@Path("id") String topId, @Query("interactionId") String interactionId, @Query("userId") String uid);

      /**
       * content and mobile are posted as form fields.
       */
      @FormUrlEncoded
      @POST("/api/member/appeal")
      Observable<JSONObject> appeal(@Field("content") String content, @Field("mobile") String mobile);

      /**
       * The form body comes from the caller's map.
       */
      @FormUrlEncoded
      @POST("/api/payment/withdraw-bonus-apply")
      Observable<JSONObject> applyWithdraw(@FieldMap Map<String, String> param);

      /**
       * cps_id selects the goods list.
       */
      @GET("/api/payment/vip-goods")
      Observable<JSONObject> getVipGoods(@Query("cps_id") String cps_id);

      /**
       * count is sent as only_avatar.
       */
      @GET("/api/payment/get-purchased-by-cpsid")
      Observable<JSONObject> getGivenMoneyPeople(@Query("only_avatar") int count, @Query("cps_id") String cps_id);

      /**
       * Has a leading slash, unlike getMyGold for the same resource.
       */
      @GET("/api/payment/{user_id}/assets")
      Observable<JSONObject> getPayAssets(@Path("user_id") String user_id);

      /**
       * Paging uses page and page_size here.
       */
      @GET("/api/payment/withdraw-list-by-user/{user_id}")
      Observable<JSONObject> withdrawList(@Path("user_id") String user_id, @Query("page") int page, @Query("page_size") int pageSize);

      /**
       * Paged paid-content list for user_id.
       */
      @GET("/api/payment/{user_id}/paid-content")
      Observable<JSONObject> getPayContent(@Path("user_id") String user_id, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * article_id is in the path; the purchase identifiers go in the query.
       */
      @GET("api/content/show/{article_id}/paid")
      Observable<JSONObject> getPayArticleContent(@Path("article_id") String article_id, @Query("goods_id") String goods_id, @Query("user_id") String user_id,
                                                  @Query("cps_id") String cps_id);

      /**
       * send_type is sent as status.
       */
      @GET("/api/redpacket/redpacket-list-by-user/{user_id}")
      Observable<JSONObject> redPacketList(@Path("user_id") String user_id, @Query("status") int send_type, @Query("page") int page, @Query("page_size") int pageSize);

      /**
       * spiderUser is in the path and accessToken in the query.
       */
      @GET("api/spider/number-info/{id}")
      Observable<JSONObject> getSelfMediaNumberInfo(@Path("id") String spiderUser, @Query("access_token") String accessToken);

      /**
       * type filters the articles of spiderUser.
       */
      @GET("api/spider/number-article/{spider_user}")
      Observable<JSONObject> getSelfMediaNumberArticle(@Path("spider_user") String spiderUser, @Query("type") int type, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * The path segment is named user_id but is filled from spiderUser.
       */
      @GET("/api/spider/number-menu/{user_id}")
      Observable<JSONObject> getAuthorMenu(@Path("user_id") String spiderUser);

      /**
       * menuId is sent as menu_id with a single page number.
       */
      @GET("/api/spider/number-menu-content/{user_id}")
      Observable<JSONObject> getAuthorMenuContent(@Path("user_id") String spiderUser, @Query("menu_id") String menuId, @Query("page") int page);

      /**
       * All filters come from the map.
       */
      @GET("api/spider/alluser-article-list-byuid")
      Observable<JSONObject> getSpiderArticle(@QueryMap Map<String, Object> param);

      /**
       * Parameterless fetch of the authorization types.
       */
      @GET("api/spider/number/auth-type")
      Observable<JSONObject> getSpiderAuthType();

      /**
       * Form body from the caller's map.
       */
      @FormUrlEncoded
      @POST("api/member/join-spider")
      Observable<JSONObject> joinSpider(@FieldMap Map<String, Object> param);

      /**
       * item_id is sent as navigate_id.
       */
      @GET("api/content/attention/list")
      Observable<JSONObject> getLanmeLorAttentionList(@Query("navigate_id") String item_id, @Query("page") int page, @Query("perPage") int perPage, @Query("access_token") String accessToken);

      /**
       * uid is in the path; mobile and the SMS code are posted as form fields.
       */
      @FormUrlEncoded
      @POST("api/member/{id}/logoff ")
      Observable<JSONObject> logoff(@Path("id") String uid, @Field("mobile") String phone, @Field("verify") String verify);

      /**
       * Parameterless fetch from the host-root about path.
       */
      @GET("/api/about/account-logoff")
      Observable<JSONObject> getLogoutIllustrate();

      /**
       * Parameterless fetch from the host-root about path.
       */
      @GET("/api/about/privacy-policy")
      Observable<JSONObject> getPrivacyPolicy();

      /**
       * All search filters come from the map.
       */
      @GET("api/content/search-byes")
      Observable<JSONObject> getSearchByes(@QueryMap Map<String, Object> param);

      /**
       * showDefaultNews and catalog_id are sent as given.
       */
      @GET("api/content/relative-article/{id}")
      Observable<JSONObject> getReleativeArticle(@Path("id") String id, @Query("page") int page, @Query("perPage") int perPage, @Query("show_default_news") String showDefaultNews, @Query("catalog_id") String catalog_id);

      /**
       * Overloaded with the next method, which adds catalog_id.
       */
      @GET("api/content/search")
      Observable<JSONObject> searchNews(@Query("query") String query, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * Same path as above, with a catalog filter.
       */
      @GET("api/content/search")
      Observable<JSONObject> searchNews(@Query("query") String query, @Query("page") int page, @Query("perPage") int perPage, @Query("catalog_id") String catalog_id);

      /**
       * Uses hyphens in "third-party-app", unlike the underscore path in searchThirdApp.
       */
      @GET("api/third-party-app/index")
      Observable<JSONObject> searchApp(@Query("name") String name, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * realname and mobile are sent with paging.
       */
      @GET("api/cucedu/user")
      Observable<JSONObject> searchZCUser(@Query("realname") String realname, @Query("mobile") String mobile, @Query("page") int page, @Query("perPage") int perPage);

      /**
       * pid selects the parent department.
       */
      @GET("api/cucedu/department")
      Observable<JSONObject> getDepartment(@Query("pid") String pid, @Query("mobile") String mobile);

      /**
       * pageSize is sent as perPage.
       */
      @GET("api/cucedu/department-user")
      Observable<JSONObject> getDepartmentUser(@Query("department") String department, @Query("mobile") String mobile, @Query("page") int page, @Query("perPage") int pageSize);

      /**
       * Looks up a user by mobile number.
       */
      @GET("api/cucedu/userbyphone")
      Observable<JSONObject> zcUserbyphone(@Query("mobile") String mobile);

      /**
       * be_show_user_mobile is sent as mobile and show_user_mobile as show_mobile.
       */
      @FormUrlEncoded
      @POST("api/cucedu/show-phone")
      Observable<JSONObject> showZcUserPhone(@Field("mobile") String be_show_user_mobile, @Field("show_mobile") String show_user_mobile);

      /**
       * Form body from a String-to-String map.
       */
      @FormUrlEncoded
      @POST("/api/redpacket/send-redpacket")
      Observable<JSONObject> sendRedEnvelope(@FieldMap Map<String, String> param);

      /**
       * Same map-based form shape as sendRedEnvelope.
       */
      @FormUrlEncoded
      @POST("/api/redpacket/receive-redpacket")
      Observable<JSONObject> receiveRedEnvelope(@FieldMap Map<String, String> param);

      /**
       * Parameterless fetch from the host-root politics path.
       */
      @GET("/api/politics/child_tag_by_interaction")
      Observable<JSONObject> getPoliticsMediaNumberTypeGroup();

      /**
       * liveTvid is in the path and date in the query; a null date is left out by Retrofit.
       */
      @GET("api/content/playbill/{vid}")
      Observable<JSONObject> getLiveBills(@Path("vid") String liveTvid, @Query("date") String date);
   }
}
