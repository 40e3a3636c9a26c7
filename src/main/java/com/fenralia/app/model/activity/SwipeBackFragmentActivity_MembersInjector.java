/*
 * Dagger members injector for SwipeBackFragmentActivity. create wraps a provider of
 * DispatchingAndroidInjector<Fragment>. On each injectMembers call, it asks that provider for an
 * injector and passes it to FragmentActivity4ChangeTheme_MembersInjector's static setter, which
 * stores it on the given instance.
 */
package com.fenralia.app.model.activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SwipeBackFragmentActivity_MembersInjector implements MembersInjector<SwipeBackFragmentActivity> {
  /**
   * This provider is asked once per injectMembers call, never at construction.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public SwipeBackFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<SwipeBackFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new SwipeBackFragmentActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(SwipeBackFragmentActivity instance) {
    // Reuses the parent activity injector's static setter, so the field it sets is the one
    // declared in that class.
    FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
  }
}
