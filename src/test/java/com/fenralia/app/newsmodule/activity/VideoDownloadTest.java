package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download button of a VOD page: the video is picked and downloaded by the download service, listed in the downloads, deleted there. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone's screen, as the start runner's
public class VideoDownloadTest {
    MediaColumn media;

    @Before
    public void setUp() throws Exception {
        media = new MediaColumn().start();
        // the download service as the system binds it
        DownloadManagers service = Robolectric.buildService(DownloadManagers.class).create().get();
        shadowOf(media.app).setComponentNameAndServiceForBindService(new ComponentName(media.app, DownloadManagers.class),
                service.onBind(new Intent(media.app, DownloadManagers.class)));
    }

    @After
    public void tearDown() {
        media.stop();
    }

    @Test
    public void aVideoIsDownloadedFoundInTheDownloadsAndDeleted() throws Exception {
        VideoVodDetailActivity video = media.open(media.tapRow("城市防汛演练现场直击"));
        MediaColumn.waitFor(() -> video.findViewById(R.id.headerViewContainer) != null && video.mp4Data != null);
        video.findViewById(R.id.downloadVideo).performClick();                                           // the detail's download button
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), intent.getComponent().getClassName());

        VideoDownloadActivity download = media.open(intent);
        MediaColumn.waitFor(() -> download.mDownloadService != null);                                    // the download service bound
        ListView choices = download.findViewById(R.id.download_list);
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.btn_positive).performClick();   // pick the video
        download.findViewById(R.id.bottoms).performClick();                                                // download
        assertEquals(UserDownloadIngActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        DownloadDB db = new DownloadDB(media.app);
        MediaColumn.waitFor(() -> db.getDownLoadData("downloadcomplete").size() == 1);
        assertEquals("城市防汛演练现场直击", db.getDownLoadData("downloadcomplete").get(0).getNames());

        download.findViewById(R.id.mTitlebar_MoreContainer).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));      // the downloads (title bar's more)
        UserDownloadEditActivity downloads = media.open(shadowOf(download).getNextStartedActivity());
        ListView done = downloads.findViewById(R.id.download_list);
        assertEquals(1, done.getAdapter().getCount());
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);                           // tick it
        downloads.findViewById(R.id.tx_delet).performClick();
        assertEquals(0, done.getAdapter().getCount());
        assertEquals(0, db.getDownLoadData("downloadcomplete").size());
    }
}
