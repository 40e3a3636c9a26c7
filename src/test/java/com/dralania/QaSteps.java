package com.dralania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.testing.HomeScreen;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;

/** Steps the part's tests share: a column of the home, a sign-in as users.json's first user, the next screen, a view by its text. */
public final class QaSteps {
    private QaSteps() {
    }

    /** The home as the app opens it, with the first tab's column tab of that title tapped; returns its page. */
    public static Fragment column(Application app, String title) throws Exception {
        // frames come one a 16 ms of device time, as on a phone: a grid that sets its layout params before each
        // draw leaves the looper idle between frames
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment page = column.getContentFragmentAdapter().getItem(tab);
        until(() -> page.getView() != null);
        return page;
    }

    /** Signs in as 13800138000 (user 1001 of users.json) the way the login screen does. */
    public static void signIn(Activity on) throws Exception {
        AtomicBoolean closed = new AtomicBoolean();
        new SignInController().login("13800138000", "appfactory", "123456", null, null, new AbsLoginCallBack(on) {
            @Override
            protected void finishCurrentPage() {
                closed.set(true);
            }
        });
        until(() -> closed.get() && UserInfo.isLogin(on));
    }

    /** The activity that `from` started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but started " + intent);
        }
        T next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The first shown view under root whose text is text. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of a list or grid (an AdapterView) that shows the text, or the view itself elsewhere. */
    public static void tap(View root, String text) {
        View item = text(root, text);
        if (item == null) throw new AssertionError("no view shows " + text);
        View child = item;
        while (child.getParent() instanceof View && !(child.getParent() instanceof android.widget.AdapterView)) child = (View) child.getParent();
        if (child.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
            int at = list.getPositionForView(child);
            list.performItemClick(child, at, list.getItemIdAtPosition(at));
        } else {
            item.performClick();
        }
    }

    /** The row of a RecyclerView under root that shows the text, once it is there. */
    public static View row(View root, String text) throws InterruptedException {
        until(() -> text(root, text) != null);
        View row = text(root, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Runs the main looper, letting the clock on a frame at a time, until the condition holds (10 s at most). */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
