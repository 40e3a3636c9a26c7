package com.lanmelor.model.attentionlist;

import com.alibaba.fastjson.JSON;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * Rx helpers of the self-media lists.
 */
public class LanmeLorRxUtils {

    /**
     * {state, data: {meta: [dynamic...]}} -> LanmeLorAttentionListResult with one LanmeLorListItem
     * per dynamic; a reply with state false gives an empty list.
     */
    public static ObservableTransformer<JSONObject, LanmeLorAttentionListResult> handleAttentionList() {
        return upstream -> upstream.map(jsonObject -> {
            LanmeLorAttentionListResult result = new LanmeLorAttentionListResult();
            result.state = jsonObject.optBoolean("state");
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray meta = data == null ? null : data.optJSONArray("meta");
            if (result.state && meta != null) {
                for (int i = 0; i < meta.length(); i++) {
                    JSONObject item = meta.optJSONObject(i);
                    if (item != null) {
                        result.lanmeLorListItemList.add(JSON.parseObject(item.toString(), LanmeLorListItem.class));
                    }
                }
            }
            return result;
        });
    }
}
