package com.fenralia.live.component.dragger;

import com.fenralia.live.component.activity.BaseActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

/**
 * Subcomponent that injects a BaseActivity; built through the map binding in
 * FenraliaLiveSDKBaseActivityModule.
 */
@Subcomponent(modules = {AndroidInjectionModule.class})
public interface FenraliaLiveSDKBaseActivityComponent extends AndroidInjector<BaseActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BaseActivity> {
  }
}
