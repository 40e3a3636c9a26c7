/*
 * Registered as application lifecycle callbacks, it sets InflateFactory2Impl as the layout
 * inflater factory of every created activity that is not a Factory2Activity. When that activity is
 * destroyed, it calls the factory's destory method. For MicroLiveDetailActivity, it posts a
 * MicroLiveDetailItemVideoPlayEvent on EventBus carrying false on pause and true on destroy.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.core.view.LayoutInflaterCompat;

import com.google.android.factory2.app.Factory2Activity;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailItemVideoPlayEvent;
import com.fenralia.app.reslib.util.infalte.InflateFactory2Impl;

import org.greenrobot.eventbus.EventBus;

public class ActivityLifeRecycle implements Application.ActivityLifecycleCallbacks {
    public ActivityLifeRecycle() {

    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Log.w("APPTAG", "activity:"+activity+" onCreated");
        if(activity instanceof Factory2Activity){

        }else {
            // LayoutInflater accepts only one factory and throws IllegalStateException once its
            // private mFactorySet flag is true. Resetting the flag through reflection lets the
            // next line replace a factory that is already installed.
            Reflect.on(activity.getLayoutInflater()).set("mFactorySet",false);
            // From here on, views this activity inflates pass through InflateFactory2Impl.
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(),new InflateFactory2Impl(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Subscribers to MicroLiveDetailItemVideoPlayEvent receive data false each time this
        // activity pauses.
        if(activity!=null&&activity instanceof MicroLiveDetailActivity){
            MicroLiveDetailItemVideoPlayEvent d=new MicroLiveDetailItemVideoPlayEvent();
            d.setData(false);
            EventBus.getDefault().post(d);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity instanceof Factory2Activity){

        }else {
            // destory runs only when the installed factory is an InflateFactory2Impl, which is
            // what onActivityCreated installed for non-Factory2Activity activities.
            if(activity.getLayoutInflater()!=null&&activity.getLayoutInflater().getFactory2()!=null&&activity.getLayoutInflater().getFactory2() instanceof InflateFactory2Impl){
                ((InflateFactory2Impl)activity.getLayoutInflater().getFactory2()).destory();
            }
        }
        // The destroy event carries true, the opposite of the pause event, so subscribers can tell
        // the two apart.
        if(activity!=null&&activity instanceof MicroLiveDetailActivity){
            MicroLiveDetailItemVideoPlayEvent d=new MicroLiveDetailItemVideoPlayEvent();
            d.setData(true);
            EventBus.getDefault().post(d);
        }
    }
}
