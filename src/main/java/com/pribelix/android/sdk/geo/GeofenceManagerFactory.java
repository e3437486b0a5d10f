/*
 * Dagger factory for GeofenceManager: it holds four providers and, on each get, resolves all four
 * and constructs a new manager through newInstance.
 */
package com.pribelix.android.sdk.geo;

import javax.inject.Provider;

public final class GeofenceManagerFactory implements dagger.internal.Factory<GeofenceManager> {
    private final Provider<GeoStore> repositoryProvider;
    private final Provider<GeofenceTransitionStore> stateStoreProvider;
    private final Provider<GeoUpdater> schedulerProvider;
    private final Provider<GeofenceRegistrar> registrarProvider;

    public GeofenceManagerFactory(
            Provider<GeoStore> repositoryProvider,
            Provider<GeofenceTransitionStore> stateStoreProvider,
            Provider<GeoUpdater> schedulerProvider,
            Provider<GeofenceRegistrar> registrarProvider) {
        this.repositoryProvider = repositoryProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.schedulerProvider = schedulerProvider;
        this.registrarProvider = registrarProvider;
    }

    @Override
    public GeofenceManager get() {
        // Resolves the store, transition store, updater and registrar in constructor order;
        // nothing is cached, so repeated calls give distinct managers.
        return newInstance(repositoryProvider.get(), stateStoreProvider.get(),
                schedulerProvider.get(), registrarProvider.get());
    }

    public static GeofenceManagerFactory create(
            Provider<GeoStore> repositoryProvider,
            Provider<GeofenceTransitionStore> stateStoreProvider,
            Provider<GeoUpdater> schedulerProvider,
            Provider<GeofenceRegistrar> registrarProvider) {
        return new GeofenceManagerFactory(repositoryProvider, stateStoreProvider, schedulerProvider,
                registrarProvider);
    }

    /**
     * Direct construction path that takes dependencies that are already resolved and bypasses the
     * providers.
     */
    public static GeofenceManager newInstance(GeoStore repository,
            GeofenceTransitionStore stateStore, GeoUpdater scheduler, GeofenceRegistrar registrar) {
        return new GeofenceManager(repository, stateStore, scheduler, registrar);
    }
}
