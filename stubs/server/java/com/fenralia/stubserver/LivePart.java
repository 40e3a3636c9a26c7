// Stand-in for the app's API server (not public): the live rooms (com.fenralia.live's live API), the reporter
// module (gxapp) and the short-video/live modules' paths.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live rooms: api/live/room/list?group_id&page&page_size, api/live/room/detail?group_id&user_id,
 * api/live/user/info?user_id, api/live/user/task?user_id&page&page_size (past shows), api/live/task/start
 * (a new show, kept as the anchor's live room), api/live/task/heart, api/live/task/stop (the show ends and
 * joins the past shows), api/live/upload/image, api/live/room/report (kept in reports). The reporter module (gxapp):
 * api/articles/getArticleList (the map's reports), utils/videoStorage/upload/video (kept in uploads),
 * community/author/client/info (header access_token, a self-media token of FollowPart's users or api/spider/auth's: the
 * author record of that user, userId and real-name status).
 * Data: live.json ({rooms, tasks: self-media user id to past shows, reports: also answered as articles}); at start the user centre's entries (AccountsPart's
 * api/other-interface) get its "user_centre_links" (我的直播).
 */
public class LivePart implements Part {
    final Store store;
    public final JsonArray rooms;
    public final JsonObject tasks;
    /** The reporter module's reports on the map (gxapp MapResponse articles). */
    final JsonArray mapReports;
    /** Videos uploaded to the spider host (utils/videoStorage/upload/video): title, file name and size. */
    public final List<Map<String, String>> uploads = new ArrayList<>();
    /** What the app posted, path and fields, in order (reports, heartbeats, ...). */
    public final List<Map<String, String>> posted = new ArrayList<>();
    /** The rooms reported (api/live/room/report: group_id, task_id, user_id), in order. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    int nextId = 150100;

    public LivePart(Store store, StubServer server) throws IOException {
        this.store = store;
        JsonObject data = Store.read(store.dir, "live.json").getAsJsonObject();
        rooms = data.getAsJsonArray("rooms");
        tasks = data.getAsJsonObject("tasks");
        mapReports = data.getAsJsonArray("reports");
        for (JsonElement report : mapReports) { // the map's scrolling title opens a report as an article (api/content/show/{id})
            store.pages.details.add(report.getAsJsonObject().get("id").getAsString(), report);
        }
        server.part(AccountsPart.class).data.getAsJsonArray("links").addAll(data.getAsJsonArray("user_centre_links"));
    }

    @Override
    public synchronized Object route(String path, Map<String, String> p, String method) {
        switch (path) {
            case "api/live/room/list":
                return roomList(p.get("group_id"), number(p.get("page"), 1), number(p.get("page_size"), 10));
            case "api/live/room/detail":
                return roomDetail(p.get("group_id"), p.get("user_id"));
            case "api/live/user/info":
                return userInfo(p.get("user_id"));
            case "api/live/user/task":
                return userTasks(p.get("user_id"), number(p.get("page"), 1), number(p.get("page_size"), 10));
            case "api/live/task/start":
                return startShow(p);
            case "api/articles/getArticleList": // the reporter map (spider_cms host): {returnData: {newsList}}
                JsonObject returnData = new JsonObject();
                returnData.add("newsList", mapReports.deepCopy());
                JsonObject reply = new JsonObject();
                reply.add("returnData", returnData);
                return reply;
            case "utils/videoStorage/upload/video": // the spider host: a video upload, {state: 200}
                uploads.add(p);
                JsonObject stored = new JsonObject();
                stored.addProperty("state", 200);
                stored.addProperty("message", "ok");
                return stored;
            case "community/author/client/info": // the spider host: {state: 200, data: {userId, status}}
                return authorInfo(p.get("header:access_token"));
            case "api/live/room/report":
                reports.add(p);
                return Store.ok(new JsonObject());
            case "api/live/task/heart":
                posted.add(p);
                return Store.ok(new JsonObject());
            case "api/live/task/stop":
                return stopShow(p);
            case "api/live/upload/image":
                JsonObject file = new JsonObject();
                file.addProperty("file_url", store.upload(p, null, null));
                return Store.ok(file);
            default:
                return null;
        }
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    JsonObject room(JsonElement room, String groupId) {
        JsonObject r = room.getAsJsonObject().deepCopy();
        if (groupId != null) {
            r.addProperty("group_id", groupId);
        }
        return r;
    }

    JsonObject roomList(String groupId, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rooms.size() && i < page * size; i++) {
            JsonObject r = room(rooms.get(i), groupId);
            r.remove("pull_url");
            r.remove("vod");
            list.add(r);
        }
        return Store.ok(list);
    }

    JsonObject roomDetail(String groupId, String userId) {
        for (JsonElement room : rooms) {
            if (room.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                JsonObject d = room(room, groupId);
                d.addProperty("id", Integer.parseInt(d.get("task_id").getAsString()));
                return Store.ok(d);
            }
        }
        return Store.fail(4004, "直播间不存在");
    }

    JsonObject userInfo(String userId) {
        JsonObject user = new JsonObject();
        user.addProperty("id", number(userId, 0));
        user.addProperty("user_id", userId);
        for (JsonElement u : store.users) {
            if (u.getAsJsonObject().get("userid").getAsString().equals(userId)
                    || (u.getAsJsonObject().has("spider_userid") && u.getAsJsonObject().get("spider_userid").getAsString().equals(userId))) {
                user.addProperty("user_name", u.getAsJsonObject().get("nickname").getAsString());
                user.addProperty("anchor_name", u.getAsJsonObject().get("nickname").getAsString());
            }
        }
        user.addProperty("status", 4);
        JsonArray past = tasks.has(userId) ? tasks.getAsJsonArray(userId) : new JsonArray();
        if (past.size() > 0) {
            user.addProperty("last_task_id", past.get(0).getAsJsonObject().get("id").getAsString());
        }
        return Store.ok(user);
    }

    /** The author record of the user whose self-media token is accessToken; state 401 for no such user. */
    JsonObject authorInfo(String accessToken) {
        JsonObject reply = new JsonObject();
        for (JsonElement u : store.users) {
            JsonObject user = u.getAsJsonObject();
            if (accessToken != null && (user.has("access_token") && accessToken.equals(user.get("access_token").getAsString())
                    || user.has("token") && accessToken.equals("cms-" + user.get("token").getAsString()))) { // api/spider/auth's token
                JsonObject author = new JsonObject();
                author.addProperty("userId", user.get("userid").getAsString());
                author.addProperty("status", user.has("status") ? user.get("status").getAsInt() : 1);
                reply.addProperty("state", 200);
                reply.addProperty("message", "ok");
                reply.add("data", author);
                return reply;
            }
        }
        reply.addProperty("state", 401);
        reply.addProperty("message", "请先登录");
        return reply;
    }

    JsonObject userTasks(String userId, int page, int size) {
        JsonArray past = tasks.has(userId) ? tasks.getAsJsonArray(userId) : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < past.size() && i < page * size; i++) {
            list.add(past.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", past.size());
        data.addProperty("page", page);
        data.addProperty("page_size", size);
        data.add("list", list);
        return Store.ok(data);
    }

    JsonObject startShow(Map<String, String> p) {
        posted.add(p);
        JsonObject show = new JsonObject();
        int id = nextId++;
        show.addProperty("id", id);
        show.addProperty("task_id", String.valueOf(id));
        show.addProperty("task_title", p.get("task_title"));
        show.addProperty("task_pic", p.get("task_pic"));
        show.addProperty("direction", number(p.get("direction"), 0));
        show.addProperty("user_id", p.get("user_id"));
        show.addProperty("user_name", p.get("user_id"));
        show.addProperty("group_id", p.get("group_id"));
        show.addProperty("chat_id", "chat" + id);
        show.addProperty("push_url", "rtmp://127.0.0.1/live/" + id);
        show.addProperty("start_time", System.currentTimeMillis() / 1000);
        show.addProperty("task_status", 1);
        show.addProperty("visits", 0);
        show.addProperty("thumbs_up", 0);
        rooms.add(show);
        return Store.ok(show);
    }

    JsonObject stopShow(Map<String, String> p) {
        posted.add(p);
        for (int i = 0; i < rooms.size(); i++) {
            JsonObject show = rooms.get(i).getAsJsonObject();
            if (show.get("id") != null && show.get("id").getAsString().equals(p.get("id"))) {
                rooms.remove(i);
                show.addProperty("end_time", System.currentTimeMillis() / 1000);
                show.addProperty("task_status", 0);
                show.addProperty("gift", 0);
                show.addProperty("new_fans", 0);
                show.addProperty("share", 0);
                String userId = show.get("user_id").getAsString();
                if (!tasks.has(userId)) {
                    tasks.add(userId, new JsonArray());
                }
                JsonArray past = new JsonArray();
                past.add(show);
                past.addAll(tasks.getAsJsonArray(userId));
                tasks.add(userId, past);
                return Store.ok(show);
            }
        }
        return Store.fail(4004, "直播不存在");
    }
}
