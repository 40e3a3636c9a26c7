/*
 * Parses a drama detail reply. readFromJson fills the drama's name and synopsis, then builds the
 * three episode lists through readInfos, which gives each entry the tag of its list.
 * PianhuaAdapter reads isChoce from these entries to color the chosen row.
 */
package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The detail of a drama (series): its name and synopsis, and the episodes as article/column id
 * pairs - feature episodes, trailers (tagged TAG_YG, listed after the features) and tidbits.
 * Reply: {"state":true,"data":{"title":..,"profiles":..,"positive":[{"article_id","catalog_id"},..],
 * "trailer":[..],"tidbits":[..]}}.
 */
public class DramaHelper extends BaseMessageReciver {
    /** Tag of a trailer episode. */
    public static final int TAG_YG = 1;
    /**
     * Tag given to feature episodes, and in readFromJson also to tidbits.
     */
    public static final int TAG_ZP = 0;

    public DramaInfo mDramaInfo;
    public ArrayList<DramaRelatedInfos> PositiveInfos;
    public ArrayList<DramaRelatedInfos> TrailerInfos;
    public ArrayList<DramaRelatedInfos> TidbitsInfos;

    public static class DramaInfo {
        public String title;
        public String DramaProfiles;
    }

    public static class DramaRelatedInfos {
        public String articleid;
        public String catalogid;
        public int tag;
        /** The episode being played / chosen in the lists. */
        public boolean isChoce;
    }

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        // The base reader runs first. A reply without a "data" object then leaves every field
        // below null, not empty.
        super.readFromJson(result);
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            return;
        }
        mDramaInfo = new DramaInfo();
        mDramaInfo.title = data.optString("title");
        mDramaInfo.DramaProfiles = data.optString("profiles");
        // A missing array gives an empty list, so after a reply with data each list is non-null.
        PositiveInfos = readInfos(data.optJSONArray("positive"), TAG_ZP);
        TrailerInfos = readInfos(data.optJSONArray("trailer"), TAG_YG);
        TidbitsInfos = readInfos(data.optJSONArray("tidbits"), TAG_ZP);
    }

    private static ArrayList<DramaRelatedInfos> readInfos(JSONArray array, int tag) {
        ArrayList<DramaRelatedInfos> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that aren't objects are skipped, so a list index may differ from the JSON
            // index; e.g. [{..}, 5, {..}] yields two entries.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            DramaRelatedInfos infos = new DramaRelatedInfos();
            // Missing ids come back as empty strings rather than null.
            infos.articleid = item.optString("article_id");
            infos.catalogid = item.optString("catalog_id");
            infos.tag = tag;
            list.add(infos);
        }
        return list;
    }
}
