package com.fenralia.app.newsmodule.activity.microlive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.MediaColumn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A micro-live row of the "影音" column: its page shows the live's title and its posts, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MicroLiveFeedTest {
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
    public void aMicroLiveShowsItsPostsNewestFirst() throws Exception {
        Intent intent = media.tapRow("端午龙舟赛微直播");
        assertEquals(MicroLiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        MicroLiveDetailActivity page = media.open(intent);
        MediaColumn.waitFor(() -> posts(page).split("\\|").length == 3);
        assertEquals("决赛开始，六支队伍同时出发。|半决赛结束，东湖队以第一名晋级。|龙舟赛开幕，十二支队伍参赛。", posts(page));
        assertEquals("端午龙舟赛微直播", ((TextView) page.findViewById(R.id.tv_micro_live_news_title)).getText().toString());
    }

    /** The texts of the feed's posts, as its list binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String posts(MicroLiveDetailActivity page) {
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        StringBuilder all = new StringBuilder();
        RecyclerView.Adapter adapter = feed == null ? null : feed.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, all);
        }
        return all.toString();
    }

    static void collect(View view, StringBuilder all) {
        if (view == null) return;
        if (view.getId() == R.id.microlive_content && view instanceof TextView) {
            all.append(all.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }
}
