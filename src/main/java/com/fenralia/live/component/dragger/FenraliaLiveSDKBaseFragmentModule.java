package com.fenralia.live.component.dragger;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.fragment.BaseFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the fragment subcomponent so its builder can be bound into the Dagger fragment
 * injector map.
 */
@Module(subcomponents = FenraliaLiveSDKBaseFragmentComponent.class)
public abstract class FenraliaLiveSDKBaseFragmentModule {
  /**
   * Binds the subcomponent builder as the injector factory for androidx fragments, keyed on
   * BaseFragment.
   */
  @Binds
  @IntoMap
  @FragmentKey(BaseFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment>
  bind(FenraliaLiveSDKBaseFragmentComponent.Builder builder);
}
