/*
 * Dagger factory for GeoStore: get() pulls a context and transition store from its providers and
 * builds a new GeoStore on every call, so each call also repeats the constructor's config load.
 * create wraps the providers, while newInstance builds directly from values already resolved.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoStoreFactory implements Factory<GeoStore> {
  private final Provider<Context> contextProvider;

  private final Provider<GeofenceTransitionStore> transitionStoreProvider;

  public GeoStoreFactory(
      Provider<Context> contextProvider, Provider<GeofenceTransitionStore> transitionStoreProvider) {
    this.contextProvider = contextProvider;
    this.transitionStoreProvider = transitionStoreProvider;
  }

  @Override
  public GeoStore get() {
    return newInstance(contextProvider.get(), transitionStoreProvider.get());
  }

  public static GeoStoreFactory create(Provider<Context> contextProvider, Provider<GeofenceTransitionStore> transitionStoreProvider) {
    return new GeoStoreFactory(contextProvider, transitionStoreProvider);
  }

  public static GeoStore newInstance(Context context, GeofenceTransitionStore transitionStore) {
    return new GeoStore(context, transitionStore);
  }
}
