/*
 * Checks what the analytics SDK posts: a local HTTP server on a free port receives the reports,
 * and each test decodes the body back to its single record. setUp points
 * AnalysisRecorder.reportUrl at that server and resets the singleton, so each test begins
 * uninitialised and must call init before reporting. A body is opened by AES-decrypting its
 * "bigdatalog" with a key taken from ApiHeaders.getCode()'s MD5, Base64-decoding, un-gzipping, and
 * reading the one entry of the "log" array.
 */
package com.elnonia.analysisSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.elnonia.analysisSDK.util.AnalysisRecorder;
import com.elnonia.analysisSDK.util.ApiHeaders;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ElnoniaAnalyticsTest {
    private HttpServer server;
    /**
     * Filled on the server's thread and polled with timeouts on the test thread.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final BlockingQueue<Headers> headers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the report URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Headers are queued before the body, so once a body has arrived its headers are
            // already in the queue.
            headers.add(exchange.getRequestHeaders());
            bodies.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            // Every request is answered 200 with an empty JSON object.
            byte[] reply = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        AnalysisRecorder.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/supplementservice/v1/countySdk/log";
        // The singleton outlives a test in Robolectric's sandbox: start each test from "not initialised".
        Field instance = ElnoniaAnalytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startUpAfterInitPostsStartRecord() throws Exception {
        init();
        ElnoniaAnalytics.getInstance().startUp();

        String record = receivedRecord();
        // The record starts with 123456, the digits of the "app-123456" given to init.
        assertTrue(record, record.startsWith("123456|"));
        assertTrue(record, record.endsWith("|v1|00000|"));
        // the server checks the SDK by MD5("package-appSecret-ts")
        Headers h = headers.poll();
        String ts = h.getFirst("X-ITOUCHTV-LOGSDK-TS");
        // "secret" is the app secret passed to init, and ts is the header's own timestamp.
        assertEquals(md5Hex(RuntimeEnvironment.getApplication().getPackageName() + "-secret-" + ts),
                h.getFirst("X-ITOUCHTV-LOGSDK-SIGNATURE"));
    }

    @Test
    public void readNewsAfterInitPostsReadNewsRecord() throws Exception {
        init();
        ElnoniaAnalytics.getInstance().readNews("4711");

        String record = receivedRecord();
        // The news id appears in the record's last field, among "$"-separated parts.
        assertTrue(record, record.endsWith("|v1|00005|$$4711$$$$$$$$$"));
    }

    @Test
    public void beforeInitNothingIsSent() throws Exception {
        ElnoniaAnalytics.getInstance().startUp();
        ElnoniaAnalytics.getInstance().readNews("4711");

        // Waits 2 s and expects no body at all.
        assertNull(bodies.poll(2, TimeUnit.SECONDS));
    }

    private static void init() {
        try {
            ElnoniaAnalytics.getInstance().init(RuntimeEnvironment.getApplication(), "app-123456", "secret", "test");
        } catch (UnsatisfiedLinkError e) {
            // MMKV.initialize, init's last steps: MMKV's libmmkv.so is built for Android only and does not load
            // on the test JVM. Config, context and delegate are set before it.
        }
    }

    /** Takes the next POST body and opens its record. */
    private String receivedRecord() throws Exception {
        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertTrue("no request reached the server", body != null);
        return record(body);
    }

    /** The record of a report's body: its "bigdatalog" opened, AES (CryptoUtils' key) -> Base64 gzip -> {"log":[record]}. */
    public static String record(String body) throws Exception {
        String gzipBase64 = ApiHeaders.decryptAes(new JSONObject(body).getString("bigdatalog"), cryptoKey());
        byte[] gz = Base64.decode(gzipBase64, Base64.DEFAULT);
        String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gz))));
        // Each post must carry exactly one record.
        assertEquals(1, new JSONObject(json).getJSONArray("log").length());
        return new JSONObject(json).getJSONArray("log").getString(0);
    }

    /** The key CryptoUtils.encrypt uses: hex MD5 of ApiHeaders.getCode(), characters 8..24. */
    private static String cryptoKey() throws Exception {
        // Characters 8 to 24 give 16 of the 32 hex characters.
        return md5Hex(ApiHeaders.getCode()).substring(8, 24);
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
            // For a byte, %02x prints its unsigned value with two digits: -1 becomes "ff" and 10
            // becomes "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
