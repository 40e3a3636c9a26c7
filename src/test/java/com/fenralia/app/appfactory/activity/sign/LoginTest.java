package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the home's member icon: the user centre's head opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageTheRightOneLogsIn() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(home);
        centre.findViewById(R.id.new_user_center_head).performClick();
        LoginByPasswordActivity login = (LoginByPasswordActivity) UserScreens.next(centre, LoginByPasswordActivity.class);

        UserScreens.type(login, R.id.et_login_phone_number, "13800138000");
        UserScreens.type(login, R.id.ed_password, "000000");
        login.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(() -> UserScreens.toast().equals("手机号或密码错误"));
        assertFalse(UserInfo.isLogin(app));

        UserScreens.type(login, R.id.ed_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(() -> UserInfo.isLogin(app));
        UserInfo user = UserInfo.getUserInfo(app);
        assertEquals("城市观察员", user.getNickname());
        assertEquals(UserScreens.user(server, "1001").get("token").getAsString(), user.getToken());
    }
}
