/*
 * Dagger members injector that sets the fragment's package-private shareListener field from a
 * Provider. injectMembers calls the provider once per injected instance and writes the field
 * directly, which needs this class to sit in the fragment's package. The static create and
 * injectShareListener let a component build the injector or set the field without an instance.
 */
package com.fenralia.live.component.fragment.liveroom;

import com.fenralia.live.component.interfaces.ILiveShareListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FenraliaLiveRoomListFragment_MembersInjector implements MembersInjector<FenraliaLiveRoomListFragment> {
  private final Provider<ILiveShareListener> shareListenerProvider;

  public FenraliaLiveRoomListFragment_MembersInjector(
      Provider<ILiveShareListener> shareListenerProvider) {
    this.shareListenerProvider = shareListenerProvider;
  }

  public static MembersInjector<FenraliaLiveRoomListFragment> create(
      Provider<ILiveShareListener> shareListenerProvider) {
    return new FenraliaLiveRoomListFragment_MembersInjector(shareListenerProvider);
  }

  @Override
  public void injectMembers(FenraliaLiveRoomListFragment instance) {
    injectShareListener(instance, shareListenerProvider.get());
  }

  public static void injectShareListener(FenraliaLiveRoomListFragment instance,
      ILiveShareListener shareListener) {
    instance.shareListener = shareListener;
  }
}
