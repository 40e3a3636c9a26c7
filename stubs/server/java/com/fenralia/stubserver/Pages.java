// Stand-in for the app's API server (not public): the column pages' data (component blocks, live
// channels and their programme, short videos, link columns), kept in memory.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * pages.json of the data folder (and each part's pages-*.json beside it): "articles" (catalog id to its articles, added to the store's lists),
 * "list_data" (catalog id to the fields its list reply carries beside "meta": "components" of a
 * component page, "url"/"tag" of a link column, "navigate"), "live_catalogs" (live channel lists:
 * their reply carries the programme "week", seven days from three days ago), "details" (articles
 * that only a block names) and "playbill" (one day's programme, {name, start, end} as HH:mm).
 */
public class Pages {
    final JsonObject listData;
    final JsonArray liveCatalogs;
    final JsonObject details;
    final JsonArray playbill;
    final Store store;

    Pages(Store store, File dir) throws IOException {
        this.store = store;
        JsonObject data = new File(dir, "pages.json").exists() ? Store.read(dir, "pages.json").getAsJsonObject() : new JsonObject();
        for (File part : Store.parts(dir, "pages-")) { // a part's pages-*.json: its entries beside the others
            for (Map.Entry<String, JsonElement> field : Store.read(dir, part.getName()).getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonArray()) {
                    if (!data.has(field.getKey())) {
                        data.add(field.getKey(), new JsonArray());
                    }
                    data.getAsJsonArray(field.getKey()).addAll(field.getValue().getAsJsonArray());
                } else {
                    Store.merge(data, field.getKey(), field.getValue());
                }
            }
        }
        listData = object(data, "list_data");
        details = object(data, "details");
        liveCatalogs = data.has("live_catalogs") ? data.getAsJsonArray("live_catalogs") : new JsonArray();
        playbill = data.has("playbill") ? data.getAsJsonArray("playbill") : new JsonArray();
        for (Map.Entry<String, JsonElement> list : object(data, "articles").entrySet()) {
            if (!store.articles.has(list.getKey())) {
                store.articles.add(list.getKey(), list.getValue());
            }
        }
    }

    static JsonObject object(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonObject(key) : new JsonObject();
    }

    /** The fields of a catalog's list reply beside its articles (first page only). */
    void addListData(String catalogId, int page, JsonObject data) {
        if (page > 1) {
            return;
        }
        if (listData.has(catalogId)) {
            for (Map.Entry<String, JsonElement> field : listData.getAsJsonObject(catalogId).entrySet()) {
                data.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        if (liveCatalogs.contains(new com.google.gson.JsonPrimitive(catalogId))) {
            data.add("week", week());
        }
    }

    /** GET api/content/show/{id}: {"meta": the article} of any stored list, banner (top-articles.json) or of "details". */
    public JsonObject article(String id) {
        synchronized (store) {
            JsonObject article = stored(id);
            return article == null ? Store.fail(4004, "内容不存在") : detail(article.deepCopy());
        }
    }

    /** The stored article of that id (of "details", the lists or their banners; what the parts change), or null. */
    JsonObject stored(String id) {
        synchronized (store) {
            if (details.has(id)) {
                return details.get(id).getAsJsonObject();
            }
            for (JsonObject lists : new JsonObject[]{store.articles, store.topArticles}) { // the lists and their banners
                for (Map.Entry<String, JsonElement> list : lists.entrySet()) {
                    for (JsonElement article : list.getValue().getAsJsonArray()) {
                        if (id.equals(article.getAsJsonObject().get("id").getAsString())) {
                            return article.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** An article's reply: its "components" (the blocks under it, e.g. related news) beside "meta". */
    static JsonObject detail(JsonObject article) {
        JsonElement components = article.remove("components");
        JsonObject data = Store.meta(article);
        if (components != null) {
            data.add("components", components);
        }
        return Store.ok(data);
    }

    /** GET api/content/playbill/{vid}?date=yyyyMMdd: that day's programme (today without a date). */
    public JsonObject playbill(String vid, String date) {
        Calendar day = Calendar.getInstance();
        if (date != null && date.matches("\\d{8}")) {
            day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6)));
        }
        String ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        JsonArray programs = new JsonArray();
        for (JsonElement element : playbill) {
            JsonObject template = element.getAsJsonObject();
            JsonObject program = new JsonObject();
            program.addProperty("name", template.get("name").getAsString());
            program.addProperty("starttime", ymd + " " + template.get("start").getAsString() + ":00");
            program.addProperty("endtime", ymd + " " + template.get("end").getAsString() + ":00");
            programs.add(program);
        }
        JsonObject one = dayItem(day.getTime());
        one.add("program", programs);
        JsonArray days = new JsonArray();
        days.add(one);
        return Store.ok(days);
    }

    static JsonArray week() {
        JsonArray week = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        for (int i = 0; i < 7; i++) {
            week.add(dayItem(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** {date: yyyyMMdd, week: 0 (Sunday) to 6, title: 周X or 今天, summary: MM-dd} */
    static JsonObject dayItem(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int weekDay = day.get(Calendar.DAY_OF_WEEK) - 1;
        boolean today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
        JsonObject item = new JsonObject();
        item.addProperty("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
        item.addProperty("week", String.valueOf(weekDay));
        item.addProperty("title", today ? "今天" : "周" + "日一二三四五六".charAt(weekDay));
        item.addProperty("summary", new SimpleDateFormat("MM-dd", Locale.CHINA).format(date));
        return item;
    }
}
