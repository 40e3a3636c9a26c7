package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Video ads of a column for the player: the ad server (the configuration's ad_host) is asked, in
 * the same way as the app ad item request, for the ads of one position type (1 before play,
 * 2 on pause, 3 after play); the reply's "data" list is read into player ad items.
 */
public class AdDataInvoker extends BaseDataInvoker {

    public AdDataInvoker(DataInvokeCallBack<AdDataReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * @param catalogId the column of the video
     * @param adHost    the ad server's address
     * @param tenant    the app's tenant id
     * @param type      1 before play, 2 on pause, 3 after play
     */
    public void getVideoAd(String catalogId, String adHost, String tenant, int type) {
        RequestParams para = new RequestParamsX();
        para.put("method", "getVideoAdItem");
        JSONObject param = new JSONObject();
        try {
            param.put("catalogid", catalogId);
            param.put("tenant", tenant);
            param.put("type", type);
            param.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        para.put("parameter", "" + param);
        new HTTPClient().postData(adHost, para, dataReciver, new AdDataReciver());
    }

    /**
     * The ads of one request.
     */
    public static class AdDataReciver extends BaseMessageReciver {
        public List<AdvItemX> adList = new ArrayList<>();

        @Override
        public void readFromJson(JSONObject result) throws JSONException {
            super.readFromJson(result);
            adList.clear();
            JSONArray data = result.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    adList.add(AdvItemX.parse(item));
                }
            }
        }

        /**
         * One ad: an image shown for countDown seconds or a video, linkUrl opened on click.
         */
        public static class AdvItemX extends AdItem {
            public String title;

            static AdvItemX parse(JSONObject item) {
                AdvItemX adv = new AdvItemX();
                adv.title = item.optString("title");
                adv.url = item.optString("url");
                adv.isVideo = item.optBoolean("isVideo");
                adv.countDown = item.optInt("countDown");
                adv.linkUrl = item.optString("linkUrl");
                return adv;
            }
        }
    }
}
