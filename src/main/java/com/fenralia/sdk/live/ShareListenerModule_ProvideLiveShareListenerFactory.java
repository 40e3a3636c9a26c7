/*
 * Dagger factory that supplies ILiveShareListener by calling provideLiveShareListener on the
 * module it was created with. get and provideInstance both route through
 * proxyProvideLiveShareListener.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.interfaces.ILiveShareListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareListenerModule_ProvideLiveShareListenerFactory implements Factory<ILiveShareListener> {
  /**
   * The module instance whose provider method runs on every get.
   */
  private final ShareListenerModule module;

  public ShareListenerModule_ProvideLiveShareListenerFactory(ShareListenerModule module) {
    this.module = module;
  }

  @Override
  public ILiveShareListener get() {
    return provideInstance(module);
  }

  public static ILiveShareListener provideInstance(ShareListenerModule module) {
    return proxyProvideLiveShareListener(module);
  }

  /**
   * A new factory is built on each call because each one holds its own module.
   */
  public static ShareListenerModule_ProvideLiveShareListenerFactory create(ShareListenerModule module) {
    return new ShareListenerModule_ProvideLiveShareListenerFactory(module);
  }

  public static ILiveShareListener proxyProvideLiveShareListener(ShareListenerModule instance) {
    // A null from the provider method throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideLiveShareListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
