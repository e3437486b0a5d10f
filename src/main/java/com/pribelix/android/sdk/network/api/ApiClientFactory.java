/*
 * Supplies ApiClient instances for Dagger. get() pulls an OkHttpClient from the provider and
 * builds a new ApiClient on every call, so any sharing depends on how the provider is scoped.
 * newInstance skips the provider.
 */
package com.pribelix.android.sdk.network.api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class ApiClientFactory implements Factory<ApiClient> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiClientFactory(Provider<OkHttpClient> clientProvider) {  
    this.clientProvider = clientProvider;
  }

  @Override 
  public ApiClient get() {  
    return newInstance(clientProvider.get());
  }

  public static ApiClientFactory create(Provider<OkHttpClient> clientProvider) {  
    return new ApiClientFactory(clientProvider);
  }

  public static ApiClient newInstance(OkHttpClient client) {  
    return new ApiClient(client);
  }
}
