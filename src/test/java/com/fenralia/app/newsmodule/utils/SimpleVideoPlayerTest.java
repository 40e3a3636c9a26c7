/*
 * Attaches a SimpleVideoPlayer to an activity's window and plays a local file. It then checks,
 * through the private mediaPlayer field, that removing the view from its parent stops playback.
 * player reads that field by reflection, because the test has no other way to reach the player.
 */
package com.fenralia.app.newsmodule.utils;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The plain video view: a clip with its poster, played when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleVideoPlayerTest {

    @Test
    public void aPlayingVideoTakenOffItsPageStopsPlaying() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(page);
        page.getWindow().setContentView(content);
        SimpleVideoPlayer view = new SimpleVideoPlayer(page);
        content.addView(view);
        // A 1 KB file of zeros in the cache directory gives setData a real path to open.
        File clip = new File(page.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        view.setData(clip.getPath(), null);
        view.play();
        idleUntil(() -> player(view).isPlaying());

        // The assertion follows without any idling, so playback has to stop within the removal
        // itself.
        content.removeView(view);
        assertFalse(player(view).isPlaying());
    }

    static IjkMediaPlayer player(SimpleVideoPlayer view) {
        try {
            Field player = SimpleVideoPlayer.class.getDeclaredField("mediaPlayer");
            player.setAccessible(true);
            return (IjkMediaPlayer) player.get(view);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
