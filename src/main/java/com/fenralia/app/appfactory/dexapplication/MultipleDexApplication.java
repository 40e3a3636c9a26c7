/*
 * On create it runs the required init through the static AppDoSomething.doSomething, registers
 * ActivityLifeRecycle for every activity, then passes itself to AppFacLiveModule.initDragger.
 * Configuration and terminate events go to the superclass first and then to the same doSomething
 * object. MultipleDexApplication_MembersInjector fills dispatchingAndroidInjector, which
 * activityInjector returns.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;
import android.content.res.Configuration;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.app.ExceptionApplication;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * The app's Application: runs the must-have init, watches every activity (ActivityLifeRecycle) and is injected by
 * the dagger component (com.fenralia.sdk.live.DaggerMyAppComponent) so the activities it binds get their injectors.
 */
public class MultipleDexApplication extends ExceptionApplication implements HasActivityInjector {

    /**
     * Package-private rather than private because MultipleDexApplication_MembersInjector assigns
     * it directly. It is null until injection runs.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppDoSomething.doSomething must already be set when onCreate runs; if it is null, this
        // line throws a NullPointerException.
        AppDoSomething.doSomething.initMust(this);
        registerActivityLifecycleCallbacks(new ActivityLifeRecycle());
        AppFacLiveModule.initDragger(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppDoSomething.doSomething.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppDoSomething.doSomething.onTerminate();
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Returns whatever was injected, which is null if members injection has not run yet.
        return dispatchingAndroidInjector;
    }
}
