/*
 * Dagger members injector for HomeActivityBase. create wraps a provider of the fragment
 * DispatchingAndroidInjector. injectMembers gets a value from that provider on each call and
 * passes it to the FragmentActivity4ChangeTheme injector, so that dispatcher is the only member
 * set here.
 */
package com.fenralia.app.appfactory.activity.home;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeActivityBase_MembersInjector implements MembersInjector<HomeActivityBase> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public HomeActivityBase_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<HomeActivityBase> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new HomeActivityBase_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(HomeActivityBase instance) {
    FragmentActivity4ChangeTheme_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }
}
