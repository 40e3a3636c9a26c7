// Stand-in for the app's API server (not public) and the hosts of the app's own reporting (part "analytics"): the
// analytics SDK's reports, the data collection's events and the statistics SDK's logs, kept as they were posted.
package com.fenralia.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST {@link #REPORT} (the analytics SDK, R.string.analytics_report_url: its record is encrypted in "bigdatalog"),
 * POST {@link #EVENT} (the data collection, R.string.datacollect_host: an envelope whose body.eventType names the event),
 * POST {@link #LOG} (the statistics SDK, RetrofitNetServer.logBaseUrl: {"type", "logDetail"}, type 10 the app start),
 * GET {@link #BEHAVIOR} (a read, on the other config's member host: its JSON in "params").
 * Each body is kept in memory under its path and printed.
 */
public class AnalyticsPart implements Part {
    public static final String REPORT = "supplementservice/v1/countySdk/log";
    public static final String EVENT = "collector";
    public static final String LOG = "log/addUserOperateLog";
    public static final String BEHAVIOR = "api/rec/behavior";
    final Map<String, List<String>> posts = new ConcurrentHashMap<>();

    public AnalyticsPart(Store store) {
    }

    /** The bodies posted to that path, in order. */
    public List<String> posted(String path) {
        return posts.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    @Override
    public Object route(String path, Map<String, String> p, String method) {
        if (!path.equals(REPORT) && !path.equals(EVENT) && !path.equals(LOG) && !path.equals(BEHAVIOR)) {
            return null;
        }
        List<String> kept = posted(path);
        String body = path.equals(BEHAVIOR) ? p.get("params") : p.get("_body");
        kept.add(body);
        System.out.println("[stub server] kept /" + path + ": " + body);
        JsonObject reply = new JsonObject();
        if (path.equals(LOG)) { // the log server's envelope: rs 200, the stored log's id
            JsonObject log = new JsonObject();
            log.addProperty("id", String.valueOf(kept.size()));
            reply.addProperty("rs", 200);
            reply.add("data", log);
        } else if (path.equals(BEHAVIOR)) {
            reply.addProperty("state", true);
        }
        return reply;
    }
}
