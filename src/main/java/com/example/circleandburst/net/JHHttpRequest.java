/*
 * Maps each circle, hot-topic and burst request onto a single JHHttpManager call, so callers
 * supply only parameters, a callback and a request code, and this class adds the host and path.
 * Get the shared instance from getInstance first, because it stores the Context that every method
 * reads from the static field. Circle and hot-topic calls read the host from the "base_url"
 * preference on each request. Burst calls use JHBaseUrl.burst_url, and uploadVideo2 uses the
 * "upload_video" preference. Query maps go to doGet and JSON bodies go to doPost, while the
 * callback and request code pass through unchanged.
 */
package com.example.circleandburst.net;

import android.content.Context;

import com.example.circleandburst.bean.burst.JHBurstSubmitResBean;
import com.example.circleandburst.utils.JHPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JHHttpRequest {

    /**
     * Every request method reads this field, and it holds whatever Context the most recent
     * getInstance call passed in.
     */
    private static Context context;
    private static JHHttpRequest httpCent;

    /**
     * The instance is created only on the first call, but the stored context is overwritten on
     * every call, including later calls that reuse the existing instance.
     */
    public static JHHttpRequest getInstance(Context con) {
        context = con;
        if (httpCent == null) {
            httpCent = new JHHttpRequest();
        }
        return httpCent;
    }

    /**
     * Sends a GET to the circle page endpoint. The host is looked up in preferences at call time,
     * so a changed "base_url" takes effect from the next request.
     */
    public void requestAllCircle(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circle/findPage", hashMap, callBack, requestCode);
    }

    /**
     * POSTs to the circle-user save endpoint. The JSON body decides what changes, and this method
     * adds only the host and path.
     */
    public void changeCircleStatus(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circleUser/save", json, callBack, requestCode);
    }

    /**
     * The caller supplies the path, so it can carry an id or another segment.
     * requestCirclePostDetail, requestCircleRecommend, requestHotPostDetail and isFollow follow
     * the same pattern.
     */
    public void requestCircleDetail(JHRequestCallBack callBack, String url, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHPreferencesUtils.getString(context,"base_url"), url, hashMap, callBack, requestCode);
    }

    /**
     * Sends a GET to the circle post page endpoint with the caller's map as the parameters.
     */
    public void requestCirclePost(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circlePost/findPage", hashMap, callBack, requestCode);
    }

    public void changePostStatus(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circlePostLike/save", json, callBack, requestCode);
    }

    public void changeFollowStatus(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circleFocus/save", json, callBack, requestCode);
    }

    public void circlePost(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context, JHPreferencesUtils.getString(context,"base_url"), "circle/circlePost/rpc/save", json, callBack, requestCode);
    }

    public void requestCirclePostDetail(JHRequestCallBack callBack, String url, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), url, hashMap, callBack, requestCode);
    }

    public void requestcirclePostComment(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circlePostComment/findPage", hashMap, callBack, requestCode);
    }

    /**
     * Saves a like on a post comment. The paired comment save is circleEvaluate, which posts to
     * circlePostComment/save.
     */
    public void circleEvaluateZan(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circlePostCommentLike/save", json, callBack, requestCode);
    }


    public void circleEvaluate(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circlePostComment/save", json, callBack, requestCode);
    }

    public void requestCircleFollow(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleUser/findPage", hashMap, callBack, requestCode);
    }

    /**
     * Uses the same path as requestCirclePost, so only the map the caller supplies tells the two
     * requests apart.
     */
    public void requestCircleFriend(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circlePost/findPage", hashMap, callBack, requestCode);
    }

    public void requestCircleRecommend(JHRequestCallBack callBack, String url, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), url, hashMap, callBack, requestCode);
    }

    public void requestHotDiscuss(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHot/findPage", hashMap, callBack, requestCode);
    }

    /**
     * Pages through circle/circleHotPost/findPage, and which posts come back is decided only by
     * the map.
     */
    public void requestMyPost(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPost/findPage", hashMap, callBack, requestCode);
    }

    /**
     * Creates a hot post with the JSON body under the preference host. hotEvaluate and
     * hotEvaluateZan do the same for comments and comment likes.
     */
    public void hotPost(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPost/save", json, callBack, requestCode);
    }

    public void requestHotPostDetail(JHRequestCallBack callBack, String url, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), url, hashMap, callBack, requestCode);
    }

    public void requestHotPostComment(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPostComment/findPage", hashMap, callBack, requestCode);
    }

    public void hotEvaluate(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPostComment/save", json, callBack, requestCode);
    }

    public void hotEvaluateZan(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPostCommentLike/save", json, callBack, requestCode);
    }

    public void changeHotPostStatus(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleHotPostLike/save", json, callBack, requestCode);
    }

    public void isFollow(JHRequestCallBack callBack, String url, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context,  JHPreferencesUtils.getString(context,"base_url"), url, hashMap, callBack, requestCode);
    }

    /**
     * Burst calls use the fixed JHBaseUrl.burst_url host rather than the preference, so a change
     * to "base_url" does not affect them.
     */
    public void checkBurst(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHBaseUrl.burst_url, "api/site/getSiteConfigByTenantID", hashMap, callBack, requestCode);
    }

    public void getBurstColumn(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHBaseUrl.burst_url, "api/catalog/getCatalogListByTenantID", hashMap, callBack, requestCode);
    }

    public void getBurstList(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHBaseUrl.burst_url, "api/article/getTipoffArticleList", hashMap, callBack, requestCode);
    }

    public void getBurstType(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHBaseUrl.burst_url, "api/revelation/catalogList", hashMap, callBack, requestCode);
    }

    /**
     * No host or path is added here; the url and the stored context go straight to
     * JHHttpManager.upLoadImg. upLoadVideo does the same for video.
     */
    public void upLoadImg(JHRequestCallBack callBack, String url, int requestCode) {
        JHHttpManager.getInstance().upLoadImg(context, url, callBack, requestCode);
    }

    public void upLoadVideo(JHRequestCallBack callBack, String url, int requestCode) {
        JHHttpManager.getInstance().upLoadVideo(context, url, callBack, requestCode);
    }

    /**
     * The bean carries the whole submission, and the request itself is built by
     * JHHttpManager.submitBurst.
     */
    public void submitBurst(JHRequestCallBack callBack, JHBurstSubmitResBean resBean, int requestCode){
        JHHttpManager.getInstance().submitBurst(context,resBean,callBack,requestCode);
    }

    public void getMyBurst(JHRequestCallBack callBack, HashMap<String, String> hashMap, int requestCode) {
        JHHttpManager.getInstance().doGet(context, JHBaseUrl.burst_url, "api/article/getMyTipoffArticleList", hashMap, callBack, requestCode);
    }

    /**
     * Uses an rpc/save path, as circlePost and reportCircleUser do, under the "base_url" host.
     */
    public void giveAuthorScore(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleReward/rpc/save", json, callBack, requestCode);
    }

    public void reportCircleUser(JHRequestCallBack callBack, JSONObject json, int requestCode) {
        JHHttpManager.getInstance().doPost(context,  JHPreferencesUtils.getString(context,"base_url"), "circle/circleInform/rpc/save", json, callBack, requestCode);
    }

    /**
     * This is the only call whose host comes from the "upload_video" preference. The path and name
     * are passed through after that host and the fixed materials upload path.
     */
    public void uploadVideo2(String path, String name, JHRequestCallBack callBack, int requestCode) {
        JHHttpManager.getInstance().
                upLoadVideo2(context, JHPreferencesUtils.getString(context,"upload_video"), "material/upload/materials", path, name, callBack, requestCode);
    }

}
