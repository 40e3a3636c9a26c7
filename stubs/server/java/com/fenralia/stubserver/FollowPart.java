// Stand-in for the app's API server (not public): the paths of the browsing history, the followed self-media
// accounts, the self-media certification and the writing entry (part "follow"), with their data in follow.json.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * History: GET api/history/{uid}?page&perPage, POST api/history/{uid} (source, source_id, title, summary, type,
 * url, logo), GET api/history/{id}/is-history, DELETE api/history/{ids} (user_id), POST api/history/clean-by-user
 * (user_id). Spider host: community/communityUser/client/guessYouLike (header access_token: the followed accounts,
 * else every account), community/communityUser/client/checkIsAttentioned (attentionedId), GET
 * api/spider/judge-attention-number (access_token, spider_list), utils/fileStorage/client/
 * upload/file. Certification: GET api/spider/number/auth-type, POST api/member/join-spider (the user's
 * certification goes to review: status 2). The accounts and who follows them are QaPart's (api/spider/attention).
 * At start: the users of "spider_users" get their self-media id and token; the user centre's entries (AccountsPart's
 * api/other-interface) get "user_centre_links"; the first navigate's top bar gets the items of "top_bar_right" that
 * it lacks (the writing entry).
 */
public class FollowPart implements Part {
    final Store store;
    final StubServer server;
    public final JsonObject data;
    /** What the app posted: the history (newest last) and the certification applications. */
    public final JsonArray history = new JsonArray();
    public final JsonArray applications = new JsonArray();
    long nextId = 220000;

    public FollowPart(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        try {
            data = Store.read(store.dir, "follow.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("spider_users").entrySet()) {
            JsonObject stored = store.find("userid", user.getKey());
            for (Map.Entry<String, JsonElement> field : user.getValue().getAsJsonObject().entrySet()) {
                if (stored != null && !stored.has(field.getKey())) stored.add(field.getKey(), field.getValue());
            }
        }
        server.part(AccountsPart.class).data.getAsJsonArray("links").addAll(data.getAsJsonArray("user_centre_links"));
        JsonObject bar = store.configuration.getAsJsonArray("navigate").get(0).getAsJsonObject().getAsJsonObject("top_bar");
        for (JsonElement item : data.getAsJsonArray("top_bar_right")) {
            if (!bar.getAsJsonArray("right").toString().contains(item.getAsJsonObject().get("click").getAsString())) {
                bar.getAsJsonArray("right").add(item);
            }
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        if (path.equals("api/history/clean-by-user")) {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (String.valueOf(p.get("user_id")).equals(str(history.get(i), "user_id"))) history.remove(i);
            }
            return Store.ok(new JsonObject());
        }
        if (part.length == 4 && path.startsWith("api/history/") && part[3].equals("is-history")) {
            return Store.ok(Store.meta(new com.google.gson.JsonPrimitive(find(part[2]) != null ? 1 : 0)));
        }
        if (part.length == 3 && path.startsWith("api/history/")) {
            if ("POST".equals(method)) return add(part[2], p);
            if ("DELETE".equals(method)) {
                List<String> ids = Arrays.asList(part[2].split(","));
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (ids.contains(str(history.get(i), "id"))) history.remove(i);
                }
                return Store.ok(new JsonObject());
            }
            return list(part[2], StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 20));
        }
        switch (path) {
            case "community/communityUser/client/guessYouLike":
                return followed(p.get("header:access_token"), StubServer.number(p.get("pageNumber"), 1), StubServer.number(p.get("pageSize"), 15));
            case "community/communityUser/client/checkIsAttentioned": {
                JsonObject answer = new JsonObject();
                answer.addProperty("state", 200);
                JsonObject d = new JsonObject();
                d.addProperty("isAttentioned", follows(p.get("header:access_token")).contains(p.get("attentionedId")));
                answer.add("data", d);
                return answer;
            }
            case "api/spider/judge-attention-number": { // which of the list's accounts the token follows: 1 or 0
                JsonObject meta = new JsonObject();
                for (String id : String.valueOf(p.get("spider_list")).split(",")) {
                    if (!id.isEmpty()) meta.addProperty(id, follows(p.get("access_token")).contains(id) ? 1 : 0);
                }
                return Store.ok(Store.meta(meta));
            }
            case "utils/fileStorage/client/upload/file": {
                JsonObject file = new JsonObject();
                file.addProperty("fileUrl", store.upload(p, "request", null));
                JsonArray files = new JsonArray();
                files.add(file);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.add("data", files);
                return answer;
            }
            case "api/spider/number/auth-type":
                return Store.ok(data.get("auth_type").deepCopy());
            case "api/member/join-spider":
                return join(p);
            default:
                return null;
        }
    }

    JsonObject add(String userId, Map<String, String> p) {
        for (int i = history.size() - 1; i >= 0; i--) { // a second visit moves the entry up
            if (userId.equals(str(history.get(i), "user_id")) && String.valueOf(p.get("source_id")).equals(str(history.get(i), "source_id"))) history.remove(i);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(++nextId));
        item.addProperty("user_id", userId);
        for (String key : new String[]{"source", "source_id", "summary", "title", "type", "url", "logo"}) {
            if (p.get(key) != null) item.addProperty(key, p.get(key));
        }
        item.addProperty("created_at", System.currentTimeMillis() / 1000);
        history.add(item);
        return Store.ok(new JsonObject());
    }

    JsonObject list(String userId, int page, int perPage) {
        JsonArray mine = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (userId.equals(str(history.get(i), "user_id"))) mine.add(history.get(i));
        }
        JsonObject d = Store.meta(Store.slice(mine, page, perPage));
        d.addProperty("page", page);
        d.addProperty("lastPage", Math.max(1, (mine.size() + perPage - 1) / perPage));
        d.addProperty("total", mine.size());
        return Store.ok(d);
    }

    JsonObject find(String sourceId) {
        for (JsonElement e : history) {
            if (sourceId.equals(str(e, "source_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The accounts that token follows (QaPart's api/spider/attention), or every account when it follows none. */
    JsonObject followed(String token, int page, int pageSize) {
        java.util.Set<String> followed = follows(token);
        JsonArray records = new JsonArray();
        for (JsonElement e : server.part(QaPart.class).data.getAsJsonArray("publicNumbers")) {
            if (followed.isEmpty() || followed.contains(str(e, "userId"))) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("attention", followed.contains(str(e, "userId")));
                records.add(record);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("hasNextPage", page * pageSize < records.size());
        d.add("pageRecords", Store.slice(records, page, pageSize));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", d);
        return answer;
    }

    java.util.Set<String> follows(String token) {
        return server.part(QaPart.class).follows.getOrDefault(String.valueOf(token), java.util.Collections.emptySet());
    }

    /** The application of the user whose self-media id it names; the user's certification is then under review. */
    JsonObject join(Map<String, String> p) {
        JsonObject user = store.find("spider_userid", p.get("spider_userid"));
        if (user == null) return Store.fail(4004, "自媒体账号不存在");
        JsonObject application = new JsonObject();
        for (String key : new String[]{"spider_userid", "nickname", "author_typeid", "author_tagid", "description", "account_introduction",
                "real_name", "idcard", "real_phone", "author_email", "idcard_positive", "idcard_other_side", "company_name", "check_prove"}) {
            if (p.get(key) != null) application.addProperty(key, p.get(key));
        }
        applications.add(application);
        user.addProperty("status", 2);
        user.addProperty("type", str(data.getAsJsonObject("auth_type").get("person"), "authorTypeId").equals(p.get("author_typeid")) ? 1 : 2);
        return Store.ok(application);
    }

    static String str(JsonElement e, String key) {
        JsonObject o = e.getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
