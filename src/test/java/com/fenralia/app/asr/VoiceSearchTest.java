package com.fenralia.app.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice search from the microphone of the home's search box: the speech stand-in hears nothing and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVoiceSearchThatHeardNothingSaysSoAndOffersARetry() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        home.findViewById(R.id.searchVoice).performClick();
        VoiceRecognSearch voice = SearchPartSteps.next(home, VoiceRecognSearch.class);

        voice.findViewById(R.id.recognBtn).performClick();        // speak
        shadowOf(Looper.getMainLooper()).idle();
        TextView log = voice.findViewById(R.id.txtLog);
        LocalServer.idleUntil(() -> app.getString(R.string.recogn_noresult).contentEquals(log.getText()));
        assertTrue(log.isShown());
        assertEquals(app.getString(R.string.click_retry), ((TextView) voice.findViewById(R.id.clickSay)).getText().toString());
        assertTrue(voice.findViewById(R.id.recognBtn).isShown());
    }
}
