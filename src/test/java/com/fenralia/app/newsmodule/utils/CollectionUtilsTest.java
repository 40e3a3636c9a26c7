/*
 * Stores watch records with addReadRecord and reads them back by item and as a list, under the
 * plain Application. Item 11 is recorded twice with different positions. The later write replaces
 * the earlier one and moves the item behind item 12.
 */
package com.fenralia.app.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local watch records a video page saves on leaving and reads back to resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionUtilsTest {

    @Test
    public void aSavedWatchPositionIsReadBackNewestLast() {
        Application app = RuntimeEnvironment.getApplication();
        ArticleItem first = ArticleItem.parse("{\"id\":11,\"title\":\"First\",\"type\":5}");
        ArticleItem second = ArticleItem.parse("{\"id\":12,\"title\":\"Second\",\"type\":5}");
        // With no record stored yet, the lookup for the item gives null.
        assertNull(CollectionUtils.getReadItem(app, first));

        VideoPlayHistory history = new VideoPlayHistory();
        history.time = 42000;
        history.date = "2024-05-01 10:00:00";
        // The watch position travels inside extendField as the history's string form, which
        // VideoPlayHistory.parse turns back into a time.
        first.extendField = history.toString();
        CollectionUtils.addReadRecord(app, first);
        CollectionUtils.addReadRecord(app, second);
        history.time = 50000;
        first.extendField = history.toString();
        // Recording item 11 again with 50000 ms replaces its 42000 ms record instead of adding a
        // third one.
        CollectionUtils.addReadRecord(app, first);

        CollectionUtils.ReadNewsItem read = CollectionUtils.getReadItem(app, first);
        ArticleItem stored = ArticleItem.parse(read.newsContent);
        assertEquals("First", stored.getTitle());
        assertEquals(50000, VideoPlayHistory.parse("" + stored.extendField).time);

        List<CollectionUtils.ReadNewsItem> all = CollectionUtils.getReadNewsItems(app);
        // The list holds two records for two ids, in order of last recording. Item 12 comes first
        // because item 11 was recorded again after it.
        assertEquals(2, all.size());
        assertEquals(12, all.get(0).id);
        assertEquals(11, all.get(1).id);
    }
}
