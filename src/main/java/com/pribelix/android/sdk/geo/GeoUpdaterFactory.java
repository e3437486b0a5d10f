/*
 * Dagger factory for GeoUpdater. get() resolves all four providers and constructs a new GeoUpdater
 * on every call; because the GeoUpdater constructor registers location updates, each get() also
 * makes both location requests when permission and the stored flag allow. Whether updaters share
 * one GeoStore depends on how the geoStore provider is bound. create only stores the providers;
 * newInstance builds from values already resolved without touching any provider.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.pribelix.android.sdk.system.PendingIntentFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoUpdaterFactory implements Factory<GeoUpdater> {
  private final Provider<Context> contextProvider;

  private final Provider<GeoStore> geoStoreProvider;

  private final Provider<PendingIntentFactory> intentFactoryProvider;

  private final Provider<FusedLocationProviderClient> locationClientProvider;

  public GeoUpdaterFactory(
      Provider<Context> contextProvider,
      Provider<GeoStore> geoStoreProvider,
      Provider<PendingIntentFactory> intentFactoryProvider,
      Provider<FusedLocationProviderClient> locationClientProvider) {
    this.contextProvider = contextProvider;
    this.geoStoreProvider = geoStoreProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.locationClientProvider = locationClientProvider;
  }

  @Override
  public GeoUpdater get() {
    return newInstance(
        contextProvider.get(),
        geoStoreProvider.get(),
        intentFactoryProvider.get(),
        locationClientProvider.get());
  }

  public static GeoUpdaterFactory create(
      Provider<Context> contextProvider,
      Provider<GeoStore> geoStoreProvider,
      Provider<PendingIntentFactory> intentFactoryProvider,
      Provider<FusedLocationProviderClient> locationClientProvider) {
    return new GeoUpdaterFactory(contextProvider, geoStoreProvider, intentFactoryProvider, locationClientProvider);
  }

  public static GeoUpdater newInstance(Context context, GeoStore geoStore, PendingIntentFactory intentFactory, FusedLocationProviderClient locationClient) {
    return new GeoUpdater(context, geoStore, intentFactory, locationClient);
  }
}
