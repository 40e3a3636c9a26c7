package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.testing.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The "专辑" column: an audio album plays its first item in the background service (tapping it again changes nothing); a video album plays its first video. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone's screen, as the start runner's
public class AlbumPlayTest {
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
    public void anAudioAlbumListsItsItemsAndPlaysTheFirstInTheService() throws Exception {
        Intent intent = openAlbum("老城故事（有声专辑）");
        assertEquals(AlbumAudioActivity.class.getName(), intent.getComponent().getClassName());

        AlbumAudioActivity page = media.open(intent);
        ListView items = page.findViewById(R.id.albumListView);
        MediaColumn.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > items.getHeaderViewsCount() + items.getFooterViewsCount());
        assertEquals("老城故事（有声专辑）", ((TextView) page.findViewById(R.id.albumTitle)).getText().toString());

        MediaColumn.waitFor(() -> items.getChildCount() > items.getHeaderViewsCount());   // the rows are laid out: the first shows, its item is picked
        Intent[] play = new Intent[1];
        MediaColumn.waitFor(() -> {
            for (Intent started; (started = shadowOf(media.app).getNextStartedService()) != null; ) {
                if (started.getIntExtra("Action", -1) == 7) play[0] = started;    // the play command
            }
            return play[0] != null;
        });
        assertEquals(AudioVodPlayService.class.getName(), play[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/audio/121201.mp3", play[0].getStringExtra("url"));
        assertEquals("老城故事第一期：石板街", ((ArticleItem) play[0].getParcelableExtra("data")).getTitle());

        // tapping the item that is playing again is not a new pick: no command goes to the service
        items.getChildAt(items.getHeaderViewsCount()).performClick();
        MediaColumn.passes(1000);
        org.junit.Assert.assertNull(shadowOf(media.app).getNextStartedService());

        ServiceController<AudioVodPlayService> controller = Robolectric.buildService(AudioVodPlayService.class, play[0]).create().startCommand(0, 1);
        AudioVodPlayService service = controller.get();
        MediaColumn.waitFor(() -> service.musicPlayer != null && service.musicPlayer.isPlaying());
        MediaColumn.waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        controller.destroy();
    }

    @Test
    public void leavingAPlayingAudioAlbumShowsTheMiniPlayerThatOpensItAgain() throws Exception {
        MediaColumn.passes(2000);   // the home sets up its mini player 1.5 s after it shows
        AlbumAudioActivity page = media.open(openAlbum("老城故事（有声专辑）"));
        ListView items = page.findViewById(R.id.albumListView);
        MediaColumn.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > items.getHeaderViewsCount() + items.getFooterViewsCount());
        MediaColumn.waitFor(() -> items.getChildCount() > items.getHeaderViewsCount());
        Intent[] play = new Intent[1];
        MediaColumn.waitFor(() -> {
            for (Intent started; (started = shadowOf(media.app).getNextStartedService()) != null; ) {
                if (started.getIntExtra("Action", -1) == 7) play[0] = started;
            }
            return play[0] != null;
        });
        ServiceController<AudioVodPlayService> controller = Robolectric.buildService(AudioVodPlayService.class, play[0]).create().startCommand(0, 1);
        MediaColumn.waitFor(() -> page.isPlaying);                              // the service's time reached the page
        MediaColumn.passes(15000);                                              // the item plays for its own length
        assertEquals("02:30", ((TextView) page.findViewById(R.id.totoalLength)).getText().toString());
        org.junit.Assert.assertTrue(page.isPlaying);

        page.finish();                                                          // back to the home, the audio plays on
        java.lang.reflect.Field field = com.fenralia.app.appfactory.activity.home.AbstractHomeActivity.class.getDeclaredField("audioFloatWinUtils");
        field.setAccessible(true);
        com.fenralia.app.newsmodule.utils.AudioFloatWinUtils mini = (com.fenralia.app.newsmodule.utils.AudioFloatWinUtils) field.get(media.home);
        MediaColumn.waitFor(() -> mini.topFloatWin.getParent() != null && mini.topFloatWin.getVisibility() == android.view.View.VISIBLE);
        assertEquals("老城故事第一期：石板街", mini.articleItem.getTitle());

        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        mini.topFloatWin.performClick();                                        // the mini player opens the album again
        Intent again = shadowOf(media.home).getNextStartedActivity();
        assertEquals(AlbumAudioActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("老城故事（有声专辑）", ((CatalogItem) again.getParcelableExtra("data")).getCatname());
        controller.destroy();
        com.fenralia.app.newsmodule.utils.KillMusicUtils.hideFloatWin(media.app);   // no window left for a later test's looper
        MediaColumn.waitFor(() -> mini.topFloatWin.getParent() == null);
    }

    @Test
    public void aVideoAlbumPlaysItsFirstVideo() throws Exception {
        Intent intent = openAlbum("城市记忆（视频专辑）");
        assertEquals(AlbumPlayActivity.class.getName(), intent.getComponent().getClassName());
        AlbumPlayActivity page = media.open(intent);
        ListView items = page.findViewById(R.id.albumListView);
        MediaColumn.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > items.getHeaderViewsCount() + items.getFooterViewsCount());
        MediaColumn.waitFor(() -> items.getChildCount() > items.getHeaderViewsCount());   // the rows are laid out: the first shows, its item is picked
        com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer player = page.findViewById(R.id.albumPlayer);
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        assertEquals("http://127.0.0.1:8090/vod/121101.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        MediaColumn.waitFor(player::isPlaying);
    }

    @Test
    public void aVideoReadBeforeWithoutAPlayRecordKeepsItsPositionWhenLeft() throws Exception {
        ArticleItem read = new ArticleItem();
        read.setId(121101);                                                     // the album's first video, read before with no play record
        com.fenralia.app.newsmodule.utils.CollectionUtils.addReadRecord(media.app, read);
        AlbumPlayActivity page = media.open(openAlbum("城市记忆（视频专辑）"));
        com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer player = page.findViewById(R.id.albumPlayer);
        MediaColumn.waitFor(player::isPlaying);
        MediaColumn.passes(3000);
        page.finish();                                                          // leaving saves where it was
        String saved = ArticleItem.parse(com.fenralia.app.newsmodule.utils.CollectionUtils.getReadItem(media.app, read).newsContent).extendField + "";
        org.junit.Assert.assertTrue(saved, com.fenralia.app.newsmodule.model.VideoPlayHistory.parse(saved).time > 0);
    }

    /** Taps the album of that name in the "专辑" column; the intent of the page it opens. */
    Intent openAlbum(String name) throws Exception {
        SecondNav column = HomeScreen.column(media.home);
        Fragment albums = column.getContentFragmentAdapter().getItem(HomeScreen.tapTab(column, "专辑"));
        MediaColumn.waitFor(() -> albums.getView() != null && child(albums, name) >= 0);
        ExpandableListView list = albums.getView().findViewById(R.id.mCatalogContentItemListView);
        int at = child(albums, name);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        return shadowOf(media.home).getNextStartedActivity();
    }

    /** The flat position of the album of that name in the column's list. */
    static int child(Fragment albums, String name) {
        ExpandableListView list = albums.getView().findViewById(R.id.mCatalogContentItemListView);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CatalogItem && name.equals(((CatalogItem) item).getCatname())) return i;
        }
        return -1;
    }
}
