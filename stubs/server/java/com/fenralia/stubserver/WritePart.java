// Stand-in for the app's API server (not public): the writing part's paths (the convergent manuscript API of the
// writing assistant and its file storage), from write.json and what the app posts.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The convergent host (configuration "convergent") and the spider host's file storage:
 * POST api/convergent/article (save; article_id updates, is_publish=1 publishes); GET api/convergent/article/list?status
 * ("0" drafts, "" all); GET api/convergent/article/show?article_id; POST api/convergent/article/{id}/publish;
 * GET api/convergent/article/power, user/power (what the writer may do), field-display, custom-style, category,
 * catalog, tag, push, filter (lists of write.json); POST utils/fileStorage/upload/file (a stored picture's url).
 * Articles get ids from 1901 on; each request's path is kept in {@link #requests}.
 */
public class WritePart implements Part {
    final Store store;
    final JsonObject data;
    /** The saved articles by id, in order. */
    public final Map<String, JsonObject> articles = new LinkedHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    int nextId = 1901;

    public WritePart(Store store) throws IOException {
        this.store = store;
        data = new File(store.dir, "write.json").exists() ? Store.read(store.dir, "write.json").getAsJsonObject() : new JsonObject();
    }

    @Override
    public Object route(String path, Map<String, String> p, String method) {
        if (path.equals("utils/fileStorage/upload/file")) {
            requests.add(path);
            JsonArray urls = new JsonArray();
            urls.add(store.upload(p, "request", null));
            JsonObject reply = new JsonObject();
            reply.add("data", urls);
            reply.addProperty("state", 200);
            reply.addProperty("success", true);
            return reply;
        }
        if (!path.startsWith("api/convergent/")) {
            return null;
        }
        requests.add(path);
        String[] part = path.split("/");
        if (path.equals("api/convergent/article") && "POST".equals(method)) {
            return Store.ok(Store.meta(save(p)));
        }
        if (part.length == 5 && part[4].equals("publish")) {
            JsonObject article = articles.get(part[3]);
            if (article == null) return Store.fail(4004, "稿件不存在");
            article.addProperty("status", 1);
            return Store.ok(new JsonObject());
        }
        switch (path) {
            case "api/convergent/article/list": {
                JsonArray list = new JsonArray();
                String status = p.getOrDefault("status", "");
                for (JsonObject article : articles.values()) {
                    if (status.isEmpty() || status.equals(article.get("status").getAsString())) list.add(article);
                }
                JsonObject page = new JsonObject();
                page.add("meta", list);
                page.addProperty("haveMore", false);
                return Store.ok(page);
            }
            case "api/convergent/article/show": {
                JsonObject article = articles.get(p.get("article_id"));
                return article == null ? Store.fail(4004, "稿件不存在") : Store.ok(article);
            }
            case "api/convergent/article/power":
            case "api/convergent/user/power":
                return Store.ok(data.has("power") ? data.get("power") : new JsonObject());
            case "api/convergent/article/field-display":
            case "api/convergent/article/custom-style":
            case "api/convergent/article/category":
            case "api/convergent/article/catalog":
            case "api/convergent/article/tag":
            case "api/convergent/article/filter": {
                JsonElement value = data.get(part[part.length - 1]);
                return Store.ok(Store.meta(value == null ? new JsonArray() : value));
            }
        }
        return null;
    }

    /** A new article, or the stored one of article_id, with the posted fields; is_publish=1 publishes it. */
    synchronized JsonObject save(Map<String, String> p) {
        JsonObject article = articles.get(p.get("article_id"));
        if (article == null) {
            article = new JsonObject();
            article.addProperty("id", String.valueOf(nextId++));
            article.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            articles.put(article.get("id").getAsString(), article);
        }
        for (String field : new String[]{"title", "content", "summary", "keyword", "logo", "logo_images", "source", "url"}) {
            if (p.containsKey(field)) article.addProperty(field, p.get(field));
        }
        article.addProperty("type", Integer.parseInt(p.getOrDefault("type", "1")));
        article.addProperty("logo_type", Integer.parseInt(p.getOrDefault("logo_type", "0")));
        article.addProperty("status", "1".equals(p.get("is_publish")) ? 1 : 0);
        return article;
    }
}
