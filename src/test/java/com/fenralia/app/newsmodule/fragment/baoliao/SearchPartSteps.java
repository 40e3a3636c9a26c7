package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.component.ComponentListFragment;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;
import com.fenralia.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Taps the item of that title in the 互动 column's grid (首页 › 互动) and answers the screen it started. The grid
     * asks for a frame before each draw, so frames are held while it shows; then the home goes (as a phone short of
     * memory may do), and frames come on their own again (LocalServer.framesOnTheirOwn: also a frame asked for while
     * they were held, by the grid or by a window that an earlier test left).
     */
    public static Intent tapInteractItem(ActivityController<AppHome21Style> shell, String title) throws Exception {
        AppHome21Style home = shell.get();
        SecondNav column = HomeScreen.column(home);
        ShadowChoreographer.setPaused(true);
        int tab = HomeScreen.tapTab(column, "互动");
        ComponentListFragment page = (ComponentListFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return page.getView() != null && page.componetContainer.findViewById(R.id.gongge_upper) != null;
        });
        page.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getView().layout(0, 0, 1080, 1920);
        GridView grid = page.componetContainer.findViewById(R.id.gongge_upper);
        int item = 0;
        while (!title.contentEquals(((TextView) grid.getChildAt(item).findViewById(R.id.assgonggetext)).getText())) item++;
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        grid.performItemClick(grid.getChildAt(item), item, item);
        Intent started = shadowOf(home).getNextStartedActivity();
        shell.pause().stop().destroy();
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));   // frames again, one each 16 ms as on a phone
        LocalServer.framesOnTheirOwn();
        return started;
    }

    /** A fragment of a screen that asks for a permission under its own request code; keeps the codes it is answered under. */
    public static class AskingFragment extends Fragment {
        final List<Integer> answered = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            answered.add(requestCode);
        }
    }

    /** A fragment added to the screen asks for the camera under request code 7 and the user allows it: the codes it hears. */
    public static List<Integer> askForTheCameraAndAllow(FragmentActivity screen) {
        AskingFragment asking = new AskingFragment();
        screen.getSupportFragmentManager().beginTransaction().add(asking, "asking").commitNow();
        asking.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return asking.answered;
    }

    /** The screen of that intent, opened as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started: " + (intent == null ? null : intent.getComponent()));
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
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
