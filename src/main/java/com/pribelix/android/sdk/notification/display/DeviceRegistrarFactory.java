/*
 * Dagger factory that builds a DeviceRegistrar from five providers. The constructor and create
 * only store the providers; nothing is resolved until get(), which asks each provider for a value
 * and passes them to newInstance, which calls the DeviceRegistrar constructor. Each get() returns
 * a new registrar, and whether its collaborators are shared depends on what the providers return.
 */
package com.pribelix.android.sdk.notification.display;

import com.pribelix.android.sdk.device.DevicePreferences;
import com.pribelix.android.sdk.network.api.ApiClient;
import com.pribelix.android.sdk.network.api.PayloadBuilder;
import com.pribelix.android.sdk.network.api.UrlBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRegistrarFactory implements Factory<DeviceRegistrar> {
    /**
     * Kept as providers rather than values so resolution waits until get() is called.
     */
    private final Provider<DevicePreferences> preferencesProvider;
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<UrlBuilder> endpointsProvider;
    private final Provider<PayloadBuilder> payloadBuilderProvider;
    private final Provider<NotificationStatusProvider> settingsStoreProvider;

    public DeviceRegistrarFactory(Provider<DevicePreferences> preferencesProvider, Provider<ApiClient> apiClientProvider, Provider<UrlBuilder> endpointsProvider, Provider<PayloadBuilder> payloadBuilderProvider, Provider<NotificationStatusProvider> settingsStoreProvider) {
        this.preferencesProvider = preferencesProvider;
        this.apiClientProvider = apiClientProvider;
        this.endpointsProvider = endpointsProvider;
        this.payloadBuilderProvider = payloadBuilderProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    public static DeviceRegistrarFactory create(Provider<DevicePreferences> preferencesProvider, Provider<ApiClient> apiClientProvider, Provider<UrlBuilder> endpointsProvider, Provider<PayloadBuilder> payloadBuilderProvider, Provider<NotificationStatusProvider> settingsStoreProvider) {
        return new DeviceRegistrarFactory(preferencesProvider, apiClientProvider, endpointsProvider, payloadBuilderProvider, settingsStoreProvider);
    }

    /**
     * Lets callers build a registrar from ready objects without any providers.
     */
    public static DeviceRegistrar newInstance(DevicePreferences preferences, ApiClient apiClient, UrlBuilder endpoints, PayloadBuilder payloadBuilder, NotificationStatusProvider settingsStore) {
        return new DeviceRegistrar(preferences, apiClient, endpoints, payloadBuilder, settingsStore);
    }

    @Override
    public DeviceRegistrar get() {
        // Java evaluates arguments left to right, so the providers are queried in this order on
        // every call.
        return newInstance(this.preferencesProvider.get(), this.apiClientProvider.get(), this.endpointsProvider.get(), this.payloadBuilderProvider.get(), this.settingsStoreProvider.get());
    }
}
