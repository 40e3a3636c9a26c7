/*
 * Lets Dagger inject AppHome21Style. The nested subcomponent, which adds ShareListenerModule, does
 * the injecting, and its builder is placed into the activity-keyed injector map under
 * AppHome21Style.class.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.app.nav2.AppHome21Style;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppFactoryActivityModule_Inject10.AppHome21StyleSubcomponent.class)
public abstract class AllAppFactoryActivityModule_Inject10 {
  private AllAppFactoryActivityModule_Inject10() {}

  @Binds
  @IntoMap
  @ActivityKey(AppHome21Style.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AppHome21StyleSubcomponent.Builder builder);

  @Subcomponent(modules = ShareListenerModule.class)
  public interface AppHome21StyleSubcomponent extends AndroidInjector<AppHome21Style> {
    /**
     * AndroidInjector.Builder implements AndroidInjector.Factory, so create(activity) seeds the
     * instance and builds a fresh subcomponent for each activity.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppHome21Style> {}
  }
}
