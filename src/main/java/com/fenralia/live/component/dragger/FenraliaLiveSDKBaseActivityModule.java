package com.fenralia.live.component.dragger;

import android.app.Activity;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the activity subcomponent so its builder can be bound into the Dagger activity
 * injector map.
 */
@Module(subcomponents = FenraliaLiveSDKBaseActivityComponent.class)
public abstract class FenraliaLiveSDKBaseActivityModule {
  /**
   * Binds the subcomponent builder as the injector factory; the map entry has no key annotation
   * here.
   */
  @Binds
  @IntoMap

  abstract AndroidInjector.Factory<? extends Activity>
  bind(FenraliaLiveSDKBaseActivityComponent.Builder builder);
}
