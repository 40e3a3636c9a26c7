package com.fenralia.app.testsupport;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.luck.picture.lib.tools.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Static state of the libraries that each test starts without, as a new process does (Robolectric calls reset after
 * every test; META-INF/services names this provider): the LocalBroadcastManager, whose receivers of one test's pages
 * (pages that a test never destroys) would answer the broadcasts of the tests after it in the same sandbox, and
 * EventBus's default bus, whose main-thread poster stays "active" for good when a test ends before its posted delivery
 * ran (the looper's queue is cleared between tests), so no later test would get a main-thread event. The app's own:
 * the toolbars' user icons that sign-in and sign-out update (ToolBarIconUtils' circleImageViews), which would still hold
 * the icons of homes that an earlier test destroyed, so that the next sign-out loads a picture for a destroyed activity
 * and Glide throws. PictureSelector's guard against a double tap (DoubleUtils' time of the last opening), which would
 * ignore a test's opening of the picker that came within 800 ms of the previous test's.
 */
public class TestResets implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ToolBarIconUtilsKt.getCircleImageViews().clear();
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
