package com.fenralia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.stubserver.StubServer;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README "Start" runner: the app as a phone starts it. mvn test -Dtest=StartApp -Dsteps="tap:同意;type:et_phone=138;back"
 * Steps: tap:TEXT|ID_NAME, type:TEXT|ID_NAME|HINT=VALUE, back, wait:MS. After each, the screen as text and target/start-app/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    static StubServer server;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    Application app;
    int shots;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(8090); // the port of R.string.apihost
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip"; // the app's public-IP lookup stays on 127.0.0.1 (404: it takes its fallback)
    }

    @AfterClass public static void stopServer() { server.stop(); }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions); // the user allows what the app asks for
        // a service the manifest does not declare (the players' DLNA service) is not bound on a phone
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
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
                if (stack.isEmpty()) { System.out.println("== no activity left for " + step.trim()); break; }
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
            System.out.println("== not opened (no such activity in the build): " + intent);
            return;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    /**
     * Runs the main looper until nothing happens for a second: work posted by other threads, delayed work, activities
     * started and finished. A page that keeps drawing or playing is shown as it is after 10 s of device time or 300 rounds.
     */
    void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long budget = 10_000;
        for (int quiet = 0, round = 0; quiet < 20 && round < 300; round++) {
            boolean busy = !main.isIdle();
            main.idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; busy = true) launch(next);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                ActivityController<? extends Activity> done = stack.remove(i);
                if (i > 0) try { // a page started for a result gives it to the page below, as on a phone
                    shadowOf(stack.get(i - 1).get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (NullPointerException notForResult) { }
                if (i == stack.size()) { done.pause(); if (i > 0) stack.get(i - 1).restart().resume(); done.stop(); }
                done.destroy();
                busy = true;
            }
            long wait = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (!busy && main.getNextScheduledTaskTime().toMillis() > 0 && wait <= budget) {
                main.idleFor(Duration.ofMillis(Math.max(wait, 0)));
                budget -= wait;
                busy = true;
            }
            if (!busy && !stack.isEmpty() && traversalScheduled() && budget >= 16) { // a frame to draw: let its 16 ms pass
                main.idleFor(Duration.ofMillis(16));
                budget -= 16;
                busy = true;
            }
            if (busy) quiet = 0; else { quiet++; Thread.sleep(50); }
        }
    }

    /** Whether a window of the top activity waits for its next frame (a layout or draw that the Choreographer runs). */
    boolean traversalScheduled() throws ReflectiveOperationException {
        Field scheduled = Class.forName("android.view.ViewRootImpl").getDeclaredField("mTraversalScheduled");
        scheduled.setAccessible(true);
        for (View root : windows()) {
            if (root.getParent() != null && scheduled.getBoolean(root.getParent())) return true;
        }
        return false;
    }

    void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = find(arg);
            View root = view.getRootView();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("type:")) {
            TextView field = (TextView) find(arg.substring(0, arg.indexOf('=')));
            field.requestFocus();
            field.setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("back")) {
            List<View> windows = windows();
            View top = windows.get(windows.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        } else {
            throw new IllegalArgumentException("unknown step " + step + " (tap:, type:, back, wait:)");
        }
    }

    /** The shown view of the top window (a dialog covers the page) whose text, id name, hint or description is the key, else contains it. */
    View find(String key) throws ReflectiveOperationException {
        List<View> windows = windows();
        for (int pass = 0; pass < 2; pass++) {
            for (View v : views(windows.get(windows.size() - 1), new ArrayList<>())) {
                for (String label : new String[]{text(v), idName(v)}) {
                    if (!label.isEmpty() && (pass == 0 ? label.equals(key) : label.contains(key))) return v;
                }
            }
        }
        throw new IllegalArgumentException("no view of the top window shows \"" + key + "\"");
    }

    /** Root views of the top activity's windows (its own, dialogs, pop-ups), bottom first. */
    List<View> windows() throws ReflectiveOperationException {
        List<View> roots = new ArrayList<>();
        Window top = stack.get(stack.size() - 1).get().getWindow();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object v : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
            IBinder owner = ((WindowManager.LayoutParams) ((View) v).getLayoutParams()).token; // dialogs: the activity's; pop-ups: its window's
            if (owner != null && (owner == top.getAttributes().token || owner == top.getDecorView().getWindowToken()) && ((View) v).isShown()) roots.add((View) v);
        }
        if (roots.remove(top.getDecorView())) roots.add(0, top.getDecorView()); // the page under its dialogs, even those shown in onCreate
        return roots;
    }

    static List<View> views(View v, List<View> out) {
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static String text(View v) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((s == null || s.length() == 0) && v instanceof EditText) s = ((EditText) v).getHint();
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null ? "" : s.toString().trim();
    }

    static String idName(View v) {
        try { return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }

    /** Settles, then prints the screen (activity, shown views with text or an id) and saves it as a PNG. */
    void show(String step) throws Exception {
        settle();
        System.out.println("== after " + step);
        if (stack.isEmpty()) { System.out.println("(no activity left)"); return; }
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("activity: " + top.getClass().getName());
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("window " + lp.getTitle() + " " + root.getWidth() + "x" + root.getHeight());
            for (View v : views(root, new ArrayList<>())) {
                String text = text(v), id = idName(v);
                if (text.isEmpty() && (id.isEmpty() || !v.isClickable())) continue;
                System.out.println("  " + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                        + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [x]" : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
            }
            Rect at = new Rect(); // where the window manager puts the window
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("shots", "target/start-app"));
        if (shots == 0 && dir.listFiles() != null) for (File old : dir.listFiles()) old.delete(); // this run's pictures only
        File png = new File(dir, String.format("%02d.png", shots++));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + png);
    }
}
