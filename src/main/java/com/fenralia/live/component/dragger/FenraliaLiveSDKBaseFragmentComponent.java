package com.fenralia.live.component.dragger;

import com.fenralia.live.component.fragment.BaseFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects a BaseFragment; built through the map binding in
 * FenraliaLiveSDKBaseFragmentModule.
 */
@Subcomponent(modules = {AndroidInjectionModule.class})
public interface FenraliaLiveSDKBaseFragmentComponent extends AndroidInjector<BaseFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BaseFragment> {
  }
}
