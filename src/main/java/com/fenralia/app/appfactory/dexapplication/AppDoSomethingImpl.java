/*
 * Implements AppDoSomething.DoSomenThing around a static Application that initMust stores.
 * initNormal and getApp read that field, so initMust has to run first or they see null. It also
 * loads the custom font lazily, caches it, and drops the cache in onTerminate.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.app.AppDoSomething;

/**
 * The application's services for the modules that cannot see it (loaded by name in AppDoSomething).
 */
public class AppDoSomethingImpl implements AppDoSomething.DoSomenThing {
    /**
     * Static, so every instance and caller shares one Application. It stays null until initMust
     * runs.
     */
    static Application app;
    private Typeface fontFace;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTerminate() {
        fontFace = null;
    }

    @Override
    public void initNormal() {
        // Passes the stored app, so calling this before initMust hands AppInit a null context, and
        // getApplicationContext then fails.
        AppInit.initNormal(app);
    }

    @Override
    public Application getApp() {
        return app;
    }

    @Override
    public void initMust(Application app) {
        // The field is set before AppInit runs, so getApp returns the application from this point
        // on.
        AppDoSomethingImpl.app = app;
        AppInit.initMust(app);
    }

    /**
     * The app font (res/font/app_font) when R.string.use_custom_font is "1", otherwise null (system font).
     */
    @Override
    public Typeface getFontFace() {
        // The null check makes this a one-time load: once a font is cached, the string is not read
        // again. If the flag is not "1" or loading throws, fontFace stays null and the next call
        // checks again.
        if (fontFace == null && app != null && "1".equals(app.getString(R.string.use_custom_font))) {
            try {
                fontFace = ResourcesCompat.getFont(app, R.font.app_font);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fontFace;
    }

    /**
     * Titles use the same font as the rest of the app.
     */
    @Override
    public Typeface getJianxiTitleFont() {
        return getFontFace();
    }
}
