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

/** A drama row of the "影音" column: its page shows the drama and plays its first episode; the second episode's button plays that one. */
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
        assertEquals("家在江城（电视剧）", ((TextView) page.mContaierViews.findViewById(R.id.title_name)).getText().toString());

        HListView episodes = page.mContaierViews.findViewById(R.id.hListView1);
        assertEquals(3, episodes.getAdapter().getCount());                      // two episodes and the trailer
        View second = episodes.getAdapter().getView(1, null, episodes);
        second.findViewById(R.id.btn_positive).performClick();
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0
                && "http://127.0.0.1:8090/vod/120062.mp4".equals(player.getMediaObjs().get(0).getMediaItem().get(0).getAddress()));
        MediaColumn.waitFor(player::isPlaying);
    }
}
