/*
 * Dagger factory that creates a new DeviceInfo around the injected context on each get(), so the
 * values DeviceInfo caches are kept per instance, not shared.
 */
package com.pribelix.android.sdk.system;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoProvider implements Factory<DeviceInfo> {
  private final Provider<Context> contextProvider;

  public DeviceInfoProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DeviceInfoProvider create(Provider<Context> contextProvider) {
    return new DeviceInfoProvider(contextProvider);
  }

  public static DeviceInfo provideDeviceInfo(Context context) {
    return new DeviceInfo(context);
  }

  @Override
  public DeviceInfo get() {
    return provideDeviceInfo(contextProvider.get());
  }
}
