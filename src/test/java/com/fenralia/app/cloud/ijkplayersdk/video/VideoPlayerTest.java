/*
 * Places a VideoPlayer in a bare Activity and drives it with VideoObj items whose VideoM lines
 * name files in the cache dir, recording callbacks through Recorder into events. The tests cover
 * one item from prepare to complete and the control bar's end state, moving through a playlist of
 * three and deleting the playing item, and casting for the jiangxi tenant. In that last test the
 * play URL is keyed by a LocalServer, and the DLNA service connection is completed by hand with
 * Proxy objects. setUp makes the DLNA service unbindable so that no connection happens unless the
 * test makes it.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.VideoM;
import com.fenralia.app.cloud.ijkplayersdk.VideoObj;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.dlna.controller.play.IDLNAPlayerController;
import com.fenralia.dlna.manager.IDLNAManager;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A page plays a video item in the player view: prepared, played, completed, with the control bar following. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {
    /**
     * JUnit makes a new instance for each test, so events starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = InstalledApp.setUp();
        // the DLNA service offers no binder (no casting engine in the tree): a bind never connects
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));
    }

    @Test
    public void playsAnItemThroughPrepareStartAndComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        // The player is made the content view, so it is attached to a window like a real page's
        // player.
        activity.setContentView(player);
        player.setOnPlayerListener(new Recorder());

        VideoM line = new VideoM();
        line.address = new File(activity.getCacheDir(), "clip.mp4").getAbsolutePath();
        line.Quality = "HD";
        VideoObj video = new VideoObj();
        video.list.add(line);
        player.addMediaObjs(video);

        // Plays the first VideoObj of the list; idling then runs the prepare.
        player.playVideobj(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepared 0]", events.toString());
        assertTrue(player.isPlaying());

        // 11 s takes the item past its ten-second end, so complete follows prepared and playing
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[prepared 0, complete 0]", events.toString());
        assertFalse(player.isPlaying());
        assertTrue(player.isComplete());
        TextView total = player.findViewById(R.id.player_totoal_timelabel);
        // The total time reads in mm:ss, so ten seconds shows as 00:10.
        assertEquals("00:10", total.getText().toString());
        // the finished video shows its poster and the play button to play it again
        assertEquals(View.VISIBLE, player.findViewById(R.id.poster).getVisibility());
        assertEquals(View.VISIBLE, player.centerBigPlay.getVisibility());
    }

    @Test
    public void movesThroughAPlaylistOfSeveralItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        // Each clip is its own VideoObj with one line, so the player's list holds 3 items; clips
        // keeps their addresses for the checks.
        String[] clips = new String[3];
        for (int i = 0; i < clips.length; i++) {
            VideoM line = new VideoM();
            line.address = clips[i] = new File(activity.getCacheDir(), "clip" + i + ".mp4").getAbsolutePath();
            VideoObj video = new VideoObj();
            video.list.add(line);
            player.addMediaObjs(video);
        }

        player.playpre();                       // before anything played: from the first to the last
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clips[2], player.getMediaItem().getAddress());
        player.playnext();                      // past the last: the first again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clips[0], player.getMediaItem().getAddress());
        player.deletedItemMediaVideo(0);        // the playing item deleted: the one after it plays
        shadowOf(Looper.getMainLooper()).idle();
        // 3 items minus the deleted one leaves 2, and clip 1 moves up to play.
        assertEquals(2, player.getMediaObjs().size());
        assertEquals(clips[1], player.getMediaItem().getAddress());
        assertTrue(player.isPlaying());
    }

    /** For the jiangxi tenant, the TV gets the keyed address that the player plays, and the player plays on. */
    @Test
    public void castsTheJiangxiTenantsKeyedAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources shipped = activity.getResources();
        // Every string resolves as shipped except tenantid, which returns the jiangxi tenant's id.
        Resources jiangxi = new Resources(shipped.getAssets(), shipped.getDisplayMetrics(), shipped.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.tenantid ? shipped.getString(R.string.tenant_jiangxi) : shipped.getString(id);
            }
        };
        // The override gives only this player the jiangxi resources; the activity keeps the
        // shipped ones.
        VideoPlayer player = new VideoPlayer(activity) {
            @Override
            public Resources getResources() { return jiangxi; }
        };
        activity.setContentView(player);
        // Every request is answered with the same timekey XML, so each key fetch yields 7.
        LocalServer keys = new LocalServer(r -> new LocalServer.Reply(200, "<timekey>7</timekey>"));
        // The player fetches its key from the local server's ess/gettimekey path.
        player.publicKeyUrl = keys.url() + "ess/gettimekey";
        VideoM line = new VideoM();
        line.address = new File(activity.getCacheDir(), "clip.mp4").getAbsolutePath();
        VideoObj video = new VideoObj();
        video.list.add(line);
        player.addMediaObjs(video);
        player.playVideobj(0);
        // The key fetch runs asynchronously, so the test waits for playback before reading the
        // data source.
        LocalServer.idleUntil(player::isPlaying);
        String played = player.mediaPlayer.getDataSource();
        // The played address is the file path followed by a passkey query built from the fetched
        // key.
        assertTrue(played, played.startsWith(line.address + "?passkey="));

        // the DLNA service connects with a TV chosen, then the cast button is tapped
        ClassLoader loader = IDLNAManager.class.getClassLoader();
        // The controller answers null to every call, so casting goes through without a real TV.
        Object tv = Proxy.newProxyInstance(loader, new Class<?>[]{IDLNAPlayerController.class}, (p, m, a) -> null);
        // One proxy is both IBinder and IDLNAManager, so it can be passed to onServiceConnected
        // and still hand out the controller.
        Object manager = Proxy.newProxyInstance(loader, new Class<?>[]{IBinder.class, IDLNAManager.class},
                (p, m, a) -> m.getName().equals("getDLNAPlayerController") ? tv : null);
        // The player's own bind never connects because of setUp, so its recorded connection is
        // completed by hand here.
        shadowOf(activity.getApplication()).getBoundServiceConnections().get(0).onServiceConnected(null, (IBinder) manager);
        player.findViewById(R.id.image_tv_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent cast = shadowOf(activity).getNextStartedActivity();
        // The TV receives exactly the keyed address that the player is playing.
        assertEquals(played, cast.getStringExtra("playUrl"));
        Thread.sleep(500);                      // no second key fetch prepares the player again
        shadowOf(Looper.getMainLooper()).idle();
        // One request means the cast reused the key instead of fetching a new one.
        assertEquals(1, keys.requests.size());
        assertTrue(player.isPlaying());
        keys.stop();
    }

    /**
     * Records prepared, complete and error with the item index or error code; every other callback
     * is ignored.
     */
    private class Recorder implements VideoPlayerListener {
        @Override public void onPrepared(int i) { events.add("prepared " + i); }
        @Override public void oncomplete(int i) { events.add("complete " + i); }
        @Override public void onError(int i, int what, int extra) { events.add("error " + what); }
        @Override public void onstartBuffer(int i) { }
        @Override public void onEndBuffer(int i) { }
        @Override public void onPlayingBufferCache(int i, int percent) { }
        @Override public void onSeek(int i, long position, long duration) { }
        @Override public void onstop(int i) { }
        @Override public void onSeekComplete(int i) { }
        @Override public void onpause(int i) { }
        @Override public void ontoggleFullScreen(int i, boolean isFullScreen) { }
        @Override public void onResume(int i) { }
        @Override public void onVideoComletionAd() { }
        @Override public void onVideoTimeUpdate(int currentTime, int totalTime) { }
    }
}
