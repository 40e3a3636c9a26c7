/*
 * Lets Dagger inject AppHome22Style. A subcomponent that adds ShareListenerModule acts as its
 * injector, and that subcomponent's builder is bound into the activity injector map keyed by
 * AppHome22Style.class.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.app.nav2.AppHome22Style;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppFactoryActivityModule_Inject11.AppHome22StyleSubcomponent.class)
public abstract class AllAppFactoryActivityModule_Inject11 {
  private AllAppFactoryActivityModule_Inject11() {}

  /**
   * A second entry with the AppHome22Style key in the same map makes the Dagger graph fail to
   * compile, so each activity class is bound only once.
   */
  @Binds
  @IntoMap
  @ActivityKey(AppHome22Style.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AppHome22StyleSubcomponent.Builder builder);

  @Subcomponent(modules = ShareListenerModule.class)
  public interface AppHome22StyleSubcomponent extends AndroidInjector<AppHome22Style> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppHome22Style> {}
  }
}
