/*
 * Drives an anchor's live flow through the real screens under Robolectric, against a StubServer
 * that plays the app and live back ends. setUp starts the server and the app, saves the user from
 * the stub's login reply, grants the camera, audio and storage permissions and registers one
 * camera. The helpers openSetUp, myRoom and openMyRoom go from the home to the set-up page or the
 * 我的直播间 page. Tests then tap views, idle the main looper and check both the screens and what the
 * stub's live part recorded in its posted, rooms and tasks lists. Tests that point
 * FenraliaLiveSDK.ApiUrl at a dead address put the old value back in a finally block.
 */
package com.fenralia.live.component.activity.livepush;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.liveprofile.FenraliaLiveProfileActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveUserRoomActivity;
import com.fenralia.live.component.activity.livewatch.LiveRoomJobsTest;
import com.fenralia.live.component.view.XSmartRefreshLayout;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.stubserver.LivePart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** An anchor (live status 4) prepares, starts and stops a show from the 直播间 column of the home, and sees the past shows of
 * the user centre's 我的直播. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.liteav", "com.tencent.rtmp", "com.tencent.imsdk", "com.tencent.ijk"}) // their native calls do nothing here
public class LiveBroadcastTest {
    // Started anew in each setUp and stopped in tearDown.
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the stub server and brings up the app, which talks to it.
        server = HomeScreen.startServerAndApp(app);
        // 城市观察员 logged in earlier: the login reply gives live status 4 and the self-media id 2291
        UserInfo.saveUserInfo(server.store.login("13800138000", "123456", "appfactory").getAsJsonObject("data").getAsJsonObject("meta").toString(), app);
        // Granted on the shadow application, so the pages' permission checks pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);  // as the user allowed them
        // A default CameraInfo has facing 0, which is the back-facing constant; it is registered
        // as camera 0 so the push page finds a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        // Clears the login saved in setUp before the server stops.
        UserInfo.loginOut(app);
        server.stop();
    }

    // The stub's live part; tests read its posted, rooms, tasks and reports data and can seed it
    // before opening a page.
    LivePart live() {
        return server.part(LivePart.class);
    }

    /** From the home: the 直播间 tab, its publish button; the set-up page it opened. */
    Activity openSetUp() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "直播间");
        // Gives the tab switch 500 ms of main looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment wrapper = column.getContentFragmentAdapter().getItem(tab);
        // The column's fragment builds its view later, so the wait polls until the view exists and
        // contains the publish button.
        idleUntil(() -> wrapper.getView() != null && wrapper.getView().findViewById(R.id.fenraliaLivePublishButton) != null);
        View publish = wrapper.getView().findViewById(R.id.fenraliaLivePublishButton);
        // The button must be visible for the anchor before it is clicked.
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // Robolectric only records the intent the click started, so the set-up page is built and
        // set up from that intent here.
        return Robolectric.buildActivity(FenraliaLivePrepareLiveSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp") // a tall screen: every entry of the user centre is laid out
    public void myRoomShowsMyPastShows() throws Exception {
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(HomeScreen.open(app));
        FenraliaLiveProfileActivity mine = (FenraliaLiveProfileActivity) UserScreens.openEntry(centre, "我的直播", FenraliaLiveProfileActivity.class);
        TextView name = mine.findViewById(R.id.fenraliaLiveUserName);
        // The profile name appears only once the profile reply arrives.
        idleUntil(() -> "城市观察员".contentEquals(name.getText()));
        RecyclerView menu = mine.findViewById(R.id.fenraliaLiveProfileBottomList);
        // Clicks each row of the bottom list whose texts contain the entry name.
        for (int i = 0; i < menu.getChildCount(); i++) {                               // 我的直播间
            if (LiveRoomJobsTest.texts(menu.getChildAt(i)).contains("我的直播间")) menu.getChildAt(i).performClick();
        }
        FenraliaLiveUserRoomActivity room = Robolectric.buildActivity(FenraliaLiveUserRoomActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView shows = room.findViewById(R.id.fenraliaLiveAlbumGrid);
        idleUntil(() -> {
            // Each poll advances the main looper by one 16 ms frame, so the list gets laid out
            // while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Exactly one child: the stub has a single past show for this user.
            return shows.getChildCount() == 1;
        });
        // The list's texts are the failure message, so a miss shows what was listed.
        assertTrue(LiveRoomJobsTest.texts(shows), LiveRoomJobsTest.texts(shows).contains("上周社区访谈"));
    }

    /** The user centre's 我的直播, its 我的直播间 tapped; the room page it started. */
    Intent myRoom() throws Exception {
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(HomeScreen.open(app));
        FenraliaLiveProfileActivity mine = (FenraliaLiveProfileActivity) UserScreens.openEntry(centre, "我的直播", FenraliaLiveProfileActivity.class);
        TextView name = mine.findViewById(R.id.fenraliaLiveUserName);
        idleUntil(() -> "城市观察员".contentEquals(name.getText()));
        RecyclerView menu = mine.findViewById(R.id.fenraliaLiveProfileBottomList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (LiveRoomJobsTest.texts(menu.getChildAt(i)).contains("我的直播间")) menu.getChildAt(i).performClick();
        }
        // Returns the intent without building the activity, so callers choose how far to take its
        // lifecycle.
        return shadowOf(mine).getNextStartedActivity();
    }

    /** The room page of 我的直播间, once its first shows are listed. */
    ActivityController<FenraliaLiveUserRoomActivity> openMyRoom() throws Exception {
        ActivityController<FenraliaLiveUserRoomActivity> room = Robolectric.buildActivity(FenraliaLiveUserRoomActivity.class, myRoom()).setup();
        RecyclerView shows = room.get().findViewById(R.id.fenraliaLiveAlbumGrid);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Any row is enough: openMyRoom only waits for the first page to be shown.
            return shows.getChildCount() > 0;
        });
        return room;
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void myRoomDestroyedWithoutFinishStopsItsPlayer() throws Exception {
        ActivityController<FenraliaLiveUserRoomActivity> room = openMyRoom();
        // The player view of the first show.
        View video = room.get().findViewById(R.id.mTxCloudVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());                        // the first show plays
        room.pause().stop().destroy();                                            // the system reclaims the page: no finish()
        assertEquals(View.GONE, video.getVisibility());                           // the player stopped and cleared its view
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void aFailedRefreshOfMyRoomKeepsItsShows() throws Exception {
        FenraliaLiveUserRoomActivity room = openMyRoom().get();
        RecyclerView shows = room.findViewById(R.id.fenraliaLiveAlbumGrid);
        XSmartRefreshLayout refresh = room.findViewById(R.id.fenraliaLiveAlbumRefresh);
        // ApiUrl is a static field read by the SDK's requests; the old value is kept to be
        // restored.
        String api = FenraliaLiveSDK.ApiUrl;
        // Port 1 on the loopback address has no server, so every live API call fails.
        FenraliaLiveSDK.ApiUrl = "http://127.0.0.1:1/";                           // the network is down
        try {
            refresh.autoRefresh();
            // Runs the posted work so the refresh has started before the wait checks its state.
            shadowOf(Looper.getMainLooper()).idle();
            // The state goes back to None once the refresh has ended, here by failing.
            idleUntil(() -> refresh.getState() == RefreshState.None);
        } finally {
            // Restored in finally so a failed assertion does not leave later tests without the
            // stub.
            FenraliaLiveSDK.ApiUrl = api;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The single show loaded before the failed refresh is still listed.
        assertEquals(1, shows.getAdapter().getItemCount());
        assertTrue(LiveRoomJobsTest.texts(shows), LiveRoomJobsTest.texts(shows).contains("上周社区访谈"));
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void aFailedLoadMoreOfMyRoomIsAskedAgain() throws Exception {
        // The stub's past shows of the self-media id 2291.
        com.google.gson.JsonArray past = live().tasks.getAsJsonArray("2291");
        // Ten copies of the first show, ids 150011 to 150020 and titles 往期节目1 to 往期节目10, make
        // eleven shows in all.
        for (int i = 1; i <= 10; i++) {                                           // eleven past shows: two pages
            JsonObject show = past.get(0).getAsJsonObject().deepCopy();
            show.addProperty("id", 150010 + i);
            show.addProperty("task_title", "往期节目" + i);
            past.add(show);
        }
        FenraliaLiveUserRoomActivity room = openMyRoom().get();
        RecyclerView shows = room.findViewById(R.id.fenraliaLiveAlbumGrid);
        XSmartRefreshLayout refresh = room.findViewById(R.id.fenraliaLiveAlbumRefresh);
        // The first page holds ten of the eleven shows.
        assertEquals(10, shows.getAdapter().getItemCount());
        String api = FenraliaLiveSDK.ApiUrl;
        FenraliaLiveSDK.ApiUrl = "http://127.0.0.1:1/";                           // the network is down
        try {
            // The load-more fails while the API address is dead.
            refresh.autoLoadMore();
            // No looper idle first here: the wait itself polls until the load-more has ended.
            idleUntil(() -> refresh.getState() == RefreshState.None);
        } finally {
            FenraliaLiveSDK.ApiUrl = api;
        }
        refresh.autoLoadMore();                                                   // pulled up again, the network back
        idleUntil(() -> refresh.getState() == RefreshState.None);
        // Ten from the first page plus the one left on the second: the page that failed is asked
        // for again rather than skipped.
        assertEquals(11, shows.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void myRoomLeftBeforeItsShowsArriveStartsNothing() throws Exception {
        // Built straight from the intent with no wait for its list, so the back tap comes before
        // the first load.
        FenraliaLiveUserRoomActivity room = Robolectric.buildActivity(FenraliaLiveUserRoomActivity.class, myRoom()).setup().get();
        room.findViewById(R.id.fenraliaLiveToolBarBack).performClick();          // back at once
        assertTrue(room.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));         // the list's first load was due
        // Two seconds of real time let any request still on a background thread run.
        Thread.sleep(2000);
        // Waits until no call to the server is pending and the main looper has no work left, so
        // anything the late load would do has happened.
        idleUntil(() -> !com.fenralia.testing.LocalServer.waitsForServer() && shadowOf(Looper.getMainLooper()).isIdle());
        RecyclerView shows = room.findViewById(R.id.fenraliaLiveAlbumGrid);
        assertEquals(0, shows.getAdapter().getItemCount());                      // nothing listed, and no show played
    }

    @Test
    public void aShowWithoutNameOrCoverIsRefused() throws Exception {
        // The set-up page with neither a room name nor a cover picked.
        Activity prepare = openSetUp();
        prepare.findViewById(R.id.fenraliaLivePortrait).performClick();
        // Gives any reaction to the tap 500 ms of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The page stays, nothing reaches the live part's posted list and no page is started.
        assertTrue(!prepare.isFinishing());
        assertTrue(live().posted.isEmpty());
        assertTrue(shadowOf(prepare).getNextStartedActivity() == null);
    }

    @Test
    public void prepareStartAndStopAShow() throws Exception {
        Activity prepare = openSetUp();

        ((TextView) prepare.findViewById(R.id.fenraliaLiveRoomName)).setText("社区夜跑直播");
        prepare.findViewById(R.id.fenraliaLiveUploadLiveAlbum).performClick();       // the picture picker
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's intent is needed so its result can be handed back to the set-up page.
        Intent picker = shadowOf(prepare).getNextStartedActivityForResult().intent;
        File cover = new File(app.getCacheDir(), "cover.jpg");
        // A small file in the cache directory serves as the picked picture.
        Files.write(cover.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia picked = new LocalMedia();
        picked.setPath(cover.getPath());
        // Marked as compressed, with the compressed path the same file, so the page has a
        // compressed copy to upload.
        picked.setCompressed(true);
        picked.setCompressPath(cover.getPath());
        // Delivers the picked media to the set-up page as the picker's result.
        shadowOf(prepare).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(picked))));

        prepare.findViewById(R.id.fenraliaLivePortrait).performClick();               // cover upload, then the publish page
        // The set-up page finishes once the cover upload is done and the publish page is started.
        idleUntil(() -> prepare.isFinishing());
        FenraliaLivePublishActivity push = Robolectric.buildActivity(FenraliaLivePublishActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        push.findViewById(R.id.fenraliaStartLiveBtn).performClick();                   // countdown, then the show starts
        // Six seconds of main looper time cover the countdown before the show starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The start reply from the stub is stored here; it is null until then.
        idleUntil(() -> push.livePushResultData != null);
        // The last room the live part recorded is the show just started.
        JsonObject started = live().rooms.get(live().rooms.size() - 1).getAsJsonObject();
        assertEquals("社区夜跑直播", started.get("task_title").getAsString());
        // 2291 is the self-media id of the logged-in user.
        assertEquals("2291", started.get("user_id").getAsString());
        // The cover URL points into the stub's upload path, so the picture went through its
        // upload.
        assertTrue(started.get("task_pic").getAsString().startsWith("http://127.0.0.1:8090/upload/"));

        push.onBackPressed();                                                          // "close the show?"
        // The test expects this button to end the show: the push result is then cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.fenraliaDialogNoBtn).performClick();
        idleUntil(() -> push.livePushResultData == null);
        // The show's id is now the first of the past shows of 2291.
        assertEquals(started.get("id").getAsString(),
                live().tasks.getAsJsonArray("2291").get(0).getAsJsonObject().get("id").getAsString());  // now a past show
        assertTrue(push.findViewById(R.id.fenraliaWatchCount).isShown());              // the end-of-show summary
    }

    @Test
    public void aCoverUnderTheCompressionMinimumIsTaken() throws Exception {
        Activity prepare = openSetUp();
        ((TextView) prepare.findViewById(R.id.fenraliaLiveRoomName)).setText("社区夜跑直播");
        prepare.findViewById(R.id.fenraliaLiveUploadLiveAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(prepare).getNextStartedActivityForResult().intent;
        File cover = new File(app.getCacheDir(), "small.jpg");
        Files.write(cover.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Neither setCompressed nor a compressed path is set, unlike in prepareStartAndStopAShow.
        LocalMedia picked = new LocalMedia();                                          // under 100 KB: not compressed
        picked.setPath(cover.getPath());
        shadowOf(prepare).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(picked))));

        prepare.findViewById(R.id.fenraliaLivePortrait).performClick();               // cover upload, then the publish page
        idleUntil(() -> prepare.isFinishing());
        // The publish page is still started when the cover is taken uncompressed.
        assertTrue(shadowOf(prepare).getNextStartedActivity().getComponent().getClassName().endsWith("FenraliaLivePublishActivity"));
    }
}
