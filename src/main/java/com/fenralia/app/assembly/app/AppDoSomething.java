/*
 * Loads a fixed implementation class by name through this class's class loader when the class is
 * first initialized, creates it with its no-argument constructor and exposes it through the static
 * doSomething field. If loading, casting or construction fails, the stack trace is printed and
 * doSomething stays null.
 */
package com.fenralia.app.assembly.app;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

public final class AppDoSomething {

    public static DoSomenThing doSomething;

    static {
        try {
            Class<?> clz = AppDoSomething.class.getClassLoader().loadClass("com.fenralia.app.appfactory.dexapplication.AppDoSomethingImpl");
            doSomething = (DoSomenThing) clz.asSubclass(DoSomenThing.class).newInstance();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private AppDoSomething() {
    }


    public interface DoSomenThing {

        void onConfigurationChanged(Configuration newConfig);

        void onTerminate();

        void initNormal();

        Application getApp();

        void initMust(Application app);

        Typeface getFontFace();

        Typeface getJianxiTitleFont();

    }
}
