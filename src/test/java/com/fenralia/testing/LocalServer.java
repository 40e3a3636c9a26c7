package com.fenralia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * An HTTP server on 127.0.0.1 (port 0) for the tests: records each request and answers it with
 * what the test's responder returns for it.
 */
public class LocalServer {
    /** One received request. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new TreeMap<>();
        public Map<String, String> form = new TreeMap<>();
        public String body;
    }

    /** A reply: status and body. */
    public static class Reply {
        final int status;
        final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LocalServer(Function<Request, Reply> responder) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), r.query);
            r.body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(r.body, r.form);
            }
            requests.add(r);
            Reply reply = responder.apply(r);
            byte[] out = reply.body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The next request whose path is the given one (others are skipped); the main looper runs
     * meanwhile, as code may post its request from there.
     */
    public Request take(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000; // longer than the app client's wait for a free connection (15 s)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Request r = requests.poll(10, TimeUnit.MILLISECONDS);
            if (r != null && r.path.equals(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Runs the main looper until the condition holds (callbacks of the code post to it). It gives up after 1000 rounds
     * (10 s or more) in which the main looper had nothing to do and no server was at work for the app, or after 2 minutes
     * of wall time: load alone slows the wait, it does not fail it.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        for (int quiet = 0; !done.getAsBoolean(); ) {
            if (quiet > 1000 || System.currentTimeMillis() > end) throw new AssertionError("timed out");
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !waitsForServer() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets frames come on their own again after a test held them (ShadowChoreographer.setPaused(true): frames follow the
     * clock). A frame asked for while they were held waits for the clock, and its layout's barrier would hold back every
     * later post to the main thread, for good when the waits only idle: the clock goes on by one frame, so that it comes.
     */
    public static void framesOnTheirOwn() {
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    static final String[] HTTP = {"okhttp3.", "retrofit2.", "io.reactivex.", "com.android.volley.", "com.loopj.", "com.zhy.http.", "org.xutils.http.",
            "sun.net.www.protocol.http.", "com.fenralia.stubserver.", "com.fenralia.testing.LocalServer"};

    /**
     * Whether the app waits for a server: a thread other than the main one is in an HTTP call (a client of the app's
     * HTTP libraries, or a handler of the stand-in or of this server), working or blocked, not parked; or a web view's
     * fetch of a page (ShadowContentWebView's "web view URL" thread, alive only while it loads), in whatever state.
     */
    public static boolean waitsForServer() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("web view ")) return true;
            if (t.getKey() == Looper.getMainLooper().getThread() || t.getKey().getState() == Thread.State.WAITING
                    || t.getKey().getState() == Thread.State.TIMED_WAITING) continue;
            for (StackTraceElement frame : t.getValue()) {
                for (String http : HTTP) if (frame.getClassName().startsWith(http)) return true;
            }
        }
        return false;
    }

    /** The server's own check of a signature: md5 of the sorted non-empty k=v pairs (without sign) + key. */
    public static String expectedSign(Map<String, String> params, String key) throws Exception {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isEmpty()) continue;
            if (joined.length() > 0) joined.append('&');
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] d = MessageDigest.getInstance("MD5").digest((joined + key).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    static void parse(String raw, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
