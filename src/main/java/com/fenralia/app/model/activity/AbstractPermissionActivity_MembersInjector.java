/*
 * Dagger member injector for AbstractPermissionActivity. It declares no injected fields of its
 * own. On injectMembers, it takes a DispatchingAndroidInjector for fragments from the provider and
 * hands it to the parent activity's injector helper.
 */
package com.fenralia.app.model.activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AbstractPermissionActivity_MembersInjector implements MembersInjector<AbstractPermissionActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public AbstractPermissionActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<AbstractPermissionActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new AbstractPermissionActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(AbstractPermissionActivity instance) {
    // A new instance is fetched from the provider on each injection, and the parent injector
    // stores it in the instance.
    FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance,
        fragmentDispatchingAndroidInjectorProvider.get());
  }
}
