package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;

import org.robolectric.Robolectric;

/** Steps that the search part's tests share: a signed-in user, a touch tap, the screen a tap started. */
public final class SearchPartSteps {
    private SearchPartSteps() {
    }

    /** The user signed in earlier with the server's password login (users.json: 13800138000 / 123456). */
    public static UserInfo signIn(StubServer server, Application app) {
        UserInfo.saveUserInfo(server.store.login("13800138000", "123456", "appfactory")
                .getAsJsonObject("data").getAsJsonObject("meta").toString(), app);
        return UserInfo.getUserInfo(app);
    }

    /** A finger's tap (down, up) on the view, for views that act on touch events. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity started last, opened as the system would (null when none was started). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started: " + (intent == null ? null : intent.getComponent()));
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
