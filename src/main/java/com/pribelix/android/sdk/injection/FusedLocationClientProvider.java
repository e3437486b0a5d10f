/*
 * Dagger factory that yields a FusedLocationProviderClient through LocationClientFactory only when
 * the injected Boolean flag is true; when it is false get() returns null.
 */
package com.pribelix.android.sdk.injection;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FusedLocationClientProvider implements Factory<FusedLocationProviderClient> {
  private final Provider<Boolean> enabledProvider;

  private final Provider<Context> contextProvider;

  public FusedLocationClientProvider(Provider<Boolean> enabledProvider,
      Provider<Context> contextProvider) {
    this.enabledProvider = enabledProvider;
    this.contextProvider = contextProvider;
  }

  public static FusedLocationClientProvider create(Provider<Boolean> enabledProvider,
      Provider<Context> contextProvider) {
    return new FusedLocationClientProvider(enabledProvider, contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationClient(Boolean enabled,
      Context context) {
    // The flag is unboxed inside LocationClientFactory, so a null flag throws NullPointerException
    // there.
    return LocationClientFactory.createFusedLocationClient(enabled, context);
  }

  @Override
  public FusedLocationProviderClient get() {
    // The flag is read on every call, so each result follows its current value.
    return provideFusedLocationClient(enabledProvider.get(), contextProvider.get());
  }
}
