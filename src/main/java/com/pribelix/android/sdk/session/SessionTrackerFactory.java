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

/**
 * Each get() builds a separate SessionTracker with its own Handler, start time and active flag. A
 * session begun on one instance cannot be ended from another.
 */
public final class SessionTrackerFactory implements Factory<SessionTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<DevicePreferences> storageProvider;

  private final Provider<ApiClient> eventTrackerProvider;

  private final Provider<InterstitialManager> sessionManagerProvider;

  private final Provider<PayloadBuilder> payloadBuilderProvider;

  private final Provider<DeviceRegistrar> pushRegistrarProvider;

  private final Provider<UrlBuilder> eventTypesProvider;

  public SessionTrackerFactory(
      Provider<Context> contextProvider,
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> eventTrackerProvider,
      Provider<InterstitialManager> sessionManagerProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<DeviceRegistrar> pushRegistrarProvider,
      Provider<UrlBuilder> eventTypesProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.payloadBuilderProvider = payloadBuilderProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
    this.eventTypesProvider = eventTypesProvider;
  }

  @Override
  public SessionTracker get() {
    // Argument order must match the SessionTracker constructor. Here the ApiClient is the one
    // named eventTracker.
    return newInstance(
        contextProvider.get(),
        storageProvider.get(),
        eventTrackerProvider.get(),
        sessionManagerProvider.get(),
        payloadBuilderProvider.get(),
        pushRegistrarProvider.get(),
        eventTypesProvider.get());
  }

  /**
   * Static equivalent of the constructor. No provider is called until get().
   */
  public static SessionTrackerFactory create(
      Provider<Context> contextProvider,
      Provider<DevicePreferences> storageProvider,
      Provider<ApiClient> eventTrackerProvider,
      Provider<InterstitialManager> sessionManagerProvider,
      Provider<PayloadBuilder> payloadBuilderProvider,
      Provider<DeviceRegistrar> pushRegistrarProvider,
      Provider<UrlBuilder> eventTypesProvider) {
    return new SessionTrackerFactory(
        contextProvider,
        storageProvider,
        eventTrackerProvider,
        sessionManagerProvider,
        payloadBuilderProvider,
        pushRegistrarProvider,
        eventTypesProvider);
  }

  public static SessionTracker newInstance(
      Context context,
      DevicePreferences storage,
      ApiClient eventTracker,
      InterstitialManager sessionManager,
      PayloadBuilder payloadBuilder,
      DeviceRegistrar pushRegistrar,
      UrlBuilder eventTypes) {
    // Same argument order as the SessionTracker constructor.
    return new SessionTracker(
        context,
        storage,
        eventTracker,
        sessionManager,
        payloadBuilder,
        pushRegistrar,
        eventTypes);
  }
}
