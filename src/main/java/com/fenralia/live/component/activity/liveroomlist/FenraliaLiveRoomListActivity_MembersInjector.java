/*
 * Injects a FenraliaLiveRoomListActivity by fetching a fragment injector from the stored provider
 * on every injectMembers call and passing it to the base activity's injection helper.
 */
package com.fenralia.live.component.activity.liveroomlist;

import androidx.fragment.app.Fragment;

import com.fenralia.live.component.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FenraliaLiveRoomListActivity_MembersInjector implements MembersInjector<FenraliaLiveRoomListActivity> {
  /**
   * Kept as a Provider, not a value, so each injection takes whatever instance get() returns at
   * that moment.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public FenraliaLiveRoomListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<FenraliaLiveRoomListActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new FenraliaLiveRoomListActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(FenraliaLiveRoomListActivity instance) {
    // Delegates to BaseActivity's injector because the field being filled belongs to BaseActivity.
    BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }
}
