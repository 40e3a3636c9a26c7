// Stand-in for the app's API server (not public): the circle / community paths (com.example.circleandburst).
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Circles, their members, posts, comments, likes, follows, hot discussions and their posts (data: circles.json),
 * in the replies the circle module parses: {state: 200, success: true, message, data}, pages as
 * {pageNumber, pageSize, totalRecords, totalPages, hasNextPage, pageRecords}. Paths (under the "base_url"
 * preference = apihost):
 * GET circle/circle/findPage (circleId: one circle; count: recommended list; else a page), circle/circleUser/findPage
 * (circles a user joined), circle/circlePost/findPage (id: one post; circleId: a circle's posts; else all),
 * circle/circlePostComment/findPage, circle/circleFocus/findPage (fromId, toId), circle/circleHot/findPage,
 * circle/circleHotPost/findPage (id: one post; hotId: a topic with its posts; else all), circle/circleHotPostComment/findPage;
 * POST (JSON) circle/circleUser/save, circle/circlePost/rpc/save, circle/circlePostLike/save, circle/circleFocus/save
 * (status 0 follow, 2 unfollow, 1 block), circle/circlePostComment/save, circle/circlePostCommentLike/save,
 * circle/circleHotPost/save, circle/circleHotPostLike/save, circle/circleHotPostComment/save,
 * circle/circleHotPostCommentLike/save, circle/circleReward/rpc/save, circle/circleInform/rpc/save;
 * multipart material/upload/materials (files); images go to the tip-off upload (SearchPart).
 */
public class CirclesPart implements Part {
    public final JsonArray circles;
    public final JsonArray members;
    public final JsonArray posts;
    public final JsonArray comments;
    public final JsonArray hots;
    public final JsonArray hotPosts;
    public final JsonArray hotComments;
    /** "userId/postId" liked (posts, comments, hot posts, hot comments share one set, ids differ). */
    public final Set<String> likes = new HashSet<>();
    /** "fromId/toId" to 0 (none), 1 (blocked), 2 (followed). */
    public final Map<String, Integer> focus = new HashMap<>();
    /** What was reported and rewarded, in order. */
    public final JsonArray reports = new JsonArray();
    public final JsonArray rewards = new JsonArray();
    int next = 160700;

    final Store store;

    public CirclesPart(Store store) throws IOException {
        this.store = store;
        JsonObject data = Store.read(store.dir, "circles.json").getAsJsonObject();
        circles = data.getAsJsonArray("circles");
        members = data.getAsJsonArray("members");
        posts = data.getAsJsonArray("posts");
        comments = data.getAsJsonArray("comments");
        hots = data.getAsJsonArray("hots");
        hotPosts = data.getAsJsonArray("hotPosts");
        hotComments = data.getAsJsonArray("hotComments");
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        String user = p.getOrDefault("userId", p.getOrDefault("nowId", "0"));
        switch (path) {
            case "circle/circle/findPage":
                if (p.containsKey("count")) {
                    JsonArray list = new JsonArray();
                    for (JsonElement c : circles) list.add(circle(c.getAsJsonObject(), user));
                    return reply(list);
                }
                if (p.containsKey("circleId") && !p.containsKey("pageNumber")) {
                    JsonObject c = find(circles, "circleId", p.get("circleId"));
                    return c == null ? failed("圈子不存在") : reply(circle(c, user));
                }
                JsonArray all = new JsonArray();
                for (JsonElement c : circles) all.add(circle(c.getAsJsonObject(), user));
                return reply(page(all, p));
            case "circle/circleUser/save": {
                JsonObject c = find(circles, "circleId", p.get("circleId"));
                if (c == null || "0".equals(user)) return failed("加入失败");
                if (!joined(p.get("circleId"), user)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("circleUserId", String.valueOf(next++));
                    m.addProperty("circleId", p.get("circleId"));
                    m.addProperty("userId", user);
                    members.add(m);
                }
                return reply(null);
            }
            case "circle/circleUser/findPage": {
                JsonArray list = new JsonArray();
                for (JsonElement m : members) {
                    if (m.getAsJsonObject().get("userId").getAsString().equals(p.get("userId"))) {
                        JsonObject row = m.getAsJsonObject().deepCopy();
                        row.add("circle", circle(find(circles, "circleId", row.get("circleId").getAsString()), user));
                        list.add(row);
                    }
                }
                return reply(page(list, p));
            }
            case "circle/circlePost/findPage": {
                if (p.containsKey("id")) {
                    JsonObject post = find(posts, "circlePostId", p.get("id"));
                    if (post == null) return failed("帖子不存在");
                    JsonObject detail = post(post, user);
                    detail.add("circle", circle(find(circles, "circleId", post.get("circleId").getAsString()), user));
                    return reply(detail);
                }
                JsonArray list = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) { // newest first
                    JsonObject post = posts.get(i).getAsJsonObject();
                    if (!p.containsKey("circleId") || post.get("circleId").getAsString().equals(p.get("circleId"))) {
                        list.add(post(post, user));
                    }
                }
                return reply(page(list, p));
            }
            case "circle/circlePost/rpc/save": {
                if (find(circles, "circleId", p.get("circleId")) == null || empty(p.get("title")) || empty(p.get("content"))) {
                    return failed("发布失败");
                }
                JsonObject post = new JsonObject();
                post.addProperty("circlePostId", String.valueOf(next++));
                copy(p, post, "circleId", "title", "content", "url", "createId", "createName", "createImg", "fromPhone");
                post.add("imgList", split(p.get("imgs")));
                post.add("videoList", split(p.get("videoUrls")));
                post.addProperty("createTime", System.currentTimeMillis());
                post.addProperty("likeCount", 0);
                posts.add(post);
                return reply(null);
            }
            case "circle/circlePostLike/save":
                return like(user, p.get("circlePostId"), find(posts, "circlePostId", p.get("circlePostId")));
            case "circle/circleFocus/save": {
                String from = p.get("fromId");
                if (empty(from) || "0".equals(from) || empty(p.get("toId"))) return failed("操作失败");
                String status = p.get("status");
                focus.put(from + "/" + p.get("toId"), "0".equals(status) ? 2 : "1".equals(status) ? 1 : 0);
                return reply(null);
            }
            case "circle/circleFocus/findPage": {
                JsonObject f = new JsonObject();
                f.addProperty("fromId", p.get("fromId"));
                f.addProperty("toId", p.get("toId"));
                f.addProperty("isFocus", focus.getOrDefault(p.get("fromId") + "/" + p.get("toId"), 0));
                return reply(f);
            }
            case "circle/circlePostComment/findPage":
                return reply(page(comments(comments, "postId", p.get("postId"), p.get("nowId")), p));
            case "circle/circlePostComment/save":
                return comment(comments, "postCommentId", "postId", posts, "circlePostId", p);
            case "circle/circlePostCommentLike/save":
                return like(user, p.get("postCommentId"), find(comments, "postCommentId", p.get("postCommentId")));
            case "circle/circleReward/rpc/save":
            case "circle/circleInform/rpc/save": {
                JsonObject record = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().startsWith("header:") && !e.getKey().equals("_body")) record.addProperty(e.getKey(), e.getValue());
                }
                (path.contains("Reward") ? rewards : reports).add(record);
                return reply(null);
            }
            case "circle/circleHot/findPage": {
                JsonArray list = new JsonArray();
                for (JsonElement h : hots) list.add(hot(h.getAsJsonObject()));
                return reply(page(list, p));
            }
            case "circle/circleHotPost/findPage": {
                if (p.containsKey("id")) {
                    JsonObject post = find(hotPosts, "circleHotPostId", p.get("id"));
                    return post == null ? failed("帖子不存在") : reply(hotPost(post, user));
                }
                JsonArray list = new JsonArray();
                for (int i = hotPosts.size() - 1; i >= 0; i--) {
                    JsonObject post = hotPosts.get(i).getAsJsonObject();
                    if (!p.containsKey("hotId") || post.get("hotId").getAsString().equals(p.get("hotId"))) {
                        list.add(hotPost(post, user));
                    }
                }
                JsonObject data = new JsonObject();
                if (p.containsKey("hotId")) {
                    JsonObject h = find(hots, "circleHotId", p.get("hotId"));
                    if (h == null) return failed("话题不存在");
                    data.add("hot", hot(h));
                }
                data.add("pageResult", page(list, p));
                return reply(data);
            }
            case "circle/circleHotPost/save": {
                JsonObject h = find(hots, "circleHotId", p.get("hotId"));
                if (h == null || empty(p.get("title")) || empty(p.get("content"))) return failed("发布失败");
                JsonObject post = new JsonObject();
                post.addProperty("circleHotPostId", String.valueOf(next++));
                copy(p, post, "hotId", "title", "content", "url", "createId", "createName", "createImg", "fromPhone");
                post.addProperty("hotTitle", h.get("title").getAsString());
                post.add("imgList", split(p.get("imgs")));
                post.add("videoList", split(p.get("videoUrls")));
                post.addProperty("createTime", System.currentTimeMillis());
                post.addProperty("likeCount", 0);
                hotPosts.add(post);
                return reply(null);
            }
            case "circle/circleHotPostLike/save":
                return like(user, p.get("circleHotPostId"), find(hotPosts, "circleHotPostId", p.get("circleHotPostId")));
            case "circle/circleHotPostComment/findPage":
                return reply(page(comments(hotComments, "hotPostId", p.get("hotPostId"), p.get("nowId")), p));
            case "circle/circleHotPostComment/save":
                return comment(hotComments, "hotPostCommentId", "hotPostId", hotPosts, "circleHotPostId", p);
            case "circle/circleHotPostCommentLike/save":
                return like(user, p.get("hotPostCommentId"), find(hotComments, "hotPostCommentId", p.get("hotPostCommentId")));
            case "material/upload/materials": { // api/revelation/uploadImg (images): the tip-off part's
                String name = p.containsKey("file") ? p.get("file") : p.get("files");
                if (empty(name)) return failed("没有文件");
                name = name.substring(name.lastIndexOf('/') + 1);
                String url = store.upload(p, p.containsKey("file") ? "file" : "files", null);
                JsonObject file = new JsonObject();
                file.addProperty("filename", name);
                file.addProperty("url", url.substring(url.indexOf("upload/")));
                file.addProperty("httpUrl", url);
                file.addProperty("fileUrlName", url);
                JsonArray list = new JsonArray();
                list.add(file);
                return reply(list);
            }
            default:
                return null;
        }
    }

    JsonObject circle(JsonObject c, String user) {
        JsonObject out = c.deepCopy();
        String id = c.get("circleId").getAsString();
        int count = 0;
        for (JsonElement post : posts) if (post.getAsJsonObject().get("circleId").getAsString().equals(id)) count++;
        out.addProperty("postCount", count);
        out.addProperty("isFocus", joined(id, user));
        return out;
    }

    boolean joined(String circleId, String user) {
        for (JsonElement m : members) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("circleId").getAsString().equals(circleId) && o.get("userId").getAsString().equals(user)) return true;
        }
        return false;
    }

    JsonObject post(JsonObject post, String user) {
        JsonObject out = post.deepCopy();
        String id = post.get("circlePostId").getAsString();
        out.addProperty("shareUrl", "http://127.0.0.1:8090/circle/post/" + id);
        out.addProperty("commentCount", comments(comments, "postId", id, user).size());
        out.addProperty("isLike", likes.contains(user + "/" + id));
        out.addProperty("isFocus", focus.getOrDefault(user + "/" + post.get("createId").getAsString(), 0));
        return out;
    }

    JsonObject hot(JsonObject h) {
        JsonObject out = h.deepCopy();
        int count = 0;
        for (JsonElement post : hotPosts) if (post.getAsJsonObject().get("hotId").getAsString().equals(h.get("circleHotId").getAsString())) count++;
        out.addProperty("postCount", count);
        return out;
    }

    JsonObject hotPost(JsonObject post, String user) {
        JsonObject out = post.deepCopy();
        String id = post.get("circleHotPostId").getAsString();
        JsonObject h = find(hots, "circleHotId", post.get("hotId").getAsString());
        if (h != null) out.addProperty("hotTitle", h.get("title").getAsString());
        out.addProperty("shareUrl", "http://127.0.0.1:8090/circle/hot-post/" + id);
        out.addProperty("commentCount", comments(hotComments, "hotPostId", id, user).size());
        out.addProperty("isLike", likes.contains(user + "/" + id));
        out.addProperty("isFocus", focus.getOrDefault(user + "/" + post.get("createId").getAsString(), 0) == 2);
        return out;
    }

    /** The comments of one post, newest first, with the viewer's likes. */
    JsonArray comments(JsonArray all, String key, String postId, String user) {
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (c.get(key).getAsString().equals(postId)) {
                JsonObject out = c.deepCopy();
                String idKey = key.equals("postId") ? "postCommentId" : "hotPostCommentId";
                out.addProperty("isLike", likes.contains(user + "/" + c.get(idKey).getAsString()));
                list.add(out);
            }
        }
        return list;
    }

    JsonObject comment(JsonArray all, String idKey, String postKey, JsonArray postList, String postIdKey, Map<String, String> p) {
        String text = p.get("comment");
        if (find(postList, postIdKey, p.get(postKey)) == null || empty(text) || empty(p.get("userId")) || "0".equals(p.get("userId"))) {
            return failed("评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty(idKey, String.valueOf(next++));
        copy(p, c, postKey, "userId", "name", "headImg", "comment");
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("likeCount", 0);
        all.add(c);
        return reply(null);
    }

    /** Likes, or takes the like back (a second tap). */
    JsonObject like(String user, String id, JsonObject target) {
        if (target == null || "0".equals(user)) return failed("操作失败");
        int count = target.has("likeCount") ? target.get("likeCount").getAsInt() : 0;
        if (likes.remove(user + "/" + id)) {
            target.addProperty("likeCount", Math.max(0, count - 1));
        } else {
            likes.add(user + "/" + id);
            target.addProperty("likeCount", count + 1);
        }
        return reply(null);
    }

    static JsonObject page(JsonArray all, Map<String, String> p) {
        int size = StubServer.number(p.get("pageSize"), 10);
        int number = StubServer.number(p.get("pageNumber"), 1);
        JsonArray records = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) records.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageNumber", number);
        page.addProperty("pageSize", size);
        page.addProperty("totalRecords", all.size());
        page.addProperty("totalPages", (all.size() + size - 1) / size);
        page.addProperty("hasNextPage", number * size < all.size());
        page.add("pageRecords", records);
        return page;
    }

    static JsonObject find(JsonArray all, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : all) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonArray split(String joined) {
        JsonArray list = new JsonArray();
        if (!empty(joined)) for (String s : joined.split(",")) if (!s.trim().isEmpty()) list.add(new JsonPrimitive(s.trim()));
        return list;
    }

    static void copy(Map<String, String> from, JsonObject to, String... keys) {
        for (String key : keys) if (from.get(key) != null) to.addProperty(key, from.get(key));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject reply(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 200);
        reply.addProperty("success", true);
        reply.addProperty("message", "操作成功");
        if (data != null) reply.add("data", data);
        return reply;
    }

    static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 500);
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }
}
