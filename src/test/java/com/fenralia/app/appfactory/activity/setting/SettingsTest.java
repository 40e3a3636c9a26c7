/*
 * Checks the user centre's settings entries against the local StubServer. Each test opens an entry
 * from the guest user centre built in setUp, acts on its widgets, and reads back what the server
 * recorded or what the app stored. page() is the shared wait for any screen that shows server text
 * in a WebView. The statement and privacy pages are reached through the login page that a guest
 * gets from the centre's head.
 */
package com.fenralia.app.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.view.WheelView;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;
import com.fenralia.stubserver.AccountsPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user centre's settings entries: about, statement, privacy, font size, language, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    StubServer server;
    Application app;
    /**
     * Opened from the home screen in setUp after the server has started, so every test begins on
     * the user centre with no one logged in.
     */
    UserCeneterHomeActivity centre;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        centre = UserScreens.openUserCentre(HomeScreen.open(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the first WebView in the activity's view tree and waits until HTML has been loaded
     * into it through loadDataWithBaseURL, then returns that HTML. The shadow keeps only the last
     * such call, so a later load would replace what is read.
     */
    static String page(Activity activity) throws InterruptedException {
        WebView web = UserScreens.find(activity.getWindow().getDecorView(), WebView.class);
        LocalServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutStatementAndPrivacyShowTheServersTexts() throws Exception {
        Activity about = UserScreens.openEntry(centre, "关于我们", AboutUsActivity.class);
        TextView introduce = about.findViewById(R.id.appIntroduce);
        // The introduction comes from the server, so the wait ends only once this exact string is
        // shown.
        LocalServer.idleUntil(() -> introduce.getText().toString().equals("本地新闻客户端：看身边事，听百姓声。"));

        centre.findViewById(R.id.new_user_center_head).performClick();              // a guest: the login page
        Activity login = UserScreens.next(centre, com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity.class);
        login.findViewById(R.id.tv_user_agreement).performClick();
        Activity statement = UserScreens.next(login, UserAgreementDetailActivity.class);
        assertTrue(page(statement).contains("本客户端所载内容均来源于合作媒体"));

        login.findViewById(R.id.tv_privacy_policy).performClick();
        Activity privacy = UserScreens.next(login, UserAgreementDetailActivity.class);
        // The expected text is read from the server's own store, so the check follows whatever
        // privacy text the store holds.
        assertTrue(page(privacy).contains(server.store.privacyPolicy.get("privacy").getAsString()));
    }

    @Test
    public void aChosenFontSizeIsKept() {
        Activity fonts = UserScreens.openEntry(centre, "字体大小", FontSizeSettingActivity.class);
        ListView list = fonts.findViewById(R.id.fontSizeList);
        // The last entry is read from the adapter before its row is touched, so the stored value
        // can be compared with that exact item.
        int last = list.getAdapter().getCount() - 1;
        ImgTxtNewsFontControl.TYPE chosen = (ImgTxtNewsFontControl.TYPE) list.getAdapter().getItem(last);
        UserScreens.touch(list.getChildAt(last));
        // Choosing a size finishes the screen at once with no wait, and the choice is then read
        // back through a new ImgTxtNewsFontControl.
        assertTrue(fonts.isFinishing());
        assertEquals(chosen, new ImgTxtNewsFontControl(app).getWebViewFont(app));
    }

    @Test
    public void aChosenLanguageIsKeptAndTheHomeReopened() throws Exception {
        Activity languages = UserScreens.openEntry(centre, "多语言", LanguageChooseActivity.class);
        ListView list = languages.findViewById(R.id.languageList);
        UserScreens.touch(list.getChildAt(2));                                   // English
        // The choice is confirmed through a button in the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.language_choose_current).performClick();
        LocalServer.idleUntil(languages::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());                  // the progress dialog is closed with the page
        // The chosen language is stored in AppConfig as the locale string en_US.
        assertEquals("en_US", new AppConfig(app).getAppLanguage());
        // The home screen is opened here only to get its class name, which must match the activity
        // the language screen starts next.
        assertEquals(HomeScreen.open(app).getClass().getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackOfAServerTypeIsSent() throws Exception {
        Activity feedback = UserScreens.openEntry(centre, "意见反馈", SuggesstionActivity.class);
        TextView type = feedback.findViewById(R.id.suggestion);
        // The type label shows this server type once the feedback types have loaded.
        LocalServer.idleUntil(() -> type.getText().toString().equals("内容问题"));
        type.performClick();                                                     // the type wheel, turned and cancelled
        ((WheelView) feedback.findViewById(R.id.wheelView)).setSeletion(1);
        feedback.findViewById(R.id.tv_cancel).performClick();
        UserScreens.type(feedback, R.id.suggesstion_edt, "夜间模式下图片太亮");
        feedback.findViewById(R.id.submitbtn).performClick();
        AccountsPart accounts = server.part(AccountsPart.class);
        // The feedback list fills once the submit request reaches the server, and each entry maps
        // the posted field names to their values.
        LocalServer.idleUntil(() -> !accounts.feedback.isEmpty());
        assertEquals("夜间模式下图片太亮", accounts.feedback.get(0).get("content"));
        assertEquals("1", accounts.feedback.get(0).get("category"));
    }
}
