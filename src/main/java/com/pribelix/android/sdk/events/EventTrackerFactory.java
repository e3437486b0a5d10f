/*
 * Dagger-style Factory that builds EventTracker instances from four Providers. create wraps the
 * providers in a new factory. get pulls one value from each provider on every call and passes them
 * to newInstance, which only calls the EventTracker constructor. Whether the trackers share
 * dependencies or get fresh ones therefore depends on the providers supplied.
 */
package com.pribelix.android.sdk.events;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventTrackerFactory implements Factory<EventTracker> {
  /**
   * Each field holds a provider, not a value, so dependencies are resolved when get runs rather
   * than when the factory is built.
   */
  private final Provider<DevicePreferences> storageProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<UrlBuilder> urlBuilderProvider;

  public EventTrackerFactory(
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    this.storageProvider = storageProvider;
    this.apiClientProvider = apiClientProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  @Override
  public EventTracker get() {
    // Argument order must match the EventTracker constructor: storage, apiClient, payloadBuilder,
    // urlBuilder.
    return newInstance(
        storageProvider.get(),
        apiClientProvider.get(),
        payloadBuilderProvider.get(),
        urlBuilderProvider.get());
  }

  /**
   * Static equivalent of the constructor; it does no checks, so a null provider only fails later,
   * inside get.
   */
  public static EventTrackerFactory create(
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    return new EventTrackerFactory(
        storageProvider, apiClientProvider, payloadBuilderProvider, urlBuilderProvider);
  }

  /** Proxies {@link EventTracker#EventTracker(DevicePreferences, ApiClient, PayloadBuilder, UrlBuilder)}. */
  public static EventTracker newInstance(
      DevicePreferences storage,
      ApiClient apiClient,
      PayloadBuilder payloadBuilder,
      UrlBuilder urlBuilder) {
    return new EventTracker(storage, apiClient, payloadBuilder, urlBuilder);
  }
}
