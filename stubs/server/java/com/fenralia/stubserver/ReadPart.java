// Stand-in for the app's API server (not public): the reading part's paths (article blocks, read counts, likes,
// collections, comments and replies, share statistics, weather, link pages), kept in memory.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Paths: GET api/content/component/{id}?article_id (the block's articles, from read.json "components"),
 * POST api/content/read?article_id (reads), GET|POST|DELETE api/content/support[/] (article_id, uid: like state,
 * like, unlike), GET|POST api/collection/{uid} (favourites list, collect), GET api/collection/{uid}/is-collection
 * (source_id), POST api/collection/{id} with _method=DELETE, GET api/comment/{articleId} (read.json "comments" and
 * the posted ones), POST api/comment (id, uid, nickname, content), POST api/comment/reply (cid, uid, content),
 * GET api/comment/reply-list/{cid}, POST|DELETE api/comment/support (id, uid), POST api/statistics/share,
 * GET api/weather, GET h5/read/{id}.html, h5/topic/{name}.html and h5/link/{id}.html (a link column's page) (read.json "pages"), GET img/read/{name}.png and h5/img/{name}.png (the
 * pictures that the reading and style data name: a plain placeholder).
 */
public class ReadPart implements Part {
    final Store store;
    final JsonObject data;
    /** Likes of articles that the store does not hold (a stored article keeps its count in "supportCount"). */
    final Map<String, Integer> articleLikes = new java.util.HashMap<>();
    /** Likes: "articleId/uid" (a guest's likes count, under an empty uid). */
    final Set<String> liked = new HashSet<>();
    final Set<String> commentLikes = new HashSet<>();
    /** Collections, newest first. */
    public final JsonArray collections = new JsonArray();
    /** Shares reported by api/statistics/share: "articleId target" (e.g. "110001 WEIXIN"). */
    public final java.util.List<String> shares = new java.util.ArrayList<>();
    int nextId = 1100500;

    public ReadPart(Store store) throws IOException {
        this.store = store;
        data = new java.io.File(store.dir, "read.json").exists() ? Store.read(store.dir, "read.json").getAsJsonObject() : new JsonObject();
        if (!data.has("comments")) {
            data.add("comments", new JsonObject());
        }
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        if ((path.startsWith("h5/read/") || path.startsWith("h5/topic/") || path.startsWith("h5/link/")) && part.length == 3) {
            String id = part[2].replace(".html", "");
            return data.has("pages") && data.getAsJsonObject("pages").has(id) ? data.getAsJsonObject("pages").get(id).getAsString() : null;
        }
        if (path.matches("(img/read|h5/img)/[\\w-]+\\.png")) {
            return picture();
        }
        if (part.length == 4 && path.startsWith("api/content/component/") && p.get("vid") == null) { // with vid: a channel's programme (MediaPart)
            return component(part[3]);
        }
        switch (path) {
            case "api/content/read":
                return reads(p.get("article_id"));
            case "api/content/support":
            case "api/content/support/":
                return support(p.get("article_id"), p.get("uid"), method);
            case "api/comment":
                return postComment(p);
            case "api/comment/reply":
                return postReply(p);
            case "api/comment/support":
                return commentSupport(p.get("id"), p.get("uid"), method);
            case "api/statistics/share":
                shares.add(p.get("article_id") + " " + p.get("target"));
                return Store.ok(new JsonObject());
            case "api/weather":
                return Store.ok(data.has("weather") ? data.get("weather").deepCopy() : new JsonObject());
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/comment/reply-list/")) {
            return replies(part[3]);
        }
        if (part.length == 3 && path.startsWith("api/comment/") && part[2].matches("\\d+")) {
            return comments(part[2]);
        }
        if (part.length == 4 && path.startsWith("api/collection/") && part[3].equals("is-collection")) {
            return isCollection(part[2], p.get("source_id"));
        }
        if (part.length == 3 && path.startsWith("api/collection/")) {
            if ("DELETE".equalsIgnoreCase(p.get("_method"))) {
                return uncollect(part[2], p.get("user_id"));
            }
            return "POST".equals(method) ? collect(part[2], p) : collectionList(part[2]);
        }
        return null;
    }

    byte[] picture;

    /** The pictures that the reading and style data name: one plain grey PNG. */
    byte[] picture() {
        if (picture == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0xCCCCCC));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            picture = png.toByteArray();
        }
        return picture;
    }

    JsonObject component(String id) {
        JsonArray list = new JsonArray();
        if (data.has("components") && data.getAsJsonObject("components").has(id)) {
            for (JsonElement articleId : data.getAsJsonObject("components").getAsJsonArray(id)) {
                JsonObject reply = store.pages.article(articleId.getAsString());
                if (reply.get("state").getAsBoolean()) {
                    list.add(reply.getAsJsonObject("data").get("meta"));
                }
            }
        }
        return Store.ok(Store.meta(list));
    }

    JsonObject article(String id) {
        JsonObject reply = id == null ? null : store.pages.article(id);
        return reply != null && reply.get("state").getAsBoolean() ? reply.getAsJsonObject("data").getAsJsonObject("meta") : null;
    }

    JsonObject reads(String articleId) {
        JsonObject article = article(articleId);
        JsonObject reads = new JsonObject();
        reads.addProperty("reads", article != null && article.has("hitCount") ? article.get("hitCount").getAsLong() + 1 : 1);
        return Store.ok(reads);
    }

    /** The like count of an article: the stored article's supportCount (which the likes posted change). */
    int likes(String articleId) {
        JsonObject article = article(articleId);
        return article != null ? supportCount(article) : articleLikes.getOrDefault(articleId, 0);
    }

    static int supportCount(JsonObject article) {
        return article.has("supportCount") ? article.get("supportCount").getAsInt() : 0;
    }

    /** Counts a like (1) or an unlike (-1) into the stored article, so that api/content/show answers it. */
    void addLike(String articleId, int n) {
        JsonObject article = articleId == null ? null : store.pages.stored(articleId);
        if (article == null) {
            articleLikes.merge(articleId, n, Integer::sum);
            return;
        }
        synchronized (store) {
            article.addProperty("supportCount", supportCount(article) + n);
        }
    }

    JsonObject support(String articleId, String uid, String method) {
        String key = articleId + "/" + (uid == null ? "" : uid);
        if ("POST".equals(method)) {
            if (uid == null || uid.isEmpty() || liked.add(key)) {
                addLike(articleId, 1);
            }
        } else if ("DELETE".equals(method)) {
            if (liked.remove(key)) {
                addLike(articleId, -1);
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("isSupport", liked.contains(key) ? 1 : 0);
        state.addProperty("supportCount", likes(articleId));
        return Store.ok(state);
    }

    JsonObject collectionList(String uid) {
        JsonArray mine = new JsonArray();
        for (JsonElement item : collections) {
            if (uid.equals(item.getAsJsonObject().get("user_id").getAsString())) {
                mine.add(item);
            }
        }
        JsonObject reply = Store.ok(Store.meta(mine));
        JsonObject paging = new JsonObject();
        paging.addProperty("page", 1);
        paging.addProperty("total", mine.size());
        paging.addProperty("lastPage", 1);
        reply.add("paging", paging);
        return reply;
    }

    JsonObject find(String uid, String sourceId) {
        for (JsonElement item : collections) {
            JsonObject one = item.getAsJsonObject();
            if (one.get("user_id").getAsString().equals(uid) && one.get("source_id").getAsString().equals(sourceId)) {
                return one;
            }
        }
        return null;
    }

    JsonObject collect(String uid, Map<String, String> p) {
        JsonObject item = find(uid, p.get("source_id"));
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", nextId++);
            item.addProperty("user_id", uid);
            item.addProperty("source", StubServer.number(p.get("source"), 0));
            item.addProperty("source_id", Long.parseLong(p.getOrDefault("source_id", "0")));
            item.addProperty("type", StubServer.number(p.get("type"), 1));
            item.addProperty("logo", p.getOrDefault("logo", ""));
            item.addProperty("title", p.getOrDefault("title", ""));
            item.addProperty("summary", p.getOrDefault("summary", ""));
            item.addProperty("url", p.getOrDefault("url", ""));
            item.addProperty("created_at", "2024-06-01 10:00:00");
            JsonArray older = collections.deepCopy(); // newest first
            while (collections.size() > 0) {
                collections.remove(0);
            }
            collections.add(item);
            collections.addAll(older);
        }
        return Store.ok(Store.meta(item.deepCopy()));
    }

    JsonObject isCollection(String uid, String sourceId) {
        JsonObject item = find(uid, sourceId);
        JsonObject meta = new JsonObject();
        meta.addProperty("id", item == null ? 0 : item.get("id").getAsInt());
        meta.addProperty("is_collection", item == null ? 0 : 1);
        return Store.ok(Store.meta(meta));
    }

    JsonObject uncollect(String id, String uid) {
        for (int i = 0; i < collections.size(); i++) {
            JsonObject one = collections.get(i).getAsJsonObject();
            if (one.get("id").getAsString().equals(id) && (uid == null || one.get("user_id").getAsString().equals(uid))) {
                collections.remove(i);
                return Store.ok(new JsonObject());
            }
        }
        return Store.fail(4004, "收藏不存在");
    }

    JsonArray commentsOf(String articleId) {
        JsonObject all = data.getAsJsonObject("comments");
        if (!all.has(articleId)) {
            all.add(articleId, new JsonArray());
        }
        return all.getAsJsonArray(articleId);
    }

    JsonObject comments(String articleId) {
        JsonArray list = commentsOf(articleId).deepCopy();
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        reply.addProperty("total", list.size());
        reply.addProperty("more", false);
        reply.add("data", list);
        return reply;
    }

    JsonObject findComment(String commentId) {
        for (Map.Entry<String, JsonElement> article : data.getAsJsonObject("comments").entrySet()) {
            for (JsonElement comment : article.getValue().getAsJsonArray()) {
                if (comment.getAsJsonObject().get("commentid").getAsString().equals(commentId)) {
                    return comment.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject postComment(Map<String, String> p) {
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return Store.fail(4001, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentid", nextId++);
        comment.addProperty("uid", p.getOrDefault("uid", ""));
        comment.addProperty("nickname", p.getOrDefault("nickname", ""));
        comment.addProperty("avatar", p.getOrDefault("avatar", ""));
        comment.addProperty("content", p.get("content"));
        comment.addProperty("created", "2024-06-01 10:00:00");
        comment.addProperty("created_format", "刚刚");
        comment.addProperty("supports", 0);
        comment.addProperty("issupport", 0);
        comment.addProperty("reply", 0);
        comment.add("replays", new JsonArray());
        JsonArray sorted = new JsonArray(); // newest first
        sorted.add(comment);
        sorted.addAll(commentsOf(p.getOrDefault("id", "")));
        data.getAsJsonObject("comments").add(p.getOrDefault("id", ""), sorted);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        reply.addProperty("message", "评论成功");
        reply.add("data", comment.deepCopy());
        return reply;
    }

    JsonObject postReply(Map<String, String> p) {
        String commentId = p.containsKey("cid") ? p.get("cid") : p.get("comment_id");
        JsonObject comment = commentId == null ? null : findComment(commentId);
        if (comment == null) {
            return Store.fail(4004, "评论不存在");
        }
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return Store.fail(4001, "回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("parentCid", comment.get("commentid").getAsLong());
        reply.addProperty("reply_id", String.valueOf(nextId++));
        reply.addProperty("uid", p.getOrDefault("uid", ""));
        reply.addProperty("nickName", p.getOrDefault("nickname", ""));
        reply.addProperty("avatar", p.getOrDefault("avatar", ""));
        reply.addProperty("reply_nickname", p.getOrDefault("reply_nickname", ""));
        reply.addProperty("content", p.get("content"));
        reply.addProperty("create", "2024-06-01 10:00:00");
        reply.addProperty("create_format", "刚刚");
        comment.getAsJsonArray("replays").add(reply);
        comment.addProperty("reply", comment.getAsJsonArray("replays").size());
        JsonObject answer = new JsonObject();
        answer.addProperty("state", true);
        answer.addProperty("message", "回复成功");
        answer.add("data", reply.deepCopy());
        return answer;
    }

    JsonObject replies(String commentId) {
        JsonObject comment = findComment(commentId);
        JsonArray list = comment == null ? new JsonArray() : comment.getAsJsonArray("replays").deepCopy();
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        reply.addProperty("total", list.size());
        reply.add("data", list);
        return reply;
    }

    JsonObject commentSupport(String commentId, String uid, String method) {
        JsonObject comment = commentId == null ? null : findComment(commentId);
        if (comment == null) {
            return Store.fail(4004, "评论不存在");
        }
        String key = commentId + "/" + uid;
        if ("DELETE".equals(method) ? commentLikes.remove(key) : commentLikes.add(key)) {
            comment.addProperty("supports", comment.get("supports").getAsInt() + ("DELETE".equals(method) ? -1 : 1));
        }
        JsonObject state = new JsonObject();
        state.addProperty("supports", comment.get("supports").getAsInt());
        return Store.ok(state);
    }
}
