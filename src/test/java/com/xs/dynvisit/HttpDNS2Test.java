package com.xs.dynvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.core.HttpDnsListener;
import com.core.sp.PreferencesManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class HttpDNS2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpsServer server;
    private SSLSocketFactory defaultFactory;
    /**
     * Counts requests to /healthy_check; the first test reads it after the latch to show that
     * exactly one check was made.
     */
    private final AtomicInteger healthChecks = new AtomicInteger();

    /** An HTTPS evaluation host on 127.0.0.1 with a self-signed certificate that the test trusts. */
    @Before
    public void startLocalHost() throws Exception {
        File keystore = new File(tmp.getRoot(), "local.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), "keytool.log")).start();
        // Exit code 0 means the keystore was written; otherwise the load below would fail on a
        // missing or broken file.
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers come from the same keystore, so clients using this context accept the
        // self-signed certificate.
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/healthy_check", exchange -> {
            healthChecks.incrementAndGet();
            byte[] body = "OK".getBytes("UTF-8");
            // The declared length must equal the body's byte count, two bytes for "OK".
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The default factory is static and shared by the whole JVM, so the old one is saved for
        // stopLocalHost to restore.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopLocalHost() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop(0);
    }

    @Test
    public void keptUsableAddressIsHealthCheckedAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The kept address must carry the port because the server's port differs from run to run.
        String address = "127.0.0.1:" + server.getAddress().getPort();
        // what an earlier successful lookup kept: "<domain>_Sep_<ip>"
        PreferencesManager.getInstance(context).writeUsableIpJson("api.vendor.example_Sep_" + address);
        // The callback may come from another thread; the latch's await orders the write before the
        // test's read.
        final AtomicReference<String> reported = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        HttpDNS2 httpDNS = new HttpDNS2(context, "appKey", "accountId");
        httpDNS.setHttpDnsListener(new HttpDnsListener() {
            @Override
            public void httpDNSDataSuccess(String ip) {
                reported.set(ip);
                done.countDown();
            }

            @Override
            public void httpDNSDataFail() {
                // The "fail" marker makes a failed lookup end the wait at once and show up in the
                // assertEquals instead of a timeout.
                reported.set("fail");
                done.countDown();
            }
        });

        httpDNS.getCurrentUsableIp();

        // await returns false if no callback came within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(address, reported.get());
        assertEquals(1, healthChecks.get());
        // A successful check leaves the kept entry stored exactly as it was written.
        assertEquals("api.vendor.example_Sep_" + address, PreferencesManager.getInstance(context).readUsableIpJson());
    }

    @Test
    public void aSecondLookupSoonAfterIsReportedToo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String address = "127.0.0.1:" + server.getAddress().getPort();
        PreferencesManager.getInstance(context).writeUsableIpJson("api.vendor.example_Sep_" + address);
        // The latch sits in an array so the same listener counts down whichever latch is current
        // when the second lookup answers.
        final CountDownLatch[] done = {new CountDownLatch(1)};
        HttpDNS2 httpDNS = new HttpDNS2(context, "appKey", "accountId");
        httpDNS.setHttpDnsListener(new HttpDnsListener() {
            @Override
            public void httpDNSDataSuccess(String ip) {
                done[0].countDown();
            }

            // A failure does nothing here, so it shows up as the second await timing out.
            @Override
            public void httpDNSDataFail() {
            }
        });
        httpDNS.getCurrentUsableIp();
        assertTrue(done[0].await(5, TimeUnit.SECONDS));

        // The new latch must be in place before the second call, or its answer could count down
        // the spent latch.
        done[0] = new CountDownLatch(1);
        httpDNS.getCurrentUsableIp();                  // within the first lookup's ten seconds
        assertTrue(done[0].await(5, TimeUnit.SECONDS));
    }
}
