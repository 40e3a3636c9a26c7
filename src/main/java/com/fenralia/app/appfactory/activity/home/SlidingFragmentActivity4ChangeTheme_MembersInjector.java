/*
 * Dagger members injector for SlidingFragmentActivity4ChangeTheme. It holds a provider of the
 * fragment DispatchingAndroidInjector and, on each injectMembers call, fetches a fresh value from
 * that provider. It then hands the value to the injection helper of FragmentActivity4ChangeTheme,
 * so this class adds no fields of its own to inject.
 */
package com.fenralia.app.appfactory.activity.home;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SlidingFragmentActivity4ChangeTheme_MembersInjector implements MembersInjector<SlidingFragmentActivity4ChangeTheme> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public SlidingFragmentActivity4ChangeTheme_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<SlidingFragmentActivity4ChangeTheme> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new SlidingFragmentActivity4ChangeTheme_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(SlidingFragmentActivity4ChangeTheme instance) {
    // Reuses the parent injector's static setter, and get() is called per injection rather than
    // once in the constructor.
    FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }
}
