/*
 * Dagger factory for the default channel policy, which never blocks; create hands out one shared
 * factory, while get builds a new policy on each call.
 */
package com.pribelix.android.sdk.notification.display;

import dagger.internal.Factory;

public final class DefaultChannelBlockPolicyFactory implements Factory<DefaultChannelBlockPolicy> {
  @Override
  public DefaultChannelBlockPolicy get() {
    return newInstance();
  }

  public static DefaultChannelBlockPolicyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultChannelBlockPolicy newInstance() {
    return new DefaultChannelBlockPolicy();
  }

  /**
   * Lazy holder: INSTANCE is created when create first touches this class.
   */
  private static final class InstanceHolder {
    private static final DefaultChannelBlockPolicyFactory INSTANCE = new DefaultChannelBlockPolicyFactory();
  }
}
