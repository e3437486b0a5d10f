/*
 * Dagger-style Factory for SessionTracker over seven Providers. create wraps the providers in a
 * new factory. get pulls one value from each provider per call and hands them to newInstance,
 * which calls the SessionTracker constructor directly. Each get therefore returns a new
 * SessionTracker with its own Handler, pending start task and sessionActive flag. A session
 * started through one instance cannot be ended through another unless the caller keeps and reuses
 * the result.
 */
package com.pribelix.android.sdk.session;

import android.content.Context;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.interstitial.InterstitialManager;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.notification.display.DeviceRegistrar;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionTrackerFactory implements Factory<SessionTracker> {
  /**
   * Providers are stored rather than resolved, so Context and the other dependencies are fetched
   * only when get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DevicePreferences> storageProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<InterstitialManager> interstitialManagerProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<DeviceRegistrar> deviceRegistrarProvider;

  private final Provider<UrlBuilder> urlBuilderProvider;

  /**
   * Stores the providers without checking them; a null one fails only when get calls it.
   */
  public SessionTrackerFactory(
      Provider<Context> contextProvider,
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<InterstitialManager> interstitialManagerProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<DeviceRegistrar> deviceRegistrarProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.apiClientProvider = apiClientProvider;
    this.interstitialManagerProvider = interstitialManagerProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.deviceRegistrarProvider = deviceRegistrarProvider;
    this.urlBuilderProvider = urlBuilderProvider;
  }

  /**
   * Every call constructs a fresh tracker, so session state is not shared between results.
   */
  @Override
  public SessionTracker get() {
    // Argument order must match the SessionTracker constructor.
    return newInstance(
        contextProvider.get(),
        storageProvider.get(),
        apiClientProvider.get(),
        interstitialManagerProvider.get(),
        payloadBuilderProvider.get(),
        deviceRegistrarProvider.get(),
        urlBuilderProvider.get());
  }

  /**
   * Static equivalent of the constructor, used where a factory is needed from a set of providers.
   */
  public static SessionTrackerFactory create(
      Provider<Context> contextProvider,
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<InterstitialManager> interstitialManagerProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<DeviceRegistrar> deviceRegistrarProvider,
      Provider<UrlBuilder> urlBuilderProvider) {
    return new SessionTrackerFactory(
        contextProvider,
        storageProvider,
        apiClientProvider,
        interstitialManagerProvider,
        payloadBuilderProvider,
        deviceRegistrarProvider,
        urlBuilderProvider);
  }

  /**
   * Builds a SessionTracker from ready values without any Provider; it adds nothing beyond the
   * constructor call, and the parameter order must match that constructor.
   */
  public static SessionTracker newInstance(
      Context context,
      DevicePreferences storage,
      ApiClient apiClient,
      InterstitialManager interstitialManager,
      PayloadBuilder payloadBuilder,
      DeviceRegistrar deviceRegistrar,
      UrlBuilder urlBuilder) {
    return new SessionTracker(
        context,
        storage,
        apiClient,
        interstitialManager,
        payloadBuilder,
        deviceRegistrar,
        urlBuilder);
  }
}
