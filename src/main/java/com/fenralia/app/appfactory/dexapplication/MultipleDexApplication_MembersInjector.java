package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Members injector for MultipleDexApplication. It holds a Provider, and injectMembers takes one
 * DispatchingAndroidInjector from it and writes it into the application's field. The static create
 * builds an injector, and injectDispatchingAndroidInjector lets a caller set the field directly.
 */
public final class MultipleDexApplication_MembersInjector implements MembersInjector<MultipleDexApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  public MultipleDexApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<MultipleDexApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider) {
    return new MultipleDexApplication_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(MultipleDexApplication instance) {
    // get() is called on each injection, so whether a fresh or a shared instance arrives depends
    // on the provider.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(
      MultipleDexApplication instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    // A plain field write, which works because this class shares the package and the field is
    // package-private.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
