// Stand-in for the app's API server (not public): the short-video part's paths (a horizontal VOD's related
// list, the short-video micro-lives), from video.json.
package com.fenralia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * GET api/content/show/{id}/style?page&perPage: the videos related to a VOD ("related" of video.json by article id),
 * one page; GET api/content/micro-live/{id}: a short-video micro-live's feed ("micro_live" of video.json; other ids are
 * the media part's).
 */
public class VideoPart implements Part {
    final Store store;
    final JsonObject data;

    public VideoPart(Store store) throws IOException {
        this.store = store;
        data = new File(store.dir, "video.json").exists() ? Store.read(store.dir, "video.json").getAsJsonObject() : new JsonObject();
    }

    @Override
    public Object route(String path, Map<String, String> p, String method) {
        String[] part = path.split("/");
        if (part.length == 5 && path.startsWith("api/content/show/") && part[4].equals("style")) {
            return related(part[3], StubServer.number(p.get("page"), 1), StubServer.number(p.get("perPage"), 10));
        }
        if (part.length == 4 && path.startsWith("api/content/micro-live/") && data.has("micro_live")
                && data.getAsJsonObject("micro_live").has(part[3])) {
            JsonObject reply = new JsonObject();
            reply.add("meta", data.getAsJsonObject("micro_live").get(part[3]));
            return Store.ok(reply);
        }
        return null;
    }

    JsonObject related(String id, int page, int perPage) {
        JsonArray all = data.has("related") && data.getAsJsonObject("related").has(id)
                ? data.getAsJsonObject("related").getAsJsonArray(id) : new JsonArray();
        JsonArray meta = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            meta.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        return Store.ok(reply);
    }
}
