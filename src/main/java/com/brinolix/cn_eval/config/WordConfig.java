/*
 * Turns the engine's JSON into plain lists for the result views. Both methods return an empty
 * list, never null, when the input or its "result" object is missing.
 */
package com.brinolix.cn_eval.config;

import com.brinolix.cn_eval.entity.SentenceCode;
import com.brinolix.cn_eval.entity.SentenceRealTimeEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the evaluation engine's JSON: {"result": {"overall": n, "details": [{"char": "你",
 * "score": n, "dp_type": n}, ...]}}.
 */
public class WordConfig {

    /** One entry per character, then a last entry ("", overall) with the total score. */
    public static List<SentenceCode> getCnSentenceList(JSONObject resultJson) {
        List<SentenceCode> list = new ArrayList<>();
        JSONObject result = resultJson == null ? null : resultJson.optJSONObject("result");
        if (result == null) {
            return list;
        }
        JSONArray details = result.optJSONArray("details");
        if (details != null) {
            for (int i = 0; i < details.length(); i++) {
                JSONObject item = details.optJSONObject(i);
                if (item != null) {
                    // A detail with no score gets -1, and one with no char gets an empty string.
                    list.add(new SentenceCode(item.optString("char"), item.optDouble("score", -1)));
                }
            }
        }
        // The total is appended even when details are missing, so such a result yields one entry;
        // CnWordView reads the last element as the total.
        list.add(new SentenceCode("", result.optDouble("overall", 0)));
        return list;
    }

    /**
     * Unlike getCnSentenceList, this appends no total entry, and a missing dp_type becomes 0.
     */
    public static List<SentenceRealTimeEntity> getSentenceRealTimeList(JSONObject realTimeJson) {
        List<SentenceRealTimeEntity> list = new ArrayList<>();
        JSONObject result = realTimeJson == null ? null : realTimeJson.optJSONObject("result");
        JSONArray details = result == null ? null : result.optJSONArray("details");
        if (details == null) {
            return list;
        }
        for (int i = 0; i < details.length(); i++) {
            JSONObject item = details.optJSONObject(i);
            if (item != null) {
                list.add(new SentenceRealTimeEntity(item.optString("char"), item.optInt("dp_type")));
            }
        }
        return list;
    }
}
