package com.fenralia.testing;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.example.sdk.http.retrofit.RetrofitNetServer;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.stubserver.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The home shell as the splash opens it, against the server stand-in on apihost (127.0.0.1:8090), with the
 * configuration that the splash loaded: navigates and their children.
 */
public final class HomeScreen {
    private HomeScreen() {
    }

    /** Starts the server stand-in and runs what the splash runs once the user agreed, with the server's configuration. */
    public static StubServer startServerAndApp(Application app) throws Exception {
        StubServer server = StubServer.start(8090);
        RetrofitNetServer.logBaseUrl = server.url();  // the statistics SDK's log server
        AppInit.initNormal(app);                      // what the splash runs once the user agreed
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.store.configuration.toString()), true, app);
        return server;
    }

    public static AppHome21Style open(Application app) {
        return Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
    }

    /** The column page of the first bottom tab. */
    public static SecondNav column(AppHome21Style home) {
        return (SecondNav) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SecondNav).findFirst().get();
    }

    /** Taps the column's second-level tab of that title; returns its index. */
    public static int tapTab(SecondNav column, String title) {
        int tab = 0;
        while (!title.contentEquals(((TextView) column.getCommonNavigator().getPagerTitleView(tab)).getText())) tab++;
        ((View) column.getCommonNavigator().getPagerTitleView(tab)).performClick();
        return tab;
    }
}
