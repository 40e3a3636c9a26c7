/*
 * Root Dagger component that merges the dagger.android injection modules with the app's activity
 * and fragment binding modules. It injects MultipleDexApplication's members through inject.
 */
package com.fenralia.sdk.live;

import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

@Component(modules = {
        //由AndroidInjectionModule负责注入AndroidInjector
        AndroidInjectionModule.class,
        //由AndroidSupportInjectionModule负责注入AndroidInjector
        AndroidSupportInjectionModule.class,
        AllAppfacLiveActivityModule.class,
        AllAppfacLiveFragmentModule.class,
        AllAppFactoryActivityModule.class
})
public interface MyAppComponent {
    // Fills the application's @Inject members from the modules listed above.
    void inject(MultipleDexApplication mainAppfacApplication);
}
