// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat, JitPack only, not served by any registry).
// App floats built with with(context)...show() are kept by tag and shown as windows over the app (FloatBuilder); hide
// and show set the window's visibility, dismiss removes it; packUp / open (collapse / expand) change nothing.
package com.lzf.easyfloat;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EasyFloat {

    private static final String DEFAULT_TAG = "default";
    private static final Map<String, View> views = new HashMap<>();
    private static final Map<String, Runnable> dismissActions = new HashMap<>();
    private static final Set<String> shown = new HashSet<>();

    private static String key(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    /** Starts an app float for context. */
    public static FloatBuilder with(Context context) {
        return new FloatBuilder(context);
    }

    static void register(String tag, View view, Runnable onDismiss) {
        views.put(key(tag), view);
        dismissActions.put(key(tag), onDismiss);
        shown.add(key(tag));
    }

    public static void hideAppFloat() {
        hideAppFloat(null);
    }

    public static void hideAppFloat(String tag) {
        shown.remove(key(tag));
        if (views.containsKey(key(tag))) {
            views.get(key(tag)).setVisibility(View.GONE);
        }
    }

    public static void showAppFloat(String tag) {
        if (views.containsKey(key(tag))) {
            shown.add(key(tag));
            views.get(key(tag)).setVisibility(View.VISIBLE);
        }
    }

    /** Removes the float of tag and runs its dismiss callback. */
    public static void dismissAppFloat(String tag) {
        String k = key(tag);
        View view = views.remove(k);
        if (view != null && view.getParent() != null) { // still on the screen
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
        shown.remove(k);
        Runnable action = dismissActions.remove(k);
        if (action != null) {
            action.run();
        }
    }

    /** Whether a float of tag exists and is not hidden. */
    public static boolean appFloatIsShow(String tag) {
        return shown.contains(key(tag));
    }

    public static View getAppFloatView(String tag) {
        return views.get(key(tag));
    }

    /** Collapses the float of tag (the stand-in keeps it as it is). */
    public static void packUp(String tag) {
    }

    /** Expands the float of tag (the stand-in keeps it as it is). */
    public static void open(String tag) {
    }
}
