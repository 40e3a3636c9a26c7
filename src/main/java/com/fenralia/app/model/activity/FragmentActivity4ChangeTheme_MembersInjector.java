/*
 * Sets the fragment dispatching injector on a FragmentActivity4ChangeTheme from a provider.
 * injectMembers asks the provider for a value on every call and passes it to the static setter.
 * The setter writes the package-private field directly, which works only because this class shares
 * the activity's package. create does the same as calling the constructor.
 */
package com.fenralia.app.model.activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Dagger member injector of FragmentActivity4ChangeTheme: sets its fragment dispatching injector.
 * The static inject method is what the injectors of its subclasses call.
 */
public final class FragmentActivity4ChangeTheme_MembersInjector implements MembersInjector<FragmentActivity4ChangeTheme> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public FragmentActivity4ChangeTheme_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<FragmentActivity4ChangeTheme> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new FragmentActivity4ChangeTheme_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(FragmentActivity4ChangeTheme instance) {
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  /**
   * Writes the value as given, including null, with no check.
   */
  public static void injectFragmentDispatchingAndroidInjector(
      FragmentActivity4ChangeTheme instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
