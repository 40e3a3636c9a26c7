/*
 * Builds the parameter map for each tracked button click (comment, like, forward, follow) and
 * hands it to DataCollectRequest.onButtonClick together with the engine type. Each method creates
 * a fresh HashMap, sets a fixed "type" value that tells the events apart, copies its arguments
 * under fixed keys and sends the map at once. Nothing is kept between calls. Every value is a
 * string, so the int action is turned into text first.
 */
package com.fenralia.datacollect.collect;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class DataCollectRequestButtonClickExpansion {

    /**
     * With SOURCE retention the annotation only lets lint check that callers pass POSITIVE_ACTION
     * or NEGATIVE_ACTION; at runtime any int reaches the map.
     */
    @IntDef({POSITIVE_ACTION, NEGATIVE_ACTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }

    public static final int POSITIVE_ACTION = 1;
    public static final int NEGATIVE_ACTION = -1;

    public static void operateComment(String engineType, @Action int action, String catalogId, String articleId, String displayContent, String replayUserName, String beReplayUserName, String replayUserId, String beReplayUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "comment");
        // Concatenation turns the action into "1" or "-1". HashMap accepts null, so a null
        // argument below becomes a null entry rather than an error.
        params.put("action", action + "");
        params.put("catalogId", catalogId);
        params.put("articleId", articleId);
        params.put("content", displayContent);
        params.put("replayUserName", replayUserName);
        params.put("beReplayUserName", beReplayUserName);
        params.put("replayUserId", replayUserId);
        params.put("beReplayUserId", beReplayUserId);
        DataCollectRequest.onButtonClick(engineType, params);
    }

    /**
     * @param engineType
     * @param action     like or unlike
     * @param catId
     * @param articleId
     * @param titleName
     * @param userId
     */
    public static void operateLike(String engineType, @Action int action, String catId, String articleId, String titleName, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "praise");
        params.put("action", action + "");
        params.put("catalogId", catId);
        params.put("articleId", articleId);
        // The titleName argument is sent under the key nickName.
        params.put("nickName", titleName);
        params.put("userId", userId);
        DataCollectRequest.onButtonClick(engineType, params);
    }

    public static void forward(String engineType, String url, String destType, String catalogId, String articleId, String catalogName, String articleTitle) {
        Map<String, String> params = new HashMap<>();
        // Forward events carry no action key, unlike the other three.
        params.put("type", "forward");
        params.put("url", url);
        params.put("destType", destType);
        params.put("catalogId", catalogId);
        params.put("articleId", articleId);
        params.put("catalogName", catalogName);
        params.put("articleTitle", articleTitle);
        DataCollectRequest.onButtonClick(engineType, params);
    }

    /**
     * 关注
     *
     * @param engineType
     * @param mediaIdId
     * @param mediaName
     * @param action
     * @param authorId
     * @param authorName
     */
    public static void operateMeidaAttention(String engineType, String mediaIdId, String mediaName, @Action int action, String authorId, String authorName) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "follow");
        params.put("mediaId", mediaIdId);
        params.put("mediaName", mediaName);
        params.put("action", action + "");
        // authorId and authorName go out under the keys flowerId and flowerName.
        params.put("flowerId", authorId);
        params.put("flowerName", authorName);
        DataCollectRequest.onButtonClick(engineType, params);
    }
}
