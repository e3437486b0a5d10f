/*
 * Dagger factory that resolves a Context on each get and builds a new GeofenceTransitionStore,
 * which opens its preferences file in its constructor.
 */
package com.pribelix.android.sdk.geo;

import android.content.Context;

import javax.inject.Provider;

public final class GeofenceTransitionStoreFactory implements dagger.internal.Factory<GeofenceTransitionStore> {
    private final Provider<Context> contextProvider;

    public GeofenceTransitionStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public GeofenceTransitionStore get() {
        return newInstance(contextProvider.get());
    }

    public static GeofenceTransitionStoreFactory create(Provider<Context> contextProvider) {
        return new GeofenceTransitionStoreFactory(contextProvider);
    }

    /**
     * Direct construction from a resolved context; each call creates a new store bound to the same
     * named preferences file.
     */
    public static GeofenceTransitionStore newInstance(Context context) {
        return new GeofenceTransitionStore(context);
    }
}
