/*
 * Dagger factory that resolves a Context and a pending-intent factory on each get and builds a new
 * GeofenceRegistrar from them.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;

import com.pribelix.android.sdk.system.PendingIntentFactory;

import javax.inject.Provider;

public final class GeofenceRegistrarFactory implements dagger.internal.Factory<GeofenceRegistrar> {
    private final Provider<Context> contextProvider;
    private final Provider<PendingIntentFactory> pendingIntentProviderProvider;

    public GeofenceRegistrarFactory(
            Provider<Context> contextProvider,
            Provider<PendingIntentFactory> pendingIntentProviderProvider) {
        this.contextProvider = contextProvider;
        this.pendingIntentProviderProvider = pendingIntentProviderProvider;
    }

    @Override
    public GeofenceRegistrar get() {
        // Both providers are resolved afresh per call, so each get yields a new registrar over
        // whatever context the provider returns.
        return newInstance(contextProvider.get(), pendingIntentProviderProvider.get());
    }

    public static GeofenceRegistrarFactory create(
            Provider<Context> contextProvider,
            Provider<PendingIntentFactory> pendingIntentProviderProvider) {
        return new GeofenceRegistrarFactory(contextProvider, pendingIntentProviderProvider);
    }

    /**
     * Builds a registrar from resolved values without going through providers.
     */
    public static GeofenceRegistrar newInstance(Context context,
            PendingIntentFactory pendingIntentProvider) {
        return new GeofenceRegistrar(context, pendingIntentProvider);
    }
}
