package com.fenralia.live.component.dragger;

import androidx.fragment.app.Fragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the fragment subcomponent so its builder can be bound into the Dagger fragment
 * injector map.
 */
@Module(subcomponents = FenraliaLiveSDKBaseFragmentComponent.class)
public abstract class FenraliaLiveSDKBaseFragmentModule {
  /**
   * Binds the subcomponent builder as the injector factory for androidx fragments; no map key
   * annotation is given.
   */
  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment>
  bind(FenraliaLiveSDKBaseFragmentComponent.Builder builder);
}
