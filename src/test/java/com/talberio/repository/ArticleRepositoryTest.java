/*
 * Tests `ArticleRepository`'s draft list request and `DataRepository`'s post against a loopback
 * server set up through `DataBridge`. The server records every decoded query parameter in a sorted
 * map, plus the path under "#path", and answers with one article item. The first test rebuilds the
 * request's signature from that map: the sorted non-empty parameters are joined as key=value with
 * &, the salt is appended, and the MD5 is written as 32 lowercase hex digits. The second test
 * checks that a 200 reply that is not JSON yields a failed response rather than an exception.
 */
package com.talberio.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.talberio.repository.model.ArticleListItem;
import com.talberio.repository.model.ResponseMessage;
import com.talberio.repository.util.DataBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the app shell
public class ArticleRepositoryTest {

    private HttpServer server;
    /**
     * A `TreeMap` keeps keys sorted, which is the order the signature text is rebuilt in.
     */
    private final Map<String, String> query = new TreeMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                // A limit of 2 keeps any further = inside the value; a pair with no = gets an
                // empty value.
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            // The # prefix keeps this entry out of the rebuilt signature text.
            query.put("#path", exchange.getRequestURI().getPath());
            // One item and haveMore false, so the parsed list is exactly this entry.
            byte[] body = ("{\"state\":true,\"data\":{\"meta\":[{\"id\":\"7\",\"title\":\"春耕\",\"type\":1}],"
                    + "\"haveMore\":false}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // what WriteFunCallBack hands over before a writing screen opens
        DataBridge.INSTANCE.setApiHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        DataBridge.INSTANCE.setAccess_token("token-1");
        DataBridge.INSTANCE.setPARAM_TENANTID("tenant");
        DataBridge.INSTANCE.setSIGN_SALT("salt");
        DataBridge.INSTANCE.setPARAM_API_VERSION("3.0.9");
        DataBridge.INSTANCE.setAppfac_app_id("app");
        // Runs after the setters, so whatever it derives comes from these values.
        DataBridge.INSTANCE.initHost();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The draft box lists the account's drafts through a signed request to the convergent host. */
    @Test
    public void draftListIsSignedAndParsed() throws Exception {
        ResponseMessage<ArticleListItem> response = ArticleRepository.INSTANCE.getArticleList(
                RuntimeEnvironment.getApplication(), 2, "token-1", 1, "0", "", "", "", "", "", "", "", 20);

        assertTrue(response.getState());
        assertEquals("春耕", response.getData().getMeta().get(0).getTitle());
        // The access token is sent as own_user.
        assertEquals("token-1", query.get("own_user"));
        assertEquals("tenant", query.get("tenantid"));
        // Removed first so that the signature is not part of its own input.
        String sign = query.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            // For the query a=1, b= and c=2 with the salt "salt", the text is a=1&c=2 and the
            // hashed input is a=1&c=2salt.
            if (!e.getKey().startsWith("#") && !e.getValue().isEmpty()) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "salt").getBytes(StandardCharsets.UTF_8));
        // `%032x` pads the unsigned digest with leading zeros to 32 hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    /** A save answered with 200 and a page that is not JSON (e.g. a Wi-Fi login page) fails instead of throwing. */
    @Test
    public void aPostAnsweredWithAPageThatIsNotJsonFails() throws Exception {
        // `HttpServer` picks the longest matching context, so /page gets this handler instead of
        // the root one.
        server.createContext("/page", exchange -> {
            byte[] body = "<html>Wi-Fi login</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Posts with no parameters.
        ResponseMessage<Object> response = DataRepository.INSTANCE.post(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/page", ResponseMessage.class, new TreeMap<>());

        assertFalse(response.getState());
    }
}
