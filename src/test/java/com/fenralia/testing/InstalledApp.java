package com.fenralia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.fenralia.app.assembly.app.AppDoSomething;

import org.robolectric.RuntimeEnvironment;

/**
 * What an installed app has before the tests' code runs: a version (the manifest of the build
 * carries none; the database and the signed app_version need one) and the application hook that
 * the app's Application class installs (AppDoSomething.doSomething).
 */
public class InstalledApp {
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.versionCode < 1) info.versionCode = 1;
        if (info.versionName == null) info.versionName = "1.0.0";
        if (AppDoSomething.doSomething == null) {
            AppDoSomething.doSomething = new Hook(app);         // the app's hook is not in this build
        } else if (AppDoSomething.doSomething.getApp() == null) {
            AppDoSomething.doSomething.initMust(app);           // what the Application does at start
        }
        return app;
    }

    static class Hook implements AppDoSomething.DoSomenThing {
        private final Application app;

        Hook(Application app) {
            this.app = app;
        }

        @Override public void onConfigurationChanged(android.content.res.Configuration newConfig) { }
        @Override public void onTerminate() { }
        @Override public void initNormal() { }
        @Override public Application getApp() { return app; }
        @Override public void initMust(Application app) { }
        @Override public android.graphics.Typeface getFontFace() { return null; }
        @Override public android.graphics.Typeface getJianxiTitleFont() { return null; }
    }
}
