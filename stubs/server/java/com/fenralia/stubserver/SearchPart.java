// Stand-in for the app's API server (not public): the paths of the search part (search, voice, tip-offs,
// paid content and points, self-media follow, history, city, shop, campus Wi-Fi).
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Tip-offs (the cms host is the API server): GET api/com/revelation/getRevelationCatalogList?TenantID,
 * POST api/revelation/uploadImg (multipart "file"), POST api/com/revelation/add (form: catalogId, content,
 * nickname, realname, resourceList, uid, phone, location, ...) kept as the user's tip-off;
 * GET api/content/my-tip-off?user_id&status&page&perPage (the user's own), api/content/tip-off/rank,
 * api/content/tip-off/{id}; the published ones are the list of catalog 1402 (api/content/list/1402). Search: GET api/content/search-hot?type (hot words and articles),
 * api/content/search?query&page&perPage (stored articles whose title holds the query). Shop: GET shop/index (an
 * HTML page). Campus Wi-Fi: GET wifi/portal (the gateway's redirect page), open/service?version&appId&content&sign
 * (the portal's sign-in: a redirectUrl), wifi/online?token. Pay: GET api/payment/{user_id}/assets (membership, gold and
 * red-envelope money "bonus"), POST api/payment/withdraw-bonus-apply (user_id, money, withdraw_account, ...: kept, taken
 * off the bonus), GET api/payment/withdraw-list-by-user/{user_id}?page&page_size. Invitations: GET
 * api/member/invite-log?uid&page (total_invitation, meta by day). Data:
 * search.json.
 */
public class SearchPart implements Part {
    final Store store;
    final JsonObject data;
    /** Tip-offs posted while the server runs, newest first (the BaoLiaoMeta shape plus "uid"). */
    public final JsonArray tipOffs = new JsonArray();
    /** The search words asked (api/content/search), in order. */
    public final java.util.List<String> queries = new java.util.ArrayList<>();
    /** The campus Wi-Fi portal's sign-ins (open/service: "appId version"), in order. */
    public final java.util.List<String> wifiSignIns = new java.util.ArrayList<>();
    /** Withdrawals of red-envelope money, newest first: {id, user_id, money, withdraw_account, status_title, apply_time_format}. */
    public final JsonArray withdrawals = new JsonArray();
    /** Files uploaded (their names), in order. */
    public final JsonArray uploads = new JsonArray();
    int nextTipOff = 140100;
    /** The catalog of the tip-off list column (configuration-search.json). */
    static final String TIP_OFF_LIST = "1402";

    public SearchPart(Store store) throws IOException {
        this.store = store;
        data = Store.read(store.dir, "search.json").getAsJsonObject();
        for (JsonElement tipOff : data.getAsJsonArray("tip_offs")) {
            tipOffs.add(tipOff.deepCopy());
        }
        synchronized (store) {
            store.articles.add(TIP_OFF_LIST, published());   // the 爆料广场 column (category 36): the published tip-offs
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        switch (path) {
            case "api/com/revelation/getRevelationCatalogList": {
                JsonObject returnData = new JsonObject();
                returnData.add("catalog", data.get("revelation_catalogs").deepCopy());
                return cms("0000", "成功", returnData);
            }
            case "api/revelation/uploadImg": {
                if (p.get("file") == null) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("state", 400);
                    reply.addProperty("message", "没有文件");
                    return reply;
                }
                String name = p.get("file").substring(p.get("file").lastIndexOf('/') + 1); // the picked file's name
                uploads.add(name);
                JsonObject image = new JsonObject();
                image.addProperty("url", store.upload(p, "file", name));
                image.addProperty("filename", name);
                image.addProperty("httpUrl", image.get("url").getAsString()); // as the circles' publish pages read it
                JsonArray images = new JsonArray();
                images.add(image);
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 200);
                reply.addProperty("success", true);
                reply.addProperty("message", "上传成功");
                reply.add("data", images);
                return reply;
            }
            case "api/com/revelation/add":
                return addTipOff(p);
            case "api/content/my-tip-off":
                return myTipOffs(p.get("user_id"), p.get("status"), StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 20));
            case "api/content/search-hot":
                return searchHot(p.get("type"));
            case "api/content/search":
                return search(p.get("query"), StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 10));
            case "shop/index":   // the shop's page (opened by a youzan_sdk:// link)
                return "<html><head><title>商城</title></head><body><h1>商城</h1><p>本地好物</p></body></html>";
            case "wifi/portal": {  // the gateway's page: sends the phone on to the portal with the gateway's fields
                StringBuilder login = new StringBuilder("http://127.0.0.1:8090/wifi/login?");
                for (Map.Entry<String, JsonElement> field : data.getAsJsonObject("wifi_gateway").entrySet()) {
                    login.append(field.getKey()).append('=').append(field.getValue().getAsString()).append('&');
                }
                return "<html><body><script>location.href='" + login.substring(0, login.length() - 1) + "'</script></body></html>";
            }
            case "open/service": {  // the portal's open service: a signed, encrypted sign-in of the phone's device
                wifiSignIns.add(p.get("appId") + " " + p.get("version"));
                JsonObject content = new JsonObject();
                if (p.get("content") == null || p.get("content").isEmpty() || p.get("sign") == null || p.get("sign").isEmpty()) {
                    content.addProperty("code", 101);
                    content.addProperty("desc", "认证参数错误");
                } else {
                    content.addProperty("code", 100);
                    content.addProperty("redirectUrl", "http://127.0.0.1:8090/wifi/online?token=wifi" + wifiSignIns.size() + "&url=http://127.0.0.1:8090/");
                }
                JsonObject reply = new JsonObject();
                reply.add("content", content);
                return reply;
            }
            case "wifi/online": {  // the phone goes online
                JsonObject content = new JsonObject();
                content.addProperty("code", p.get("token") == null ? 102 : 100);
                content.addProperty("desc", p.get("token") == null ? "认证已失效" : "认证成功");
                JsonObject reply = new JsonObject();
                reply.add("content", content);
                return reply;
            }
            case "api/content/tip-off/rank":
                return Store.ok(Store.meta(rank()));
            default:
                break;
        }
        if (path.equals("api/member/invite-log")) {   // the users whom the user invited, by day
            JsonObject log = data.getAsJsonObject("invite_log").deepCopy();
            JsonObject paging = new JsonObject();
            paging.addProperty("currentPage", 1);
            paging.addProperty("lastPage", 1);
            log.add("paging", paging);
            return Store.ok(log);
        }
        if (path.equals("api/payment/withdraw-bonus-apply")) {
            return withdraw(p.get("user_id"), p.get("money"), p.get("withdraw_account"));
        }
        if (part.length == 4 && path.startsWith("api/payment/withdraw-list-by-user/")) {
            JsonArray mine = new JsonArray();
            for (JsonElement w : withdrawals) {
                if (part[3].equals(w.getAsJsonObject().get("user_id").getAsString())) mine.add(w.deepCopy());
            }
            return Store.ok(Store.meta(Store.slice(mine, StubServer.number(p.get("page"), 1), StubServer.number(p.get("page_size"), 20))));
        }
        if (part.length == 4 && path.startsWith("api/payment/") && part[3].equals("assets")) {
            return Store.ok(Store.meta(data.get("assets").deepCopy()));   // no member, 1.00 gold: nothing is bought here
        }
        if (part.length == 4 && path.startsWith("api/content/tip-off/")) {
            JsonObject tipOff = tipOff(part[3]);
            return tipOff == null ? Store.fail(4004, "爆料不存在") : Store.ok(Store.meta(tipOff));
        }
        return null;
    }

    /** Hot words (type 1), hot articles (type 2) or both (any other type): {"hot_words": [{name}], "hot_articles": [article]}. */
    JsonObject searchHot(String type) {
        JsonObject hot = new JsonObject();
        if (!"2".equals(type)) {
            hot.add("hot_words", data.get("hot_words").deepCopy());
        }
        if (!"1".equals(type)) {
            JsonArray articles = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("hot_article_ids")) {
                JsonObject article = article(id.getAsString());
                if (article != null) articles.add(article);
            }
            hot.add("hot_articles", articles);
        }
        return Store.ok(hot);
    }

    /** The stored articles (of every catalog, each once) whose title holds the query, paged under "meta". */
    JsonObject search(String query, int page, int perPage) {
        queries.add(query);
        if (query == null || query.trim().isEmpty()) {
            return Store.fail(4001, "请输入搜索关键词");
        }
        JsonArray found = new JsonArray();
        java.util.Set<String> ids = new java.util.HashSet<>();
        synchronized (store) {
            for (Map.Entry<String, JsonElement> list : store.articles.entrySet()) {
                for (JsonElement article : list.getValue().getAsJsonArray()) {
                    JsonObject a = article.getAsJsonObject();
                    if (a.has("title") && a.get("title").getAsString().contains(query.trim()) && ids.add(a.get("id").getAsString())) {
                        found.add(a.deepCopy());
                    }
                }
            }
        }
        JsonObject list = Store.meta(Store.slice(found, page, perPage));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", found.size());
        paging.addProperty("perPage", perPage);
        paging.addProperty("currentPage", page);
        paging.addProperty("lastPage", Math.max(1, (found.size() + perPage - 1) / perPage));
        list.add("paging", paging);
        return Store.ok(list);
    }

    JsonObject article(String id) {
        synchronized (store) {
            for (Map.Entry<String, JsonElement> list : store.articles.entrySet()) {
                for (JsonElement article : list.getValue().getAsJsonArray()) {
                    if (id.equals(article.getAsJsonObject().get("id").getAsString())) {
                        return article.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        return null;
    }

    JsonObject addTipOff(Map<String, String> p) {
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return cms("0002", "请填写内容", null);
        }
        JsonObject tipOff = new JsonObject();
        tipOff.addProperty("id", nextTipOff++);
        tipOff.addProperty("uid", p.get("uid"));
        tipOff.addProperty("title", p.get("content"));
        tipOff.addProperty("content", p.get("content"));
        tipOff.addProperty("summary", p.get("content"));
        tipOff.addProperty("nickName", p.get("realname") == null || p.get("realname").isEmpty() ? p.get("nickname") : p.get("realname"));
        tipOff.addProperty("avatar", p.get("avatar"));
        tipOff.addProperty("catalogId", StubServer.number(p.get("catalogId"), 0));
        tipOff.addProperty("catalogName", catalogName(p.get("catalogId")));
        tipOff.addProperty("phone", p.get("phone"));
        tipOff.addProperty("location", p.get("location"));
        tipOff.addProperty("status", 0);
        tipOff.addProperty("favorCount", 0);
        tipOff.addProperty("commentCount", 0);
        tipOff.addProperty("hitCount", 0);
        tipOff.addProperty("addTime_format", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        JsonArray images = new JsonArray();
        JsonArray videos = new JsonArray();
        try {
            for (JsonElement resource : JsonParser.parseString(p.get("resourceList") == null ? "[]" : p.get("resourceList")).getAsJsonArray()) {
                JsonObject r = resource.getAsJsonObject();
                String url = r.has("url") ? r.get("url").getAsString() : "";
                (r.has("type") && r.get("type").getAsInt() == 2 ? videos : images).add(url);
            }
        } catch (RuntimeException notAList) {
            return cms("0002", "资源格式错误", null);
        }
        tipOff.add("image", images);
        tipOff.add("video", videos);
        if (images.size() > 0) {
            tipOff.addProperty("logo", images.get(0).getAsString());
        }
        JsonArray all = new JsonArray();
        all.add(tipOff);
        all.addAll(tipOffs);
        while (tipOffs.size() > 0) tipOffs.remove(0);
        tipOffs.addAll(all);
        JsonObject returnData = new JsonObject();
        returnData.addProperty("id", tipOff.get("id").getAsLong());
        return cms("0000", "提交成功，等待审核", returnData);
    }

    String catalogName(String id) {
        for (JsonElement catalog : data.getAsJsonArray("revelation_catalogs")) {
            if (catalog.getAsJsonObject().get("id").getAsString().equals(id)) {
                return catalog.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    JsonObject myTipOffs(String userId, String status, int page, int perPage) {
        JsonArray mine = new JsonArray();
        for (JsonElement tipOff : tipOffs) {
            JsonObject t = tipOff.getAsJsonObject();
            if (userId != null && t.has("uid") && userId.equals(t.get("uid").getAsString())
                    && (status == null || status.isEmpty() || status.equals(t.get("status").getAsString()))) {
                mine.add(t.deepCopy());
            }
        }
        JsonObject list = Store.meta(Store.slice(mine, page, perPage));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", mine.size());
        paging.addProperty("perPage", perPage);
        paging.addProperty("currentPage", page);
        paging.addProperty("lastPage", Math.max(1, (mine.size() + perPage - 1) / perPage));
        list.add("paging", paging);
        list.add("more_tipoff", data.get("more_tipoff").deepCopy());
        return Store.ok(list);
    }

    /** The published tip-offs (status 1), most liked first. */
    JsonArray rank() {
        java.util.List<JsonObject> published = new java.util.ArrayList<>();
        for (JsonElement tipOff : published()) {
            published.add(tipOff.getAsJsonObject());
        }
        published.sort((a, b) -> b.get("favorCount").getAsInt() - a.get("favorCount").getAsInt());
        JsonArray rank = new JsonArray();
        published.forEach(rank::add);
        return rank;
    }

    /** The published tip-offs (status 1), newest first. */
    JsonArray published() {
        JsonArray published = new JsonArray();
        for (JsonElement tipOff : tipOffs) {
            if (tipOff.getAsJsonObject().get("status").getAsInt() == 1) {
                published.add(tipOff.getAsJsonObject().deepCopy());
            }
        }
        return published;
    }

    JsonObject tipOff(String id) {
        for (JsonElement tipOff : tipOffs) {
            if (tipOff.getAsJsonObject().get("id").getAsString().equals(id)) {
                return tipOff.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** A withdrawal of the user's red-envelope money (the assets' "bonus"), kept as applied (审核中) and taken off the bonus. */
    JsonObject withdraw(String userId, String money, String account) {
        JsonObject assets = data.getAsJsonObject("assets");
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (RuntimeException notANumber) {
            return Store.fail(4001, "提现金额错误");
        }
        double bonus = Double.parseDouble(assets.get("bonus").getAsString());
        if (userId == null || amount <= 0 || amount > bonus) {
            return Store.fail(4001, "余额不足");
        }
        assets.addProperty("bonus", String.format(Locale.US, "%.2f", bonus - amount));
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", String.valueOf(140300 + withdrawals.size()));
        withdrawal.addProperty("user_id", userId);
        withdrawal.addProperty("money", String.format(Locale.US, "%.2f", amount));
        withdrawal.addProperty("withdraw_account", account);
        withdrawal.addProperty("status_title", "审核中");
        withdrawal.addProperty("apply_time_format", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        JsonArray all = new JsonArray();
        all.add(withdrawal);
        all.addAll(withdrawals);
        while (withdrawals.size() > 0) withdrawals.remove(0);
        withdrawals.addAll(all);
        return Store.ok(Store.meta(withdrawal.deepCopy()));
    }

    /** The cms host's reply: {"returnCode", "returnDesc", "returnData"}. */
    static JsonObject cms(String code, String description, JsonElement returnData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("returnCode", code);
        reply.addProperty("returnDesc", description);
        if (returnData != null) {
            reply.add("returnData", returnData);
        }
        return reply;
    }
}
