/*
 * Exercises the share controller under Robolectric. A test listener records each outcome as a
 * string in events; it is added in setUp and removed in tearDown. The tests start shares from a
 * bare activity, idle the main looper so posted work runs, and then compare the recorded outcomes.
 * One test checks that a listener removing itself during notification does not keep later
 * listeners from hearing it. Another checks that the share grid holds the like item with its count
 * when the configuration turns it on.
 */
package com.fenralia.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.testing.InstalledApp;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sharing a link: the share's outcome reaches the app's share listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class SocialShareControlTest {
    /**
     * Outcomes in arrival order, as "complete", "cancel <platform>" or "error <platform>",
     * compared as strings by the tests.
     */
    private final List<String> events = new ArrayList<>();
    private final SocialShareControl.SocialShareListener listener = new SocialShareControl.SocialShareListener() {
        @Override
        public void shareComplete() {
            events.add("complete");
        }

        @Override
        public void shareCancel(String shareTo) {
            events.add("cancel " + shareTo);
        }

        @Override
        public void shareError(String shareTo, Throwable throwable) {
            events.add("error " + shareTo);
        }
    };

    @Before
    public void setUp() {
        InstalledApp.setUp();
        // Registration goes through static methods, so tearDown must remove the listener or later
        // tests would see this one's outcomes.
        SocialShareControl.addSocialShareListener(listener);
    }

    @After
    public void tearDown() {
        SocialShareControl.removeSocialShareListener(listener);
    }

    @Test
    public void cancelledLinkShareReachesTheListenerAndABadLinkIsRefused() {
        // A plain Activity built up to the resumed state serves as the page the share starts from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // An ftp link is refused: only the toast with the invalid-link message appears, and no
        // listener is told anything.
        SocialShareControl.share(page, SHARE_MEDIA.WEIXIN,
                new SocialShareInfo("ftp://127.0.0.1/a", "Title", "Text", null));
        // Idling the main looper runs the work the share posted, so the toast and any outcome are
        // in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.social_share_univalidata_linkurl), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        // A valid http link goes through, and here the share ends as a cancel, reported once with
        // the platform's name.
        SocialShareControl.share(page, SHARE_MEDIA.WEIXIN,
                new SocialShareInfo("http://127.0.0.1/article/101", "Title", "Text", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("cancel WEIXIN", events.get(0));
    }

    @Test
    public void aListenerThatLeavesOnTheOutcomeDoesNotCutOffTheOthers() {
        // Removes itself from whichever callback it gets, which changes the listener list while
        // that list is being notified.
        SocialShareControl.SocialShareListener leaving = new SocialShareControl.SocialShareListener() {
            @Override
            public void shareComplete() {
                SocialShareControl.removeSocialShareListener(this);
            }

            @Override
            public void shareCancel(String shareTo) {
                SocialShareControl.removeSocialShareListener(this);
            }

            @Override
            public void shareError(String shareTo, Throwable throwable) {
                SocialShareControl.removeSocialShareListener(this);
            }
        };
        // listener is taken out and added back after leaving, so the two are registered in that
        // order.
        SocialShareControl.removeSocialShareListener(listener);
        SocialShareControl.addSocialShareListener(leaving); // told first, and leaves
        SocialShareControl.addSocialShareListener(listener);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareControl.share(page, SHARE_MEDIA.WEIXIN,
                new SocialShareInfo("http://127.0.0.1/article/101", "Title", "Text", null));
        shadowOf(Looper.getMainLooper()).idle();

        // leaving removed itself during the cancel, so both are registered again in the same order
        // before the second outcome.
        SocialShareControl.removeSocialShareListener(listener);
        SocialShareControl.addSocialShareListener(leaving);
        SocialShareControl.addSocialShareListener(listener);
        // Calls the controller's result callback directly, delivering a success without going
        // through a share.
        SocialShareControl.listener.onResult(SHARE_MEDIA.WEIXIN); // a share that went through
        // listener heard both outcomes once each, even though leaving removed itself ahead of it
        // in the same notification.
        assertEquals("[cancel WEIXIN, complete]", events.toString());
    }

    @Test
    public void theConfiguredLikeButtonIsInTheShareGridWithItsCount() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The like item is expected only because this resource is "1"; if the configuration
        // changes, this check fails first and points at the cause.
        assertEquals("1", page.getString(R.string.openLikeBtn)); // the configuration opens the like button
        ShareGridDataUtil grid = new ShareGridDataUtil();
        grid.initBaseShareGridData(page);
        // initLike is given the Likes label, 1 and 12; the test expects the 12 to come back as the
        // item's support count.
        grid.initLike(ShareGridDataUtil.Likes, 1, 12);

        ShareGridItem likes = null;
        // The item is found by its label; if the grid has none, likes stays null and assertNotNull
        // catches it.
        for (ShareGridItem item : grid.BaseShareGridData) {
            if (ShareGridDataUtil.Likes.equals(item.label)) likes = item;
        }
        assertNotNull(likes);
        assertEquals(12, likes.getSupportCount());
    }
}
