/*
 * Puts a custom view factory on the activity's layout inflater before AppCompat's onCreate, and
 * releases it in onDestroy; subclasses choose the factory by overriding getFactory2Impl.
 */
package com.google.android.factory2.app;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.google.android.factory2.view.layoutInflate.Factory2Impl;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;

/**
 * An activity whose layout inflater uses its own InflateFactory2 (given by getFactory2Impl),
 * installed before AppCompat installs its factory.
 */
public abstract class Factory2Activity extends AppCompatActivity {
    private InflateFactory2 factory2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        // An inflater takes only one factory, and setFactory2 throws once one is set, so an
        // existing factory is left in place.
        if (inflater.getFactory2() == null) {
            factory2 = getFactory2Impl();
            if (factory2 != null) {
                LayoutInflaterCompat.setFactory2(inflater, factory2);
            }
        }
        // super comes last so that AppCompat finds the factory already present and does not
        // install its own.
        super.onCreate(savedInstanceState);
    }

    /** The factory this activity inflates with. */
    protected InflateFactory2 getFactory2Impl() {
        return new Factory2Impl(this);
    }

    public InflateFactory2 getFactory2() {
        return factory2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (factory2 != null) {
            factory2.destory();
        }
    }
}
