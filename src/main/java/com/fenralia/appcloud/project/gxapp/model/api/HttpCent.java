/*
 * Sends the GX module's HTTP requests through xUtils and reports results to a DataCallBack
 * together with the caller's tag. A single instance holds the application context; creating it
 * runs GXConfig.initGXConfig if that has not happened, so the host fields are filled before any
 * URL is built. App-factory calls are signed and use plain URLs, while spider calls get token
 * headers from spider. All requests go through send, which unwraps spider answers, routes failures
 * to errorBack and ends with finishBack.
 */
package com.fenralia.appcloud.project.gxapp.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.api.params.MyRequestParams;
import com.fenralia.appcloud.project.gxapp.model.beans.RealImage;
import com.fenralia.appcloud.project.gxapp.model.utils.TokenGetter;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Requests of the GX module. Every method takes the DataCallBack that gets the answer and a tag that comes back with
 * it. App-factory requests (apihost) hand the whole answer body to dataBack; spider requests (author verification,
 * uploads) hand over the "data" part of the spider's {"state":200,"message":..,"data":..} answer. A spider state other
 * than 200 goes to solve(message) and errorBack(message, tag).
 */
public class HttpCent {
    private static HttpCent instance;
    private final Context context;

    private HttpCent(Context context) {
        // Keeps the application context so the singleton does not hold an activity; falls back to
        // the given context if there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!GXConfig.isInit) GXConfig.initGXConfig(this.context);
    }

    public static synchronized HttpCent getInstance(Context context) {
        // Only the context of the first call is used; later contexts are ignored.
        if (instance == null) instance = new HttpCent(context);
        return instance;
    }

    /** The article detail (app factory api/content/show/{id}). */
    public void contentShow(int id, DataCallBack callBack, int tag) {
        MyRequestParams params = new MyRequestParams(GXConfig.getAppFactoryUrl("api/content/show/" + id));
        // Signed with an empty map, as the id travels in the path.
        params.setSign(new TreeMap<Object, Object>());
        send(HttpMethod.GET, params, false, callBack, tag);
    }

    /** Posts a comment on an article (app factory api/comment, as the app's other comment forms). */
    public void comment(String uid, String nickname, String avatar, String content, int articleId, DataCallBack callBack, int tag) {
        MyRequestParams params = new MyRequestParams(GXConfig.getAppFactoryUrl("api/comment"));
        // A TreeMap orders the keys, so the query parameters and the signature follow the same
        // sorted order: avatar, content, id, nickname, uid.
        SortedMap<Object, Object> map = new TreeMap<>();
        map.put("uid", uid);
        // Null nickname and avatar become empty strings.
        map.put("nickname", nickname == null ? "" : nickname);
        map.put("avatar", avatar == null ? "" : avatar);
        map.put("id", articleId);
        map.put("content", content);
        for (java.util.Map.Entry<Object, Object> e : map.entrySet()) {
            params.addQueryStringParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        params.setSign(map);
        send(HttpMethod.POST, params, false, callBack, tag);
    }

    /** The author types a user can apply for ({"pageRecords":[{authorTypeId, authorTypeName}]}). */
    public void getAuthorType(DataCallBack callBack, int tag) {
        MyRequestParams params = spider("community/authorType/client/list");
        // Only this spider call sends the tenant as a query parameter; realName and
        // liveLicenseCommit put it in the JSON body.
        params.addQueryStringParameter("tenantId", GXConfig.tenantid);
        send(HttpMethod.GET, params, true, callBack, tag);
    }

    /** The signed-in user's author/verification record ({"userId":..}). */
    public void checkName(DataCallBack callBack, int tag) {
        MyRequestParams params = spider("community/author/client/info");
        // The user is identified only by the token headers added in spider.
        send(HttpMethod.GET, params, true, callBack, tag);
    }

    /** Uploads one picture; the answer's data is the list of stored URLs. */
    public void uploadFile(File file, DataCallBack callBack, int tag) {
        MyRequestParams params = spider("utils/fileStorage/upload/file");
        // Sent as a multipart form with the file under the field name "file".
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        send(HttpMethod.POST, params, true, callBack, tag);
    }

    /** Applies for real-name author status. */
    public void realName(List<RealImage> fields, String introduce, String userId, String name, DataCallBack callBack, int tag) {
        MyRequestParams params = spider("community/author/client/apply");
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("authorName", name);
        body.put("introduce", introduce);
        body.put("tenantId", GXConfig.tenantid);
        // fastjson serialises the RealImage list into a JSON array inside the body.
        body.put("fields", fields);
        params.setAsJsonContent(true);
        params.setBodyContent(body.toJSONString());
        send(HttpMethod.POST, params, true, callBack, tag);
    }

    /** Submits a live-streaming licence. */
    public void liveLicenseCommit(List<RealImage> fields, String userId, DataCallBack callBack, int tag) {
        MyRequestParams params = spider("community/author/client/liveLicense");
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("tenantId", GXConfig.tenantid);
        body.put("fields", fields);
        params.setAsJsonContent(true);
        params.setBodyContent(body.toJSONString());
        send(HttpMethod.POST, params, true, callBack, tag);
    }

    private MyRequestParams spider(String path) {
        MyRequestParams params = new MyRequestParams(GXConfig.getSpiderUrl(path));
        // Every spider request carries these two headers, and the token is read anew for each
        // request.
        params.addHeader("access_token", TokenGetter.getAccessToken(context));
        params.addHeader("grant_type", TokenGetter.getGrant_type());
        return params;
    }

    private void send(HttpMethod method, MyRequestParams params, final boolean spider, final DataCallBack callBack, final int tag) {
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Without a callback the answer is dropped, but the request is still sent.
                if (callBack == null) return;
                if (!spider) {
                    callBack.dataBack(result, tag);
                    return;
                }
                JSONObject json;
                try {
                    // A body that is not a JSON object goes to errorBack with the parser's
                    // message.
                    json = JSON.parseObject(result);
                } catch (Exception e) {
                    callBack.errorBack(e.getMessage(), tag);
                    return;
                }
                Integer state = json == null ? null : json.getInteger("state");
                // A missing state counts as success; only a present state other than 200 is an
                // error. solve gets the message only when it is non-empty, errorBack always,
                // possibly with a null message.
                if (state != null && state != 200) {
                    String message = json.getString("message");
                    if (!TextUtils.isEmpty(message)) callBack.solve(message);
                    callBack.errorBack(message, tag);
                    return;
                }
                Object data = json == null ? null : json.get("data");
                // Without a data field the whole body is passed on; a string data value goes as is
                // and any other value is re-serialised, e.g. {"state":200,"data":["a.jpg"]} gives
                // ["a.jpg"].
                callBack.dataBack(data == null ? result : (data instanceof String ? (String) data : JSON.toJSONString(data)), tag);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP failures pass the exception message; a null exception gives "".
                if (callBack != null) callBack.errorBack(ex == null ? "" : ex.getMessage(), tag);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so callers can end
                // loading states in finishBack.
                if (callBack != null) callBack.finishBack();
            }
        });
    }
}
