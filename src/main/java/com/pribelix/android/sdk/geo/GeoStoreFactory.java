package com.pribelix.android.sdk.geo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; each get() reads both providers and builds a new GeoStore, whose constructor
 * reads preferences and applies the stored config.
 */
public final class GeoStoreFactory implements Factory<GeoStore> {
  private final Provider<Context> contextProvider;

  private final Provider<GeofenceTransitionStore> geoControllerProvider;

  public GeoStoreFactory(
      Provider<Context> contextProvider, Provider<GeofenceTransitionStore> geoControllerProvider) {
    this.contextProvider = contextProvider;
    this.geoControllerProvider = geoControllerProvider;
  }

  @Override
  public GeoStore get() {
    return newInstance(contextProvider.get(), geoControllerProvider.get());
  }

  public static GeoStoreFactory create(Provider<Context> contextProvider, Provider<GeofenceTransitionStore> geoControllerProvider) {
    return new GeoStoreFactory(contextProvider, geoControllerProvider);
  }

  public static GeoStore newInstance(Context context, GeofenceTransitionStore geoController) {
    return new GeoStore(context, geoController);
  }
}
