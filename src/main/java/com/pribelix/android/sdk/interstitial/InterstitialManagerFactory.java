package com.pribelix.android.sdk.interstitial;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new InterstitialManager per get(). retryCount, pendingIntent and preloadTimer live in
 * each instance, so callers that expect shared state need a single instance from the binding.
 */
public final class InterstitialManagerFactory implements Factory<InterstitialManager> {
  private final Provider<DevicePreferences> config;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> storeProvider;

  private final Provider<UrlBuilder> userStoreProvider;

  public InterstitialManagerFactory(Provider<DevicePreferences> config,
      Provider<ApiClient> apiClientProvider, Provider<PayloadBuilder> storeProvider,
      Provider<UrlBuilder> userStoreProvider) {
    this.config = config;
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public InterstitialManager get() {
    // Providers are read in constructor order: settings, client, payload builder, then URL
    // builder.
    return newInstance(config.get(), apiClientProvider.get(), storeProvider.get(), userStoreProvider.get());
  }

  public static InterstitialManagerFactory create(Provider<DevicePreferences> config,
      Provider<ApiClient> apiClientProvider, Provider<PayloadBuilder> storeProvider,
      Provider<UrlBuilder> userStoreProvider) {
    return new InterstitialManagerFactory(config, apiClientProvider, storeProvider, userStoreProvider);
  }

  public static InterstitialManager newInstance(DevicePreferences settings, ApiClient apiClient, PayloadBuilder store, UrlBuilder userStore) {
    return new InterstitialManager(settings, apiClient, store, userStore);
  }
}
