/*
 * Dagger factory that supplies PayInterface by calling PayListenerMoudle.providePayListener on the
 * module it was created with. get and provideInstance both go through proxyProvidePayListener.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.pay.PayInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayListenerMoudle_ProvidePayListenerFactory implements Factory<PayInterface> {
  /**
   * The module instance whose provider method is called on every get.
   */
  private final PayListenerMoudle module;

  public PayListenerMoudle_ProvidePayListenerFactory(PayListenerMoudle module) {
    this.module = module;
  }

  @Override
  public PayInterface get() {
    return provideInstance(module);
  }

  public static PayInterface provideInstance(PayListenerMoudle module) {
    return proxyProvidePayListener(module);
  }

  /**
   * Unlike PayListenerImpl_Factory, this builds a new factory on each call because it holds a
   * module.
   */
  public static PayListenerMoudle_ProvidePayListenerFactory create(PayListenerMoudle module) {
    return new PayListenerMoudle_ProvidePayListenerFactory(module);
  }

  public static PayInterface proxyProvidePayListener(PayListenerMoudle instance) {
    // A null from the provider method throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.providePayListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
