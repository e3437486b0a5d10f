/*
 * Supplies UrlBuilder instances for Dagger. get() asks the provider for the DependencyFactory
 * holding the endpoint addresses and builds a new UrlBuilder each call. newInstance takes the
 * endpoints directly.
 */
package com.pribelix.android.sdk.network.api;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UrlBuilderFactory implements Factory<UrlBuilder> {
  private final Provider<DependencyFactory> endpointsProvider;

  public UrlBuilderFactory(Provider<DependencyFactory> endpointsProvider) {  
    this.endpointsProvider = endpointsProvider;
  }

  @Override 
  public UrlBuilder get() {  
    return newInstance(endpointsProvider.get());
  }

  public static UrlBuilderFactory create(Provider<DependencyFactory> endpointsProvider) {  
    return new UrlBuilderFactory(endpointsProvider);
  }

  public static UrlBuilder newInstance(DependencyFactory endpoints) {  
    return new UrlBuilder(endpoints);
  }
}
