/*
 * Opens the home against a StubServer with a reporter signed in and exercises the map tab: its
 * scrolling title opening a report, the video upload from the tab's button through the picker to
 * the stub's live part, a refused upload, the title after its view is reattached, the author
 * forms, and the live room's speed check. setUp starts the server and app, loads the module's
 * hosts, then stores a login made through the server's store; tearDown logs out and stops the
 * server. Waits go through idleUntil, often advancing the main looper one 16 ms frame inside the
 * condition. The phone's videos come from a provider registered for the "media" authority.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.TrafficStats;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.view.activity.PickVideoActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.live.PrepareLiveActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.ChooseVideoResult;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.LicenseActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.RealNameActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.UploadVideoActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.GxMarqueeView;
import com.fenralia.stubserver.LivePart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

/** The reporter map column (catalog type 27) of the home: a verified reporter uploads a video of the phone. */
@RunWith(RobolectricTestRunner.class)
public class ReporterMapTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        GXConfig.initGXConfig(app); // the module reads its hosts once a process, when the map tab first opens: this server's
        // 晨跑的老王 logged in earlier: a reporter whose real name is verified (status 4)
        UserInfo.saveUserInfo(server.store.login("13900139000", "654321", "appfactory").getAsJsonObject("data").getAsJsonObject("meta").toString(), app);
    }

    @After
    public void tearDown() {
        // Clears the stored user so each test's setUp starts from its own login.
        UserInfo.loginOut(app);
        server.stop();
    }

    /** The media store's videos. */
    static class MediaVideos extends android.content.ContentProvider {
        /**
         * Returned for every query whatever its URI, projection or selection, so the picker sees
         * exactly these rows.
         */
        final MatrixCursor videos;

        MediaVideos(MatrixCursor videos) {
            this.videos = videos;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) { return videos; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The home's 报料地图 tab, once its scrolling title shows the first report. */
    static Fragment map(AppHome21Style home) throws Exception {
        SecondNav column = HomeScreen.column(home);
        // tapTab returns the tab's index, used to fetch the same fragment from the column's
        // adapter.
        int tab = HomeScreen.tapTab(column, "报料地图");
        Fragment wrapper = column.getContentFragmentAdapter().getItem(tab);
        // Each poll advances the main looper by one 16 ms frame so posted work runs; the wait ends
        // when the marquee exists and shows text, meaning the first report has loaded.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return wrapper.getView() != null && wrapper.getView().findViewById(R.id.mMarqueeView) != null
                    && !((GxMarqueeView) wrapper.getView().findViewById(R.id.mMarqueeView)).getText().isEmpty();
        });
        return wrapper;
    }

    @Test
    public void theScrollingTitleOpensItsReport() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        Fragment wrapper = map(home);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        wrapper.getView().findViewById(R.id.rl_mar).performClick();
        // The intent the home started on the tap, built into a real activity below.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), open.getComponent().getClassName());
        // as on a phone, the players' DLNA service (not in the manifest) is not bound
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        WebView body = Robolectric.buildActivity(ImageTextDetailActivity.class, open).setup().get().findViewById(R.id.mNewsContentView);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Null until the detail page has loaded its body into the WebView.
            return shadowOf(body).getLastLoadDataWithBaseURL() != null;
        });
        // The body has to contain the report's text served by the stub.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("排水部门已到场抽水"));
    }

    @Test
    public void uploadAVideo() throws Exception {
        File video = new File(app.getCacheDir(), "walk.mp4");
        // 2048 zero bytes, matching the size column of the cursor row and the file.size the upload
        // reports.
        Files.write(video.toPath(), new byte[2048]);
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
        // 15000 ms long and 2048 bytes; the path points at the file just written so the upload can
        // read it.
        videos.addRow(new Object[]{video.getPath(), "walk.mp4", 15000L, 2048L});
        // "media" is MediaStore's authority, so the picker's queries reach MediaVideos.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaVideos(videos)); // the phone's videos

        AppHome21Style home = HomeScreen.open(app);
        Fragment wrapper = map(home);
        View upload = wrapper.getView().findViewById(R.id.iv_live);
        // The button has to be visible for the signed-in reporter before it is tapped.
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        // Each page is built from the intent the previous page started: home, upload entry,
        // picker, then the chosen video.
        Activity entry = Robolectric.buildActivity(UploadVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        entry.findViewById(R.id.rl_local).performClick();
        PickVideoActivity pick = Robolectric.buildActivity(PickVideoActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        GridView grid = pick.findViewById(R.id.gv_video);
        // The grid fills asynchronously; one cell is expected, from the single cursor row.
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        // A fresh cell from the adapter; its click starts ChooseVideoResult.
        grid.getAdapter().getView(0, null, grid).performClick();
        Activity chosen = Robolectric.buildActivity(ChooseVideoResult.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        ((TextView) chosen.findViewById(R.id.albumNameTxt)).setText("清晨的河滨步道");
        chosen.findViewById(R.id.sure).performClick();
        LivePart live = server.part(LivePart.class);
        idleUntil(() -> !live.uploads.isEmpty());
        // uploads holds the fields the stub received: the title typed into the name field, the
        // file name, and its size as text.
        assertEquals("清晨的河滨步道", live.uploads.get(0).get("title"));
        assertEquals("walk.mp4", live.uploads.get(0).get("file"));
        assertEquals("2048", live.uploads.get(0).get("file.size"));
        // The result page finishes itself once the stub has taken the upload.
        idleUntil(chosen::isFinishing);
    }

    /** The picker's grid hears of the phone's videos on the main thread, where it reads them, not while the scan ends. */
    @Test
    public void theVideoGridsListChangesOnTheMainThreadOnly() throws Exception {
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
        videos.addRow(new Object[]{new File(app.getCacheDir(), "walk.mp4").getPath(), "walk.mp4", 15000L, 2048L});
        // Holds the provider's query, on the scan's thread, until the page is shown and its grid
        // fetched.
        java.util.concurrent.CountDownLatch scan = new java.util.concurrent.CountDownLatch(1);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new MediaVideos(videos) {
            @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                try {
                    scan.await();                                                   // the scan ends once the page is shown
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.query(uri, projection, selection, args, order);
            }
        });
        // setup returns while the scan still waits inside query.
        PickVideoActivity pick = Robolectric.buildActivity(PickVideoActivity.class, new Intent(app, PickVideoActivity.class)).setup().get();
        GridView grid = pick.findViewById(R.id.gv_video);
        scan.countDown();
        // Sleeps up to 1000 times 10 ms until the main looper has queued work, which is the scan's
        // posted result.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);   // the scan's end is posted
        assertEquals(0, grid.getAdapter().getCount());                               // the grid has not heard of it yet
        // Running the queued task hands the list to the grid, which then counts one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void theScrollingTitleMovesOnAfterItsViewIsAttachedAgain() throws Exception {
        GxMarqueeView marquee = map(HomeScreen.open(app)).getView().findViewById(R.id.mMarqueeView);
        ViewGroup parent = (ViewGroup) marquee.getParent();
        int at = parent.indexOfChild(marquee);
        parent.removeView(marquee); // detached while it scrolls, then back
        parent.addView(marquee, at);
        // Restarts the scroll by hand after the view is attached again.
        marquee.startScroll();
        String first = marquee.getText();
        // Up to 1000 frames of 16 ms, sixteen seconds of looper time, until the text changes.
        for (int frame = 0; frame < 1000 && first.equals(marquee.getText()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(first.equals(marquee.getText())); // rolled over to the next report
    }

    @Test
    public void aRefusedUploadClosesItsProgressAndSaysSo() throws Exception {
        // Added at index 0 so it is asked before the stub's own parts; returning null leaves every
        // other path to them.
        server.parts.add(0, (path, p, method) -> {
            if (!path.equals("utils/videoStorage/upload/video")) return null;
            JsonObject refused = new JsonObject();
            // A state of 500 is the refusal that the page must report.
            refused.addProperty("state", 500);
            return refused;
        });
        File video = new File(app.getCacheDir(), "walk.mp4");
        Files.write(video.toPath(), new byte[2048]);
        // Opens the result page directly with a VideoInfo under ACTION_ATTACH_DATA, skipping the
        // home and the picker.
        Activity chosen = Robolectric.buildActivity(ChooseVideoResult.class,
                new Intent().putExtra(Intent.ACTION_ATTACH_DATA, new VideoInfo(video.getPath(), "walk.mp4", 15000L, 2048L))).setup().get();
        ((TextView) chosen.findViewById(R.id.albumNameTxt)).setText("清晨的河滨步道");
        chosen.findViewById(R.id.sure).performClick();
        idleUntil(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The progress popup is held in the page's uploadVideo field and must be closed after the
        // refusal.
        assertFalse(((android.widget.PopupWindow) ReflectionHelpers.getField(chosen, "uploadVideo")).isShowing());
        // The page stays open after a refused upload.
        assertFalse(chosen.isFinishing());
    }

    /** The real-name and live-licence forms of a user the spider does not know (no self-media token) say so. */
    @Test
    public void theAuthorFormsSayWhyTheSpiderRefusedThem() throws Exception {
        Robolectric.buildActivity(RealNameActivity.class).setup();
        idleUntil(() -> ShadowToast.showedToast("请先登录"));
        // Clears recorded toasts so the second wait cannot pass on the first form's toast.
        ShadowToast.reset();
        Robolectric.buildActivity(LicenseActivity.class).setup();
        idleUntil(() -> ShadowToast.showedToast("请先登录"));
    }

    /** A phone's traffic counts, kept for each app as well. */
    @Implements(TrafficStats.class)
    public static class ShadowPhoneTraffic extends ShadowTrafficStats {
        /**
         * Per-app counts are 0 for any uid, so only the total counts set by the test vary.
         */
        @Implementation protected static long getUidTxBytes(int uid) { return 0; }
        @Implementation protected static long getUidRxBytes(int uid) { return 0; }
    }

    /** The live room's speed check, before a show, rates what the phone sends: the push goes that way. */
    @Test
    @Config(shadows = ShadowPhoneTraffic.class)
    public void theSpeedCheckRatesTheUpload() throws Exception {
        Activity prepare = Robolectric.buildActivity(PrepareLiveActivity.class).setup().get();
        // 4 << 20 is 4194304 bytes.
        ShadowTrafficStats.setTotalTxBytes(4 << 20); // 4 MB sent since the screen opened, nothing received
        prepare.findViewById(R.id.tv_network_control).performClick();
        // The rating text is the first child of the dialog's view.
        LinearLayout dialog = (LinearLayout) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        String shown = ((TextView) dialog.getChildAt(0)).getText().toString();
        // The shown text is the failure message, so a wrong rating appears in the report.
        assertTrue(shown, shown.endsWith("建议选择 超高清 直播"));
    }
}
