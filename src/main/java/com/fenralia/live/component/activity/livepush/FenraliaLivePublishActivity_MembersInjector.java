/*
 * Dagger members injector for the publish activity: it holds one provider for the base activity's
 * fragment injector and one for the share listener. injectMembers takes a value from each
 * provider, sets the base field first and then the activity's own liveShareListener.
 */
package com.fenralia.live.component.activity.livepush;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.activity.BaseActivity_MembersInjector;
import com.fenralia.live.component.interfaces.ILiveShareListener;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FenraliaLivePublishActivity_MembersInjector
    implements MembersInjector<FenraliaLivePublishActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<ILiveShareListener> liveShareListenerProvider;

  public FenraliaLivePublishActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ILiveShareListener> liveShareListenerProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.liveShareListenerProvider = liveShareListenerProvider;
  }

  /**
   * Static factory that simply wraps the two providers.
   */
  public static MembersInjector<FenraliaLivePublishActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ILiveShareListener> liveShareListenerProvider) {
    return new FenraliaLivePublishActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, liveShareListenerProvider);
  }

  @Override
  public void injectMembers(FenraliaLivePublishActivity instance) {
    BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectLiveShareListener(instance, liveShareListenerProvider.get());
  }

  /**
   * Assigns the field directly, which is why liveShareListener is package-visible and not private.
   */
  public static void injectLiveShareListener(
      FenraliaLivePublishActivity instance, ILiveShareListener liveShareListener) {
    instance.liveShareListener = liveShareListener;
  }
}
