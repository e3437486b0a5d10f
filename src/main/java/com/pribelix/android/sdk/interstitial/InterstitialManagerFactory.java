/*
 * Dagger factory that builds an InterstitialManager. The provider named config supplies the
 * DevicePreferences, and the other three supply the API client, payload builder and URL builder.
 */
package com.pribelix.android.sdk.interstitial;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterstitialManagerFactory implements Factory<InterstitialManager> {
  private final Provider<DevicePreferences> config;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<UrlBuilder> urlBuilderProvider;

  public InterstitialManagerFactory(Provider<DevicePreferences> config,
      Provider<ApiClient> apiClientProvider, Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    this.config = config;
    this.apiClientProvider = apiClientProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  /**
   * Asks every provider again on each call and passes the results in constructor order,
   * preferences first. The returned manager starts with no retry count, timer, WebView or intent
   * of its own.
   */
  @Override
  public InterstitialManager get() {
    return newInstance(config.get(), apiClientProvider.get(), payloadBuilderProvider.get(), urlBuilderProvider.get());
  }

  public static InterstitialManagerFactory create(Provider<DevicePreferences> config,
      Provider<ApiClient> apiClientProvider, Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    return new InterstitialManagerFactory(config, apiClientProvider, payloadBuilderProvider, urlBuilderProvider);
  }

  /**
   * Builds the manager directly from values that are already resolved; get delegates here.
   */
  public static InterstitialManager newInstance(DevicePreferences settings, ApiClient apiClient, PayloadBuilder payloadBuilder, UrlBuilder urlBuilder) {
    return new InterstitialManager(settings, apiClient, payloadBuilder, urlBuilder);
  }
}
