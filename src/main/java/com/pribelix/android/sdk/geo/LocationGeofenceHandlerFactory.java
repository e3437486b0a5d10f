/*
 * Dagger factory for LocationGeofenceHandler holding eight providers. get resolves all of them on
 * every call and constructs a new handler, so its GeofenceConfigUpdater and GeofenceManager are
 * whatever those providers return at that moment. The handler's transition store is not among the
 * providers because the handler reads it from the GeoStore.
 */
package com.pribelix.android.sdk.geo;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;
import com.pribelix.android.sdk.notification.display.NotificationDisplayer;

import javax.inject.Provider;

public final class LocationGeofenceHandlerFactory implements dagger.internal.Factory<LocationGeofenceHandler> {
    /**
     * Providers are stored unresolved; neither the constructor nor create calls get on them.
     */
    private final Provider<GeoStore> repositoryProvider;
    private final Provider<DevicePreferences> configProvider;
    private final Provider<ApiClient> httpClientProvider;
    private final Provider<GeofenceManager> managerProvider;
    private final Provider<GeofenceConfigUpdater> configUpdaterProvider;
    private final Provider<NotificationDisplayer> notificationDisplayerProvider;
    private final Provider<UrlBuilder> urlBuilderProvider;
    private final Provider<PayloadBuilder> payloadBuilderProvider;

    public LocationGeofenceHandlerFactory(
            Provider<GeoStore> repositoryProvider,
            Provider<DevicePreferences> configProvider,
            Provider<ApiClient> httpClientProvider,
            Provider<GeofenceManager> managerProvider,
            Provider<GeofenceConfigUpdater> configUpdaterProvider,
            Provider<NotificationDisplayer> notificationDisplayerProvider,
            Provider<UrlBuilder> urlBuilderProvider,
            Provider<PayloadBuilder> payloadBuilderProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.httpClientProvider = httpClientProvider;
        this.managerProvider = managerProvider;
        this.configUpdaterProvider = configUpdaterProvider;
        this.notificationDisplayerProvider = notificationDisplayerProvider;
        this.urlBuilderProvider = urlBuilderProvider;
        this.payloadBuilderProvider = payloadBuilderProvider;
    }

    @Override
    public LocationGeofenceHandler get() {
        // Order follows the handler's constructor: store, preferences, client, manager, updater,
        // displayer, URL builder, payload builder.
        return newInstance(repositoryProvider.get(), configProvider.get(), httpClientProvider.get(), managerProvider.get(), configUpdaterProvider.get(), notificationDisplayerProvider.get(), urlBuilderProvider.get(), payloadBuilderProvider.get());
    }

    /**
     * Static entry point that only wraps the providers; nothing is built until get is called.
     */
    public static LocationGeofenceHandlerFactory create(
            Provider<GeoStore> repositoryProvider,
            Provider<DevicePreferences> configProvider,
            Provider<ApiClient> httpClientProvider,
            Provider<GeofenceManager> managerProvider,
            Provider<GeofenceConfigUpdater> configUpdaterProvider,
            Provider<NotificationDisplayer> notificationDisplayerProvider,
            Provider<UrlBuilder> urlBuilderProvider,
            Provider<PayloadBuilder> payloadBuilderProvider) {
        return new LocationGeofenceHandlerFactory(repositoryProvider, configProvider, httpClientProvider, managerProvider, configUpdaterProvider, notificationDisplayerProvider, urlBuilderProvider, payloadBuilderProvider);
    }

    /**
     * Builds a handler from dependencies that are already resolved, bypassing the providers; a
     * null repository fails at once because the constructor calls getTransitionStore on it.
     */
    public static LocationGeofenceHandler newInstance(
            GeoStore repository,
            DevicePreferences config,
            ApiClient httpClient,
            GeofenceManager manager,
            GeofenceConfigUpdater configUpdater,
            NotificationDisplayer notificationDisplayer,
            UrlBuilder urlBuilder,
            PayloadBuilder payloadBuilder) {
        return new LocationGeofenceHandler(repository, config, httpClient, manager, configUpdater, notificationDisplayer, urlBuilder, payloadBuilder);
    }
}
