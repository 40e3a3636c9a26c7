/*
 * Keeps read records and per-user collections as JSON arrays in one private SharedPreferences
 * file, one string for each key: "read_records", and "collections_" plus the user id. Every write
 * reads the whole array, rebuilds it with putFirst and saves it back. The public methods
 * synchronize on the class, so in this process two writes cannot lose each other's entries. Read
 * records are appended to the end, so they run oldest first. Collections are put at the front, so
 * they run newest first. Both lists keep one entry per article id.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local records kept on the device: the read/watch records of articles (oldest first, one per
 * article id; the article's extendField carries the video watch position) and each user's local
 * collections (newest first).
 */
public class CollectionUtils {
    private static final String PREFS = "collection_utils";
    private static final String READ_KEY = "read_records";
    private static final String COLLECTION_KEY = "collections_";

    /**
     * One read record: the article id and the article JSON (as ArticleItem.parse reads it).
     */
    public static class ReadNewsItem {
        public long id;
        public String newsContent;
        /**
         * Milliseconds since the epoch at the moment the record was written.
         */
        public long time;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty array. A stored value that is not valid JSON also reads as
     * empty, so the next write replaces it.
     */
    private static JSONArray readArray(Context context, String key) {
        try {
            return new JSONArray(prefs(context).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void saveArray(Context context, String key, JSONArray array) {
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * The article as JSON: its original server JSON when it has one, with extendField put in.
     */
    private static String toJson(ArticleItem item) {
        try {
            // Uses the server JSON when the article has it, which keeps fields that ArticleItem
            // does not model; otherwise the item is serialised with fastjson.
            JSONObject object = item.orginData != null
                    ? new JSONObject(item.orginData)
                    : new JSONObject(com.alibaba.fastjson.JSON.toJSONString(item));
            if (item.extendField != null) {
                // extendField is stored in its string form. When it is null the key is removed, so
                // the record carries no extendField taken from the server JSON.
                object.put("extendField", "" + item.extendField);
            } else {
                object.remove("extendField");
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers treat null as nothing to save and return without writing.
            return null;
        }
    }

    /** Index of the entry with that id, or -1. */
    private static int indexOf(JSONArray array, long id) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // An entry without an id reads as 0, so it matches an article whose id is 0.
            if (object != null && object.optLong("id") == id) {
                return i;
            }
        }
        return -1;
    }

    /** The array with the entry of that id (if any) removed and the new entry put first. */
    private static JSONArray putFirst(JSONArray array, long id, JSONObject entry) {
        JSONArray result = new JSONArray();
        // With a null entry the method only removes the entry of that id; addReadRecord and
        // deleteCollectionNewsItem use it this way.
        if (entry != null) {
            result.put(entry);
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are dropped too, so every rewrite also clears malformed
            // entries. For example [{id:5},{id:7}] with a new entry for 7 gives [new 7, 5].
            if (object != null && object.optLong("id") != id) {
                result.put(object);
            }
        }
        return result;
    }

    public static synchronized void addReadRecord(Context context, ArticleItem item) {
        if (item == null) {
            return;
        }
        String json = toJson(item);
        if (json == null) {
            return;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", item.getId());
            entry.put("time", System.currentTimeMillis());
            entry.put("newsContent", json);
            // Removing the old record and then appending the new one moves a re-read article to
            // the end. Records 5, 7, 9 followed by a new read of 7 give 5, 9, 7, with 7's time and
            // content updated.
            JSONArray array = putFirst(readArray(context, READ_KEY), item.getId(), null);
            saveArray(context, READ_KEY, array.put(entry)); // the watch history reads them oldest first
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ReadNewsItem toReadItem(JSONObject object) {
        ReadNewsItem readItem = new ReadNewsItem();
        readItem.id = object.optLong("id");
        readItem.time = object.optLong("time");
        readItem.newsContent = object.optString("newsContent");
        return readItem;
    }

    /**
     * The read record of that article, or null when it was never read here.
     */
    public static synchronized ReadNewsItem getReadItem(Context context, ArticleItem item) {
        if (item == null) {
            return null;
        }
        JSONArray array = readArray(context, READ_KEY);
        int index = indexOf(array, item.getId());
        // There is at most one record per id, so this is the one from the article's latest read.
        return index < 0 ? null : toReadItem(array.optJSONObject(index));
    }

    /** All read records, oldest first. */
    public static synchronized List<ReadNewsItem> getReadNewsItems(Context context) {
        List<ReadNewsItem> list = new ArrayList<>();
        JSONArray array = readArray(context, READ_KEY);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(toReadItem(object));
            }
        }
        return list;
    }

    public static synchronized boolean hadCollectionNewsItem(Context context, String uid, ArticleItem item) {
        // A null item counts as not collected.
        return item != null && indexOf(readArray(context, COLLECTION_KEY + uid), item.getId()) >= 0;
    }

    public static synchronized void addCollectionNewsItem(Context context, String uid, ArticleItem item) {
        if (item == null) {
            return;
        }
        String json = toJson(item);
        if (json == null) {
            return;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", item.getId());
            entry.put("newsContent", json);
            String key = COLLECTION_KEY + uid;
            // Collecting an article again replaces its entry and moves it to the front.
            saveArray(context, key, putFirst(readArray(context, key), item.getId(), entry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void deleteCollectionNewsItem(Context context, String uid, ArticleItem item) {
        if (item == null) {
            return;
        }
        String key = COLLECTION_KEY + uid;
        // Only the article id is used. Deleting an article that is not collected rewrites the
        // array unchanged, except that malformed entries are dropped.
        saveArray(context, key, putFirst(readArray(context, key), item.getId(), null));
    }

    /** The user's collected articles, newest first. */
    public static synchronized List<ArticleItem> getCollectionNewsList(Context context, String uid) {
        List<ArticleItem> list = new ArrayList<>();
        JSONArray array = readArray(context, COLLECTION_KEY + uid);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // Each entry's JSON, as written by toJson, is turned back into an article; an
                // entry without newsContent passes "" to parse.
                list.add(ArticleItem.parse(object.optString("newsContent")));
            }
        }
        return list;
    }
}
