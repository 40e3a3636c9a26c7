/*
 * Parses the episode video reply in readFromJson: first the title and comment flag, then the video
 * object, then the line list from VideoAddressGet, which is copied into mUrls as Address pairs.
 */
package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The video of one drama episode (api/content/drama-info): {"state":true,"data":{"title":..,
 * "is_comment":1,"video":{"poster":..,"ANDROID":[{"url":..,"title":..},..]}}}; "video" may also come
 * as JSON text. mp4Json is the playable line list, mUrls.mp4Address the same lines as {url, title};
 * mUrls stays null when the episode has no video.
 */
public class DramaVideoHelper extends BaseMessageReciver {
    public String title;
    public String poster;
    public boolean isComment;
    public JSONArray mp4Json;
    public Urls mUrls;

    public static class Urls {
        public ArrayList<Address> mp4Address = new ArrayList<>();
    }

    public static class Address {
        public String url;
        public String title;
    }

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            return;
        }
        title = data.optString("title");
        // optString turns a numeric 1 into "1", so both 1 and "1" enable comments; any other
        // value, or no value, disables them.
        isComment = "1".equals(data.optString("is_comment"));
        JSONObject video = data.optJSONObject("video");
        // A "video" value given as JSON text starting with "{" is parsed here; malformed text
        // throws JSONException out of readFromJson.
        if (video == null && data.optString("video").startsWith("{")) {
            video = new JSONObject(data.optString("video"));
        }
        // The data-level poster is kept as the fallback; a poster inside the video object replaces
        // it.
        poster = data.optString("poster");
        if (video == null) {
            return;
        }
        poster = video.optString("poster", poster);
        mp4Json = VideoAddressGet.getAddress(video);
        // No line list leaves mUrls null, so a null mUrls marks an episode without playable lines.
        if (mp4Json == null) {
            return;
        }
        mUrls = new Urls();
        for (int i = 0; i < mp4Json.length(); i++) {
            JSONObject line = mp4Json.optJSONObject(i);
            if (line == null) continue;
            Address address = new Address();
            address.url = line.optString("url");
            address.title = line.optString("title");
            mUrls.mp4Address.add(address);
        }
    }
}
