/*
 * Dagger factory for PendingIntentFactory, which needs no dependencies; the factory itself is a
 * lazily created singleton, while each get() returns a new PendingIntentFactory.
 */
package com.pribelix.android.sdk.system;

import dagger.internal.Factory;

public final class PendingIntentFactoryProvider implements Factory<PendingIntentFactory> {
  public static PendingIntentFactoryProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingIntentFactory providePendingIntentFactory() {
    return new PendingIntentFactory();
  }

  @Override
  public PendingIntentFactory get() {
    return providePendingIntentFactory();
  }

  /**
   * The holder class is loaded only when create() first runs, which gives thread-safe lazy
   * initialization without locking.
   */
  private static final class InstanceHolder {
    private static final PendingIntentFactoryProvider INSTANCE = new PendingIntentFactoryProvider();
  }
}
