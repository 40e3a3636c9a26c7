/*
 * Lets Dagger inject FenraliaLivePublishActivity. A subcomponent that adds ShareListenerModule
 * serves as its injector, and the builder of that subcomponent is bound into the activity injector
 * map under the activity's class.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.live.component.activity.livepush.FenraliaLivePublishActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppfacLiveActivityModule_InjectLivePublish.FenraliaLivePublishActivitySubcomponent.class)
public abstract class AllAppfacLiveActivityModule_InjectLivePublish {
  /**
   * The private constructor keeps this holder of abstract Dagger declarations from being
   * instantiated.
   */
  private AllAppfacLiveActivityModule_InjectLivePublish() {}

  @Binds
  @IntoMap
  @ActivityKey(FenraliaLivePublishActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FenraliaLivePublishActivitySubcomponent.Builder builder);

  /**
   * Only ShareListenerModule is added here; any other dependency of the activity must come from
   * the parent component's bindings.
   */
  @Subcomponent(modules = ShareListenerModule.class)
  public interface FenraliaLivePublishActivitySubcomponent extends AndroidInjector<FenraliaLivePublishActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLivePublishActivity> {}
  }
}
