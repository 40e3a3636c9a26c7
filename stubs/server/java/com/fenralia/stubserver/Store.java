// Stand-in for the app's API server (not public): the server's data, kept in memory.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The server's data, loaded from the JSON files of a data folder and changed by what the app
 * posts: configuration.json (the configuration's "data" object; each navigate holds its
 * "children"), articles.json (catalog id to its articles, newest first), start-ad.json,
 * privacy-policy.json ({privacy, extime}), redpackets.json (user id to red packets) and
 * users.json (accounts with their password). Replies are {"state":true,"data":...} or
 * {"state":false,"error":{"code","description"}}, as the app's BaseMessageReciver reads them.
 */
public class Store {
    public final JsonObject configuration;
    public final JsonObject articles;
    public final JsonObject startAd;
    public final JsonObject privacyPolicy;
    public final JsonObject otherConfig;
    public final JsonObject redPackets;
    public final JsonArray users;
    /** top-articles.json: catalog id to the articles the list shows on top of its first page ("topMeta", the banner). */
    public final JsonObject topArticles;
    public final Pages pages; // pages.json: the column pages (components, live channels, links)
    /** Uploaded files: "upload/NAME" to their bytes (GET upload/NAME serves them). */
    final java.util.Map<String, byte[]> uploads = new java.util.HashMap<>();
    /** The data folder, where each part reads its own files. */
    public final File dir;

    public Store(File dir) throws IOException {
        this.dir = dir;
        configuration = read(dir, "configuration.json").getAsJsonObject();
        for (File part : parts(dir, "configuration-")) {
            addConfiguration(read(dir, part.getName()).getAsJsonObject());
        }
        articles = read(dir, "articles.json").getAsJsonObject();
        startAd = read(dir, "start-ad.json").getAsJsonObject();
        privacyPolicy = read(dir, "privacy-policy.json").getAsJsonObject();
        otherConfig = new File(dir, "config-other.json").exists() ? read(dir, "config-other.json").getAsJsonObject() : null;
        redPackets = read(dir, "redpackets.json").getAsJsonObject();
        users = read(dir, "users.json").getAsJsonArray();
        topArticles = new File(dir, "top-articles.json").exists() ? read(dir, "top-articles.json").getAsJsonObject() : new JsonObject();
        pages = new Pages(this, dir);
    }

    /** A part's files NAME-*.json of the data folder, in name order. */
    static File[] parts(File dir, String prefix) {
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix) && name.endsWith(".json"));
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files);
        return files;
    }

    /**
     * A part's configuration-*.json: its "navigate" entries come after the others; "children" (navigate id
     * to columns) go under that navigate's children; other objects merge field by field, other values replace.
     */
    void addConfiguration(JsonObject part) {
        for (java.util.Map.Entry<String, JsonElement> field : part.entrySet()) {
            if (field.getKey().equals("navigate")) {
                configuration.getAsJsonArray("navigate").addAll(field.getValue().getAsJsonArray());
            } else if (field.getKey().equals("children")) {
                for (java.util.Map.Entry<String, JsonElement> columns : field.getValue().getAsJsonObject().entrySet()) {
                    for (JsonElement navigate : configuration.getAsJsonArray("navigate")) {
                        if (navigate.getAsJsonObject().get("id").getAsString().equals(columns.getKey())) {
                            if (!navigate.getAsJsonObject().has("children")) {
                                navigate.getAsJsonObject().add("children", new JsonArray());
                            }
                            navigate.getAsJsonObject().getAsJsonArray("children").addAll(columns.getValue().getAsJsonArray());
                        }
                    }
                }
            } else {
                merge(configuration, field.getKey(), field.getValue());
            }
        }
    }

    static void merge(JsonObject into, String key, JsonElement value) {
        if (value.isJsonObject() && into.has(key) && into.get(key).isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                merge(into.getAsJsonObject(key), field.getKey(), field.getValue());
            }
        } else {
            into.add(key, value);
        }
    }

    static JsonElement read(File dir, String name) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        reply.add("data", data);
        return reply;
    }

    static JsonObject fail(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("description", description);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", false);
        reply.add("error", error);
        return reply;
    }

    static JsonObject meta(JsonElement meta) {
        JsonObject data = new JsonObject();
        data.add("meta", meta);
        return data;
    }

    /** GET api/configuration: the configuration without the navigates' children (api/navigate/children serves them). */
    public synchronized JsonObject configuration() {
        JsonObject data = configuration.deepCopy();
        for (JsonElement navigate : data.getAsJsonArray("navigate")) {
            navigate.getAsJsonObject().remove("children");
        }
        return ok(data);
    }

    /** GET api/navigate/children: the children of a navigate; with have_own=1 the navigate itself first. */
    public synchronized JsonObject navigateChildren(String navigateId, boolean haveOwn) {
        for (JsonElement element : configuration.getAsJsonArray("navigate")) {
            JsonObject navigate = element.getAsJsonObject();
            if (navigate.get("id").getAsString().equals(navigateId)) {
                JsonArray list = new JsonArray();
                if (haveOwn) {
                    JsonObject own = navigate.deepCopy();
                    own.remove("children");
                    list.add(own);
                }
                if (navigate.has("children")) {
                    list.addAll(navigate.getAsJsonArray("children"));
                }
                return ok(list);
            }
        }
        return fail(4004, "导航不存在");
    }

    /** GET api/content/list/{id}: one page of a catalog's articles ("meta") with its "paging"; page 1 also its top articles ("topMeta"). */
    public synchronized JsonObject articleList(String catalogId, int page, int perPage) {
        JsonArray all = articles.has(catalogId) ? articles.getAsJsonArray(catalogId) : new JsonArray();
        JsonObject data = meta(slice(all, page, perPage));
        if (page == 1 && topArticles.has(catalogId)) {
            data.add("topMeta", topArticles.getAsJsonArray(catalogId).deepCopy());
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("perPage", perPage);
        paging.addProperty("currentPage", page);
        paging.addProperty("lastPage", Math.max(1, (all.size() + perPage - 1) / perPage));
        data.add("paging", paging);
        pages.addListData(catalogId, page, data);
        return ok(data);
    }

    static JsonArray slice(JsonArray all, int page, int perPage) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * perPage); i < all.size() && list.size() < perPage; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** GET api/start-ad: the start ad ({img, imgs, url, seconds, tag, audio}); none stored: state false. */
    public synchronized JsonObject startAd() {
        return startAd.size() == 0 ? fail(4004, "暂无广告") : ok(startAd.deepCopy());
    }

    /** GET api/config-other: the other config (OtherConfigReceiver: hosts, switches, keys); not found without its file. */
    public synchronized JsonObject otherConfig() {
        return otherConfig == null ? null : ok(otherConfig.deepCopy());
    }

    /** GET api/about/privacy-policy: {"meta":{"privacy": html, "extime": effective time}}. */
    public synchronized JsonObject privacyPolicy() {
        return ok(meta(privacyPolicy.deepCopy()));
    }

    /** GET api/redpacket/redpacket-list-by-user/{uid}: the user's red packets of one status, paged, under "meta". */
    public synchronized JsonObject redPackets(String userId, String status, int page, int pageSize) {
        JsonArray matching = new JsonArray();
        if (redPackets.has(userId)) {
            for (JsonElement packet : redPackets.getAsJsonArray(userId)) {
                if (status == null || status.equals(packet.getAsJsonObject().get("status").getAsString())) {
                    matching.add(packet);
                }
            }
        }
        return ok(meta(slice(matching, page, pageSize)));
    }

    /** POST api/login: a mobile and password of a stored user; the user gets a new token. */
    public synchronized JsonObject login(String mobile, String password, String platform) {
        JsonObject user = find("mobile", mobile);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return fail(4002, "手机号或密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        if (platform != null) {
            user.addProperty("platform", platform);
        }
        return ok(meta(publicUser(user)));
    }

    /** POST api/outward-login: the user of a social account (platform + openid), made on first login. */
    public synchronized JsonObject socialLogin(String platform, String openid, String nickname, String avatar) {
        if (openid == null || openid.isEmpty()) {
            return fail(4002, "缺少openid");
        }
        JsonObject user = null;
        for (JsonElement element : users) {
            JsonObject u = element.getAsJsonObject();
            if (u.has("openid") && openid.equals(u.get("openid").getAsString()) && String.valueOf(platform).equals(u.get("platform").getAsString())) {
                user = u;
            }
        }
        boolean registered = user == null;
        if (registered) {
            user = new JsonObject();
            user.addProperty("userid", String.valueOf(nextUserId()));
            user.addProperty("openid", openid);
            user.addProperty("platform", String.valueOf(platform));
            user.addProperty("nickname", nickname == null ? "" : nickname);
            user.addProperty("avatar", avatar == null ? "" : avatar);
            users.add(user);
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject meta = publicUser(user);
        meta.addProperty("isRegiste", registered);
        return ok(meta(meta));
    }

    /** POST api/renovation-login and api/member/{id}: the user while the token is the one of its last login. */
    public synchronized JsonObject member(String userId, String token) {
        JsonObject user = find("userid", userId);
        if (user == null || token == null || !user.has("token") || !token.equals(user.get("token").getAsString())) {
            return fail(4001, "登录已失效，请重新登录");
        }
        return ok(meta(publicUser(user)));
    }

    /** GET api/spider/auth: the self-media (CMS) access token of a logged-in user. */
    public synchronized JsonObject spiderToken(String token, String userId) {
        JsonObject user = find("userid", userId);
        if (user == null || token == null || !user.has("token") || !token.equals(user.get("token").getAsString())) {
            return fail(4001, "登录已失效，请重新登录");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("access_token", "cms-" + token);
        return ok(meta(meta));
    }

    /**
     * Keeps the file of a multipart field (null: the first file field) under upload/NAME (NAME: its file
     * name, or the name given; another file of that name gets a number in front) and answers its address
     * on the host that the app asked.
     */
    public synchronized String upload(java.util.Map<String, String> p, String field, String name) {
        if (field == null) {
            field = p.keySet().stream().filter(k -> k.endsWith(".bytes")).map(k -> k.substring(0, k.length() - 6)).findFirst().orElse("file");
        }
        if (name == null) {
            name = String.valueOf(p.get(field));
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        byte[] bytes = p.getOrDefault(field + ".bytes", "").getBytes(StandardCharsets.ISO_8859_1);
        String path = "upload/" + name.replaceAll("[^\\w.-]", "_");
        for (int n = 2; uploads.containsKey(path) && !java.util.Arrays.equals(uploads.get(path), bytes); n++) {
            path = "upload/" + n + "-" + name.replaceAll("[^\\w.-]", "_");
        }
        uploads.put(path, bytes);
        return "http://" + p.getOrDefault("header:host", "127.0.0.1:8090") + "/" + path;
    }

    /** GET upload/NAME: an uploaded file's bytes (null: none of that name). */
    public synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    JsonObject find(String key, String value) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (value != null && user.has(key) && value.equals(user.get(key).getAsString())) {
                return user;
            }
        }
        return null;
    }

    int nextUserId() {
        int max = 1000;
        for (JsonElement element : users) {
            max = Math.max(max, element.getAsJsonObject().get("userid").getAsInt());
        }
        return max + 1;
    }

    /** The user as the login replies carry it ("meta"): every field but the password and openid. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject meta = user.deepCopy();
        meta.remove("password");
        meta.remove("openid");
        return meta;
    }
}
