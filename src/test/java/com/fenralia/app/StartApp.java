package com.fenralia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.testsupport.PhoneDevices;
import com.fenralia.app.testsupport.PhoneGallery;
import com.fenralia.app.testsupport.ShadowContentWebView;
import com.fenralia.app.testsupport.ShadowPhoneBack;
import com.fenralia.app.testsupport.ShadowPhoneServices;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README "Start" runner: the app as a phone starts it. mvn test -Dtest=StartApp -Dsteps="tap:同意;type:et_phone=138;back"
 * Steps: tap:TEXT|ID_NAME, tapat:X,Y (pixels of the screenshot), type:TEXT|ID_NAME|HINT=VALUE, type:VALUE (the focused
 * input), key[:search|send|done|go|next], swipe:up|down|left|right[@TEXT|ID_NAME], pick:FILE, back, restart, push:JSON,
 * wait:MS. After each, the screen as text and target/start-app/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowPhoneServices.class, ShadowPhoneBack.class})
public class StartApp {
    static StubServer server;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    Application app;
    int shots;
    Intent unopened; // the last started intent that no activity of the build takes (a system picker or chooser)
    Activity unopenedFrom;
    Toast toast;
    String snackbar; // the text of the latest Snackbar shown in this step

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(8090); // the port of R.string.apihost
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip"; // the app's public-IP lookup stays on 127.0.0.1 (404: it takes its fallback)
        com.example.sdk.http.retrofit.RetrofitNetServer.logBaseUrl = server.url(); // the statistics SDK's log server (log/addUserOperateLog, kept by AnalyticsPart)
    }

    @AfterClass public static void stopServer() { server.stop(); }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions); // the user allows what the app asks for
        ShadowSettings.setCanDrawOverlays(true); // "draw over other apps", granted when asked
        for (String share : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) { // WeChat, QQ, Weibo
            PackageInfo installed = new PackageInfo();
            installed.packageName = share;
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = share;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        PhoneGallery.install(); // pictures and a video in DCIM/Camera, listed by the MediaStore
        PhoneDevices.install(); // a back and a front camera, a position fix in the stand-in's city
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            System.out.println("no launcher: src/main/AndroidManifest.xml has no activity with MAIN/LAUNCHER");
            return;
        }
        try {
            System.setSecurityManager(new SecurityManager() { // the app's System.exit ends the run, not the JVM
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) { throw new SecurityException("app exit " + status); }
            });
        } catch (UnsupportedOperationException e) { // JDK 18+ without -Djava.security.manager=allow
            System.out.println("(no exit guard: an app exit ends the JVM)");
        }
        // frames come one a 16 ms of device time, as on a phone: a page that lays out or animates on every frame
        // (a grid that sets its layout params before each draw, a playing player) leaves the looper idle between them
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        try {
            launch(launcher);
            show("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                if (stack.isEmpty() && !step.trim().matches("restart|push:.*")) { System.out.println("== no activity left for " + step.trim()); break; }
                step(step.trim());
                show(step.trim());
            }
        } catch (SecurityException e) {
            System.out.println("== the app ended its process (" + e.getMessage() + ")");
        } finally {
            if (System.getSecurityManager() != null) System.setSecurityManager(null);
        }
    }

    void launch(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info != null ? info.activityInfo.name : null;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("== not opened (no such activity in the build): " + intent + (intent.getAction() != null
                    && intent.getAction().matches(".*(CHOOSER|PICK|GET_CONTENT)") ? " (answer it with pick:FILE)" : ""));
            unopened = intent;
            unopenedFrom = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            return;
        }
        for (int i = stack.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i >= 0; i--) {
            if (stack.get(i).get().getClass() != type) continue;
            boolean shown = stack.size() == i + 1;
            for (boolean top = true; stack.size() > i + 1; top = false) { // CLEAR_TOP: the pages above the one of that class close
                ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                if (top) above.pause().stop();
                above.destroy();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) { // it is made again
                if (shown) stack.get(i).pause().stop();
                stack.remove(i).destroy();
                break;
            }
            if (shown) stack.get(i).newIntent(intent); else focus(stack.get(i).restart().newIntent(intent).resume(), true); // SINGLE_TOP: it gets the intent
            return;
        }
        if (!stack.isEmpty()) focus(stack.get(stack.size() - 1).pause(), false);
        stack.add(focus(Robolectric.buildActivity(type, intent).setup(), true)); // the page opened has the window focus
        Activity page = stack.get(stack.size() - 1).get();
        View decor = page.getWindow().getDecorView(); // its current focus is the view focused in its window, as on a phone
        shadowOf(page).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(page).setCurrentFocus(decor.findFocus()));
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    /** The page gets (or loses) the window focus, as a shown window does. */
    static <A extends Activity> ActivityController<A> focus(ActivityController<A> page, boolean has) {
        return page.get().getWindow().getDecorView().getViewRootImpl() == null ? page : page.windowFocusChanged(has);
    }

    /**
     * Runs the main looper until nothing happens for a second: work posted by other threads, delayed work, activities
     * started and finished, frames. A page that keeps drawing or playing is shown as it is after 10 s of device time (from
     * the step or from the last reply of another thread) or 300 rounds. While the app waits for a server (an HTTP call
     * in flight), its clock keeps to the wall clock's pace: a timeout does not run out before a busy machine's reply.
     */
    void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long budget = 10_000, walled = System.currentTimeMillis();
        boolean waits = false;
        Bitmap frame = null;
        for (int quiet = 0, round = 0; quiet < 20 && round < 300; round++) {
            boolean busy = !main.isIdle();
            if (busy && (quiet > 0 || waits)) budget = 10_000; // work posted by another thread (a reply): what follows it gets its time too
            main.idle();
            if (!stack.isEmpty()) for (View root : windows()) for (View v : views(root, new ArrayList<>(), false)) { // a Snackbar shown (it may be gone before the screen is printed)
                if (v.getClass().getName().contains("Snackbar") && firstText(v) != null) snackbar = firstText(v);
            }
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; busy = true) launch(next);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                ActivityController<? extends Activity> done = stack.remove(i);
                if (i > 0) try { // a page started for a result gives it to the page below, as on a phone
                    shadowOf(stack.get(i - 1).get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (NullPointerException notForResult) { }
                if (i == stack.size()) { done.pause(); if (i > 0) focus(stack.get(i - 1).restart().resume(), true); done.stop(); }
                done.destroy();
                busy = true;
            }
            long wall = System.currentTimeMillis(), pace = Long.MAX_VALUE, by = 0;
            waits = !busy && LocalServer.waitsForServer();
            if (waits) pace = wall - walled; // the device's clock may move on only as far as the wall clock did
            walled = wall;
            long wait = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (!busy && main.getNextScheduledTaskTime().toMillis() > 0 && wait <= budget) {
                main.idleFor(Duration.ofMillis(by = Math.min(Math.max(wait, 0), pace)));
                busy = by == Math.max(wait, 0);
            } else if (!busy && !stack.isEmpty() && frameScheduled() && (budget >= 16 || heldByFrame())) { // a frame to draw: let its 16 ms pass
                main.idleFor(Duration.ofMillis(by = Math.min(16, pace)));
                busy = by == 16;
            }
            if (by > 0 && !stack.isEmpty()) frame = draw(frame); // the frame drawn, as a phone draws its windows
            budget -= waits ? pace : by;
            if (waits && budget > 0) { busy = true; round--; awaitWork(10); } // a reply to come: the step goes on
            if (busy) quiet = 0; else { quiet++; awaitWork(50); }
        }
    }

    /** Waits up to ms for work posted to the main looper by another thread, which it then runs at once, as a phone does. */
    static void awaitWork(int ms) throws InterruptedException {
        for (int i = 0; i < ms && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(1);
    }

    /** Whether the next frame is awaited (a layout or draw, whose barrier holds back the clicks posted after it, or an animation). */
    static boolean frameScheduled() throws ReflectiveOperationException {
        Field scheduled = Choreographer.class.getDeclaredField("mFrameScheduled");
        scheduled.setAccessible(true);
        return scheduled.getBoolean(Choreographer.getInstance());
    }

    /** Whether work is due but held back by the barrier of a frame to come (a click or a reply posted after a layout was asked for). */
    static boolean heldByFrame() throws ReflectiveOperationException {
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        Message m = (Message) head.get(Looper.getMainLooper().getQueue());
        if (m == null || m.getTarget() != null) return false;
        for (m = (Message) next.get(m); m != null; m = (Message) next.get(m)) if (m.getWhen() <= SystemClock.uptimeMillis()) return true;
        return false;
    }

    void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = find(arg);
            Rect seen = new Rect(); // the middle of its part that the user sees
            view.getGlobalVisibleRect(seen);
            drag(view.getRootView(), seen.exactCenterX(), seen.exactCenterY(), 0, 0);
        } else if (step.startsWith("tapat:")) { // a point of the screenshot, in its pixels: the top window that holds it
            float x = Float.parseFloat(arg.split(",")[0]), y = Float.parseFloat(arg.split(",")[1]);
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0; i--) {
                Rect at = placed(windows.get(i));
                if (at.contains((int) x, (int) y) || i == 0) { drag(windows.get(i), x - at.left, y - at.top, 0, 0); break; }
            }
        } else if (step.startsWith("swipe:")) { // the finger moves that way over the view (or the screen): swipe:up scrolls down
            String[] parts = arg.split("@", 2);
            View view = parts.length > 1 ? find(parts[1]) : page(windows());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float dx = view.getWidth() / 3f * (parts[0].equals("left") ? -1 : parts[0].equals("right") ? 1 : 0);
            float dy = view.getHeight() / 3f * (parts[0].equals("up") ? -1 : parts[0].equals("down") ? 1 : 0);
            if (dx == 0 && dy == 0) throw new IllegalArgumentException("swipe:up|down|left|right[@VIEW], not " + arg);
            drag(view.getRootView(), at[0] + view.getWidth() / 2f - dx, at[1] + view.getHeight() / 2f - dy, 2 * dx, 2 * dy);
            // the scroll or page turn it started runs to its end, a frame a 16 ms, each frame drawn (a pager ends its turn
            // on the frame after its last draw), before the settling that may move the clock on by longer steps
            Bitmap frame = null;
            for (int frames = 0; frames < 125 && (frameScheduled() || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() < 16); frames++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                frame = draw(frame);
            }
        } else if (step.startsWith("type:") && arg.contains("=")) {
            TextView field = (TextView) find(arg.substring(0, arg.indexOf('=')), TextView.class);
            field.requestFocus();
            field.setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("type:")) { // as a keyboard types: a character at a time into the focused input
            for (char c : arg.toCharArray()) {
                View focused = focused();
                if (!(focused instanceof EditText)) throw new IllegalArgumentException("no input has the focus (tap one first): " + focused);
                EditText field = (EditText) focused;
                field.getText().replace(Math.max(field.getSelectionStart(), 0), Math.max(field.getSelectionEnd(), 0), String.valueOf(c));
                shadowOf(Looper.getMainLooper()).idle();
            }
        } else if (step.equals("key") || step.startsWith("key:")) { // the keyboard's action key on the focused input
            View focused = focused();
            if (!(focused instanceof TextView)) throw new IllegalArgumentException("no input has the focus (tap one first): " + focused);
            int action = arg.isEmpty() ? ((TextView) focused).getImeOptions() & EditorInfo.IME_MASK_ACTION
                    : Arrays.asList("", "none", "go", "search", "send", "next", "done").indexOf(arg);
            ((TextView) focused).onEditorAction(action);
        } else if (step.startsWith("pick:")) { // the phone's picker answers the unopened picker or chooser with a gallery file
            Uri picked = PhoneGallery.uri(arg);
            if (picked == null) throw new IllegalArgumentException("the gallery has no " + arg + ": " + PhoneGallery.files);
            if (unopened == null || stack.stream().noneMatch(page -> page.get() == unopenedFrom)) throw new IllegalArgumentException("no picker is open");
            shadowOf(unopenedFrom).receiveResult(unopened, Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            stack.stream().filter(page -> page.get() == unopenedFrom).findFirst().get().windowFocusChanged(true); // the picker gone, the page has the window focus again
            unopened = null;
        } else if (step.equals("restart")) { // the app is closed (its pages destroyed, its data kept) and opened from the launcher
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> page = stack.remove(i);
                if (i == stack.size() && !page.get().isFinishing()) page.pause().stop();
                page.destroy();
            }
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (step.startsWith("push:")) { // a push notification opened: the push SDK starts SysChannelActivity with its payload
            launch(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setClassName(app, "com.fenralia.app.msgpush.SysChannelActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.equals("back")) {
            View top = page(windows());
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        } else {
            throw new IllegalArgumentException("unknown step " + step + " (tap:, tapat:, type:, key, swipe:, pick:, back, restart, push:, wait:)");
        }
    }

    /**
     * A finger put down at x,y of the window, moved by dx,dy in ten moves over 100 ms and lifted (dx = dy = 0: a tap): a
     * flick sideways (a pager turns its page); up or down it is held there for 250 ms first (no fling: a list moves by
     * what was drawn, not on to its end), unless it drags a pager (a vertical one): that is flicked and turns its page.
     */
    static void drag(View root, float x, float y, float dx, float dy) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        int moves = dx != 0 || dy != 0 ? 10 : 0;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0));
        }
        boolean hold = dy != 0 && !dragsPager(root);
        if (hold) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves + 250, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves + (hold ? 300 : 50), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Whether a pager of the window is being dragged by the finger. */
    static boolean dragsPager(View root) throws ReflectiveOperationException {
        Field dragged = ViewPager.class.getDeclaredField("mIsBeingDragged");
        dragged.setAccessible(true);
        for (View v : views(root, new ArrayList<>(), false)) if (v instanceof ViewPager && dragged.getBoolean(v)) return true;
        return false;
    }

    /** The view that has the focus in the top window (where the keyboard types). */
    View focused() throws ReflectiveOperationException {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) if (windows.get(i).findFocus() != null) return windows.get(i).findFocus();
        return null;
    }

    /** Where the window manager puts a window on the screen. */
    Rect placed(View root) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        View screen = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        Rect at = new Rect();
        Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
        return at;
    }

    /** The shown view of the top window (a dialog covers the page) whose text, id name, hint or description is the key, else contains it. */
    View find(String key) throws ReflectiveOperationException { return find(key, View.class); }

    View find(String key, Class<? extends View> type) throws ReflectiveOperationException {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) { // a float over the apps leaves the page under it to the finger
            for (int pass = 0; pass < 2; pass++) {
                for (View v : views(windows.get(i), new ArrayList<>())) {
                    if (!type.isInstance(v)) continue;
                    for (String label : new String[]{text(v), idName(v)}) {
                        if (!label.isEmpty() && (pass == 0 ? label.equals(key) : label.contains(key))) return v;
                    }
                }
            }
            if (!overlay(windows.get(i))) break;
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " that a user sees in the top window shows \"" + key + "\"");
    }

    /** A window drawn over other apps (an app float): over every page, neither focused nor holding the keys. */
    static boolean overlay(View root) {
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /** The top window that is not a float: the page or its dialog, which takes the keys and the swipes over the screen. */
    static View page(List<View> windows) {
        for (int i = windows.size() - 1; i > 0; i--) if (!overlay(windows.get(i))) return windows.get(i);
        return windows.get(0);
    }

    /** Root views of the top activity's windows (its own, dialogs, pop-ups), bottom first, then the app's floats over other apps. */
    List<View> windows() throws ReflectiveOperationException {
        List<View> roots = new ArrayList<>(), floats = new ArrayList<>();
        Window top = stack.get(stack.size() - 1).get().getWindow();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object v : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
            IBinder owner = ((WindowManager.LayoutParams) ((View) v).getLayoutParams()).token; // dialogs: the activity's; pop-ups: its window's
            if (overlay((View) v) && ((View) v).isShown()) floats.add((View) v); // "draw over other apps": over whichever page is shown
            else if (owner != null && (owner == top.getAttributes().token || owner == top.getDecorView().getWindowToken()) && ((View) v).isShown()) roots.add((View) v);
        }
        if (roots.remove(top.getDecorView())) roots.add(0, top.getDecorView()); // the page under its dialogs, even those shown in onCreate
        roots.addAll(floats);
        return roots;
    }

    /** The views of a window that a user sees (seen: in its visible part, see seen(View)), else all shown ones. */
    static List<View> views(View v, List<View> out, boolean seen) {
        if (!v.isShown() || seen && !seen(v)) return out;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out, seen);
        return out;
    }

    static List<View> views(View v, List<View> out) { return views(v, out, true); }

    /**
     * Whether a shown view is seen: not transparent, within the window's visible part and its parents' (not a pager's page
     * off screen, not a row scrolled away), and not covered by an opaque view drawn after it.
     */
    static boolean seen(View v) {
        Rect at = new Rect(), over = new Rect();
        if (v.getAlpha() == 0 || !v.getGlobalVisibleRect(at)) return false;
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                boolean after = above.getZ() > child.getZ() || above.getZ() == child.getZ() && i > parent.indexOfChild(child);
                if (after && above.isShown() && above.getBackground() != null && above.getBackground().getOpacity() == PixelFormat.OPAQUE
                        && above.getAlpha() == 1 && above.getGlobalVisibleRect(over) && over.contains(at)) return false;
            }
        }
        return true;
    }

    /** The first text in a view's tree (also one that no window shows: a toast's own view). */
    static String firstText(View v) {
        if (v instanceof TextView && !text(v).isEmpty()) return text(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    static String text(View v) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((s == null || s.length() == 0) && v instanceof EditText) s = ((EditText) v).getHint();
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null ? "" : s.toString().trim();
    }

    /** What a web view loaded: its URL, or the start of its HTML (after the address it was fetched from). */
    static String loaded(WebView web) {
        ShadowContentWebView shadow = Shadow.extract(web);
        String html = shadow.html(); // handed over, or fetched for its address
        if (html == null) return shadow.getLastLoadedUrl();
        html = html.replaceAll("\\s+", " ");
        return (shadow.address() != null ? shadow.address() + " " : "") + "HTML " + (html.length() > 200 ? html.substring(0, 200) + "…" : html);
    }

    static String idName(View v) {
        try { return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }

    /**
     * Draws the shown windows as the screen shows them, into screen (a new bitmap if null). A phone draws them at each
     * frame, and a pager or scroller moves on only as it is drawn.
     */
    Bitmap draw(Bitmap screen) throws ReflectiveOperationException {
        View decor = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        if (screen == null || screen.getWidth() != width || screen.getHeight() != height) screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        else screen.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(screen);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = placed(root);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /** Settles, then prints the screen (activity, shown views with text or an id) and saves it as a PNG. */
    void show(String step) throws Exception {
        settle();
        System.out.println("== after " + step);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) { // a toast shown since the last step
            toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) text = firstText(toast.getView());
            System.out.println("toast: " + text);
        }
        if (snackbar != null) System.out.println("snackbar: " + snackbar);
        snackbar = null;
        if (stack.isEmpty()) { System.out.println("(no activity left)"); return; }
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("activity: " + top.getClass().getName());
        Bitmap bitmap = draw(null); // drawn first: what the list shows is where the drawing left it
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("window " + lp.getTitle() + " " + root.getWidth() + "x" + root.getHeight());
            List<View> seen = views(root, new ArrayList<>());
            for (View v : seen) {
                String text = text(v), id = idName(v);
                if (text.isEmpty() && (id.isEmpty() || !v.isClickable())) continue;
                System.out.println("  " + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                        + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [x]" : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
            }
            long unseen = views(root, new ArrayList<>(), false).stream().filter(v -> !seen.contains(v) && !text(v).isEmpty()).count();
            if (unseen > 0) System.out.println("  (" + unseen + " more with text that a user does not see: out of the window's visible part or covered)");
            for (View v : seen) if (v instanceof WebView) System.out.println("  " + v.getClass().getSimpleName() + " loaded: " + loaded((WebView) v));
        }
        File dir = new File(System.getProperty("shots", "target/start-app"));
        if (shots == 0 && dir.listFiles() != null) for (File old : dir.listFiles()) old.delete(); // this run's pictures only
        File png = new File(dir, String.format("%02d.png", shots++));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + png);
    }
}
