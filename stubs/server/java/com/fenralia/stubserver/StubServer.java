// Stand-in for the app's API server (not public): a small HTTP server on the JDK's
// com.sun.net.httpserver answering the API paths the app calls, from the in-memory Store.
package com.fenralia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The API server (R.string.apihost) on 127.0.0.1. Paths (query and form fields alike):
 * GET api/configuration, api/navigate/children?navigate_id&have_own, api/content/list/{id}?page&perPage,
 * api/start-ad, api/about/privacy-policy, api/config-other, api/redpacket/redpacket-list-by-user/{uid}?status&page&page_size,
 * api/spider/auth?token&user_id, api/content/show/{id}, api/content/playbill/{vid}?date, upload/{name} (an uploaded file); POST api/login (mobile, password, platform), api/outward-login
 * (platform, openid, nickname, avatar), api/renovation-login (user_id, token), api/member/{id} (token).
 * Other paths: 404. Data: {@link Store}, loaded from stubs/server/data (or -Dstubserver.data).
 */
public class StubServer {
    public final Store store;
    /** The parts' own paths and data (each a {@link Part} with its data files in the data folder), asked in turn. */
    public final java.util.List<Part> parts = new java.util.ArrayList<>();
    final HttpServer http;
    final ExecutorService executor = Executors.newCachedThreadPool();

    StubServer(Store store, int port) throws IOException {
        this.store = store;
        // one line a part: parts.add(new XxxPart(store));
        parts.add(new ReadPart(store));
        parts.add(new CirclesPart(store));
        parts.add(new AccountsPart(store));
        parts.add(new LivePart(store, this)); // after AccountsPart: it appends its user-centre entry
        parts.add(new SearchPart(store));
        parts.add(new VideoPart(store));
        parts.add(new MediaPart(store));
        parts.add(new FollowPart(store, this)); // before QaPart: api/spider/number/auth-type is not a number list
        parts.add(new QaPart(store));
        parts.add(new OrgPart(store));
        parts.add(new PoliticsPart(store));
        parts.add(new WritePart(store));
        parts.add(new AnalyticsPart(store));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0: any free port) with the data of stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(new Store(new File(System.getProperty("stubserver.data", "stubs/server/data"))), port);
    }

    /** The registered part of that class. */
    public <T extends Part> T part(Class<T> type) {
        return type.cast(parts.stream().filter(type::isInstance).findFirst().get());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, in the form of R.string.apihost ("http://127.0.0.1:PORT/"). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server on " + server.url());
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI(); // "//api/x" (ServerURL + "/api/x") parses as authority "api"
            String path = ((uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath()).replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> params = params(exchange);
            Object reply = path.startsWith("upload/") ? store.uploaded(path) : route(path, params);
            for (int i = 0; reply == null && i < parts.size(); i++) {
                reply = parts.get(i).route(path, params, exchange.getRequestMethod());
            }
            byte[] body = reply instanceof byte[] ? (byte[]) reply : (reply == null ? "{\"state\":false,\"error\":{\"code\":404,\"description\":\"not found\"}}"
                    : reply.toString()).getBytes(StandardCharsets.UTF_8);
            System.out.println("[stub server] " + exchange.getRequestMethod() + " /" + path + " -> " + (reply == null ? 404 : 200));
            exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    JsonObject route(String path, Map<String, String> p) {
        String[] part = path.split("/");
        switch (path) {
            case "api/configuration":
                return store.configuration();
            case "api/navigate/children":
                return store.navigateChildren(p.get("navigate_id"), "1".equals(p.get("have_own")));
            case "api/start-ad":
                return store.startAd();
            case "api/about/privacy-policy":
                return store.privacyPolicy();
            case "api/config-other":
                return store.otherConfig();
            case "api/login":
                return store.login(plain(p.get("mobile")), plain(p.get("password")), p.get("platform"));
            case "api/outward-login":
                return store.socialLogin(p.get("platform"), p.get("openid"), p.get("nickname"), p.get("avatar"));
            case "api/renovation-login":
                return store.member(p.get("user_id"), p.get("token"));
            case "api/spider/auth":
                return store.spiderToken(p.get("token"), p.get("user_id"));
            default:
                break;
        }
        if (part.length == 4 && path.startsWith("api/content/list/")) {
            return store.articleList(part[3], number(p.get("page"), 1), number(p.get("perPage"), 20));
        }
        if (part.length == 4 && path.startsWith("api/redpacket/redpacket-list-by-user/")) {
            return store.redPackets(part[3], p.get("status"), number(p.get("page"), 1), number(p.get("page_size"), 10));
        }
        if (part.length == 4 && path.startsWith("api/content/show/")) {
            return store.pages.article(part[3]);
        }
        if (part.length == 4 && path.startsWith("api/content/playbill/")) {
            return store.pages.playbill(part[3], p.get("date"));
        }
        if (part.length == 3 && path.startsWith("api/member/") && part[2].matches("\\d+")) { // api/member/nickname etc.: the accounts part
            return store.member(part[2], p.get("token"));
        }
        return null;
    }

    /** A field that the app RSA-encrypted (R.string.rsa_public_key), in plain (the accounts part holds the key). */
    String plain(String value) {
        for (Part part : parts) {
            if (part instanceof AccountsPart) {
                return ((AccountsPart) part).plain(value);
            }
        }
        return value;
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * The query's fields and the body's: a form's fields; a multipart form's fields, each file part as
     * its file name (its size under NAME.size, its bytes as ISO-8859-1 under NAME.bytes); a JSON object's top-level fields. The raw body of a
     * JSON post is under "_body"; the request's headers under "header:NAME" (lower case).
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            params.put("header:" + header.getKey().toLowerCase(java.util.Locale.ROOT), header.getValue().get(0));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return params;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(body.toString("UTF-8"), params);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            multipart(body.toString("ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else if (type.contains("json")) {
            String json = body.toString("UTF-8");
            params.put("_body", json);
            try {
                for (Map.Entry<String, com.google.gson.JsonElement> field : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
                }
            } catch (RuntimeException notAnObject) {
                // a JSON array or value: only "_body"
            }
        }
        return params;
    }

    /** The parts of a multipart body (read as ISO-8859-1, so that bytes stay bytes). */
    static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) {
                continue;
            }
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // less the closing CRLF
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            if (file.find()) {
                params.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                params.put(name.group(1) + ".size", String.valueOf(content.length()));
                params.put(name.group(1) + ".bytes", content);
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static void decode(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
