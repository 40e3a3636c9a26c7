/*
 * Exercises the drama screens reached from the media column's 家在江城 row, with MediaColumn starting
 * the stub server and app per test. Each page test opens DramaPlayActivity and waits for the
 * VideoPlayer's media list before using episode buttons, the download page or the comments. The
 * download tests read their results from DownloadDB's "downloading" and "downloadcomplete" lists,
 * and one binds a real DownloadManagers service. seen() draws a grid cell into a bitmap to read
 * the colour at a mark's centre, which is why one test runs in native graphics mode. contents()
 * reads comment texts from the page's list adapter, and episode() builds one download queue entry.
 */
package com.fenralia.app.newsmodule.drama;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.MediaColumn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.sephiroth.android.library.widget.HListView;

/**
 * A drama row of the "影音" column: its page shows the drama and plays its first episode; the second episode's button
 * plays that one; the download button offers the episodes, and a picked one is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaPlayTest {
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
    public void aDramaPlaysItsFirstEpisodeAndThePickedOne() throws Exception {
        Intent intent = media.tapRow("家在江城（电视剧）");
        assertEquals(DramaPlayActivity.class.getName(), intent.getComponent().getClassName());
        DramaPlayActivity page = media.open(intent);
        VideoPlayer player = page.findViewById(R.id.VideoPlayer);
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        assertEquals("http://127.0.0.1:8090/vod/120061.mp4", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        // The title sits inside mContaierViews rather than being looked up from the activity's
        // root.
        assertEquals("家在江城（电视剧）", ((TextView) page.mContaierViews.findViewById(R.id.title_name)).getText().toString());

        HListView episodes = page.mContaierViews.findViewById(R.id.hListView1);
        assertEquals(3, episodes.getAdapter().getCount());                      // two episodes and the trailer
        // Clicking the second cell's button must make the player's first media address the second
        // episode's.
        View second = episodes.getAdapter().getView(1, null, episodes);
        second.findViewById(R.id.btn_positive).performClick();
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0
                && "http://127.0.0.1:8090/vod/120062.mp4".equals(player.getMediaObjs().get(0).getMediaItem().get(0).getAddress()));
        MediaColumn.waitFor(player::isPlaying);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the marks are drawn
    public void anEpisodeIsPickedAndDownloaded() throws Exception {
        // the download service as the system binds it
        com.fenralia.app.newsmodule.service.DownloadManagers service = org.robolectric.Robolectric.buildService(com.fenralia.app.newsmodule.service.DownloadManagers.class).create().get();
        org.robolectric.Shadows.shadowOf(media.app).setComponentNameAndServiceForBindService(new android.content.ComponentName(media.app, com.fenralia.app.newsmodule.service.DownloadManagers.class),
                service.onBind(new Intent(media.app, com.fenralia.app.newsmodule.service.DownloadManagers.class)));
        DramaPlayActivity page = media.open(media.tapRow("家在江城（电视剧）"));
        VideoPlayer player = page.findViewById(R.id.VideoPlayer);
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        page.mContaierViews.findViewById(R.id.btn_download).performClick();                  // the drama's download button
        DramaDownloadActivity download = media.open(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
        assertEquals(download.getString(R.string.select_cach_num), ((TextView) download.findViewById(R.id.mTitlebar_name)).getText().toString());
        android.widget.GridView episodes = download.findViewById(R.id.download_list);
        // The grid is ready once the service has connected and all three cells exist.
        MediaColumn.waitFor(() -> download.mDownloadService != null && episodes.getChildCount() == 3);   // two episodes and the trailer
        episodes.getChildAt(0).findViewById(R.id.btn_positive).performClick();               // the first episode
        // Until the mark is drawn, the cell's centre pixel shows the button colour, so a different
        // colour means the mark is visible.
        MediaColumn.waitFor(() -> seen(episodes.getChildAt(0), R.id.img_chocie_tag) != BUTTON);  // its selection mark shows
        download.findViewById(R.id.bottoms).performClick();                                    // download
        // Starting the download opens the downloading screen.
        assertEquals(com.fenralia.app.newsmodule.activity.UserDownloadIngActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        MediaColumn.waitFor(() -> seen(episodes.getChildAt(0), R.id.img_isdown_tag) != BUTTON);  // then its downloaded mark
        com.fenralia.app.newsmodule.utils.DownloadDB db = new com.fenralia.app.newsmodule.utils.DownloadDB(media.app);
        // The download finishes asynchronously; the DB then lists one completed entry named after
        // the drama.
        MediaColumn.waitFor(() -> db.getDownLoadData("downloadcomplete").size() == 1);
        assertEquals("家在江城（电视剧）", db.getDownLoadData("downloadcomplete").get(0).getXjName());
    }

    @Test
    public void theDownloadPageKeepsItsEpisodesWhenThePhoneTurns() throws Exception {
        DramaPlayActivity page = media.open(media.tapRow("家在江城（电视剧）"));
        VideoPlayer player = page.findViewById(R.id.VideoPlayer);
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        page.mContaierViews.findViewById(R.id.btn_download).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The first instance saves its state into this bundle as it stops and is destroyed; the
        // second is set up from that bundle with the same intent.
        android.os.Bundle saved = new android.os.Bundle();
        org.robolectric.Robolectric.buildActivity(DramaDownloadActivity.class, open).setup().pause().stop().saveInstanceState(saved).destroy();
        DramaDownloadActivity turned = org.robolectric.Robolectric.buildActivity(DramaDownloadActivity.class, open).setup(saved).get();  // the phone turns
        assertEquals(3, turned.mPositiveInfos.size());                                       // two episodes and the trailer
    }

    @Test
    public void moreCommentsAfterLeavingAndComingBackAreTheNextPage() throws Exception {
        // Inserted at index 0, so it answers before the stub server's other parts; it returns null
        // for any other path so those are still served. With total 10 and more true, every page
        // reports that more remain.
        media.server.parts.add(0, (com.fenralia.stubserver.Part) (path, p, method) -> {
            if (!path.equals("api/comment/120061")) return null;
            com.google.gson.JsonObject comment = new com.google.gson.JsonObject();   // one comment a page, named by its page
            comment.addProperty("commentid", 9000 + Integer.parseInt(p.get("page")));
            comment.addProperty("nickname", "观众");
            comment.addProperty("content", "第" + p.get("page") + "页");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(comment);
            com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
            reply.addProperty("state", true);
            reply.addProperty("total", 10);
            reply.addProperty("more", true);
            reply.add("data", list);
            return reply;
        });
        org.robolectric.android.controller.ActivityController<DramaPlayActivity> screen =
                org.robolectric.Robolectric.buildActivity(DramaPlayActivity.class, media.tapRow("家在江城（电视剧）")).setup();
        DramaPlayActivity page = screen.get();
        // The first load asks for page 1 only.
        MediaColumn.waitFor(() -> contents(page).equals(java.util.List.of("第1页")));
        page.onLoadMore();                                                        // the user scrolls for more
        MediaColumn.waitFor(() -> contents(page).size() == 2);
        page.onLoadMore();
        MediaColumn.waitFor(() -> contents(page).size() == 3);
        // After the page stops and resumes, the next load must ask for page 4 rather than start
        // again at 1, so the list grows in order.
        screen.pause().stop();                                                    // leaves the page and comes back
        screen.restart().start().resume();
        page.onLoadMore();
        MediaColumn.waitFor(() -> contents(page).size() == 4);
        assertEquals(java.util.List.of("第1页", "第2页", "第3页", "第4页"), contents(page));
    }

    /** The contents of the comments that the page lists. */
    static java.util.List<String> contents(DramaPlayActivity page) {
        java.util.List<String> contents = new java.util.ArrayList<>();
        // Only NewsCommentItem rows count, so other rows in the list are skipped; a missing
        // adapter gives an empty list.
        android.widget.ListAdapter rows = page.mListContainer.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof com.fenralia.app.newsmodule.model.NewsCommentItem) {
                contents.add(((com.fenralia.app.newsmodule.model.NewsCommentItem) rows.getItem(i)).getContent());
            }
        }
        return contents;
    }

    @Test
    public void aDownloadThatFailsGivesWayToTheNext() throws Exception {
        // Driven directly rather than through a bound service, with the application passed to
        // onStartCommand.
        com.fenralia.app.newsmodule.service.DownloadManager downloads = new com.fenralia.app.newsmodule.service.DownloadManager();
        downloads.onStartCommand(media.app);
        downloads.setOnDownloadProcessListener((name, completed, max, percent) -> { });       // a page that shows the progress
        java.util.ArrayList<com.fenralia.app.newsmodule.model.DownLoad> queue = new java.util.ArrayList<>();
        // The first entry's download fails, so the queue must move on and still download the
        // second.
        queue.add(episode("120061", "http://127.0.0.1:1/vod/120061.mp4"));                 // the connection is refused
        queue.add(episode("120062", media.server.url() + "vod/120062.mp4"));
        downloads.addQueues(queue);
        com.fenralia.app.newsmodule.utils.DownloadDB db = new com.fenralia.app.newsmodule.utils.DownloadDB(media.app);
        // The queue is done once nothing is left in "downloading".
        MediaColumn.waitFor(() -> db.getDownLoadData("downloading").isEmpty());
        java.util.List<com.fenralia.app.newsmodule.model.DownLoad> done = db.getDownLoadData("downloadcomplete");
        assertEquals(2, done.size());
        // The failed entry is still recorded as finished and keeps its place first, ahead of the
        // entry downloaded after it.
        assertEquals("120061", done.get(0).getId());
        assertEquals("-2", done.get(0).getTagId());                                         // shown as a download error
        assertEquals("120062", done.get(1).getId());
    }

    /**
     * One queue entry for the given id and url, named from the drama plus the id; the other fields
     * are fixed values.
     */
    static com.fenralia.app.newsmodule.model.DownLoad episode(String id, String url) {
        com.fenralia.app.newsmodule.model.DownLoad episode = new com.fenralia.app.newsmodule.model.DownLoad();
        episode.setId(id);
        episode.setUrl(url);
        episode.setNames("家在江城 " + id);
        episode.setIsXj("0");
        episode.setTagId("1206");
        episode.setTypes("1");                                                                // its address is known
        episode.setRate("0");
        return episode;
    }

    static final int BUTTON = 0xFFFFC107;   // the episode button's colour

    /** The colour drawn in the middle of a grid cell's view, as the user sees it. */
    static int seen(View cell, int id) {
        View view = cell.findViewById(id);
        // The cell must already be laid out, since Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cell.draw(new android.graphics.Canvas(shot));
        // The centre is taken from the view's left, top and size within its parent.
        return shot.getPixel(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
    }
}
