/*
 * Lets Dagger inject NavigateActivity. The nested subcomponent, built with ShareListenerModule,
 * performs the injection, and its builder is registered as the factory in the activity injector
 * map under NavigateActivity.class.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.app.newsmodule.activity.NavigateActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppFactoryActivityModule_Inject9.NavigateActivitySubcomponent.class)
public abstract class AllAppFactoryActivityModule_Inject9 {
  private AllAppFactoryActivityModule_Inject9() {}

  /**
   * The lookup uses the activity's exact runtime class, so a subclass of NavigateActivity gets no
   * injector from this entry.
   */
  @Binds
  @IntoMap
  @ActivityKey(NavigateActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(NavigateActivitySubcomponent.Builder builder);

  @Subcomponent(modules = ShareListenerModule.class)
  public interface NavigateActivitySubcomponent extends AndroidInjector<NavigateActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NavigateActivity> {}
  }
}
