/*
 * Registers the BaseActivity injector with dagger-android: the module declares
 * FenraliaLiveSDKBaseActivityComponent as its subcomponent and binds that subcomponent's builder
 * into the activity injector-factory map under the BaseActivity key, so injecting a BaseActivity
 * finds this builder.
 */
package com.fenralia.live.component.dragger;

import android.app.Activity;

import com.fenralia.live.component.activity.BaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FenraliaLiveSDKBaseActivityComponent.class)
public abstract class FenraliaLiveSDKBaseActivityModule {
  /**
   * Binds the subcomponent builder as the injector factory, keyed on BaseActivity.
   */
  @Binds
  @IntoMap
  @ActivityKey(BaseActivity.class)
  abstract AndroidInjector.Factory<? extends Activity>
  bind(FenraliaLiveSDKBaseActivityComponent.Builder builder);
}
