/*
 * Drives the home's scan entry end to end under Robolectric against a stub server started for each
 * test. The first test taps the scan icon, opens the capture page from the intent it starts, and
 * feeds back a generated QR picture as the album picker's result. It then checks that the link
 * opens a web page and that one behaviour report reaches the stub analytics. The second test skips
 * scanning and hands a news link straight to the capture page, expecting the news page with the
 * title from the link's query. The native graphics mode lets the QR PNG be drawn and encoded for
 * real.
 */
package com.fenralia.app.cloud.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.stubserver.AnalyticsPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.dralania.QaSteps;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The home's scan icon: a QR code picked from the album is decoded and its link opens as a web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    /**
     * The stub backend, started fresh in each setUp and stopped in tearDown; links and analytics
     * checks go through it.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        // The app is pointed at the stub server here, so every request the pages make in the tests
        // lands on it.
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPictureOfALinkOpensTheWebPage() throws Exception {
        // The link lives on the stub server, so opening the page needs no outside network.
        String link = server.url() + "h5/read/10001.html";
        // Granted up front so the capture page does not stop to ask for the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        AppHome21Style home = HomeScreen.open(app);
        ArrayList<View> icons = new ArrayList<>();
        // The scan icon is found by its content description, not by an id; only the first match is
        // used below.
        home.getWindow().getDecorView().findViewsWithText(icons, "扫一扫", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), started.getComponent().getClassName());
        // Built from the exact intent the home started, so any extras the home put on it reach the
        // capture page.
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class, started).setup();
        controller.windowFocusChanged(true);
        MipcaActivityCapture scan = controller.get();

        scan.findViewById(R.id.mMoreText).performClick();                 // 相册: the album picker
        // The album click starts the picker for a result; its intent is kept so the result below
        // can be matched to that request.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        while (shadowOf(app).getNextStartedActivity() != null) ;          // the picker is away
        // Acts as the picker returning OK with a file URI of a freshly drawn QR code that encodes
        // the link.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture(link))));

        // Decoding can finish after this call returns, so the test polls until some activity start
        // is queued.
        QaSteps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).peekNextStartedActivity();
        assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, ((ArticleItem) page.getParcelableExtra("data")).getUrl());
        Robolectric.buildActivity(WebViewPageActivity.class, page).setup();   // its read goes to the other config's member host
        // Waits for exactly one behaviour post; a second report from the page would keep this from
        // ever matching.
        QaSteps.until(() -> server.part(AnalyticsPart.class).posted(AnalyticsPart.BEHAVIOR).size() == 1);
    }

    @Test
    public void aScannedNewsLinkWithoutArticleIdOpensTheNewsWithItsTitle() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().windowFocusChanged(true).get();
        // Needed because the second test also ends in an open that the app would drop if it came
        // too soon after the last one.
        Thread.sleep(1600);                                                 // the app drops a tap within 1.5 s of the last one
        scan.getServerMathChar(server.url() + "h5/read/10001.html?isNative=true&type=1&title=%E8%80%81%E8%A1%97");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(com.fenralia.app.newsmodule.activity.ImageTextDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("老街", ((ArticleItem) page.getParcelableExtra("data")).getTitle());
    }

    /** A PNG of the link's QR code, made with zxing's encoder. */
    File qrPicture(String text) throws Exception {
        // The 300 by 300 size includes zxing's quiet margin, so the matrix spans the whole bitmap
        // that is drawn below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            // A set module becomes opaque black (0xFF000000) and a clear one opaque white, so the
            // decoder sees full contrast.
            for (int y = 0; y < 300; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        // A fixed name in the cache dir, so each call overwrites the last picture.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the modules stay sharp; the 100 quality is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
