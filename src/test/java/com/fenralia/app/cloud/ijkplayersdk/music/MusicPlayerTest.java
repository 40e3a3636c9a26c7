/*
 * Drives MusicPlayer with Audio items that carry only an address, records listener callbacks as
 * strings in prepared, and advances the main looper by fixed times. The timing steps rely on each
 * item finishing within about ten seconds of starting, as the checks after 11 and 12 seconds show.
 * The tests cover playing through the list and stopping after the last item, the completion
 * callback and playnext after a stop, and removing every copy of a deleted address.
 */
package com.fenralia.app.cloud.ijkplayersdk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.fenralia.testing.InstalledApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The audio services play a list of audio items in order and stop after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty in every test.
     */
    private final List<String> prepared = new ArrayList<>();

    @Test
    public void playsTheItemsInOrderAndStopsAfterTheLast() {
        Application app = InstalledApp.setUp();
        MusicPlayer player = new MusicPlayer(app);
        // Only onPrepared and onError are recorded, so any error shows up in the list and breaks
        // the equality checks below.
        player.setOnPlayerListener(new PlayerListener() {
            @Override public void onPrepared(int i) { prepared.add("prepared " + i); }
            @Override public void onError(int i, int what, int extra) { prepared.add("error " + what); }
            @Override public void onstartBuffer(int i) { }
            @Override public void onEndBuffer(int i) { }
            @Override public void onPlayingBufferCache(int i, int percent) { }
            @Override public void onSeek(int i, long position, long duration) { }
            @Override public void oncomplete(int i) { }
            @Override public void onstop(int i) { }
            @Override public void onSeekComplete(int i) { }
            @Override public void onpause(int i) { }
        });
        // The explicit type argument makes the list a List<MediaMusicItem> instead of a
        // List<Audio>.
        player.addMediaObjs(Arrays.<MediaMusicItem>asList(new Audio("file:///news/1.mp3"), new Audio("file:///news/2.mp3")));

        player.play();
        // Idling runs the posted prepare, so the first onPrepared has arrived before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepared 0]", prepared.toString());
        assertTrue(player.isPlaying());

        // 11 s takes the first item past its end, so the player has moved on and prepared item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[prepared 0, prepared 1]", prepared.toString());
        assertEquals("file:///news/2.mp3", player.getMediaMusicItem().getAddress());
        assertTrue(player.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After the last item the list does not wrap: playing stops, the index stays at 1, and no
        // third prepare is recorded.
        assertFalse(player.isPlaying());
        assertEquals(1, player.getCurrentMediaIndex());
        assertEquals("[prepared 0, prepared 1]", prepared.toString());
    }

    @Test
    public void tellsTheFinishedTrackCompleteAndGoesOnAfterAStop() {
        MusicPlayer player = new MusicPlayer(InstalledApp.setUp());
        player.setOnPlayerListener(new PlayerListener() {
            @Override public void onPrepared(int i) { prepared.add("prepared " + i); }
            @Override public void oncomplete(int i) { prepared.add("complete " + i); }
            @Override public void onError(int i, int what, int extra) { prepared.add("error " + what); }
            @Override public void onstartBuffer(int i) { }
            @Override public void onEndBuffer(int i) { }
            @Override public void onPlayingBufferCache(int i, int percent) { }
            @Override public void onSeek(int i, long position, long duration) { }
            @Override public void onstop(int i) { }
            @Override public void onSeekComplete(int i) { }
            @Override public void onpause(int i) { }
        });
        player.addMediaObjs(Arrays.<MediaMusicItem>asList(new Audio("file:///news/1.mp3"), new Audio("file:///news/2.mp3")));
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Completion of item 0 is reported before item 1 is prepared.
        assertEquals("[prepared 0, complete 0, prepared 1]", prepared.toString());

        // stopped in the middle of the second track, the queue goes on with the next one
        player.stopPlayback();
        // From index 1, playnext wraps round to index 0, whose address is checked below.
        player.playnext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals("file:///news/1.mp3", player.getMediaMusicItem().getAddress());
    }

    @Test
    public void removesEveryCopyOfADeletedAddressBeforeAnythingPlayed() {
        MusicPlayer player = new MusicPlayer(InstalledApp.setUp());
        // The same address twice, then a different one, so the delete must remove both copies.
        player.addMediaObjs(Arrays.<MediaMusicItem>asList(new Audio("file:///news/1.mp3"), new Audio("file:///news/1.mp3"), new Audio("file:///news/2.mp3")));
        player.deleteMediaItem();
        player.deletedMediaMusicItem(new Audio("file:///news/1.mp3"));
        // 3 items minus the 2 copies of 1.mp3 leaves 1.
        assertEquals(1, player.getaddMediaObjs().size());
        assertEquals("file:///news/2.mp3", player.getaddMediaObjs().get(0).getAddress());
    }

    static class Audio implements MediaMusicItem {
        final String url;

        Audio(String url) {
            this.url = url;
        }

        @Override public String getAddress() { return url; }
        /**
         * A duration of 0 and null CDN fields, so no URL signing applies to these items.
         */
        @Override public int getDuration() { return 0; }
        @Override public String getCdnEncrypt() { return null; }
        @Override public String getCDN_KEY() { return null; }
        @Override public String getCDN_IV() { return null; }
    }
}
