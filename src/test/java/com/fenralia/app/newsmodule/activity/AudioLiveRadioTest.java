/*
 * Tests the live-radio path of the 影音 column through MediaColumn, which starts the stub server and
 * home and waits by running the main looper. The first test taps a radio row and opens its page.
 * It then drains the started services to find the play command, and drives AudioLivePlayService
 * itself with a service controller. The second starts the service directly and follows its
 * binder's play state across pause and replay. The third checks AudioMngHelper's one-level volume
 * steps on the music stream.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.service.AbsAudioPlayService;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.AudioMngHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** A radio row of the "影音" column: its page hands the live line to the background play service, which plays it in the foreground until stopped. */
@RunWith(RobolectricTestRunner.class)
public class AudioLiveRadioTest {
    /**
     * Started before and stopped after every test, so each test gets its own server and home.
     */
    MediaColumn media;

    @Before
    public void setUp() throws Exception {
        media = new MediaColumn().start();
    }

    @After
    public void tearDown() {
        media.stop();
    }

    @Test
    public void aRadioRowPlaysItsLiveLineInTheBackgroundService() throws Exception {
        Intent intent = media.tapRow("交通广播FM99.8");
        assertEquals(AudioLiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        AudioLiveDetailActivity page = media.open(intent);

        // A one-slot array lets the lambda below keep the intent it finds.
        Intent[] play = new Intent[1];
        MediaColumn.waitFor(() -> {
            // Pops every service started so far, since the page may start other commands too. Only
            // the intent with Action 1 is kept, and the wait repeats until one appears.
            for (Intent started; (started = shadowOf(media.app).getNextStartedService()) != null; ) {
                if (started.getIntExtra("Action", -1) == 1) play[0] = started;    // the play command
            }
            return play[0] != null;
        });
        assertEquals(AudioLivePlayService.class.getName(), play[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/live/9101/radio.m3u8", play[0].getStringExtra("url"));
        assertEquals("交通广播FM99.8", ((ArticleItem) play[0].getParcelableExtra("data")).getTitle());

        // Robolectric does not run a service that a page starts, so the test creates it from the
        // captured intent and delivers the same command with start id 1.
        ServiceController<AudioLivePlayService> controller = Robolectric.buildService(AudioLivePlayService.class, play[0]).create().startCommand(0, 1);
        AudioLivePlayService service = controller.get();
        MediaColumn.waitFor(() -> service.musicPlayer != null && service.musicPlayer.isPlaying());
        MediaColumn.waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);   // the player's notification
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Advances the main looper by a simulated minute, after which the player must still be
        // playing.
        MediaColumn.passes(60000);                                              // a live line has no end: it plays on
        assertTrue(service.musicPlayer.isPlaying());
        // Destroying the service must leave the page open.
        controller.destroy();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aPausedRadioPlayedAgainIsReportedPlaying() throws Exception {
        ArticleItem radio = new ArticleItem();
        radio.setId(9101);
        radio.setTitle("交通广播FM99.8");
        Intent play = new Intent(media.app, AudioLivePlayService.class).putExtra("Action", 1)
                .putExtra("url", "http://127.0.0.1:8090/live/9101/radio.m3u8").putExtra("data", radio);
        ServiceController<AudioLivePlayService> controller = Robolectric.buildService(AudioLivePlayService.class, play).create().startCommand(0, 1);
        AudioLivePlayService service = controller.get();
        // The binder is what the page reads, so play state is checked through it rather than
        // through the player.
        AbsAudioPlayService.AudioPlayBinder binder = (AbsAudioPlayService.AudioPlayBinder) service.onBind(play);
        MediaColumn.waitFor(() -> service.musicPlayer != null && service.musicPlayer.isPlaying());
        // An intent with Action 2 and no url is the pause command. Start ids 2 and 3 follow 1, as
        // a system would number later commands.
        service.onStartCommand(new Intent().putExtra("Action", 2), 0, 2);     // paused
        assertFalse(binder.isPlay());
        // The original play intent is sent again unchanged, with the same url and item.
        service.onStartCommand(play, 0, 3);                                   // the same radio's page plays it again
        MediaColumn.waitFor(() -> service.musicPlayer.isPlaying());
        assertTrue(binder.isPlay());                                          // as the page and the notification then show
        controller.destroy();
    }

    @Test
    public void aFullScreenVolumeKeyMovesTheVolumeByOneLevel() {
        AudioManager audio = (AudioManager) media.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 7 with a step of 1, one add goes 7 to 8 and one sub returns to 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);                // of 15
        AudioMngHelper helper = new AudioMngHelper(media.app).setVoiceStep100(1);  // as the audio page's full screen sets it
        helper.addVoice100();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        helper.subVoice100();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
