/*
 * Injects BaseActivity's one dependency. The constructor keeps a Provider, and injectMembers asks
 * it for a DispatchingAndroidInjector on each call and stores the result through the static
 * setter. create is a factory that does the same as the constructor.
 */
package com.fenralia.live.component.activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Dagger member injector of BaseActivity: sets its fragment dispatching injector. The static inject
 * method is what the injectors of its subclasses call.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new BaseActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Provider.get is called on each injection, so whether activities share one injector depends
    // on how the provider is bound.
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  public static void injectFragmentDispatchingAndroidInjector(
      BaseActivity instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    // A direct field write, which compiles because this class is in BaseActivity's package and the
    // field is package-private.
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
