/*
 * Dagger module that adds FenraliaLivePrepareLiveSettingActivity to the activity injector map, so
 * the activity can be injected through the nested subcomponent.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.live.component.activity.livepush.FenraliaLivePrepareLiveSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes it a child of any component that includes this module.
 */
@dagger.Module(subcomponents = AllAppfacLiveActivityModule_InjectLivePrepareSetting.FenraliaLivePrepareLiveSettingActivitySubcomponent.class)
public abstract class AllAppfacLiveActivityModule_InjectLivePrepareSetting {
  private AllAppfacLiveActivityModule_InjectLivePrepareSetting() {}

  /**
   * Binds the subcomponent's builder as the map entry under the activity's class; two bindings for
   * the same key would fail the Dagger build.
   */
  @Binds
  @IntoMap
  @ActivityKey(FenraliaLivePrepareLiveSettingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FenraliaLivePrepareLiveSettingActivitySubcomponent.Builder builder);

  /** The set-up screen before a show: only the fragment dispatcher of the live BaseActivity is injected. */
  @Subcomponent
  public interface FenraliaLivePrepareLiveSettingActivitySubcomponent extends AndroidInjector<FenraliaLivePrepareLiveSettingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FenraliaLivePrepareLiveSettingActivity> {}
  }
}
