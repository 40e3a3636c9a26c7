/*
 * Dagger factory for ShareListenerImpl. create returns one shared factory object, while get,
 * provideInstance and newShareListenerImpl each build a new ShareListenerImpl on every call.
 */
package com.fenralia.sdk.live;

import dagger.internal.Factory;

public final class ShareListenerImpl_Factory implements Factory<ShareListenerImpl> {
  private static final ShareListenerImpl_Factory INSTANCE = new ShareListenerImpl_Factory();

  @Override
  public ShareListenerImpl get() {
    return provideInstance();
  }

  public static ShareListenerImpl provideInstance() {
    return new ShareListenerImpl();
  }

  public static ShareListenerImpl_Factory create() {
    return INSTANCE;
  }

  public static ShareListenerImpl newShareListenerImpl() {
    return new ShareListenerImpl();
  }
}
