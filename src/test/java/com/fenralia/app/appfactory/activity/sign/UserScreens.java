package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.nav2.XUserView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The accounts part's steps as a user takes them: the home's member icon, the pages it opens, typing. */
public final class UserScreens {
    private UserScreens() {
    }

    /** Taps the member icon of the home's toolbar; the user centre it opens. */
    public static UserCeneterHomeActivity openUserCentre(Activity home) {
        find(home.getWindow().getDecorView(), XUserView.class).performClick();
        return (UserCeneterHomeActivity) next(home, UserCeneterHomeActivity.class);
    }

    /** Logs in through the login page that the user centre's head opens; the user centre, now showing the user. */
    public static UserCeneterHomeActivity logIn(android.app.Application app, String mobile, String password) throws InterruptedException {
        UserCeneterHomeActivity centre = openUserCentre(com.fenralia.testing.HomeScreen.open(app));
        centre.findViewById(com.fenralia.app.appfactory.R.id.new_user_center_head).performClick();
        Activity login = next(centre, LoginByPasswordActivity.class);
        type(login, com.fenralia.app.appfactory.R.id.et_login_phone_number, mobile);
        type(login, com.fenralia.app.appfactory.R.id.ed_password, password);
        login.findViewById(com.fenralia.app.appfactory.R.id.bt_login).performClick();
        com.fenralia.testing.LocalServer.idleUntil(() -> com.fenralia.app.user.model.UserInfo.isLogin(app));
        shadowOf(centre).getNextStartedActivity();
        backTo(centre);
        return centre;
    }

    /** Taps the user centre's entry of that title (the server's api/other-interface list); the page it opens. */
    public static Activity openEntry(UserCeneterHomeActivity centre, String title, Class<? extends Activity> expected) {
        androidx.recyclerview.widget.RecyclerView list = centre.findViewById(com.fenralia.app.appfactory.R.id.new_user_center_recycler);
        try { // the entries come from the server
            com.fenralia.testing.LocalServer.idleUntil(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (title.contentEquals(((android.widget.TextView) list.getChildAt(i).findViewById(
                            com.fenralia.app.appfactory.R.id.new_user_center_recycler_item_tvx_description)).getText())) return true;
                }
                return false;
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(com.fenralia.app.appfactory.R.id.new_user_center_recycler_item_tvx_description);
            if (title.contentEquals(label.getText())) touch(list.getChildAt(i));
        }
        return next(centre, expected);
    }

    /** Touches the view as a finger does, once the page is scrolled to it: down and up at its middle, in its window; the tap's work is run. */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** The activity that the page started (of that class), created and shown. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> page = Robolectric.buildActivity(expected, intent).setup();
        PAGES.put(page.get(), page);
        return page.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> PAGES = new java.util.WeakHashMap<>();

    /** The user comes back to a page that another one covered. */
    public static void backTo(Activity page) {
        PAGES.get(page).pause().resume();
    }

    /** The server's stored user of that id. */
    public static com.google.gson.JsonObject user(com.fenralia.stubserver.StubServer server, String id) {
        for (com.google.gson.JsonElement user : server.store.users) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
