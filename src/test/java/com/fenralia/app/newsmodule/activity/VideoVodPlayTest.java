package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A VOD row of the "影音" column: its detail page loads the video's line, the play button pauses and plays it to the end; the watch
 * history lists it. A banner video of the bottom tab 视频 plays in the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoVodPlayTest {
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
    public void aVideoRowPlaysThroughItsControlsToTheEnd() throws Exception {
        Intent intent = media.tapRow("城市防汛演练现场直击");
        assertEquals(VideoVodDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoVodDetailActivity page = media.open(intent);
        VideoPlayer player = page.findViewById(R.id.mBaiduPlayer);
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        assertEquals("http://127.0.0.1:8090/vod/120001.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        MediaColumn.waitFor(() -> page.findViewById(R.id.videoTitile) != null);     // the detail below the player
        assertEquals("城市防汛演练现场直击", ((TextView) page.findViewById(R.id.videoTitile)).getText().toString());

        MediaColumn.waitFor(player::isPlaying);                                    // it plays on its own (autoplay setting)
        MediaColumn.passes(2000);
        View toggle = player.findViewById(R.id.toggleButton);
        toggle.performClick();                                                     // pause
        assertFalse(player.isPlaying());
        long paused = player.getcurrentPlayPosition();
        MediaColumn.passes(2000);
        assertEquals(paused, player.getcurrentPlayPosition());
        toggle.performClick();                                                     // play on
        MediaColumn.waitFor(player::isPlaying);
        MediaColumn.passes(3000);
        assertTrue(player.getcurrentPlayPosition() >= paused + 2);                       // seconds: the progress follows the clock
        assertEquals("00:0" + player.getcurrentPlayPosition(), ((TextView) player.findViewById(R.id.player_play_timelabel)).getText().toString());
        MediaColumn.passes(6000);
        assertTrue(player.isComplete());
        assertFalse(player.isPlaying());
        android.graphics.Rect seen = new android.graphics.Rect();                  // the header whole: 下载, like, collect and share under the title
        assertTrue(page.findViewById(R.id.shareBtn).getGlobalVisibleRect(seen) && seen.height() > 0);

        // the user centre's entry 观看历史 (the member icon of the home's toolbar) lists it
        com.fenralia.app.appfactory.activity.UserCeneterHomeActivity centre = UserScreens.openUserCentre(media.home);
        androidx.recyclerview.widget.RecyclerView entries = centre.findViewById(com.fenralia.app.appfactory.R.id.new_user_center_recycler);
        MediaColumn.waitFor(() -> entries.getChildCount() > 3);                   // the server's entries laid out
        UserWatchHistoryActivity history = (UserWatchHistoryActivity) UserScreens.openEntry(centre, "观看历史", UserWatchHistoryActivity.class);
        ExpandableListView watched = history.findViewById(R.id.watchHistoryList);
        MediaColumn.waitFor(() -> watched.getExpandableListAdapter() != null);
        assertEquals("城市防汛演练现场直击", ((ArticleItem) watched.getExpandableListAdapter().getChild(0, 0)).getTitle());
        MediaColumn.waitFor(() -> watched.getChildCount() > 1);                  // the day and its video laid out in the page
    }

    @Test
    public void theBarrageToggleOfTheFullScreenControlsSwitchesOff() throws Exception {
        VideoVodDetailActivity page = media.open(media.tapRow("城市防汛演练现场直击"));
        VideoPlayer player = page.findViewById(R.id.mBaiduPlayer);
        MediaColumn.waitFor(player::isPlaying);
        player.findViewById(R.id.full_screen_btn).performClick();
        MediaColumn.passes(500);
        android.widget.ToggleButton barrage = player.findViewById(R.id.btn_Barrage);
        assertEquals(View.VISIBLE, ((View) barrage.getParent()).getVisibility());   // the top bar's buttons, shown in full screen
        barrage.performClick();
        assertFalse(barrage.isChecked());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aMovieOpenedWithoutItsCatalogKeepsItsPlaceWhenPaused() throws Exception {
        ArticleItem row = media.tapRow("城市防汛演练现场直击").getParcelableExtra("data");
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        // a movie (type 17) opened as a push opens it: the item alone, no catalog
        com.fenralia.app.newsmodule.utils.NewsItemClickUtils.OpenItemNewsHandle(media.home, 17, row, null);
        Intent intent = org.robolectric.Shadows.shadowOf(media.home).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity> page =
                org.robolectric.Robolectric.buildActivity(com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity.class, intent).setup();
        VideoPlayer player = page.get().findViewById(R.id.mBaiduPlayer);
        MediaColumn.waitFor(player::isPlaying);
        MediaColumn.passes(3000);
        page.pause();                                                              // the position is saved as the page pauses
        com.fenralia.app.newsmodule.utils.CollectionUtils.ReadNewsItem read = com.fenralia.app.newsmodule.utils.CollectionUtils.getReadItem(media.app, row);
        assertTrue(com.fenralia.app.newsmodule.model.VideoPlayHistory.parse("" + ArticleItem.parse(read.newsContent).extendField).time >= 2);
    }

    @Test
    public void theVideoTabsBannerVideoPlays() throws Exception {
        ((android.view.ViewGroup) media.home.findViewById(R.id.homeTableGuideGroup)).getChildAt(1).performClick();   // the bottom tab 视频
        MediaColumn.passes(500);
        View page = media.home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment).findFirst().get().getView();
        Intent intent = ReadingTest.tapBanner(media.home, page, "航拍：雨后的古城墙");
        VideoVodDetailActivity vod = media.open(intent);
        VideoPlayer player = vod.findViewById(R.id.mBaiduPlayer);
        MediaColumn.waitFor(player::isPlaying);
        assertEquals("http://127.0.0.1:8090/vod/20002.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
    }
}
