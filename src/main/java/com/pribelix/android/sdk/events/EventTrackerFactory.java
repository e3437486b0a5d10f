package com.pribelix.android.sdk.events;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Calls each provider on every get(), so every EventTracker is a new instance built from the
 * dependencies current at that moment.
 */
public final class EventTrackerFactory implements Factory<EventTracker> {
  private final Provider<DevicePreferences> storageProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<UrlBuilder> eventTypesProvider;

  public EventTrackerFactory(
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> eventTypesProvider) {
    this.storageProvider = storageProvider;
    this.apiClientProvider = apiClientProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.eventTypesProvider = eventTypesProvider;
  }

  @Override
  public EventTracker get() {
    // Argument order must match the EventTracker constructor: storage, apiClient, payloadBuilder,
    // eventTypes.
    return newInstance(
        storageProvider.get(),
        apiClientProvider.get(),
        payloadBuilderProvider.get(),
        eventTypesProvider.get());
  }

  /**
   * Static equivalent of the constructor. It only keeps the providers and calls none of them until
   * get().
   */
  public static EventTrackerFactory create(
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<UrlBuilder> eventTypesProvider) {
    return new EventTrackerFactory(
        storageProvider, apiClientProvider, payloadBuilderProvider, eventTypesProvider);
  }

  /** Proxies {@link EventTracker#EventTracker(DevicePreferences, ApiClient, PayloadBuilder, UrlBuilder)}. */
  public static EventTracker newInstance(
      DevicePreferences storage,
      ApiClient apiClient,
      PayloadBuilder payloadBuilder,
      UrlBuilder eventTypes) {
    return new EventTracker(storage, apiClient, payloadBuilder, eventTypes);
  }
}
