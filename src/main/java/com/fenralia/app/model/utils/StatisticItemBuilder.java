/*
 * Builds a click record as JSON text. build gathers the article's id, type and title, the column's
 * catid and the current time into a JSONObject, then wraps its text in a StatisticItem.
 * StatisticItem is Parcelable so a record can be handed between components, and toString returns
 * the stored text unchanged.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the click record that StatisticUtil buffers and sends to api/statistics/hit: the list of
 * records is sent as its text, so each record's text is a JSON object
 * {"id","catid","type","title","time"}.
 */
public class StatisticItemBuilder {

    public static StatisticItem build(Context context, ArticleItem item, CatalogItem menuItem) {
        JSONObject json = new JSONObject();
        try {
            // With a null item, the record holds only "catid" and "time".
            if (item != null) {
                json.put("id", item.getId());
                json.put("type", item.getType());
                json.put("title", item.getTitle());
            }
            // A null column gives "catid":"". For the item fields, org.json's put drops the key
            // when the value is null, so a null id or title leaves that key out.
            json.put("catid", menuItem != null ? menuItem.getCatid() : "");
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new StatisticItem(json.toString());
    }

    public static class StatisticItem implements Parcelable {
        /**
         * Fixed at construction. Both toString and the parcel pass this text on as is.
         */
        final String json;

        StatisticItem(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(json);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StatisticItem> CREATOR = new Creator<StatisticItem>() {
            @Override
            public StatisticItem createFromParcel(Parcel in) {
                return new StatisticItem(in.readString());
            }

            @Override
            public StatisticItem[] newArray(int size) {
                return new StatisticItem[size];
            }
        };
    }
}
