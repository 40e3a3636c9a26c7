/*
 * Application base class that installs MultiDex right after the base context is attached, so
 * classes in secondary dex files can be loaded.
 */
package com.fenralia.app.assembly.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class ExceptionApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
