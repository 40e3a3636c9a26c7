/*
 * Fills the injectable fields of a FenraliaLiveItemWatchActivity through Dagger. The three
 * providers are kept from construction, and each injectMembers call asks every provider for a
 * value. It hands the fragment injector to BaseActivity_MembersInjector and writes the share
 * listener and pay interface fields directly. The static inject methods set one field each, so
 * callers can inject a single field without going through the providers.
 */
package com.fenralia.live.component.activity.livewatch;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.activity.BaseActivity_MembersInjector;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.pay.PayInterface;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FenraliaLiveItemWatchActivity_MembersInjector
    implements MembersInjector<FenraliaLiveItemWatchActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<ILiveShareListener> liveShareListenerProvider;

  private final Provider<PayInterface> payInterfaceProvider;

  public FenraliaLiveItemWatchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ILiveShareListener> liveShareListenerProvider,
      Provider<PayInterface> payInterfaceProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.liveShareListenerProvider = liveShareListenerProvider;
    this.payInterfaceProvider = payInterfaceProvider;
  }

  public static MembersInjector<FenraliaLiveItemWatchActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ILiveShareListener> liveShareListenerProvider,
      Provider<PayInterface> payInterfaceProvider) {
    return new FenraliaLiveItemWatchActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, liveShareListenerProvider, payInterfaceProvider);
  }

  /**
   * The base class's field is set first, then the two fields declared on the watch activity, so
   * the inherited part of the instance is filled before its own.
   */
  @Override
  public void injectMembers(FenraliaLiveItemWatchActivity instance) {
    BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectLiveShareListener(instance, liveShareListenerProvider.get());
    injectPayInterface(instance, payInterfaceProvider.get());
  }

  /**
   * The field is written directly rather than through a setter, so liveShareListener must stay
   * visible from this package; making it private would break this assignment.
   */
  public static void injectLiveShareListener(
      FenraliaLiveItemWatchActivity instance, ILiveShareListener liveShareListener) {
    instance.liveShareListener = liveShareListener;
  }

  public static void injectPayInterface(
      FenraliaLiveItemWatchActivity instance, PayInterface payInterface) {
    instance.payInterface = payInterface;
  }
}
