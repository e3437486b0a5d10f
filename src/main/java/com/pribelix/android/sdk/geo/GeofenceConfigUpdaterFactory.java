/*
 * Dagger factory that builds a GeofenceConfigUpdater from six providers. get resolves every
 * provider on each call and passes the values through newInstance, so each call yields a new
 * updater. Whether the dependencies themselves are shared depends on the providers supplied. The
 * constructor and create only store providers and resolve nothing.
 */
package com.pribelix.android.sdk.geo;

import com.pribelix.android.sdk.config.ConfigManager;
import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import javax.inject.Provider;

public final class GeofenceConfigUpdaterFactory implements dagger.internal.Factory<GeofenceConfigUpdater> {
    /**
     * Providers are held unresolved and read only in get, in the same order as the updater's
     * constructor parameters.
     */
    private final Provider<DevicePreferences> configProvider;
    private final Provider<ApiClient> httpClientProvider;
    private final Provider<GeoStore> repositoryProvider;
    private final Provider<GeofenceManager> managerProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<UrlBuilder> urlBuilderProvider;

    public GeofenceConfigUpdaterFactory(
            Provider<DevicePreferences> configProvider,
            Provider<ApiClient> httpClientProvider,
            Provider<GeoStore> repositoryProvider,
            Provider<GeofenceManager> managerProvider,
            Provider<ConfigManager> configManagerProvider,
            Provider<UrlBuilder> urlBuilderProvider) {
        this.configProvider = configProvider;
        this.httpClientProvider = httpClientProvider;
        this.repositoryProvider = repositoryProvider;
        this.managerProvider = managerProvider;
        this.configManagerProvider = configManagerProvider;
        this.urlBuilderProvider = urlBuilderProvider;
    }

    @Override
    public GeofenceConfigUpdater get() {
        // Each provider is queried once per call; nothing is cached here, so two calls give two
        // separate updaters.
        return newInstance(configProvider.get(), httpClientProvider.get(), repositoryProvider.get(), managerProvider.get(), configManagerProvider.get(), urlBuilderProvider.get());
    }

    /**
     * Static entry point that only wraps the providers; no updater is built until get is called.
     */
    public static GeofenceConfigUpdaterFactory create(
            Provider<DevicePreferences> configProvider,
            Provider<ApiClient> httpClientProvider,
            Provider<GeoStore> repositoryProvider,
            Provider<GeofenceManager> managerProvider,
            Provider<ConfigManager> configManagerProvider,
            Provider<UrlBuilder> urlBuilderProvider) {
        return new GeofenceConfigUpdaterFactory(configProvider, httpClientProvider, repositoryProvider, managerProvider, configManagerProvider, urlBuilderProvider);
    }

    /**
     * Builds the updater directly from dependencies that are already resolved, bypassing the
     * providers.
     */
    public static GeofenceConfigUpdater newInstance(
            DevicePreferences config,
            ApiClient httpClient,
            GeoStore repository,
            GeofenceManager manager,
            ConfigManager configManager,
            UrlBuilder urlBuilder) {
        return new GeofenceConfigUpdater(config, httpClient, repository, manager, configManager, urlBuilder);
    }
}
