// Stand-in for the app's API server (not public): the paths of the politics Q&A, self-media, Q&A, organisation,
// study points and phone book screens (part "qa"), with their data in qa.json.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Politics: api/politics/list, my-politics, show/{id}, media-author-list, child_tag_by_interaction, class/{type},
 * add-politics, politics-reply, interaction-score, questioning-list/{id}. What a job posts (a question, a reply, a
 * score) is kept and read back.
 */
public class QaPart implements Part {
    final Store store;
    public final JsonObject data;
    long nextId = 179000;

    public QaPart(Store store) {
        this.store = store;
        try {
            data = Store.read(store.dir, "qa.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> log : data.getAsJsonObject("scoreLogs").entrySet()) {
            scoreLogs.put(log.getKey(), log.getValue().getAsJsonArray());
        }
        for (JsonElement user : store.users) {
            keepPoints(str(user.getAsJsonObject(), "userid"));
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        if (path.startsWith("api/politics/")) {
            return politics(path, part, p);
        }
        if (path.startsWith("api/spider/")) {
            return spider(path, part, p);
        }
        if (path.startsWith("api/integral/")) {
            return integral(path, p);
        }
        if (path.startsWith("api/question-answer/") || path.equals("api/concern/do-concern")) {
            return questions(path, part, p);
        }
        return null;
    }

    // ---- politics ----
    JsonElement politics(String path, String[] part, Map<String, String> p) {
        JsonArray all = data.getAsJsonArray("politics");
        switch (path) {
            case "api/politics/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : all) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("published") && !item.get("published").getAsBoolean()) continue;
                    if (!empty(p.get("authorId")) && !p.get("authorId").equals(str(item, "authorId"))) continue;
                    if (!empty(p.get("operationStatus")) && !p.get("operationStatus").equals(str(item, "operationStatus"))) continue;
                    if (!empty(p.get("title")) && !str(item, "title").contains(p.get("title"))) continue;
                    list.add(item);
                }
                return page(list, p.get("pageNumber"), p.get("pageSize"));
            }
            case "api/politics/my-politics": {
                JsonArray list = new JsonArray();
                for (JsonElement e : all) {
                    JsonObject item = e.getAsJsonObject();
                    if (p.get("userId") != null && p.get("userId").equals(str(item, "userId"))
                            && (empty(p.get("type")) || p.get("type").equals(str(item, "type")))) {
                        list.add(item);
                    }
                }
                return page(list, p.get("pageNumber"), p.get("pageSize"));
            }
            case "api/politics/media-author-list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("authors")) {
                    JsonObject a = e.getAsJsonObject();
                    if (!empty(p.get("tag_id")) && !p.get("tag_id").equals(str(a, "tag_id"))) continue;
                    if (!empty(p.get("username_by_like")) && !str(a, "userName").contains(p.get("username_by_like"))) continue;
                    list.add(a);
                }
                return Store.ok(Store.meta(list));
            }
            case "api/politics/child_tag_by_interaction":
                return Store.ok(Store.meta(data.getAsJsonArray("tags")));
            case "api/politics/add-politics": {
                if (empty(p.get("title")) || empty(p.get("content"))) {
                    return Store.fail(4001, "请填写标题和内容");
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", ++nextId);
                for (String key : new String[]{"title", "content", "userId", "nickName", "realyName", "mobile", "address", "classification", "images"}) {
                    if (p.get(key) != null) item.addProperty(key, p.get(key));
                }
                item.addProperty("type", number(p.get("type"), 1));
                item.addProperty("authorId", p.get("targetDepartment"));
                item.addProperty("operationStatus", 1);
                item.addProperty("status", 0);
                item.addProperty("contentType", 0);
                item.addProperty("published", false); // shown under "my politics" until it is reviewed
                item.addProperty("createTime_format", now());
                item.addProperty("pushTime_format", now());
                item.addProperty("hitCount_format", "0");
                item.addProperty("commentCount_format", "0");
                JsonArray process = new JsonArray();
                JsonObject step = new JsonObject();
                step.addProperty("content", "已提交，等待受理");
                step.addProperty("createTime_format", now());
                process.add(step);
                item.add("interactionprocessList", process);
                item.add("interactionReplyDtoList", new JsonArray());
                all.add(item);
                JsonObject reply = Store.ok(item);
                reply.addProperty("message", "提交成功");
                return reply;
            }
            case "api/politics/politics-reply": {
                JsonObject item = find(all, p.get("interactionId"));
                if (item == null) return Store.fail(4004, "问政不存在");
                if (empty(p.get("content"))) return Store.fail(4001, "请输入内容");
                JsonObject reply = new JsonObject();
                reply.addProperty("id", String.valueOf(++nextId));
                reply.addProperty("interactionId", p.get("interactionId"));
                reply.addProperty("replyedId", p.get("relaId"));
                reply.addProperty("nickName", p.get("nickName"));
                reply.addProperty("avatar", p.get("avatar"));
                reply.addProperty("content", p.get("content"));
                reply.addProperty("createTime_format", now());
                reply.addProperty("type", 2);
                reply.add("replyList", new JsonArray());
                JsonObject parent = null;
                for (JsonElement r : item.getAsJsonArray("interactionReplyDtoList")) {
                    if (r.getAsJsonObject().get("id").getAsString().equals(p.get("parentId"))) parent = r.getAsJsonObject();
                }
                if (parent != null) {
                    parent.getAsJsonArray("replyList").add(reply);
                } else {
                    item.getAsJsonArray("interactionReplyDtoList").add(reply);
                }
                return Store.ok(reply);
            }
            case "api/politics/interaction-score": {
                JsonObject item = find(all, p.get("id"));
                if (item == null) return Store.fail(4004, "问政不存在");
                item.addProperty("score", number(p.get("score"), 0));
                return Store.ok(new JsonPrimitive(true));
            }
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/politics/show/")) {
            JsonObject item = find(all, part[3]);
            if (item == null) return Store.fail(4004, "问政不存在");
            JsonObject reply = Store.ok(item);
            reply.addProperty("isSupport", 0);
            return reply;
        }
        if (part.length == 4 && path.startsWith("api/politics/questioning-list/")) {
            JsonObject item = find(all, p.get("interactionId")); // questioning-list/{reply id}?interactionId={question id}
            if (item == null) return Store.fail(4004, "问政不存在");
            JsonObject reply = null;
            for (JsonElement r : item.getAsJsonArray("interactionReplyDtoList")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(part[3])) reply = r.getAsJsonObject();
            }
            return reply == null ? Store.fail(4004, "回复不存在") : Store.ok(reply);
        }
        if (part.length == 4 && path.startsWith("api/politics/class/")) {
            return Store.ok(Store.meta(data.getAsJsonArray("letterTypes")));
        }
        return null;
    }

    // ---- self-media accounts ----
    JsonElement spider(String path, String[] part, Map<String, String> p) {
        JsonObject numbers = data.getAsJsonObject("numbers");
        String token = String.valueOf(p.get("access_token"));
        java.util.Set<String> followed = follows.computeIfAbsent(token, t -> new java.util.LinkedHashSet<>());
        switch (path) {
            case "api/spider/number-type":
                return Store.ok(Store.meta(data.getAsJsonArray("numberTypes")));
            case "api/spider/number-search": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("publicNumbers")) {
                    JsonObject n = e.getAsJsonObject();
                    if (!empty(p.get("username")) && !str(n, "userName").contains(p.get("username"))) continue;
                    list.add(withAttention(n, followed));
                }
                return page(list, p.get("page"), p.get("perPage"));
            }
            case "api/spider/attention-number": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("publicNumbers")) {
                    if (followed.contains(str(e.getAsJsonObject(), "userId"))) list.add(withAttention(e.getAsJsonObject(), followed));
                }
                return page(list, p.get("page"), p.get("perPage"));
            }
            case "api/spider/attention":
            case "api/spider/un-attention":
                if (empty(p.get("hisUserId"))) return Store.fail(4001, "参数错误");
                if (path.endsWith("un-attention") ? followed.remove(p.get("hisUserId")) : followed.add(p.get("hisUserId"))) {
                    fans(p.get("hisUserId"), path.endsWith("un-attention") ? -1 : 1);
                }
                JsonObject done = Store.ok(new JsonPrimitive(true));
                done.addProperty("message", path.endsWith("un-attention") ? "已取消关注" : "关注成功");
                return done;
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/spider/number/")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("publicNumbers")) {
                if (part[3].equals(str(e.getAsJsonObject(), "tag_id"))) list.add(withAttention(e.getAsJsonObject(), followed));
            }
            return page(list, p.get("page"), p.get("perPage"));
        }
        if (part.length == 4 && path.startsWith("api/spider/number-info/")) {
            if (!numbers.has(part[3])) return Store.fail(4004, "号不存在");
            JsonObject info = numbers.getAsJsonObject(part[3]).deepCopy();
            info.addProperty("hasAttention", followed.contains(part[3]));
            return Store.ok(Store.meta(info));
        }
        if (part.length == 4 && path.startsWith("api/spider/number-article/")) {
            JsonObject lists = data.getAsJsonObject("numberArticles");
            JsonArray list = lists.has(part[3]) ? lists.getAsJsonArray(part[3]) : new JsonArray();
            return Store.ok(Store.meta(Store.slice(list, number(p.get("page"), 1), number(p.get("perPage"), 20))));
        }
        if (part.length == 4 && path.startsWith("api/spider/number-menu/")) {
            JsonObject menus = data.getAsJsonObject("numberMenus");
            return Store.ok(Store.meta(menus.has(part[3]) ? menus.get(part[3]) : new JsonObject()));
        }
        if (part.length == 4 && path.startsWith("api/spider/number-menu-content/")) {
            JsonObject contents = data.getAsJsonObject("menuContent");
            JsonArray list = contents.has(String.valueOf(p.get("menu_id"))) ? contents.getAsJsonArray(p.get("menu_id")) : new JsonArray();
            int n = number(p.get("page"), 1);
            JsonObject meta = new JsonObject();
            meta.add("article", Store.slice(list, n, 20));
            JsonObject d = Store.meta(meta);
            JsonObject paging = new JsonObject();
            paging.addProperty("total", list.size());
            paging.addProperty("currentPage", n);
            paging.addProperty("lastPage", Math.max(1, (list.size() + 19) / 20));
            d.add("paging", paging);
            return Store.ok(d);
        }
        return null;
    }

    /** Followed accounts by the spider access token that followed them. */
    public final Map<String, java.util.Set<String>> follows = new java.util.HashMap<>();

    /** Counts a follower (1) or one less (-1) into the account's stored fansNumber (its list entry and its page). */
    void fans(String userId, int n) {
        java.util.List<JsonObject> stored = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("publicNumbers")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) stored.add(e.getAsJsonObject());
        }
        if (data.getAsJsonObject("numbers").has(userId)) stored.add(data.getAsJsonObject("numbers").getAsJsonObject(userId));
        for (JsonObject number : stored) {
            if (number.has("fansNumber")) number.addProperty("fansNumber", number.get("fansNumber").getAsInt() + n);
        }
    }

    static JsonObject withAttention(JsonObject number, java.util.Set<String> followed) {
        JsonObject n = number.deepCopy();
        n.addProperty("attention", followed.contains(str(number, "userId")));
        return n;
    }

    // ---- study points ----
    /** Each user's points log, newest first (from qa.json's "scoreLogs", then what the user earns), and the days the user signed in on. */
    public final Map<String, JsonArray> scoreLogs = new java.util.HashMap<>();
    final Map<String, java.util.Set<String>> signDays = new java.util.HashMap<>();

    JsonElement integral(String path, Map<String, String> p) {
        String uid = String.valueOf(p.get("user_id"));
        JsonArray log = scoreLogs.computeIfAbsent(uid, u -> new JsonArray());
        java.util.Set<String> days = signDays.computeIfAbsent(uid, u -> new java.util.HashSet<>());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        switch (path) {
            case "api/integral/sign-status": {
                JsonObject status = new JsonObject();
                status.addProperty("status", days.contains(empty(p.get("day")) ? today : p.get("day")) ? 1 : 0);
                return Store.ok(status);
            }
            case "api/integral/sign": {
                if (empty(p.get("token")) || "null".equals(uid)) return Store.fail(4002, "请先登录");
                JsonObject reply;
                if (days.add(today)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("date", now());
                    entry.addProperty("icon", "");
                    entry.addProperty("rest", "+5");
                    entry.addProperty("limit", "5");
                    entry.addProperty("consumption", "每日签到");
                    JsonArray newer = new JsonArray();
                    newer.add(entry);
                    newer.addAll(log);
                    scoreLogs.put(uid, newer);
                    keepPoints(uid);
                    JsonObject day = new JsonObject();
                    day.addProperty("day", days.size());
                    reply = Store.ok(day);
                    reply.addProperty("is_sign", 1);
                } else {
                    reply = Store.ok(new JsonObject());
                    reply.addProperty("is_sign", 0);
                }
                reply.addProperty("integral", "5");
                reply.addProperty("to_integral", String.valueOf(points(uid)));
                return reply;
            }
            case "api/integral/list":
                return page(log, p.get("page"), p.get("perPage"));
            case "api/integral/task":
                if ("1".equals(p.get("integral_type"))) { // 我的积分 (MyIntegralActivty): a data array (status 1: done today) and the total beside it
                    JsonArray tasks = data.getAsJsonArray("myIntegralTasks").deepCopy();
                    tasks.get(0).getAsJsonObject().addProperty("status", days.contains(today) ? 1 : 0); // 每日签到
                    JsonObject mine = Store.ok(tasks);
                    mine.addProperty("integral", String.valueOf(points(uid)));
                    return mine;
                }
                JsonArray study = data.getAsJsonArray("scoreTasks").deepCopy(); // the study page (EarnScoreFragment): {data:{meta:[…]}}
                study.get(0).getAsJsonObject().getAsJsonObject("status_detail").addProperty("finish", days.contains(today) ? 1 : 0); // 每日签到
                return Store.ok(Store.meta(study));
            case "api/integral/ranking": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> user : scoreLogs.entrySet()) {
                    if (user.getValue().size() == 0) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", user.getKey());
                    row.addProperty("avatar", "");
                    row.addProperty("nickName", nickname(user.getKey()));
                    row.addProperty("studyintegral", String.valueOf(points(user.getKey())));
                    row.addProperty("groupname", str(level(points(user.getKey())), "groupName"));
                    list.add(row);
                }
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                list.forEach(sorted::add);
                sorted.sort((a, b) -> Integer.parseInt(str(b.getAsJsonObject(), "studyintegral")) - Integer.parseInt(str(a.getAsJsonObject(), "studyintegral")));
                JsonArray ranked = new JsonArray();
                sorted.forEach(ranked::add);
                return page(ranked, p.get("page"), p.get("perPage"));
            }
            default:
                return null;
        }
    }

    int points(String uid) {
        int sum = 0;
        for (JsonElement e : scoreLogs.getOrDefault(uid, new JsonArray())) {
            sum += Integer.parseInt(str(e.getAsJsonObject(), "rest").replace("+", ""));
        }
        return sum;
    }

    /** The level (qa.json's "levels", by the points that end each) that the points reach. */
    JsonObject level(int points) {
        JsonArray levels = data.getAsJsonArray("levels");
        for (JsonElement level : levels) {
            if (points < level.getAsJsonObject().get("groupIntegralEnd").getAsInt()) return level.getAsJsonObject();
        }
        return levels.get(levels.size() - 1).getAsJsonObject();
    }

    /** Keeps the user's points and level on the stored user, which api/member/{id} answers with (studyintegral, groupName, groupIntegralEnd). */
    void keepPoints(String uid) {
        synchronized (store) {
            JsonObject user = store.find("userid", uid);
            if (user == null) return;
            user.addProperty("studyintegral", points(uid));
            user.addProperty("groupName", str(level(points(uid)), "groupName"));
            user.addProperty("groupIntegralEnd", level(points(uid)).get("groupIntegralEnd").getAsInt());
        }
    }

    String nickname(String uid) {
        for (JsonElement u : store.users) {
            if (uid.equals(str(u.getAsJsonObject(), "userid"))) return str(u.getAsJsonObject(), "nickname");
        }
        return uid;
    }

    // ---- Q&A ----
    final Map<String, java.util.Set<String>> concerns = new java.util.HashMap<>(); // user id to followed question ids

    JsonElement questions(String path, String[] part, Map<String, String> p) {
        JsonArray all = data.getAsJsonArray("questions");
        String uid = p.get("user_id") == null ? "" : p.get("user_id");
        java.util.Set<String> followed = concerns.computeIfAbsent(uid, u -> new java.util.HashSet<>());
        switch (path) {
            case "api/question-answer/question-list":
            case "api/question-answer/question/my-question-list":
            case "api/question-answer/question/my-concern-list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : all) {
                    JsonObject q = e.getAsJsonObject();
                    if (path.endsWith("my-question-list") && !uid.equals(str(q, "userId"))) continue;
                    if (path.endsWith("my-concern-list") && !followed.contains(str(q, "id"))) continue;
                    if (!empty(p.get("keyword")) && !str(q, "title").contains(p.get("keyword"))) continue;
                    list.add(question(q, followed));
                }
                return page(list, p.get("page"), p.get("perPage"));
            }
            case "api/question-answer/answer-list":
            case "api/question-answer/answer/my-reply-list":
            case "api/question-answer/answer/my-agree-list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : all) {
                    JsonObject q = e.getAsJsonObject();
                    if (path.endsWith("answer-list") && !str(q, "id").equals(p.get("interaction_id"))) continue;
                    for (JsonElement a : q.getAsJsonArray("answers")) {
                        JsonObject answer = a.getAsJsonObject();
                        if (path.endsWith("my-reply-list") && !uid.equals(str(answer, "userId"))) continue;
                        if (path.endsWith("my-agree-list") && !answer.getAsJsonArray("praises").contains(new JsonPrimitive(uid))) continue;
                        list.add(answer(q, answer, uid));
                    }
                }
                return page(list, p.get("page"), p.get("perPage"));
            }
            case "api/question-answer/get-all": {
                JsonArray list = new JsonArray();
                for (JsonElement e : all) {
                    JsonObject q = e.getAsJsonObject();
                    if (uid.equals(str(q, "userId"))) list.add(mine(1, q, null));
                    for (JsonElement a : q.getAsJsonArray("answers")) {
                        if (uid.equals(str(a.getAsJsonObject(), "userId"))) list.add(mine(2, q, a.getAsJsonObject()));
                    }
                }
                return page(list, p.get("page"), p.get("perPage"));
            }
            case "api/question-answer/add-question": {
                if (empty(p.get("title"))) return Store.fail(4001, "请输入问题");
                JsonObject q = new JsonObject();
                q.addProperty("id", ++nextId);
                q.addProperty("title", p.get("title"));
                q.addProperty("textContent", p.get("content") == null ? null : p.get("content").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim());
                q.addProperty("userId", number(uid, 0));
                q.addProperty("nickName", p.get("nick_name"));
                q.addProperty("hitCount_format", "0");
                q.add("answers", new JsonArray());
                all.add(q);
                JsonObject reply = Store.ok(q);
                reply.addProperty("message", "提问成功");
                return reply;
            }
            case "api/question-answer/add-answer": {
                JsonObject q = find(all, p.get("interaction_id"));
                if (q == null) return Store.fail(4004, "问题不存在");
                if (empty(p.get("content"))) return Store.fail(4001, "请输入回答");
                JsonObject a = new JsonObject();
                a.addProperty("id", ++nextId);
                a.addProperty("userId", number(uid, 0));
                a.addProperty("nickName", p.get("nick_name"));
                a.addProperty("avatar", p.get("avatar"));
                a.addProperty("content", p.get("content"));
                a.add("praises", new JsonArray());
                q.getAsJsonArray("answers").add(a);
                JsonObject reply = Store.ok(a);
                reply.addProperty("message", "回答成功");
                return reply;
            }
            case "api/question-answer/answer/do-praise": {
                for (JsonElement e : all) {
                    JsonObject a = find(e.getAsJsonObject().getAsJsonArray("answers"), p.get("id"));
                    if (a == null) continue;
                    JsonArray praises = a.getAsJsonArray("praises");
                    if (!praises.remove(new JsonPrimitive(uid))) praises.add(uid);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("state", true);
                    reply.addProperty("message", "操作成功");
                    reply.addProperty("data", String.valueOf(praises.size()));
                    return reply;
                }
                return Store.fail(4004, "回答不存在");
            }
            case "api/concern/do-concern": {
                String id = p.get("concern_id");
                if (!followed.remove(id)) followed.add(id);
                return Store.ok(new JsonPrimitive(followed.contains(id)));
            }
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/question-answer/question/")) {
            JsonObject q = find(all, part[3]);
            if (q == null) return Store.fail(4004, "问题不存在");
            JsonObject detail = q.deepCopy();
            detail.remove("answers");
            detail.addProperty("isConcern", followed.contains(part[3]));
            detail.addProperty("replayNumber_format", String.valueOf(q.getAsJsonArray("answers").size()));
            detail.addProperty("concernNumber_format", "0");
            detail.addProperty("praiseCount_format", "0");
            detail.addProperty("commentCount_format", "0");
            JsonObject result = new JsonObject();
            result.add("data", detail);
            JsonObject reply = new JsonObject();
            reply.addProperty("state", true);
            reply.add("result", result);
            return reply;
        }
        if (part.length == 4 && path.startsWith("api/question-answer/answer/")) {
            for (JsonElement e : all) {
                JsonObject q = e.getAsJsonObject();
                JsonObject a = find(q.getAsJsonArray("answers"), part[3]);
                if (a == null) continue;
                JsonObject item = answer(q, a, uid);
                item.addProperty("relaId", q.get("id").getAsInt());
                item.addProperty("isConcern", followed.contains(str(q, "id")));
                item.addProperty("isPraise", a.getAsJsonArray("praises").contains(new JsonPrimitive(uid)));
                JsonArray meta = new JsonArray();
                meta.add(item);
                JsonObject d = Store.meta(meta);
                d.addProperty("title", str(q, "title"));
                d.addProperty("isConcern", followed.contains(str(q, "id")));
                d.addProperty("replayNumber_format", String.valueOf(q.getAsJsonArray("answers").size()));
                return Store.ok(d);
            }
            return Store.fail(4004, "回答不存在");
        }
        return null;
    }

    static JsonObject question(JsonObject q, java.util.Set<String> followed) {
        JsonObject item = q.deepCopy();
        item.remove("answers");
        item.addProperty("type", 1);
        item.addProperty("isConcern", followed.contains(str(q, "id")));
        JsonArray answers = q.getAsJsonArray("answers");
        if (answers.size() > 0) {
            JsonObject a = answers.get(0).getAsJsonObject();
            JsonObject hot = new JsonObject();
            hot.addProperty("id", a.get("id").getAsInt());
            hot.addProperty("nickName", str(a, "nickName"));
            hot.addProperty("content", str(a, "content"));
            hot.addProperty("firstMaterial", "");
            item.add("hotInteractionreply", hot);
        }
        return item;
    }

    static JsonObject answer(JsonObject q, JsonObject a, String uid) {
        JsonObject item = a.deepCopy();
        item.remove("praises");
        item.addProperty("interactionId", q.get("id").getAsInt());
        item.addProperty("title", str(q, "title"));
        item.addProperty("firstMaterial", "");
        item.addProperty("replyType", 1);
        item.addProperty("praiseCount_format", String.valueOf(a.getAsJsonArray("praises").size()));
        item.addProperty("commentCount_format", "0");
        return item;
    }

    static JsonObject mine(int type, JsonObject q, JsonObject a) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("interactionId", q.get("id").getAsInt());
        item.addProperty("relaId", a == null ? q.get("id").getAsInt() : a.get("id").getAsInt());
        item.addProperty("title", str(q, "title"));
        item.addProperty("firstMaterial", "");
        return item;
    }

    // ---- helpers ----
    static JsonObject page(JsonArray all, String page, String perPage) {
        int n = number(page, 1), size = number(perPage, 15);
        JsonObject d = Store.meta(Store.slice(all, n, size));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("perPage", size);
        paging.addProperty("currentPage", n);
        paging.addProperty("lastPage", Math.max(1, (all.size() + size - 1) / size));
        d.add("paging", paging);
        return Store.ok(d);
    }

    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int number(String s, int otherwise) {
        return StubServer.number(s, otherwise);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
