package com.fenralia.app.assembly.views;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenralia.app.editcolumn.ChannelManage;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.testing.InstalledApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The column editor keeps the user's column order in cldatabase.db across restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class EditColumnViewTest {
    static final String NAV = "nav-1";
    private Application app;

    @Before
    public void setUp() {
        app = InstalledApp.setUp();
        ChannelManage.channelManage = null; // a new process
    }

    @Test
    public void userOrderSurvivesARestart() throws Exception {
        List<CatalogItem> server = Arrays.asList(item("1", 1), item("2", 1), item("3", 1), item("4", 3));
        EditColumnView editor = open(server);
        assertEquals(Arrays.asList("1", "2", "3"), ids(editor.getShowData()));

        editor.userAdapter.exchange(2, 0); // the user drags column 3 to the front
        AtomicReference<List<CatalogItem>> changed = new AtomicReference<>();
        editor.setOnChangeListener(changed::set);
        editor.closeProcess();
        idleUntil(() -> changed.get() != null);
        assertEquals(Arrays.asList("3", "1", "2"), ids(changed.get()));

        ChannelManage.channelManage = null; // restart: new process, same database
        EditColumnView again = open(server);
        assertEquals(Arrays.asList("3", "1", "2"), ids(again.getShowData()));
        assertEquals(4, again.otherAdapter.getChannnelLst().get(0).getId());
    }

    /** The home page hands the editor the navigation's columns (the first three shown). */
    EditColumnView open(List<CatalogItem> server) {
        EditColumnView editor = new EditColumnView(app, null);
        editor.setCataLogId(NAV);
        editor.setCurrShowData(new ArrayList<>(server.subList(0, 3)));
        editor.setData(server);
        return editor;
    }

    static CatalogItem item(String id, int type) {
        CatalogItem item = new CatalogItem();
        item.setCatid(id);
        item.setCatname("column " + id);
        item.setSnavigate_type(type);
        return item;
    }

    static List<String> ids(List<CatalogItem> items) {
        List<String> ids = new ArrayList<>();
        for (CatalogItem item : items) ids.add(item.getCatid());
        return ids;
    }
}
