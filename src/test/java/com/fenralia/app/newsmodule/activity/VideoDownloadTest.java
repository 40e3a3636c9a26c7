/*
 * Runs one VOD video through download, playback of the saved copy and deletion. setUp starts the
 * MediaColumn fixture and registers a created DownloadManagers binder for bindService, so the
 * download page's binding reaches that instance; tearDown stops the fixture. The test goes from
 * the detail's download button to VideoDownloadActivity, picks the first choice and waits until
 * DownloadDB holds one finished record with that title. It then plays the file from 我的下载 in the
 * user centre, and last opens the edit page from the download page's title bar, where deleting the
 * ticked row empties both the list and the database.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.newsmodule.utils.DownloadDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download button of a VOD page: the video is picked and downloaded by the download service, listed in 我的下载 and played there, deleted in the downloads' edit page. */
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
        // The download button is pressed only once the header is inflated and the detail load has
        // set mp4Data.
        MediaColumn.waitFor(() -> video.findViewById(R.id.headerViewContainer) != null && video.mp4Data != null);
        video.findViewById(R.id.downloadVideo).performClick();                                           // the detail's download button
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), intent.getComponent().getClassName());

        VideoDownloadActivity download = media.open(intent);
        // mDownloadService is filled only after the binding registered in setUp connects, so the
        // choice list is not touched before that.
        MediaColumn.waitFor(() -> download.mDownloadService != null);                                    // the download service bound
        ListView choices = download.findViewById(R.id.download_list);
        // getView with a null convertView builds a fresh row for position 0, the first choice;
        // clicking its btn_positive selects that video.
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.btn_positive).performClick();   // pick the video
        download.findViewById(R.id.bottoms).performClick();                                                // download
        assertEquals(UserDownloadIngActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        DownloadDB db = new DownloadDB(media.app);
        // Finished downloads are read under the "downloadcomplete" key; the wait ends when exactly
        // one record is there, and the next line checks that its name is the video's title.
        MediaColumn.waitFor(() -> db.getDownLoadData("downloadcomplete").size() == 1);
        assertEquals("城市防汛演练现场直击", db.getDownLoadData("downloadcomplete").get(0).getNames());

        // the user centre's 我的下载 lists it, and its play button plays the saved file
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(media.home);
        RecyclerView entries = centre.findViewById(com.fenralia.app.appfactory.R.id.new_user_center_recycler);
        // openEntry runs only after more than four entries of the user centre are laid out.
        MediaColumn.waitFor(() -> entries.getChildCount() > 4);                                          // the server's entries laid out
        UserDownloadActivity mine = (UserDownloadActivity) UserScreens.openEntry(centre, "我的下载", UserDownloadActivity.class);
        ListView saved = mine.findViewById(R.id.download_list);
        // The count of 1 is the same record that DownloadDB holds under "downloadcomplete".
        MediaColumn.waitFor(() -> saved.getAdapter().getCount() == 1);
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("城市防汛演练现场直击", ((TextView) row.findViewById(R.id.tx_video_title)).getText().toString());
        row.findViewById(R.id.tx_toPlay).performClick();
        DownloadPlayActivity play = media.open(shadowOf(mine).getNextStartedActivity());
        VideoPlayer player = play.findViewById(R.id.videoPlayer);
        MediaColumn.waitFor(player::isPlaying);

        // A down event at (1, 1), not a click, goes to the more area of the download page's title
        // bar; that page is still open, and the edit page is read from its next started activity.
        download.findViewById(R.id.mTitlebar_MoreContainer).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));      // the downloads (title bar's more)
        UserDownloadEditActivity downloads = media.open(shadowOf(download).getNextStartedActivity());
        ListView done = downloads.findViewById(R.id.download_list);
        assertEquals(1, done.getAdapter().getCount());
        // performItemClick on row 0 ticks it; tx_delet then removes it from the adapter and from
        // DownloadDB, which the two zero counts check.
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);                           // tick it
        downloads.findViewById(R.id.tx_delet).performClick();
        assertEquals(0, done.getAdapter().getCount());
        assertEquals(0, db.getDownLoadData("downloadcomplete").size());
    }
}
