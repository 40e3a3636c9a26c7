/*
 * Dagger factory for PayListenerImpl. create returns one shared factory object. get,
 * provideInstance and newPayListenerImpl each build a new PayListenerImpl on every call.
 */
package com.fenralia.sdk.live;

import dagger.internal.Factory;

public final class PayListenerImpl_Factory implements Factory<PayListenerImpl> {
  private static final PayListenerImpl_Factory INSTANCE = new PayListenerImpl_Factory();

  @Override
  public PayListenerImpl get() {
    return provideInstance();
  }

  public static PayListenerImpl provideInstance() {
    return new PayListenerImpl();
  }

  public static PayListenerImpl_Factory create() {
    return INSTANCE;
  }

  public static PayListenerImpl newPayListenerImpl() {
    return new PayListenerImpl();
  }
}
