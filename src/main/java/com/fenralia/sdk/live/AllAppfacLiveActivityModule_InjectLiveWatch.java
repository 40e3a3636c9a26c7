/*
 * Lets Dagger inject FenraliaLiveItemWatchActivity. A subcomponent serves as its injector, and the
 * subcomponent's builder is entered into the activity injector map under the activity class, so
 * that class is injected through this entry.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AllAppfacLiveActivityModule_InjectLiveWatch.FenraliaLiveItemWatchActivitySubcomponent.class)
public abstract class AllAppfacLiveActivityModule_InjectLiveWatch {
  private AllAppfacLiveActivityModule_InjectLiveWatch() {}

  /**
   * This builder serves as the injector factory for FenraliaLiveItemWatchActivity under the
   * activity map.
   */
  @Binds
  @IntoMap
  @ActivityKey(FenraliaLiveItemWatchActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FenraliaLiveItemWatchActivitySubcomponent.Builder builder);

  /**
   * Unlike the publish and room list subcomponents, this one also installs PayListenerMoudle, so
   * the watch activity's members can be satisfied from both modules as well as from the parent
   * component.
   */
  @Subcomponent(modules = {
      ShareListenerModule.class,
      PayListenerMoudle.class
  })
  public interface FenraliaLiveItemWatchActivitySubcomponent extends AndroidInjector<FenraliaLiveItemWatchActivity> {
    // A new builder, and so a new subcomponent, is created for each activity instance injected.
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLiveItemWatchActivity> {}
  }
}
